/*
 * Builds the home screen in one of two modes, chosen by a config request. One mode is a Tangram
 * card list fed through the presenter; the other is a scroll view built from nine module requests.
 * In the scroll mode each request stores its parsed bean, then in onDone sets its loaded flag and
 * calls checkAllLoaded. Once all nine flags are set, message 50002 on uiHandler runs
 * renderHomePage, which applies every bean and clears the flags. In the card mode showNewHomePage
 * fills cardsByIndex, and message 30003 runs fillData to push the sorted cards into the engine.
 */
package com.pelrevio.www.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.HomeFoodAdapter;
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
import com.pelrevio.www.bean.NewChoneIntEvent;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.NewPersonBean;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.SingleSuperGoods;
import com.pelrevio.www.bean.StarStoreBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.tangram.CommonGoodHeaderView;
import com.pelrevio.www.tangram.CommonGoodsBodyTangramView;
import com.pelrevio.www.tangram.CustomHeader;
import com.pelrevio.www.tangram.DesignModuleOne;
import com.pelrevio.www.tangram.DishesBodyTangramView;
import com.pelrevio.www.tangram.DishesHeaderTangramView;
import com.pelrevio.www.tangram.GoodsScrollView;
import com.pelrevio.www.tangram.GoodsVerticalOneView;
import com.pelrevio.www.tangram.GoodsVerticalThreeView;
import com.pelrevio.www.tangram.GoodsVerticalTwoView;
import com.pelrevio.www.tangram.HomeFooter;
import com.pelrevio.www.tangram.ImgScroll;
import com.pelrevio.www.tangram.MarketBarView;
import com.pelrevio.www.tangram.MiaoShaBodyTangramView;
import com.pelrevio.www.tangram.MiaoShaHeaderTangramView;
import com.pelrevio.www.tangram.NativeBanner;
import com.pelrevio.www.tangram.NearbyMarket;
import com.pelrevio.www.tangram.OnePlusNImageView;
import com.pelrevio.www.tangram.RecommendMarket;
import com.pelrevio.www.tangram.Separator;
import com.pelrevio.www.tangram.StarStore;
import com.pelrevio.www.tangram.StarStoreHeader;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.TangramCellClick;
import com.pelrevio.www.ui.cookmarket.CaibaActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.MipcaActivityCapture;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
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
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.NewPersonDialog;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActionView;
import com.pelrevio.www.view.CardsLayout;
import com.pelrevio.www.view.DragFloatActionButton;
import com.pelrevio.www.view.MarqueeTextView;
import com.pelrevio.www.view.MiaoshaFoodView;
import com.pelrevio.www.view.TimerTextView;
import com.pelrevio.www.view.YouPinSingleView;
import com.pelrevio.www.view.dialog.AddressDialog;
import com.pelrevio.www.view.dialog.NewPersonGiftDialog;
import com.pelrevio.www.view.pullRefreshLayout.MinRefreshOffsetCalculator;
import com.pelrevio.www.view.pullRefreshLayout.QMUIPullRefreshLayout;
import com.pelrevio.www.weex.WXPageActivity;
import com.pelrevio.www.widget.AlxRefreshLoadMoreRecyclerView;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.pelrevio.www.widget.XScrollView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页
 */
public class NewChoseFrag extends BasicFragment implements XScrollView.OnRefreshLoadMoreListener, View.OnClickListener, NewHomePageView {

    /**
     * Built once in initTangram and bound to recyclerView there; fillData replaces its whole data
     * set on each configured-mode load.
     */
    TangramEngine tangramEngine;
    private ImageView qualityMarketImage;
    /**
     * Maps each card type string to a view class before build() is called; card JSON whose type
     * matches none of the registered names gets no cell view from these registrations.
     */
    TangramBuilder.InnerBuilder engineBuilder;
    private RecyclerView dailyFreshRecycler;
    /**
     * Last quality-market response stored by httpQualityMarket; renderHomePage reads it later. A
     * failed request does not clear it, so the previous response stays in place.
     */
    private CheckQualityMarketBean qualityMarketBean;
    /**
     * Adapter over the shared foods list, created in initHomeLayout; updateDailyFresh and
     * checkAllLoaded both call notifyDataSetChanged on it.
     */
    HomeFoodAdapter homeFoodAdapter;
    /**
     * Parsed banner response; updateBanner copies its images into bannerImages, which the banner
     * and its click handler index by position.
     */
    private BeanList bannerBeanList;
    /**
     * 推荐商品
     */
    private CookMarketHeaderBean cookMarketHeader;
    private LinearLayout youPinContainer;
    private CaibaNewsBean caibaNewsBean;
    private TextView dailyFreshTitle;
    /**
     * Seckill response read by updateSeckill and by the click listeners created there. The
     * listeners read the field when tapped, so they see whichever response arrived last, including
     * one from a timeout reload.
     */
    private MiaoShaFoodShouYeBean miaoshaBean;
    private LinearLayout headerContainer;
    /**
     * Activity-zone response; updateActions leaves actionLayout untouched while this is still
     * null.
     */
    private ActivityMarketBean activityMarketBean;
    XHorizontalScrollView easyBuyScrollView;
    /**
     * Star-store response; updateStarStore returns early while it is null.
     */
    private StarStoreBean starStoreBean;
    LinearLayout menuFoodContainer;
    /**
     * Combo-buy response; updateMenuFood returns early while it is null.
     */
    private MenuFoodShouYeBean menuFoodBean;
    LinearLayout menuFoodLayout;
    /**
     * Daily-fresh response; updateDailyFresh copies its items into foods only when op_flag is
     * "success".
     */
    private ActionFoodList actionFoodList;
    LinearLayout menuFoodFootLayout;
    private RelativeLayout bottomTipsLayout;
    TextView menuFoodFootText;
    /**
     * Created lazily by the first loadAllModules and reused on later reloads; message 50002
     * dismisses it once every module has finished.
     */
    private Dialog progressDialog;
    LinearLayout cookNewsLayout;
    /**
     * Pull-to-refresh wrapper around the card recyclerView. It is visible only in the configured
     * mode, and a pull calls loadHomePage.
     */
    private QMUIPullRefreshLayout refreshLayout;
    LinearLayout newsLayout2;
    private RecyclerView recyclerView;
    private TextView newsTitle1;
    private TextView newsTitle2;
    private ImageView newsImage1;
    private ImageView newsImage2;
    XHorizontalScrollView seckillScrollView;
    LinearLayout seckillContainer;
    LinearLayout seckillFootLayout;
    TextView seckillFootText;
    private RecyclerView spuRecycler;
    FrameLayout menuFoodTitleFrame;
    private SpuEntryAdapter spuEntryAdapter;
    private LinearLayout starStoreLayout;
    private CardsLayout starStoreCards;
    /**
     * Filled through setPresenter; loadNewHomePage calls it, so it must be set before the config
     * response selects the card mode.
     */
    private NewHomePageLoader presenter;
    private LinearLayout seckillSignLayout;
    private MyApp app3;
    private LinearLayout youPinLayout;
    /**
     * Container for the scroll mode; its content is the scroll_content layout that initHomeLayout
     * attaches, and loadAllModules makes it visible.
     */
    private XScrollView scrollView;
    private TextView seckillTimeLabel;
    private TextView defaultAddressText;
    private TimerTextView seckillTimer;
    private LinearLayout actionLayout;
    private MarqueeTextView seckillEndTime;
    private TextView seckillTitleArrow;
    /**
     * Nearby markets in the order filterMarkets produces; each successful market-list response
     * clears and refills the list in place.
     */
    private List<AddressFive> markets;
    private TextView menuFoodArrow;
    /**
     * Community id taken from the default address in updateDefaultAddress; when it is not blank,
     * loadDailyFresh sends it instead of the coordinates.
     */
    private String plotAreaId;
    private List<AddreInfo> addressList;
    private LinearLayout dailyFreshLayout;
    /**
     * Receives the user's address list in applyAddressFive, but only when it is non-null at that
     * moment.
     */
    private AddressDialog addressAdapter;
    private View starLineView;
    /**
     * loadHomePage refreshes both coordinate fields from preferences before any module request
     * reads them; loadStarStore and loadNewHomePage read preferences directly instead.
     */
    private String latitude;
    private View menuFoodDivider;
    private String longitude;
    private ImageView scanImage;
    private XBanner banner;
    private ImageView searchImage;
    /**
     * Mark copied from the seckill response; openSeckillDetail compares it with "0" to choose the
     * destination screen.
     */
    private String seckillMark;
    private DragFloatActionButton giftButton;
    private ImageView speechImage;
    /**
     * Coordinates seen at the previous onResume. It is null until the first resume completes, so
     * the first resume never triggers a reload.
     */
    private String lastLongitude;
    /**
     * Built in onEvent(String) with the posted text; message 30001 shows it two seconds later.
     */
    private NewPersonDialog loadingDialog;
    private String lastLatitude;
    /**
     * Hidden at the start of every market-list response; loadSuperGoods shows it when the goods
     * list is empty or the request is not successful.
     */
    private View outOfServiceView;
    private LinearLayout qualityMarketLayout;
    /**
     * 活动页面开关
     */
    private boolean actionFlag = false;
    /**
     * Backing list handed to homeFoodAdapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<Food> foods = new ArrayList<>();
    /**
     * Set in onCreateView to "sy" and its configured name; SPU entry clicks pass pageId, pageName,
     * needUploadLog and atOnce unchanged to postUserMessage.
     */
    public String pageId = "";
    public String pageName = "";
    public boolean needUploadLog = false;
    public boolean atOnce = false;
    /**
     * Same list instance given to spuEntryAdapter; the SPU click handler indexes it by adapter
     * position, so it must match what the grid shows.
     */
    private List<CookMarketHeaderBean.ObjsBean> cookMarketItems = new ArrayList<>(16);
    /**
     * Images given to the banner; the banner click handler reads bannerImages.get(position), so
     * its order must match the banner's pages.
     */
    private List<Images> bannerImages = new ArrayList<>(16); // 轮播图片

