/*
 * Shows a points shop screen inside one pull-to-refresh XScrollView: an auto-scrolling banner
 * pager, the user's level and points balance, a filter bar with a drop-down list, and a paged
 * two-column goods grid. fillData runs on every resume and pull-to-refresh and fires three
 * independent requests: banners (which also carry the points balance), page 1 of goods with the
 * current filters, and the filter options that feed the drop-down. The filter fields
 * integralRange, goodsClass, orderType and onlyCanExchange are shared state. Taps on the drop-down
 * or the check image change them and reload from page 1, while onLoadMore reuses them with
 * currentPage and totalPage, which each successful goods response updates. A banner tap opens a
 * web page, or a share screen after fetching share details when the banner has a share id.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.FilterAdapter;
import com.pelrevio.www.adapter.VipGoodsAdapter;
import com.pelrevio.www.adapter.ViewPagerAdapter2;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.GoodsQueryBean;
import com.pelrevio.www.bean.ShareInfoBean;
import com.pelrevio.www.bean.ShopBannerBean;
import com.pelrevio.www.bean.ShopGoodsListBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.AutoScrollViewPager;
import com.pelrevio.www.widget.FullyGridLayoutManager;
import com.pelrevio.www.widget.XScrollView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler for the filter headers, the check image and the record button, and
 * as the XScrollView listener that receives pull-to-refresh and load-more.
 */
public class VipShopActivity extends BasicActivity implements XScrollView.XScrollViewListener, View.OnClickListener {

    /**
     * Total number of goods pages reported by the last successful goods response; 0 until one
     * arrives.
     */
    private int totalPage = 0;
    private XScrollView scrollView;
    private Button recordButton;
    private ImageView showMeImage;
    private Button levelButton, integralButton;
    private ImageView levelImage, tipImage;
    private RecyclerView listRecycler, goodsRecycler;
    private LinearLayout tipLayout, integralLayout, typeLayout, aiLayout, listLayout;
    private AutoScrollViewPager bannerPager;
    /**
     * Mirrors the check image beside the filter bar: true goes with the members_gou image and
     * sends onlyCanExchange=true in each goods request.
     */
    private boolean onlyCanExchange = false;
    /**
     * Current filter values; null means the matching key is left out of the goods request.
     * integralRange holds the tapped option's visible text, while goodsClass and orderType hold
     * the option's value.
     */
    private String integralRange = null, goodsClass = null, orderType = null;
    private FrameLayout contentFrame;
    private ImageView emptyImage;
    private TextView integralText, goodsClassText, orderText;
    private FilterAdapter goodsAdapter;
    private VipGoodsAdapter gridAdapter;
    /**
     * Backs the filter drop-down; each successful filter query appends its parsed bean here.
     */
    private ArrayList<GoodsQueryBean> goodsQueryList = new ArrayList<>();
    /**
     * Backs the goods grid. Each entry is one parsed page response, not one product; page 1 clears
     * the list and later pages append to it.
     */
    private ArrayList<ShopGoodsListBean> shopGoodsList = new ArrayList<>();
    private LinearLayout pointLayout;
    /**
     * Base of the exchange record page; the record button appends sessionId and token to it as
     * query parameters.
     */
    private String recordUrl = "https://static.mall.example/webResources/IntegralShop/record.html";
    /**
     * Created anew on each fillData and dismissed when the filter query request finishes, whether
     * it succeeds or fails.
     */
    private Dialog loadingDialog;
    /**
     * Next goods page to request: 1 until a goods response succeeds, then the page just loaded
     * plus one.
     */
    private int currentPage = 1;
    /**
     * Dot backgrounds for the banner indicator: selectedDotRes marks the current page and dotRes
     * marks every other page.
     */
    private int selectedDotRes = R.drawable.oval_fff, dotRes = R.drawable.oval_666;

