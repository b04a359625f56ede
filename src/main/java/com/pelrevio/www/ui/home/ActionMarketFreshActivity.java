/*
 * Shows the goods of one market activity, loaded by its intent `activityId`, as a tabbed list with
 * two coupon strips in a header. `fillData` requests page one of the goods. Each successful
 * response starts the coupon and Zhekou discount requests, then `parseFreshList` flattens the
 * groups into `foodList` and builds the tabs and the recycler view. Tabs and list stay in step
 * through two maps, position to tab and tab to first position. When the response's sign allows it,
 * recommend pages are appended as the user reaches the bottom. The cart count is refreshed on
 * resume and on `CountBean` events from EventBus, registered in `initView` and unregistered in
 * `onDestroy`.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MarketFreshAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionDiscountList;
import com.pelrevio.www.bean.ActionMarketSectionBean;
import com.pelrevio.www.bean.BeanFreshList;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.GetDiscount;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.RecommendListBean;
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
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.WebViewDialog;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.view.metieralDesign.DragFloatActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

/**
 * `initView` fills the view fields. `adapter`, `layoutManager` and both tab maps stay null until
 * the first goods response is parsed, so the listeners that read them are only attached from those
 * response handlers.
 */
public class ActionMarketFreshActivity extends BasicActivity {
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DragFloatActionButton floatingButton;
    /**
     * Maps each flat adapter position in `foodList` to the index of the tab its group owns.
     * `buildTabs` fills it, and the scroll listener reads it to select the tab of the first
     * visible row.
     */
    private Map<Integer, Integer> itemToTabMap;
    /**
     * Maps a tab index to the first adapter position of its group. `onTabSelected` reads it to
     * scroll the list to that group.
     */
    private Map<Integer, Integer> tabToFirstItemMap;
    private LinearLayout couponContainer;
    private HorizontalScrollView couponScroll;
    /**
     * The last parsed goods response. `buildTabs` reads its sign and `showRecommend` reads its
     * group list, so both rely on `parseFreshList` having assigned it first.
     */
    private BeanFreshList freshList;
    /**
     * Stays null until `loadRecommendList(1)` creates it. The scroll listener treats a non-null
     * list as the sign that a recommend section exists and paging may continue.
     */
    List<RecommendListBean.ObjsBean> recommendList;
    private MarketFreshAdapter adapter;
    private EmptyLayout emptyLayout;
    private String activityId;
    private TopBuyView topBuyView;
    private ImageView ivPhoto;
    private LinearLayout infoContainer;
    private LinearLayout sectionLayout1;
    private LinearLayout sectionLayout2;
    private LinearLayout sectionLayout3;
    private LinearLayout discountContainer;
    private LinearLayout discountListLayout;
    private HorizontalScrollView sectionScroll4;
    private HorizontalScrollView discountScroll;
    /**
     * Coupon templates from the most recent coupon list response. They are replaced on every
     * successful parse.
     */
    private List<ActionDiscountList.DscTemplatesBean> discountTemplates;

    @Override
    public void fillData() {
        // Page one with refresh status. `loadFreshList` also clears `sectionList` when the page is
        // one.
        loadFreshList(1, LoadDataStatus.RESRESH);
    }

    @Override
    public void initView() {
        // Reads the platform `status_bar_height` dimension only when the resource id resolves;
        // otherwise the height stays 0.
        int resourceID = this.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = 0;
        if (resourceID > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(
                    resourceID);
        }
        // Registered before the content is set so `onEvent(CountBean)` receives cart changes.
        // `onDestroy` unregisters to match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_action_market_fresh);
        // The activity id keys every request in this class, the analytics event and the logged
        // `pageCode`.
        activityId = this.getIntentString("activityId");
        ivPhoto = findViewById(R.id.iv_photo);
        String imageUrl = this.getIntentString("imageUrl");
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        topBuyView = findViewById(R.id.bottom_buy_view);
        topBuyView.setTitle("活动专场");
        topBuyView.setImageOne(R.drawable.store_guize);
        topBuyView.showBuy(false);

        infoContainer = findViewById(R.id.ll_info);
        // Inflated without a parent. The header's strips and section views are looked up on it
        // before it is added to `infoContainer`.
        LinearLayout additionalInfo = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scrllview_shop_content_fresh, null);

