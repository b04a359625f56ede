/*
 * Builds the home screen as a fragment. The screen is a pull-to-refresh frame around a
 * RecyclerView driven by a vlayout DelegateAdapter that holds the banner, the quality-market card
 * and the SPU entry grid. Below it sits an XScrollView whose content comes from a second inflated
 * layout with the flash-sale strip, activity zone, star store, combo strip, news block and daily
 * fresh list. loadAllData fires independent HTTP POSTs keyed on a stored latitude and longitude,
 * and each success callback parses JSON with fastjson and toggles its own section; a few sections
 * read flags or visibility that other callbacks set. Reloads come from the pull handler, the
 * XScrollView callback, EventBus events and a location change seen in onResume, and the
 * daily-fresh callback is what ends a refresh.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.BannerPagerAdapter;
import com.pelrevio.www.adapter.HomeFoodAdapter;
import com.pelrevio.www.adapter.delegate.SimpleDelegateAdapter;
import com.pelrevio.www.adapter.delegate.SimpleViewHolder;
import com.pelrevio.www.adapter.layoutManager.NoScrollGridLayoutManager;
import com.pelrevio.www.adapter.layoutManager.SpuEntryAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionFoodList;
import com.pelrevio.www.bean.ActivityMarketBean;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.CaibaNewsBean;
import com.pelrevio.www.bean.CheckQualityMarketBean;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.bean.MenuFoodShouYeBean;
import com.pelrevio.www.bean.MiaoShaFoodShouYeBean;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.NewPersonBean;
import com.pelrevio.www.bean.SingleSuperGoods;
import com.pelrevio.www.bean.StarStoreBean;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppConfig;
import com.pelrevio.www.event.BuyCountEvent;
import com.pelrevio.www.event.ReloadHomeEvent;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.CaibaActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.food.YouPinActivity;
import com.pelrevio.www.ui.home.GoodGoodsMarketActivity;
import com.pelrevio.www.ui.home.MipcaActivityCapture;
import com.pelrevio.www.ui.home.QianDaoActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.me.HuoDongDuihuanActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LogUtil;
import com.pelrevio.www.utils.CouponDialog;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtil;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.view.ActionView;
import com.pelrevio.www.view.AutoScrollViewPager;
import com.pelrevio.www.view.CardsLayout;
import com.pelrevio.www.view.DragFloatActionButton;
import com.pelrevio.www.view.MarqueeTextView;
import com.pelrevio.www.view.MiaoshaFoodView;
import com.pelrevio.www.view.PtrHTFrameLayout;
import com.pelrevio.www.view.TimerTextView;
import com.pelrevio.www.view.YouPinSingleView;
import com.pelrevio.www.view.dialog.AddressDialog;
import com.pelrevio.www.view.dialog.NewGiftDialog;
import com.pelrevio.www.view.dialog.UpdateDialog;
import com.pelrevio.www.widget.RefreshHead;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.pelrevio.www.widget.XScrollView;
import com.ypy.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 首页界面
 */
@Deprecated
public class HomeFrag extends BasicFragment implements View.OnClickListener, XScrollView.IXScrollViewListener {

    // -------------------------常量定义-------------------------
    private static final int BANNER_INTERVAL = 5000;

    // -------------------------小区相关-------------------------
    private String communityId;

    // -------------------------Banner相关-------------------------
    private AutoScrollViewPager bannerPager;
    private LinearLayout bannerDots;
    private FrameLayout bannerContainer;
    /**
     * Drawable ids swapped onto the banner dot views: buildBannerDots paints every dot with
     * dotNormalRes and the first with dotSelectedRes, and the page listener repaints them the same
     * way on each page change.
     */
    private int dotSelectedRes = R.drawable.oval_fff;
    private int dotNormalRes = R.drawable.oval_666;

    // -------------------------SPU入口相关-------------------------
    private RecyclerView spuRecycler;
    /**
     * Built in onCreateView over the spuEntries list, which showSpuEntries refills in place and
     * passes back through setNewData, so the adapter and the field keep pointing at one list.
     */
    private SpuEntryAdapter spuAdapter;

    // -------------------------星店相关-------------------------
    private LinearLayout starStoreLayout;
    private CardsLayout starStoreCards;
    /**
     * Divider above the star store. showActivityMarket shows it when activity rows exist and hides
     * it otherwise; showStarStore hides it when the flash-sale header is gone and the activity
     * container is empty at the moment its response arrives.
     */
    private View starLineView;
    private View peicanView;

    // -------------------------活动专区相关-------------------------
    private LinearLayout actionContainer;

    // -------------------------优鲜菜市相关-------------------------
    private LinearLayout qualityMarketLayout;
    private ImageView qualityMarketImage;
    /**
     * Single-row sub-adapter whose item count, switched between 0 and 1 with setmCount by
     * httpQualityMarket, decides whether the quality-market card occupies a row in the main
     * recycler at all.
     */
    private SimpleDelegateAdapter qualityMarketHolder;

    // -------------------------每日新鲜相关-------------------------
    private LinearLayout freshEmptyLayout;
    private TextView freshTitle;
    private RecyclerView freshRecycler;
    /**
     * Created in applyLayout over freshFoods; showDayFresh mutates that list and then notifies
     * this adapter, so the list must be changed in place and never reassigned.
     */
    HomeFoodAdapter freshAdapter;
    /**
     * Backing list shared with freshAdapter; cleared and refilled by each successful daily-fresh
     * response.
     */
    private List<Food> freshFoods = new ArrayList<>();
    // -------------------------优品相关-------------------------
    private LinearLayout singleFoodLayout;
    private LinearLayout youPinLayout;

    // -------------------------菜吧资讯相关-------------------------
    LinearLayout caibaLayout;
    private TextView zixunTitle1;
    private TextView zixunTitle2;
    private ImageView zixunImage1;
    private ImageView zixunImage2;
    LinearLayout zixunLayout1;
    LinearLayout zixunLayout2;

    // -------------------------营养调配相关-------------------------
    LinearLayout menuFoodLayout;
    private TextView menuFoodArrow;
    LinearLayout menuFoodContainer;
    LinearLayout menuFoodScrollLayout;
    LinearLayout menuFoodFootLayout;
    TextView menuFoodFootText;
    TextView menuFoodTitle;
    TextView menuFoodTitleArrow;
    FrameLayout menuFoodTitleFrame;
    /**
     * Horizontal scroller around the combo strip; showCombo tags it with the flag string
     * "zuhegoumai" and calls setFootView after rebuilding its children.
     */
    XHorizontalScrollView easyBuyScroll;

    private LinearLayout miaoshaSignLayout;
    private TextView miaoshaStatus;
    private TimerTextView countdownView;
    private MarqueeTextView miaoshaTimeRange;
    private TextView miaoshaArrow;
    private TextView jiabiaoText;
    private View noServiceView;
    LinearLayout miaoshaContainer;
    LinearLayout miaoshaFootLayout;
    TextView miaoshaFootText;
    LinearLayout miaoshaScrollLayout;
    /**
     * Horizontal scroller around the flash-sale goods; showMiaosha shows it only when the response
     * carries goods and tags it with the activity timeId.
     */
    XHorizontalScrollView miaoshaScroll;
    // -------------------------虚拟适配器相关-------------------------
    private DelegateAdapter virtualAdapter;
    private PtrHTFrameLayout refreshLayout;
    /**
     * Main list inside refreshLayout; it uses a VirtualLayoutManager so the DelegateAdapter can
     * stack the three single-row sections.
     */
    private RecyclerView mainRecycler;
    /**
     * Sub-adapters in display order: banner, quality market, SPU grid. setupVirtualAdapters hands
     * this list to virtualAdapter, so the insertion order there is the on-screen order.
     */
    private List<DelegateAdapter.Adapter> delegateAdapters;

    // -------------------------轮播图适配器-------------------------
    private BannerPagerAdapter bannerAdapter = null;
    /**
     * The list first handed to BannerPagerAdapter. loadBanner clears it, replaces the field with
     * the parsed list and passes the new list back through setImageIdList; the banner click
     * handler indexes this field by page position.
     */
    private List<Images> bannerImages = new ArrayList<Images>(16);

    // -------------------------顶部栏相关-------------------------
    private MyApp app;
    private ImageView scanIcon;
    private ImageView searchIcon;
    private ImageView searchIconSecondary;
    /**
     * New-user gift button whose visibility is set by loadNewPerson and by the NewPerson, String
     * and boolean EventBus handlers.
     */
    private DragFloatActionButton newGiftButton;

    private XScrollView scrollView;

    /**
     * Filled in onCreateView from pageCode "sy" and sent with the user-behaviour messages posted
     * from SPU entry clicks.
     */
    String pageName = "";
    // -------------------------页码和排序-------------------------
    private String pageNo;
    /**
     * pageNo and sortOrder are set in applyLayout to the strings "1" and "null"; the latter is the
     * four-letter string, not a Java null.
     */
    private String sortOrder;

