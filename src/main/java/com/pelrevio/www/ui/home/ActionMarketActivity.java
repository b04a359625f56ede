/*
 * Shows the goods of one marketing activity, fetched page by page and grouped under market-name
 * headers, inside a pull-to-refresh, load-more scroll view. A coupon strip, a zhekou strip and an
 * optional three-column recommendation grid sit alongside the goods. fillData and onRefresh call
 * loadActivityGoods for page 1. Each successful goods response reloads both strips and then runs
 * parseGoods, which appends to sectionItems, the list shared with the section adapter and its
 * decoration. When the response's sign is "1", recommendation pages are fetched too, and
 * onLoadMore pages through goods before it moves on to recommendations.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.event.CountBean;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ActionMarketSectionAdapter;
import com.pelrevio.www.adapter.RecommendAdapter;
import com.pelrevio.www.adapter.decoration.GridSpaceDecoration;
import com.pelrevio.www.adapter.decoration.MarketSectionDecoration;
import com.pelrevio.www.adapter.layoutManager.NoScrollLinearLayoutManager;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionDiscountList;
import com.pelrevio.www.bean.ActionMarketSectionBean;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.GetDiscount;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.RecommendListBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.bean.ZhekouDiscountListBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.WebViewDialog;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.view.metieralDesign.DragFloatActionButton;
import com.pelrevio.www.widget.XScrollView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements the XScrollView listener, so the scroll view calls onRefresh on pull-down and
 * onLoadMore at the bottom. The views found in initView are used by every network callback below.
 */
public class ActionMarketActivity extends BasicActivity implements XScrollView.XScrollViewListener {

    /**
     * Holds the market name of the last header added. It persists across pages, so a market whose
     * goods run onto the next page gets no second header. onRefresh resets it to "" so the first
     * group after a refresh always gets a header.
     */
    private String lastMarketName = "";
    /**
     * Fallback height in pixels, replaced in initView when the platform status bar dimension
     * resource exists. It is subtracted when sizing the empty layout.
     */
    int statusBarHeight = 30;

    /**
     * 活动专场ID
     */
    private String activityId;
    private String imageUrl;
    private LinearLayout gridLayout;
    private XScrollView scrollView;
    private LinearLayout xianshiLayout1, xianshiLayout2, xianshiLayout3, zhekouLayout, couponLayout, zhekouItemsLayout;
    private HorizontalScrollView xianshiScroll, zhekouScroll, couponScroll;
    private TopBuyView buyView;
    private EmptyLayout emptyLayout;
    /**
     * Last goods page requested. onLoadMore pre-increments it before requesting, and it stays
     * below or equal to totalPage, which the server sets.
     */
    private int currentPage = 1;
    private ImageView titleImage;
    private int totalPage = 1;
    private List<Map> zhekouItems = new ArrayList<>();
    private List<ActionDiscountList.DscTemplatesBean> dscTemplates;
    private ImageView recommendImage;
    private DragFloatActionButton floatButton;
    /**
     * Taken from the goods response. goToLogin uses it to decide whether the login screen gets the
     * extra flag.
     */
    private String mark;
    /**
     * Taken from the goods response. Only the value "1" enables loading recommendations, both in
     * parseGoods and in onLoadMore.
     */
    private String signFlag;
    private RecyclerView recommendRecyclerView;
    /**
     * Created fresh by loadRecommend on page 1 and appended to by parseRecommend. The same
     * reference is handed to the recommendation adapter.
     */
    List<RecommendListBean.ObjsBean> recommendList;
    private RecommendAdapter recommendAdapter;
    /**
     * Recommendation paging: recommendPage holds the last page requested and starts at 0, so the
     * first loadMoreRecommend asks for page 1. recommendTotalPage stays 0 until a recommendation
     * response arrives.
     */
    private int recommendTotalPage;
    private int recommendPage;
    private RecyclerView sectionRecyclerView;
    private ActionMarketSectionAdapter sectionAdapter;
    /**
     * The same list instance is passed to the section adapter and to MarketSectionDecoration. It
     * must be cleared and filled in place and then notified, never replaced.
     */
    List<ActionMarketSectionBean> sectionItems = new ArrayList<>();

