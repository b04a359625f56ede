/*
 * Runs a market page that shows either a list of stores or a grouped list of product pictures,
 * switched by a check box, with an auto-scrolling banner header on top of each list. onCreateView
 * looks up the views, sizes the banner, calls resetSortState to fill the sort maps and then
 * intStatus, which starts two banner requests, the picture request and the first store request.
 * Store requests read orderByParams, salesOrderParams, timeOrderParams and storeCategory, and the
 * sort-bar buttons change these before reloading page 1. The sort bar exists twice, once inside
 * the store list header and once pinned in the page, and the scroll and touch handlers installed
 * after the first banner success choose which copy is visible from the header's offset against
 * bannerHeight.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AdviceImageAdapter;
import com.pelrevio.www.adapter.ImageDetailAdapter;
import com.pelrevio.www.adapter.YouPinAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.FoodYouPin;
import com.pelrevio.www.bean.FoodYouPinPic;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.YouPinCaiShi;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.ui.food.YouPinActivity;
import com.pelrevio.www.ui.home.GoodGoodsMarketActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.other.YouPinShangPinActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AutoScrollViewPager;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.YouPinTabView;
import com.pelrevio.www.view.share.CategoryPopup;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * •	店铺列表url​​：（post）
 *  •	url = ApiUrls.youPinStoresUrl
 *  •	参数：
 *  •	plotarea_lat //经纬度
 *  plotarea_lng
 *  storeCategory //商铺大类
 *  orderType // （升：asc，降：desc）
 *  orderBy // （按照销量：salesValue，按照列表添加时间：addTime）
 */
public class YouPinStoreFragment extends BasicFragment implements XListView.XListViewListener {


    //标题
    private TopBuyView topBar;
    private ImageView backButton;
    //店铺列表
    private XListView storeList;
    /**
     * Rows of the store list in server order. A refresh replaces the contents and a load-more page
     * appends to them; the adapter is bound to this same list object.
     */
    private ArrayList<FoodYouPin> stores = new ArrayList();

    //商品图片列表
    private XListView picList;
    /**
     * Rows of the picture list: for each group, a title row with type 0 followed by that group's
     * images with type 1. parsePics rebuilds it in full on each successful reply.
     */
    private ArrayList<FoodYouPinPic.Detail.Image> pics = new ArrayList();
    /**
     * listContainer holds the store list and listContainerPic the picture list; they are shown one
     * at a time, following showingList.
     */
    private FrameLayout listContainer;
    private RelativeLayout listContainerPic;

    //图片列表头视图
    private AutoScrollViewPager topPager;
    /**
     * Holds the position dots for topPager, the banner in the picture list header.
     */
    private LinearLayout picDotLayout;
    private View picHeaderView;
    private ImageDetailAdapter picAdapter;

    //排序栏
    private LinearLayout agreeWebLayout;
    /**
     * agreeWebLayout is the sort bar inside the store list header and agreeWebLayout2 its pinned
     * copy in the page layout; the scroll code keeps one visible and the other hidden.
     * agreeWebLayout3 is shown only when a banner reply has no images.
     */
    private LinearLayout agreeWebLayout2;
    private LinearLayout agreeWebLayout3;



    //列表头视图
    private AutoScrollViewPager bannerPager;
    /**
     * Holds the position dots for bannerPager, the banner in the store list header.
     */
    private LinearLayout topDotLayout;
    private View headerPicView;
    /**
     * Banner height in pixels, screenWidth*167/360 as set in onCreateView. Once the store header
     * has scrolled up by this much, the pinned sort bar replaces the in-header one. For a
     * 1080-pixel-wide screen it is 501.
     */
    private int bannerHeight;

    //店铺列表适配器
    private YouPinAdapter storeAdapter;

    //列表切换显示
    private CheckBox switchCheck;
    /**
     * Last store page requested by load-more. onLoadMore increments it before the request, and
     * onRefresh sets it back to 1.
     */
    private int pageIndex;
    /**
     * Location cached by resetSortState and sent with banner requests. Store requests read the
     * location from AppPreferences again on each call instead.
     */
    private String latitude;
    private String longitude;

    //排序按钮
    private LinearLayout allButton;
    private LinearLayout salesButton;
    private LinearLayout timeButton;
    private LinearLayout headerAllButton;
    private LinearLayout headerSalesButton;
    private LinearLayout headerTimeButton;
    boolean salesOrderSelected;
    private TextView headerSalesText;
    private TextView headerTimeText;
    private TextView headerAllText;
    private ImageView headerAllImage;
    private ImageView headerTimeImage;
    private ImageView timeImage;
    private ImageView allImage;
    private TextView salesText;
    private TextView timeText;
    private TextView allText;
    /**
     * Tab last chosen or scrolled to in the picture list. It is -1 until then, so the first tab
     * selection jumps the list once a mapping exists.
     */
    private int currentTab=-1;
    /**
     * Maps a tab index to the picture list position of that group's title row, as built by
     * parsePics.
     */
    private HashMap<Integer,Integer> tabToListPosition;
    /**
     * Maps a picture list position to the tab index of the group that row belongs to; positions 0
     * to 2 map to tab 0.
     */
    private HashMap<Integer,Integer> listToTabPosition;
    //筛选参数
    private HashMap salesOrderParams=new HashMap();
    private HashMap timeOrderParams=new HashMap();
    private HashMap orderByParams=new HashMap();
    /**
     * Store category sent with every store request. It is empty until a category is picked from
     * the popup.
     */
    public String storeCategory="";
    /**
     * Flipped when a category button opens the popup and again when the popup closes, so after one
     * open and close it holds its earlier value.
     */
    public boolean sortAscending = true;
    //自定义分类tab
    private YouPinTabView tabView;