    // -------------------------定位相关-------------------------
    private TextView addressText;
    private String latitude;
    /**
     * Copied from AppConfig at the start of every loadAllData, so every loader and
     * httpQualityMarket started after it uses the same snapshot; loadStarStore reads AppConfig
     * directly instead.
     */
    private String longitude;

    // -------------------------菜市数据-------------------------
    private List<AddressFive> markets;
    /**
     * Market id picked by chooseMarketId from the sorted markets list.
     */
    private String marketId;

    // -------------------------地址相关-------------------------
    private List<AddreInfo> addressList;
    private String areaName;
    /**
     * Address dialog that applyUserAddress refreshes with the fetched address list, but only when
     * this field is non-null.
     */
    private AddressDialog addressAdapter;

    // -------------------------头部布局-------------------------
    private LinearLayout headerContent;
    private RelativeLayout layout;

    // -------------------------上次定位-------------------------
    private String lastLongitude;
    /**
     * Coordinates seen by the previous onResume; they stay null until the first resume, so that
     * first resume only records values and never reloads.
     */
    private String lastLatitude;

    private int pageIndex = 1;
    /**
     * Flash-sale state flags. miaoshaLoaded is reset by loadMiaosha and set to true only when the
     * response carries goods, and ActionView instances receive it when the activity zone is built.
     */
    private boolean miaoshaInProgress = false;
    private boolean miaoshaLoaded = false;
    /**
     * Set by onRefresh; loadDayFresh checks it to skip its blocking loading dialog during a pull
     * refresh.
     */
    private boolean refreshing = false;

    // -------------------------SPU数据列表-------------------------
    private List<CookMarketHeaderBean.ObjsBean> spuEntries = new ArrayList<CookMarketHeaderBean.ObjsBean>(16);

    private int retryCount = 0;
    boolean hasLoaded = false;
    int offsetX = 0;
    int offsetY = 0;
    boolean firstShow = true;
    /**
     * Passed as the second constructor argument of DelegateAdapter in onCreateView.
     */
    boolean showHeader = true;
    /**
     * Taken from the first asiaInfo entry by httpQualityMarket and sent as extras when the
     * quality-market card is clicked.
     */
    String qualityMarketId = "";
    String qualityMarketUrl = "";
    float touchX = 0.0F;
    float touchY = 0.0F;


