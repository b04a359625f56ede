/*
 * Builds the home screen for the user's current area. It reads coordinates and the default address
 * from AppSession and sends one HTTP request per section: markets, banners, floor activities,
 * flash sales, featured foods, nearby stores and the version check. Each request gets a callback
 * object built with this fragment. The non-private methods that take response text or beans, such
 * as parseList, showActions, showFoods, showSeckill, updateMarketView, showAddressFive and
 * showVersion, are not called from inside this class; they draw results into the views. Paging of
 * the store list runs through currentPage, loadList and parseList, and the XScrollView drives it
 * by pull-to-refresh and load-more.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AddressListAdapter;
import com.pelrevio.www.adapter.GalleryMarketAdapter;
import com.pelrevio.www.adapter.StoreListAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.common.AppSession;
import com.pelrevio.www.bean.ActionFoodList;
import com.pelrevio.www.bean.ActionMarket;
import com.pelrevio.www.bean.ActionOne;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.DefaultAddress;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.TimeSpikeHomePageInfo;
import com.pelrevio.www.bean.Version;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.other.MessageActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.view.ActionView;
import com.pelrevio.www.view.AutoScrollViewPager;
import com.pelrevio.www.view.EndImageWithText;
import com.pelrevio.www.view.FoodActionView;
import com.pelrevio.www.view.SeckillEndView;
import com.pelrevio.www.view.SeckillView;
import com.pelrevio.www.view.dialog.AddressPopupView;
import com.pelrevio.www.view.dialog.VersionUpdateDialog;
import com.pelrevio.www.widget.CustomScrollView;
import com.pelrevio.www.widget.XScrollView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pull-to-refresh and load-more reach this fragment through onRefresh and onLoadMore. As a click
 * listener it is registered only on the chat icon in onCreateView; every other view gets its own
 * listener class.
 */
public class ChoseFrag extends BasicFragment implements View.OnClickListener, XScrollView.IXScrollViewListener {
    TextView boldTitle;// 今日特价下方的四个字,加粗用
    MyApp app;

    /**
     * One-based page of the store list. onRefresh and updateMarketView reset it to 1, onLoadMore
     * raises it before sending the request, and parseList compares it with the server's totalPage.
     */
    int currentPage = 1;
    private String scId = null;
    /**
     * refreshAll copies latitude and longitude from AppSession before any loader runs, because
     * every loader sends them.
     */
    private String latitude;
    private String longitude;
    /**
     * These hold the coordinates seen at the previous onResume. They stay null until the first
     * resume, so the first resume never triggers a reload.
     */
    private String lastLng;
    private String lastLat;

    CustomScrollView customScrollView;

    private ListView contentList; // 最近店铺列表
    private XScrollView refreshScrollView;// 刷新滚动控件
    AutoScrollViewPager autoScrollPager;// 广告

    private LinearLayout addressLayout;// 地址
    /* 地址选择 */
    GalleryMarketAdapter marketAdapter;
    private AddressListAdapter addressAdapter;
    /*
     * 市场列表
     */
    private Gallery marketGallery;
    /** 市场名称 */
    TextView selectedMarketName;
    /** 默认静心小区地址 */
    private TextView defaultAddressText;
    /* 各种介绍 */
    private EndImageWithText writeNameImage;
    private EndImageWithText fastServerImage;
    private EndImageWithText gameImage;
    private EndImageWithText traceFoodImage;
    /* 通知 */
    TextView noticeText;
    /*  banner 图 */
    private LinearLayout webviewLayout;
    /*  楼层活动列表容器 */
    private LinearLayout actionLayout;
    private ImageView leftImage;
    private ImageView rightImage;
    LinearLayout youpinLayout;
    LinearLayout youpinFoodLayout;
    ListView youpinListView;// 优品特价布局
    /* 分割线 */
    private View topView, typeView;
    /*  存放商品部分 存放快速下单下方的最后部分的列表容器 */
    private LinearLayout actionFoodLayout;
    LinearLayout seckillLayout;
    LinearLayout seckillContainer;

    /* 个人二维码 */
    private ImageView codeImage;

    LinearLayout starLayout;// 明星店铺
    TextView starShopText;// 明星底部文字
    ImageView starImage;// 明星图片