    //标记是商铺还是多个单品
    private boolean showingList=true;
    /**
     * Tracks finger speed on the store list from ACTION_DOWN through later moves. It is obtained
     * once and cleared at the start of each new touch.
     */
    private VelocityTracker velocityTracker = null;
    /**
     * Direction flags set by the touch handler during a gesture and read by ACTION_UP and the
     * store list's scroll listener; each ACTION_DOWN clears all three.
     */
    boolean flingUp = false;
    boolean scrollDown = false;
    boolean scrollUp = false;
    /**
     * True while the banner headers are attached to both lists. The item click handlers subtract
     * one more row from the position while it is set.
     */
    boolean headersAdded = false;
    /**
     * Set by the pinned category button. The next successful picture parse shows the in-header
     * sort bar, hides the pinned one and clears this flag.
     */
    boolean headerReset=false;
    /**
     * Which sort button is highlighted: the sales buttons set allSelected and the time buttons set
     * timeSelected. The setChoose methods redraw both bar copies from these flags and change
     * nothing when both are false.
     */
    boolean allSelected=false;
    boolean timeSelected=false;
    /**
     * True from a pull refresh until stopStoreRefresh or a failed picture request clears it. While
     * it is set, the touch handler and setChooseTabState leave the sort bars alone.
     */
    boolean refreshing=false;
    /**
     * Returns a new fragment without arguments; all setup happens in onCreateView.
     */
    public static YouPinStoreFragment newInstance(){
        return new YouPinStoreFragment();
    }

    /**
     * Scrolls the store list to the first store whose supplierId equals storeId and selects index
     * plus one, so the store at index 0 selects list position 1. An empty list or no match leaves
     * the list where it is.
     */
    public void gostore(String storeId){
        if(stores.size()>0){
            int index=-1;
            for(int i=0;i<stores.size();i++){
                if(stores.get(i).supplierId.equals(storeId)){
                    index=i+1;
                    break;
                }
            }
            if(index!=-1)
                storeList.setSelection(index);
        }
    }

    /**
     * Starts the page: both banner requests, the picture list setup and its first request, then
     * the store list setup, the click and scroll listeners, and the first store request.
     * onCreateView must have found every view and built the picture header first, because
     * setListener and loadBanners use them. Pull-to-refresh is on for both lists; pull-to-load and
     * auto-load are off.
     */
    public void intStatus() {
        loadBanners(bannerPager, topDotLayout);
        loadBanners(topPager, picDotLayout);
        picList.setFocusable(true);
        picList.setAutoLoadEnable(false);
        picList.setPullLoadEnable(false);
        picList.setPullRefreshEnable(true);
        picList.setXListViewListener(this);
        picAdapter=new ImageDetailAdapter(activity);
        picAdapter.setList(pics);
        picList.setAdapter(picAdapter);
        requestPics(1, LoadDataStatus.RESRESH);
        initStoreList();
        setListener();
        requestStores(1, LoadDataStatus.RESRESH);
    }


    /**
     * Inflates the page layout and the store list header separately. The views whose names start
     * with header come from the page layout (the pinned bar), and the others come from the list
     * header. resetSortState runs before intStatus because the first store request reads the sort
     * maps it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered here once and unregistered in onDestroy; a new view of the same fragment does
        // not register again. CountBean events refresh the cart count shown in the title bar.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.ac_taocaiyoupin, null);
        headerPicView = inflater.inflate(R.layout.ac_autopic_youpin, null);
        topBar = (TopBuyView) view.findViewById(R.id.tb_buy);
        switchCheck = (CheckBox) view.findViewById(R.id.cb_cookmarketfrag_qiehuan);
        backButton = (ImageView) view.findViewById(R.id.image_back);
        listContainer = (FrameLayout) view.findViewById(R.id.list_containt);
        listContainerPic = (RelativeLayout) view.findViewById(R.id.list_containt_pic);
        LinearLayout typeLayout = (LinearLayout) headerPicView.findViewById(R.id.listview_head);
        agreeWebLayout = (LinearLayout) headerPicView.findViewById(R.id.agree_web);
        agreeWebLayout2 = (LinearLayout) view.findViewById(R.id.agree_web2);
        agreeWebLayout3 = (LinearLayout)view.findViewById(R.id.agree_web3);

        // Copies the check box's layout params and sets its left margin: 20dp when hosted by
        // MainActivity, where the title bar's back icon is hidden, and 50dp otherwise.
        LinearLayout.LayoutParams  checkParam =new LinearLayout.LayoutParams (switchCheck.getLayoutParams());
        if (activity instanceof MainActivity) {
            topBar.visiblityImageBack(false);
            checkParam.setMargins(CommonUtils.dip2px(20),
                  0, 0,0);
            switchCheck.setLayoutParams(checkParam);
        } else {
            topBar.visiblityImageBack(true);
            checkParam.setMargins(CommonUtils.dip2px(50), 0, 0,0);
            switchCheck.setLayoutParams(checkParam);
        }

        topBar.setTitle("好物集市");
        topBar.showBuy(false);
        topBar.showSearch(true);
        topBar.searchColor(R.color.c_time0113_ff0033);
        // The title bar's search icon opens QuanChangSouSuoActivity.
        topBar.getSearchIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QuanChangSouSuoActivity.class));
            }
        });
        allButton=(LinearLayout)headerPicView.findViewById(R.id.linear_all);
        salesButton=(LinearLayout)headerPicView.findViewById(R.id.linear_salevalue);
        timeButton=(LinearLayout)headerPicView.findViewById(R.id.linear_addtime);
        allImage=(ImageView)headerPicView.findViewById(R.id.linear_all_img);
        timeImage=(ImageView)headerPicView.findViewById(R.id.addtime_img);
        allText=headerPicView.findViewById(R.id.linear_all_tv);
        timeText=headerPicView.findViewById(R.id.addtime_tv);
        salesText=headerPicView.findViewById(R.id.salesvalue_tv);
        headerAllButton=(LinearLayout)view.findViewById(R.id.linear_all);
        headerSalesButton=(LinearLayout)view.findViewById(R.id.linear_salevalue);
        headerTimeButton=(LinearLayout)view.findViewById(R.id.linear_addtime);
        headerAllText=view.findViewById(R.id.linear_all_tv);
        headerSalesText=view.findViewById(R.id.salesvalue_tv);
        headerTimeText=view.findViewById(R.id.addtime_tv);
        headerAllImage=(ImageView)view.findViewById(R.id.linear_all_img);
        headerTimeImage=(ImageView)view.findViewById(R.id.addtime_img);
        tabView=(YouPinTabView)view.findViewById(R.id.ypv_youpin_type);
        // Finds bannerPager and reads its params in one statement, then sizes it to the full
        // screen width at a 360:167 ratio. Integer division applies, so a 720-pixel-wide screen
        // gives a height of 334.
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)(bannerPager = (AutoScrollViewPager) headerPicView.findViewById(R.id.auto_viewpager)).getLayoutParams();
        params1.width=app.screenWidth;
        bannerHeight=app.screenWidth*167/360;
        params1.height=app.screenWidth*167/360;
        bannerPager.requestLayout();
        topDotLayout = (LinearLayout) headerPicView.findViewById(R.id.ll_point);
        // Sets topPager and picDotLayout, which intStatus and setListener need.
        initPicHeader(inflater);
        storeList = (XListView) view.findViewById(R.id.xlist);
        picList = (XListView) view.findViewById(R.id.xlist_pic);
        resetSortState();
        intStatus();
        return view;
    }

    @Override
    protected String getPageTitle() {
        return "好物集市";
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers CountBean here. The payload is ignored, and the count is read again from
     * AppPreferences.
     */
    public void onEvent(CountBean eventbean) {
        updateCount();
    }