    /**
     * 加载数据
     */
    @Override
    public void fillData() {
        // Always starts from page 1 in refresh mode, which clears sectionItems and gridLayout.
        loadActivityGoods(1, LoadDataStatus.RESRESH);
    }

    @Override
    public void initView() {
        // getIdentifier returns 0 when the platform has no such dimension, and the default of 30
        // is then kept.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("DevLog", "状态栏-方法1:" + statusBarHeight);
        // Registration is paired with the unregister in onDestroy. While the activity is
        // registered, onEvent(CountBean) receives events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_special_info);
        activityId = this.getIntentString("activityId");
        imageUrl = this.getIntentString("imageUrl");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        floatButton = (DragFloatActionButton) findViewById(R.id.floatingActionButton);
        buyView = (TopBuyView) findViewById(R.id.bottom_buy_view);
        buyView.setTitle("活动专场");
        buyView.setImageOne(R.drawable.store_guize);
        scrollView = (XScrollView) findViewById(R.id.xscrollview_special_info);
        // The scroll content is inflated without a parent and handed to scrollView.setContentView
        // below. Every child view is therefore looked up inside this layout rather than through
        // findViewById on the activity.
        LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scrllview_shop_content, null);
        titleImage = (ImageView) linearlayout.findViewById(R.id.image_title);
        GlideUtils.LoadGlideBitmap(this, imageUrl, titleImage);