    View noServiceView;// 不再服务区
    /* 地址选择列表 */
    List<AddressFive> markets;
    /**
     * Rows of the store list. parseList clears and refills this same list object and then calls
     * notifyDataSetChanged.
     */
    List<Store> stores;
    private List<AddreInfo> addressList;
    private AddressPopupView addressPopup;
    /* 参数 */
    private String recommend;
    private String orderBy;
    /**
     * Market id placed in the store list URL. It is set only in updateMarketView. A null value is
     * joined into the URL as the text "null".
     */
    String marketId;
    //小区名字
    private String areaName;
    //小区id
    private String plotAreaId;

    private StoreListAdapter storeAdapter;

    /**
     * Puts the area id and name under the keys "AREAID" and "AREANAME", which onCreateView reads
     * back.
     */
    public static ChoseFrag newInstance(String id, String areaName) {
        ChoseFrag fragment = new ChoseFrag();
        Bundle args = new Bundle();
        args.putString("AREAID", id);
        args.putString("AREANAME", areaName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are optional, so both fields stay null when the fragment is created without
        // newInstance.
        if (getArguments() != null) {
            plotAreaId = getArguments().getString("AREAID");
            areaName = getArguments().getString("AREANAME");
        }
        View rootView = inflater.inflate(R.layout.fragment_chose, null);

        stores = new ArrayList<Store>();
        markets = new ArrayList<AddressFive>();
        addressAdapter = new AddressListAdapter(getActivity());
        app = (MyApp) getActivity().getApplication();
        refreshScrollView = (XScrollView) rootView.findViewById(R.id.scroll_view);// 滚动刷新区域
        defaultAddressText = (TextView) rootView.findViewById(R.id.tv_default_address);//头部例如，静心小区倒三角
        addressLayout = (LinearLayout) rootView.findViewById(R.id.line_address);//头部横线
        codeImage = (ImageView) rootView.findViewById(R.id.iv_chosefrag_code);//二维码
        boldTitle = (TextView) rootView.findViewById(R.id.tv_chosefrag_jiabiao);//加标
        noServiceView = rootView.findViewById(R.id.rl_chosefrag_buzaifuwuqu);//不再服务区
        boldTitle.getPaint().setFakeBoldText(true);//加粗
        topView = rootView.findViewById(R.id.line_top_view);//头部  用来背景白透
        // Most section views live in this second inflated layout, not in rootView. bindLayout
        // looks them up and hands the layout to refreshScrollView as its scrolling content, so
        // refreshScrollView has to be found before bindLayout runs.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.listview_item, null);
        rootView.findViewById(R.id.iv_chosefrag_liaotian).setOnClickListener(this);
        if (contentView != null) {
            bindLayout(contentView);//绑定
        }
        // Listeners are attached only after bindLayout has set contentList and the image views
        // they are attached to.
        bindListeners();//注册监听
        // Data loading starts only after all views are bound, since the results are drawn into
        // those views.
        refreshAll();
        checkVersion();
        return rootView;
    }

    //开屏也执行
    private void refreshAll() {

        latitude = AppSession.getLat();
        longitude = AppSession.getLng();
        applyDefaultAddress();//顶部地址
        loadMarkets();//超市列表
        loadBanners();//轮播
        loadActions();//接口
        loadActionMarkets();
        loadActionFoods();

        loadNearbyStores();
    }

    private void loadBanners() {
        // The params are key/value pairs; subjectType "0" is the only filter sent for the banner
        // list.
        HttpManager.httpPost2(getActivity(), ApiUrls.SUBJECT_LIST, "requestmodel", new String[][]{{"subjectType", "0"}}, new ChoseBannerCallback(this));
    }

    /** 获取附近店铺 */
    private void loadNearbyStores() {
        // Sends the coordinates read by the last refreshAll, not fresh values from AppSession.
        HttpManager.httpPost2(getActivity(), ApiUrls.NEARBY_STORES, "requestmodel",
                new String[][]{{"plotarea_lng", longitude}, {"plotarea_lat", latitude}}, new ChoseNearbyStoreCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkLogin also updates the login flag in AppSession as a side effect. The exposure
        // index is loaded on every start while a non-blank cookie is stored.
        String res = checkLogin();
        if (!StringUtils.isBlank(res)) {
            loadAppIndex();
        }
        LogUtils.i("ChoseFrag", "chose on start");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoScroll in onPause, so the banner scrolls only while the fragment is
        // in the foreground.
        autoScrollPager.startAutoScroll();// 广告开始滚动

        String longitudeC = AppSession.getLng();//经度
        String latitudeC = AppSession.getLat();//纬度

        // A reload needs both coordinates to differ from the last ones. For example, last (120.1,
        // 30.2) and now (120.1, 30.3) gives no refresh, because longitude did not change.
        if (lastLng != null && !lastLng.equals(longitudeC) && !lastLat.equals(latitudeC)) {//结果不一样
            refreshAll();
        }
        // The values are saved after the check, so the next resume is compared against this one.
        lastLng = longitudeC;
        lastLat = latitudeC;

    }

    /**
     * 应用默认地址
     */
    private void applyDefaultAddress() {
        // Refreshes the market list and the address header, and copies the contact details into
        // MyApp for other screens.
        DefaultAddress defaultAddress = AppSession.getDefaultAddress();
        String homeId = defaultAddress.getHomeId();
        plotAreaId = homeId;
        // This is where refreshAll starts the area market request.
        loadMarketsByArea(homeId);
        try {
            // Only the last space-separated part of the address is shown; for "A B C" the header
            // shows "C". An exception, for example from a missing address string, is caught and
            // leaves the header text as it was.
            String[] add = defaultAddress.getDefaultAddress().split(" ");
            LogUtils.i("ChoseFrag", "defaultAddress.getDefaultAddress()" + homeId);
            defaultAddressText.setText(add[add.length - 1]);
            LogUtils.i("ChoseFrag", "@@@@@tv_default_address" + add[add.length - 1]);
        } catch (Exception e) {
            e.toString();
        }
        String name = defaultAddress.getUserName();
        String phone = defaultAddress.getUserPhone();

        LogUtils.i("ChoseFrag", "name:phone:" + name + ":" + phone);
        // Name and phone are copied in both branches. hasDefaultAddress is true only when the user
        // name and the address id are both non-blank.
        if (!StringUtils.isBlank(name) && !StringUtils.isBlank(defaultAddress.getAddreId())) {
            app.userName = name;
            app.userPhone = phone;
            app.hasDefaultAddress = true;
        } else {
            app.userName = name;
            app.userPhone = phone;
            app.hasDefaultAddress = false;
        }
        app.addressId = defaultAddress.getAddreId();
        // Clearing the flag here means onActivityResult reloads only if the address changes again
        // after this point.
        AppSession.isChangeDefaultAddress(false);
    }

    /**
     * 检查是否登录
     */
    private String checkLogin() {
        // Returns the raw cookie; onStart treats any non-blank value as logged in.
        String cookie = AppSession.getAppCookie();
        LogUtils.i("ChoseFrag", "sd cookie:" + cookie);
        if (!StringUtils.isBlank(AppSession.getAppCookie())) {
            AppSession.setAppLogin(true);
        } else {
            AppSession.setAppLogin(false);
        }
        return cookie;
    }

    @Override
    public void onPause() {
        super.onPause();
        autoScrollPager.stopAutoScroll();
    }

    /**
     * @param layout 布局
     */
    private void bindLayout(LinearLayout layout) {

        // Every view below belongs to the inflated list layout passed in, not to the fragment
        // root.
        autoScrollPager = (AutoScrollViewPager) layout.findViewById(R.id.auto_viewpager);
        traceFoodImage = (EndImageWithText) layout.findViewById(R.id.image_trace_food);
        gameImage = (EndImageWithText) layout.findViewById(R.id.image_game);
        fastServerImage = (EndImageWithText) layout.findViewById(R.id.image_fast_server);
        writeNameImage = (EndImageWithText) layout.findViewById(R.id.image_write_name);
        typeView = layout.findViewById(R.id.line_type_view);//分割线
        noticeText = (TextView) layout.findViewById(R.id.tv_notice);
        webviewLayout = (LinearLayout) layout.findViewById(R.id.line_webview);//轮播
        youpinLayout = (LinearLayout) layout.findViewById(R.id.ll_chosefrag_youpin);
        actionLayout = (LinearLayout) layout.findViewById(R.id.line_action);
        actionFoodLayout = (LinearLayout) layout.findViewById(R.id.line_action_food);
        seckillLayout = (LinearLayout) layout.findViewById(R.id.seckill_line);
        seckillContainer = (LinearLayout) layout.findViewById(R.id.line_seckill);
        leftImage = (ImageView) layout.findViewById(R.id.image_left);
        rightImage = (ImageView) layout.findViewById(R.id.image_right);
        marketGallery = (Gallery) layout.findViewById(R.id.gallery);  //市
        selectedMarketName = (TextView) layout.findViewById(R.id.sected); //选中的市
        youpinFoodLayout = (LinearLayout) layout.findViewById(R.id.ll_youpin_food);
        youpinListView = (ListView) layout.findViewById(R.id.lv_youpin_singlefood);//优品特价
        // The lists inside the scroll view are made non-focusable.
        youpinListView.setFocusable(false);
        youpinListView.setFocusableInTouchMode(false);

        starLayout = (LinearLayout) layout.findViewById(R.id.ll_chosefrag_mingxing);//明星
        starShopText = (TextView) layout.findViewById(R.id.tv_chosefrag_mingxingdianpu);//明星底部文字
        starImage = (ImageView) layout.findViewById(R.id.iv_chosefrag_mingxingtupian);//明星底部图标

        // The four range views go into slots 0 to 3 in this order. updateMarketView shows or hides
        // all four together.
        fanweiViews[0] = layout.findViewById(R.id.ll_chosefrag_fanwei0);//根据位置来排序,注意
        fanweiViews[1] = layout.findViewById(R.id.ll_chosefrag_fanwei1);//根据位置来排序,注意
        fanweiViews[2] = layout.findViewById(R.id.rl_chosefrag_fanwei2);//根据位置来排序,注意
        fanweiViews[3] = layout.findViewById(R.id.rl_chosefrag_fanwei3);//根据位置来排序,注意
        /* 初始化参数,推荐为1 */
        recommend = "1";
        // The literal text "null" is not blank, so buildListParams sends it as the orderBy value.
        orderBy = "null";
        marketAdapter = new GalleryMarketAdapter(getActivity());
        marketAdapter.setList(markets);
        marketGallery.setAdapter(marketAdapter);
        contentList = (ListView) layout.findViewById(R.id.content_list); //最近店铺
        contentList.setFocusable(false);
        contentList.setFocusableInTouchMode(false);
        // The list sits inside a scroll view, so its height is set from its children here and
        // again after each data change in parseList.
        ViewUtils.setListViewHeightBasedOnChildren(contentList);
        refreshScrollView.setPullRefreshEnable(true);
        refreshScrollView.setPullLoadEnable(true);
        refreshScrollView.setAutoLoadEnable(true);
        refreshScrollView.setIXScrollViewListener(this);
        refreshScrollView.setFillViewport(true);
        // The inflated layout becomes the scroll content, which is why its views scroll together
        // with the refresh header and footer.
        refreshScrollView.setContentView(layout);
        storeAdapter = new StoreListAdapter(getActivity());
        storeAdapter.setList(stores);
        contentList.setAdapter(storeAdapter);
        ViewUtils.setListViewHeightBasedOnChildren(contentList);
        // With fling callbacks off, the selection listener fires only for the item the gallery
        // stops on, not for each item passed during a fling.
        marketGallery.setCallbackDuringFling(false);
        marketGallery.setOnItemSelectedListener(new ChoseMarketSelectedListener(this));
    }

    /** 注册监听 */
    private void bindListeners() {
        // The unread-count listener is registered only if a RongIM instance exists, and only for
        // private conversations.
        if (RongIM.getInstance() != null) {
            Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE};
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                    new ChoseUnreadCountListener(this), conversationTypes);
        }

        contentList.setOnItemClickListener(new ChoseStoreItemClickListener(this));

        addressLayout.setOnClickListener(new ChoseAddressClickListener(this));
        traceFoodImage.setOnClickListener(new ChoseTraceFoodClickListener(this));

        gameImage.setOnClickListener(new ChoseGameClickListener(this));
        fastServerImage.setOnClickListener(new ChoseFastServerClickListener(this));
        writeNameImage.setOnClickListener(new ChoseWriteNameClickListener(this));
        codeImage.setOnClickListener(new ChoseCodeClickListener(this));
    }

