/*
 * Shows one special-sale subject page: a column of banner images above supplier sections, each a
 * name header plus a two-column goods grid, inside a pull-to-refresh scroll view. fillData fetches
 * the banners and page 1 of goods; refresh and load-more from the scroll view call loadGoods
 * again, showGoods appends sections, and finishLoading ends the spinners. A floating bar slides in
 * while the goods area sits low on screen. Tapping the bar jumps to the goods, but only after a
 * touch listener reports that scrolling has settled. EventBus cart-count events keep the top bar
 * badge and the add/subtract view current.
 */
package com.pelrevio.www.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.GoodsAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodImages;
import com.pelrevio.www.bean.GoodFoodsBean;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.SupGoodsListBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.WebViewDialog;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.MyNoMoveGridView;
import com.pelrevio.www.widget.XScrollViewNew;

import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class GoodGoodsMarketActivity extends BasicActivity implements XScrollViewNew.IXScrollViewListener {
    private TopBuyView topBuyView;
    private EmptyLayout emptyLayout;
    private XScrollViewNew scrollView;
    private LinearLayout imageLayout;
    private LinearLayout goodsContainer;
    private String subjectId; // 当前的专场id

    /**
     * Paging state for goods: currentPage is the last page requested and totalPage comes from each
     * successful response, so load-more stops once the two meet.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int screenWidth;         // 屏幕宽度
    private int screenHeight;        // 屏幕高度
    private LinearLayout floatingBar;    // 浮动条目
    private AddBuyView addBuyView;    // 加减的弹框
    /**
     * Written by ScrollSettleTouchListener: false on touch down or move, and true again only after
     * the scroll position stops changing; it gates the floating bar click.
     */
    boolean isScrollStopped = true;


    /**
     * Both requests run in parallel and both need subjectId, which initView sets before this runs.
     */
    @Override
    public void fillData() {
        loadBanners();
        loadGoods(1, LoadDataStatus.RESRESH);
    }

    private boolean isFirstLoad = true; // 是否第一次加载

    /**
     * Reads the subject id from the intent, builds the views and registers with EventBus; the
     * matching unregister is in onDestroy.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_good_goods);
        EventBus.getDefault().register(this);
        subjectId = getIntentString("supSubjectId");
        getIntentString("detailsImgURL");
        getIntentString("from");
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        topBuyView = (TopBuyView) this.findViewById(R.id.bottom_buy_view);
        topBuyView.setTitle("鲜果园优选");
        topBuyView.showBuy(false);
        topBuyView.setImageOne(R.drawable.store_guize);
        emptyLayout = (EmptyLayout) this.findViewById(R.id.empty);
        scrollView = (XScrollViewNew) this.findViewById(R.id.xscrollview_special_info);
        // The scroll content is inflated on its own and handed to the scroll view, so imageLayout
        // and goodsContainer are looked up in this inflated view, not in the activity layout.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scrllview_shop_content3, null);
        imageLayout = (LinearLayout) view.findViewById(R.id.image_line);
        floatingBar = (LinearLayout) this.findViewById(R.id.shouqi);
        // 加减
        addBuyView = (AddBuyView) findViewById(R.id.abv_food_buy);
        addBuyView.init("", 12);
        addBuyView.addBuyView(false);
        // Starts hidden; onShow and the banner layout pass decide when it appears.
        floatingBar.setVisibility(View.GONE);
        goodsContainer = (LinearLayout) view.findViewById(R.id.line_gridview);
        scrollView.setContentView(view);
        scrollView.setAutoLoadEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新购物车
     */
    public void onEvent(CountBean countBean) {
        // Runs on each posted CountBean: refreshes the badge from the stored count and reloads the
        // add/subtract view, unless its dialog is open, so an open dialog is not reset under the
        // user.
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
        if (!addBuyView.youDialogShowing()) {
            addBuyView.initData();
        }
    }

    @Override
    public void onLoadMore() {

        // With currentPage 1 and totalPage 3 this requests page 2; currentPage is bumped before
        // the reply arrives, so a failed page is not requested again by the next load-more.
        if (currentPage < totalPage) {
            Logger.i("ActionMarketActivity", "pagerload" + currentPage + "---totalpage" + totalPage);
            loadGoods(++currentPage, LoadDataStatus.LOADMORE);
        } else {
            scrollView.setFootState(3);
        }

    }

    @Override
    public void onRefresh() {
        // Resets paging; the RESRESH status makes a successful reply clear the goods container
        // before page 1 is drawn again.
        currentPage = 1;
        loadGoods(1, LoadDataStatus.RESRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String buyCount = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(buyCount);
    }


    @Override
    public void onShow() {
        // getLocationInWindow gives the goods container's top edge in window pixels.
        int[] location = new int[2];
        goodsContainer.getLocationInWindow(location);
        // The threshold is three quarters of the screen height, e.g. 1440 px on a 1920 px screen:
        // while the goods start below it the bar slides in, and once they rise above it the bar
        // slides out. The visibility checks keep the animations from replaying on every scroll
        // callback.
        if (location[1] > 3 * screenHeight / 4) {
            if (floatingBar.getVisibility() == View.GONE) {
                floatingBar.setVisibility(View.VISIBLE);
                floatingBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_enter));
            }
        } else {
            if (floatingBar.getVisibility() == View.VISIBLE) {
                floatingBar.setVisibility(View.GONE);
                floatingBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_exit));
            }
        }
        Logger.e("aaaaaa" + location[1] + ":" + (3 * screenHeight / 4));
    }

    @Override
    public void setListener() {

        // buyOk hands the activity and MyApp.isDetail to CommonUtils.judgeUserStateWithLetter; the
        // share callback does nothing.
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void buyOk() {
                CommonUtils.judgeUserStateWithLetter(GoodGoodsMarketActivity.this, MyApp.isDetail);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void showSharePop() {
            }
        });
        topBuyView.setJumpListener(new TopBuyView.OnJumpListener() {

            @Override
            public void goToActivity() {
                // The rules icon opens a web dialog for the current subject id.
                WebViewDialog dialog = new WebViewDialog(GoodGoodsMarketActivity.this);
                dialog.setCommonTextYoupin(subjectId);
                dialog.show();
            }
        });

        floatingBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("bbbbbbbbbbbisStop:" + isScrollStopped);
                // The click is ignored while a drag or fling is still running, so the jump does
                // not compete with a scroll in progress; after the jump the bar is hidden with the
                // exit animation.
                if (isScrollStopped) {
                    // getTop is the container's offset inside the inflated content view, and it is
                    // used as the target scroll position.
                    int mTop = goodsContainer.getTop();
                    scrollView.scrollTo(0, mTop);
                    Logger.e("bbbbbbbbbbb" + mTop + "isStop:" + isScrollStopped);
                    floatingBar.setVisibility(View.GONE);
                    floatingBar.clearAnimation();
                    floatingBar.startAnimation(AnimationUtils.loadAnimation(GoodGoodsMarketActivity.this, R.anim.view_exit));
                }

            }
        });

        // 实现滑动真正停止之后的效果
        scrollView.setOnTouchListener(new ScrollSettleTouchListener(this));

        // 加减适配器的返回
        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyBasket() {
            }

            @Override
            public void buyAdd() {
            }

            @Override
            public void buySubtract() {
            }
        });

    }

    /**
     * 获得话题上面banner
     */
    private void loadBanners() {
        // Posts the subject id under the requestmodel key; only the success callback is handled.
        String url = ApiUrls.subjectBannerUrl;
        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        Map<String, String> maps = new HashMap<>();
        maps.put("supSubjectId", subjectId);
        httpHelp.setPostParams("requestmodel", maps);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                showBanners(response);
            }
        });

    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time; every
     * outcome of a goods request calls it, so no spinner is left running.
     */
    private void finishLoading() {
        scrollView.stopRefresh();
        scrollView.stopLoadMore();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Adds one full-width ImageView per banner URL to imageLayout, in list order.
     */
    private void showBanners(String response) {
        FoodImages foodImages = JSON.parseObject(response, FoodImages.class);
        if ("success".equals(foodImages.op_flag)) {
            List<String> list = foodImages.subjectBannerImgURLs;
            // With no URLs nothing is added and the floating bar keeps its current state.
            if (list == null || list.size() <= 0) return;
            FoodImages.SubjectBannerPhotosBean photos = foodImages.subjectBannerPhotos;
            for (int i = 0; i < foodImages.subjectBannerImgURLs.size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params;
                // A width of "-1" leaves the height to wrap the loaded image; any other width has
                // the height scaled from the given size.
                if (photos.width.equals("-1")) {
                    params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    // Example: width 750 and height 400 on a 1080 px screen give scale 1.44 and a
                    // height of 576 px, keeping the image's aspect ratio.
                    float scale = (float) screenWidth / Integer.parseInt(photos.width);
                    float height = scale * Integer.parseInt(photos.height);
                    params = new LinearLayout.LayoutParams(screenWidth, (int) height);
                }
                imageView.setLayoutParams(params);
                imageLayout.addView(imageView);
                GlideUtils.LoadGlideBitmap(this, foodImages.subjectBannerImgURLs.get(i), imageView);
            }
            // After the banners are laid out, the bar is made visible if the banner column is at
            // least one screen tall, and invisible otherwise.
            imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (imageLayout.getHeight() >= MyApp.getSingleInstance().screenHeight) {
                        floatingBar.setVisibility(View.VISIBLE);
                    } else {
                        floatingBar.setVisibility(View.INVISIBLE);
                    }
                    // The listener is removed on its first call, so the check runs once per batch
                    // of banners.
                    imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

    }

    /**
     * 获取商品数据
     */
    private void loadGoods(int pager, final LoadDataStatus status) {
        // Requests one page of goods; status decides whether the reply replaces what is shown or
        // extends it.
        String url = ApiUrls.subjectGoodsUrl;
        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        Map<String, String> maps = new HashMap<>();
        maps.put("supSubjectId", subjectId);
        maps.put("currentPage", pager + "");
        httpHelp.setPostParams("requestmodel", maps);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.i("qqqqqq" + response);
                // A refresh clears old sections only on success, so a failed refresh keeps the
                // previous list on screen.
                if (status == LoadDataStatus.RESRESH) goodsContainer.removeAllViews();
                showGoods(response);
            }

            @Override
            public void onFail(int statusCode, String message) {
                // The failure path only stops the indicators; the paging counters are left as they
                // were.
                super.onFail(statusCode, message);
                finishLoading();
            }
        });
    }


    /**
     * Parses one page and appends a header and a grid for each supplier after the existing views,
     * which is how load-more stacks pages.
     */
    private void showGoods(String response) {
        GoodFoodsBean foodsBean = JSON.parseObject(response, GoodFoodsBean.class);
        if ("success".equals(foodsBean.op_flag)) {
            String currentPagerStr = foodsBean.currentPage;
            String totalPagerStr = foodsBean.totalPage;
            // totalPage is refreshed from every successful page so that onLoadMore compares
            // against the latest value.
            totalPage = Integer.parseInt(totalPagerStr);
            emptyLayout.setErrorType(4);
            if (isFirstLoad) isFirstLoad = false;
            List<GoodFoodsBean.SupGoodsSupplierListBean> supGoodsSupplierList = foodsBean.supGoodsSupplierList;
            for (int i = 0; i < supGoodsSupplierList.size(); i++) {
                GoodFoodsBean.SupGoodsSupplierListBean supGoodsSupplierListBean = supGoodsSupplierList.get(i);
                String name = supGoodsSupplierListBean.name;
                View marketView = LayoutInflater.from(this).inflate(R.layout.special_view_market, null);
                ((TextView) marketView.findViewById(R.id.tv_market_name)).setText(name);
                goodsContainer.addView(marketView);
                List<SupGoodsListBean> supGoodsList = supGoodsSupplierListBean.supGoodsList;
                MyNoMoveGridView gridView = new MyNoMoveGridView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(CommonUtils.dip2px(10), 0, CommonUtils.dip2px(10), 0);
                gridView.setLayoutParams(params);
                gridView.setNumColumns(2);
                gridView.setHorizontalSpacing(CommonUtils.dip2px(12));
                gridView.setVerticalSpacing(CommonUtils.dip2px(6));
                goodsContainer.addView(gridView);
                // The grids are made non-focusable so they do not take focus when they are added
                // inside the scroll view.
                gridView.setFocusable(false);
                gridView.setFocusableInTouchMode(false);
                GoodsAdapter adapter = new GoodsAdapter(this);
                // The adapter is tagged with the subject id from the response, not the one from
                // the intent.
                adapter.setSpecialType(foodsBean.supSubjectId);
                adapter.setList(supGoodsList);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            finishLoading();
        } else {
            // An op_flag other than success stops the indicators and shows a failure toast;
            // nothing is added.
            finishLoading();
            CommonUtils.Toast("请求失败");
        }
    }

}