        xianshiLayout1 = (LinearLayout) linearlayout.findViewById(R.id.line_xianshi1);
        xianshiLayout2 = (LinearLayout) linearlayout.findViewById(R.id.line_xianshi2);
        xianshiLayout3 = (LinearLayout) linearlayout.findViewById(R.id.line_xianshi3);
        xianshiScroll = (HorizontalScrollView) linearlayout.findViewById(R.id.line_xianshi4);
        zhekouScroll = (HorizontalScrollView) linearlayout.findViewById(R.id.horizongtal_zhekou);
        couponScroll = (HorizontalScrollView) linearlayout.findViewById(R.id.horizongtal_coupon);
        LinearLayout ceshi1 = (LinearLayout) linearlayout.findViewById(R.id.line_ceshi1);
        LinearLayout ceshi2 = (LinearLayout) linearlayout.findViewById(R.id.line_ceshi2);
        LinearLayout ceshi3 = (LinearLayout) linearlayout.findViewById(R.id.line_ceshi3);
        LinearLayout ceshi4 = (LinearLayout) linearlayout.findViewById(R.id.line_ceshi4);
        zhekouLayout = (LinearLayout) linearlayout.findViewById(R.id.linear_zhekou);
        zhekouItemsLayout = (LinearLayout) linearlayout.findViewById(R.id.linear_zhekou_horizontalscroll);
        couponLayout = (LinearLayout) linearlayout.findViewById(R.id.linear_coupon_horizontalscroll);
        LinearLayout line = (LinearLayout) linearlayout.findViewById(R.id.line);
        gridLayout = (LinearLayout) linearlayout.findViewById(R.id.line_gridview);
        sectionRecyclerView = linearlayout.findViewById(R.id.recyclerView);
        recommendRecyclerView = linearlayout.findViewById(R.id.rv_special_commodity);
        recommendImage = linearlayout.findViewById(R.id.tv_content_recomend);
        // A non-scrolling layout manager, plus nested scrolling turned off further down, leaves
        // all scrolling to the outer XScrollView. The list is laid out at full height inside it.
        sectionRecyclerView.setLayoutManager(new NoScrollLinearLayoutManager(this));
        sectionRecyclerView.addItemDecoration(new MarketSectionDecoration(2, 2, sectionItems));
        scrollView.setContentView(linearlayout);
        // Auto load, pull-up load and pull-down refresh are all enabled. Their callbacks arrive
        // through the listener set on the next lines.
        scrollView.setAutoLoadEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);
        // Two item layouts are given, one for goods rows and one for market headers, matching the
        // two ActionMarketSectionBean constructors used in parseGoods.
        sectionAdapter = new ActionMarketSectionAdapter(R.layout.special_item, R.layout.special_view_market, sectionItems,2,activityId);
        sectionRecyclerView.setAdapter(sectionAdapter);

        sectionRecyclerView.setNestedScrollingEnabled(false);
        // This listener only logs scroll state and the visible positions. It changes nothing in
        // the list.
        sectionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("newState", String.valueOf(newState));
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    //获取第一个和最后一个可见view的位置
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    Log.e("lastVisibleItem", String.valueOf(firstVisibleItem) + "：：" + String.valueOf(lastVisibleItem));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("xy", String.valueOf(dx) + "::" + String.valueOf(dy));
            }
        });
        emptyLayout = linearlayout.findViewById(R.id.empty);
        // INVISIBLE rather than GONE keeps the empty layout's space in the layout until parseGoods
        // or onFail resizes and configures it.
        emptyLayout.setVisibility(View.INVISIBLE);
        // Sends one analytics event per screen creation, keyed by the activity id.
        HashMap<String, String> params = new HashMap<>();
        params.put("活动专场id", activityId);
        AnalyticsUtils.onEvent("活动专场", params);
    }

    /**
     * Parses one goods page and appends it to sectionItems. Any exception while parsing, for
     * example a null op_flag or a non-numeric total page that makes Integer.parseInt throw, is
     * caught and turned into the failure toast.
     */
    private void parseGoods(String s) {
        try {
            BeanList beanList = JSON.parseObject(s, BeanList.class);
            if (beanList.getOp_flag().equals("success")) {
                String currentPage = beanList.getCurrentPage();
                totalPage = Integer.parseInt(beanList.getTotalPage());
                mark = beanList.getMark();
                signFlag = beanList.getSign();
                // Runs for every successful goods page, first load or load-more alike. With sign
                // "1", each goods page also shows the grid and requests the next recommendation
                // page.
                if (signFlag != null && signFlag.equals("1")) {
                    loadMoreRecommend();
                }
                String type = beanList.getActivityType();
                // The activity type from the response becomes the page id of the display report.
                this.reportPageDisplay(type);//data display report.
                // A page is treated as empty when the server reports current page "0" or returns
                // no objs. The empty layout is then stretched to fill the screen below the title
                // and the bar, for example 1920 - 400 - 150 - 72 = 1298 px. The footer is hidden
                // and the loading indicators are stopped before returning.
                if ("0".equals(currentPage) || beanList == null || beanList.getObjs().size() == 0) {
                    emptyLayout.setErrorText("本专区暂时没有商品，请去其它专区看看吧");
                    emptyLayout.setErrorType(7);
                    emptyLayout.setPic(R.drawable.home_no);
                    RelativeLayout.LayoutParams paramsss = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                    paramsss.width = app.screenWidth;
                    paramsss.height = app.screenHeight - titleImage.getHeight() - buyView.getHeight() - statusBarHeight;
                    emptyLayout.requestLayout();
                    scrollView.setFootGone();
                    finishLoading();
                    return;
                }
                // Error type 4 is set whenever goods exist, the same type onFail sets.
                emptyLayout.setErrorType(4);
                for (BuyFoodList buyFoodList : beanList.getObjs()) {
                    String market_name = buyFoodList.getMarket_name();
                    // A header is added only when the market name changes. Groups for markets A,
                    // A, B produce headers A and B, and a group for A on the next page adds no
                    // header while lastMarketName is still A.
                    if (!lastMarketName.equals(market_name)) {
                        lastMarketName = market_name;
                        ActionMarketSectionBean market = new ActionMarketSectionBean(true, buyFoodList.getMarket_name());
                        sectionItems.add(market);
                    }
                    // Positions restart at 0 for every group, so they index a good within its own
                    // market group, not within the whole list.
                    int currentPosition = 0;
                    for (Food food : buyFoodList.getGoods()) {
                        food.setPosition(currentPosition++);
                        ActionMarketSectionBean sectionBean = new ActionMarketSectionBean(food);
                        sectionItems.add(sectionBean);
                    }
                }
                // A full notify is used because this page's rows and headers were appended in
                // bulk.
                sectionAdapter.notifyDataSetChanged();
            } else {
                CommonUtils.Toast("请求失败");
            }
        } catch (Exception e) {
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }

    /**
     * Requests one goods page. Page 1 clears sectionItems before the request is sent, so the list
     * is already empty if the request then fails.
     */
    private void loadActivityGoods(int currentPagess, final LoadDataStatus status) {
        if (currentPagess == 1) {
            sectionItems.clear();
        }
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.ACTIVITY_MARKET_GOODS;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + currentPagess);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("activityId", activityId);
        params.put("marketActivityGoods", "1");
        params.put("type", "1");
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(this);
        // Logs the coordinates and the activity id sent with this request.
        Logger.info("ActionMarketActivity", "jinweidu:" + lat + "lng" + lng + "activityId:" + activityId);
        // On success the order is: dismiss the dialog, stop the scroll indicators, reload coupons
        // and the zhekou strip, clear gridLayout only on refresh, then parse.
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int type, String ex) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // 请求失败后重新计算空界面的位置
                emptyLayout.setErrorType(4);
                // The empty layout is sized here exactly as in parseGoods' empty case.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
                layoutParams.width = app.screenWidth;
                layoutParams.height = app.screenHeight - titleImage.getHeight() - buyView.getHeight() - statusBarHeight;
                emptyLayout.requestLayout();
                super.onFail(type, ex);
            }

            @Override
            public void onSuccess(int code, String result) {
                Logger.info("ActionMarketActivity", "special response-->:" + result);
                //关闭dialog
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // 结束刷新完成
                finishLoading();
                // The coupon and zhekou strips are rebuilt after every successful goods page,
                // including load-more pages.
                loadCoupons(activityId);
                loadZhekouDiscount(activityId);
                if (status == LoadDataStatus.RESRESH) {
                    gridLayout.removeAllViews();
                }
                parseGoods(result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down, matching the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置数量
     */
    public void onEvent(CountBean bean) {
        // The count is read from preferences, and the event's own content is not used.
        buyView.setBuyNumber(AppPreferences.getBuyCount());
    }

    @Override
    public void onLoadMore() {
        // Goods pages come first. With totalPage 3, two load-more calls fetch pages 2 and 3. After
        // that, recommendation pages are fetched only while signFlag is "1".
        if (currentPage < totalPage) {
            Logger.info("ActionMarketActivity", "pagerload" + currentPage + "---totalpage" + totalPage);
            loadActivityGoods(++currentPage, LoadDataStatus.LOADMORE);
        } else if (recommendPage < recommendTotalPage) {
            if ("1".equals(signFlag)) {
                loadMoreRecommend();
            }
        } else {
            // Footer state 3 is set once neither goods nor recommendation pages remain. This also
            // happens when no recommendation page was ever loaded, since both counters are then 0.
            scrollView.setFootState(3);
        }
    }

    @Override
    public void onRefresh() {
        // Resets goods paging, recommendation paging and the header tracker before reloading. The
        // next recommendation request is then page 1, which creates a new recommendList.
        currentPage = 1;
        recommendPage = 0;
        lastMarketName = "";
        loadActivityGoods(1, LoadDataStatus.RESRESH);
        // Hides the grid until a new goods response with sign "1" shows it again.
        showRecomend(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart count each time the screen returns to the foreground, for example
        // after visiting the cart.
        String buyCount = AppPreferences.getBuyCount();
        buyView.setBuyNumber(buyCount);
    }

    /**
     * The first call builds the adapter, a 3-column grid and one spacing decoration. Later calls
     * only pass the current list to setNotify, so the decoration is never added twice and the
     * spacing does not stack.
     */
    private void bindRecommendList() {
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendAdapter(ActionMarketActivity.this, recommendList, activityId);
            recommendRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recommendRecyclerView.setAdapter(recommendAdapter);
            recommendRecyclerView.addItemDecoration(new GridSpaceDecoration(this, CommonUtils.dip2px(5), 3));
            recommendRecyclerView.setNestedScrollingEnabled(false);
        } else {
            recommendAdapter.setNotify(recommendList);
        }
    }

    /**
     * Appends one recommendation page and rebinds the grid. It relies on loadRecommend having
     * created recommendList for page 1. Parse errors, like failure flags, end in the failure
     * toast.
     */
    private void parseRecommend(String string) {
        try {
            RecommendListBean recommendListBean = JSON.parseObject(string, RecommendListBean.class);
            if (recommendListBean.op_flag.equals("success")) {
                String currentPage = recommendListBean.getCurrentPage();
                recommendTotalPage = Integer.parseInt(recommendListBean.getTotalPage());
                List<RecommendListBean.ObjsBean> objs = recommendListBean.getObjs();
                // Appending means pages accumulate in the grid until a refresh followed by a
                // page-1 request starts a new list.
                recommendList.addAll(objs);
                bindRecommendList();
            } else {
                CommonUtils.Toast("请求失败");
            }
        } catch (Exception e) {
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }

    /**
     * Stops both the refresh and the load-more indicator, so one helper serves both triggers. It
     * also stamps the refresh time shown by the scroll view.
     */
    private void finishLoading() {
        scrollView.stopRefresh();
        scrollView.stopLoadMore();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Sends the same parameters as the goods request to the recommendation URL. A page-1 call
     * replaces recommendList with a new empty list.
     */
    private void loadRecommend(int currentPagess) {
        if (currentPagess == 1) {
            recommendList = new ArrayList<>();
        }
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.ACTIVITY_RECOMMEND_GOODS;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPagess + "");
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("activityId", activityId);
        params.put("marketActivityGoods", "1");
        params.put("type", "1");
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(this);
        Logger.info("ActionMarketActivity", "jinweidu:" + lat + "lng" + lng + "activityId:" + activityId);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int type, String ex) {
                // On failure the dialog is only dismissed. The scroll indicators keep running, and
                // recommendPage has already been advanced.
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }

            @Override
            public void onSuccess(int code, String result) {
                Logger.info("ActionMarketActivity", "special response-->:" + result);
                //关闭dialog
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // 结束刷新完成
                finishLoading();
                parseRecommend(result);
            }
        });
    }

    /**
     * 加载折扣优惠券数据
     */
    private void loadZhekouDiscount(String activityId) {

        // Only the activity id is sent, under the key marketActivityId.
        Map<String, Object> params = new HashMap<>();
        params.put("marketActivityId", activityId);
        final Dialog loading = CommonUtils.getLoading(this);
        Log.e("response", " response ----------- httpZhuanquDiscountList ");
        // OkHttpManager delivers an already typed ZhekouDiscountListBean, so there is no manual
        // JSON parsing here. On error parseZhekouDiscount is not called, and the strip keeps its
        // previous visibility.
        OkHttpManager.getInstance(this).post(ApiUrls.ZHUANQU_DISCOUNT_LIST,
                params, new OkHttpManager.ResultCallback<ZhekouDiscountListBean>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        //关闭dialog
                        if (loading != null && loading.isShowing())
                            loading.dismiss();
                    }

                    @Override
                    public void onResponse(ZhekouDiscountListBean response) {
                        //关闭dialog
                        if (loading != null && loading.isShowing())
                            loading.dismiss();
                        parseZhekouDiscount(response);
                    }
                });
    }

    /**
     * 用户行为：显示
     */
    private void reportPageDisplay(String pageId) {
        // pageId, isLoading, hasLoggedUser, pageTitle and pageCode are fields of BasicActivity and
        // are set before posting. The activity id serves as the page code and as the final
        // argument of the display event.
        this.pageId = pageId;
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(this.pageId);
        pageTitle = getPageName(this.pageId);
        pageCode = activityId;
        postUserMessage(hasLoggedUser, isLoading, this.pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, "", "", activityId);
    }

    /**
     * 加载优惠券数据
     */
    private void loadCoupons(String activityId) {
        // Fetches the coupon templates for this activity. It is called after each goods page and
        // again after a coupon is claimed, so that the received flags redraw.
        String url = ApiUrls.ACTIVITY_COUPON_LIST;
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int type, String ex) {
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                // After dismissing its own dialog, the superclass failure handling runs as well.
                super.onFail(type, ex);
            }

            @Override
            public void onSuccess(int code, String result) {
                //关闭dialog
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                Logger.error("-----------" + result);
                parseCoupons(result);
            }
        });
    }

    /**
     * Rebuilds the coupon strip from scratch: all old cards are removed first, then one card is
     * inflated per template.
     */
    private void parseCoupons(String result) {

        final ActionDiscountList actionDiscount = JSON.parseObject(result, ActionDiscountList.class);
        if ("success".equals(actionDiscount.op_flag)) {
            dscTemplates = actionDiscount.dscTemplates;
            couponLayout.removeAllViews();
            if (dscTemplates != null) {
                int temsSize = dscTemplates.size();
                for (final ActionDiscountList.DscTemplatesBean template : dscTemplates) {
                    View view;
                    // Fewer than 3 templates use the wide card, sized 165x68 in the 360-wide
                    // scale. Three or more use the square 105x105 card, so more of them fit across
                    // the horizontal scroll.
                    if (temsSize < 3) {
                        view = LayoutInflater.from(ActionMarketActivity.this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
                    } else {
                        view = LayoutInflater.from(ActionMarketActivity.this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
                    }
                    final LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
                    if (temsSize < 3) {
                        ViewGroup.LayoutParams paddParams = ll_bg.getLayoutParams();
                        paddParams.width = ScreenUtils.get360RelWidth(165);
                        paddParams.height = ScreenUtils.get360RelHeight(68);
                    } else {
                        ViewGroup.LayoutParams paddParams = ll_bg.getLayoutParams();
                        paddParams.width = ScreenUtils.get360RelWidth(105);
                        paddParams.height = ScreenUtils.get360RelHeight(105);
                    }
                    ((RelativeLayout) view.findViewById(R.id.rl_coupon)).setVisibility(View.VISIBLE);
                    TextView tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
                    TextView tv_if = (TextView) view.findViewById(R.id.tv_if);
                    TextView tv_canuse_time = (TextView) view.findViewById(R.id.tv_canuse_time);

                    final TextView tv_get = (TextView) view.findViewById(R.id.tv_get);
                    if (temsSize < 3) {
                        tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    } else {
                        tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                    }

                    String favorable_money = template.favorable_money;
                    // A one-character amount is padded with two spaces. "5" shows as "¥5  " while
                    // "10" shows as "¥10", which keeps short prices wider on the card.
                    if (favorable_money.length() < 2) {
                        tv_coupon_price.setText("¥" + favorable_money + "  ");
                    } else {
                        tv_coupon_price.setText("¥" + favorable_money);
                    }
                    tv_if.setText("满¥" + template.origin_price + "可用");
                    tv_canuse_time.setText("有效期至" + template.expiry_date);
                    String receiveFlag = template.receive_flag;
                    // Only the string "true" counts as received. Received cards are grey, get a
                    // smaller label on the wide layout and get no click listener.
                    if ("true".equals(receiveFlag)) {
                        if (temsSize < 3) {
                            tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        }
                        tv_get.setText("已领取");
                        ll_bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
                    } else {
                        tv_get.setText("领取");
                        ll_bg.setBackgroundResource(R.drawable.coupon_shape_gradient);
                        // Tapping an unclaimed card posts a claim request. Whatever the result,
                        // the strip is reloaded when the user is logged in, or the login screen
                        // opens otherwise. A failed claim also shows the server's info text.
                        ll_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = ApiUrls.RECEIVE_ACTIVITY_COUPON;
                                HashMap<String, String> params = new HashMap<>();
                                params.put("template_id", template.template_id);
                                params.put("activityId", activityId);
                                HttpHelpImp helpImp = new HttpHelpImp(app, url);
                                helpImp.setPostParams("requestmodel", params);
                                HttpManager.httpPost(helpImp, ActionMarketActivity.this, new OkHttpListener() {
                                    @Override
                                    public void onSuccess(int code, String result) {
                                        GetDiscount getDiscount = JSON.parseObject(result, GetDiscount.class);
                                        if (!"success".equals(getDiscount.op_flag)) {
                                            CommonUtils.Toast(getDiscount.info);
                                        }
                                        if (AppPreferences.getAppIsLogin()) {
                                            loadCoupons(activityId);
                                        } else {
                                            goToLogin();
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // Every card gets the same margins: 10dp left, 16dp top, 5dp right and 16dp
                    // bottom.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5), CommonUtils.dip2px(16));
                    couponLayout.addView(view, lp);


                }
                // With more than 3 cards the strip is nudged 60 px to the right once, after
                // layout. Exactly 3 cards use the square layout but are not nudged.
                if (temsSize > 3) {

                    ViewTreeObserver vto = couponScroll.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            if (temsSize > 3) {
                                couponScroll.smoothScrollTo(60, 0);
                            }
                            // The listener removes itself so later layout passes do not scroll the
                            // strip again.
                            couponScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        }
                    });
                }
            }
        }
    }


    /**
     * Both zhekou containers are hidden up front, so a null response, a failed flag or an empty
     * list leaves the section hidden.
     */
    public void parseZhekouDiscount(ZhekouDiscountListBean result) {
        zhekouLayout.setVisibility(View.GONE);
        zhekouScroll.setVisibility(View.GONE);
        if (result == null) {
            return;
        }
        if ("success".equals(result.op_flag)) {
            zhekouLayout.removeAllViews();
            List<ZhekouDiscountListBean.ZhekouInfoBean> objs = result.objs;
            if (objs == null || objs.size() == 0) {
                return;
            }
            // When entries exist, the xianshi rows and the horizontal scroll are hidden, and only
            // the zhekou scroll is shown.
            if (result.objs.size() > 0) {
                zhekouLayout.setVisibility(View.GONE);
                xianshiLayout1.setVisibility(View.GONE);
                xianshiLayout2.setVisibility(View.GONE);
                xianshiLayout3.setVisibility(View.GONE);
                xianshiScroll.setVisibility(View.GONE);
                zhekouScroll.setVisibility(View.VISIBLE);
            }
            fillZhekouItems(result);
        }
    }


    /**
     * Shows the grid first, then requests the page after the last one requested. Starting from 0,
     * the first call requests page 1.
     */
    private void loadMoreRecommend() {
        showRecomend(true);
        loadRecommend(++recommendPage);
    }

    /**
     * Switches the recommendation header image and the grid together, so neither is shown without
     * the other.
     */
    public void showRecomend(Boolean flag) {
        if (flag) {
            recommendImage.setVisibility(View.VISIBLE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
        } else {
            recommendImage.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // The bar's callbacks: buy checks the user state, back closes the screen, and share does
        // nothing here.
        buyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void buyOk() {
                /** 判断用户状态. */
                CommonUtils.judgeUserState(ActionMarketActivity.this, MyApp.isDetail);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void showSharePop() {

            }
        });
        buyView.setJumpListener(new TopBuyView.OnJumpListener() {
            @Override
            public void goToActivity() {
                // Opens a web dialog built from the activity id.
                final WebViewDialog dialog = new WebViewDialog(ActionMarketActivity.this);
                dialog.setCommonText(activityId);
                dialog.show();
            }
        });
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button returns the outer scroll view to the top.
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected String getPageIdentifier() {
        // Returns a fixed label, whatever activity is shown.
        return "活动专场";
    }

    public void updateBuyCount() {
        // Passes "1" to the bar's updateBuyNumber. The result depends on TopBuyView.
        buyView.updateBuyNumber("1");
    }


    /**
     * Rebuilds the zhekou strip from the response. It uses the same wide/square sizing rule as the
     * coupon strip: wide cards below 3 entries, square cards from 3 up.
     */
    private void fillZhekouItems(ZhekouDiscountListBean result) {
        zhekouItemsLayout.removeAllViews();
        int temsSize = result.objs.size();
        for (final ZhekouDiscountListBean.ZhekouInfoBean info : result.objs) {
            View view;
            final TextView tv_get;
            if (temsSize < 3) {
                view = LayoutInflater.from(ActionMarketActivity.this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
            } else {
                view = LayoutInflater.from(ActionMarketActivity.this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
            }

            final LinearLayout ll_bg = view.findViewById(R.id.ll_bg);
            if (temsSize < 3) {
                ViewGroup.LayoutParams paddParams = ll_bg.getLayoutParams();
                paddParams.width = ScreenUtils.get360RelWidth(165);
                paddParams.height = ScreenUtils.get360RelHeight(68);
            } else {
                ViewGroup.LayoutParams paddParams = ll_bg.getLayoutParams();
                paddParams.width = ScreenUtils.get360RelWidth(105);
                paddParams.height = ScreenUtils.get360RelHeight(105);
            }
            LinearLayout ll_coupon_zhuanqu = (LinearLayout) view.findViewById(R.id.ll_coupon_zhuanqu);
            ll_coupon_zhuanqu.setVisibility(View.VISIBLE);
            TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_get = (TextView) view.findViewById(R.id.tv_get);
            // The label shows the discount value with the 折 suffix appended.
            tv_description.setText(info.discountPercent + "折");
            if (temsSize < 3) {
                tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else {
                tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);

            }
            zhekouItems.clear();
            // Status "1" marks a claimable entry and "0" a received one. Any other status keeps
            // the layout's default look with no text or listener set.
            if (info.status.equals("1")) {
                ll_bg.setBackgroundResource(R.drawable.coupon_shape_gradient);
                tv_get.setText("领取");
                ll_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logged-out users go to login before any request is sent. isFastClick
                        // then drops rapid repeat taps.
                        if(!AppPreferences.getAppIsLogin()){
                            goToLogin();
                            return;
                        }

                        if (!CommonUtils.isFastClick()) {
                            String url = ApiUrls.RECEIVE_ZHUANQU_DISCOUNT;
                            HashMap<String, String> params = new HashMap<>();
                            // The push client id is sent with the claim. A null id is sent as an
                            // empty string.
                            String clientid = PushManager.getInstance().getClientid(MyApp.getSingleInstance());
                            if (clientid == null) clientid = "";
                            params.put("templateId", info.templateId);
                            params.put("clientId", clientid);
                            params.put("activityId", activityId);
                            HttpHelpImp helpImp = new HttpHelpImp(app, url);
                            helpImp.setPostParams("requestmodel", params);
                            HttpManager.httpPost(helpImp, ActionMarketActivity.this, new OkHttpListener() {
                                @Override
                                public void onFail(int type, String ex) {
                                    super.onFail(type, ex);
                                }

                                @Override
                                public void onSuccess(int code, String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String op_flag = jsonObject.getString("op_flag");
                                        // On success the card is switched to the received look in
                                        // place, without reloading the strip. Parse errors are
                                        // caught and leave the card unchanged.
                                        if (op_flag.equals("success")) {
                                            ll_bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
                                            if (temsSize < 3) {
                                                tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                                            }
                                            tv_get.setText("已领取");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                });

            } else if (info.status.equals("0")) {
                ll_bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
                tv_get.setText("已领取");
                if (temsSize < 3) {
                    tv_get.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5), CommonUtils.dip2px(16));
            zhekouItemsLayout.addView(view, lp);
        }
        // Same one-time 60 px nudge as the coupon strip, applied only when there are more than 3
        // entries.
        if (temsSize > 3) {
            ViewTreeObserver vto = zhekouScroll.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (temsSize > 3) {
                        zhekouScroll.smoothScrollTo(60, 0);
                    }
                    zhekouScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });
        }
    }

    /**
     * 跳转登录页面
     */
    private void goToLogin() {
        // A null mark or "0" opens plain login. Any other value adds new_people "1" to the intent.
        if (mark == null || mark.equals("0")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class).putExtra("new_people", "1"));
        }
    }
}