    /**
     * Requests the next store page only while the store list is showing. pageIndex is raised
     * before the request, so a load-more past the last page leaves it above totalPage, which
     * parseStores checks.
     */
    @Override
    public void onLoadMore() {
        if (!showingList)
            requestStores(++pageIndex, LoadDataStatus.LOADMORE);
    }

    /**
     * Reloads whichever list is showing. The picture side reloads its banner and the pictures; the
     * store side reloads its banner and page 1 with pageIndex reset. refreshing is set first so
     * scroll handling pauses; stopStoreRefresh clears it, but stopPicRefresh does not.
     */
    @Override
    public void onRefresh() {
        refreshing=true;
        if(showingList){
            loadBanners(topPager,picDotLayout);
            requestPics(1, LoadDataStatus.RESRESH);
        }else {
            loadBanners(bannerPager,topDotLayout);
            pageIndex=1;
            requestStores(1, LoadDataStatus.RESRESH);
        }
    }

    /**
     * Refreshes the cart count each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCount();
    }

    /**
     * Chooses which sort bar copy shows from how far the store header has scrolled. getTop is
     * negative once the header moves up, so its absolute value is the scrolled distance. At or
     * beyond bannerHeight the pinned copy shows, and below it the in-header copy; the visible copy
     * is then redrawn. Nothing happens during a refresh.
     */
    public void setChooseTabState(){
        if(refreshing)
            return;


        if(Math.abs(headerPicView.getTop())>=bannerHeight){

            agreeWebLayout.setVisibility(View.INVISIBLE);

            agreeWebLayout2.setVisibility(View.VISIBLE);

            setChoose_tab2State();

        }else if(Math.abs(headerPicView.getTop())<bannerHeight){

            agreeWebLayout.setVisibility(View.VISIBLE);

            agreeWebLayout2.setVisibility(View.INVISIBLE);

            setChoose_tabState();
        }
    }
    /**
     * Redraws the pinned bar from the flags. When allSelected is set, sales is highlighted and
     * time gets the neutral icon. When timeSelected is set, time is highlighted with an up arrow
     * for asc or a down arrow for desc. With neither set, nothing changes.
     */
    public void setChoose_tab2State(){
        if(allSelected){
            headerTimeImage.setImageResource(R.drawable.superiormarket_all);
            headerSalesText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
            headerTimeText.setTextColor(getResources().getColor(R.color.black));

        }else if(timeSelected){
            headerSalesText.setTextColor(getResources().getColor(R.color.black));
            headerTimeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
            if(timeOrderParams.get("orderType").equals("asc")){
                headerTimeImage.setImageResource(R.drawable.superiormarket_up);
            }else {
                headerTimeImage.setImageResource(R.drawable.superiormarket_down);
            }
        }
    }
    /**
     * Same redraw as setChoose_tab2State, applied to the copy in the store list header.
     */
    public void setChoose_tabState(){
        if(allSelected){
            timeImage.setImageResource(R.drawable.superiormarket_all);
            salesText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
            timeText.setTextColor(getResources().getColor(R.color.black));

        }else if(timeSelected){
            salesText.setTextColor(getResources().getColor(R.color.black));
            timeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
            if(timeOrderParams.get("orderType").equals("asc")){
                timeImage.setImageResource(R.drawable.superiormarket_up);
            }else {
                timeImage.setImageResource(R.drawable.superiormarket_down);
            }
        }
    }
    //设置响应
    public void setListener() {
        //返回事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the host activity.
                getActivity().finish();

            }
        });
        //列表切换
        switchCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pictures the check box always shows the store list, even if it is
                // already showing, because there is nothing to switch to.
                if(pics.size()==0){
                    listContainer.setVisibility(View.VISIBLE);
                    listContainerPic.setVisibility(View.GONE);
                    showingList=false;
                    return;
                }
                // showingList true means the picture container is visible; each click swaps the
                // two containers and flips the flag.
                if(showingList){
                    listContainer.setVisibility(View.VISIBLE);
                    listContainerPic.setVisibility(View.GONE);
                    showingList=false;
                }else {
                    listContainer.setVisibility(View.GONE);
                    listContainerPic.setVisibility(View.VISIBLE);
                    showingList=true;
                }

            }
        });
        //列表头图片切换监听
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Dots exist only for two or more images, so this guard skips single-image
                // banners. Otherwise every dot is reset and the dot at the selected page index is
                // lit.
                if (topDotLayout.getChildCount() >= 2) {// 减少不必要计算
                    for (int i = 0; i < topDotLayout.getChildCount(); i++) {
                        topDotLayout.getChildAt(i).setBackgroundResource(R.drawable.oval_666);
                    }
                    topDotLayout.getChildAt(arg0).setBackgroundResource(R.drawable.oval_fff);
                }
            }
        });
        //列表头图片切换监听
        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Same dot handling for the picture list banner and its dot row.
                if (picDotLayout.getChildCount() >= 2) {// 减少不必要计算
                    for (int i = 0; i < picDotLayout.getChildCount(); i++) {
                        picDotLayout.getChildAt(i).setBackgroundResource(R.drawable.oval_666);
                    }
                    picDotLayout.getChildAt(arg0).setBackgroundResource(R.drawable.oval_fff);
                }
            }
        });
        //分类按钮点击
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category popup. The click marks sales sorting and sets orderBy to
                // salesValue, but no request is sent unless a category is picked. Picking one
                // calls resetSortState, which sets orderBy back to addTime with desc before
                // loading page 1.
                salesOrderSelected=true;
                allSelected=false;
                timeSelected=false;
                orderByParams.put("orderBy","salesValue");
                // Flips sortAscending and swaps the arrow. Opening from true shows
                // superiormarket_shou and leaves false; the dismiss listener below flips it back
                // to true and shows superiormarket_kai.
                if(sortAscending){
                    allImage.setImageResource(R.drawable.superiormarket_shou);
                    sortAscending=false;
                }else {
                    allImage.setImageResource(R.drawable.superiormarket_kai);
                    sortAscending=true;
                }
                // A new popup is built on every click and shown below the button.
                CategoryPopup storeTypeView=new CategoryPopup(activity);
                storeTypeView.ChangeType(new CategoryPopup.ItemClickListener() {
                    @Override
                    public void itemtClick(String typeId, String typeName) {
                        storeCategory=typeId;
                        allText.setText(typeName);
                        resetSortState();
                        requestStores(1,LoadDataStatus.RESRESH);
                    }
                });
                storeTypeView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(sortAscending){
                            allImage.setImageResource(R.drawable.superiormarket_shou);
                            sortAscending=false;
                        }else {
                            allImage.setImageResource(R.drawable.superiormarket_kai);
                            sortAscending=true;
                        }
                    }
                });
                storeTypeView.showAsDropDown(allButton);
            }
        });
        headerAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the allButton handler but for the pinned copy: it updates the pinned
                // bar's label and arrow, and it sets headerReset so the next successful picture
                // parse restores the in-header bar.
                headerReset=true;
                salesOrderSelected=true;
                allSelected=false;
                timeSelected=false;
                orderByParams.put("orderBy","salesValue");
                if(sortAscending){
                    headerAllImage.setImageResource(R.drawable.superiormarket_shou);
                    sortAscending=false;
                }else {
                    headerAllImage.setImageResource(R.drawable.superiormarket_kai);
                    sortAscending=true;
                }
                CategoryPopup storeTypeView=new CategoryPopup(activity);
                storeTypeView.ChangeType(new CategoryPopup.ItemClickListener() {
                    @Override
                    public void itemtClick(String typeId, String typeName) {
                        storeCategory=typeId;
                        headerAllText.setText(typeName);
                        resetSortState();
                        requestStores(1,LoadDataStatus.RESRESH);
                    }
                });
                storeTypeView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(sortAscending){
                            headerAllImage.setImageResource(R.drawable.superiormarket_shou);
                            sortAscending=false;
                        }else {
                            headerAllImage.setImageResource(R.drawable.superiormarket_kai);
                            sortAscending=true;
                        }
                    }
                });
                storeTypeView.showAsDropDown(headerAllButton);
            }
        });
        //销量按钮点击
        salesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets allSelected, highlights sales and sets orderBy to salesValue, so
                // requestStores sends the orderType from salesOrderParams, which only
                // resetSortState sets (desc). It also stores asc in timeOrderParams, so a later
                // time click sees asc, shows the up arrow and requests addTime desc.
                salesOrderSelected=false;
                allSelected=true;
                timeSelected=false;
                timeImage.setImageResource(R.drawable.superiormarket_all);
                salesText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
                timeText.setTextColor(getResources().getColor(R.color.black));
                orderByParams.put("orderBy","salesValue");
                timeOrderParams.put("orderType","asc");
                requestStores(1,LoadDataStatus.RESRESH);
            }
        });
        //销量按钮点击
        headerSalesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the sales click, drawing on the views whose names start with
                // header.
                salesOrderSelected=false;
                allSelected=true;
                timeSelected=false;
                headerTimeImage.setImageResource(R.drawable.superiormarket_all);
                headerSalesText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
                headerTimeText.setTextColor(getResources().getColor(R.color.black));
                orderByParams.put("orderBy","salesValue");
                timeOrderParams.put("orderType","asc");
                requestStores(1,LoadDataStatus.RESRESH);
            }
        });
        //时间按钮点击
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time click flips timeOrderParams between asc and desc and requests page 1
                // with the new value. Starting from resetSortState's desc, the first click shows
                // the down arrow and sends asc, and the second shows the up arrow and sends desc.
                salesOrderSelected=false;
                allSelected=false;
                timeSelected=true;
                salesText.setTextColor(getResources().getColor(R.color.black));
                timeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
                orderByParams.put("orderBy","addTime");
                if(timeOrderParams.get("orderType").equals("asc")){
                    timeImage.setImageResource(R.drawable.superiormarket_up);
                    timeOrderParams.put("orderType","desc");
                }else {
                    timeImage.setImageResource(R.drawable.superiormarket_down);
                    timeOrderParams.put("orderType","asc");
                }
                requestStores(1,LoadDataStatus.RESRESH);
            }
        });
        //时间按钮点击
        headerTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the time click, with the same asc/desc flip on the shared
                // timeOrderParams.
                salesOrderSelected=false;
                allSelected=false;
                timeSelected=true;
                headerSalesText.setTextColor(getResources().getColor(R.color.black));
                headerTimeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
                orderByParams.put("orderBy","addTime");
                if(timeOrderParams.get("orderType").equals("asc")){
                    headerTimeImage.setImageResource(R.drawable.superiormarket_up);
                    timeOrderParams.put("orderType","desc");
                }else {
                    headerTimeImage.setImageResource(R.drawable.superiormarket_down);
                    timeOrderParams.put("orderType","asc");
                }
                requestStores(1,LoadDataStatus.RESRESH);
            }
        });
        storeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include rows above the stores. With the banner header attached,
                // the first store is at position 2; without it, at position 1.
                Intent intent = new Intent(activity, YouPinDianPuActivity.class);
                if(headersAdded)
                    intent.putExtra("supplierId", stores.get(position -2).supplierId);
                else
                    intent.putExtra("supplierId", stores.get(position - 1).supplierId);
                startActivity(intent);
            }
        });
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, YouPinShangPinActivity.class);
                // Title rows (type 0) are ignored. With the banner header attached, the image at
                // pics index n sits at position n+2, and its intent carries supGoodsId plus
                // supSupplierId taken from supSubjectId. Without the header the offset is 1, and
                // the intent carries supGoodsId and subject_id.
                if(headersAdded) {
                    if(pics.get(position-2).type==0)
                        return;
                    intent.putExtra("supGoodsId", pics.get(position-2).supGoodsId);
                    intent.putExtra("supSupplierId", pics.get(position-2).supSubjectId);
                    startActivity(intent);
                }else {
                    if(pics.get(position-1).type==0)
                        return;
                    intent.putExtra("supGoodsId", pics.get(position-1).supGoodsId);
                    intent.putExtra("subject_id", pics.get(position-1).subject_id);
                    startActivity(intent);

                }

            }
        });
        topBar.setOnBuyListener(new TopBuyView.OnBuyListener() {
            @Override
            public void buyOk() {
                // Acts only inside YouPinActivity. When that activity was opened from tab_basket
                // it just closes; otherwise CommonUtils.judgeUserState is called with
                // MyApp.isDetail.
                if (getActivity() instanceof YouPinActivity) {
                    if ("tab_basket".equals(((YouPinActivity) getActivity()).from))
                        getActivity().finish();
                    else
                        CommonUtils.judgeUserState(getActivity(), MyApp.isDetail);
                }
            }

            @Override
            public void onBack() {

            }

            @Override
            public void showSharePop() {

            }
        });

        tabView.setOnTabListener(new YouPinTabView.TabSelectListener() {
            @Override
            public void tabData(int position) {
                // Jumps only after parsePics has built the mapping and only when the tab differs
                // from the current one, so re-selecting the current tab does not move the list.
                // currentTab is updated either way.
                if(tabToListPosition!=null&&(tabToListPosition.size()>0)&&(currentTab!=position)) {
                    Log.e("==============","position:"+position+"  tabPositon:"+tabToListPosition.get(position));
                    picList.setSelection(tabToListPosition.get(position));
                }

                currentTab = position;
            }
        });
        picList.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // On each scroll state change, the first visible position is looked up in
                // listToTabPosition, and that tab becomes current and highlighted. In the
                // parsePics example, position 4 maps to tab 0 and position 5 to tab 1.
                if(listToTabPosition!=null&&(listToTabPosition.size()>0)) {
                    int j=picList.getFirstVisiblePosition();
                    currentTab=listToTabPosition.get(j);
                    tabView.setTabPosition(listToTabPosition.get(j));
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Installed once, when the first banner success attaches the headers. The touch listener
     * records a gesture's direction and speed, and the scroll listener uses them to swap the sort
     * bar copies. Both do nothing at the bottom of the list or during a refresh. The touch
     * listener always returns false, so the list still receives every event and scrolls normally.
     */
    public void setXListViewScroll(){
        storeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!storeList.canScrollVertically(1))
                    return false;
                if(refreshing)
                    return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flingUp = false;
                        scrollDown = false;
                        scrollUp = false;
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(event);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        setChooseTabState();
                        if(velocityTracker==null)
                            return false;
                        velocityTracker.addMovement(event);
                        // Velocity is in pixels per second, and a value below -5000 is a fast
                        // upward finger movement. Any non-positive velocity counts as scrolling
                        // up, so one gesture that changes direction can set both scrollDown and
                        // scrollUp.
                        velocityTracker.computeCurrentVelocity(1000);

                        if (velocityTracker.getYVelocity() < -5000) {
                            flingUp = true;
                        }
                        if(velocityTracker.getYVelocity()>0){
                            scrollDown=true;
                        }else {
                            scrollUp=true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        // A fast upward fling pins the sort bar on release without waiting for the
                        // header offset check.
                        if ((flingUp)) {
                            agreeWebLayout.setVisibility(View.INVISIBLE);
                            agreeWebLayout2.setVisibility(View.VISIBLE);
                            setChoose_tab2State();
                        }
                        break;
                }
                return false;
            }
        });
        storeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                try {

                // When the header offset equals bannerHeight exactly, neither condition holds and
                // the bars stay as they are. Exceptions thrown in this block are caught and
                // ignored.
                if(!storeList.canScrollVertically(1))
                    return ;
                if (scrollDown&&Math.abs(headerPicView.getTop()) < bannerHeight) {
                    agreeWebLayout.setVisibility(View.VISIBLE);
                    agreeWebLayout2.setVisibility(View.INVISIBLE);
                    setChoose_tabState();
                }
                if (scrollUp&&Math.abs(headerPicView.getTop()) > bannerHeight) {
                    agreeWebLayout.setVisibility(View.INVISIBLE);
                    agreeWebLayout2.setVisibility(View.VISIBLE);
                    setChoose_tab2State();
                }
                }catch (Exception ex){

                }
            }
        });
    }
    /**
     * Shows the cart count saved in AppPreferences, and does nothing while topBar is not set yet.
     */
    public void updateCount() {
        if (topBar!=null){
            String count = AppPreferences.getBuyCount();
            topBar.setBuyNumber(count);
        }

    }



    /**
     * Returns sorting to add time, desc: both orderType values become desc, orderBy becomes
     * addTime, and time is highlighted with the up arrow on both bar copies. It also caches the
     * location used by banner requests. The category pick handlers call it before reloading, so
     * choosing a category drops any sales or time choice in the maps.
     */
    private void resetSortState() {
        salesOrderParams.put("orderType","desc");
        timeOrderParams.put("orderType","desc");
        orderByParams.put("orderBy","addTime");

        timeImage.setImageResource(R.drawable.superiormarket_up);
        salesText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
        headerTimeImage.setImageResource(R.drawable.superiormarket_up);
        headerSalesText.setTextColor(getResources().getColor(R.color.black));
        headerTimeText.setTextColor(getResources().getColor(R.color.c_time0113_ff0033));
        latitude = AppPreferences.getLat();
        longitude = AppPreferences.getLng();
    }

    /**
     * Binds the adapter to the shared stores list, so later changes to that list need only
     * notifyDataSetChanged. Pull-to-refresh is on, pull-to-load and auto-load are off, and list
     * callbacks come back to this fragment.
     */
    private void initStoreList() {
        storeList.setFocusable(true);
        storeList.setAutoLoadEnable(false);
        storeList.setPullLoadEnable(false);
        storeList.setPullRefreshEnable(true);
        storeList.setXListViewListener(this);
        storeAdapter= new YouPinAdapter(activity);
        storeAdapter.setList(stores);
        storeList.setAdapter(storeAdapter);

    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time. Apart from the
     * picture failure path, this is the only place that clears refreshing.
     */
    private void stopStoreRefresh() {
        refreshing=false;
        storeList.stopRefresh();
        storeList.stopLoadMore();
        storeList.setRefreshTime(CommonUtils.getTime());
    }
    /**
     * Does the same as stopStoreRefresh for the picture list, but leaves refreshing unchanged.
     */
    private void stopPicRefresh() {
        picList.stopRefresh();
        picList.stopLoadMore();
        picList.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * Posts an empty requestmodel to youPinPicsUrl. page is not sent, and status is only passed on
     * to parsePics. A loading dialog is created only while the inherited isFirstLoad flag is set;
     * either reply clears the flag and dismisses the dialog if it is showing.
     */
    private void requestPics(int page, LoadDataStatus status) {
        String postUrl = ApiUrls.youPinPicsUrl;
        HashMap parameters = new HashMap();
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, postUrl);
        httpHelpImp.setPostParams("requestmodel", parameters);
        final Dialog loading = isFirstLoad ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelpImp, activity, new OkHttpListener() {
            @Override
            public void onSuccess(int requestId, String rawResult) {
                isFirstLoad = false;
                if(loading!=null&&loading.isShowing()) {
                    loading.dismiss();
                }
                parsePics(rawResult, status);
            }

            @Override
            public void onFail(int requestId, String rawResult) {
                super.onFail(requestId, rawResult);
                isFirstLoad = false;
                if(loading!=null&&loading.isShowing()) {
                    loading.dismiss();
                }
                // A failed picture request stops the picture list's refresh and resets the
                // refreshing flag.
                stopPicRefresh();
                refreshing=false;
                CommonUtils.Toast("网络连接失败");
            }
        });

    }

    /**
     * Inflates the picture list header and sizes its banner the same way as the store banner. The
     * header is attached to picList only when a banner reply has images.
     */
    private void initPicHeader(LayoutInflater inflater){
        picHeaderView=inflater.inflate(R.layout.ac_autopic_youpin_pic,null);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)(topPager = (AutoScrollViewPager) picHeaderView.findViewById(R.id.auto_viewpager)).getLayoutParams();
        params1.width=app.screenWidth;

        params1.height=app.screenWidth*167/360;
        topPager.requestLayout();
        picDotLayout = (LinearLayout) picHeaderView.findViewById(R.id.ll_point);
    }

    /**
     * Stops the picture list indicators first, so they end even when parsing fails. On success it
     * rebuilds pics, the tab titles and both position maps, then updates the tab view and the
     * adapter. A reply without the success flag changes nothing, and parse errors are printed.
     */
    private void parsePics(String rawResult, LoadDataStatus status){
        stopPicRefresh();
        try {
            FoodYouPinPic foodYouPinData = JSON.parseObject(rawResult, FoodYouPinPic.class);

            if ("success".equals(foodYouPinData.op_flag)) {
                if(headerReset){
                    agreeWebLayout.setVisibility(View.VISIBLE);
                    agreeWebLayout2.setVisibility(View.GONE);
                    headerReset=false;
                }
                pics.clear();
                int x=0;
                // j counts list positions starting at 3, and positions 0 to 2 are mapped to tab 0.
                // For each group that has images, x is the group's tab index, its title row is
                // recorded at position j, and j advances once per row added.
                int j=3;
                List<String> titles=new ArrayList<>();
                tabToListPosition=new HashMap<>();
                listToTabPosition=new HashMap<>();
                listToTabPosition.put(j-3,0);
                listToTabPosition.put(j-2,0);
                listToTabPosition.put(j-1,0);
                // Example: group A with 2 images, then group B with 1. Tab 0 maps to position 3,
                // and positions 2, 3 and 4 map to tab 0; tab 1 maps to position 6, and positions 5
                // and 6 map to tab 1. pics becomes A title, a1, a2, B title, b1. A group with no
                // images gets no row and no tab.
                for (int i = 0; i < foodYouPinData.objs.size(); i++) {
                    if(foodYouPinData.objs.get(i).images.size()>0){
                        FoodYouPinPic.Detail.Image image=new FoodYouPinPic.Detail.Image();
                        image.titleImg=foodYouPinData.objs.get(i).title;
                        titles.add(foodYouPinData.objs.get(i).title);
                        image.colorValue=foodYouPinData.objs.get(i).colorValue;
                        image.type=0;
                        tabToListPosition.put(x,j);
                        listToTabPosition.put(j-1,x);
                        j++;
                        pics.add(image);
                        for (int k=0;k<foodYouPinData.objs.get(i).images.size();k++){
                            listToTabPosition.put(j-1,x);
                            j++;
                            // Type 1 marks an image row that the click handler opens; the title
                            // row above it has type 0.
                            foodYouPinData.objs.get(i).images.get(k).type=1;
                            pics.add(foodYouPinData.objs.get(i).images.get(k));

                        }
                        x++;
                    }
                }
                // The tab view receives the titles, the position each tab jumps to, and the height
                // from computeTopOffset.
                tabView.initData(titles,tabToListPosition,computeTopOffset());
                // Without any picture rows, the check box is hidden and the store list is forced
                // visible.
                if(pics.size()>0){
                    switchCheck.setVisibility(View.VISIBLE);
                }else {
                    try {
                        listContainer.setVisibility(View.VISIBLE);
                        listContainerPic.setVisibility(View.GONE);
                        switchCheck.setVisibility(View.GONE);
                    }catch (Exception ex){

                    }


                    showingList=false;
                }
                picAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the store query. orderBy decides whether salesOrderParams or timeOrderParams supplies
     * orderType, so right after resetSortState it sends orderBy addTime and orderType desc, along
     * with page, storeCategory and the location read again from AppPreferences. Replies go to
     * parseStores with status, and a failure stops the store list indicators.
     */
    private void requestStores(int page, LoadDataStatus status) {
       String lat = AppPreferences.getLat();
       String lng = AppPreferences.getLng();
        String postUrl = ApiUrls.youPinStoresUrl;
        HashMap parameters = new HashMap();

        if (orderByParams.get("orderBy").equals("salesValue")) {
            parameters.put("orderBy", "salesValue");
            parameters.put("orderType",salesOrderParams.get("orderType"));
        } else {
            parameters.put("orderBy", "addTime");
            parameters.put("orderType",timeOrderParams.get("orderType"));
        }
        parameters.put("page", "" + page);
        parameters.put("storeCategory",storeCategory);
        parameters.put("plotarea_lat", lat);
        parameters.put("plotarea_lng",lng);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, postUrl);
        httpHelpImp.setPostParams("requestmodel", parameters);
        final Dialog loading = isFirstLoad ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelpImp, activity, new OkHttpListener() {
            @Override
            public void onSuccess(int requestId, String rawResult) {
                isFirstLoad = false;
                if(loading!=null&&loading.isShowing()) {
                    loading.dismiss();
                }
                parseStores(rawResult, status);
            }

            @Override
            public void onFail(int requestId, String rawResult) {
                super.onFail(requestId, rawResult);
                isFirstLoad = false;
                if(loading!=null&&loading.isShowing()) {
                    loading.dismiss();
                }
                stopStoreRefresh();
                CommonUtils.Toast("");
            }
        });




    }

    // banner处理
    private void loadBanners(final AutoScrollViewPager pager,final LinearLayout dotLayout) {
        // Asks for banner images for the cached location, with device android, supsubject 1 and an
        // empty size, and fills the given pager and dot row. intStatus calls it once per pager,
        // and both callbacks reach the shared headersAdded check, so the first reply with images
        // attaches both list headers and installs the scroll handlers.
        String postUrl = ApiUrls.bannersUrl;
        HashMap parameters = new HashMap();
        parameters.put("plotarea_lng", longitude);
        parameters.put("plotarea_lat", latitude);
        parameters.put("device", "android");
        parameters.put("size", "");
        parameters.put("supsubject", "1");
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, postUrl);
        httpHelpImp.setPostParams("requestmodel", parameters);

        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {

            @Override
            public void onSuccess(int requestId, final String rawResult) {
                Log.e("advices-->", rawResult);
                try {
                    List<Images> images = JSON.parseObject(rawResult, BeanList.class).getImages();
                    if (images != null && images.size() > 0) {
                        final List<Images> mImages = images;
                        AdviceImageAdapter adapter = new AdviceImageAdapter(getActivity(), images);
                        adapter.setViewPagerClickListener(new AdviceImageAdapter.ViewPagerClickListener() {
                            @Override
                            public void clickOk(int position) {
                                // Repeated taps that isFastClick reports are dropped. Each tap
                                // posts a click count for the banner's appBannerId and ignores the
                                // reply.
                                if (CommonUtils.isFastClick()) return;
                                Images image = mImages.get(position);
                                //优品banner点击次数统计
                                String countUrl = ApiUrls.bannerClickUrl + "?appBannerId=" + image.appBannerId;
                                HttpHelpImp countHttpHelpImp = new HttpHelpImp(app, countUrl);
                                HttpManager.httpPost(countHttpHelpImp, getActivity(), new OkHttpListener() {
                                    @Override
                                    public void onSuccess(int requestId, String rawResult) {
                                    }
                                });
                                // openType App opens the market page for supSubjectId. Otherwise a
                                // non-blank advertUrl with openUrl 1 opens ShareWeiX with the
                                // share fields, and any other openUrl does nothing.
                                if ("App".equals(image.openType)) {
                                    startActivity(new Intent(getActivity(), GoodGoodsMarketActivity.class).putExtra("supSubjectId", image.supSubjectId).putExtra("from", "chosefragbanner"));
                                } else {
                                    // 链接
                                    String advertUrl = image.getAdvertUrl();
                                    if (StringUtils.isBlank(advertUrl)) {
                                        return;
                                    }
                                    if ("1".equals(image.getOpenUrl())) {
                                        Intent intent = new Intent(getActivity(), ShareWeiX.class);
                                        // url
                                        intent.putExtra("shareUrl", image.getShareUrl());
                                        intent.putExtra("advertUrl", advertUrl);
                                        intent.putExtra("needLogin", image.getLoginOpenShareUrl());
                                        // url可分享
                                        intent.putExtra("shareUrlable", image.getShareUrlable());
                                        intent.putExtra("shareHalfTitle", image.getShareHalfTitle());
                                        intent.putExtra("shareTitle", image.getShareTitle());
                                        intent.putExtra("shareImageUrl", image.getShareImageUrl());
                                        intent.putExtra("appBannerId", image.appBannerId);
                                        intent.putExtra("activityTitle", image.activityTitle);
                                        intent.putExtra("shareWay", image.shareWay);
                                        intent.putExtra("needAddParam", "true");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                        // Each reply with images, including refreshes, replaces the pager's
                        // adapter, restarts auto-scroll and rebuilds the dots.
                        pager.setAdapter(adapter);
                        pager.setInterval(5000);
                        pager.startAutoScroll();
                        buildDots(dotLayout, images);
                        // The first such reply attaches both headers, installs the scroll
                        // handlers, and shows the in-header sort bar with the pinned copy and
                        // agreeWebLayout3 hidden. Later replies leave the headers alone.
                        if(!headersAdded) {
                            storeList.addHeaderView(headerPicView);
                            picList.addHeaderView(picHeaderView);
                            setXListViewScroll();
                            headersAdded=true;
                            agreeWebLayout.setVisibility(View.VISIBLE);
                            agreeWebLayout2.setVisibility(View.INVISIBLE);
                            agreeWebLayout3.setVisibility(View.GONE);
                            setChoose_tabState();
                        }
                    }else {
                        // With no images, the headers come off both lists, and the pinned bar and
                        // agreeWebLayout3 are shown in their place.
                        if(headersAdded) {
                            storeList.removeHeaderView(headerPicView);
                            picList.removeHeaderView(picHeaderView);
                            headersAdded=false;
                        }
                        agreeWebLayout.setVisibility(View.INVISIBLE);

                        agreeWebLayout2.setVisibility(View.VISIBLE);
                        agreeWebLayout3.setVisibility(View.VISIBLE);
                        setChoose_tab2State();
                    }
                } catch (Exception e) {
                    Logger.info(e.toString());
                }
            }

        });
    }
    /**
     * Clears the row, then adds one 8dp dot per image only when there are two or more, lighting
     * the first dot to match page 0. The left margin of 13 is in pixels, not dp. With zero or one
     * image the row stays empty, which the page listeners check through their child count.
     */
    private void buildDots(final LinearLayout parent, List<Images> images) {
        if (parent.getChildCount() != 0)
            parent.removeAllViewsInLayout();

        //设置“滑动”的小点
        if(images!=null&&images.size()>=2){
            for (int i = 0; i < images.size(); i++) {
                View point = new View(getActivity());
                point.setBackgroundResource(R.drawable.oval_666);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        CommonUtils.dip2px(8),
                        CommonUtils.dip2px(8));
                lParams.leftMargin = 13;
                point.setLayoutParams(lParams);
                point.setEnabled(false);// 不可用
                parent.addView(point);
            }
            // 设置一个点亮,表示位置
            parent.getChildAt(0).setBackgroundResource(R.drawable.oval_fff);
        }

    }


    /**
     * Stops the store indicators first. A successful reply replaces stores on refresh or extends
     * it on load-more, then updates the adapter. A non-numeric totalPage makes parseInt throw
     * before the list is touched; the exception is caught and printed, and the list stays as it
     * was.
     */
    private void parseStores(String rawResult, LoadDataStatus status){

            stopStoreRefresh();
            try {
                YouPinCaiShi storeData=JSON.parseObject(rawResult, YouPinCaiShi.class);
                if ("success".equals(storeData.op_flag)) {
                    String total = storeData.totalPage;
                    if (total != null && !total.trim().equals("")) {
                        int totalPage = Integer.parseInt(total);
                        // A load-more page past the server's totalPage stops here and leaves the
                        // list unchanged; a refresh always replaces it. A missing or blank
                        // totalPage skips this check.
                        if (status == LoadDataStatus.LOADMORE && pageIndex > totalPage) {
                            storeList.setFootState(3);
                            return;
                        }
                    }
                    if (status == LoadDataStatus.RESRESH) {
                        stores.clear();
                    }
                    stores.addAll(storeData.storeList);
                    storeAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    /**
     * Sums the status bar height, the title bar height and, when the host activity has a
     * line_homebutton layout, that layout's height. parsePics passes the total to the tab view.
     */
    private int computeTopOffset() {
        int offset = ScreenUtils.getStatusHeight(getActivity()); // 状态栏高度
        LinearLayout homeButtonLayout=(LinearLayout) getActivity().findViewById(R.id.line_homebutton);

        offset += topBar.getHeight();
        if(homeButtonLayout!=null)
            offset+= homeButtonLayout.getHeight();

        return offset;
    }

}