    /**
     * Built without an explicit Looper, so messages run on the thread that creates the fragment.
     * Three codes are handled: 30001 shows the new-person dialog, 50002 renders the scroll mode,
     * and 30003 fills the card list.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onEvent(String) with a 2000 ms delay; the isShowing check keeps a dialog
                // that is already up from being shown twice.
                case 30001:
                    if (loadingDialog != null) {
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }
                    break;
                // Sent by checkAllLoaded 10 ms after the ninth module finishes, so rendering runs
                // as a separate main-thread message after that callback returns.
                case 50002:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    renderHomePage();
                    break;
                // Rebuilds the card list from cardsByIndex, whatever cards it holds at that
                // moment.
                case 30003:
                    fillData();
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback, per the Handler
            // contract.
            return false;
        }
    });
    /**
     * Scratch list that fillData clears and refills on every call.
     */
    List<Object> sortedItems = new ArrayList<>();
    Gson gson = new Gson();
    // 按 index 数值排序的首页模块
    Map<String, JSONObject> cardsByIndex = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            // Indexes compare as decimal numbers, not as text, so "10" sorts after "9" and "2.5"
            // falls between "2" and "3". "2" and "2.0" compare equal, so a later card with either
            // key replaces the earlier one. A non-numeric index throws NumberFormatException,
            // which parseHomeCards catches; that stops the remaining cards of that response.
            return new BigDecimal(o1).compareTo(new BigDecimal(o2));
        }
    });
    /**
     * One flag per scroll-mode module. Each is set in its request's onDone and all are cleared in
     * renderHomePage, so every load waits for all nine again.
     */
    private boolean qualityMarketLoaded = false;
    private boolean bannerLoaded = false;
    private boolean spuLoaded = false;
    private boolean newsLoaded = false;
    private boolean seckillLoaded = false;
    /**
     * Set by the seckill countdown timeout; loadSeckill copies and clears it, so only the request
     * started right after the timeout runs in reload-only mode.
     */
    private boolean seckillReloadOnly = false;
    private boolean activityLoaded = false;
    private boolean starStoreLoaded = false;
    private boolean comboLoaded = false;
    private boolean dailyFreshLoaded = false;
    /**
     * marketId of the first quality-market entry; the quality-market click passes it to the market
     * screen.
     */
    String qualityMarketId = "";

    /**
     * A null bean leaves the layout as it is. Otherwise the layout is shown only when op_flag is
     * "success", asiaInfo has at least one entry and that first entry's marketId is not blank;
     * every other case hides it.
     */
    private void updateQualityMarket() {
        if (qualityMarketBean == null) {
            return;
        }
        if ("success".equals(qualityMarketBean.op_flag)) {
            if (qualityMarketBean.asiaInfo != null && qualityMarketBean.asiaInfo.size() != 0) {
                qualityMarketLayout.setVisibility(View.VISIBLE);
                // The id is stored before the blank check, so a blank id is still kept in
                // qualityMarketId while the layout is hidden.
                qualityMarketId = qualityMarketBean.asiaInfo.get(0).marketId;
                String logoUrl = qualityMarketBean.asiaInfo.get(0).url;
                if (StringUtils.isBlank(qualityMarketId)) {
                    qualityMarketLayout.setVisibility(View.GONE);
                }
            } else {
                qualityMarketLayout.setVisibility(View.GONE);
            }
        } else {
            qualityMarketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only a logged-in user with MyApp.isDetail set goes to the address manager; every other case
     * opens the location screen with "from" set to 4.
     */
    private void selectAddress() {
        if (AppPreferences.getAppIsLogin()) {
            if (MyApp.isDetail) {
                startActivity(new Intent(getActivity(), MangeAddressActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 4));
            }
        } else {
            startActivity(new Intent(getActivity(), LBSActivity.class).putExtra("from", 4));
        }
    }

    /**
     * Walks the TreeMap in numeric index order and skips null values. It converts the cards to
     * JSON text with Gson and re-parses that text as an org.json array, the type
     * tangramEngine.setData takes here. A parse failure is printed and the engine keeps its old
     * data.
     */
    private void fillData() {
        sortedItems.clear();
        for (Map.Entry<String, JSONObject> stringJSONObjectEntry : cardsByIndex.entrySet()) {
            JSONObject jsonObject = cardsByIndex.get(stringJSONObjectEntry.getKey());
            if (jsonObject != null) {
                sortedItems.add(jsonObject);
            }
        }
        String modulesData = gson.toJson(sortedItems);
        try {
            // Ends a pull-to-refresh only while the refresh layout is on screen, which is the case
            // in the card mode.
            if (refreshLayout.isShown()) {
                refreshLayout.finishRefresh();
            }
            tangramEngine.setData(new JSONArray(modulesData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the name under "AREANAME" in the fragment arguments; onCreateView reads that key
     * back.
     */
    public static NewChoseFrag newInstance(String name) {
        NewChoseFrag f = new NewChoseFrag();
        Bundle args = new Bundle();
        args.putString("AREANAME", name);
        f.setArguments(args);
        return f;
    }

    /**
     * Ends both the pull-refresh and load-more states of the scroll view and stamps the refresh
     * time; renderHomePage calls it after all modules are applied.
     */
    private void onLoad() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Must run after onCreateView has bound the views and created spuEntryAdapter, since it
     * dereferences them all directly; onCreateView calls it after initHomeLayout for that reason.
     */
    private void setListener() {
        giftButton.setOnClickListener(this);
        qualityMarketLayout.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        outOfServiceView.setOnClickListener(this);
        scrollView.setMyScrollListener(new XScrollView.ScrollListener() {
            @Override
            public void scrollWhere(int left, int top, int oldl, int oldt) {
                float alpha = ((float) top / (float) CommonUtils.dip2px(100)) * 255f;
                if (alpha > 255f) {
                    alpha = 255;
                }
            }
        });

        // A View holds a single click listener, so this replaces the identical listener set in
        // onCreateView; both call selectAddress.
        defaultAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });
        menuFoodArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MenuFoodFilterActivity.class));
                logMenuFoodBehavior();
            }
        });

        // Loads a fixed image into the quality-market banner once at setup, independent of the
        // quality-market response.
        GlideUtils.LoadGlideBitmap(getActivity(), "https://cdn.shop.example/webResources/yaxiya/images/yxy.jpg", qualityMarketImage);

        scanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeated taps, so a double tap starts only one
                // permission request.
                if (CommonUtils.isFastClick())
                    return;
                // The scanner opens only after the camera permission is granted; both denial
                // callbacks are empty, so a refused permission leaves the screen unchanged.
                PermissionUtils2.requestPermissions(getActivity(), false, new PermissionUtils2.PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {
                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                    }
                }, Manifest.permission.CAMERA);
            }
        });
        // SPU entry click. An entry can both switch tabs through its class id and match one of the
        // titles below, in which case both actions run.
        spuEntryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Runs before the fast-click check. It stores the class id in app3.extraInfo,
                // switches MainActivity to tab 1 and posts the clicked item on EventBus for
                // whoever listens for it.
                if (!StringUtils.isBlank(cookMarketItems.get(position).calssId)) {
                    app3.extraInfo = cookMarketItems.get(position).calssId;
                    ((MainActivity) getActivity()).showFrag(1);
                    EventBus.getDefault().post(cookMarketItems.get(position));
                }
                // A blank class name becomes "", so the equals checks below are made on a non-null
                // string.
                String title = "";
                if (StringUtils.isBlank(cookMarketItems.get(position).calssName)) {
                    title = "";
                } else {
                    title = cookMarketItems.get(position).calssName;
                }
                // The fast-click guard only protects the title routing; the class-id path above
                // has already run.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Either of the two quoted titles logs a "superior" behavior with this fragment's
                // page flags and switches MainActivity to tab 3.
                if (title.equals("淘菜猫优选") || title.equals("淘菜优品")) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.postUserMessage(atOnce, needUploadLog, pageId, pageName, "superior", app3.userBehavior.display, "", "");
                    activity.showFrag(3);
                } else if (title.equals("营养配餐")) {
                    startActivity(new Intent(getActivity(), MenuFoodFilterActivity.class));
                    BasicActivity activity = (MainActivity) getActivity();
                    boolean needUpLoad = activity.isNeedUpLoadUserLog("dishicon");
                    boolean needAtOnce = activity.isAtOnce("dishicon");
                    activity.postUserMessage(needAtOnce, needUpLoad, activity.pageId, activity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_dishicon, MyApp.getSingleInstance().userBehavior.dishicon, "", "");
                } else if (title.equals("每日签到")) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.postUserMessage(atOnce, needUploadLog, pageId, pageName, "sign", app3.userBehavior.display, "", "");
                    if (AppPreferences.getAppIsLogin()) {
                        getActivity().startActivity(new Intent(getActivity(), QianDaoActivity.class));
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } else if (title.equals("我的订单")) {
                    if (!AppPreferences.getAppIsLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), OrderActivity.class));
                    }
                } else if (title.equals("活动兑换")) {
                    if (!AppPreferences.getAppIsLogin()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), HuoDongDuihuanActivity.class).putExtra("url", ApiUrls.ACTIVITY_EXCHANGE).putExtra("title", "活动兑换"));
                    }
                }

            }
        });

    }

    /**
     * Returns the parent's list; the module loaders append "#name#url" entries to requestList
     * before each request.
     */
    @Override
    public List<String> getRequestList() {
        return super.getRequestList();
    }

    /***
     * 查询品质菜市场
     */
    public void httpQualityMarket() {
        // Sends the coordinates as name/value pairs under "requestmodel". onSuccess only stores
        // the bean and onDone marks the module loaded, so nothing is drawn until all nine modules
        // are done.
        HttpManager.httpPost2(getActivity(), ApiUrls.QUALITY_MARKET, "requestmodel",
                new String[][]{{"plotarea_lng", longitude}, {"plotarea_lat", latitude}}, new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                qualityMarketLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                // Hides the block at once on failure, without waiting for the combined render.
                qualityMarketLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                // Parsing only; updateQualityMarket applies the result during renderHomePage.
                qualityMarketBean = JSON.parseObject(response, CheckQualityMarketBean.class);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Dispatches on view id for the search icon, the quality-market block and the gift button.
        // Taps from other views registered with this listener, such as speechImage and
        // outOfServiceView, match no case and do nothing here.
        switch (v.getId()) {
            case R.id.iv_search:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                startActivity(new Intent(getActivity(), QuanChangSouSuoActivity.class));
                break;
            case R.id.ll_qualitymarket:
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Passes the stored market id and the string "true" as the isQuality extra.
                startActivity(new Intent(getActivity(), QualityMarketCaishiActivity.class).putExtra("marketId", qualityMarketId)
                        .putExtra("isQuality", "true"));
                break;
            case R.id.new_libao:
                if (CommonUtils.isFastClick())
                    return;
                // A new gift dialog is created on every accepted tap.
                NewPersonGiftDialog newPersonDialog = new NewPersonGiftDialog(getActivity());
                newPersonDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built with this view; the presenter field itself arrives through
        // setPresenter, which the card mode relies on.
        new NewHomePagePresenter(this);
        if (getArguments() != null) {
            getArguments().getString("AREANAME");
        }
        /**首页命名为sy*/
        pageId = "sy";
        pageName = getPageName("sy");//获取配置中文名
        // Looked up once for page id "sy"; the SPU click handler passes both flags unchanged to
        // postUserMessage.
        needUploadLog = isNeedUpLoadUserLog(pageId);
        atOnce = isAtOnce(pageId);
        // Registration lasts until onDestroy, so the onEvent handlers below can fire at any point
        // while the fragment exists, including while it is hidden.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_new_chose, container, false);
        markets = new ArrayList<>();
        // Application instance used for screen width, user-behavior values, extraInfo and as the
        // context of most requests.
        app3 = (MyApp) getActivity().getApplication();
        speechImage = (ImageView) view.findViewById(R.id.tv_speech);
        speechImage.setOnClickListener(this);
        scrollView = (XScrollView) view.findViewById(R.id.scroll_view);
        defaultAddressText = (TextView) view.findViewById(R.id.tv_default_address);
        defaultAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddress();
            }
        });

        //控件绑定
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.rl_tou);
        scanImage = (ImageView) view.findViewById(R.id.iv_chosefrag_code);
        searchImage = (ImageView) view.findViewById(R.id.iv_search);
        giftButton = (DragFloatActionButton) view.findViewById(R.id.new_libao);
        outOfServiceView = view.findViewById(R.id.rl_chosefrag_buzaifuwuqu);

        // Inflated with no parent, so the XML root's layout parameters are ignored; initHomeLayout
        // later attaches it through scrollView.setContentView.
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.scroll_content, null);
        easyBuyScrollView = (XHorizontalScrollView) contentView.findViewById(R.id.horizongtal_scrollview_easybuy);
        menuFoodLayout = (LinearLayout) contentView.findViewById(R.id.ll_menufood);
        bottomTipsLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bottom_tips);
        menuFoodContainer = (LinearLayout) contentView.findViewById(R.id.ll_menufood_shouye_contain);
        LinearLayout menuFoodScrollLayout = (LinearLayout) contentView.findViewById(R.id.ll_menufood_scroll);
        menuFoodArrow = (TextView) contentView.findViewById(R.id.tv_menufood_title_arrow);
        starStoreLayout = (LinearLayout) contentView.findViewById(R.id.ll_starstore);
        starStoreCards = (CardsLayout) contentView.findViewById(R.id.card_layout);
        starLineView = contentView.findViewById(R.id.view_line_star);
        menuFoodDivider = contentView.findViewById(R.id.view_peican);
        menuFoodFootText = (TextView) contentView.findViewById(R.id.tv_hscroll_foot);
        menuFoodFootLayout = (LinearLayout) contentView.findViewById(R.id.ll_hscroll_foot);
        seckillScrollView = (XHorizontalScrollView) contentView.findViewById(R.id.horizongtal_scrollview_miaosha);
        seckillContainer = (LinearLayout) contentView.findViewById(R.id.ll_miaosha_shouye_contain);
        LinearLayout seckillScrollLayout = (LinearLayout) contentView.findViewById(R.id.ll_miaosha_scroll);
        seckillFootText = (TextView) contentView.findViewById(R.id.tv_miaosha_foot);
        seckillFootLayout = (LinearLayout) contentView.findViewById(R.id.ll_miaosha_foot);
        seckillSignLayout = (LinearLayout) contentView.findViewById(R.id.ll_miaosha_sign);
        seckillTimeLabel = (TextView) contentView.findViewById(R.id.tv_miaosha_tv_time_label);
        seckillTimer = (TimerTextView) contentView.findViewById(R.id.tv_miaosha_timerview);
        seckillEndTime = (MarqueeTextView) contentView.findViewById(R.id.tv_miaosha_end_time);
        seckillTitleArrow = (TextView) contentView.findViewById(R.id.tv_miaoshafood_title_arrow);
        cookNewsLayout = (LinearLayout) contentView.findViewById(R.id.ll_caibazixun);
        LinearLayout zixun1Layout = (LinearLayout) contentView.findViewById(R.id.ll_zixun1);
        newsLayout2 = (LinearLayout) contentView.findViewById(R.id.ll_zixun2);
        newsTitle1 = (TextView) contentView.findViewById(R.id.tv_zixun1);
        newsTitle2 = (TextView) contentView.findViewById(R.id.tv_zixun2);
        newsImage1 = (ImageView) contentView.findViewById(R.id.iv_zixun1);
        newsImage2 = (ImageView) contentView.findViewById(R.id.iv_zixun2);
        spuRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerview_spuentry);
        refreshLayout = (QMUIPullRefreshLayout) view.findViewById(R.id.qMUIPullRefreshLayout);
        refreshLayout.setRefreshOffsetCalculator(new MinRefreshOffsetCalculator());
        // Only onRefresh acts; the two move callbacks are empty.
        refreshLayout.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {

            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                loadHomePage();
            }
        });
        // RecyclerView that initTangram binds the engine to; it must be found before initTangram
        // runs.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayout oldLayout = (LinearLayout) contentView.findViewById(R.id.ll_old_layout);

        TextView menuFoodTitle = (TextView) contentView.findViewById(R.id.tv_menufood_title);
        TextView menuFoodTitleArrowView = (TextView) contentView.findViewById(R.id.tv_menufood_title_arrow);
        menuFoodTitleFrame = (FrameLayout) contentView.findViewById(R.id.frame_menufood_title);
        if (contentView != null) {
            // initHomeLayout needs scrollView and creates banner and homeFoodAdapter, so it must
            // run before setListener and before any render.
            initHomeLayout(contentView);
        }
        // The adapter and the click handler share cookMarketItems, which updateSpuEntries refills
        // in place.
        spuEntryAdapter = new SpuEntryAdapter(cookMarketItems, getActivity());
        // With isFirstOnly(false), BaseQuickAdapter replays its item animation every time an item
        // is bound, not only the first time.
        spuEntryAdapter.isFirstOnly(false);
        spuRecycler.setAdapter(spuEntryAdapter);
        // Listeners go on after the adapter exists, since setListener attaches a click listener to
        // spuEntryAdapter.
        setListener(); // 事件监听
        // The engine is built before the first load, so a card-mode response can call fillData
        // right away.
        initTangram();
        loadHomePage();
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This EventBus calls methods named onEvent whose parameter type matches the posted object. A
     * hidden gift button uses INVISIBLE, keeping its space; a visible one reloads the gift data.
     */
    public void onEvent(NewPerson message) {
        if (!message.isIsshow()) {
            giftButton.setVisibility(View.INVISIBLE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
            loadNewPersonGift();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh from the scroll view in the scroll mode re-runs the whole config and
        // load sequence.
        Logger.i("NewChoseFrag", "OnRefresh");
        loadHomePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.getBuyCount();
        // Autoplay resumes here and stops in onStop, so the banner only cycles while the fragment
        // is started.
        banner.startAutoPlay();
        String longitudeNow = AppPreferences.getLng();
        String latitudeNow = AppPreferences.getLat();
        // Reloads only when a previous location exists and both coordinates differ from it. Moving
        // from (120.1, 30.2) to (120.1, 30.5) keeps the same longitude, so no reload happens.
        if (lastLongitude != null && !lastLongitude.equals(longitudeNow) && !lastLatitude.equals(latitudeNow)) {
            updateDefaultAddress();
            loadHomePage();
        }
        // Recorded after the comparison, so the next resume compares against the location seen
        // now.
        lastLongitude = longitudeNow;
        lastLatitude = latitudeNow;
        // On a first start the gift data is fetched each time the fragment resumes.
        if (AppPreferences.isFirstStart()) {
            loadNewPersonGift();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // checkLoginCookie also refreshes the stored login flag, so the address list is requested
        // only when a cookie exists.
        String cookie = checkLoginCookie();
        if (!StringUtils.isBlank(cookie)) {
            loadUserAddress();
        }
        Logger.i("NewChoseFrag", "chose on start");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with startAutoPlay in onResume.
        banner.stopAutoPlay();
    }

    public void showLoadingView(boolean isShow) {

    }

    @Override
    public void showNewHomePage(String result) {
        // The presenter delivers the card JSON here; parsing only fills cardsByIndex, and the list
        // is drawn when message 30003 runs fillData.
        parseHomeCards(result);
    }

    private void updateSeckill() {
        // default is gone
        seckillScrollView.setVisibility(View.GONE);
        seckillSignLayout.setVisibility(View.GONE);
        menuFoodDivider.setVisibility(View.GONE);
        // The row starts hidden, so each early return below leaves the seckill block hidden.
        if (miaoshaBean == null) {
            return;
        }
        // The mark is stored before the activityMap check, so openSeckillDetail has a mark even
        // when the rest of the module is skipped.
        seckillMark = miaoshaBean.mark;
        Log.e("========", "mark:" + seckillMark);
        if (miaoshaBean.activityMap == null) {
            return;
        }
        // The title arrow opens the detail screen only when the time id is not blank.
        seckillTitleArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(miaoshaBean.activityMap.timeId)) {
                    openSeckillDetail(miaoshaBean.activityMap.timeId);
                }
            }
        });
        // When the countdown ends, only the seckill module is requested again and only the seckill
        // block is re-rendered when it succeeds; the whole page is not re-rendered.
        seckillTimer.setChangeListener(new TimerTextView.OnTimeoutListener() {
            @Override
            public void changeStoreCheck() {
                // loadSeckill reads and clears this flag before it sends the request.
                seckillReloadOnly = true;
                loadSeckill();
            }
        });
        /**剩余时间的赋值*/
        if (!StringUtils.isBlank(miaoshaBean.activityMap.startFlag)) {
            //已结束
            if ("-1".equals(miaoshaBean.activityMap.startFlag)) {
                // startFlag "-1" means ended, "0" running, and any other non-blank value not yet
                // started; a blank flag skips the timer setup.
                seckillTimer.setVisibility(View.GONE);
                seckillTimeLabel.setText("已结束");
                seckillEndTime.setVisibility(View.VISIBLE);
                // Expects beginTime and endTime as four-digit HHmm text: "0930" and "1100" become
                // "(09:30-11:00)".
                seckillEndTime.setText("(" + miaoshaBean.activityMap.beginTime.substring(0, 2) + ":" + miaoshaBean.activityMap.beginTime.substring(2) + "-" + miaoshaBean.activityMap.endTime.substring(0, 2) + ":" + miaoshaBean.activityMap.endTime.substring(2) + ")");
            } else if ("0".equals(miaoshaBean.activityMap.startFlag)) {
                try {
                    // Running: the timer counts down to the end. It is stopped before being
                    // started again because this method also runs on every reload and on each
                    // timeout refresh.
                    seckillTimer.setTextAndBackColor();
                    long time = miaoshaBean.activityMap.time;
                    seckillTimer.setTimes(DateUtils.getTimes(time));
                    seckillTimer.setData(miaoshaBean.activityMap);
                    seckillEndTime.setVisibility(View.GONE);
                    seckillTimer.setVisibility(View.VISIBLE);
                    seckillTimer.stopRun();
                    seckillTimer.beginRun();
                    seckillTimeLabel.setText("距结束");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 未开始，倒计时到开始时间
                try {
                    // Not yet started: the same timer setup as the running case, with the label
                    // switched to the start countdown.
                    seckillTimer.setTextAndBackColor();
                    seckillEndTime.setVisibility(View.GONE);
                    seckillTimeLabel.setText("距开始");
                    long time = miaoshaBean.activityMap.time;
                    seckillTimer.setTimes(DateUtils.getTimes(time));
                    seckillTimer.setData(miaoshaBean.activityMap);
                    seckillTimer.setVisibility(View.VISIBLE);
                    seckillTimer.stopRun();
                    seckillTimer.beginRun();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The goods row is shown only for a successful response that has at least one good;
        // otherwise both failure branches below hide it.
        if ("success".equals(miaoshaBean.op_flag)) {
            if (miaoshaBean.activityMap.marketGoodsList != null && miaoshaBean.activityMap.marketGoodsList.size() > 0) {
                seckillSignLayout.setVisibility(View.VISIBLE);
                seckillScrollView.setVisibility(View.VISIBLE);
                seckillContainer.setVisibility(View.VISIBLE);
                menuFoodDivider.setVisibility(View.VISIBLE);
                seckillScrollView.setFlag("miaosha", StringUtils.isBlank(miaoshaBean.activityMap.timeId) ? "" : miaoshaBean.activityMap.timeId, "", seckillMark);
                // Cleared first so a reload or a timeout refresh does not append a second set of
                // cards.
                seckillContainer.removeAllViews();
                int countCount = 0;
                // countCount caps the row at eight cards: with twelve goods, items 0 to 7 get
                // cards and items 8 to 11 are skipped.
                for (int i = 0; i < miaoshaBean.activityMap.marketGoodsList.size(); i++) {
                    if (countCount <= 7){
                    LinearLayout innerLayout = new MiaoshaFoodView(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each card takes screen width / 3.5, so about three and a half cards are
                    // visible; at 1080 px that is 308 px after truncation.
                    params.width = (int) (app3.screenWidth / 3.5);
                    params.height = CommonUtils.dip2px(130);
                    innerLayout.setLayoutParams(params);
                    innerLayout.requestLayout();
                    ImageView picture = (ImageView) innerLayout.findViewById(R.id.iv_food_picture);
                    GlideUtils.LoadGlideBitmap(getActivity(), miaoshaBean.activityMap.marketGoodsList.get(i).goods_main_photo, picture);
                    ((TextView) innerLayout.findViewById(R.id.tv_now_price)).setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_store_price);
                    TextView previousPrice = ((TextView) innerLayout.findViewById(R.id.tv_privious_price));
                    // Strikes through the original price shown next to the seckill price.
                    previousPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    previousPrice.setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_price);
                    ((TextView) innerLayout.findViewById(R.id.tv_food_name)).setText(miaoshaBean.activityMap.marketGoodsList.get(i).goods_name + " " + miaoshaBean.activityMap.marketGoodsList.get(i).goods_standard_description);
                    RelativeLayout relativeLayout = (RelativeLayout) innerLayout.findViewById(R.id.rl_item_miaosha);
                    TextView equalSign = ((TextView) innerLayout.findViewById(R.id.tv_food_picture));
                    ImageView addView = (ImageView) innerLayout.findViewById(R.id.iv_add);
                    ImageView addView2 = (ImageView) innerLayout.findViewById(R.id.iv_add2);
                    // The add button is hidden unless the activity is running ("0"); in that case
                    // it keeps its inflated visibility.
                    if ("0".equals(miaoshaBean.activityMap.startFlag)) {
                        "0".equals(miaoshaBean.activityMap.marketGoodsList.get(i).sale_flag);
                    } else if ("-1".equals(miaoshaBean.activityMap.startFlag)) {
                        addView.setVisibility(View.GONE);
                    } else {
                        addView.setVisibility(View.GONE);
                    }
                    // Copies the loop index into a local the listeners can capture; they read the
                    // good from miaoshaBean when tapped.
                    int index = i;
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.e("" + miaoshaBean.activityMap.marketGoodsList.get(index).goods_id);
                            // A missing goods id is passed as "", and the good is added to the
                            // cart under the "秒杀" source label.
                            CartUtils.addFood(getActivity(), StringUtils.isEmpty(miaoshaBean.activityMap.marketGoodsList.get(index).goods_id) ? "" : miaoshaBean.activityMap.marketGoodsList.get(index).goods_id, "秒杀", "", null);
                        }
                    });
                    addView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.e("" + miaoshaBean.activityMap.marketGoodsList.get(index).goods_id);
                            CartUtils.addFood(getActivity(), StringUtils.isEmpty(miaoshaBean.activityMap.marketGoodsList.get(index).goods_id) ? "" : miaoshaBean.activityMap.marketGoodsList.get(index).goods_id, "秒杀", "", null);
                        }
                    });
                    // Tapping the card body opens the seckill detail when a time id exists.
                    innerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtils.isBlank(miaoshaBean.activityMap.timeId)) {
                                openSeckillDetail(miaoshaBean.activityMap.timeId);
                            }
                        }
                    });
                    seckillContainer.addView(innerLayout);
                    countCount++;
                    }
                    // Checked inside the loop, so the final state follows the last pass: with two
                    // cards or fewer the "more" footer is hidden and a tap anywhere on the
                    // container opens the detail.
                    if (seckillContainer.getChildCount() <= 2) {
                        Logger.e(" tv_hscroll_foot gone");
                        seckillFootText.setVisibility(View.GONE);
                        seckillFootLayout.setVisibility(View.GONE);
                        seckillContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSeckillDetail(miaoshaBean.activityMap.timeId);
                            }
                        });
                    } else {
                        seckillFootText.setVisibility(View.VISIBLE);
                        seckillFootLayout.setVisibility(View.VISIBLE);
                    }
                    // Called once per good, after that good's card and footer state are set.
                    seckillScrollView.setFootView();
                }
            } else {
                seckillSignLayout.setVisibility(View.GONE);
                seckillContainer.setVisibility(View.GONE);
                menuFoodDivider.setVisibility(View.GONE);
                // updateActions, which renderHomePage calls after this method, passes actionFlag
                // to each ActionView.
                actionFlag = false;
            }
        } else {
            seckillSignLayout.setVisibility(View.GONE);
            seckillContainer.setVisibility(View.GONE);
            menuFoodDivider.setVisibility(View.GONE);
            actionFlag = false;
        }
    }

    /**
     * Any exception, including one from a missing response, is printed and leaves the grid
     * unchanged.
     */
    private void updateSpuEntries() {
        try {
            headerContainer.setVisibility(View.VISIBLE);
            cookMarketItems.clear();
            if (cookMarketHeader.objs != null) {
                cookMarketItems.addAll(cookMarketHeader.objs);
            }
            // Exactly three entries use a three-column grid; every other count uses four, so five
            // entries lay out as a full row of four plus one.
            if (cookMarketItems.size() == 3) {
                spuRecycler.setLayoutManager(new NoScrollGridLayoutManager(getContext(), 3));
            } else {
                spuRecycler.setLayoutManager(new NoScrollGridLayoutManager(getContext(), 4));
            }
            // Passes the same list instance the adapter already holds, refreshing it with the
            // contents copied above.
            spuEntryAdapter.setNewData(cookMarketItems);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The card is shown only when the response has a store with a non-blank name; a null bean
     * leaves the layout untouched.
     */
    private void updateStarStore() {
        if (starStoreBean == null) {
            return;
        }
        if (starStoreBean.starStore != null) {
            if (!StringUtils.isBlank(starStoreBean.starStore.store_name)) {
                // Depends on updateSeckill and updateActions having already run in renderHomePage:
                // the divider is hidden when neither the seckill row nor any activity view is
                // showing.
                if (seckillSignLayout.getVisibility() == View.GONE && actionLayout.getChildCount() == 0) {
                    starLineView.setVisibility(View.GONE);
                }
                starStoreLayout.setVisibility(View.VISIBLE);
                starStoreCards.initData(starStoreBean.starStore);
                // The store id, name and market info are read from starStoreBean when tapped, not
                // when the listener is set.
                starStoreCards.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("storeId", starStoreBean.starStore.store_id);
                        intent.putExtra("shopName", starStoreBean.starStore.store_name);
                        intent.putExtra("marketInfo", starStoreBean.starStore.marketInfo);
                        startActivity(intent);
                    }
                });
            } else {
                starStoreLayout.setVisibility(View.GONE);
            }
        } else {
            starStoreLayout.setVisibility(View.GONE);
        }

    }

    /***
     * banner 滚动
     */
    private void updateBanner() {
        // The banner gets new data only when at least one image arrived; an empty response clears
        // bannerImages without calling setData.
        bannerImages.clear();
        if (bannerBeanList != null && bannerBeanList.getImages() != null && bannerBeanList.getImages().size() != 0) {
            bannerImages.addAll(bannerBeanList.getImages());
        }
        if (bannerImages != null && bannerImages.size() > 0) {
            banner.setData(bannerImages, null);
        }
    }

    /***
     * 载入首页数据
     */
    private void loadHomePage() {
        // The coordinates are refreshed before anything else, because the market list started by
        // updateDefaultAddress and all nine module requests read these fields.
        latitude = AppPreferences.getLat();
        longitude = AppPreferences.getLng();
        updateDefaultAddress();
        String url4 = ApiUrls.HOME_PAGE_CONFIG;
        // The config request carries no parameters; its answer picks the display mode.
        OkHttpManager.getInstance(getContext()).post(url4, null, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error falls back to the scroll mode with all nine module requests.
                loadAllModules();
            }

            @Override
            public void onResponse(String response) {
                try {
                    org.json.JSONObject obj = new org.json.JSONObject(response);
                    String op_flag = obj.optString("op_flag");
                    String info = obj.optString("info");
                    String code = obj.optString("code");
                    // Module ids from the config are passed unchanged to the presenter in the card
                    // mode.
                    JSONArray moduleIds = obj.optJSONArray("moduleIds");
                    if ("success".equals(op_flag)) {
                        String configFlag = obj.optString("isConfiguredHomePageOpened");
                        // Only "success" together with "isConfiguredHomePageOpened" equal to "1"
                        // selects the card mode; any other value, a non-success flag or unparsable
                        // JSON falls back to the scroll mode.
                        if ("1".equals(configFlag)) {
                            scrollView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            loadNewHomePage(moduleIds);
                        } else {
                            loadAllModules();
                        }
                    } else {
                        loadAllModules();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadAllModules();
                }
            }

        });

    }


    /**
     * 加载每日新鲜
     */
    private void loadDailyFresh() {
        // One of the nine modules; it marks itself loaded in onDone.
        String urlDailyFresh = ApiUrls.DAILY_FRESH;
        requestList.add("#每日新鲜#" + ApiUrls.DAILY_FRESH);
        Map<String, String> paramDailyFresh = new HashMap<>();
        // The community id, when present, replaces the coordinates rather than being added to
        // them.
        if (!StringUtils.isBlank(plotAreaId)) {
            paramDailyFresh.put("plotarea_id", plotAreaId);
        } else {
            paramDailyFresh.put("plotarea_lng", longitude);
            paramDailyFresh.put("plotarea_lat", latitude);
        }
        Logger.i("NewChoseFrag", "@@@@plotarea_id" + plotAreaId);
        HttpHelpImp httpDailyFresh = new HttpHelpImp(app3, urlDailyFresh);
        httpDailyFresh.setPostParams("requestmodel", paramDailyFresh);
        HttpManager.httpPost(httpDailyFresh, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                dailyFreshLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                // On failure the title is hidden before the parent handler runs.
                dailyFreshTitle.setVisibility(View.GONE);
                super.onFail(requestId, message);
            }

            @Override
            public void onSuccess(int id, String response) {
                // Only stored here; updateDailyFresh decides visibility during the combined
                // render.
                actionFoodList = JSON.parseObject(response, ActionFoodList.class);
            }
        });
    }

    /**
     * 加载组合购买
     */
    private void loadComboBuy() {
        // Combo-buy module, sent with coordinates only; on failure the combo block is hidden at
        // once.
        String urlCombo = ApiUrls.COMBO_BUY;
        requestList.add("#组合购买#" + ApiUrls.COMBO_BUY);
        Map<String, String> comboParam = new HashMap<>();
        comboParam.put("plotarea_lng", longitude);
        comboParam.put("plotarea_lat", latitude);

        HttpHelpImp httpCombo = new HttpHelpImp(app3, urlCombo);
        httpCombo.setPostParams("requestmodel", comboParam);
        // The parsed menuFoodBean is applied by updateMenuFood once all modules are done.
        HttpManager.httpPost(httpCombo, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                comboLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                menuFoodLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                menuFoodBean = JSON.parseObject(response, MenuFoodShouYeBean.class);
            }
        });
    }

    /**
     * 加载秒杀
     */
    private void loadSeckill() {
        // The flag is copied into a final local and cleared before the request, so concurrent
        // callbacks cannot change which mode this request runs in.
        actionFlag = false;
        final boolean reloadOnly = seckillReloadOnly;
        seckillReloadOnly = false;
        String urlSeckill = ApiUrls.SECKILL;
        requestList.add("#秒杀#" + ApiUrls.SECKILL);
        Map<String, String> seckillParam = new HashMap<>();
        seckillParam.put("plotarea_lng", longitude);
        seckillParam.put("plotarea_lat", latitude);
        HttpHelpImp httpSeckill = new HttpHelpImp(app3, urlSeckill);
        httpSeckill.setPostParams("requestmodel", seckillParam);
        HttpManager.httpPost(httpSeckill, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                // A reload-only request skips the completion flag, so it neither counts toward nor
                // triggers a full render.
                if (reloadOnly) {
                    return;
                }
                seckillLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                // On failure the row, its sign and the divider are hidden at once.
                seckillScrollView.setVisibility(View.GONE);
                seckillSignLayout.setVisibility(View.GONE);
                menuFoodDivider.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                miaoshaBean = JSON.parseObject(response, MiaoShaFoodShouYeBean.class);
                // Reload-only responses are drawn right away with updateSeckill; in a full load
                // rendering waits for renderHomePage.
                if (reloadOnly) {
                    updateSeckill();
                }
            }
        });
    }

    /**
     * 加载优品单品
     */
    private void loadSuperGoods() {
        // Not part of the nine modules: it has no completion flag and draws directly on success.
        // refreshMarkets calls it when no market serves the address.
        String urlSuperGoods = ApiUrls.SINGLE_SUPER_GOODS;
        HttpHelpImp httpSuperGoods = new HttpHelpImp(app3, urlSuperGoods);
        HttpManager.httpPost(httpSuperGoods, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int requestId, String message) {
            }

            @Override
            public void onSuccess(int id, String response) {
                SingleSuperGoods bean = JSON.parseObject(response, SingleSuperGoods.class);
                // The section is hidden first, then shown again only when goods arrive.
                youPinLayout.setVisibility(View.GONE);
                if (bean.getOp_flag().equals("success")) {
                    youPinContainer.removeAllViews();
                    // An empty list hides the section and shows the out-of-service view.
                    if (bean.getObjs().size() <= 0) {
                        youPinContainer.setVisibility(View.GONE);
                        youPinLayout.setVisibility(View.GONE);
                        outOfServiceView.setVisibility(View.VISIBLE);
                    } else {
                        youPinLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getObjs().size(); i++) {
                            YouPinSingleView singleView = new YouPinSingleView(getActivity());
                            singleView.setData(bean.getObjs().get(i), i);
                            youPinContainer.addView(singleView);
                        }
                    }
                } else {
                    // A non-success response shows the server's info text and the out-of-service
                    // view.
                    CommonUtils.Toast(bean.getInfo());
                    outOfServiceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加载菜市场spu标签推荐
     */
    private void loadSpuRecommend() {
        // SPU recommendation module; the parsed cookMarketHeader feeds updateSpuEntries.
        String urlSpuRecommend = ApiUrls.SPU_RECOMMEND;
        Map<String, String> recommendParam = new HashMap<>();
        recommendParam.put("plotarea_lng", longitude);
        recommendParam.put("plotarea_lat", latitude);
        HttpHelpImp httpSpuRecommend = new HttpHelpImp(app3, urlSpuRecommend);
        httpSpuRecommend.setPostParams("requestmodel", recommendParam);
        requestList.add("#SPU推荐#" + ApiUrls.SPU_RECOMMEND);
        HttpManager.httpPost(httpSpuRecommend, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                spuLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
            }

            @Override
            public void onSuccess(int id, String response) {
                cookMarketHeader = JSON.parseObject(response, CookMarketHeaderBean.class);
            }

        });
    }

    /**
     * 明星店铺
     */
    private void loadStarStore() {
        // Reads the coordinates straight from preferences rather than from the latitude and
        // longitude fields.
        Map<String, String> starStoreParam = new HashMap<>();
        starStoreParam.put("plotarea_lat", AppPreferences.getLat());
        starStoreParam.put("plotarea_lng", AppPreferences.getLng());
        HttpHelpImp httpStarStore = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.STAR_STORE);
        requestList.add("#明星店铺#" + ApiUrls.STAR_STORE);
        httpStarStore.setPostParams("requestmodel", starStoreParam);
        HttpManager.httpPost(httpStarStore, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                starStoreLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                starStoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                starStoreBean = JSON.parseObject(response, StarStoreBean.class);
            }

        });
    }

    /**
     * 更新默认收货地址
     */
    private void updateDefaultAddress() {
        // The community id is stored before the market request is sent. The request itself uses
        // the latitude and longitude fields as they stand at this moment.
        AddressOne model = AppPreferences.getDefaultAddress();
        // The same id is what loadDailyFresh prefers over coordinates.
        plotAreaId = model.xiaoQuId;
        loadMarketList();
        defaultAddressText.setText(model.xiaoQu);
    }

    /**
     * 刷新到最新的菜市场
     */
    private void refreshMarkets() {
        // An empty market list means the address has no market, and the standalone goods request
        // runs instead.
        if (markets == null || markets.size() == 0) {
            // there is no market for this address.
            loadSuperGoods();
        } else {
            if (markets.size() > 1) {
                String shopId = markets.get(1).getMarket_id();
            } else {
                String shopId = markets.get(0).getMarket_id();
            }
        }
    }

    private void initTangram() {
        // Global image loading for cells goes through Picasso; blank URLs are skipped, so those
        // image views keep whatever they showed before.
        TangramBuilder.init(getContext(), new com.tmall.wireless.tangram.util.IInnerImageSetter() {
            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url) {
                if (StringUtils.isBlank(url))
                    return;
                Picasso.with(getContext()).load(url).into(view);
            }
        }, ImageView.class);
        engineBuilder = TangramBuilder.newInnerBuilder(getContext());

        // Card "type" values in the JSON must match these names exactly, including case.
        engineBuilder.registerCell("img", OnePlusNImageView.class);

        engineBuilder.registerCell("banner", NativeBanner.class);
        engineBuilder.registerCell("marketBar", MarketBarView.class);
        engineBuilder.registerCell("starStoreHeader", StarStoreHeader.class);
        engineBuilder.registerCell("starStore", StarStore.class);
        engineBuilder.registerCell("channel", DesignModuleOne.class);
        engineBuilder.registerCell("imgScroll", ImgScroll.class);

        engineBuilder.registerCell("goodsVerticalOne", GoodsVerticalOneView.class);
        engineBuilder.registerCell("goodsVerticalTwo", GoodsVerticalTwoView.class);
        engineBuilder.registerCell("goodsVerticalThree", GoodsVerticalThreeView.class);

        engineBuilder.registerCell("goodsScroll", GoodsScrollView.class);
        engineBuilder.registerCell("separator", Separator.class);

        // Both "channel" and "DesignModuleOne" map to the same DesignModuleOne class.
        engineBuilder.registerCell("DesignModuleOne", DesignModuleOne.class);
        engineBuilder.registerCell("spikeContent", MiaoShaBodyTangramView.class);
        engineBuilder.registerCell("spikeHeader", MiaoShaHeaderTangramView.class);
        engineBuilder.registerCell("dishesContent", DishesBodyTangramView.class);
        engineBuilder.registerCell("dishesHeader", DishesHeaderTangramView.class);
        engineBuilder.registerCell("xheader", AlxRefreshLoadMoreRecyclerView.CustomDragHeaderView.class);
        engineBuilder.registerCell("singleProductGoodsHeader", CommonGoodHeaderView.class);
        engineBuilder.registerCell("singleGoods", CommonGoodsBodyTangramView.class);

        engineBuilder.registerCell("homefooter", HomeFooter.class);

        engineBuilder.registerCell("nearbyMarket", NearbyMarket.class);
        engineBuilder.registerCell("recommendMarket", RecommendMarket.class);
        engineBuilder.registerCell("customHeader", CustomHeader.class);

        // Registration must be complete before build(); cells registered after this would not be
        // part of the engine.
        tangramEngine = engineBuilder.build();

        // Card dimensions are given against a 720-wide design and scaled to the device width.
        com.tmall.wireless.tangram.util.TangramViewMetrics.setUedScreenWidth(720); // 定义视觉稿件的宽度
        // 加载图片库方法
        try {
            // A failure here is printed and setup continues.
            com.tmall.wireless.vaf.virtualview.Helper.ImageLoader.build(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //为engine添加点击事件
        tangramEngine.addSimpleClickSupport(new TangramCellClick());
        //将engine装配到RecyclerView上
        tangramEngine.bindView(recyclerView);
    }

    /**
     * 按指定条件加载首页广告
     */
    private void loadBannerAds() {
        // Banner module; besides the coordinates it sends the fixed device, size and mark fields
        // below.
        String urlBanner = ApiUrls.BANNER_ADS;
        Map<String, String> bannerParam = new HashMap<>();
        bannerParam.put("plotarea_lng", longitude);
        bannerParam.put("plotarea_lat", latitude);
        bannerParam.put("device", "android");
        bannerParam.put("size", "");
        // "mark" is always sent as "1" and "size" as an empty value.
        bannerParam.put("mark", "1");
        HttpHelpImp httpBanner = new HttpHelpImp(app3, urlBanner);
        httpBanner.setPostParams("requestmodel", bannerParam);
        requestList.add("#Banner广告#" + ApiUrls.BANNER_ADS);
        HttpManager.httpPost(httpBanner, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                bannerLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onSuccess(int id, String response) {
                try {
                    // A parse error is logged and bannerBeanList keeps its previous value, so the
                    // last banners stay in place.
                    bannerBeanList = JSON.parseObject(response, BeanList.class);
                } catch (Exception e) {
                    Logger.i(e.toString());
                }
            }
        });
    }

    /**
     * 获取用户收货地址
     */
    private void loadUserAddress() {
        // Sent with no request model; onStart calls it only when a login cookie exists.
        String url = ApiUrls.USER_ADDRESS;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app3, url);
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
            }

            @Override
            public void onSuccess(int id, String response) {
                Logger.i("NewChoseFrag", "user address:" + response);
                try {
                    AddressFive fiveAddress = JSON.parseObject(response, AddressFive.class);
                    // Only a "success" response reaches applyAddressFive; parse errors are logged.
                    if ("success".equals(fiveAddress.getOp_flag())) {
                        applyAddressFive(fiveAddress);
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });
    }


    /**
     * 加载菜市场根据默认地址
     */
    private void loadMarketList() {
        // Started from updateDefaultAddress on every home load; it is not one of the nine flagged
        // modules.
        String urlMarket = ApiUrls.MARKET_LIST;
        Map<String, String> marketParam = new HashMap<>();
        marketParam.put("plotarea_lng", longitude);
        marketParam.put("plotarea_lat", latitude);
        HttpHelpImp httpMarket = new HttpHelpImp(app3, urlMarket);
        httpMarket.setPostParams("requestmodel", marketParam);
        requestList.add("#菜市场#" + ApiUrls.MARKET_LIST);
        HttpManager.httpPost(httpMarket, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                // Both outcomes hide the out-of-service view; a later loadSuperGoods decides
                // whether it shows again.
                outOfServiceView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                // Hidden before parsing, so even an unparsable response clears the view.
                outOfServiceView.setVisibility(View.GONE);
                try {
                    AddreInfo addreInfo = JSON.parseObject(response, AddreInfo.class);
                    if (addreInfo != null && "success".equals(addreInfo.getOp_flag())) {
                        markets.clear();
                        // filterMarkets orders the markets by type before they replace the list;
                        // refreshMarkets then looks at the new list.
                        markets.addAll(filterMarkets(addreInfo));
                        refreshMarkets();
                    } else if (addreInfo != null && "fail".equals(addreInfo.getOp_flag())) {
                        CommonUtils.Toast(addreInfo.getInfo());
                    }
                } catch (Exception e) {
                    Logger.i(e.toString());
                }
            }
        });
    }

    /**
     * 活动专区
     */
    private void updateActions() {
        // A null bean leaves the current activity views in place.
        if (activityMarketBean == null) {
            return;
        }
        // Starts hidden with no views, so a response without infos leaves the zone empty.
        actionLayout.setVisibility(View.GONE);
        starLineView.setVisibility(View.GONE);
        actionLayout.removeAllViews();
        if (activityMarketBean.infos != null && activityMarketBean.infos.size() != 0) {
            actionLayout.setVisibility(View.VISIBLE);
            // The star-line divider is shown here; updateStarStore, run later, may hide it again.
            starLineView.setVisibility(View.VISIBLE);
            List list = new ArrayList<>();
            // Only infos with a non-null objs list are kept, so the count and positions given to
            // ActionView refer to the filtered list.
            for (int i = 0; i < activityMarketBean.infos.size(); i++) {
                if (activityMarketBean.infos.get(i).objs != null) {
                    list.add(activityMarketBean.infos.get(i));
                }
            }
            for (int i = 0; i < list.size(); i++) {
                List<ActivityMarketBean.ObjsBean.GoodstBean> objs = ((ActivityMarketBean.ObjsBean) list.get(i)).objs;
                // With four infos of which one has null objs, three views are built with count 3
                // and positions 0, 1 and 2.
                ActionView actionView = new ActionView(getActivity(), list.size(), i, actionFlag);
                actionView.initDatas(objs, (ActivityMarketBean.ObjsBean) list.get(i));
                actionLayout.addView(actionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * A null bean leaves the news block untouched; otherwise the block is shown first and hidden
     * again when the list is empty.
     */
    private void updateNews() {
        if (caibaNewsBean == null) {
            return;
        }
        cookNewsLayout.setVisibility(View.VISIBLE);
        cookNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CaibaActivity.class));
            }
        });
        // One item hides the second row; two or more fill both rows from the first two items and
        // ignore the rest.
        if (caibaNewsBean.infomationList == null || caibaNewsBean.infomationList.size() == 0) {
            cookNewsLayout.setVisibility(View.GONE);
        } else if (caibaNewsBean.infomationList.size() == 1) {
            // 只有一条消息
            newsLayout2.setVisibility(View.GONE);
            newsTitle1.setText(caibaNewsBean.infomationList.get(0).title);
            GlideUtils.LoadGlide(getActivity(), caibaNewsBean.infomationList.get(0).photo, newsImage1);
        } else {
            newsTitle1.setText(caibaNewsBean.infomationList.get(0).title);
            GlideUtils.LoadGlide(getActivity(), caibaNewsBean.infomationList.get(0).photo, newsImage1);

            newsTitle2.setText(caibaNewsBean.infomationList.get(1).title);
            GlideUtils.LoadGlide(getActivity(), caibaNewsBean.infomationList.get(1).photo, newsImage2);
        }

    }

    /**
     * Only a "success" response changes anything; other flags leave the previous list on screen.
     */
    private void updateDailyFresh() {
        if (actionFoodList == null) {
            return;
        }
        if (actionFoodList.getOp_flag().equals("success")) {
            foods.clear();
            foods.addAll(actionFoodList.getObjs());
            // An empty daily-fresh list shows the standalone goods section in its place; a
            // non-empty one hides that section.
            if (foods.size() <= 0) {
                dailyFreshTitle.setVisibility(View.GONE);
                youPinContainer.setVisibility(View.VISIBLE);
                youPinLayout.setVisibility(View.VISIBLE);
                dailyFreshRecycler.setVisibility(View.GONE);
                dailyFreshLayout.setVisibility(View.GONE);
            } else {
                dailyFreshTitle.setVisibility(View.VISIBLE);
                youPinContainer.setVisibility(View.GONE);
                youPinLayout.setVisibility(View.GONE);
                dailyFreshRecycler.setVisibility(View.VISIBLE);
                dailyFreshLayout.setVisibility(View.VISIBLE);
            }
            // The adapter is refreshed after foods has been refilled in place.
            homeFoodAdapter.setCommon(true);
            homeFoodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The block is hidden first and shown again only for a successful response with at least one
     * variety.
     */
    private void updateMenuFood() {
        if (menuFoodBean == null) {
            return;
        }
        menuFoodLayout.setVisibility(View.GONE);
        if ("success".equals(menuFoodBean.op_flag)) {
            // One card is inflated per variety; a tap opens its details with the variety id and
            // name and logs a "dishsy" behavior.
            if (menuFoodBean.varietys != null && menuFoodBean.varietys.size() > 0) {
                menuFoodLayout.setVisibility(View.VISIBLE);
                easyBuyScrollView.setFlag("zuhegoumai", "", "", "");
                menuFoodContainer.removeAllViews();
                menuFoodTitleFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MenuFoodFilterActivity.class);
                        startActivity(intent);
                        logMenuFoodBehavior();
                    }
                });
                for (int i = 0; i < menuFoodBean.varietys.size(); i++) {
                    // The old cards were removed above, so a reload does not stack cards.
                    ViewGroup innerLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.menufood_shouye_view, null);
                    GlideUtils.LoadGlideBitmap(getActivity(), menuFoodBean.varietys.get(i).photo, (ImageView) innerLayout.findViewById(R.id.iv_menufood_shouye));
                    ((TextView) innerLayout.findViewById(R.id.tv_menufood_shouye_name)).setText(menuFoodBean.varietys.get(i).varietyName);
                    ((TextView) innerLayout.findViewById(R.id.tv_menufood_shouye_reason)).setText(menuFoodBean.varietys.get(i).reason);
                    int index = i;
                    innerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MenuFoodDeailsActivity.class).putExtra("varietyId", menuFoodBean.varietys.get(index).varietyId).putExtra("varietyName", menuFoodBean.varietys.get(index).varietyName);
                            startActivity(intent);
                            logMenuFoodBehavior();
                        }
                    });
                    menuFoodContainer.addView(innerLayout);
                    // With a single variety the container is stretched to the screen width and
                    // centered, and that card's divider view is hidden.
                    if (menuFoodBean.varietys.size() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuFoodContainer.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = ScreenUtils.getScreenWidth(getActivity());
                            layoutParams.gravity = Gravity.CENTER;
                            menuFoodContainer.setLayoutParams(layoutParams);
                            innerLayout.findViewById(R.id.v_menufood_shouye).setVisibility(View.GONE);
                        }
                    } else {
                        innerLayout.findViewById(R.id.v_menufood_shouye).setVisibility(View.VISIBLE);
                    }
                }
                // One card hides the "more" footer and makes the whole container open the dish
                // filter.
                if (menuFoodContainer.getChildCount() == 1) {
                    Logger.e(" tv_hscroll_foot gone");
                    menuFoodFootText.setVisibility(View.GONE);
                    menuFoodFootLayout.setVisibility(View.GONE);
                    menuFoodContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MenuFoodFilterActivity.class);
                            startActivity(intent);
                            logMenuFoodBehavior();
                        }
                    });
                } else {
                    menuFoodFootText.setVisibility(View.VISIBLE);
                    menuFoodFootLayout.setVisibility(View.VISIBLE);
                }
                // Called once after all cards are added.
                easyBuyScrollView.setFootView();
            }
        }

    }

    @Override
    public void setPresenter(NewHomePageLoader homePresenter) {
        // Stored for loadNewHomePage.
        presenter = homePresenter;
    }

    private void parseHomeCards(String jsonString) {
        // Cards are only added, never removed here; loadNewHomePage clears cardsByIndex before
        // each card-mode load. Each card's "index" must be a JSON string, since it is cast to
        // String.
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(jsonString);
            String op_flag = (String) jsonObject.get("op_flag");
            if ("success".equals(op_flag)) {
                com.alibaba.fastjson.JSONArray cards = jsonObject.getJSONArray("cards");
                for (int i = 0; i < cards.size(); i++) {
                    JSONObject module = (JSONObject) cards.get(i);
                    recyclerView.scrollTo(0, 0);
                    // A card with an index already present replaces the earlier card at that
                    // position.
                    cardsByIndex.put((String) module.get("index"), module);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkAllLoaded() {
        // Locks on the fragment so the nine-flag test and the message send are not interleaved
        // with another caller of this method.
        synchronized (this) {
            // Fires only when the last of the nine modules finishes; until then each call falls
            // through.
            if (qualityMarketLoaded && bannerLoaded && spuLoaded && newsLoaded && seckillLoaded && activityLoaded && starStoreLoaded && comboLoaded && dailyFreshLoaded) {
                uiHandler.sendEmptyMessageDelayed(50002, 10);
                // This runs at once, before message 50002 refills foods, so the later notify in
                // updateDailyFresh is what shows new items.
                homeFoodAdapter.notifyDataSetChanged();
            }
        }
    }

    private void renderHomePage() {
        // Order matters: updateStarStore reads the seckill sign visibility and the activity view
        // count, so updateSeckill and updateActions must run first.
        updateQualityMarket();
        updateBanner();
        updateSpuEntries();
        updateNews();
        updateSeckill();
        updateActions();
        updateStarStore();
        updateMenuFood();
        updateDailyFresh();
        onLoad();
        bottomTipsLayout.setVisibility(View.VISIBLE);
        // Clearing every flag makes the next load wait for all nine modules again;
        // seckillReloadOnly is handled separately by loadSeckill.
        dailyFreshLoaded = false;
        comboLoaded = false;
        starStoreLoaded = false;
        activityLoaded = false;
        seckillLoaded = false;
        newsLoaded = false;
        spuLoaded = false;
        bannerLoaded = false;
        qualityMarketLoaded = false;
    }


    private String checkLoginCookie() {
        // The stored login flag follows the cookie: present means logged in, blank means logged
        // out.
        String sdCookie = AppPreferences.getAppCookie();
        Logger.i("NewChoseFrag", "sd cookie:" + !StringUtils.isBlank(sdCookie));
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            // Written on every onStart, so clearing the cookie elsewhere logs the user out here.
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        String cookie = sdCookie;
        return cookie;
    }


    private void loadAllModules() {
        // Switches to the scroll mode and hides the card list before any module request is sent.
        scrollView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // The dialog is created once and reused; 50002 dismisses it after rendering.
        if (progressDialog == null) {
            progressDialog = CommonUtils.getLoading(getContext());
        }
        progressDialog.show();
        // The nine requests run in parallel and may finish in any order; the loaded flags, not the
        // call order, decide when rendering starts.
        httpQualityMarket();  // market quality
        loadBannerAds();    // top banner ad
        loadSpuRecommend(); // services
        loadCaibaNews(); // news
        loadSeckill();  // seckill
        loadActivityMarket(); // actions
        loadStarStore(); // star item store
        loadComboBuy(); // food combo 营养配餐
        loadDailyFresh();  // 每日新鲜
    }

    /**
     * 新人礼包的加载
     */
    private void loadNewPersonGift() {
        // GET request whose result alone decides the gift button's visibility.
        String urlBanner = ApiUrls.NEW_PERSON_ZONE;
        requestList.add("#新人专区#" + ApiUrls.NEW_PERSON_ZONE);
        HttpManager.httpGet2(getActivity(), urlBanner, new OkHttpListener() {

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                giftButton.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                NewPersonBean bean = JSON.parseObject(response, NewPersonBean.class);
                // The button is shown only when the response succeeds and the info reports both
                // canJoin and open; every other case hides it.
                if (bean.getOp_flag().equals("success")) {
                    if (bean.getInfo().getCanJoin() && bean.getInfo().isOpen()) {
                        giftButton.setVisibility(View.VISIBLE);
                        if (bean.getInfo().getSmlImgUrl() != null) {
                            // The small image replaces the default gift drawable, which also
                            // serves as placeholder and error image, and the source is kept in
                            // Glide's disk cache.
                            Glide.with(getActivity()).load(bean.getInfo().getSmlImgUrl().trim()).error(R.drawable.new_libao).placeholder(R.drawable.new_libao)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(giftButton);
                        }
                    } else {
                        giftButton.setVisibility(View.GONE);
                    }
                } else {
                    giftButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载活动专区
     */
    private void loadActivityMarket() {
        // Activity-zone module; updateActions builds its views during the combined render.
        String urlActivityMarket = ApiUrls.ACTIVITY_ZONE;
        requestList.add("#活动专区#" + ApiUrls.ACTIVITY_ZONE);
        Map<String, String> activityMarketParam = new HashMap<>();
        activityMarketParam.put("plotarea_lng", longitude);
        activityMarketParam.put("plotarea_lat", latitude);
        HttpHelpImp httpActivityMarket = new HttpHelpImp(app3, urlActivityMarket);
        httpActivityMarket.setPostParams("requestmodel", activityMarketParam);
        HttpManager.httpPost(httpActivityMarket, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                activityLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                actionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                activityMarketBean = JSON.parseObject(response, ActivityMarketBean.class);
            }
        });
    }

    /**
     * 加载菜吧资讯
     */
    private void loadCaibaNews() {
        // News module; unlike the others it parses with CommonUtils.jsonToObject rather than
        // fastjson.
        String urlNews = ApiUrls.CAIBA_NEWS;
        requestList.add("#菜吧咨询#" + ApiUrls.CAIBA_NEWS);
        Map<String, String> newsParam = new HashMap<>();
        newsParam.put("plotarea_lng", longitude);
        newsParam.put("plotarea_lat", latitude);
        HttpHelpImp httpNews = new HttpHelpImp(app3, urlNews);
        httpNews.setPostParams("requestmodel", newsParam);
        HttpManager.httpPost(httpNews, getActivity(), new OkHttpListener() {
            @Override
            public void onDone() {
                super.onDone();
                newsLoaded = true;
                checkAllLoaded();
            }

            @Override
            public void onFail(int requestId, String message) {
                super.onFail(requestId, message);
                cookNewsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int id, String response) {
                // updateNews applies this during the combined render; on failure the block is
                // hidden at once.
                caibaNewsBean = CommonUtils.jsonToObject(response, CaibaNewsBean.class);
            }
        });
    }

    public void onEvent(String message) {
        // Any non-null String posted on the bus creates a new dialog with that text.
        if (message != null) {
            loadingDialog = new NewPersonDialog(getActivity(), message);
            // The dialog appears two seconds later through message 30001, and the gift button is
            // hidden meanwhile.
            uiHandler.sendEmptyMessageDelayed(30001, 2000);
            giftButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onEvent(boolean isGuide) {
        // A guide event hides the gift button with INVISIBLE; any other value shows it.
        if (isGuide) {
            giftButton.setVisibility(View.INVISIBLE);
        } else {
            giftButton.setVisibility(View.VISIBLE);
        }
    }

    public void onEvent(NewChoneIntEvent newChoneIntEvent) {
        // Only the REFRESH_HOME code reloads the page; other codes are ignored.
        if (newChoneIntEvent.getNewPersion() == NewChoneIntEvent.REFRESH_HOME) {
            loadHomePage();
        }
    }

    private void logMenuFoodBehavior() {
        // The context is cast to MainActivity, and "dishsy" is reported with the activity's page
        // id and title.
        BasicActivity activity = (MainActivity) getContext();
        boolean needUpLoad = activity.isNeedUpLoadUserLog("dishsy");
        boolean needAtOnce = activity.isAtOnce("dishsy");
        activity.postUserMessage(needAtOnce, needUpLoad, activity.pageId, activity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_dishsy, MyApp.getSingleInstance().userBehavior.dishsy, "", "");
    }

    private void loadNewHomePage(JSONArray modulesIds) {
        // Cleared first so cards from an earlier card-mode load cannot stay in the list.
        cardsByIndex.clear();
        Map<String, Object> extras = new HashMap<>();
        extras.put("plotarea_lat", AppPreferences.getLat());
        extras.put("plotarea_lng", AppPreferences.getLng());
        // The coordinates come from preferences; the presenter must already have been set through
        // setPresenter.
        presenter.loadDataForNewHomePage(extras, modulesIds);
    }

    private void initHomeLayout(LinearLayout root) {
        // Binds the banner and the other scroll-mode views inside the detached content layout.
        banner = (XBanner) root.findViewById(R.id.xBanner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = MyApp.singleInstance.screenWidth;
        // Height follows a 750:590 ratio: a 1080 px width gives 1080 × 590 / 750 = 849 px after
        // integer division.
        params.height = params.width * 590 / 750;
        banner.requestLayout();
        // Each page shows a placeholder background and then loads the second banner URL without a
        // default icon.
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if (model instanceof Images) {
                    ImageView imageView = (ImageView) view;
                    String url = ((Images) model).banner_image_url_second;
                    // The placeholder stays as background while the image loads.
                    imageView.setBackgroundDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.noload));
                    GlideUtils.LoadGlideCustomNoDefaultIcon(getActivity(), url, imageView);
                }
            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Fast taps are dropped before the click is recorded.
                if (CommonUtils.isFastClick())
                    return;
                Images img = bannerImages.get(position);
                // Reports the click with the banner id; the response is ignored and navigation
                // does not wait for it.
                String advertUrlBanner = ApiUrls.BANNER_CLICK + "?appBannerId=" + img.appBannerId;
                HttpHelpImp httpbanner = new HttpHelpImp(app3, advertUrlBanner);
                HttpManager.httpPost(httpbanner, getActivity(), new OkHttpListener() {
                    @Override
                    public void onSuccess(int id, String response) {
                    }
                });

                Log.e("=============", "img.getType():" + img.getType());
                // Only "App" banners route by type; every other open type goes to
                // openBannerTarget.
                if ("App".equals(img.openType)) {
                    // A null type becomes "superiorSubject", which matches no case and therefore
                    // takes the default branch.
                    String type = img.getType() == null ? "superiorSubject" : img.getType();
                    switch (type) {
                        // The fresh and the three market activity types pass the activity id and
                        // open URL to their screens.
                        case "fresh":
                            startActivity(new Intent(getActivity(), ActionMarketFreshActivity.class)
                                    .putExtra("activityId", img.getActivityId())
                                    .putExtra("imageUrl", img.getOpenUrl()));
                            break;
                        case "cheap":
                        case "seasonal":
                        case "redemption":
                            startActivity(new Intent(getActivity(), NewActionMarketActivity.class)
                                    .putExtra("activityId", img.getActivityId())
                                    .putExtra("imageUrl", img.getOpenUrl()));
                            break;
                        case "nutrition":
                            startActivity(new Intent(getActivity(), MenuFoodFilterActivity.class));
                            break;
                        case "discountSpike":
                            // from_type_key "2" marks a banner origin; openSeckillDetail sends "1"
                            // for the home seckill row.
                            startActivity(new Intent(getActivity(), MySeckillDiscountActivity.class).putExtra("activityId", img.getActivityId()).putExtra("from_type_key","2"));
                            break;
                        // The invitation page opens with ApiUrls.INVITATION and needAddParam as a
                        // boolean true.
                        case "invitation":
                            Intent intent = new Intent(getActivity(), ShareWeiX.class);
                            intent.putExtra("advertUrl", ApiUrls.INVITATION);
                            intent.putExtra("needAddParam", true);
                            startActivity(intent);
                            break;
                        default:
                            // The subject id, and the native marker when logged in, are written to
                            // Weex storage before the subject page starts.
                            WXStorageModule sm = new WXStorageModule();
                            boolean isLogin = AppPreferences.getAppIsLogin();
                            // The "native" key is set only for a logged-in user.
                            if (isLogin) sm.setItem("native", "native", null);
                            sm.setItem("superior_subjectId", img.supSubjectId, null);
                            PushBean pb = new PushBean();
                            pb.setUrl("active_subject.js");
                            pb.setTitle("优选主题");
                            Intent i = new Intent(getActivity(), WXPageActivity.class)
                                    .putExtra("PushBean", pb);
                            startActivity(i);
                            break;
                    }
                } else {
                    openBannerTarget(img);
                }
            }
        });
        dailyFreshRecycler = (RecyclerView) root.findViewById(R.id.recycler_xinxian);
        dailyFreshLayout = (LinearLayout) root.findViewById(R.id.ll_meirixinxian);
        // Vertical scrolling is turned off so the list is laid out in full inside the outer scroll
        // view, which does the scrolling.
        dailyFreshRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Shares the foods list with updateDailyFresh, which refills it in place.
        homeFoodAdapter = new HomeFoodAdapter(0, foods, getActivity());
        dailyFreshRecycler.setAdapter(homeFoodAdapter);
        dailyFreshRecycler.setFocusable(false);
        actionLayout = (LinearLayout) root.findViewById(R.id.line_action);
        qualityMarketLayout = (LinearLayout) root.findViewById(R.id.ll_qualitymarket);
        qualityMarketImage = (ImageView) root.findViewById(R.id.iv_qualitymarket);
        dailyFreshTitle = (TextView) root.findViewById(R.id.tv_meirixinxian);
        youPinContainer = (LinearLayout) root.findViewById(R.id.lv_youpin_singlefood);
        youPinLayout = (LinearLayout) root.findViewById(R.id.ll_taocaiyoupin);
        headerContainer = (LinearLayout) root.findViewById(R.id.ll_scrollcontent_headerbuju);
        // Pull-refresh and load-more both report to this fragment through setIXScrollViewListener.
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setFillViewport(true);
        // Attaches the detached content layout as the scroll view's body.
        scrollView.setContentView(root);
        scrollView.setFootGone();
    }

    private void openBannerTarget(Images img) {
        // Nothing opens unless the advert URL is non-blank and getOpenUrl() equals "1".
        String url = img.getAdvertUrl();
        Intent intent = null;
        // Three cases: a seckill URL, a goods-recommend banner, or any other web banner.
        if (!StringUtils.isBlank(url) && "1".equals(img.getOpenUrl())) {
            Logger.i("advertUrl", url);
            // A URL containing "single_second_kill" has its query parsed: "activity" and "id"
            // decide between the native seckill screen and the web page.
            if (url.contains("single_second_kill")) {
                Map<String, String> params = CommonUtils.URLRequest(url);
                String isoverdue = "";
                String timeSpikeHomePageInfoId = "";
                try {
                    isoverdue = params.get("activity");
                    timeSpikeHomePageInfoId = params.get("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a query such as activity=true&id=42, MyseckillActivity opens with id "42";
                // any other activity value opens the web page.
                if ("true".equals(isoverdue)) {
                    intent = new Intent(getContext(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", timeSpikeHomePageInfoId);
                } else {
                    intent = new Intent(getActivity(), ShareWeiX.class);
                    intent.putExtra("shareUrl", img.getShareUrl());
                    // Adds the app version as an extra query parameter, which assumes the URL
                    // already has a query part.
                    intent.putExtra("advertUrl", url + "&version=" + AppPreferences.getVersionInfo());
                    intent.putExtra("needLogin", img.getLoginOpenShareUrl());
                    intent.putExtra("shareUrlable", img.getShareUrlable());
                    intent.putExtra("shareHalfTitle", img.getShareHalfTitle());
                    intent.putExtra("shareTitle", img.getShareTitle());
                    intent.putExtra("shareImageUrl", img.getShareImageUrl());
                    intent.putExtra("appBannerId", img.appBannerId);
                    intent.putExtra("activityTitle", img.activityTitle);
                    intent.putExtra("shareWay", img.shareWay);
                    intent.putExtra("needAddParam", "false");
                }
            } else if (!StringUtils.isEmpty(img.getGoodsRecommendActivityId())) {
                intent = new Intent(getActivity(), ShareWeiX.class);
                intent.putExtra("shareUrl", img.getShareUrl());
                intent.putExtra("advertUrl", url);
                intent.putExtra("needLogin", img.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", img.getShareUrlable());
                intent.putExtra("shareHalfTitle", img.getShareHalfTitle());
                intent.putExtra("shareTitle", img.getShareTitle());
                intent.putExtra("shareImageUrl", img.getShareImageUrl());
                intent.putExtra("appBannerId", img.appBannerId);
                intent.putExtra("activityTitle", img.activityTitle);
                intent.putExtra("shareWay", img.shareWay);
                intent.putExtra("needAddParam", "false");
            } else {
                // Every other web banner opens with needAddParam "true".
                intent = new Intent(getActivity(), ShareWeiX.class);
                intent.putExtra("shareUrl", img.getShareUrl());
                intent.putExtra("advertUrl", url);
                intent.putExtra("needLogin", img.getLoginOpenShareUrl());
                intent.putExtra("shareUrlable", img.getShareUrlable());
                intent.putExtra("shareHalfTitle", img.getShareHalfTitle());
                intent.putExtra("shareTitle", img.getShareTitle());
                intent.putExtra("shareImageUrl", img.getShareImageUrl());
                intent.putExtra("appBannerId", img.appBannerId);
                intent.putExtra("activityTitle", img.activityTitle);
                intent.putExtra("shareWay", img.shareWay);
                // needAddParam is a string here, while the invitation banner passes a boolean.
                intent.putExtra("needAddParam", "true");
            }


        }
        // intent stays null when the URL check fails, and then nothing opens.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void applyAddressFive(AddressFive fiveAddress) {
        // An empty or missing list leaves addressList and the dialog unchanged.
        if (fiveAddress.getList() != null && fiveAddress.getList().size() > 0) {
            addressList = fiveAddress.getList();
            if (addressAdapter != null) {
                Logger.i("NewChoseFrag", "size:" + addressList.size());
                addressAdapter.setData(addressList);
            }
        }
    }

    private List<AddressFive> filterMarkets(AddreInfo addreInfo) {
        // Type "2" markets go to the front, so the last one found ends up first; type "0" follows
        // in original order; a second pass appends type "1"; other types are dropped.
        List<AddressFive> list = addreInfo.getMarkets();
        List<AddressFive> filtered = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ("0".equals(list.get(i).getMarket_type())) {
                filtered.add(list.get(i));
            }
            // For [A:0, B:2, C:1, D:2] the first pass gives [D, B, A] and the second pass appends
            // C, giving [D, B, A, C].
            if (list.get(i).getMarket_type().equals("2")) {
                filtered.add(0, list.get(i));
            }
        }
        // The second pass keeps every type "1" market after all type "0" and "2" ones.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMarket_type().equals("1")) {
                filtered.add(list.get(i));
            }

        }
        return filtered;
    }


    /**
     * 打开秒杀详情
     */
    private void openSeckillDetail(String timeId) {
        Log.e("==mark===","===="+seckillMark);
        // Mark "0" opens the plain seckill screen; any other mark opens the discount screen with
        // from_type_key "1".
        if (seckillMark.equals("0")){
            startActivity(new Intent(getActivity(), MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", timeId));
        }else{
            startActivity(new Intent(getActivity(), MySeckillDiscountActivity.class).putExtra("timeSpikeHomePageInfoId",timeId).putExtra("from_type_key","1"));
        }
    }

    @Override
    public NewChoseFrag getThis() {
        // Hands the view interface its concrete fragment.
        return this;
    }

    @Override
    public void onLoadMore() {
    }
}