    /**
     * Relies on the views and adapters built in initView. The three requests run independently, so
     * their callbacks can arrive in any order, and each callback updates only its own views.
     */
    @Override
    public void fillData() {
        super.fillData();
        loadingDialog = CommonUtils.getLoading(this);
        loadBanners();
        // This passes the field onlyCanExchange, so a resume reloads with the exchange-only
        // restriction that the check image shows.
        loadGoods(integralRange, goodsClass, orderType, onlyCanExchange, 1);
        loadGoodsQuery();
        goodsRecycler.setAdapter(gridAdapter);
        listRecycler.setAdapter(goodsAdapter);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_vipshop);
        // The scrolling content is inflated on its own with no parent and handed to the
        // XScrollView at the end of this method, so its views are looked up on scrollContentView
        // rather than on the activity.
        LinearLayout scrollContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ac_vipshop_content,null);
        scrollView = findViewById(R.id.scrollView);


        bannerPager = scrollContentView.findViewById(R.id.iv_banner);
        levelImage = scrollContentView.findViewById(R.id.iv_level);
        levelButton = scrollContentView.findViewById(R.id.btn_level);
        integralButton = scrollContentView.findViewById(R.id.btn_jifen);
        recordButton = scrollContentView.findViewById(R.id.btn_record);
        showMeImage = scrollContentView.findViewById(R.id.iv_show_me);
        tipLayout = scrollContentView.findViewById(R.id.ll_tip_bg);
        integralLayout = scrollContentView.findViewById(R.id.ll_integral);
        typeLayout = scrollContentView.findViewById(R.id.ll_type);
        aiLayout = scrollContentView.findViewById(R.id.ll_ai);
        tipImage = scrollContentView.findViewById(R.id.iv_tip);
        goodsRecycler = scrollContentView.findViewById(R.id.recycler);
        listLayout = scrollContentView.findViewById(R.id.ll_list);
        listRecycler = scrollContentView.findViewById(R.id.recyclerlist);
        contentFrame = scrollContentView.findViewById(R.id.fl_you);
        emptyImage = scrollContentView.findViewById(R.id.iv_wu);
        integralText = scrollContentView.findViewById(R.id.tv_jifengzhi);
        goodsClassText = scrollContentView.findViewById(R.id.tv_shoptype);
        orderText = scrollContentView.findViewById(R.id.tv_paixu);
        pointLayout = scrollContentView.findViewById(R.id.ll_point);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Both adapters are created here, and fillData attaches them to their RecyclerViews.
        goodsAdapter = new FilterAdapter(this, goodsQueryList);
        listRecycler.setLayoutManager(linearLayoutManager);

        // Gives the goods grid two columns.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 2);
        goodsRecycler.setLayoutManager(gridLayoutManager);
        gridAdapter = new VipGoodsAdapter(this);
        // Turns on pull-to-refresh, pull-up load-more and automatic load-more; this activity
        // receives the resulting callbacks as onRefresh and onLoadMore.
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setFillViewport(true);
        scrollView.setContentView(scrollContentView);
        scrollView.setFootVisible();
        // Registers listeners last, because it needs goodsAdapter and the banner pager created
        // above.
        setListener();
    }

    /**
     * Handles the check image, the three filter headers and the record button; any other id falls
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_show_me:
                // Flips the flag and the check image, then reloads from page 1. The literal passed
                // to loadGoods matches the flag's new value.
                if (!onlyCanExchange) {
                    showMeImage.setImageResource(R.drawable.members_gou);
                    onlyCanExchange = !onlyCanExchange;
                    loadGoods(integralRange, goodsClass, orderType, true, 1);
                } else {
                    showMeImage.setImageResource(R.drawable.members_gouhui);
                    onlyCanExchange = !onlyCanExchange;
                    loadGoods(integralRange, goodsClass, orderType, false, 1);
                }
                break;
            // The three header cases share one pattern. If the drop-down is hidden, show it,
            // scroll the filter bar into place and point the arrow image at this header. If it
            // shows another header's section, switch to this one without scrolling. If it already
            // shows this section, hide it and clear every section flag.
            case R.id.ll_integral:
                if (tipLayout.getVisibility() == View.INVISIBLE) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                    // Left gravity with a 32dp left margin places the list under the first header.
                    // The type case centres it, and the ai case pins it to the end with a 32dp
                    // right margin.
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.setMargins(CommonUtils.dip2px(32), 0, 0, 0);
                    listLayout.setLayoutParams(layoutParams);
                    tipLayout.setVisibility(View.VISIBLE);
                    scrollToFilter();
                    tipImage.setImageResource(R.drawable.members_zou);
                    // Exactly one of the three adapter flags is set, which chooses the section of
                    // options the list shows.
                    goodsAdapter.setIntegral(true);
                    goodsAdapter.setGoodsClass(false);
                    goodsAdapter.setType(false);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // The open section is read back from the arrow image. Its drawable's constant
                    // state is compared with that of a freshly loaded members_zou drawable, so a
                    // match means this header's section is already open.
                    if (!tipImage.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(this, R.drawable.members_zou).getConstantState())) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.LEFT;
                        layoutParams.setMargins(CommonUtils.dip2px(32), 0, 0, 0);
                        listLayout.setLayoutParams(layoutParams);
                        tipImage.setImageResource(R.drawable.members_zou);
                        goodsAdapter.setIntegral(true);
                        goodsAdapter.setGoodsClass(false);
                        goodsAdapter.setType(false);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                        goodsAdapter.setIntegral(false);
                        goodsAdapter.setGoodsClass(false);
                        goodsAdapter.setType(false);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_type:
                if (tipLayout.getVisibility() == View.INVISIBLE) {
                    tipLayout.setVisibility(View.VISIBLE);
                    scrollToFilter();
                    tipImage.setImageResource(R.drawable.members_zhong);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.setMargins(0, 0, 0, 0);
                    listLayout.setLayoutParams(layoutParams);
                    goodsAdapter.setIntegral(false);
                    goodsAdapter.setGoodsClass(true);
                    goodsAdapter.setType(false);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // Same check as the first header, made against the centre arrow members_zhong.
                    if (!tipImage.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this, R.drawable.members_zhong).getConstantState())) {
                        tipImage.setImageResource(R.drawable.members_zhong);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.setMargins(0, 0, 0, 0);
                        listLayout.setLayoutParams(layoutParams);
                        goodsAdapter.setIntegral(false);
                        goodsAdapter.setGoodsClass(true);
                        goodsAdapter.setType(false);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                        goodsAdapter.setIntegral(false);
                        goodsAdapter.setGoodsClass(false);
                        goodsAdapter.setType(false);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_ai:
                if (tipLayout.getVisibility() == View.INVISIBLE) {
                    tipLayout.setVisibility(View.VISIBLE);
                    scrollToFilter();
                    tipImage.setImageResource(R.drawable.members_you);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                    layoutParams.gravity = Gravity.END;
                    layoutParams.setMargins(0, 0, CommonUtils.dip2px(32), 0);
                    listLayout.setLayoutParams(layoutParams);
                    goodsAdapter.setIntegral(false);
                    goodsAdapter.setGoodsClass(false);
                    goodsAdapter.setType(true);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    // Same check again, made against the end arrow members_you.
                    if (!tipImage.getDrawable().getConstantState().equals(ContextCompat.getDrawable(this, R.drawable.members_you).getConstantState())) {
                        tipImage.setImageResource(R.drawable.members_you);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.END;
                        layoutParams.setMargins(0, 0, CommonUtils.dip2px(32), 0);
                        listLayout.setLayoutParams(layoutParams);
                        goodsAdapter.setIntegral(false);
                        goodsAdapter.setGoodsClass(false);
                        goodsAdapter.setType(true);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                        goodsAdapter.setIntegral(false);
                        goodsAdapter.setGoodsClass(false);
                        goodsAdapter.setType(false);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.btn_record:
                // The session id is the second segment of the stored cookie split on '='; for a
                // cookie of the form name=value it is value.
                String sessionId = AppPreferences.getAppCookie().split("=")[1];
                String token = AppPreferences.getToken();
                // Example: with session abc and token t1, the page opened is
                // recordUrl?sessionId=abc&token=t1.
                String url = recordUrl + "?sessionId=" + sessionId + "&token=" + token;
                Intent recordIntent = new Intent(this, WebActivity.class);
                recordIntent.putExtra("url", url);
                recordIntent.putExtra("title", "兑换记录");
                startActivity(recordIntent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The field currentPage is set by a successful loadGoods response to the page after the
        // one loaded. Once it passes totalPage, the footer shows the last-page message and nothing more
        // is requested; before the first page has come (field 1) it does not.
        if (currentPage > totalPage && currentPage != 1) {
            scrollView.setFootViewString("已经是最后一页了！");
            scrollView.stopLoadMore();
        } else {
            // With totalPage 3, after page 1 loads currentPage is 2, so page 2 is requested here.
            // After page 3 it is 4, so the branch above shows the last-page message instead.
            if (currentPage != 1) {
                loadGoods(integralRange, goodsClass, orderType, onlyCanExchange, currentPage);
            } else {
                // No page has loaded yet, so this only ends the load-more indicator.
                scrollView.stopLoadMore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while paused. loadBanners restarts it once onResume's fillData reloads
        // a non-empty banner list.
        bannerPager.stopAutoScroll();
    }

    @Override
    public void onRefresh() {
        // Stops the running pager before fillData rebuilds its adapter; a successful banner
        // response with at least one banner starts it again.
        bannerPager.stopAutoScroll();
        fillData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads banners, goods page 1 and filter options, using the
        // current filters.
        fillData();
    }

    @Override
    public void setListener() {
        super.setListener();
        showMeImage.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        aiLayout.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        // A tapped option stores its value in the field named by its tag and shows the option text
        // in that header. It then reloads page 1 with all current filters and hides the drop-down.
        // An unknown tag changes no filter but still reloads.
        goodsAdapter.setOnItemClickListener(new FilterAdapter.FilterItemClickListener() {
            @Override
            public void onItemClick(TextView t, String tag, String val) {
                if (tag.equals("integral")) {
                    // This filter takes the visible text rather than val.
                    integralRange = t.getText().toString();
                    integralText.setText("" + t.getText().toString());
                } else if (tag.equals("goodsclass")) {
                    goodsClass = "" + val;
                    goodsClassText.setText("" + t.getText().toString());
                } else if (tag.equals("type")) {
                    orderType = "" + val;
                    orderText.setText("" + t.getText().toString());
                }
                loadGoods(integralRange, goodsClass, orderType, onlyCanExchange, 1);
                tipLayout.setVisibility(View.INVISIBLE);
            }
        });

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // buildDots adds one dot per banner only when there are two or more banners. With
                // zero or one banner this does nothing; otherwise position indexes the dot for the
                // same banner.
                if (pointLayout.getChildCount() >= 2) {
                    for (int i = 0; i < pointLayout.getChildCount(); i++) {
                        pointLayout.getChildAt(i).setBackgroundResource(dotRes);
                    }
                    pointLayout.getChildAt(position).setBackgroundResource(selectedDotRes);
                }
            }
        });
    }

    /**
     * Posts to the banner endpoint. When op_flag is success it shows the points balance and, if
     * banners exist, rebuilds the pager and its dots from scratch. A failed request is only
     * logged.
     */
    private void loadBanners() {
        String url = ApiUrls.shopBannerUrl;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                Log.i(className, "onFail: " + s);
            }

            @Override
            public void onSuccess(int i, String s) {
                Log.i(className, "onSuccessaaaaaaaaaaa: " + s);
                final ShopBannerBean banner = JSON.parseObject(s, ShopBannerBean.class);
                if (banner.getOp_flag().equals("success")) {
                    integralButton.setText("积分：" + banner.getIntegral());
                    final List<ShopBannerBean.BannersListBean> list = banner.getBannersList();
                    // An empty or missing list leaves the previous pager and dots in place.
                    if (list != null && list.size() > 0) {
                        ViewPagerAdapter2 adapter = new ViewPagerAdapter2(VipShopActivity.this);
                        ArrayList<View> bannerList = new ArrayList<>();
                        ImageView imageView;
                        for (int j = 0; j < list.size(); j++) {
                            imageView = new ImageView(VipShopActivity.this);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            GlideUtils.LoadGlide(VipShopActivity.this, list.get(j).getBannerImg(), imageView);
                            bannerList.add(imageView);
                            // Each click handler captures its own index through finalJ and reads
                            // its banner from the response bean captured in banner.
                            final int finalJ = j;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Taps are ignored while CommonUtils.isFastClick reports true.
                                    if (!CommonUtils.isFastClick()) {
                                        // A non-empty h5Url opens that page. An empty one opens
                                        // the exchange goods page for exchangeGoodsId with the
                                        // session id appended. In either case, a non-empty
                                        // shareInfoId sends the same URL through openShare instead
                                        // of WebActivity.
                                        if (!banner.getBannersList().get(finalJ).getH5Url().equals("")) {
                                            if (banner.getBannersList().get(finalJ).getShareInfoId().equals("")) {
                                                Intent intent = new Intent(VipShopActivity.this, WebActivity.class);
                                                intent.putExtra("url", banner.getBannersList().get(finalJ).getH5Url());
                                                intent.putExtra("title", banner.getBannersList().get(finalJ).getBannerName());
                                                startActivity(intent);
                                            } else {
                                                openShare(banner.getBannersList().get(finalJ).getBannerName(),
                                                        banner.getBannersList().get(finalJ).getShareInfoId(),
                                                        banner.getBannersList().get(finalJ).getH5Url());
                                            }

                                        } else {
                                            if (banner.getBannersList().get(finalJ).getShareInfoId().equals("")) {
                                                Intent intent = new Intent(VipShopActivity.this, WebActivity.class);
                                                // The URL is exchangeGoodsUrl followed directly by
                                                // the goods id, then &sessionId= and the cookie's
                                                // second segment, as on the record button.
                                                intent.putExtra("url", ApiUrls.exchangeGoodsUrl + banner.getBannersList().get(finalJ).getExchangeGoodsId()
                                                        + "&sessionId=" + AppPreferences.getAppCookie().split("=")[1]);
                                                intent.putExtra("title", banner.getBannersList().get(finalJ).getBannerName());
                                                startActivity(intent);
                                            } else {
                                                openShare(banner.getBannersList().get(finalJ).getBannerName(),
                                                        banner.getBannersList().get(finalJ).getShareInfoId(),
                                                        ApiUrls.exchangeGoodsUrl + banner.getBannersList().get(finalJ).getExchangeGoodsId()
                                                                + "&sessionId=" + AppPreferences.getAppCookie().split("=")[1]);
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        adapter.setList(bannerList);
                        bannerPager.setAdapter(adapter);
                        // Pages advance every 5 * 1000 = 5000 ms, that is every five seconds.
                        bannerPager.setInterval(5 * 1000);
                        bannerPager.startAutoScroll();
                        // Dots are rebuilt from the same list, so their count matches the number
                        // of pager pages.
                        buildDots(pointLayout, list);
                    }
                }
            }
        });
    }

    /**
     * GETs the filter options. Both callbacks dismiss the loading dialog and end the refresh and
     * load-more indicators, so the completion of this request is what ends a pull-to-refresh.
     */
    private void loadGoodsQuery() {
        HttpManager.httpGet2(this, ApiUrls.goodsQueryUrl, new OkHttpListener() {
            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                Log.i(className, "onFail: " + s);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                finishLoading();
            }

            @Override
            public void onSuccess(int i, String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Log.i(className, "onSuccess: " + s);
                GoodsQueryBean goodsQueryBean = JSON.parseObject(s, GoodsQueryBean.class);
                // The parsed bean is appended, and the whole list is handed to the adapter again.
                goodsQueryList.add(goodsQueryBean);
                goodsAdapter.setData(goodsQueryList);
                finishLoading();
            }
        });
    }

    /**
     * Besides ending both indicators, stamps the header with the current time as the last refresh
     * time.
     */
    private void finishLoading() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    private boolean first_scroll = true;
    private int saveScrollY = 0;

    // The filter position is measured on the first call only and reused afterwards.
    private void scrollToFilter() {
        // Posting defers the measurement until the view hierarchy has been laid out, so
        // getLocationOnScreen returns the image's placed position.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location;
                int scrollHight = 0;
                location = new int[2];
                showMeImage.getLocationOnScreen(location);
                // The target is the check image's screen y minus its height and the refresh header
                // height; for y 900, height 60 and header 40 it is 800.
                scrollHight = location[1] - showMeImage.getHeight() - scrollView.getHeaderHeight();
                if (first_scroll) {
                    saveScrollY = scrollHight;
                    scrollHight = saveScrollY;
                    first_scroll = false;
                } else {
                    scrollHight = saveScrollY;
                }
                // Clamped at 0, so the scroll never targets a point above the top.
                if (scrollHight < 0) {
                    scrollHight = 0;
                }
                Log.i(className, "run: " + scrollHight);
                Log.i(className, "run: " + saveScrollY);
                scrollView.smoothScrollTo(0, scrollHight);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so a call sends the values passed in,
     * not the stored fields. Null filters are omitted, the flag goes as "true" or "false" and the
     * page as a decimal string, and all are wrapped under requestmodel.
     */
    private void loadGoods(String integralRange, String goodsClass, String orderType, boolean onlyCanExchange, int currentPage) {
        String urlG = ApiUrls.shopGoodsUrl;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, urlG);
        Map<String, String> params = new HashMap<>();
        if (integralRange != null) {
            params.put("integralRange", integralRange);
        }
        if (goodsClass != null) {
            params.put("goodsClass", goodsClass);
        }
        if (orderType != null) {
            params.put("orderType", orderType);
        }
        params.put("onlyCanExchange", onlyCanExchange + "");
        params.put("currentPage", currentPage + "");
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp, this, httpHelpImp.getPostParams(), new OkHttpListener() {
            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
                Log.i(className, "onFail: " + s);
                // A failure only ends load-more. currentPage is unchanged, so the next load-more
                // asks for the same page again.
                scrollView.stopLoadMore();
            }

            @Override
            public void onSuccess(int i, String s) {
                Log.i(className, "onSuccess: " + s.toString());
                scrollView.stopLoadMore();
                ShopGoodsListBean shopGoodsListBean = JSON.parseObject(s, ShopGoodsListBean.class);
                // Page 1 starts a fresh list; later pages append their bean after the earlier
                // ones.
                if (currentPage == 1) {
                    shopGoodsList.clear();
                }
                // The bean is added and the grid refreshed before op_flag is checked.
                shopGoodsList.add(shopGoodsListBean);
                gridAdapter.setData(shopGoodsList);
                if (shopGoodsListBean.getOp_flag().equals("success")) {
                    // Levels "0" to "5" each pick a badge image and label; any other value leaves
                    // both as they were.
                    if (shopGoodsListBean.getUserLevel().equals("0")) {
                        levelImage.setImageResource(R.drawable.members_qing);
                        levelButton.setText("稚嫩青铜V0");
                    } else if (shopGoodsListBean.getUserLevel().equals("1")) {
                        levelImage.setImageResource(R.drawable.members_bai);
                        levelButton.setText("圣洁白银V1");
                    } else if (shopGoodsListBean.getUserLevel().equals("2")) {
                        levelImage.setImageResource(R.drawable.members_huang);
                        levelButton.setText("璀璨黄金V2");
                    } else if (shopGoodsListBean.getUserLevel().equals("3")) {
                        levelImage.setImageResource(R.drawable.members_bo);
                        levelButton.setText("至尊铂金V3");
                    } else if (shopGoodsListBean.getUserLevel().equals("4")) {
                        levelImage.setImageResource(R.drawable.members_zuan);
                        levelButton.setText("永恒钻石V4");
                    } else if (shopGoodsListBean.getUserLevel().equals("5")) {
                        levelImage.setImageResource(R.drawable.members_wang);
                        levelButton.setText("最强王者V5");
                    }
                    // The lambda parameter currentPage shadows the field, so the field is named
                    // explicitly here. The field is set to the page after the one just loaded.
                    // For example, after page 1 it becomes 2; after page 3 of 3 it becomes 4.
                    VipShopActivity.this.currentPage = currentPage + 1;
                    totalPage = Integer.parseInt(shopGoodsListBean.getTotalPage());
                    // An empty page hides the goods frame and the footer and shows the empty
                    // image; a non-empty page does the reverse.
                    if (shopGoodsListBean.getObjs().size() == 0) {
                        contentFrame.setVisibility(View.INVISIBLE);
                        emptyImage.setVisibility(View.VISIBLE);
                        scrollView.setFootGone();
                    } else {
                        contentFrame.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.INVISIBLE);
                        scrollView.setFootVisible();
                    }
                }
            }
        });
    }

    /**
     * Clears any old dots. For two or more banners, adds one disabled 8dp square per banner with a
     * 13 px left margin, then marks the first as selected to match the pager's start page.
     */
    private void buildDots(LinearLayout layout, List<ShopBannerBean.BannersListBean> list) {
        if (layout.getChildCount() != 0) {
            layout.removeAllViewsInLayout();
        }
        if (list != null && list.size() >= 2) {
            // 添加新的点点
            for (int i = 0; i < list.size(); i++) {
                View v = new View(this);
                v.setBackgroundResource(dotRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(8), CommonUtils.dip2px(8));
                params.leftMargin = 13;
                v.setLayoutParams(params);
                v.setEnabled(false);
                layout.addView(v);
            }
            layout.getChildAt(0).setBackgroundResource(selectedDotRes);
        }
    }

    /**
     * Posts shareId to the share info endpoint. On success it opens ShareWeiX with the banner
     * title, the URL to show, and the share URL, titles and image from the response. A failure or
     * a non-success op_flag opens nothing.
     */
    private void openShare(final String hdTitle, String shareId, final String advertUrl) {
        String url = ApiUrls.shareInfoUrl;
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        Map<String, String> shareParam = new HashMap<>();
        shareParam.put("shareId", shareId);
        helpImp.setPostParams("requestmodel", shareParam);
        HttpManager.httpPost(helpImp, this, helpImp.getPostParams(), new OkHttpListener() {
            @Override
            public void onFail(int i, String s) {
                super.onFail(i, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                Log.i("shareInfo", "onSuccess: " + s);
                final ShareInfoBean shareInfoBean = JSON.parseObject(s, ShareInfoBean.class);
                if (shareInfoBean.getOp_flag().equals("success")) {
                    Intent intent = new Intent(VipShopActivity.this, ShareWeiX.class);
                    intent.putExtra("advertUrl", advertUrl);
                    intent.putExtra("activityTitle", hdTitle);
                    // 分享链接
                    intent.putExtra("shareUrl", shareInfoBean.getShareUrl());
                    //是否添加特殊参数
                    intent.putExtra("shareUrlable", "1");
                    intent.putExtra("shareTitle", shareInfoBean.getMainTitle());
                    intent.putExtra("shareHalfTitle", shareInfoBean.getSubTitle());
                    intent.putExtra("shareImageUrl", shareInfoBean.getShareImgUrl());
                    startActivity(intent);
                }
            }
        });
    }
}