    /**
     * 跳到地址管理
     */
    final void goToAddress() {
        // Request code 100 is the one onActivityResult checks. The login screen is started without
        // expecting a result, so returning from it causes no reload.
        if (AppSession.getAppIsLogin()) {
            // go to address
            Intent intent = new Intent(getActivity(), MangeAddressActivity.class);
            intent.putExtra("from", "home");
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("from", "home");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; a reload happens only when AppSession reports that the default
        // address changed.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("ChoseFrag", "onActivityResult:" + resultCode);
        switch (requestCode) {
            case 100:
                boolean isChange = AppSession.getChangeDefaultAddress();
                if (isChange) {
                    refreshAll();
                }
                break;
            default:
                break;
        }
    }

    //加载超市列表
    private void loadMarkets() {
        // Sends the same coordinates as loadMarketsByArea but to the market list URL.
        String url = ApiUrls.MARKET_LIST;
        Map<String, String> map = new HashMap<String, String>();
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        helper.setPostParams("requestmodel", map);
        HttpManager.httpPost(helper, getActivity(), new ChoseMarketListCallback(this));
    }

    // 该地址就装商家的方法
    void loadList(int page, LoadDataStatus status) {

        // For marketId "7", plotAreaId "3" and page 1, the URL is STORE_LIST followed by
        // "?area_id=7&plotarea_id=3&orderBy=null&recommend=1&currentPager=1".
        String url = ApiUrls.STORE_LIST + "?area_id=" + marketId+ "&plotarea_id="+plotAreaId + buildListParams(page);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        Dialog loading = null;
        // While refreshing is true no loading dialog is created, and the callback receives null
        // instead.
        if (!refreshing) {
            loading = ViewUtils.getLoading(getActivity());
        }
        HttpManager.httpGet(helper, getActivity(), new ChoseStoreListCallback(this,loading,status));
    }

    /* 构造参数 */
    private String buildListParams(int page) {
        // Blank scId and orderBy values are left out. orderBy starts as the literal text "null",
        // which is not blank, so "&orderBy=null" is sent. Example: page 2 with no scId gives
        // "&orderBy=null&recommend=1&currentPager=2".
        StringBuffer sb = new StringBuffer("");
        if (!StringUtils.isBlank(scId)) {
            sb.append("&sc_id=").append(scId);
        }
        if (!StringUtils.isBlank(orderBy)) {
            sb.append("&orderBy=").append(orderBy);
        }
        sb.append("&recommend=").append(recommend);
        sb.append("&currentPager=" + page);
        return sb.toString();
    }

    /* 解析下载下来的列表 */
    void parseList(String result, LoadDataStatus status) {
        try {
            BeanList beanList = JSONObject.parseObject(result, BeanList.class);
            if (beanList.getOp_flag().equals("success")) {
                // A missing or non-numeric totalPage throws here and ends in the catch block,
                // which still stops the refresh animations.
                int totalPage = Integer.parseInt(beanList.getTotalPage());
                if (totalPage == 0) {
                    stores.clear();
                    noticeText.setVisibility(View.VISIBLE);
                    storeAdapter.notifyDataSetChanged();
                    ViewUtils.setListViewHeightBasedOnChildren(contentList);
                } else if (currentPage > Integer.parseInt(beanList.getTotalPage())) {
                    noticeText.setVisibility(View.GONE);
                    refreshScrollView.setFootState(3);
                } else {
                    noticeText.setVisibility(View.GONE);
                    List<Store> newStores = beanList.getList();
                    LogUtils.i("ChoseFrag", "list size:" + newStores.size());
                    refreshScrollView.setFootState(0);
                    // A refresh replaces the rows and a load-more appends them, so page 1 after a
                    // pull never duplicates the old rows.
                    if (status == LoadDataStatus.RESRESH) {
                        stores.clear();
                        stores.addAll(newStores);
                    } else {
                        stores.addAll(newStores);
                    }
                    ViewUtils.setListViewHeightBasedOnChildren(contentList);
                    storeAdapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not op_flag was "success", so the header and footer never stay in
            // the loading state after a response.
            stopRefreshing();
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
            e.toString();
            stopRefreshing();
        }
    }

    /**
     * 加载曝光店铺
     */
    private void loadAppIndex() {
        // Posts with no parameters; only onStart calls it, and only while a cookie is stored.
        String url = ApiUrls.APP_INDEX;
        HttpHelpImp helper = new HttpHelpImp(app, url);
        HttpManager.httpPost(helper, getActivity(), new ChoseAppIndexCallback(this));
    }

    /** 更新地址弹窗数据 */
    @SuppressWarnings("deprecation")
    void showAddressFive(AddressFive address) {
        // A null or empty list leaves addressList as it was. The new list is kept even when no
        // popup exists, but only an existing popup gets setData.
        if (address.getList() != null && address.getList().size() > 0) {
            addressList = address.getList();
            if (addressPopup != null) {
                LogUtils.i("ChoseFrag", "size:" + addressList.size());
                addressPopup.setData(addressList);
            }
        }
    }

    /*
     * 近加载滑动市场内容
     */
    private void loadMarketsByArea(String id) {
        String url = ApiUrls.AREA_MARKETS;
        Map<String, String> map = new HashMap<String, String>();
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        helper.setPostParams("requestmodel", map);
        // A loading dialog is always created for this request, even during pull-to-refresh, and it
        // is passed to the callback.
        Dialog loading = ViewUtils.getLoading(getActivity());
        HttpManager.httpPost(helper, getActivity(), new ChoseAreaMarketsCallback(this,loading));

    }

    final void updateMarketView() {
        // With no markets, the range views and the load-more footer are hidden and the
        // out-of-range specials are loaded. marketId then keeps its previous value for the request
        // below.
        if (markets == null || markets.size() == 0) {
            youpinFoodLayout.setVisibility(View.VISIBLE);//市场空列表时即优品特价布局的父级
            for (View fanweiView : fanweiViews) {
                fanweiView.setVisibility(View.GONE);
            }
            refreshScrollView.setFootGone();
            loadOutOfRange();// 本地特价

        } else {

            youpinFoodLayout.setVisibility(View.GONE);//市场空列表时即优品特价布局的父级
            for (View fanweiView : fanweiViews) {
                fanweiView.setVisibility(View.VISIBLE);
            }
            refreshScrollView.setFootVisible();
            /* 设置市场 */
            if (markets.size() > 1) {
                // With more than one market, the second entry is selected. For the list [hot, A,
                // B], marketId becomes A's id, the header shows A's name and the gallery moves to
                // position 1.
                marketId = markets.get(1).getMarket_id();
                marketAdapter.notifyDataSetChanged();
                selectedMarketName.setText(markets.get(1).getMarket_name());
                marketGallery.setSelection(1);
            } else {
                marketId = markets.get(0).getMarket_id();
                marketAdapter.notifyDataSetChanged();// 默认选中0,热门
            }
        }
        /* 加载各种列表 */
        currentPage = 1;
        loadList(currentPage, LoadDataStatus.RESRESH);
    }

    /** 排序市场 */
    List<AddressFive> sortMarkets(AddreInfo info) {
        // Builds a new list: type "2" entries first, then type "0" in their original order, then
        // type "1". Each type "2" entry is put at the front, so their order is reversed. For a:0,
        // b:2, c:0, d:1, e:2 the result is e, b, a, c, d. Entries of any other type are dropped.
        List<AddressFive> old = info.getMarkets();
        List<AddressFive> markets = new ArrayList<AddressFive>();
        for (int i = 0; i < old.size(); i++) {
            if (old.get(i).getMarket_type().equals("0")) {
                markets.add(old.get(i));
            }
            if (old.get(i).getMarket_type().equals("2")) {
                markets.add(0, old.get(i));
            }
        }
        for (int i = 0; i < old.size(); i++) {
            if (old.get(i).getMarket_type().equals("1")) {
                markets.add(old.get(i));
            }
        }
        return markets;
    }

    /** 停止刷新和加载更多 */
    final void stopRefreshing() {
        // Stops both animations, because this runs after both refresh and load-more responses, and
        // stamps the header with the current time.
        refreshScrollView.stopLoadMore();
        refreshScrollView.stopRefresh();
        refreshScrollView.setRefreshTime(ViewUtils.getTime());
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        String url = ApiUrls.CHECK_VERSION;
        HttpHelpImp helper = new HttpHelpImp(app, url);
        String version = ViewUtils.getCommitVersion();
        LogUtils.i("ChoseFrag", "current version-->" + version);
        Map<String, String> map = new HashMap<String, String>();
        // The server receives the platform and the version string from ViewUtils.getCommitVersion.
        map.put("os_flag", "android");
        map.put("app_version", version);
        helper.setPostParams("requestmodel", map);
        HttpManager.httpPost(helper, getActivity(), new ChoseVersionCallback(this));
    }

    /** 显示版本更新 */
    void showVersion(Version ver) {
        LogUtils.i("ChoseFrag", "version:" + ver.getVersion());
        // Whether a dialog actually appears is decided by VersionUpdateDialog.checkAndShow.
        VersionUpdateDialog.checkAndShow(getActivity(), ver);
    }

    /**
     * Set to true by onRefresh. While true, loadList and loadActionMarkets send their requests
     * without a loading dialog.
     */
    private boolean refreshing = false;

    @Override
    public void onRefresh() {
        // The flag must be set before refreshAll, because the loaders it calls read it.
        refreshing = true;
        LogUtils.i("ChoseFrag", "OnRefresh");
        //开屏也执行
        refreshAll();
        // Page 1 is requested with RESRESH, so the response replaces the rows instead of appending
        // to them.
        currentPage = 1;
        loadList(currentPage, LoadDataStatus.RESRESH);

    }

    @Override
    public void onLoadMore() {
        LogUtils.i("ChoseFrag", "OnLoadMore");
        // The page is raised before the request. When it passes totalPage, parseList shows the end
        // state, and currentPage keeps the raised value.
        currentPage = currentPage + 1;
        loadList(currentPage, LoadDataStatus.LOADMORE);
    }

    /**
     * Four range views, filled by bindLayout. The array is created when the fragment is
     * constructed, so it exists before onCreateView.
     */
    private View[] fanweiViews = new View[4];

    /**
     * 取得接口
     */
    private void loadActions() {
        String url = ApiUrls.ACTION_LIST;
        Map<String, String> map = new HashMap<String, String>();
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        helper.setPostParams("requestmodel", map);
        HttpManager.httpPost(helper, getActivity(), new ChoseActionCallback(this));
    }

    /**
     * 显示接口
     */
    final void showActions(String result) {
        ActionMarket action = JSONObject.parseObject(result, ActionMarket.class);
        // The container is cleared before the response is checked, so a failed response or a
        // closed activity also removes the old floor views.
        actionLayout.removeAllViews();
        if (action.getOp_flag().equals("success") && action.isOpen()) {
            ArrayList<ActionOne> actions = action.getList();
            if (actions.size() > 0) {
                for (int i = 0; i < actions.size(); i++) {
                    ActionOne action_one = actions.get(i);
                    ActionView view = new ActionView(getActivity());
                    view.initData(action_one);
                    // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height of
                    // ViewGroup.LayoutParams.
                    actionLayout.addView(view, -1, -2);
                }
            }
        }

    }

    // 加载限时抢购
    void loadActionMarkets() {
        String url = ApiUrls.ACTION_MARKET;
        Map<String, String> map = new HashMap<String, String>();
        // The area id is preferred; the coordinates are sent only when plotAreaId is blank.
        if (!StringUtils.isBlank(plotAreaId)) {
            map.put("plotarea_id", plotAreaId);
        } else {
            map.put("plotarea_lng", longitude);
            map.put("plotarea_lat", latitude);
        }
        LogUtils.i("ChoseFrag", "@@@@plotarea_id" + plotAreaId);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        helper.setPostParams("requestmodel", map);
        Dialog loading = null;
        if (!refreshing) {
            loading = ViewUtils.getLoading(getActivity());
        }
        HttpManager.httpPost(helper, getActivity(), new ChoseActionMarketCallback(this,loading));
    }

    // 加载 优品特色
    final void showFoods(String result) {
        ActionFoodList actionFoods = JSONObject.parseObject(result, ActionFoodList.class);
        // Unlike showActions, the old views are removed only on success, so a failed response
        // keeps the previous foods on screen.
        if (actionFoods.getOp_flag().equals("success")) {
            List<Food> objs = actionFoods.getObjs();
            actionFoodLayout.removeAllViews();
            if (objs.size() > 0) {
                for (int i = 0; i < objs.size(); i++) {
                    FoodActionView view = new FoodActionView(getActivity());
                    view.initData(objs.get(i));
                    actionFoodLayout.addView(view, -1, -2);
                }
            }
        }

    }

    /**
     * 取得商品首页 优品特服接口
     */
    final void loadActionFoods() {
        // Skips the request while the activity is finishing. A null activity does not stop the
        // request.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        String url = ApiUrls.ACTION_FOOD;
        Map<String, String> map = new HashMap<String, String>();
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        HttpHelpImp helper = new HttpHelpImp(app, url);
        helper.setPostParams("requestmodel", map);
        HttpManager.httpPost(helper, getActivity(), new ChoseActionFoodCallback(this));
    }

    /**
     * 显示秒杀
     */
    final void showSeckill(String result) {
        ActionFoodList actionFoods = JSONObject.parseObject(result, ActionFoodList.class);
        if (actionFoods.getOp_flag().equals("success")) {
            List<TimeSpikeHomePageInfo> timeSpikeHomePageInfos = actionFoods.getTimeSpikeHomePageInfo();
            seckillContainer.removeAllViews();
            // A null round list leaves the container empty, and the child count check below then
            // hides the section.
            if (timeSpikeHomePageInfos != null) {
                LogUtils.e("ChoseFrag", "timeSpikeHomePageInfos-->" + timeSpikeHomePageInfos);
                if (timeSpikeHomePageInfos.size() > 0) {
                    seckillLayout.setVisibility(View.VISIBLE);
                } else {
                    seckillLayout.setVisibility(View.GONE);
                }

                for (int i = 0; i < timeSpikeHomePageInfos.size(); i++) {
                    // Rounds with no goods add no view.
                    if (timeSpikeHomePageInfos.get(i).getGoodsList() == null
                            || timeSpikeHomePageInfos.get(i).getGoodsList().size() <= 0) {
                        continue;
                    }

                    // Start flags "0" and "1" get a live view with an end listener; any other flag
                    // gets the ended view, which has no listener.
                    if (timeSpikeHomePageInfos.get(i).getStartFlag().equals("0")
                            || timeSpikeHomePageInfos.get(i).getStartFlag().equals("1")) {
                        SeckillView view = new SeckillView(getActivity());
                        view.setEndListener(new ChoseSeckillEndListener(this)); // 秒杀活动结束后回调
                        view.initData(timeSpikeHomePageInfos.get(i));
                        seckillContainer.addView(view, -1, -2);
                    } else {
                        SeckillEndView view = new SeckillEndView(getActivity());
                        view.initData(timeSpikeHomePageInfos.get(i));
                        seckillContainer.addView(view, -1, -2);
                    }
                }
            }
            // The visibility is set again from the views actually added. For example, two rounds
            // that both have empty goods first make the section visible because the list size is
            // above 0, and then this hides it.
            if (seckillContainer.getChildCount() == 0) {
                seckillLayout.setVisibility(View.GONE);
            } else {
                seckillLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 超出配送范围
     */
    private void loadOutOfRange() {
        // Posts with no parameters; it is called only when the market list is empty.
        String url = ApiUrls.OUT_OF_RANGE;
        HttpManager.httpPost(new HttpHelpImp(app, url), getActivity(), new ChoseOutOfRangeCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // The chat icon opens messages when logged in, and the login screen otherwise.
            case R.id.iv_chosefrag_liaotian:
                if (AppSession.getAppIsLogin()) {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

        }
    }
}