    /**
     * Factory that stores the area name under the key "AREANAME"; onCreateView reads it back into
     * areaName.
     */
    public static HomeFrag newInstance(String param1) {
        HomeFrag frag = new HomeFrag();
        Bundle args = new Bundle();
        args.putString("AREANAME", param1);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Inflates the screen, wires the pull-to-refresh frame and the virtual-layout recycler, binds
     * every view from both layouts, creates the banner and SPU adapters, then starts all data
     * loads. The views must be bound before bindListeners and loadAllData run, because the HTTP
     * callbacks write straight into these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        if (getArguments() != null) {
            areaName = getArguments().getString("AREANAME");
        }
        // pageCode "sy" is the key the BasicFragment helpers use to look up the page name and the
        // two log-upload flags sent with user-behaviour messages.
        pageCode = "sy";
        pageName = getPageName(pageCode);
        needUploadLog = isNeedUpLoadUserLog(pageCode);
        uploadAtOnce = isAtOnce(pageCode);
        // Registration here is paired with unregister in onDestroy; the onEvent methods at the end
        // of the class receive posts only while it is registered.
        EventBus.getDefault().register(this);
        // 虚拟Adapter配置
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        refreshLayout = (PtrHTFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        RefreshHead header = new RefreshHead(getContext());
        refreshLayout.setHeaderView(header);
        // The RefreshHead is both the visible header and a UI handler, so it is registered twice
        // to draw itself and to react to pull progress.
        refreshLayout.addPtrUIHandler(header);
        // Pulling down resets pageIndex and reloads the sections through onRefresh; finishRefresh
        // completes the pull.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                // onRefresh reloads every section, and the daily-fresh callback calls
                // finishRefresh, which calls refreshComplete to close this pull.
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library default, which allows a pull only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mainRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        delegateAdapters = new LinkedList<>();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        mainRecycler.setLayoutManager(layoutManager);

        // A dedicated pool for the main list that keeps at most 10 recycled holders of view type
        // 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mainRecycler.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        // virtualAdapter has to exist before setupVirtualAdapters runs, because that method ends
        // by calling setAdapters and notifyDataSetChanged on it.
        virtualAdapter = new DelegateAdapter(layoutManager, showHeader);
        mainRecycler.setAdapter(virtualAdapter);
        setupVirtualAdapters();

        // markets must be non-null before loadMarkets' callback clears and refills it; that
        // callback can only arrive after loadAllData further down.
        markets = new ArrayList<>();

        // The application object is handed to every HttpHelpImp and used for extraInfo,
        // userBehavior and screenWidth.
        app = (MyApp) getActivity().getApplication();
        scrollView = (XScrollView) view.findViewById(R.id.scroll_view);
        addressText = (TextView) view.findViewById(R.id.tv_default_address);
        View locationIcon = view.findViewById(R.id.iv_location);
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocationPicker();
            }
        });

        layout = (RelativeLayout) view.findViewById(R.id.rl_tou);
        scanIcon = (ImageView) view.findViewById(R.id.iv_chosefrag_code);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search);
        searchIconSecondary = (ImageView) view.findViewById(R.id.iv_search1);
        newGiftButton = (DragFloatActionButton) view.findViewById(R.id.new_libao);
        jiabiaoText = (TextView) view.findViewById(R.id.tv_chosefrag_jiabiao);
        noServiceView = view.findViewById(R.id.rl_chosefrag_buzaifuwuqu);
        // Fake bold draws a bold-looking stroke through the Paint without needing a bold font.
        jiabiaoText.getPaint().setFakeBoldText(true);
        // 从scroll_content.xml加载可复用的内容布局
        LinearLayout scrollContentLayout = (LinearLayout) inflater.inflate(R.layout.scroll_content, null);
        easyBuyScroll = (XHorizontalScrollView) scrollContentLayout.findViewById(R.id.horizongtal_scrollview_easybuy);
        menuFoodLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_menufood);
        menuFoodContainer = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_menufood_shouye_contain);
        menuFoodScrollLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_menufood_scroll);
        menuFoodArrow = (TextView) scrollContentLayout.findViewById(R.id.tv_menufood_title_arrow);

        // 明星店铺
        starStoreLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_starstore);
        starStoreCards = (CardsLayout) scrollContentLayout.findViewById(R.id.card_layout);
        starLineView = scrollContentLayout.findViewById(R.id.view_line_star);
        peicanView = scrollContentLayout.findViewById(R.id.view_peican);

        // 配餐选购内容
        menuFoodFootText = (TextView) scrollContentLayout.findViewById(R.id.tv_hscroll_foot);
        menuFoodFootLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_hscroll_foot);

        // 秒杀内容
        miaoshaScroll = (XHorizontalScrollView) scrollContentLayout.findViewById(R.id.horizongtal_scrollview_miaosha);
        miaoshaContainer = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_miaosha_shouye_contain);
        miaoshaScrollLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_miaosha_scroll);
        miaoshaFootText = (TextView) scrollContentLayout.findViewById(R.id.tv_miaosha_foot);
        miaoshaFootLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_miaosha_foot);
        miaoshaSignLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_miaosha_sign);
        miaoshaStatus = (TextView) scrollContentLayout.findViewById(R.id.tv_miaosha_tv_time_label);
        countdownView = (TimerTextView) scrollContentLayout.findViewById(R.id.tv_miaosha_timerview);
        miaoshaTimeRange = (MarqueeTextView) scrollContentLayout.findViewById(R.id.tv_miaosha_end_time);
        miaoshaArrow = (TextView) scrollContentLayout.findViewById(R.id.tv_miaoshafood_title_arrow);

        // 菜吧资讯内容
        caibaLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_caibazixun);
        zixunLayout1 = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_zixun1);
        zixunLayout2 = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_zixun2);
        zixunTitle1 = (TextView) scrollContentLayout.findViewById(R.id.tv_zixun1);
        zixunTitle2 = (TextView) scrollContentLayout.findViewById(R.id.tv_zixun2);
        zixunImage1 = (ImageView) scrollContentLayout.findViewById(R.id.iv_zixun1);
        zixunImage2 = (ImageView) scrollContentLayout.findViewById(R.id.iv_zixun2);

        // 配餐标题
        menuFoodTitle = (TextView) scrollContentLayout.findViewById(R.id.tv_menufood_title);
        menuFoodTitleArrow = (TextView) scrollContentLayout.findViewById(R.id.tv_menufood_title_arrow);
        menuFoodTitleFrame = (FrameLayout) scrollContentLayout.findViewById(R.id.frame_menufood_title);

        view.findViewById(R.id.iv_chosefrag_liaotian).setOnClickListener(this);
        if (scrollContentLayout != null) {
            // applyLayout binds the remaining views of this layout and configures scrollView,
            // which was assigned earlier in this method.
            applyLayout(scrollContentLayout);
        }
        // Both adapters are built after setupVirtualAdapters, which is fine because the
        // sub-adapters read bannerAdapter and spuAdapter only in onBindViewHolder, once layout has
        // run.
        bannerAdapter = new BannerPagerAdapter(getActivity(), bannerImages);
        spuAdapter = new SpuEntryAdapter(spuEntries, getActivity());
        // Replays the item load animation every time an item comes on screen, not just the first
        // time, using animation type 1 over 1000 ms.
        spuAdapter.isFirstOnly(false);
        spuAdapter.openLoadAnimation(1);
        spuAdapter.setDuration(1000);
        // The search icons start with the first fully transparent and the second opaque; the
        // scroll listener in bindListeners cross-fades them as the content scrolls.
        searchIcon.setAlpha(0F);
        searchIconSecondary.setAlpha(1F);


        // Listeners are attached before the loads start so views shown by early responses are
        // already clickable; httpQualityMarket comes after loadAllData because it reads the
        // latitude and longitude snapshot that loadAllData takes.
        bindListeners();
        loadAllData();
        httpQualityMarket();
        checkAppVersion();
        return view;
    }

    /**
     * Filled in onCreateView from pageCode and passed unchanged to MainActivity.postUserMessage
     * for page behaviour logging.
     */
    boolean needUploadLog = false, uploadAtOnce = false;
    String pageCode = "";

    /**
     * Adds three single-item sub-adapters in display order, each with a LinearLayoutHelper. Each
     * one inflates its own layout for view type 1, and only while binding does it copy its views
     * into fields and attach adapters. Finally the list is installed in virtualAdapter and a full
     * notify is issued.
     */
    private void setupVirtualAdapters() {
        // Banner区域
        delegateAdapters.add(new SimpleDelegateAdapter(this.getContext(), new LinearLayoutHelper(), 1) {
            @Override
            public void onViewRecycled(SimpleViewHolder holder) {
                // Drops the pager's adapter when the banner row is recycled so the detached view
                // no longer holds bannerAdapter; onBindViewHolder sets it again.
                if (holder.itemView instanceof FrameLayout) {
                    View child = holder.itemView.findViewById(R.id.auto_viewpager);
                    if (child instanceof AutoScrollViewPager) {
                        ((AutoScrollViewPager) child).setAdapter(null);
                    }
                }
            }

            @Override
            public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new SimpleViewHolder(LayoutInflater.from(HomeFrag.this.getContext())
                            .inflate(R.layout.layout_banner_viewpager, parent, false));
                }
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position reports type 1, so onCreateViewHolder always takes its inflate
                // branch and never falls back to the superclass.
                return 1;
            }

            @Override
            protected void onBindViewHolderWithOffset(final SimpleViewHolder holder, int position, int offsetTotal) {
            }

            @Override
            public void onBindViewHolder(SimpleViewHolder holder, int position) {
                // Each bind re-captures the pager and dot container into fields and hands the
                // pager to refreshLayout. It then reattaches bannerAdapter and restarts
                // auto-scroll at the 5000 ms interval, and loadBanner later fills those same
                // fields' views.
                if (holder.itemView.findViewById(R.id.auto_viewpager) instanceof AutoScrollViewPager) {
                    bannerPager = (AutoScrollViewPager) holder.itemView.findViewById(R.id.auto_viewpager);
                    refreshLayout.setViewPager(bannerPager);
                    bannerDots = (LinearLayout) holder.itemView.findViewById(R.id.ll_point);
                    bannerPager.requestLayout();
                    bannerPager.setAdapter(bannerAdapter);
                    bannerPager.setInterval(BANNER_INTERVAL);
                    bannerPager.startAutoScroll();
                    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Repaints only when at least two dots exist, matching
                            // buildBannerDots, which builds none for fewer than two images. With
                            // three images and page 2 selected, dots 0 and 1 get the normal
                            // drawable and dot 2 the selected one.
                            if (bannerDots.getChildCount() >= 2) {
                                for (int i = 0; i < bannerDots.getChildCount(); i++) {
                                    bannerDots.getChildAt(i).setBackgroundResource(dotNormalRes);
                                }
                                bannerDots.getChildAt(position).setBackgroundResource(dotSelectedRes);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }
            }
        });

        // 优鲜菜市区
        qualityMarketHolder = new SimpleDelegateAdapter(this.getContext(), new LinearLayoutHelper(), 1) {
            @Override
            public void onViewRecycled(SimpleViewHolder holder) {
                if (holder.itemView instanceof LinearLayout) {
                }
            }

            @Override
            public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new SimpleViewHolder(LayoutInflater.from(HomeFrag.this.getContext())
                            .inflate(R.layout.layout_qualitymarket, parent, false));
                }
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                return 1;
            }

            @Override
            protected void onBindViewHolderWithOffset(SimpleViewHolder holder, int position, int offsetTotal) {
            }

            @Override
            public void onBindViewHolder(SimpleViewHolder holder, int position) {
                if (holder.itemView instanceof LinearLayout) {
                    // The row root is kept so httpQualityMarket can show or hide it, and its
                    // clicks go to this fragment's onClick, whose ll_qualitymarket case opens the
                    // market with qualityMarketId and qualityMarketUrl.
                    qualityMarketLayout = (LinearLayout) holder.itemView;
                    qualityMarketImage = (ImageView) holder.itemView.findViewById(R.id.iv_qualitymarket);
                    // The card image is a fixed remote picture reloaded through GlideUtils on
                    // every bind.
                    GlideUtils.LoadGlideBitmap(getActivity(), "https://static.example/webResources/images/qualitymarket.jpg", qualityMarketImage);
                    qualityMarketLayout.setOnClickListener(HomeFrag.this);
                }
            }
        };
        delegateAdapters.add(qualityMarketHolder);

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // A 26 dp top margin, converted to pixels, separates the SPU grid from the rows above it.
        layoutHelper.setMarginTop(CommonUtils.dip2px(26));
        delegateAdapters.add(new SimpleDelegateAdapter(this.getContext(), layoutHelper, 1) {
            @Override
            public void onViewRecycled(SimpleViewHolder holder) {
                // Detaches spuAdapter from the recycled grid; the next bind attaches it again.
                if (holder.itemView instanceof RecyclerView) {
                    ((RecyclerView) holder.itemView).setAdapter(null);
                }
            }

            @Override
            public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new SimpleViewHolder(LayoutInflater.from(HomeFrag.this.getContext())
                            .inflate(R.layout.layout_recycleview, parent, false));
                }
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                return 1;
            }

            @Override
            protected void onBindViewHolderWithOffset(SimpleViewHolder holder, int position, int offsetTotal) {
            }

            @Override
            public void onBindViewHolder(SimpleViewHolder holder, int position) {
                if (holder.itemView instanceof RecyclerView) {
                    // spuRecycler is assigned only here, and showSpuEntries calls setLayoutManager
                    // on it, so the SPU response has to arrive after this row has been bound.
                    spuRecycler = (RecyclerView) holder.itemView;
                    ((RecyclerView) holder.itemView).setAdapter(spuAdapter);
                }
            }
        });

        // Installing the list and notifying makes the three rows appear; the quality-market row
        // shows only if its holder's count is 1 at layout time.
        virtualAdapter.setAdapters(delegateAdapters);
        virtualAdapter.notifyDataSetChanged();
    }

    /**
     * Snapshots the stored coordinates, then fires every section request; the calls return at once
     * and their callbacks arrive in any order. loadDefaultAddress runs first so communityId is
     * already set when loadDayFresh builds its parameters. The new-user gift request is made only
     * when AppConfig reports a first start.
     */
    private void loadAllData() {
        latitude = AppConfig.getLat();
        longitude = AppConfig.getLng();
        loadDefaultAddress();
        loadBanner();
        loadSpuRecommend();
        loadCaibaNews();
        loadMiaosha();
        loadActivityMarket();
        loadStarStore();
        loadCombo();
        loadDayFresh();

        if (AppConfig.isFirstStart()) {
            loadNewPerson();
        }
    }

    /**
     * 请求星店信息
     */
    private void loadStarStore() {
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lat", AppConfig.getLat());
        myMap.put("plotarea_lng", AppConfig.getLng());
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.STAR_STORE_URL);
        this.requestList.add("#明星店铺#" + ApiUrls.STAR_STORE_URL);
        httpHelpImp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                LogUtil.i("#StartStore#", response);
                showStarStore(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                starStoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载明星店铺
     */
    private void showStarStore(String res) {
        // Shows the block only when the response has a starStore with a non-blank store_name, and
        // hides the block and the peican view otherwise. The divider check reads whatever state
        // the flash-sale and activity sections have when this response arrives.
        final StarStoreBean starStore = JSONObject.parseObject(res, StarStoreBean.class);
        if (starStore.starStore != null) {
            if (!StringUtil.isBlank(starStore.starStore.store_name)) {
                if (miaoshaSignLayout.getVisibility() == View.GONE && actionContainer.getChildCount() == 0) {//秒杀没显示且活动专区没显示
                    starLineView.setVisibility(View.GONE);
                }
                starStoreLayout.setVisibility(View.VISIBLE);
                peicanView.setVisibility(View.VISIBLE);
                starStoreCards.initData(starStore.starStore);
                // Tapping the cards opens ShopActivity with the store id, name and marketInfo
                // taken from the parsed response kept by the listener.
                starStoreCards.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("storeId", starStore.starStore.store_id);
                        intent.putExtra("shopName", starStore.starStore.store_name);
                        intent.putExtra("marketInfo", starStore.starStore.marketInfo);
                        startActivity(intent);
                    }
                });
            } else {
                starStoreLayout.setVisibility(View.GONE);
                peicanView.setVisibility(View.GONE);
            }
        } else {
            starStoreLayout.setVisibility(View.GONE);
            peicanView.setVisibility(View.GONE);
        }

    }

    /**
     * 活动专区
     */
    private void loadActivityMarket() {
        // Requests the activity zone for the snapshot coordinates; on failure only the container
        // is hidden and any rows it already holds stay inside it.
        String url = ApiUrls.ACTIVITY_MARKET_URL;
        this.requestList.add("#活动专区#" + ApiUrls.ACTIVITY_MARKET_URL);
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                showActivityMarket(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                actionContainer.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 加载活动专区
     */
    private void showActivityMarket(String res) {
        // Hides and empties the container first so a reload never stacks rows from an earlier
        // response. Each info entry becomes one ActionView built with the total entry count, its
        // index and the current miaoshaLoaded flag, and it is added at full width (-1,
        // MATCH_PARENT) with wrapped height (-2, WRAP_CONTENT).
        final ActivityMarketBean activityMarket = JSONObject.parseObject(res, ActivityMarketBean.class);
        actionContainer.setVisibility(View.GONE);
        starLineView.setVisibility(View.GONE);
        actionContainer.removeAllViews();
        if (activityMarket.infos != null && activityMarket.infos.size() != 0) {
            actionContainer.setVisibility(View.VISIBLE);
            starLineView.setVisibility(View.VISIBLE);
            for (int i = 0; i < activityMarket.infos.size(); i++) {
                LogUtil.i(activityMarket.infos.size() + "集合长度");
                List<ActivityMarketBean.ObjsBean.GoodstBean> actionFoods = activityMarket.infos.get(i).objs;
                ActionView actionView = new ActionView(getActivity(), activityMarket.infos.size(), i, miaoshaLoaded);
                actionView.initDatas(actionFoods, activityMarket.infos.get(i));
                actionContainer.addView(actionView, -1, -2);
            }
        }

    }

    /**
     * Requests the SPU entry list for the snapshot coordinates; a failure only runs the listener's
     * default handling and leaves the grid as it was.
     */
    private void loadSpuRecommend() {
        String url = ApiUrls.SPU_RECOMMEND_URL;
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        requestList.add("#SPU推荐#" + ApiUrls.SPU_RECOMMEND_URL);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                showSpuEntries(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
            }
        });
    }

    /**
     * Refills the shared entry list and picks the column count from its size: exactly 3 entries
     * give 3 columns, any other count gives 4, so 5 entries lay out as a row of 4 and a row of 1.
     * The item click listener is replaced on every load and reads spuEntries by position at click
     * time.
     */
    private void showSpuEntries(String res) {
        final CookMarketHeaderBean spuData = JSONObject.parseObject(res, CookMarketHeaderBean.class);
        headerContent.setVisibility(View.VISIBLE);
        spuEntries.clear();
        spuEntries.addAll(spuData.objs);
        if (spuEntries.size() == 3) {
            spuRecycler.setLayoutManager(new NoScrollGridLayoutManager(getContext(), 3));
        } else {
            spuRecycler.setLayoutManager(new NoScrollGridLayoutManager(getContext(), 4));
        }
        spuAdapter.setNewData(spuEntries);
        spuAdapter.notifyDataSetChanged();
        spuAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // An entry with a class id sets app.extraInfo, switches MainActivity to tab
                // 1, and posts the entry on EventBus for that tab.
                if (!StringUtil.isBlank(spuEntries.get(position).calssId)) {
                    app.extraInfo = spuEntries.get(position).calssId;
                    ((MainActivity) getActivity()).showFrag(1);
                    EventBus.getDefault().post(spuEntries.get(position));
                }
                // The label comes from calssName, or stays empty when that is blank; an empty
                // label matches none of the cases below, so such a tap only does the class-id step
                // above.
                String string = "";
                if (!StringUtil.isBlank(spuEntries.get(position).calssName)) {
                    string = spuEntries.get(position).calssName;
                }

                // Labels are compared only when the tap passes the shared fast-click guard; of the
                // five labels, the exchange, sign-in and order entries send a logged-out user to
                // LoginActivity instead.
                if (!CommonUtils.isFastClick()) {
                    if (string.equals("示例商城优选") || string.equals("示例优品")) {
                        startActivity(new Intent(getActivity(), YouPinActivity.class));
                        ((MainActivity) getActivity()).postUserMessage(uploadAtOnce, needUploadLog, pageCode, pageName, "superior", app.userBehavior.display, "", "");
                    } else if (string.equals("营养配餐")) {
                        startActivity(new Intent(getActivity(), MenuFoodFilterActivity.class));
                    } else if (string.equals("活动兑换")) {
                        if (!AppConfig.getAppIsLogin()) {//未登录
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), HuoDongDuihuanActivity.class).putExtra("url", ApiUrls.ACTIVITY_EXCHANGE_URL).putExtra("title", "活动兑换"));
                        }
                    } else if (string.equals("每日签到")) {
                        ((MainActivity) getActivity()).postUserMessage(uploadAtOnce, needUploadLog, pageCode, pageName, "sign", app.userBehavior.display, "", "");
                        if (AppConfig.getAppIsLogin()) {
                            getActivity().startActivity(new Intent(getActivity(), QianDaoActivity.class));
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    } else if (string.equals("我的订单")) {
                        if (!AppConfig.getAppIsLogin()) {//未登录
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), OrderActivity.class));
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the news items for the snapshot coordinates and hides the news block if the request
     * fails.
     */
    private void loadCaibaNews() {
        String url = ApiUrls.CAIBA_NEWS_URL;
        this.requestList.add("#菜吧咨询#" + ApiUrls.CAIBA_NEWS_URL);
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                showCaibaNews(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                caibaLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the block and makes it open CaibaActivity. No items hide it again; one item fills the
     * first slot and hides the second; two or more fill both slots, and items after the second are
     * not shown.
     */
    private void showCaibaNews(String res) {
        final CaibaNewsBean caibaBean = JSONObject.parseObject(res, CaibaNewsBean.class);
        caibaLayout.setVisibility(View.VISIBLE);
        caibaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CaibaActivity.class));
            }
        });
        if (caibaBean.infomationList == null || caibaBean.infomationList.size() == 0) {
            caibaLayout.setVisibility(View.GONE);
        } else if (caibaBean.infomationList.size() == 1) {
            zixunLayout2.setVisibility(View.GONE);
            zixunTitle1.setText(caibaBean.infomationList.get(0).title);
            GlideUtils.LoadGlide(getActivity(), caibaBean.infomationList.get(0).photo, zixunImage1);
        } else {
            zixunTitle1.setText(caibaBean.infomationList.get(0).title);
            GlideUtils.LoadGlide(getActivity(), caibaBean.infomationList.get(0).photo, zixunImage1);
            zixunTitle2.setText(caibaBean.infomationList.get(1).title);
            GlideUtils.LoadGlide(getActivity(), caibaBean.infomationList.get(1).photo, zixunImage2);
        }
    }

    /**
     * 新人礼包
     */
    private void loadNewPerson() {
        String url = ApiUrls.NEW_PERSON_URL;
        this.requestList.add("#新人专区#" + ApiUrls.NEW_PERSON_URL);
        HttpManager.httpGet2(getActivity(), url, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                NewPersonBean newPerson = JSONObject.parseObject(response, NewPersonBean.class);
                LogUtil.i("#NewPerson#", response);
                if (newPerson.getOp_flag().equals("success")) {
                    if (newPerson.getInfo().getCanJoin() && newPerson.getInfo().isOpen()) {  // canJoin 是否显示
                        newGiftButton.setVisibility(View.VISIBLE);
                        if (newPerson.getInfo().getSmlImgUrl() != null) {
                            Glide.with(getActivity()).load(newPerson.getInfo().getSmlImgUrl().trim()).asBitmap().error(R.drawable.new_libao)
                                    .placeholder(R.drawable.new_libao).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(newGiftButton);
                        }
                    } else {
                        newGiftButton.setVisibility(View.GONE);
                    }
                } else {
                    newGiftButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 判断优鲜菜市是否请求成功和是否有数据
     */
    public void httpQualityMarket() {
        HttpManager.httpPost2(getActivity(), ApiUrls.CHECK_QUALITY_MARKET_URL, "requestmodel",
                new String[][]{{"plotarea_lng", longitude}, {"plotarea_lat", latitude}}, new OkHttpListener() {
                    @Override
                    public void onSuccess(int flag, String response) {
                        CheckQualityMarketBean checkQualityMarket = JSONObject.parseObject(response, CheckQualityMarketBean.class);
                        if ("success".equals(checkQualityMarket.op_flag)) {
                            if (checkQualityMarket.asiaInfo == null || checkQualityMarket.asiaInfo.size() == 0) {
                                qualityMarketLayout.setVisibility(View.GONE);
                                qualityMarketHolder.setmCount(0);
                            } else {
                                qualityMarketLayout.setVisibility(View.VISIBLE);
                                qualityMarketId = checkQualityMarket.asiaInfo.get(0).marketId;
                                qualityMarketUrl = checkQualityMarket.asiaInfo.get(0).url;
                                if (StringUtil.isBlank(qualityMarketId)) {
                                    qualityMarketLayout.setVisibility(View.GONE);
                                    qualityMarketHolder.setmCount(0);
                                } else if (qualityMarketHolder.getItemCount() == 0) {
                                    qualityMarketHolder.setmCount(1);
                                    virtualAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            qualityMarketLayout.setVisibility(View.GONE);
                            qualityMarketHolder.setmCount(0);
                        }
                    }

                    @Override
                    public void onFail(int flag, String error) {
                        super.onFail(flag, error);
                        qualityMarketLayout.setVisibility(View.GONE);
                        qualityMarketHolder.setmCount(0);
                    }
                });
    }

    /**
     * checkLoginState syncs the login flag with the stored cookie on every start, and the saved
     * address list is refreshed only when that cookie is non-blank.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!StringUtil.isBlank(checkLoginState())) {
            loadUserAddress();
        }
        LogUtil.i("NewChoseFrag", "chose on start");
    }

    /**
     * Restarts the banner and reloads everything only when both the longitude and the latitude
     * differ from the previous resume. For example, a new longitude with an unchanged latitude
     * does not reload. The current values are then recorded for the next comparison.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConfig.getBuyCount();
        if (bannerPager != null)
            bannerPager.startAutoScroll();
        String currentLongitude = AppConfig.getLng();
        String currentLatitude = AppConfig.getLat();
        if (lastLongitude != null) {
            if (!lastLongitude.equals(currentLongitude) && !lastLatitude.equals(currentLatitude)) {
                //经纬度发生变化
                loadAllData();
            }
        }
        lastLongitude = currentLongitude;
        lastLatitude = currentLatitude;
    }

    /**
     * Takes communityId and the label shown in the address bar from the stored default address,
     * and starts the market list request with the snapshot coordinates.
     */
    private void loadDefaultAddress() {
        AddressOne addr = AppConfig.getDefaultAddress();
        communityId = addr.xiaoQuId;
        loadMarkets();
        addressText.setText(addr.xiaoQu);
    }

    /**
     * Derives the login flag purely from whether the stored cookie is blank, writes it back to
     * AppConfig and returns the cookie so onStart can test it.
     */
    private String checkLoginState() {
        String cookie = AppConfig.getAppCookie();
        LogUtil.i("NewChoseFrag", "sd cookie:" + cookie);
        if (!StringUtil.isBlank(AppConfig.getAppCookie())) {
            AppConfig.setAppLogin(true);
        } else {
            AppConfig.setAppLogin(false);
        }
        return cookie;
    }

    /**
     * Stops banner auto-scroll while the fragment is paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null)
            bannerPager.stopAutoScroll();
    }

    /**
     * Binds the remaining content views and sets up the daily-fresh list with a vertical layout
     * manager that refuses vertical scrolling, so the outer XScrollView does all scrolling. The
     * fresh list is also made non-focusable so it cannot take focus. It then enables pull-refresh
     * and auto load-more on scrollView, registers this fragment as its callback, installs the
     * inflated content and hides the footer.
     */
    private void applyLayout(LinearLayout scrollContentLayout) {
        freshRecycler = (RecyclerView) scrollContentLayout.findViewById(R.id.recycler_xinxian);
        freshEmptyLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_meirixinxian);
        freshRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        freshAdapter = new HomeFoodAdapter(0, freshFoods, getActivity());
        freshRecycler.setAdapter(freshAdapter);
        freshRecycler.setFocusable(false);
        actionContainer = (LinearLayout) scrollContentLayout.findViewById(R.id.line_action);
        freshTitle = (TextView) scrollContentLayout.findViewById(R.id.tv_meirixinxian);
        bannerContainer = (FrameLayout) scrollContentLayout.findViewById(R.id.fl_vpall);
        singleFoodLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.lv_youpin_singlefood);
        youPinLayout = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_taocaiyoupin);
        headerContent = (LinearLayout) scrollContentLayout.findViewById(R.id.ll_scrollcontent_headerbuju);

        pageNo = "1";
        sortOrder = "null";
        // 下拉刷新
        scrollView.setPullRefreshEnable(true);
        // 上拉加载
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        // 回调监听
        scrollView.setIXScrollViewListener(this);
        scrollView.setFillViewport(true);
        //设置内容
        scrollView.setContentView(scrollContentLayout);
        scrollView.setFootGone();
    }

    /**
     * Attaches click handlers to the header controls and the scroll listener that cross-fades the
     * two search icons.
     */
    private void bindListeners() {
        newGiftButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchIconSecondary.setOnClickListener(this);
        noServiceView.setOnClickListener(this);
        scrollView.setMyScrollListener(new XScrollView.MyScrollListener() {
            @Override
            public void scrollWhere(int x, int y, int x2, int y2) {
                // alpha = y / dip2px(100) * 255, capped at 255. If dip2px(100) is 300 px, y = 150
                // gives 127.5, so both icons sit at 0.5; from y = 300 down the first icon is
                // opaque and the second transparent.
                float oldAlpha = (float) y;
                float alpha = oldAlpha / CommonUtils.dip2px(100) * 255;
                if (alpha > 255) {
                    alpha = 255;
                }
                searchIcon.setAlpha(alpha / 255);
                searchIconSecondary.setAlpha((255 - alpha) / 255);

            }
        });
        addressText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLocationPicker();
            }
        });
        menuFoodArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MenuFoodFilterActivity.class));
            }
        });
        scanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
                }
            }
        });
    }

    /**
     * 打开地址选择界面
     */
    private void openLocationPicker() {
        if (AppConfig.getAppIsLogin()) {
            Intent intent;
            if (MyApp.isDetail) {
                intent = new Intent(getActivity(), MangeAddressActivity.class);
                intent.putExtra("from", "autoPosition");
            } else {
                intent = new Intent(getActivity(), LBSActivity.class).putExtra("from", 1);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 1));
        }
    }

    /**
     * Requests banner images for the snapshot coordinates with the device set to "android". Any
     * exception while parsing or updating views is caught and only logged, so a bad response
     * leaves the banner as it was.
     */
    private void loadBanner() {
        String url = ApiUrls.BANNER_URL;
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        myMap.put("device", "android");
        myMap.put("size", "");
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        requestList.add("#Banner广告#" + ApiUrls.BANNER_URL);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {

            @Override
            public void onSuccess(int flag, String response) {
                LogUtil.i("#Banner#", response);
                try {
                    final BeanList bean = JSON.parseObject(response, BeanList.class);
                    // The old list is cleared before the field is pointed at the parsed list, and
                    // a null list from the response is replaced by an empty one so the size check
                    // below is safe.
                    bannerImages.clear();
                    List<Images> newImages = bean.getImages();
                    bannerImages = newImages != null ? newImages : new ArrayList<Images>(16);
                    if (bannerImages == null || bannerImages.size() <= 0) {
                        bannerContainer.setVisibility(View.GONE);
                    } else {
                        LogUtil.i("NewChoseFrag", "IMAGE SIZE:" + bannerAdapter.getCount());

                        // The click handler reads bannerImages at click time, so it always uses
                        // the latest response. Each accepted click first posts a report with the
                        // banner's appBannerId and ignores the reply. An openType of "App" then
                        // opens GoodGoodsMarketActivity, and anything else goes through
                        // openBannerAdvert.
                        bannerAdapter.setViewPagerClickListener(new BannerPagerAdapter.ViewPagerClickListener() {
                            @Override
                            public void clickOk(int position) {
                                if (!CommonUtils.isFastClick()) {
                                    final Images banner = bannerImages.get(position);
                                    String url = ApiUrls.BANNER_CLICK_URL + "?" + "appBannerId=" + banner.appBannerId;
                                    HttpManager.httpPost(new HttpHelpImp(app, url), getActivity(), new OkHttpListener() {
                                        @Override
                                        public void onSuccess(int flag, String res) {

                                        }
                                    });
                                    if ("App".equals(banner.openType)) {
                                        startActivity(new Intent(getActivity(), GoodGoodsMarketActivity.class)
                                                .putExtra("supSubjectId", banner.supSubjectId)
                                                .putExtra("from", "chosefragbanner"));
                                    } else {
                                        openBannerAdvert(banner);
                                    }
                                }
                            }
                        });
                        bannerContainer.setVisibility(View.VISIBLE);
                        // The new list goes to the adapter before the notify and before the dots
                        // are rebuilt from the same list, so the page count and the dot count
                        // match.
                        bannerAdapter.setImageIdList(bannerImages);
                        bannerAdapter.notifyDataSetChanged();
                        buildBannerDots(bannerDots, bannerImages);
                    }
                } catch (Exception e) {
                    LogUtil.i(e.toString());
                }
            }
        });


    }

    /**
     * 处理Banner广告点击
     */
    private void openBannerAdvert(Images banner) {
        String advertUrl = banner.getAdvertUrl();
        if (!StringUtil.isBlank(advertUrl) && "1".equals(banner.getOpenUrl())) {
            LogUtil.i("advertUrl", "" + advertUrl);
            Intent intent = null;
            if (advertUrl.contains("single_second_kill")) {
                Map<String, String> mapRequest = CommonUtils.URLRequest(advertUrl);
                String activity = "";
                String id = "";
                // Lookups are wrapped so a failure leaves activity and id as empty strings, which
                // sends the banner down the ShareWeiX path.
                try {
                    activity = mapRequest.get("activity");
                    id = mapRequest.get("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("true".equals(activity)) {
                    intent = new Intent(getContext(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", id);
                } else {
                    intent = new Intent(getActivity(), ShareWeiX.class);
                    intent.putExtra("shareUrl", banner.getShareUrl());
                    intent.putExtra("advertUrl", advertUrl + "&version=" + AppConfig.getVersionInfo());
                    intent.putExtra("needLogin", banner.getLoginOpenShareUrl());
                    intent.putExtra("shareUrlable", banner.getShareUrlable());
                    intent.putExtra("shareHalfTitle", banner.getShareHalfTitle());
                    intent.putExtra("shareTitle", banner.getShareTitle());
                    intent.putExtra("shareImageUrl", banner.getShareImageUrl());
                    intent.putExtra("appBannerId", banner.appBannerId);
                    intent.putExtra("activityTitle", banner.activityTitle);
                    intent.putExtra("shareWay", banner.shareWay);
                    intent.putExtra("needAddParam", "false");
                }
            } else if (!StringUtil.isEmpty(banner.getGoodsRecommendActivityId())) {
                intent = new Intent(getActivity(), ShareWeiX.class);
                intent.putExtra("shareUrl", banner.getShareUrl());
                intent.putExtra("advertUrl", advertUrl);
                intent.putExtra("needLogin", banner.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", banner.getShareUrlable());
                intent.putExtra("shareHalfTitle", banner.getShareHalfTitle());
                intent.putExtra("shareTitle", banner.getShareTitle());
                intent.putExtra("shareImageUrl", banner.getShareImageUrl());
                intent.putExtra("appBannerId", banner.appBannerId);
                intent.putExtra("activityTitle", banner.activityTitle);
                intent.putExtra("shareWay", banner.shareWay);
                intent.putExtra("needAddParam", "false");
            } else {
                intent = new Intent(getActivity(), ShareWeiX.class);
                intent.putExtra("shareUrl", banner.getShareUrl());
                intent.putExtra("advertUrl", advertUrl);
                intent.putExtra("needLogin", banner.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", banner.getShareUrlable());
                intent.putExtra("shareHalfTitle", banner.getShareHalfTitle());
                intent.putExtra("shareTitle", banner.getShareTitle());
                intent.putExtra("shareImageUrl", banner.getShareImageUrl());
                intent.putExtra("appBannerId", banner.appBannerId);
                intent.putExtra("activityTitle", banner.activityTitle);
                intent.putExtra("shareWay", banner.shareWay);
                intent.putExtra("needAddParam", "true");
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 生成Banner小圆点
     */
    private void buildBannerDots(LinearLayout dotContainer, List<Images> images) {
        if (dotContainer.getChildCount() != 0) {
            dotContainer.removeAllViewsInLayout();
        }
        if (images == null || images.size() < 2) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            View newDot = new View(getActivity());
            newDot.setBackgroundResource(dotNormalRes);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(8), CommonUtils.dip2px(8));
            dotParams.leftMargin = 13;
            newDot.setLayoutParams(dotParams);
            newDot.setEnabled(false);
            dotContainer.addView(newDot);
        }
        dotContainer.getChildAt(0).setBackgroundResource(dotSelectedRes);
    }


    /**
     * 获取用户地址
     */
    private void loadUserAddress() {
        String url = ApiUrls.USER_ADDRESS_URL;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                LogUtil.i("NewChoseFrag", "user address:" + response);
                try {
                    AddressFive addrFive = JSON.parseObject(response, AddressFive.class);
                    if ("success".equals(addrFive.getOp_flag())) {
                        applyUserAddress(addrFive);
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
            }
        });

    }

    /**
     * 应用用户地址
     */
    private void applyUserAddress(AddressFive addrFive) {
        if (addrFive.getList() == null || addrFive.getList().size() <= 0) {
            return;
        } else {
            addressList = addrFive.getList();
            if (addressAdapter != null) {
                LogUtil.i("NewChoseFrag", "size:" + addressList.size());
                addressAdapter.setData(addressList);
            }
        }

    }


    /**
     * 获取可配送菜市列表
     */
    private void loadMarkets() {
        String url = ApiUrls.MARKET_LIST_URL;
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        requestList.add("#菜市场#" + ApiUrls.MARKET_LIST_URL);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                LogUtil.i("#Market#", response);
                noServiceView.setVisibility(View.GONE);
                try {
                    AddreInfo addrInfo = JSONObject.parseObject(response, AddreInfo.class);
                    if (addrInfo != null && "success".equals(addrInfo.getOp_flag())) {
                        markets.clear();
                        markets.addAll(sortMarkets(addrInfo));
                        chooseMarketId();
                    } else if (addrInfo != null && "fail".equals(addrInfo.getOp_flag())) {
                        CommonUtils.Toast(addrInfo.getInfo());
                    }
                } catch (Exception e) {
                    LogUtil.i(e.toString());
                }
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                noServiceView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * With no markets it falls back to loadSingleSuperGoods. With two or more it takes the second
     * sorted entry, otherwise the only one. For types [0,2,1,2] the sorted order is m3, m1, m0,
     * m2, so marketId comes from m1.
     */
    private void chooseMarketId() {
        if (markets == null || markets.size() == 0) {
            loadSingleSuperGoods();
        } else {
            if (markets.size() > 1) {
                marketId = markets.get(1).getMarket_id();
            } else {
                marketId = markets.get(0).getMarket_id();
            }
        }
    }

    /**
     * 菜市排序
     */
    private List<AddressFive> sortMarkets(AddreInfo addrInfo) {
        List<AddressFive> old_market = addrInfo.getMarkets();
        List<AddressFive> new_market = new ArrayList<AddressFive>();
        for (int i = 0; i < old_market.size(); i++) {
            if ("0".equals(old_market.get(i).getMarket_type())) {
                new_market.add(old_market.get(i));
            }
            if (old_market.get(i).getMarket_type().equals("2")) {
                new_market.add(0, old_market.get(i));
            }
        }
        for (int i = 0; i < old_market.size(); i++) {
            if (old_market.get(i).getMarket_type().equals("1")) {
                new_market.add(old_market.get(i));
            }
        }
        return new_market;
    }

    /**
     * 停止刷新和加载，并恢复轮播
     */
    private void finishRefresh() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
        if (refreshLayout.isRefreshing())
            refreshLayout.refreshComplete();
        if (bannerPager != null)
            bannerPager.startAutoScroll();
    }


    /**
     * 检查版本号
     */
    private void checkAppVersion() {
        final String url = ApiUrls.CHECK_VERSION_URL;
        HttpHelpImp fileHelp = new HttpHelpImp(app, url);
        String currentVersion = CommonUtils.getCommitVersion();
        LogUtil.i("NewChoseFrag", "current version-->" + currentVersion);
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("os_flag", "android");
        myMap.put("app_version", currentVersion);
        fileHelp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(fileHelp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                User myUser = JSON.parseObject(response, User.class);
                if ("success".equals(myUser.getOp_flag())) {
                    UpdateDialog.checkAndShow(getActivity(), myUser.getVersionInfo());
                } else {
                    String info = myUser.getInfo();
                    CommonUtils.Toast(TextUtils.isEmpty(info) ? "更新请求失败!" : info);
                }
            }
        });
    }

    // XScrollview回调接口
    @Override
    public void onRefresh() {
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        refreshing = true;
        LogUtil.i("NewChoseFrag", "OnRefresh");
        loadAllData();
        httpQualityMarket();
        pageIndex = 1;
    }

    // XScrollview回调接口
    @Override
    public void onLoadMore() {

    }

    /**
     * Sends plotarea_id when a community is known and otherwise the coordinates. A blocking
     * loading dialog is shown unless a pull refresh is running. On success the callback returns
     * early if the activity is gone or finishing; otherwise it dismisses the dialog, renders the
     * list and calls finishRefresh. On failure it dismisses the dialog, hides the title and calls
     * finishRefresh as well.
     */
    private void loadDayFresh() {
        String url = ApiUrls.DAY_FRESH_URL;
        this.requestList.add("#每日新鲜#" + ApiUrls.DAY_FRESH_URL);
        Map<String, String> myMap = new HashMap<String, String>();
        if (!StringUtil.isBlank(communityId)) {
            myMap.put("plotarea_id", communityId);
        } else {
            myMap.put("plotarea_lng", longitude);
            myMap.put("plotarea_lat", latitude);
        }
        LogUtil.i("NewChoseFrag", "@@@@plotarea_id" + communityId);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        Dialog dialog = !refreshing ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                LogUtil.i("#DayFresh#", response);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                showDayFresh(response);
                finishRefresh();
            }

            @Override
            public void onFail(int flag, String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                freshTitle.setVisibility(View.GONE);
                finishRefresh();
                super.onFail(flag, error);
            }
        });
    }

    /**
     * Acts only on a "success" flag. An empty list hides the fresh title, list and block and shows
     * the single-goods and youpin layouts; a non-empty list does the reverse. Either way the
     * adapter is set to common mode and notified.
     */
    private void showDayFresh(String res) {
        final ActionFoodList df = JSONObject.parseObject(res, ActionFoodList.class);
        if (df.getOp_flag().equals("success")) {
            freshFoods.clear();
            freshFoods.addAll(df.getObjs());
            if (freshFoods.size() <= 0) {
                freshTitle.setVisibility(View.GONE);
                singleFoodLayout.setVisibility(View.VISIBLE);
                youPinLayout.setVisibility(View.VISIBLE);
                freshRecycler.setVisibility(View.GONE);
                freshEmptyLayout.setVisibility(View.GONE);
            } else {
                freshTitle.setVisibility(View.VISIBLE);
                singleFoodLayout.setVisibility(View.GONE);
                youPinLayout.setVisibility(View.GONE);
                freshRecycler.setVisibility(View.VISIBLE);
                freshEmptyLayout.setVisibility(View.VISIBLE);
            }
            freshAdapter.setCommon(true);
            freshAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 单品优品
     */
    private void loadSingleSuperGoods() {
        String url = ApiUrls.SINGLE_SUPER_GOODS_URL;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                final SingleSuperGoods singleSuper = JSONObject.parseObject(response, SingleSuperGoods.class);
                youPinLayout.setVisibility(View.GONE);
                if (singleSuper.getOp_flag().equals("success")) {
                    singleFoodLayout.removeAllViews();
                    if (singleSuper.getObjs().size() <= 0) {
                        singleFoodLayout.setVisibility(View.GONE);
                        youPinLayout.setVisibility(View.GONE);
                        noServiceView.setVisibility(View.VISIBLE);
                    } else {
                        youPinLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < singleSuper.getObjs().size(); i++) {
                            YouPinSingleView youPin = new YouPinSingleView(getActivity());
                            youPin.setData(singleSuper.getObjs().get(i), i);
                            singleFoodLayout.addView(youPin);
                        }
                    }
                } else {
                    CommonUtils.Toast(singleSuper.getInfo());
                    noServiceView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int flag, String error) {
            }
        });
    }

    /**
     * 秒杀
     */
    private void loadMiaosha() {
        miaoshaLoaded = false;
        String url = ApiUrls.SECKILL_URL;
        this.requestList.add("#秒杀#" + ApiUrls.SECKILL_URL);
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                showMiaosha(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                miaoshaScroll.setVisibility(View.GONE);
                miaoshaSignLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the strip and its header first, then, only when activityMap exists, sets the
     * title-arrow click and the countdown reload hook. startFlag "-1" means ended, "0" running and
     * any other non-blank value not started. Goods are built only when op_flag is "success" and
     * the goods list is non-empty.
     */
    private void showMiaosha(String res) {
        final MiaoShaFoodShouYeBean miaoshaBean = JSONObject.parseObject(res, MiaoShaFoodShouYeBean.class);
        miaoshaScroll.setVisibility(View.GONE);
        miaoshaSignLayout.setVisibility(View.GONE);
        if (miaoshaBean.activityMap != null) {
            miaoshaArrow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isBlank(miaoshaBean.activityMap.timeId)) {
                        startActivity(new Intent(getActivity(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", miaoshaBean.activityMap.timeId));
                    }
                }
            });
            countdownView.setChangeListener(new TimerTextView.ChangeListener() {
                @Override
                public void changeStoreCheck() {
                    loadMiaosha();
                }
            });
            if (!StringUtil.isBlank(miaoshaBean.activityMap.startFlag)) {
                if ("-1".equals(miaoshaBean.activityMap.startFlag)) {//已结束
                    miaoshaInProgress = false;
                    countdownView.setVisibility(View.GONE);
                    miaoshaStatus.setText("已结束");
                    miaoshaTimeRange.setVisibility(View.VISIBLE);
                    // Ended sessions show the time range cut from the four-character begin and end
                    // times, so "0930" and "1100" become "(09:30-11:00)".
                    miaoshaTimeRange.setText("(" + miaoshaBean.activityMap.beginTime.substring(0, 2) + ":"
                            + miaoshaBean.activityMap.beginTime.substring(2) + "-" + miaoshaBean.activityMap.endTime.substring(0, 2)
                            + ":" + miaoshaBean.activityMap.endTime.substring(2) + ")");
                } else if ("0".equals(miaoshaBean.activityMap.startFlag)) {
                    try {
                        miaoshaInProgress = true;
                        countdownView.setTextAndBackColor();
                        // time is the number of seconds left, turned into timer values by
                        // DateUtils.getTimes; the timer is stopped before beginRun so only one
                        // countdown runs after a reload.
                        long secondsLeft = miaoshaBean.activityMap.time;
                        countdownView.setTimes(DateUtils.getTimes(secondsLeft));
                        miaoshaTimeRange.setVisibility(View.GONE);
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.stopRun();
                        countdownView.beginRun();
                        miaoshaStatus.setText("距结束");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    //未开始
                    try {
                        miaoshaInProgress = false;
                        countdownView.setTextAndBackColor();
                        miaoshaTimeRange.setVisibility(View.GONE);
                        miaoshaStatus.setText("距开始");
                        long secondsLeft = miaoshaBean.activityMap.time;
                        countdownView.setTimes(DateUtils.getTimes(secondsLeft));
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.stopRun();
                        countdownView.beginRun();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if ("success".equals(miaoshaBean.op_flag) && miaoshaBean.activityMap.marketGoodsList != null
                    && miaoshaBean.activityMap.marketGoodsList.size() > 0) {
                miaoshaLoaded = true;
                miaoshaSignLayout.setVisibility(View.VISIBLE);
                miaoshaScroll.setVisibility(View.VISIBLE);
                miaoshaContainer.setVisibility(View.VISIBLE);
                miaoshaScroll.setFlag("miaosha", StringUtil.isBlank(miaoshaBean.activityMap.timeId) ? "" : miaoshaBean.activityMap.timeId, "", "");
                miaoshaContainer.removeAllViews();
                int miaoshaCount = 0;
                // At most eight goods views are added because the counter must be 7 or less before
                // each add. Each view is screenWidth / 3.5 wide, 308 px on a 1080 px screen, and
                // 130 dp high. The store price is shown as the current price and the settlement
                // price is struck through.
                for (int i = 0; i < miaoshaBean.activityMap.marketGoodsList.size(); i++) {
                    if (miaoshaCount <= 7) {
                        final int fi = i;
                        MiaoshaFoodView miaoshaView = new MiaoshaFoodView(getActivity());
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = (int) (app.screenWidth / 3.5);
                        layoutParams.height = CommonUtils.dip2px(130);
                        miaoshaView.setLayoutParams(layoutParams);
                        miaoshaView.requestLayout();
                        ImageView ivIcon = (ImageView) miaoshaView.findViewById(R.id.iv_food_picture);
                        GlideUtils.LoadGlideBitmap(getActivity(), miaoshaBean.activityMap.marketGoodsList.get(i).goods_main_photo, ivIcon);
                        TextView tvNowPrice = (TextView) miaoshaView.findViewById(R.id.tv_now_price);
                        tvNowPrice.setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_store_price);
                        TextView tvPriviousPrice = (TextView) miaoshaView.findViewById(R.id.tv_privious_price);
                        tvPriviousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加中划线
                        tvPriviousPrice.setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_settlement_price);
                        TextView tvFoodName = (TextView) miaoshaView.findViewById(R.id.tv_food_name);
                        tvFoodName.setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_name + " " + miaoshaBean.activityMap.marketGoodsList.get(i).goods_standard_description);
                        RelativeLayout rlItemMiaosha = (RelativeLayout) miaoshaView.findViewById(R.id.rl_item_miaosha);
                        TextView tvPicture = (TextView) miaoshaView.findViewById(R.id.tv_food_picture);
                        ImageView ivAdd = (ImageView) miaoshaView.findViewById(R.id.iv_add);
                        // In a running session an item with sale_flag "0" is drawn dimmed and
                        // greyed, with the basket icon and the picture label shown; in ended or
                        // not-started sessions the add button is hidden.
                        if ("0".equals(miaoshaBean.activityMap.startFlag)) {//进行中
                            if ("0".equals(miaoshaBean.activityMap.marketGoodsList.get(i).sale_flag)) {
                                miaoshaInProgress = false;
                                rlItemMiaosha.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_fff));
                                rlItemMiaosha.setAlpha(0.5f);
                                tvFoodName.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_666));
                                tvNowPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_666));
                                ivAdd.setImageResource(R.drawable.home_basket_on);
                                tvPicture.setVisibility(View.VISIBLE);
                            }
                        } else if ("-1".equals(miaoshaBean.activityMap.startFlag)) {//已结束
                            ivAdd.setVisibility(View.GONE);
                        } else {//未开始
                            ivAdd.setVisibility(View.GONE);
                        }
                        miaoshaInProgress = true;
                        // Adds the item to the cart with its goods_id, or an empty id when that is
                        // empty, and the flash-sale source label.
                        ivAdd.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogUtil.e("" + miaoshaBean.activityMap.marketGoodsList.get(fi).goods_id);
                                CartUtils.addFood(getActivity(), StringUtil.isEmpty(miaoshaBean.activityMap.marketGoodsList.get(fi).goods_id) ? "" : miaoshaBean.activityMap.marketGoodsList.get(fi).goods_id,
                                        "秒杀", null, null);
                            }
                        });
                        miaoshaView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!StringUtil.isBlank(miaoshaBean.activityMap.timeId)) {
                                    startActivity(new Intent(getActivity(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId",
                                            miaoshaBean.activityMap.timeId));
                                }
                            }
                        });
                        miaoshaContainer.addView(miaoshaView);
                        miaoshaCount++;
                    }
                    // This check runs on every loop pass, so the final state follows the full
                    // child count. Two or fewer views hide the footer and make the whole row open
                    // the flash-sale page, while three or more show the footer.
                    if (miaoshaContainer.getChildCount() <= 2) {
                        LogUtil.e(" tv_hscroll_foot gone");
                        miaoshaFootText.setVisibility(View.GONE);
                        miaoshaFootLayout.setVisibility(View.GONE);
                        miaoshaContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", miaoshaBean.activityMap.timeId);
                                startActivity(intent);
                            }
                        });
                    } else {
                        miaoshaFootText.setVisibility(View.VISIBLE);
                        miaoshaFootLayout.setVisibility(View.VISIBLE);
                    }
                    miaoshaScroll.setFootView();
                }
            } else {
                // A response with no goods keeps the header and goods row hidden and leaves
                // miaoshaLoaded false.
                miaoshaSignLayout.setVisibility(View.GONE);
                miaoshaContainer.setVisibility(View.GONE);
                miaoshaLoaded = false;
            }
        }
    }

    /**
     * 组合购买
     */
    private void loadCombo() {
        // Requests the combo varieties for the snapshot coordinates and hides the combo block on
        // failure.
        String url = ApiUrls.COMBO_URL;
        this.requestList.add("#组合购买#" + ApiUrls.COMBO_URL);
        Map<String, String> myMap = new HashMap<String, String>();
        myMap.put("plotarea_lng", longitude);
        myMap.put("plotarea_lat", latitude);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        httpHelpImp.setPostParams("requestmodel", myMap);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String response) {
                showCombo(response);
            }

            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
                menuFoodLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Hidden first, the block shows only on "success" with at least one variety. Each variety
     * becomes an inflated card that opens MenuFoodDeailsActivity with its id and name. A single
     * variety makes the container the full screen width, centered, with the card's divider hidden.
     * Exactly one card also hides the footer and makes the row open the filter page.
     */
    private void showCombo(String res) {
        final MenuFoodShouYeBean menuFoodBean = JSONObject.parseObject(res, MenuFoodShouYeBean.class);
        menuFoodLayout.setVisibility(View.GONE);
        if ("success".equals(menuFoodBean.op_flag) && menuFoodBean.varietys != null && menuFoodBean.varietys.size() > 0) {
            menuFoodLayout.setVisibility(View.VISIBLE);
            easyBuyScroll.setFlag("zuhegoumai", "", "", "");
            menuFoodContainer.removeAllViews();
            menuFoodTitleFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MenuFoodFilterActivity.class);
                    startActivity(intent);
                }
            });
            for (int i = 0; i < menuFoodBean.varietys.size(); i++) {
                final int fi = i;
                ViewGroup foodView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.menufood_shouye_view, null);
                ImageView foodImage = (ImageView) foodView.findViewById(R.id.iv_menufood_shouye);
                GlideUtils.LoadGlideBitmap(getActivity(), menuFoodBean.varietys.get(i).photo, foodImage);
                TextView foodName = (TextView) foodView.findViewById(R.id.tv_menufood_shouye_name);
                foodName.setText(menuFoodBean.varietys.get(i).varietyName);
                TextView foodReason = (TextView) foodView.findViewById(R.id.tv_menufood_shouye_reason);
                foodReason.setText(menuFoodBean.varietys.get(i).reason);
                foodView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MenuFoodDeailsActivity.class)
                                .putExtra("varietyId", menuFoodBean.varietys.get(fi).varietyId)
                                .putExtra("varietyName", menuFoodBean.varietys.get(fi).varietyName);
                        startActivity(intent);
                    }
                });
                menuFoodContainer.addView(foodView);
                if (menuFoodBean.varietys.size() == 1) {
                    LinearLayout.LayoutParams autoLayout = (LinearLayout.LayoutParams) menuFoodContainer.getLayoutParams();
                    if (autoLayout != null) {
                        autoLayout.width = ScreenUtils.getScreenWidth(getActivity());
                        autoLayout.gravity = Gravity.CENTER;
                        menuFoodContainer.setLayoutParams(autoLayout);
                        foodView.findViewById(R.id.v_menufood_shouye).setVisibility(View.GONE);
                    }
                } else {
                    foodView.findViewById(R.id.v_menufood_shouye).setVisibility(View.VISIBLE);
                }
            }
            if (menuFoodContainer.getChildCount() == 1) {
                LogUtil.e(" tv_hscroll_foot gone");
                menuFoodFootText.setVisibility(View.GONE);
                menuFoodFootLayout.setVisibility(View.GONE);
                menuFoodContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MenuFoodFilterActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                menuFoodFootText.setVisibility(View.VISIBLE);
                menuFoodFootLayout.setVisibility(View.VISIBLE);
            }
            easyBuyScroll.setFootView();
        }
    }

    /**
     * Handles every view that registered this fragment as its listener. Each case runs only past
     * the fast-click guard. The chat icon acts only for logged-out users, whom it sends to
     * LoginActivity, and unmatched ids do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.new_libao:
                if (!CommonUtils.isFastClick()) {
                    NewGiftDialog newGift = new NewGiftDialog(getActivity());
                    newGift.show();
                }
                break;
            case R.id.iv_chosefrag_liaotian:
                if (!CommonUtils.isFastClick()) {
                    if (!AppConfig.getAppIsLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            case R.id.iv_search:
            case R.id.iv_search1:
                if (!CommonUtils.isFastClick()) {
                    // 进入搜索界面
                    startActivity(new Intent(getActivity(), QuanChangSouSuoActivity.class));
                }
                break;
            case R.id.ll_qualitymarket: //优鲜菜市
                if (!CommonUtils.isFastClick()) {
                    startActivity(new Intent(getActivity(), QualityMarketCaishiActivity.class)
                            .putExtra("marketname", "")
                            .putExtra("marketId", qualityMarketId)
                            .putExtra("url", qualityMarketUrl)
                            .putExtra("isQuality", "true"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载首页数据
     */
    public void onEvent(ReloadHomeEvent eb_all) {
        loadAllData();
        httpQualityMarket();
    }


    /**
     * Unregisters before the superclass teardown, matching the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A purchase-count change refreshes the stored count and rechecks the quality market for the
     * current snapshot coordinates.
     */
    public void onEvent(BuyCountEvent event) {
        AppConfig.getBuyCount();
        httpQualityMarket();
    }

    /**
     * 新人专区
     */
    public void onEvent(NewPerson newPerson) {
        if (!newPerson.isIsshow()) {
            newGiftButton.setVisibility(View.INVISIBLE);
        } else {
            newGiftButton.setVisibility(View.VISIBLE);
            loadNewPerson();
        }
    }

    /**
     * EventBus routes by event type, so any String posted on the default bus reaches this handler
     * and, when non-null, opens a CouponDialog with it and hides the gift button.
     */
    public void onEvent(String couponInfo) {
        if (couponInfo != null) {
            CouponDialog paySuccessDialog = new CouponDialog(getActivity(), couponInfo);
            paySuccessDialog.show();
            newGiftButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true 隐藏新人礼包按钮，false 显示新人礼包按钮
     */
    public void onEvent(boolean isCouponActive) {
        if (isCouponActive) {
            newGiftButton.setVisibility(View.INVISIBLE);
        } else {
            newGiftButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the BasicFragment list to which each load method appends its tagged request URL.
     */
    @Override
    public List<String> getRequestList() {
        return super.getRequestList();
    }
}
