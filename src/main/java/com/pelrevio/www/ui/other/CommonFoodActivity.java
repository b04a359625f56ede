/*
 * Shows the detail page for one product. onResume posts the goods id, plus an optional activity
 * id, to the detail endpoint. The parsed FoodList then flows through bindFoodList into bindFood,
 * bindVarieties and bindGift, which fill the views that initView looks up once. The cart controls
 * in AddBuyView call onAddOne, onSubtractOne or onBuyNow. These change the shared buyCount field
 * first and then call the add-to-cart or delete endpoint, and the response handlers sync the
 * stored total, the local GoodsManager rows and an EventBus CountBean. User-behaviour events are
 * built in postUserMessage and either sent at once or queued, gated by flags that setUserLogData
 * reads from the stored log configuration.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.db2.GoodsManager;
import app.event.FlagModel;
import app.event.CountBean;
import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.CatchMessageDao;

import com.aitangba.swipeback.SwipeBackActivity;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.FoodImageAdapter;
import com.pelrevio.www.adapter.ViewPagerAdapter2;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddFoodBean;
import com.pelrevio.www.bean.CatchMessage;
import com.pelrevio.www.bean.Food1;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.TraceInfo;
import com.pelrevio.www.bean.UserBehaviorBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.ComparePrice;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.MarketUtils;
import com.pelrevio.www.utils.UnitUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.IndicatorViewpager;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.TopFoodBuyView;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.share.GoodsSharePopup;
import com.pelrevio.www.widget.MyListView;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.pelrevio.www.utils.Logger;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommonFoodActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Goods id of the product shown. It is sent as goods_id by httpData, matched against spec ids
     * in bindFood, and replaced when a spec tag is tapped so that the next request loads that
     * spec.
     */
    private String foodId;
    private MyApp app;
    private Food1 food;
    /**
     * Local count of this goods in the cart. It is set from the detail response, overwritten from
     * app.params in onResume and loadBuyCount, and changed before each cart request, because
     * httpSubmitCart sends its current value.
     */
    private int buyCount = 0;
    private GoodsSharePopup sharePopup;
    private IndicatorViewpager viewPager;
    private RelativeLayout rootLayout;
    /**
     * Written from the bottom buy view's height on each global layout pass registered in
     * setListener.
     */
    int bottomHeight; // 购物车高度
    /**
     * Screen dimensions from CommonUtils.getScressDisplay; only element 0 is used, to size the
     * photo pager.
     */
    private int[] screenSize;
    SpecTagAdapter specAdapter;
    ViewPagerAdapter2 pagerAdapter;
    private List<FoodList.VarietysBean> varieties;
    /**
     * Last detail response; used by the market link and the share popup.
     */
    private FoodList foodList;
    private TagFlowLayout specTagLayout;
    ScrollView scrollView;
    private String goodsId;
    private XHorizontalScrollView recommendScroll;
    private LinearLayout recommendContainer;
    private FrameLayout recommendTitle;
    private ImageView recommendPic;
    private TextView recommendName;
    private TextView recommendReason;
    private LinearLayout singleRecommendLayout;
    private TextView inventoryText;
    private TextView recommendMoreText;
    private LinearLayout recommendFootLayout;
    private TextView recommendFootText;
    private String storeId;
    private ImageView marketHeadImage;
    private TextView marketNameText;
    private TextView storeNameText;
    private TextView deliveryTimeText;
    private MutiCommodityLableView labelView;
    private TextView freshTag;
    private MyListView picList;
    FoodImageAdapter goodsPicAdapter;
    private TextView discountText;
    private TextView originPriceText;
    private TextView priceYuan;
    private TextView priceCents;
    private LinearLayout originPriceLayout;
    private TextView soldText;
    private LinearLayout traceLayout;
    private TextView bazaarText;
    private String shopName;
    public String fromCart = "";
    public String showShop = "";
    private AddBuyView addBuyView;
    private TextView comparePriceText;
    private TopFoodBuyView bottomBuyView;
    /**
     * While true, httpData shows a loading dialog. Each path that leaves for another screen
     * (compare price, shop, login, cart button, phone) sets it to false, so the refetch that
     * onResume starts on return runs without the dialog; nothing here sets it back to true.
     */
    private boolean skipRefresh = true;
    /**
     * Cart row id taken from the detail response or from a successful add; deleteFromCart sends it
     * to remove the row.
     */
    private String goodsCartId;
    /**
     * Owned by the activity and handed to goodsPicAdapter once in initView; bindFood refills it in
     * place, so the same adapter sees the new items after notifyDataSetChanged.
     */
    public List<Food1.GoodsGraphic> graphics = new ArrayList<>();
    /**
     * Refers to the spec list inside the current Food1, not a copy, so trimming it in bindFood
     * changes that list too.
     */
    private List<Food1.ManySpecification> specifications;
    /**
     * Index in specifications of the spec whose id equals foodId; it keeps its previous value
     * (initially 0) when no spec matches.
     */
    private int selectedSpecIndex = 0;
    private View shipLayout;
    private TextView shipText;
    private TextView foodNameText;
    private TextView describeText;
    private TextView commonFoodText;
    private int[] windowLocation;
    private ImageView giftPic;
    private TextView giftNameText;
    /**
     * From the "zhuanqu" extra; when true, bindFood shows only the spec that matches foodId
     * instead of all specs.
     */
    private boolean fromSpecial = false;
    private TextView examineText;
    /**
     * Optional activity id from the intent; added to the detail, add and delete requests only when
     * not blank.
     */
    private String activityId;
    /**
     * Filled by setUserLogData; pageCode is fixed to "goodsDetail" there.
     */
    public String pageName = "";
    public String pageCode = "";
    /**
     * 是否需要对该页面上传打点日志
     */
    public boolean needUpload = false;
    /**
     * 是否需要及时上传行为日志
     */
    public boolean atOnce = false;
    private ImageView iv_invitation_image;
    /**
     * Parses the stored log JSON only to check that its identifier list is non-empty. The lookup
     * itself walks app.userBehavior.allidentifer and returns the name of the first entry whose
     * identifier equals pageCode. It returns "NA" when nothing matches, when the matched name is
     * empty, or on any exception, such as a null parse result or a null pageCode.
     */
    public String getPageName(String pageCode) {
        String pageName = "NA";
        try {
            UserBehaviorBean pageNameList = JSON.parseObject(AppPreferences.getUserLogInfo(), UserBehaviorBean.class);
            if (pageNameList.allidentifer != null && pageNameList.allidentifer.size() > 0) {
                for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                    String tempPageName = app.userBehavior.allidentifer.get(i).name;
                    String tempPageCode = app.userBehavior.allidentifer.get(i).identifer;
                    if (pageCode.equals(tempPageCode)) {
                        // A match with an empty name still ends the search, returning "NA" rather
                        // than checking later entries.
                        return !StringUtils.isEmpty(tempPageName) ? tempPageName : pageName;
                    }
                }
            }
            return pageName;
        } catch (Exception e) {
            return pageName;
        }
    }


    /**
     * Posts the detail request for the current foodId; it is called from onResume and again after
     * each spec tag tap. The loading dialog exists only while skipRefresh is true. Both callbacks
     * dismiss it; onError leaves the views as they were, while onResponse rebinds the whole page.
     */
    public void httpData() {
        Dialog dialog = null;
        if (skipRefresh) {
            dialog = CommonUtils.getLoading(this);
        }
        // The anonymous callback can only capture an effectively final local, hence this copy of
        // the possibly-null dialog.
        final Dialog finalDialog = dialog;
        Map<String, Object> para = new HashMap<>();
        para.put("goods_id", foodId);
        // Blank or null activity ids are left out of the request entirely.
        if (!StringUtils.isBlank(activityId)) {
            para.put("activityId", activityId);
        }
        OkHttpManager.getInstance(this).post(ApiUrls.goodsDetailUrl, para, new OkHttpManager.ResultCallback<FoodList>() {

            @Override
            public void onError(Call call, Exception e) {
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }

            @Override
            public void onResponse(FoodList response) {
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
                // Every successful response goes through bindFoodList, which binds the page only
                // when op_flag is "success".
                bindFoodList(response);
            }
        });
    }

    /**
     * Image views for the photo pager; created empty in initView and rebuilt in bindFood whenever
     * the response has photos.
     */
    private List<View> photoViews;

    /**
     * Sets the layout, reads the intent extras and looks up every view field. It must run before
     * setListener and before onResume's first httpData, since both use the fields found here.
     * Registration with EventBus here is undone in onDestroy.
     */
    public void initView() {
        setContentView(R.layout.activity_common_food);
        // From here on, onEvent(CountBean) receives every CountBean posted, including the ones
        // this activity posts from updateBuyCount.
        EventBus.getDefault().register(this);
        fromCart = getIntent().getStringExtra("fromCart");
        getIntent().getStringExtra("shopfromfood");
        shopName = getIntent().getStringExtra("shopName");
        storeId = getIntent().getStringExtra("storeId");
        foodId = getIntent().getStringExtra("foodId");
        getIntent().getStringExtra("fromfrag");
        showShop = getIntent().getStringExtra("showshop");
        activityId = getIntent().getStringExtra("activity_id");
        // Defaults to false when the extra is absent.
        fromSpecial = getIntent().getBooleanExtra("zhuanqu", false);
        String userId = AppPreferences.getUserId();

        photoViews = new ArrayList<>();
        scrollView = findViewById(R.id.scroll_view);
        iv_invitation_image=findViewById(R.id.iv_invitation_goods_image);
        // Opens the invitation share screen; bindFoodList decides whether this image is visible at
        // all.
        iv_invitation_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonFoodActivity.this, ShareWeiX.class);
                intent.putExtra("advertUrl", ApiUrls.invitationAdvertUrl);
                intent.putExtra("needAddParam", "false");
                startActivity(intent);
            }
        });
        viewPager = this.findViewById(R.id.auto_viewpager);
        picList = findViewById(R.id.list_goods_details_pic);
        foodNameText = findViewById(R.id.tv_food_name);
        specTagLayout = findViewById(R.id.id_flowlayout_common_food);
        this.describeText = (TextView) findViewById(R.id.tv_discibe);
        inventoryText = findViewById(R.id.tv_number);
        priceYuan = findViewById(R.id.tv_current_price_one);
        priceCents = findViewById(R.id.tv_current_price_two);
        originPriceText = findViewById(R.id.tv_food_origin_price);
        discountText = findViewById(R.id.tv_discout);
        traceLayout = findViewById(R.id.ll_zhuisu);
        originPriceLayout = findViewById(R.id.ll_yuanjia);
        soldText = findViewById(R.id.tv_much_number);
        comparePriceText = findViewById(R.id.compare_price);
        bottomBuyView = findViewById(R.id.bottom_buy_view);
        bottomBuyView.showShop(true);
        bottomBuyView.showBasket(false);
        rootLayout = this.findViewById(R.id.rl_all);
        recommendScroll = findViewById(R.id.horizongtal_scrollview_recommend);
        recommendContainer = findViewById(R.id.ll_common_recommend);
        recommendTitle = findViewById(R.id.frame_recommend_title);
        recommendFootText = findViewById(R.id.tv_hscroll_foot);
        recommendFootLayout = findViewById(R.id.ll_hscroll_foot);
        singleRecommendLayout = findViewById(R.id.ll_common_recommend_one);
        recommendPic = findViewById(R.id.iv_comment_pic);
        recommendName = findViewById(R.id.tv_menufood_shouye_name);
        recommendReason = findViewById(R.id.tv_menufood_shouye_reason);
        recommendMoreText = findViewById(R.id.tv_comment_recommend);
        freshTag = (TextView) findViewById(R.id.tv_food_explain);
        labelView = (MutiCommodityLableView) findViewById(R.id.mv_food_label);
        marketNameText = (TextView) findViewById(R.id.iv_food_name);
        marketHeadImage = (ImageView) findViewById(R.id.iv_food_head);
        storeNameText = (TextView) findViewById(R.id.iv_food_shop);
        deliveryTimeText = (TextView) findViewById(R.id.tv_food_time);
        addBuyView = (AddBuyView) findViewById(R.id.abv_food_buy);
        shipText = (TextView) findViewById(R.id.tv_food_ship);
        bazaarText = (TextView) findViewById(R.id.tv_food_bazaar);
        shipLayout = findViewById(R.id.view_common_food);
        commonFoodText=(TextView) findViewById(R.id.tv_common_food);
        giftPic = findViewById(R.id.iv_food_gift_pic);
        giftNameText = findViewById(R.id.tv_food_gift_name);
        examineText = (TextView) findViewById(R.id.tv_common_examine);
        screenSize = CommonUtils.getScressDisplay(this);
        // Pager height is 0.75 of screenSize[0], cast to int, so a value of 1080 gives 810 pixels.
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenSize[0] * 0.75));
        viewPager.setLayoutParams(viewPagerParams);
        goodsPicAdapter = new FoodImageAdapter(this);
        goodsPicAdapter.setList(graphics);
        picList.setAdapter(goodsPicAdapter);
        int allBuyCount = Integer.parseInt(AppPreferences.getBuyCount());
        // Starts the cart control at a count of 0; the real count is applied later by onResume and
        // bindFoodList.
        addBuyView.init(foodId, 0);
    }


    /**
     * Same lookup as getPageName, but returns the atonce flag of the first entry whose identifier
     * equals pageCode. It returns false when nothing matches or on any exception.
     */
    public boolean isAtOnce(String pageCode) {
        try {
            UserBehaviorBean pageNameList = JSON.parseObject(AppPreferences.getUserLogInfo(), UserBehaviorBean.class);
            if (pageNameList.allidentifer != null && pageNameList.allidentifer.size() > 0) {
                for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                    boolean atOnce = app.userBehavior.allidentifer.get(i).atonce;
                    String tempPageCode = app.userBehavior.allidentifer.get(i).identifer;
                    if (pageCode.equals(tempPageCode)) {
                        return atOnce;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the expiryStatus of the first entry in app.userBehavior.allidentifer whose
     * identifier equals pageCode. It returns false at once when no log configuration is stored.
     * Unlike the two lookups above it has no try/catch, so an exception from parsing or from a
     * null list reaches the caller.
     */
    public boolean isNeedUpLoadUserLog(String pageCode) {
        String userLog = AppPreferences.getUserLogInfo();
        if (StringUtils.isEmpty(userLog)) {
            return false;
        }
        UserBehaviorBean pageNameList = JSON.parseObject(userLog, UserBehaviorBean.class);
        List<UserBehaviorBean.PageBean> list = pageNameList.allidentifer;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < app.userBehavior.allidentifer.size(); i++) {
                boolean expiryStatus = app.userBehavior.allidentifer.get(i).expiryStatus;
                String tempPageCode = app.userBehavior.allidentifer.get(i).identifer;
                if (pageCode.equals(tempPageCode)) {
                    return expiryStatus;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the compare-price, trace-link and phone views; setListener and bindFood register
     * this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.compare_price:
                    // 比价
                    Intent intent = new Intent(this, ComparePrice.class);
                    intent.putExtra("goodId", foodId);
                    // Cleared before leaving so that the refetch on return runs without the
                    // loading dialog.
                    skipRefresh = false;
                    startActivity(intent);
                    break;
                case R.id.tv_common_examine:  //查看追溯信息
                    // The trace page address is the trace URL followed directly by the self trace
                    // code. bindFood attaches this listener only when at least one of the two is
                    // non-empty.
                    String shiAnTraceURL = food.getShiAnTraceURL();
                    String tcmSelfTraceCode = food.getTcmSelfTraceCode();
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", shiAnTraceURL + tcmSelfTraceCode)
                            .putExtra("title", "追溯信息"));
                    break;
                case R.id.iv_food_phone:
                    // Nothing happens before the first detail response has set food.
                    if (food == null) return;
                    skipRefresh = false;
                    // skipRefresh is already false at this point even when there is no phone
                    // number to show.
                    if (TextUtils.isEmpty(food.getStore_phone())) return;
                    // The dialog shows the store phone number. Confirming fires ACTION_DIAL, which
                    // opens the dialer with the number filled in rather than placing the call.
                    new OkCancelDialog(this, food.getStore_phone(), null, "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                        @Override
                        public void clickOk() {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + food.getStore_phone());
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void clickcancle() {

                        }
                    });
                    break;

            }
        }
    }

    /**
     * The app singleton is fetched first because the log lookups in setUserLogData read
     * app.userBehavior. initView runs before setListener because the listeners attach to views
     * that initView finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getSingleInstance();
        initView();
        setListener();
        setUserLogData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the EventBus registration made in initView.
        AnalyticsUtils.onDestroy("商品详情");
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted CountBean to this method by its onEvent name. It logs a
     * display event for the current goods and reloads the cart control's data.
     */
    public void onEvent(CountBean countBean) {
        postUserMessage(atOnce, needUpload, pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_display, app.userBehavior.display, food.getGoods_id(), food.getGoods_id());
        Logger.e(pageCode + UserBehaviorBeanGlobal.UserBehavior_display);
        addBuyView.initData();
    }

    /**
     * Refetches the detail on every resume, so returning from the cart, login, shop or compare
     * screens re-syncs the page. After starting the request, it applies any count cached in
     * app.params for foodId. For example, "0" written by deleteFromCart switches the control to
     * the basket button. The asynchronous response later overrides buyCount again from goodsCount.
     */
    @Override
    protected void onResume() {
        super.onResume();
        httpData();
        Log.e("===========", "数据开始刷新了");
        addBuyView.loginRefresh();
        MyApp app = MyApp.getSingleInstance();
        String count = app.params.get(foodId);
        if (count != null && !count.equals("")) {
            // A cached value that is not numeric throws NumberFormatException here.
            buyCount = Integer.parseInt(count);
            addBuyView.setCount("" + buyCount);
            if (buyCount == 0) {
                addBuyView.setTvBuyBasket(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.onDestroy("商品详情");
    }

    /**
     * Recomputes the buy view's top and the root layout's window position each time focus changes,
     * so the stored location follows layout changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        bottomBuyView.getBuyTop();
        windowLocation = new int[2];
        rootLayout.getLocationInWindow(windowLocation);
    }

    /**
     * 上传用户行为日志
     *
     * @param atOnce     是否需要实时上传
     * @param pageCode
     * @param pageName
     * @param eventCode
     * @param eventName
     * @param eventValue
     * @param pageContent
     */
    public void postUserMessage(boolean atOnce, boolean needUpload, String pageCode, String pageName, String eventCode, String eventName,
                                String eventValue, String pageContent) {
        // Callers pass either the activity-level flags from setUserLogData or flags looked up for
        // a single event code; with needUpload false, nothing is recorded.
        if (!needUpload) {
            return;
        }
        CatchMessageDao catchMessageDao = new CatchMessageDao(app);
        CatchMessage message = new CatchMessage();
        //设备环境
        message.setAppointedType(Build.MODEL);
        message.setAppointedId(TCAgent.getDeviceId(app));
        message.setAppVersion(app.getAppVersion());
        message.setBrand(Build.BRAND);
        message.setClientName("Android-buyer");
        message.setCpu(Build.CPU_ABI);
        message.setG_x(String.valueOf(app.accelX));
        message.setG_y(String.valueOf(app.accelY));
        message.setG_z(String.valueOf(app.accelZ));
        message.setInternetEnvironment(app.getNetwork());
        message.setD_lng(AppPreferences.getLastLng());
        message.setD_lat(AppPreferences.getLastLat());
        message.setSim(app.simCard);
        message.setChannel(MyApp.getAppMetaData(MyApp.getSingleInstance(), "TD_CHANNEL_ID"));
        // This epoch-millisecond timestamp is replaced below by the formatted one, so the stored
        // value is the formatted local time.
        message.setTimestamp(String.valueOf(System.currentTimeMillis()));
        message.setUserName(AppPreferences.getPhone());
        // The user name falls back to "NA" when no phone is stored or when the app is not logged
        // in, even if a phone is stored.
        if (StringUtils.isEmpty(AppPreferences.getPhone())) {
            message.setUserName("NA");
        }
        if (!AppPreferences.getAppIsLogin()) {
            message.setUserName("NA");
        }

        message.setOsVersion(Build.VERSION.RELEASE);
        message.setScreenWidth(app.screenWidth + "");
        message.setScreenHeight(app.screenHeight + "");
        message.setOsVersion(Build.VERSION.RELEASE);
        // The pattern writes milliseconds as "SS", which pads to at least two digits: 5 ms prints
        // "05" and 123 ms prints "123".
        message.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(new Date()) + "");
        //过滤空，非必传字段
        pageCode = StringUtils.isEmpty(pageCode) ? "NA" : pageCode;
        pageName = StringUtils.isEmpty(pageName) ? "NA" : pageName;
        eventCode = StringUtils.isEmpty(eventCode) ? "NA" : eventCode;
        eventName = StringUtils.isEmpty(eventName) ? "NA" : eventName;
        eventValue = StringUtils.isEmpty(eventValue) ? "NA" : eventValue;
        pageContent = StringUtils.isEmpty(pageContent) ? "NA" : pageContent;
        message.setPageCode(pageCode);
        message.setPageName(pageName);
        message.setEventCode(eventCode);
        message.setEventName(eventName);
        message.setEventValue(eventValue);
        message.setPageContent(pageContent);
        // Real-time events are sent immediately; all others are first saved through
        // CatchMessageDao, and then httpCollectPoint is asked to send the queued batch.
        if (atOnce) {
            app.httpCollectPointAtOnce(message);   //实时上传
        } else {
            catchMessageDao.addGood(message);  //添加到数据库
            app.httpCollectPoint(); //分组上传
        }
    }

    /**
     * Wires the click handlers for the compare-price and phone views, the layout listener, the
     * market link and the bottom buy bar, then the cart control through setBuyViewListener.
     */
    public void setListener() {
        comparePriceText.setOnClickListener(this);
        findViewById(R.id.iv_food_phone).setOnClickListener(this);
        // This listener is never removed, so it runs on every layout pass of the scroll view's
        // tree.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int bottomViewHeight = bottomBuyView.getHeight();
                bottomHeight = bottomViewHeight;
            }
        });

        bazaarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the market id and goods id from the most recent detail response.
                MarketUtils.initMarket(CommonFoodActivity.this, foodList.getMarket_id(), food.getGoods_id(),"");
            }
        });
        //上下按钮跳转
        bottomBuyView.setOnBuyListener(new TopFoodBuyView.OnFoodBuyListener() {
            @Override
            public void buyOk() {
                skipRefresh = false;
                if ("showshop".equals(showShop)) {
                    if ("fromCart".equals(fromCart)) {
                        // Posted before finish, so subscribers receive the message while this
                        // screen is still closing.
                        EventBus.getDefault().post(new FlagModel()); //传递消息
                        finish();
                    } else {
                        CommonUtils.judgeUserStateWithLetter(CommonFoodActivity.this, MyApp.isDetail);
                    }
                } else {
                    if ("fromCart".equals(fromCart)) {
                        finish();
                    } else {
                        CommonUtils.judgeUserStateWithLetter(CommonFoodActivity.this, MyApp.isDetail);
                    }
                }
            }

            @Override
            public void goToActivity() {
                skipRefresh = false;
                Intent intent = new Intent(CommonFoodActivity.this, ShopActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void showSharePop() {
                if (food != null) {
                    if (food.getGoods_id()!=null||!TextUtils.isEmpty(food.getGoods_id())) {
                        CommonFoodActivity.this.postUserMessage(atOnce,
                                needUpload, pageCode, pageName, "goodsShare", "商品详情页分享", food.getGoods_id(), food.getGoods_id());
                    }
                    final View v = new View(CommonFoodActivity.this);
                    Logger.e(pageCode);
                    v.setBackgroundDrawable(new ColorDrawable(0x70000000));
                    if (!CommonUtils.isFastClick()) {
                        if (sharePopup == null) {
                            sharePopup = new GoodsSharePopup(CommonFoodActivity.this, foodList, v, null, false);
                            sharePopup.show(addBuyView.getRootView());
                        } else {
                            sharePopup.show(addBuyView.getRootView());
                        }
                    }
                }
            }
        });
        setBuyViewListener();
    }

    /**
     * 页面内部数据上传
     */
    public void setUserLogData() {
        pageCode = "goodsDetail";
        needUpload = isNeedUpLoadUserLog(pageCode);
        atOnce = isAtOnce(pageCode);
        pageName=getPageName(pageCode);
    }

    /**
     * Binds the goods itself: name, store, delivery fee, image list, specs, inventory, price,
     * photo pager and trace rows. bindFoodList calls it only when op_flag is "success" and inside
     * its try, so an exception here stops the remaining steps silently.
     */
    private void bindFood(FoodList response) {
        // 获取商品的基本信息
        food = response.getGoods();
        foodNameText.setText(food.getGoods_name());
        // This replaces the store id from the intent, so the shop button opens the store of the
        // goods actually loaded.
        storeId = food.getStore_id();
        int size = food.getStoreLabel().size();
        storeNameText.setText(food.getStore_name());
        // A null ship price hides the fee row. Otherwise the price is compared as a BigDecimal,
        // where compareTo ignores scale: "0.00" counts as zero and shows the free-delivery text,
        // while "5" shows the base-fee text followed by the amount. A non-numeric string throws
        // and ends binding.
        if (food.getShip_price() == null) {
            shipLayout.setVisibility(View.GONE);
        }else{
            BigDecimal bd = new BigDecimal(food.getShip_price());
            int a = bd.compareTo(BigDecimal.ZERO);
            if(a == 0){
                shipText.setText("免配送费");
                shipLayout.setVisibility(View.VISIBLE);
            }else{
                shipText.setText("基础配送费"+food.getShip_price() + "元");
                shipLayout.setVisibility(View.VISIBLE);
            }
        }

        List<Food1.GoodsGraphic> goodsGraphic = food.goodsGraphic;
        // The image list is replaced only when the server sends images; otherwise the previous
        // images stay.
        if (goodsGraphic != null && goodsGraphic.size() > 0) {
            graphics.clear();
            graphics.addAll(food.goodsGraphic);
            goodsPicAdapter.notifyDataSetChanged();
            // Posted so that the scroll happens after the list has laid out its new rows,
            // returning the page to the top.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.scrollTo(scrollView.getScrollX(), 0);
                }
            });
        }
        specifications = food.manySpecifications;
        //将服务器返回的规格
        List<Food1.ManySpecification> selectedSpecList = new ArrayList<>();
        if (specifications != null && specifications.size() > 0) {
            // Finds the first spec whose fgoods_id equals foodId. For example, with spec ids [A,
            // B, C] and foodId B, index 1 is kept. When nothing matches, selectedSpecList stays
            // empty.
            for (int i = 0; i < specifications.size(); i++) {
                Food1.ManySpecification temp = specifications.get(i);
                if (foodId.equals(temp.fgoods_id)) {
                    selectedSpecList.add(specifications.get(i));
                    selectedSpecIndex = i;
                    break;
                }
            }
            if (fromSpecial) {
                // Trims the shared list down to the matched spec, so a single tag is shown and
                // selected at index 0. When nothing matched, the list becomes empty.
                specifications.clear();
                specifications.addAll(selectedSpecList);
                specAdapter = new SpecTagAdapter(specifications);
                specTagLayout.setAdapter(specAdapter);
                specAdapter.setSelectedList(0);
            } else {
                specAdapter = new SpecTagAdapter(specifications);
                specTagLayout.setAdapter(specAdapter);
                // Shows every spec and highlights the one matching foodId.
                specAdapter.setSelectedList(selectedSpecIndex);
            }
        }
        // With a single spec or none, tags are not clickable. Details without a spec list are
        // treated the same way.
        if (specifications != null && specifications.size() > 1) {
            // A tap takes the tapped spec's id as the new foodId, logs a spec-switch event under
            // that event code's own flags, and refetches. The response then rebinds the whole
            // page, including this tag list.
            specTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if(specifications != null && specifications.size() > 0){
                        foodId = specifications.get(position).fgoods_id;
                        selectedSpecIndex = position;
                        postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_specSwitch),
                                isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_specSwitch), pageCode, pageName,
                                UserBehaviorBeanGlobal.UserBehavior_specSwitch, app.userBehavior.specSwitch, foodId, foodId);
                        // start to request data for specified foodId
                        httpData();
                    }
                    // Returning true consumes the tap.
                    return true;
                }
            });
        } else {
            specTagLayout.setClickable(false);
        }
        if (!StringUtils.isBlank(food.getGoods_standard_description())) {
            describeText.setVisibility(View.GONE);
        } else {
            describeText.setVisibility(View.GONE);
        }
        // The count is formatted through UnitUtils.getUnitCount before the label is prepended.
        inventoryText.setText("库存" + UnitUtils.getUnitCount(food.getGoods_inventory()));// 显示商品库存

        // Splits the price at the dot into large and small parts: "12.50" shows "12." and "50",
        // while "12" shows "12" with empty cents.
        if (food.getGoods_store_price().contains(".")) {
            priceYuan.setText(food.getGoods_store_price().split("\\.")[0] + ".");
            priceCents.setText(food.getGoods_store_price().split("\\.")[1]);
        } else {
            priceYuan.setText(food.getGoods_store_price());
            priceCents.setText("");
        }
        // The adapter is created once and reused across rebinds. It is always pointed at the
        // shared photoViews list, which is refilled below before notifyDataSetChanged.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter2(this);
        }
        pagerAdapter.setList(photoViews);
        List<String> photos = food.getGoods_photos();
        // Pager views are rebuilt only when photos are present. Each view's content description
        // holds its photo URL.
        if (photos != null && photos.size() > 0) {
            photoViews.clear();
            for (int i = 0; i < photos.size(); i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setContentDescription(photos.get(i));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadLocationImage(this, iv, photos.get(i));
                photoViews.add(iv);
            }
        }
        viewPager.setIvAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // 获取商品的追溯信息
        TraceInfo local_trace_info = food.getTrace_info();
        if (StringUtils.isEmpty(local_trace_info.provenance) && StringUtils.isEmpty(local_trace_info.linshouzhongduan) && StringUtils.isEmpty(local_trace_info.getTraceCode())
                && StringUtils.isEmpty(local_trace_info.tuzaichang) && StringUtils.isEmpty(local_trace_info.shangyoupifashichang) && StringUtils.isEmpty(local_trace_info.upstreamSupplierName) && StringUtils.isEmpty(local_trace_info.shangyoujidi)) {
            traceLayout.setVisibility(View.GONE);
        } else {
            traceLayout.setVisibility(View.VISIBLE);
        }

        // 查看追溯信息

        if (StringUtils.isEmpty(food.getShiAnTraceURL())&&StringUtils.isEmpty(food.getTcmSelfTraceCode())){
            examineText.setVisibility(View.GONE);
            commonFoodText.setVisibility(View.GONE);
        }else {
            examineText.setVisibility(View.VISIBLE);
            commonFoodText.setVisibility(View.GONE);
            examineText.setOnClickListener(this);
        }
        // trace_type "0" uses a short layout of origin, upstream market name and upstream
        // supplier. Any other value, including null, uses the longer set of rows. Both layouts
        // reuse the same row views with different labels; for example, the first row holds the
        // origin in one case and the upstream base in the other.
        if("0".equals(local_trace_info.trace_type)){
            findViewById(R.id.tv_foodactivity_swbzsm).setVisibility(View.GONE);
            if(!StringUtils.isBlank(local_trace_info.provenance)){
                findViewById(R.id.ll_foodactivity_candi).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_candi)).setText("产地");
                ((TextView)findViewById(R.id.tv_foodactivity_candi)).setText(local_trace_info.provenance);
            }
            if(!StringUtils.isBlank(local_trace_info.getUp_stream_name())){
                findViewById(R.id.ll_foodactivity_tuzaichang).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_tuzaichang)).setText("上游批发市场");
                ((TextView)findViewById(R.id.tv_foodactivity_tuzaichang)).setText(local_trace_info.getUp_stream_name());
            }
            if(!StringUtils.isBlank(local_trace_info.upstreamSupplierName)){
                findViewById(R.id.ll_foodactivity_sypfsc).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_sypfsc)).setText("上游供应商");
                ((TextView)findViewById(R.id.tv_foodactivity_sypfsc)).setText(local_trace_info.upstreamSupplierName);
            }
        }else{
            // The traceCode row is hidden when the code is blank.
            if(!StringUtils.isBlank(local_trace_info.traceCode)){
                findViewById(R.id.tv_foodactivity_swbzsm).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_foodactivity_swbzsm)).setText("商务部追溯码     "+local_trace_info.traceCode);
            }else{
                findViewById(R.id.tv_foodactivity_swbzsm).setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(local_trace_info.shangyoujidi)){
                findViewById(R.id.ll_foodactivity_candi).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_candi)).setText("上游基地");
                ((TextView)findViewById(R.id.tv_foodactivity_candi)).setText(local_trace_info.shangyoujidi);
            }
            if(!StringUtils.isBlank(local_trace_info.tuzaichang)){
                findViewById(R.id.ll_foodactivity_tuzaichang).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_tuzaichang)).setText("屠宰场");
                ((TextView)findViewById(R.id.tv_foodactivity_tuzaichang)).setText(local_trace_info.tuzaichang);
            }
            if(!StringUtils.isBlank(local_trace_info.shangyoupifashichang)){
                findViewById(R.id.ll_foodactivity_sypfsc).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_sypfsc)).setText("上游批发市场");
                ((TextView)findViewById(R.id.tv_foodactivity_sypfsc)).setText(local_trace_info.shangyoupifashichang);
            }
            if(!StringUtils.isBlank(local_trace_info.shangyougonghuoshang)){
                findViewById(R.id.ll_foodactivity_sygys).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_sygys)).setText("上游供货商");
                ((TextView)findViewById(R.id.tv_foodactivity_sygys)).setText(local_trace_info.shangyougonghuoshang);
            }
            if(!StringUtils.isBlank(local_trace_info.linshouzhongduan)){
                findViewById(R.id.linshouzhongduan).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_lingsouzongduan)).setText("零售终端");
                ((TextView)findViewById(R.id.tv_foodactivity_lingsouzongduan)).setText(local_trace_info.linshouzhongduan);
            }
            if(!StringUtils.isBlank(local_trace_info.shanghumingcheng)){
                findViewById(R.id.ll_shanghumingcheng).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_shanghumingcheng)).setText(local_trace_info.shanghumingcheng);
            }
        }

        class ShopLoginClickListener_1 implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getAppIsLogin()) {   // 登录成功
                    if (!StringUtils.isBlank(response.rongCloudUserInfo.rongCloudUserId)) {
                        String shopHeadUrl = "";
                        if (food.getGoods_photos().size() > 0) {
                            shopHeadUrl = food.getGoods_photos().get(0);
                        }
                        ShopActivity.lastStoreId = food.getStore_id();
                        ShopActivity.lastAreaId = "";
                        ShopActivity.lastShopName = food.getStore_name();
                    } else {
                        CommonUtils.Toast("商家账号获取失败");
                    }
                } else {  // 跳转到登陆界面
                    skipRefresh = false;
                    startActivity(new Intent(CommonFoodActivity.this, LoginActivity.class));
                }
            }
        }

        new ShopLoginClickListener_1();
    }


    /**
     * Binds the parts of the response outside the goods itself: invitation image, market header,
     * tags, fresh badge, related dishes and cart count. The goods, sold count and gift sections
     * follow only when op_flag is "success". The whole body sits in one try, so any exception
     * skips the remaining steps without a message.
     */
    private void bindFoodList(FoodList response) {
        try {
            foodList = response;
            // The invitation image is shown only for a non-empty address and is hidden otherwise.
            if(response.invitation_goods_image!=null &&!TextUtils.isEmpty(response.invitation_goods_image)){
                if(response.invitation_goods_image.length()>0){
                    Glide.with(CommonFoodActivity.this).load(response.invitation_goods_image).into(iv_invitation_image);
                    iv_invitation_image.setVisibility(View.VISIBLE);
                }else{
                    iv_invitation_image.setVisibility(View.GONE);
                }
            }else{
                iv_invitation_image.setVisibility(View.GONE);
            }
            Log.e("==============", "getMarket_id():" + response.getMarket_id());
            // The cart control needs the market id for the store the goods belongs to.
            addBuyView.setAreaId(response.getMarket_id());
            goodsCartId = response.goods_cart_id;
            goodsId = response.getGoodsId();
            varieties = response.getVarietys();
            // A null or empty tag list hides the label row.
            if (response.getTagList() == null || response.getTagList().size() == 0) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setList(response.getTagList());
                labelView.initView();
            }
            if (response.getIsFresh().equals("1")) {
                freshTag.setVisibility(View.VISIBLE);
            } else {
                freshTag.setVisibility(View.GONE);
            }
            marketNameText.setText(response.getMarket_name());
            // The delivery time is shown in minutes: a value of "30" gives "30" followed by the
            // minutes suffix.
            deliveryTimeText.setText(response.getMarketTime() + "分钟送达");
            GlideUtils.loadLocationImage(this, marketHeadImage, response.getMarketUrl());
            // The related-dish section is filled only when the list is non-empty.
            if (varieties != null && varieties.size() > 0) {
                bindVarieties();
            }
            // 如果本身在购物车数量不为空&&不为0，那么就显示在详情界面
            if (StringUtils.isBlank(response.goodsCount) || Integer.parseInt(response.goodsCount) <= 0) {
                buyCount = 0;
                addBuyView.setTvBuyBasket(true);   //获取购物车的状态
            } else {
                buyCount = Integer.parseInt(response.goodsCount);
                addBuyView.setTvBuyBasket(false);   //获取购物车的状态
            }
            addBuyView.setCount(buyCount + "");      //将商品的数量显示在ShopCar上
            // The header fields above are bound whatever the flag says. On failure, the server's
            // info is shown, or a fixed fallback text when info is empty.
            if (response.getOp_flag().equals("success")) {
                Logger.i("FoodActivity", "@@@@@" + response.getGoods().getGoods_id());
                soldText.setText("已售" + UnitUtils.getUnitCount(response.getGoods().getGoods_salenum()));
                bindFood(response);
                bindGift();
            } else {
                CommonUtils.Toast(TextUtils.isEmpty(response.getInfo()) ? "请求失败" : response.getInfo());
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Shows the related-dish title and clears earlier cards, so each refetch on resume does not
     * duplicate them. It then picks the single-card layout for exactly one variety and the
     * scrolling list for more than one.
     */
    private void bindVarieties() {
        recommendTitle.setVisibility(View.VISIBLE);
        recommendScroll.setFlag("CommonFood", goodsId, "", "");
        recommendContainer.removeAllViews();
        recommendTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuFilter();
            }
        });
        if (varieties.size() == 1) {
            bindSingleVariety();
        } else {
            bindRecommendList();
        }
    }

    /**
     * Fills the single-card layout from varieties.get(0). Tapping the card opens that variety's
     * detail, while the "more" text opens the filter screen; both log a dish event.
     */
    private void bindSingleVariety() {
        singleRecommendLayout.setVisibility(View.VISIBLE);
        recommendScroll.setVisibility(View.GONE);
        recommendMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenuFilter();
            }
        });
        singleRecommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonFoodActivity.this, MenuFoodDeailsActivity.class)
                        .putExtra("varietyId", varieties.get(0).getVarietyId())
                        .putExtra("varietyName", varieties.get(0).getVarietyName());
                startActivity(intent);
                reportDishView();
            }
        });
        GlideUtils.LoadGlideBitmap(CommonFoodActivity.this, varieties.get(0).getPhoto(),
                recommendPic);
        recommendName.setText(varieties.get(0).getVarietyName());
        recommendReason.setText(varieties.get(0).getReason());
    }

    /**
     * Inflates one card per variety into the horizontal list. The final index captured in each
     * pass makes each card's click open its own variety.
     */
    private void bindRecommendList() {
        singleRecommendLayout.setVisibility(View.GONE);
        recommendScroll.setVisibility(View.VISIBLE);
        for (int i = 0; i < varieties.size(); i++) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(
                    R.layout.menufood_shouye_view, null);
            final int index = i;
            ImageView image = (ImageView) view
                    .findViewById(R.id.iv_menufood_shouye);
            GlideUtils.LoadGlideBitmap(this, varieties.get(i).getPhoto(), image);
            TextView name = (TextView) view
                    .findViewById(R.id.tv_menufood_shouye_name);
            name.setText(varieties.get(i).getVarietyName());

            TextView reason = (TextView) view
                    .findViewById(R.id.tv_menufood_shouye_reason);
            reason.setText(varieties.get(i).getReason());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommonFoodActivity.this, MenuFoodDeailsActivity.class)
                            .putExtra("varietyId", varieties.get(index).getVarietyId())
                            .putExtra("varietyName", varieties.get(index).getVarietyName());
                    startActivity(intent);
                    reportDishView();
                }
            });
            recommendContainer.addView(view);
        }
        if (recommendContainer.getChildCount() == 1) {
            Logger.e(" tv_hscroll_foot gone");
            recommendFootText.setVisibility(View.GONE);
            recommendFootLayout.setVisibility(View.GONE);
            recommendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenuFilter();
                }
            });
        } else {
            // Shows the footer beside the cards.
            recommendFootText.setVisibility(View.VISIBLE);
            recommendFootLayout.setVisibility(View.VISIBLE);
        }
        recommendScroll.setFootView();
    }

    /**
     * Opens the filter screen for the goodsId from the last detail response, then logs a dish
     * event.
     */
    private void openMenuFilter() {
        Intent intent = new Intent(CommonFoodActivity.this, MenuFoodFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        intent.putExtras(bundle);
        startActivity(intent);
        reportDishView();
    }

    /**
     * The flags come from the "goodsdish" entry, but the event is recorded under this page's code
     * and name. Its empty value and content become "NA" in postUserMessage.
     */
    private void reportDishView() {
        boolean needUpload=isNeedUpLoadUserLog("goodsdish");
        String userBehaviorKey = MyApp.getSingleInstance().userBehavior.goodsdish;
        postUserMessage(isAtOnce("goodsdish"), needUpload, pageCode, pageName,
                UserBehaviorBeanGlobal.UserBehavior_goodsdish, userBehaviorKey, "", "");
    }

    /**
     * Chooses one of three modes. An intent with gift_key 1 shows a free gift, which is how the
     * gift link below opens this screen. A goods with gifts shows a link to its gift. Otherwise
     * the plain layout is restored.
     */
    private void bindGift() {
        if (getIntent().getIntExtra("gift_key", 0) == 1) {
            giftPic.setVisibility(View.VISIBLE);
            giftPic.setImageResource(R.drawable.buy_zengpin);
            giftNameText.setVisibility(View.GONE);
            inventoryText.setVisibility(View.GONE);
            soldText.setVisibility(View.GONE);
            comparePriceText.setVisibility(View.GONE);
            bottomBuyView.showShare(false);
            // Gift mode replaces the bound price with 0.00 and shows the normal price struck
            // through in the original-price row.
            priceYuan.setText("0.");
            priceCents.setText("00");
            originPriceLayout.setVisibility(View.VISIBLE);
            discountText.setText("   赠   ");
            originPriceText.setText("¥" + food.getGoods_price());
            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces all paint flags, so this second call is the one that takes effect,
            // giving anti-aliased struck-through text.
            originPriceText.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // Gift mode hides the cart control, so a gift cannot be added from here.
            addBuyView.setVisibility(View.GONE);
        } else if (food.getGifts() != null) {
            final Gifts gift = food.getGifts();
            giftPic.setVisibility(View.VISIBLE);
            giftPic.setImageResource(R.drawable.buy_zengda);
            giftNameText.setVisibility(View.VISIBLE);
            inventoryText.setVisibility(View.VISIBLE);
            soldText.setVisibility(View.VISIBLE);
            comparePriceText.setVisibility(View.VISIBLE);
            bottomBuyView.showShare(true);
            giftNameText.setText(gift.getGoods_name() + "  " + gift.getStandard_description());
            // A status of "0" opens the gift's own detail in this same activity, with zhuanqu so
            // that only its matching spec shows and gift_key 1 for gift mode. Any other status
            // shows a sold-out toast.
            giftNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gift.getStatus().equals("0")) {
                        Intent intent = new Intent(CommonFoodActivity.this, CommonFoodActivity.class);
                        intent.putExtra("foodId", gift.getId());
                        intent.putExtra("zhuanqu", true);
                        intent.putExtra("gift_key", 1);
                        startActivity(intent);
                    } else {
                        CommonUtils.Toast("赠品已抢完");
                    }
                }
            });
        } else {
            // Restores the normal visibility of the stats, compare and share views.
            giftPic.setVisibility(View.GONE);
            giftNameText.setVisibility(View.GONE);
            inventoryText.setVisibility(View.VISIBLE);
            soldText.setVisibility(View.VISIBLE);
            comparePriceText.setVisibility(View.VISIBLE);
            bottomBuyView.showShare(true);
        }
    }

    /**
     * Sends the already adjusted buyCount as goods_count, so callers must change buyCount first.
     * For example, with a count of 2, tapping add raises it to 3 and sends "3". The parameters are
     * wrapped under "requestmodel". A loading dialog always shows and is dismissed in both
     * callbacks, and onFail then falls back to the listener's base handling.
     */
    private void httpSubmitCart(final Food1 food, final String action) {
        if (food == null) return;
        Map<String, String> para = new HashMap<>();
        para.put("goods_id", food.getGoods_id());
        para.put("goods_count", buyCount + "");
        //是否参加了限时限量活动
        if (!StringUtils.isBlank(activityId)) {
            para.put("activityId", activityId);
        }

        String url = ApiUrls.addCartUrl;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", para);
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {

            public void onSuccess(int op_code, String response) {
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                handleCartResponse(response, action);
            }

            public void onFail(int op_code, String reason) {
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                super.onFail(op_code, reason);
            }
        });
    }

    /**
     * On success, it stores the returned cart id and changes the stored total by the action: +1
     * for "add", -1 for "sub", and +1 for any other action (such as "firstAdd"), which also leaves
     * basket mode. It then writes the local row and refreshes the shown count. Parse errors are
     * printed and otherwise ignored.
     */
    private void handleCartResponse(String response, String action) {
        try {
            AddFoodBean addFoodBean = JSON.parseObject(response, AddFoodBean.class);
            if ("success".equals(addFoodBean.op_flag)) {
                // 获取增加购物车信息返回的购物车ID，方便删除使用
                goodsCartId = addFoodBean.obj.goods_cart_id;
                if ("add".equals(action)) {
                    updateBuyCount(1);
                    WxConvTracker.getInstance(this).addShoppingTrolley();
                } else if ("sub".equals(action)) {
                    updateBuyCount(-1);

                    // After a decrement that reaches zero, the control returns to the basket
                    // button.
                    if (buyCount == 0) {
                        addBuyView.setTvBuyBasket(true);
                    }
                } else {
                    updateBuyCount(1);
                    addBuyView.setTvBuyBasket(false);
                    WxConvTracker.getInstance(this).addShoppingTrolley();
                }
                GoodsManager manager = new GoodsManager(this);
                // The local row is keyed by user id and foodId; its last flag is "false" when the
                // count is zero and "true" otherwise.
                if (buyCount == 0) {
                    manager.updateFood(new Good(AppPreferences.getUserId(), foodId, buyCount, "false"));
                } else {
                    manager.updateFood(new Good(AppPreferences.getUserId(), foodId, buyCount, "true"));
                }
                addBuyView.setCount(buyCount + "");
                HashMap<String, String> map = new HashMap<>();
                map.put("商品id", foodId);
                AnalyticsUtils.onEvent("普通商品加入菜篮子", "商品详情", map);
            } else {
                // Failure shows the server's info and lowers buyCount unless it is already 0,
                // which undoes the increment made by onAddOne or onBuyNow.
                CommonUtils.Toast(addFoodBean.info);
                if (buyCount != 0) {
                    buyCount--;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the delta to the stored total count and posts a CountBean. This activity's own onEvent
     * receives it, logging a display event and reloading the cart control.
     */
    public void updateBuyCount(int add) {
        AppPreferences.updateBuyCount(add);
        EventBus.getDefault().post(new CountBean());
    }

    /**
     * Used when the count drops to zero; it removes the row identified by goodsCartId. Any
     * onSuccess callback counts as a completed removal, since the response is only logged. That
     * callback caches "0" for foodId in app.params, lowers the stored total, deletes the local row
     * and shows the basket button.
     */
    private void deleteFromCart(final Food1 food) {
        String url = ApiUrls.deleteCartUrl;
        Map<String, String> requestModels = new HashMap<>();
        requestModels.put("goods_cart_id", goodsCartId);
        //是否参加了限时限量活动
        if (!StringUtils.isBlank(activityId)) {
            requestModels.put("activityId", activityId);
        }
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", requestModels);
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {

            public void onSuccess(int op_code, String response) {
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                MyApp app = MyApp.getSingleInstance();
                // Caching "0" makes the next onResume or loadBuyCount read a count of zero for
                // this goods.
                app.params.put(foodId, "0");
                Logger.i("FoodActivity", "delete response-->" + response);
                updateBuyCount(-1);
                GoodsManager manager = new GoodsManager(CommonFoodActivity.this);
                Good good = new Good(AppPreferences.getUserId(), food.getGoods_id());
                manager.deleteGoodDb(good);
                addBuyView.setTvBuyBasket(true);
            }

            public void onFail(int op_code, String reason) {
                Logger.i("FoodActivity", "delete response-->" + reason);
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                super.onFail(op_code, reason);
            }
        });
    }

    /**
     * Logs the add event, then raises buyCount before submitting, so the request carries the new
     * count.
     */
    private void onAddOne() {
        postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add),
                pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_add, app.userBehavior.add, food.getGoods_id(), "");
        buyCount++;
        httpSubmitCart(food, "add");
    }

    /**
     * Each cart action first reloads buyCount from app.params, so a count cached there for foodId
     * replaces the local field before it is changed.
     */
    private void setBuyViewListener() {
        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {

            @Override
            public void buyAdd() {
                loadBuyCount();
                onAddOne();
            }

            @Override
            public void buyBasket() {
                loadBuyCount();
                onBuyNow();
            }

            @Override
            public void buySubtract() {
                loadBuyCount();
                onSubtractOne();
            }
        });
    }

    /**
     * Does nothing at zero. Otherwise it decrements, and a count that reaches zero deletes the
     * cart row instead of submitting a zero count. For example, 1 becomes 0 and triggers delete,
     * while 3 becomes 2 and sends "2". It uses the activity-level atOnce flag with the reduce
     * event's own upload flag.
     */
    private void onSubtractOne() {
        if (buyCount == 0) return;
        postUserMessage(atOnce, isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce),
                pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_reduce, app.userBehavior.reduce, food.getGoods_id(), "");
        buyCount--;
        if (buyCount == 0) {
            deleteFromCart(food);
        } else {
            httpSubmitCart(food, "sub");
        }
    }

    /**
     * Leaves buyCount unchanged when app.params has no entry, or an empty one, for foodId. A
     * non-numeric entry throws NumberFormatException.
     */
    private void loadBuyCount() {
        MyApp app = MyApp.getSingleInstance();
        String count = app.params.get(foodId);
        if (count != null && !count.equals("")) {
            buyCount = Integer.parseInt(count);
        }
    }

    /**
     * Acts only for the first add, when buyCount is 0, sending "firstAdd" with a count of 1. When
     * not logged in and StringUtils.isNegOne accepts the stored touristId, it opens the login
     * screen instead. Otherwise the visitor is treated like a logged-in user.
     */
    private void onBuyNow() {
        if (AppPreferences.getAppIsLogin()) {
            if (buyCount == 0) {
                postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce),
                        pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, app.userBehavior.buyAtOnce, food!=null?food.getGoods_id():"", "");
                buyCount++;
                httpSubmitCart(food, "firstAdd");
            }
        } else {
            if (StringUtils.isNegOne(AppPreferences.getValueByKey("touristId"))) {   //1.跳转到登陆界面
                skipRefresh = false;
                startActivity(new Intent(this, LoginActivity.class));
            } else { //代表已经登陆
                if (buyCount == 0) {
                    postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce), isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_buyAtOnce),
                            pageCode, pageName, UserBehaviorBeanGlobal.UserBehavior_buyAtOnce, app.userBehavior.buyAtOnce, food!=null?food.getGoods_id():"", "");
                    buyCount++;
                    httpSubmitCart(food, "firstAdd");
                }
            }
        }
    }

    /**
     * Renders each spec as a TextView inflated from textview_tag and shows its description.
     * TagFlowLayout handles selection and taps, which bindFood wires up.
     */
    class SpecTagAdapter extends TagAdapter<Food1.ManySpecification> {

        public SpecTagAdapter(List<Food1.ManySpecification> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Food1.ManySpecification data) {
            TextView tv = (TextView) View.inflate(CommonFoodActivity.this, R.layout.textview_tag, null);
            tv.setText(data.description);
            return tv;
        }
    }
}