        sectionLayout1 = (LinearLayout) additionalInfo.findViewById(R.id.line_xianshi1);
        sectionLayout2 = (LinearLayout) additionalInfo.findViewById(R.id.line_xianshi2);
        sectionLayout3 = (LinearLayout) additionalInfo.findViewById(R.id.line_xianshi3);
        sectionScroll4 = (HorizontalScrollView) additionalInfo.findViewById(R.id.line_xianshi4);
        discountScroll = (HorizontalScrollView) additionalInfo.findViewById(R.id.horizongtal_zhekou);
        couponScroll = (HorizontalScrollView) additionalInfo.findViewById(R.id.horizongtal_coupon);

        LinearLayout beginTime1 = (LinearLayout) additionalInfo.findViewById(R.id.line_ceshi1);
        LinearLayout beginTime2 = (LinearLayout) additionalInfo.findViewById(R.id.line_ceshi2);
        LinearLayout beginTime3 = (LinearLayout) additionalInfo.findViewById(R.id.line_ceshi3);
        LinearLayout beginTime4 = (LinearLayout) additionalInfo.findViewById(R.id.line_ceshi4);

        discountContainer = (LinearLayout) additionalInfo.findViewById(R.id.linear_zhekou);
        discountListLayout = (LinearLayout) additionalInfo.findViewById(R.id.linear_zhekou_horizontalscroll);
        couponContainer = (LinearLayout) additionalInfo.findViewById(R.id.linear_coupon_horizontalscroll);
        infoContainer.addView(additionalInfo);
        recyclerView = findViewById(R.id.rv_special_info);
        tabLayout = findViewById(R.id.tl_special_info);
        floatingButton = findViewById(R.id.floatingActionButton);
        appBarLayout = findViewById(R.id.app_bar);
        emptyLayout = findViewById(R.id.empty);
        // Reports a page-view event carrying the activity id.
        HashMap<String, String> eventMap = new HashMap();
        eventMap.put("活动专场id", activityId);
        AnalyticsUtils.onEvent("活动专场", eventMap);
    }

    /**
     * True only when at least one child is laid out and the last visible position is the final
     * adapter index. For example, with 20 items and item 19 visible it returns true. An empty
     * adapter has no children and returns false.
     */
    public boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可看到的item的位
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int state = recyclerView.getScrollState();
        return visibleItemCount > 0 && lastVisibleItemPosition == (totalItemCount - 1);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 购物车数量发生变化
     */
    public void onEvent(CountBean countBean) {
        // The EventBus handler takes the count from preferences, not from the event object.
        topBuyView.setBuyNumber(AppPreferences.getBuyCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored count so changes made while another screen was in front show up
        // here.
        String count = AppPreferences.getBuyCount();
        topBuyView.setBuyNumber(count);
    }

    /**
     * Both Zhekou containers are hidden first, so a null, failed or empty response leaves them
     * hidden. A non-empty list hides the four section views and shows `discountScroll`. The cards
     * are built by `renderZhekouCoupons` into `discountListLayout`.
     */
    public void parseZhekouDiscount(ZhekouDiscountListBean zhekouDiscountList) {
        discountContainer.setVisibility(View.GONE);
        discountScroll.setVisibility(View.GONE);
        if (zhekouDiscountList == null) return;
        if ("success".equals(zhekouDiscountList.op_flag)) {
            discountContainer.removeAllViews();
            List<ZhekouDiscountListBean.ZhekouInfoBean> discountForThi = zhekouDiscountList.objs;
            if (null == discountForThi || discountForThi.size() == 0) return;
            if (zhekouDiscountList.objs.size() > 0) {
                discountContainer.setVisibility(View.GONE);

                sectionLayout1.setVisibility(View.GONE);
                sectionLayout2.setVisibility(View.GONE);
                sectionLayout3.setVisibility(View.GONE);
                sectionScroll4.setVisibility(View.GONE);

                discountScroll.setVisibility(View.VISIBLE);
            }
            renderZhekouCoupons(zhekouDiscountList);

        }
    }

    @Override
    public void setListener() {
        // Back finishes the screen. The buy action defers to `CommonUtils.judgeUserState` with
        // `MyApp.isDetail`. The share callback does nothing.
        topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void buyOk() {
                CommonUtils.judgeUserState(ActionMarketFreshActivity.this, MyApp.isDetail);
            }

            @Override
            public void showSharePop() {

            }
        });
        topBuyView.setJumpListener(new TopBuyView.OnJumpListener() {
            @Override
            public void goToActivity() {
                // The dialog receives the activity id as its text.
                WebViewDialog Dialog = new WebViewDialog(ActionMarketFreshActivity.this);
                Dialog.setCommonText(activityId);
                Dialog.show();
            }
        });
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting tab 0 fires `onTabSelected`, which scrolls when the current tab
                // differs. When no tabs exist, `getTabAt(0)` returns null and the resulting
                // exception is swallowed.
                try {
                    tabLayout.getTabAt(0).select();
                } catch (Exception e) {

                }
                // Scrolls to the top only when goods exist, then expands the app bar so the header
                // shows again.
                if (foodList != null && foodList.size() != 0) {
                    recyclerView.scrollToPosition(0);
                }

                appBarLayout.setExpanded(true);
            }
        });
    }

    @Override
    protected String getPageIdentifier() {
        return "活动专场";
    }

    @Override
    public void setUserLogData() {
        // Fills the base-class page logging fields under the fixed page id `fresh`, with the
        // activity id as page code. It is called again after each successful goods response.
        pageId = "fresh";
        isLoading = isNeedUpLoadUserLog("fresh");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
        pageCode = activityId;
    }

    public void updateBuyCount() {
        topBuyView.updateBuyNumber("1");
    }

    /**
     * Rebuilds the coupon strip from a coupon list response. Each template gets one card. With
     * fewer than 3 templates the card is wide (165 by 68 in 360-based units); otherwise it is
     * square (105 by 105), with its divider line matched to that width. For example, 2 templates
     * give wide cards and 3 give square ones.
     */
    private void parseDiscountCoupons(String response) {
        ActionDiscountList discountList = JSON.parseObject(response, ActionDiscountList.class);
        if ("success".equals(discountList.op_flag)) {
            discountTemplates = discountList.dscTemplates;
            couponContainer.removeAllViews();
            List<ActionDiscountList.DscTemplatesBean> discountTemplates = this.discountTemplates;
            if (discountTemplates == null) return;

            final int size = discountTemplates.size();

            for (final ActionDiscountList.DscTemplatesBean template : discountTemplates) {
                View layout;
                if (size < 3) {
                    layout = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
                } else {
                    layout = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
                }
                final LinearLayout llBg = layout.findViewById(R.id.ll_bg);

                if (size < 3) {
                    ViewGroup.LayoutParams bgLp = llBg.getLayoutParams();
                    bgLp.width = ScreenUtils.get360RelWidth(165);
                    bgLp.height = ScreenUtils.get360RelHeight(68);
                } else {
                    ViewGroup.LayoutParams bgLp = llBg.getLayoutParams();
                    bgLp.width = ScreenUtils.get360RelWidth(105);
                    bgLp.height = ScreenUtils.get360RelHeight(105);
                    ImageView ivLine = layout.findViewById(R.id.iv_line);
                    ViewGroup.LayoutParams params = ivLine.getLayoutParams();
                    params.width = ScreenUtils.get360RelWidth(105);
                }
                RelativeLayout rlCoupon = layout.findViewById(R.id.rl_coupon);
                rlCoupon.setVisibility(View.VISIBLE);
                TextView tvDescription = layout.findViewById(R.id.tv_coupon_price);
                TextView tvIf = layout.findViewById(R.id.tv_if);
                TextView tvCanuseTime = layout.findViewById(R.id.tv_canuse_time);
                final TextView tvGet = layout.findViewById(R.id.tv_get);
                if (size < 3) {
                    tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                }

                String moneyMoney = template.favorable_money;
                // Amounts under two characters get two trailing spaces. "5" shows as "¥5  ", while
                // "10" shows as "¥10".
                if (moneyMoney.length() < 2) {
                    tvDescription.setText("¥" + moneyMoney + "  ");
                } else {
                    tvDescription.setText("¥" + moneyMoney);
                }
                tvIf.setText("满¥" + template.origin_price + "可用");
                tvCanuseTime.setText("有效期至" + template.expiry_date);

                // An already received coupon gets a grey background and the 已领取 label, at 12sp on
                // wide cards, and no click listener. Other coupons get the gradient background and
                // a claim listener.
                if ("true".equals(template.receive_flag)) {
                    if (size < 3) {
                        tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }
                    tvGet.setText("已领取");
                    llBg.setBackgroundResource(R.color.c_time0113_D9D9D9);
                } else {
                    tvGet.setText("领取");
                    llBg.setBackgroundResource(R.drawable.coupon_shape_gradient);
                    llBg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Posts the template and activity ids. A non-success reply shows the
                            // server's info text. A logged-in user then reloads the whole coupon
                            // list so the card picks up its new receive flag; otherwise the login
                            // screen opens.
                            String url = ApiUrls.RECEIVE_ACTIVITY_COUPON;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("template_id", template.template_id);
                            map.put("activityId", activityId);
                            HttpHelpImp helpImp = new HttpHelpImp(context, url);
                            helpImp.setPostParams("requestmodel", map);

                            HttpManager.httpPost(helpImp, ActionMarketFreshActivity.this, new OkHttpListener() {
                                @Override
                                public void onSuccess(int i, String s) {
                                    GetDiscount getDiscount = JSON.parseObject(s, GetDiscount.class);
                                    if (!"success".equals(getDiscount.op_flag)) {
                                        CommonUtils.Toast(getDiscount.info);
                                    }
                                    if (AppPreferences.getAppIsLogin()) {
                                        // already logged in
                                        loadDiscountCoupons(activityId);
                                    } else {
                                        gotoLogin();
                                    }
                                }
                            });

                        }
                    });

                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each card gets 10dp left, 16dp top, 5dp right and 16dp bottom margins.
                params.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5), CommonUtils.dip2px(16));
                couponContainer.addView(layout, params);
            }
            // A one-shot layout listener that removes itself on first call. Once the strip is
            // measured, it nudges the scroll 40px when there are more than 3 cards. Exactly 3
            // square cards are not scrolled.
            couponScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (size > 3) {
                        couponScroll.smoothScrollTo(40, 0);
                    }
                    couponScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Sets `totalPages` from the response and appends the page's items to `recommendList` before
     * handing them to the adapter. Any parse or number-format exception ends in the failure toast.
     */
    private void parseRecommendList(String response) {
        try {
            RecommendListBean recommendListBean = JSON.parseObject(response, RecommendListBean.class);
            if (recommendListBean.op_flag.equals("success")) {
                String pageNumber = recommendListBean.getCurrentPage();
                String pageTotal = recommendListBean.getTotalPage();
                totalPages = Integer.parseInt(pageTotal);
                List<RecommendListBean.ObjsBean> objs = recommendListBean.getObjs();
                recommendList.addAll(objs);
                showRecommend();
            } else {
                CommonUtils.Toast("请求失败");
            }
        } catch (Exception e) {
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }

    /**
     * A `currentPage` of "0` in the response means the activity has no goods. The empty view gets
     * its text and error type 7, and no tabs or list are built. Otherwise type 4 is set and
     * building continues.
     */
    private void parseFreshList(String response) {
        try {
            freshList = JSON.parseObject(response, BeanFreshList.class);
            if (freshList.getOp_flag().equals("success")) {
                String currentPage = freshList.getCurrentPage();

                if ("0".equals(currentPage)) {

                    emptyLayout.setErrorText("本专区暂时没有商品，请去其它专区看看吧");

                    emptyLayout.setErrorType(7);
                    return;
                } else {
                    emptyLayout.setErrorType(4);
                }

                // The tab bar shows only when `isDefaultClassify` is non-blank and not "1".
                if (!StringUtils.isBlank(freshList.getIsDefaultClassify()) && !(freshList.getIsDefaultClassify().equals("1"))) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    // show only one recyclerview
                    tabLayout.setVisibility(View.GONE);
                }

                // `buildTabs` fills `foodList` before `setupRecyclerView` hands it to the adapter.
                // A recommend request started inside `buildTabs` answers later through
                // `showRecommend`, which needs the adapter created next.
                buildTabs(freshList.getReturnList());

                setupRecyclerView(freshList.getReturnList());
                // The banner's height keeps the server image's aspect ratio at full screen width.
                // For example, a 1080px screen and a 750 by 300 image give 1080*300/750 = 432px.
                // If either size fails to parse it stays 0, and the size is left unchanged.
                if (!StringUtils.isBlank(freshList.getImageHeight()) && !StringUtils.isBlank(freshList.getImageWidth()) &&
                        !StringUtils.isBlank(freshList.getImageUrl5()) ) {
                    double imgHeight = 0.0;
                    double imgWidth = 0.0;
                    LinearLayout.LayoutParams params;
                    try {
                        imgHeight = Double.valueOf(freshList.getImageHeight());
                        imgWidth = Double.valueOf(freshList.getImageWidth());
                    } catch (Exception e) {

                    }
                    try {
                        if (imgHeight != 0.0 && imgWidth != 0.0) {
                            int bTWidth = MyApp.instance.screenWidth;
                            double temp = (double) bTWidth;
                            int height = (int) (temp * imgHeight / imgWidth);
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            ivPhoto.setLayoutParams(params);
                        }
                    } catch (Exception e) {
                        e.toString();
                        CommonUtils.Toast("请求失败了");
                        return;
                    }

                    try {
                        GlideUtils.LoadGlide(ActionMarketFreshActivity.this, freshList.getImageUrl5(), ivPhoto);
                    } catch (Exception e) {
                        e.toString();
                        CommonUtils.Toast("请求失败了");
                        return;
                    }

                }
                try {
                    // The banner is shown only when `imageUrl5` is non-blank, whether or not its
                    // size could be applied.
                    if (StringUtils.isBlank(freshList.getImageUrl5())) {
                        ivPhoto.setVisibility(View.GONE);
                    } else {
                        ivPhoto.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.toString();
                    CommonUtils.Toast("请求失败了");
                    return;
                }

            } else {
                CommonUtils.Toast("请求失败");
            }
        } catch (Exception e) {
            e.toString();
            CommonUtils.Toast("请求失败了");
        }
    }

    /**
     * Posts the page number, stored latitude and longitude, activity id and
     * `marketActivityGoods=1`. The loading dialog is dismissed on either outcome. A failure
     * switches the empty view to type 7.
     */
    private void loadFreshList(int pageNumber, LoadDataStatus status) {
        if (pageNumber == 1) {
            sectionList.clear();
        }
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.ACTIVITY_GOODS_LIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", pageNumber + "");
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("activityId", activityId);
        map.put("marketActivityGoods", "1");
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        helpImp.setPostParams("requestmodel", map);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        Logger.info("ActionMarketActivity", "jinweidu:" + lat + "lng" + lng + "activityId:" + activityId);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int state, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                emptyLayout.setErrorType(7);
                super.onFail(state, msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                Logger.info("ActionMarketActivity", "special response-->:" + response);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Every successful response, including an empty one, refreshes the log fields and
                // requests both coupon lists before the goods are parsed.
                setUserLogData();
                loadDiscountCoupons(activityId);
                loadZhekouDiscount(activityId);
                parseFreshList(response);
            }
        });

    }

    /**
     * Adds one tab per group and flattens each market's goods into `foodList`, recording the tab
     * of every position and the first position of every tab. For example, a group of 3 goods
     * followed by a group of 2 maps positions 0–2 to tab 0 and 3–4 to tab 1, with first positions
     * {0:0, 1:3}.
     */
    private void buildTabs(List<BeanFreshList.ReturnListBean> returnList) {
        itemToTabMap = new HashMap<>();
        tabToFirstItemMap = new HashMap<>();
        int itemCount = 0;
        for (int i = 0; i < returnList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(returnList.get(i).getClassify()));
            List<BuyFoodList> objsList = returnList.get(i).getObjsList();
            for (int j = 0; j < objsList.size(); j++) {
                List<Food> goodsList = objsList.get(j).getGoods();
                // Only the first good of each market carries the market name. Each market's goods
                // list must therefore hold at least one item.
                goodsList.get(0).setMarket_name(objsList.get(j).getMarket_name());
                foodList.addAll(goodsList);
                for (int k = 0; k < goodsList.size(); k++) {
                    itemToTabMap.put(itemCount, i);
                    if (tabToFirstItemMap.get(i) == null) {
                        tabToFirstItemMap.put(i, itemCount);
                    }
                    itemCount++;
                }
            }
            // A group with no markets points its tab at the current position. If a later group has
            // goods, that group's first good overwrites the position-to-tab entry, and both tabs
            // scroll to the same row.
            if (objsList.size() == 0) {
                itemToTabMap.put(itemCount, i);
                tabToFirstItemMap.put(i, itemCount);
            }
        }

        // A sign other than null or "0" adds a final recommend tab. Its index is
        // `returnList.size()` and its first position is `foodList.size()`, just past the last
        // good. Paging is reset and page one is requested.
        if (freshList.getSign()!=null&&!freshList.getSign().equals("0")) {
            tabLayout.addTab(tabLayout.newTab().setText("精品推荐"));
            itemToTabMap.put(itemCount, returnList.size());
            tabToFirstItemMap.put(returnList.size(), itemCount);
            currentPage = 1;
            loadRecommendList(1);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // Scrolls only when the tab differs from `selectedTab`. The scroll listener
                    // sets `selectedTab` before it calls `select()`, so a selection caused by
                    // scrolling does not jump the list. A missing map entry throws on unboxing,
                    // and that exception is swallowed.
                    if (selectedTab != tab.getPosition()) {
                        layoutManager.scrollToPositionWithOffset(tabToFirstItemMap.get(tab.getPosition()), 0);
                        appBarLayout.setExpanded(false);
                    }
                    selectedTab = tab.getPosition();
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Creates the layout manager and the adapter over `foodList`. The scroll listener runs only
     * when the goods response had at least one group. When a scroll settles, it pages the
     * recommend list and syncs the selected tab.
     */
    private void setupRecyclerView(final List<BeanFreshList.ReturnListBean> returnList) {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MarketFreshAdapter(this, foodList, activityId);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (returnList.size() != 0) {

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (recommendList != null) {
                        if (isVisBottom(recyclerView)) {
                            // currentPage holds the last requested recommend page, so reaching
                            // the bottom asks for page currentPage+1. After
                            // the last page, currentPage is pushed past totalPages once, so the
                            // footer is added only a single time.
                            if (totalPages > currentPage) {
                                currentPage++;
                                loadRecommendList(currentPage);
                            } else if (totalPages == currentPage) {
                                currentPage++;
                                if (returnList.size() >= 1) {
                                    adapter.addFootView();
                                }
                            }
                        }
                    }
                    // Every position below `foodList.size()` has a `itemToTabMap` entry, so the
                    // lookup yields a tab here.
                    if (foodList.size() > firstVisibleItemPosition) {
                        selectedTab = itemToTabMap.get(firstVisibleItemPosition);
                        tabLayout.getTabAt(itemToTabMap.get(firstVisibleItemPosition)).select();
                    }
                    // Positions at or past `foodList.size()` are recommend rows or the footer, so
                    // the last tab is selected.
                    if (foodList.size() <= firstVisibleItemPosition) {
                        tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                    }
                }
            }
        });
    }

    /**
     * Last requested recommend page. It stays 0 until `buildTabs` sets it to 1.
     */
    private int currentPage = 0;
    /**
     * Page count from the latest recommend response. It starts at 1.
     */
    private int totalPages = 1;

    /**
     * Page one starts a new `recommendList`; later pages are appended to it by
     * `parseRecommendList`. A failure only dismisses the loading dialog.
     */
    private void loadRecommendList(int pageNumber) {
        if (pageNumber == 1) {
            recommendList = new ArrayList<>();
        }
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        String url = ApiUrls.ACTIVITY_RECOMMEND_LIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", pageNumber + "");
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("activityId", activityId);
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        helpImp.setPostParams("requestmodel", map);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        Logger.info("ActionMarketActivity", "jinweidu:" + lat + "lng" + lng + "activityId:" + activityId);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int state, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                parseRecommendList(response);
            }
        });
    }

    /**
     * Unlike the other requests, this one goes through `OkHttpManager` and sends the id under
     * `marketActivityId`. An error only dismisses the dialog. A response is parsed and passed to
     * `parseZhekouDiscount`.
     */
    private void loadZhekouDiscount(String activityId) {
        Map<String, Object> paramsZhekou = new HashMap<>();
        paramsZhekou.put("marketActivityId", activityId);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        OkHttpManager.getInstance(this).
                post(ApiUrls.ZHEKOU_DISCOUNT_LIST,
                        paramsZhekou,
                        new OkHttpManager.ResultCallback<String>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(String json) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                ZhekouDiscountListBean zhekouDiscountList = JSON.parseObject(json, ZhekouDiscountListBean.class);
                                parseZhekouDiscount(zhekouDiscountList);
                            }
                        });
    }

    List<ActionMarketSectionBean> sectionList = new ArrayList<>();
    private List<Map> templateMaps = new ArrayList<>();

    /**
     * Appends only when the goods response had at least one group. This is the same condition the
     * scroll listener uses before adding the footer.
     */
    private void showRecommend() {
        if (freshList.getReturnList().size() >= 1) {
            adapter.addRecommend(recommendList);
        }
    }

    /**
     * Called after every goods response and after each coupon claim by a logged-in user. Its
     * response rebuilds the whole coupon strip.
     */
    private void loadDiscountCoupons(String actId) {
        String url = ApiUrls.ACTIVITY_COUPON_LIST;
        HashMap<String, String> map = new HashMap<>();
        map.put("activityId", actId);
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        helpImp.setPostParams("requestmodel", map);
        final Dialog loadingDialog = CommonUtils.getLoading(this);

        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int state, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(state, msg);
            }

            @Override
            public void onSuccess(int code, String response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                parseDiscountCoupons(response);
            }
        });
    }

    /**
     * Starts at -1, so the first tab tap always scrolls. The tab listener and the scroll listener
     * both update it.
     */
    private int selectedTab = -1;

    /**
     * All goods across every group, in tab order. Its size marks the adapter position where
     * recommend rows begin.
     */
    List<Food> foodList = new ArrayList<>();

    /**
     * Builds one Zhekou card per entry, using the same wide-or-square size rule as the coupon
     * strip at 3 entries. Each card shows the `discountPercent` followed by 折. Status "1" makes
     * the card claimable and "0" shows it as received. Any other status leaves the inflated
     * background and label and adds no listener.
     */
    private void renderZhekouCoupons(ZhekouDiscountListBean zhekouDiscountList) {
        discountListLayout.removeAllViews();
        final int size = zhekouDiscountList.objs.size();
        for (final ZhekouDiscountListBean.ZhekouInfoBean info : zhekouDiscountList.objs) {
            View view;
            if (size < 3) {
                view = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
            }
            final LinearLayout bgLayout = view.findViewById(R.id.ll_bg);
            if (size < 3) {
                ViewGroup.LayoutParams params = bgLayout.getLayoutParams();
                params.width = ScreenUtils.get360RelWidth(165);
                params.height = ScreenUtils.get360RelHeight(68);
            } else {
                ViewGroup.LayoutParams params = bgLayout.getLayoutParams();
                params.width = ScreenUtils.get360RelWidth(105);
                params.height = ScreenUtils.get360RelHeight(105);
            }
            LinearLayout tuan = view.findViewById(R.id.ll_coupon_zhuanqu);
            tuan.setVisibility(View.VISIBLE);

            TextView tvDescription = view.findViewById(R.id.tv_description);
            final TextView tvGet = view.findViewById(R.id.tv_get);

            tvDescription.setText(info.discountPercent + "折");
            if (size < 3) {
                tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
            templateMaps.clear();
            if (info.status.equals("1")) {
                bgLayout.setBackgroundResource(R.drawable.coupon_shape_gradient);
                tvGet.setText("领取");
                bgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a logged-in user past the fast-click check sends a claim. The
                        // request carries the template id, the push client id (empty when null)
                        // and the activity id. Others are sent to login.
                        if (AppPreferences.getAppIsLogin()) {
                            if (!CommonUtils.isFastClick()) {
                                String url = ApiUrls.RECEIVE_ZHEKOU_DISCOUNT;
                                HashMap<String, String> map = new HashMap<>();
                                String clientId = PushManager.getInstance().getClientid(MyApp.getSingleInstance());
                                if (clientId == null) clientId = "";
                                map.put("templateId", info.templateId);
                                map.put("clientId", clientId);
                                map.put("activityId", activityId);
                                HttpHelpImp helpImp = new HttpHelpImp(context, url);
                                helpImp.setPostParams("requestmodel", map);
                                HttpManager.httpPost(helpImp, ActionMarketFreshActivity.this, new OkHttpListener() {
                                    @Override
                                    public void onFail(int state, String msg) {
                                        super.onFail(state, msg);
                                    }

                                    @Override
                                    public void onSuccess(int code, String response) {

                                        // A success reply turns this card grey with 已领取 in place,
                                        // without reloading the list. Malformed JSON is swallowed
                                        // and the card is left unchanged.
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String status = obj.getString("op_flag");
                                            if (status.equals("success")) {
                                                bgLayout.setBackgroundResource(R.color.c_time0113_D9D9D9);
                                                if (size < 3) {
                                                    tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                                }
                                                tvGet.setText("已领取");
                                            }

                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                        } else {
                            gotoLogin();
                        }
                    }
                });

            } else if (info.status.equals("0")) {
                bgLayout.setBackgroundResource(R.color.c_time0113_D9D9D9);
                tvGet.setText("已领取");
                if (size < 3) {
                    tvGet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5), CommonUtils.dip2px(16));
            discountListLayout.addView(view, lp);
        }
        // The one-shot scroll of 60px is registered only for more than 3 cards, and removes itself
        // after its first layout pass.
        if (size > 3) {
            discountScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (size > 3) {
                        discountScroll.smoothScrollTo(60, 0);
                    }
                    discountScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }
}
