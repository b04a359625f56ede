/*
 * Shows the goods of one second-level product unit (spuId), grouped by market, in a paged
 * pull-to-refresh list, with a horizontal strip of sibling spu tabs and a slide-down category
 * picker. Each list response fills dataList as a flat sequence in which a market header row is
 * followed by its goods rows, and later pages are merged onto the tail so that a market split
 * across pages keeps one header. Scrolling keeps a floating title bar in step with the market of
 * the first visible row, and stopping at the bottom requests the next page until pageNo passes
 * totalPage. The picker loads left categories in initView, and choosing one loads its right-hand
 * groups; a tab change or setOnGridItemClick resets spuId and reloads from page 1. canTouch is
 * true while a list request is in flight, and the list's touch listener returns it.
 */
package com.pelrevio.www.ui.food;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CategoryCheckAdapter;
import com.pelrevio.www.adapter.CaiShiRightAdapter;
import com.pelrevio.www.adapter.CommodityAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.bean.NewFoodBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.CategoryTypeView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.CaiShi2ListView;
import com.pelrevio.www.widget.ListViewBase;
import com.pelrevio.www.widget.RefreshHead;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NewFoodActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Index of the left category that is checked and scrolled to once the headers arrive; read
     * from the "position" extra, default 0.
     */
    public int initialPosition;
    private HorizontalScrollView categoryScroll;
    private LinearLayout titleRootLayout, categoryPanel, spuTabContainer;
    private View categoryMaskView;
    /**
     * Full height the category panel grows to: screen height minus 50dp, set in initView.
     */
    int panelHeight;
    private ReloadView reloadView;
    /**
     * Mixed rows shown by foodAdapter: MarketListBean headers, each followed by its GoodsListBean
     * rows; the scroll, title and click handlers all index into it by adapter position.
     */
    private ArrayList dataList = new ArrayList();
    /**
     * Sibling spus shown as tabs; buildSpuTabs calls size() on it, so it must be set before
     * initView reaches buildSpuTabs and whenever setOnGridItemClick passes a new one.
     */
    ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean> spuList;
    private ListViewBase leftListView;
    private CaiShi2ListView rightListView;
    /**
     * Left-hand categories with any empty calssId removed; both the left click handler and
     * loadRightCategory look up entries here.
     */
    private ArrayList<CookMarketHeaderBean.ObjsBean> cookMarketHeaders;
    private CategoryCheckAdapter leftAdapter;
    private CaiShiRightAdapter rightAdapter;
    /**
     * Right-hand groups that have at least one spu, shared with rightAdapter and handed to
     * categoryTypeView.initPop.
     */
    private ArrayList<CaiShi2RightBean.ObjsBean> rightList;
    private com.pelrevio.www.view.CategoryTypeView categoryTypeView;

    private String latitude, spuId, longitude;//纬度，二级分类id，经度

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommodityAdapter foodAdapter;
    private ImageView backButton, marketImage, marketBadge;
    private TextView marketNameText, deliveryText, categoryText;

    private RelativeLayout rootLayout, categoryLayout;
    private View dividerLine;
    private PtrClassicFrameLayout ptrFrame;
    // 加载中为true,拦截列表的触摸
    private boolean canTouch = false;

    /**
     * Markets of the latest successful page; handleFoodListResponse replaces it and may remove its
     * first entry while merging.
     */
    List<NewFoodBean.MarketListBean> marketList = new ArrayList<>();
    // 列表加载模式 REFRESH/LOAD
    private String loadMode = LoadMode_REFRESH;
    /**
     * Market filter and category label, from the intent or from setOnGridItemClick;
     * qualityMarketId goes into every list request as marketId.
     */
    public String qualityMarketId = "";
    public String secondClassName = "";
    /**
     * pageNo is the next page to request: 1 after a reset, then incremented after each successful
     * parse. totalPage comes from the last response, and lastVisiblePosition is refreshed on every
     * scroll for the load-more check.
     */
    private int pageNo = 1, totalPage, lastVisiblePosition;

    /**
     * Category id of the latest right-hand request, reused by the right list's refresh and to find
     * the matching left index.
     */
    private String currentClassId;

    private int[] locationInWindow;
    /**
     * Sort field sent as orderBy; starts at 0.
     */
    private int orderBy = 0;

    /**
     * Only orderTypeTable[0][1] is read, so orderAscending starts false and requests send
     * orderType "1".
     */
    private final boolean[][] orderTypeTable = {{false, false}, {false, false}, {true, true}};
    private boolean orderAscending = orderTypeTable[0][1];
    /**
     * Left index last matched to currentClassId; it keeps its old value when no header matches.
     */
    int selectedLeftIndex = 0;
    /**
     * scrollOffset and isVisible are working state of scrollToRedTextView, which resets isVisible
     * to false at its end.
     */
    int scrollOffset = 0;
    boolean isVisible = false;


    /**
     * 改变title的值
     * flag true:显示title,false:隐藏title
     *
     * @param flag       标记是否显示
     * @param itemObject 显示的是那一行
     * @param isSelect   未使用
     */
    public void changeTitle(boolean flag, Object itemObject, String isSelect) {

        // Hiding clears the market name and returns early. Showing with a null row returns before
        // any change, so the title stays as it was.
        if (flag) {
            if (itemObject == null) {
                return;
            }
            titleRootLayout.setVisibility(View.VISIBLE);
        } else {
            marketNameText.setText("");
            titleRootLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // 防止在一个市场之内配置title

        NewFoodBean.MarketListBean marketBean = null;
        // A goods row carries only the market name. The owning market header is searched in
        // dataList by name, and only when the name differs from the market already shown. If names
        // are equal, the market already shown is kept.
        if (itemObject instanceof NewFoodBean.MarketListBean.GoodsListBean) {
            NewFoodBean.MarketListBean.GoodsListBean goodsBean = (NewFoodBean.MarketListBean.GoodsListBean) itemObject;
            if (currentMarket != null && currentMarket.marketName.equals(goodsBean.market_name)) {
                marketBean = currentMarket;
            } else {
                //查变
                for (int i = 0; i < dataList.size(); i++) {
                    // No break follows a match, so with duplicate names the last matching header
                    // in dataList is used. With no match marketBean stays null, and the method
                    // returns after storing that null.
                    Object object = dataList.get(i);
                    if (object instanceof NewFoodBean.MarketListBean) {
                        NewFoodBean.MarketListBean bean = (NewFoodBean.MarketListBean) object;
                        if (bean.marketName.equals(goodsBean.market_name)) {
                            marketBean = bean;
                        }
                    }
                }
            }
        } else if (itemObject instanceof NewFoodBean.MarketListBean) {
            marketBean = (NewFoodBean.MarketListBean) itemObject;
        }
        // A null result is stored as well, so the next goods row is searched for again instead of
        // being compared by name.
        currentMarket = marketBean;
        if (currentMarket == null) {
            return;
        }
        marketNameText.setText(currentMarket.marketName);
        deliveryText.setText(currentMarket.deliveryInfo);
        // The badge is hidden first and then shown with one image; isAsia takes precedence over
        // isNewMarket when both are set.
        marketBadge.setVisibility(View.GONE);
        if (currentMarket.isAsia) {
            marketBadge.setVisibility(View.VISIBLE);
            marketBadge.setImageResource(R.drawable.market_good);
        } else if (currentMarket.isNewMarket) {
            marketBadge.setVisibility(View.VISIBLE);
            marketBadge.setImageResource(R.drawable.market_new);
        } else {
            marketBadge.setVisibility(View.GONE);
        }
        GlideUtils.LoadGlideBitmap(this,currentMarket.marketImgUrl, marketImage);
    }


    @Override
    public void fillData() {
        super.fillData();
        // Marks a request in flight before sending it; both network callbacks set canTouch back to
        // false.
        canTouch = true;
        loadNewFoodList();
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_new_food);
        // Reads the selection passed in: spu id, market id, category name, left index and sibling
        // spu list. Coordinates come from saved preferences.
        spuId = getIntent().getStringExtra("spuId");
        getIntent().getStringExtra("queryText");
        qualityMarketId = getIntent().getStringExtra("qualityMarketId");
        secondClassName = getIntent().getStringExtra("secondGoodClassName");
        initialPosition = getIntent().getIntExtra("position",0);
        spuList  = (ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean>)getIntent().getSerializableExtra("spuList");
        latitude = AppPreferences.getLat();
        longitude = AppPreferences.getLng();

        //计算panel高度
        panelHeight = ScreenUtils.getScreenHeight(this) - CommonUtils.dip2px(50.0F);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        categoryScroll = (HorizontalScrollView) findViewById(R.id.horizongtal_fenlei);
        // 标题
        titleRootLayout = (LinearLayout) findViewById(R.id.ll_item_root_market);
        titleRootLayout.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        marketImage = (ImageView) findViewById(R.id.image_circle);
        marketBadge = (ImageView) findViewById(R.id.iv_neworgood_market);
        marketNameText = (TextView) findViewById(R.id.tv_name_market);
        deliveryText = (TextView) findViewById(R.id.tv_qisong_market);
        categoryText = (TextView) findViewById(R.id.tv_fenlei);
        spuTabContainer = (LinearLayout) findViewById(R.id.ll_texts);

        categoryText.setText(secondClassName);
        categoryLayout = (RelativeLayout) findViewById(R.id.ll_fenlei);
        categoryTypeView = (com.pelrevio.www.view.CategoryTypeView) findViewById(R.id.ct_category_type);
        dividerLine = (View) findViewById(R.id.v_line);

        categoryPanel = (LinearLayout) findViewById(R.id.ll_cookmarket_caishi);
        // The panel starts hidden and is opened only through categoryText's click handler.
        categoryPanel.setVisibility(View.GONE);
        categoryMaskView = (View) findViewById(R.id.v_cookmarket_caishi);
        leftListView = (ListViewBase) findViewById(R.id.lv_cookmarket_caishileft);
        rightListView = (CaiShi2ListView) findViewById(R.id.lv_cookmarket_caishiright);


        // app is inherited; the tab click handler reaches the category fragment through it.
        app = MyApp.getSingleInstance();

        cookMarketHeaders = new ArrayList<>();
        // Clicking a left category requests its right-hand groups by the header's calssId; the
        // index refers to the filtered cookMarketHeaders list.
        leftAdapter = new CategoryCheckAdapter(this, cookMarketHeaders, new OkListener<CategoryCheckAdapter, Integer>() {
            @Override
            public void clickOk(CategoryCheckAdapter obj, Integer index) {
                loadRightCategory(cookMarketHeaders.get(index).calssId);
            }
        });
        leftListView.setAdapter(leftAdapter);
        rightList = new ArrayList<>();
        rightAdapter = new CaiShiRightAdapter(this, rightList);
        rightListView.setAdapter(rightAdapter);
        rightListView.setPullRefreshEnable(false);

        // Only builds the tabs from the intent's spuList; no page is requested here.
        buildSpuTabs();
        reloadView = (ReloadView) findViewById(R.id.rl_load);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // foodAdapter is given dataList itself, so in-place changes followed by
        // notifyDataSetChanged are what refresh the list.
        foodAdapter = new CommodityAdapter(this, dataList);
        recyclerView.setAdapter(foodAdapter);

        // RefreshHead serves as both the header view and a UI handler, so it receives pull
        // progress callbacks from the frame.
        RefreshHead header = new RefreshHead(this);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        //默认启动选中的分类
        loadCookMarkets();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the root layout's position in the window on each focus change, in a freshly
        // allocated two-int array.
        locationInWindow = new int[2];
        rootLayout.getLocationInWindow(locationInWindow);
    }

    /**
     * Scrolls the tab strip so the tab whose tag equals spuId sits at the left edge. Widths of the
     * tabs before the match are summed, and isVisible stops the summing once the match is passed.
     * Example: widths 80, 100 and 90 with the third tab selected give scrollOffset 180. With no
     * match, every width is summed. This relies on every tab tag being a String, as buildSpuTabs
     * sets.
     */
    public void scrollToRedTextView() {
        //用来存储选中项之前的Textview的宽度之和
        scrollOffset = 0;
        //设置个循环得到后面的值   i<linearlayout子项个数
        for (int i = 0; i < spuTabContainer.getChildCount(); i++) {
            TextView textView = (TextView) spuTabContainer.getChildAt(i);
            if (((String) spuTabContainer.getChildAt(i).getTag()).equals(spuId)) {

                // 得到颜色为红色的Textview
                isVisible = true;
            } else {
                if (isVisible == false) {
                    // 累加选中项之前每个Textview的宽度
                    scrollOffset = scrollOffset + textView.getWidth();
                }
            }
        }
        isVisible = false;
        // 让Scollview滚到到达X为scrollOffset的距离
        categoryScroll.scrollTo(scrollOffset, 0);
    }

    /**
     * 设置监听
     */

    @Override
    public void setListener() {

        // 侧滑菜单背景点击，隐藏
        categoryMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the panel and the arrow change here; the label keeps whatever text it
                // currently has.
                categoryPanel.setVisibility(View.GONE);
                categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_dz, 0);
            }
        });

        // 标题栏
        titleRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar opens the market page for currentMarket and does nothing before
                // any market has been shown.
                if (null == currentMarket) {
                    return;
                }
                Intent intent = new Intent(NewFoodActivity.this, QualityMarketCaishiActivity.class);
                intent.putExtra("marketname", currentMarket.marketName);
                intent.putExtra("marketId", currentMarket.marketId);
                startActivity(intent);
            }
        });

        // 后退键
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        super.setListener();

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening animates the panel and swaps in a prompt label with an up arrow; closing
                // restores secondClassName and the down arrow.
                if (categoryPanel.getVisibility() == View.GONE) {
                    expandCategoryPanel();
                    categoryText.setText("请选择分类");
                    categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_dz_up, 0);

                } else {
                    categoryText.setText(secondClassName);
                    categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_dz, 0);
                    categoryPanel.setVisibility(View.GONE);
                }
            }
        });


        rightListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Reloads the last requested category and ends the refresh indicator at once,
                // without waiting for the response.
                loadRightCategory(currentClassId);
                rightListView.stopRefresh();
                rightListView.setRefreshTime(CommonUtils.getTime());
            }

            @Override
            public void onLoadMore() {
            }
        });

        //下拉刷新
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The floating title is hidden whenever the content can be pulled down, including
                // on checks that do not lead to a refresh.
                boolean canDo = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                if (canDo) {
                    changeTitle(false, null, "");
                }
                return canDo;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from page 1 in refresh mode, so handleFoodListResponse clears
                // dataList before adding the new page.
                loadMode = LoadMode_REFRESH;
                pageNo = 1;
                fillData();
            }
        });


        // 上拉加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The title follows the first visible row: a goods or market row shows its
                    // market, and any other row hides the title. This runs only when the scroll
                    // state changes, not on every scrolled pixel.
                    if (dataList != null && dataList.size() != 0) {
                        // 找到第一个和最后一个item的角标
                        // 判断title
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        linearLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                        Object object = dataList.get(firstVisibleItemPos);
                        if (object instanceof NewFoodBean.MarketListBean.GoodsListBean) {
                            NewFoodBean.MarketListBean.GoodsListBean goodsBean = (NewFoodBean.MarketListBean.GoodsListBean) object;
                            changeTitle(true, goodsBean, "true");
                        } else if (object instanceof NewFoodBean.MarketListBean) {
                            NewFoodBean.MarketListBean marketBean = (NewFoodBean.MarketListBean) object;
                            changeTitle(true, marketBean, "true");
                        } else {
                            changeTitle(false, null, "false");
                        }
                    }
                }
                //状态改变方法
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == foodAdapter.getItemCount())) {
                    // When CommonUtils.isFastClick, keyed by this screen with 2000, returns true,
                    // the method returns without loading.
                    if (CommonUtils.isFastClick("NewFoodActivity", 2000)) {
                        return;
                    }

                    //-------是否是最后一页----
                    if (pageNo > totalPage) return;
                    // Reached only while pageNo <= totalPage. Example: with totalPage 3, pageNo is
                    // 4 after page 3 loads, and the check before this line returns.
                    loadMode = LoadMode_LOAD;
                    fillData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the activity's layoutManager field, which is the one set on recyclerView in
                // initView.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        foodAdapter.SetOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // Goods rows open the goods page with the goods id and market id, market header
                // rows open the market page, and null rows are ignored.
                if(dataList.get(position) == null){
                    return;
                }
                if (dataList.get(position) instanceof NewFoodBean.MarketListBean.GoodsListBean) {
                    NewFoodBean.MarketListBean.GoodsListBean bean = (NewFoodBean.MarketListBean.GoodsListBean) dataList.get(position);
                    Intent it = new Intent(NewFoodActivity.this, QualityMarketCaishiActivity.class);
                    it.putExtra("goods_id", bean.goods_id);
                    it.putExtra("marketId",bean.market_id);
                    startActivity(it);
                } else if (dataList.get(position) instanceof NewFoodBean.MarketListBean) {
                    NewFoodBean.MarketListBean bean = (NewFoodBean.MarketListBean) dataList.get(position);
                    Intent it = new Intent(NewFoodActivity.this, QualityMarketCaishiActivity.class);
                    it.putExtra("marketname", bean.marketName);
                    it.putExtra("marketId", bean.marketId);
                    startActivity(it);
                }
            }
        });

        // 点击重新加载
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry after a failed first page restarts from page 1, as a pull refresh does.
                loadMode = LoadMode_REFRESH;
                pageNo = 1;
                fillData();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches while canTouch is
                // true during a request.
                return canTouch;
            }
        });
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (rightList.size() != 0) {
                    // Maps the right list's first visible position to a tab index: positions 0 and
                    // 1 give 0, and a position p above 1 gives p - 1, so 4 gives 3. notiData
                    // applies the inverse, setSelection(pos + 1).
                    int pos = rightListView.getFirstVisiblePosition();
                    if (pos > 1) {
                        pos -= 1;
                    } else {
                        pos = 0;
                    }
                    selectedTabPosition = pos;
                    categoryTypeView.setTabPosition(pos);
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        categoryTypeView.setOnBuyListener(new CategoryTypeView.TabDataListener() {
            @Override
            public void notiData(int pos) {
                // Scrolls the right list to row pos + 1 only when pos differs from the recorded
                // tab; the recorded tab is updated either way.
                if (selectedTabPosition != pos) {
                    rightListView.setSelection(pos + 1);
                }
                selectedTabPosition = pos;
            }
        });
    }

    /**
     * Tab index last synced between the right list and categoryTypeView; -1 until the first sync.
     */
    private int selectedTabPosition = -1;

    /**
     * Switches to another spu: stores the new selection, rebuilds the tabs from the given spuList,
     * closes the panel and reloads the main list from page 1.
     */
    public void setOnGridItemClick(String spuId, String spuIdFlag, String qualityMarketId, String secondGoodClassName,ArrayList<CaiShi2RightBean.ObjsBean.SpuListBean> spuList) {
        this.spuId = spuId;
        this.qualityMarketId = qualityMarketId;
        this.secondClassName = secondGoodClassName;
        this.spuList = spuList;
        categoryText.setText(secondGoodClassName);
        buildSpuTabs();
        categoryPanel.setVisibility(View.GONE);
        categoryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.supermarkets_dz, 0);
        loadMode = LoadMode_REFRESH;
        pageNo = 1;
        fillData();
    }

    @Override
    public void setUserLogData() {
        // Identifies this screen for behavior logging; pageId and pageTitle are later passed to
        // postUserMessage by the tab click handler.
        this.pageId = "plSecondaryClassific";
        this.isLoading = isNeedUpLoadUserLog("plSecondaryClassific");
        this.hasLoggedUser = isAtOnce(pageId);
        this.pageTitle = getPageName(pageId);
    }

    /**
     * 获取顶部分类栏区域的高度
     */
    private int getTopOffsetHeight() {
        // Sum in pixels of the category bar, the divider, the status bar and 50dp;
        // loadRightCategory passes it to categoryTypeView.initPop.
        return categoryLayout.getHeight()
                + dividerLine.getHeight()
                + ScreenUtils.getStatusHeight(this) + CommonUtils.dip2px(50.0F);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载侧滑左边的分类列表
     */
    private void loadCookMarkets() {
        // Requests the left category headers with the saved coordinates; a failure only reaches
        // the base listener's onFail.
        String lat2 = AppPreferences.getLat();
        String lng2 = AppPreferences.getLng();
        HttpManager.httpPost2(this, ApiUrls.COOK_MARKET_HEADER, "requestmodel", new String[][]{{"plotarea_lat",lat2},{"plotarea_lng",lng2}}, new OkHttpListener() {
            @Override
            public void onFail(int flag, String error) {
                super.onFail(flag, error);
            }

            @Override
            public void onSuccess(int flag, String msg) {
                CookMarketHeaderBean cookMarketHeaderBean = JSON.parseObject(msg, CookMarketHeaderBean.class);
                if ("success".equals(cookMarketHeaderBean.op_flag)) {
                    // The unfiltered list is posted on the default EventBus before local
                    // filtering, so subscribers also receive entries with an empty calssId.
                    EventBus.getDefault().post(cookMarketHeaderBean.objs);
                    cookMarketHeaders.clear();
                    cookMarketHeaders.addAll(cookMarketHeaderBean.objs);
                    //过滤classId为空的分类
                    for(int i=cookMarketHeaders.size()-1;i>=0;i--){
                        // Walking from the end keeps the indexes still to be visited valid while
                        // entries are removed.
                        if(TextUtils.isEmpty(cookMarketHeaders.get(i).calssId)){
                            cookMarketHeaders.remove(i);
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                    // initialPosition indexes the filtered list and is applied only when at least
                    // one header remains.
                    if (cookMarketHeaders.size() > 0) {
                        leftAdapter.setCheckedNotify(initialPosition);
                        leftListView.setSelection(initialPosition);
                    }
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(cookMarketHeaderBean.info) ? "数据加载失败!" : cookMarketHeaderBean.info);
                }
            }
        });
    }


    /**
     * Requests page pageNo of goods for spuId near the saved location and passes the body to
     * handleFoodListResponse.
     */
    private void loadNewFoodList() {
        // Builds the request from current state. Example with the defaults: orderBy "0", orderType
        // "1" because orderAscending is false, and page "1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("plotarea_lng", longitude);
        map.put("plotarea_lat", latitude);
        map.put("spuId", spuId);
        map.put("orderBy", String.valueOf(orderBy));
        map.put("orderType", orderAscending ? "0" : "1");
        map.put("page", "" + pageNo);
        map.put("marketId",qualityMarketId);
        String url = ApiUrls.NEW_FOOD_LIST;
        // One loading dialog per request, dismissed in whichever callback runs.
        final Dialog loading = CommonUtils.getLoading(this);
        OkHttpManager.getInstance(this).post(url, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                ptrFrame.refreshComplete();
                // Only a failed first page shows the reload view. A failed later page leaves the
                // loaded rows and pageNo unchanged, so the next bottom scroll requests the same
                // page again.
                if (pageNo == 1) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                canTouch = false;
            }

            @Override
            public void onResponse(String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The tabs are scrolled to the selected spu before parsing, even when the response
                // reports a failure.
                scrollToRedTextView();
                ptrFrame.refreshComplete();

                reloadView.setVisibility(View.GONE);

                canTouch = false;
                handleFoodListResponse(response);
            }
        });
    }

    //添加动画
    private void expandCategoryPanel() {
        // Grows the panel from 0 to panelHeight in 5 ms; it becomes visible on the first frame
        // with a height above 0, and the same LayoutParams object is reused on every frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, panelHeight);
        final ViewGroup.LayoutParams params = categoryPanel.getLayoutParams();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value > 0) {
                    categoryPanel.setVisibility(View.VISIBLE);
                    params.height = value;
                    categoryPanel.setLayoutParams(params);
                    categoryPanel.requestLayout();
                }
            }
        });
        valueAnimator.setDuration(5);
        valueAnimator.start();
    }

    /**
     * Market shown in the floating title; set by changeTitle and read by the title click handler.
     */
    private NewFoodBean.MarketListBean currentMarket;

    /**
     * Values of loadMode: REFRESH replaces dataList, and LOAD appends and merges with its tail.
     */
    private static final String LoadMode_REFRESH = "REFRESH";
    private static final String LoadMode_LOAD = "LOAD";

    /**
     * Rebuilds the tab strip from spuList with one TextView per spu, tagged with its goodSpuId;
     * the tab matching spuId is drawn in the highlight color. A tab click finds its spu by
     * comparing the tab text to goodSpuName, resets every tab color, highlights itself, reloads
     * from page 1, stores the spu on the category fragment held by app and logs a class change.
     */
    private void buildSpuTabs() {
        spuTabContainer.removeAllViews();
        for(int i=0;i<spuList.size();i++){
            final TextView textView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setTop(CommonUtils.dip2px(17.0F));
            textView.setPadding(CommonUtils.dip2px(24.0F),CommonUtils.dip2px(17.0F),0,CommonUtils.dip2px(16.0F));
            textView.setTextSize(12.0F);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setText(spuList.get(i).goodSpuName);
            String goodSpuId = spuList.get(i).goodSpuId;
            textView.setTag(goodSpuId);
            if(goodSpuId.equals(spuId)){
                textView.setTextColor(Color.parseColor("#ff0033"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < spuList.size(); j++) {
                        if (textView.getText().equals(spuList.get(j).goodSpuName)) {
                            // spuId is updated before fillData, so the reload and the behavior log
                            // both carry the new id.
                            spuId = spuList.get(j).goodSpuId;

                            for (int k = 0; k < spuTabContainer.getChildCount(); k++) {
                                TextView tv = (TextView) spuTabContainer.getChildAt(k);
                                tv.setTextColor(Color.parseColor("#333333"));
                            }
                            textView.setTextColor(Color.parseColor("#ff0033"));
                            loadMode = LoadMode_REFRESH;
                            pageNo = 1;
                            fillData();

                            app.mainActivity.categoryFragment.selectedSpu = spuList.get(j);
                            rightAdapter.notifyDataSetChanged();
                            //记录切换分类的用户行为日志
                            postUserMessage(isAtOnce(UserBehaviorBeanGlobal.UserBehavior_changeClassific),
                                    isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_changeClassific),
                                    pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_changeClassific,
                                    app.userBehavior.changeClassific, spuId, spuId);

                        }
                    }
                }
            });
            spuTabContainer.addView(textView,params);
        }
    }

    /**
     * 处理返回的数据
     * @param msg
     */
    private void handleFoodListResponse(String msg) {
        // Parses the page. An op_flag other than "success" shows info or a default message and
        // leaves dataList and pageNo as they were.
        NewFoodBean bean = JSON.parseObject(msg,NewFoodBean.class);
        if(bean.op_flag.equals("success")){
            marketList = bean.marketList;

            if(loadMode.equals(LoadMode_REFRESH)){
                // In refresh mode the old rows are dropped first. If the new page is empty, the
                // adapter is notified and the method returns before pageNo++.
                dataList.clear();
                if(marketList == null || marketList.size() == 0){
                    CommonUtils.Toast("暂无商品");
                    foodAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // totalPage is parsed from a string on every page that gets past the refresh check;
            // pageNo then advances by one, so it runs one ahead of the last page shown.
            totalPage = Integer.parseInt(bean.totalPage);

            if(loadMode.equals(LoadMode_LOAD) && marketList != null && marketList.size() > 0 && dataList.size() > 0){
                // In load mode the last row may be a goods row or a market with no goods; its
                // market id is taken from either.
                Object lastData = dataList.get(dataList.size() - 1);
                String lastMarketId = lastData instanceof NewFoodBean.MarketListBean
                        ? ((NewFoodBean.MarketListBean) lastData).marketId
                        : ((NewFoodBean.MarketListBean.GoodsListBean) lastData).market_id;
                //当新的列表第一项对应的市场id和原来的最后一项相同,则插入到原市场的商品下面
                NewFoodBean.MarketListBean marketListBean = marketList.get(0);
                // Example: dataList ends with goods of market A, and a page [A(g3, g4), B(g5)]
                // appends g3 and g4, then B and g5, so A gets no second header. A page holding
                // only A adds just its goods.
                if(marketListBean.marketId.equals(lastMarketId)){
                    dataList.addAll(marketListBean.goodsList);
                    if(marketList.size()>1){
                        marketList.remove(0);
                        appendMarkets(marketList);
                    }
                }else{
                    appendMarkets(marketList);
                }
            }else if(marketList != null){
                // In refresh mode, or for a load into an empty dataList, every market is appended
                // with its header.
                appendMarkets(marketList);
            }
            pageNo++;
            foodAdapter.notifyDataSetChanged();
        }else {
            CommonUtils.Toast(StringUtils.isBlank(bean.info)?"服务器连接失败":bean.info);
        }
    }

    /**
     * 填入marketList数据
     * @param marketList
     */
    private void appendMarkets(List<NewFoodBean.MarketListBean> marketList){
        // Each market is added as a header row followed by all of its goods; goodsList must be
        // non-null for addAll.
        for(int i=0;i<marketList.size();i++){
            NewFoodBean.MarketListBean marketListBean = marketList.get(i);
            dataList.add(marketListBean);
            dataList.addAll(marketListBean.goodsList);
        }
    }

    /**
     * Loads the right-hand groups of one left category, then syncs the left selection and the tab
     * view to it.
     */
    private void loadRightCategory(final String classId) {
        // currentClassId is stored before the isFinishing check, so a skipped request still
        // updates it.
        currentClassId = classId;
        // 如果已经在结束,不处理
        if (isFinishing()) return;
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost2(this, ApiUrls.CAISHI_RIGHT_LIST, "requestmodel", new String[][]{{"plotarea_lng", AppPreferences.getLng()}, {"plotarea_lat", AppPreferences.getLat()}, {"goodsClassId", classId}}, new OkHttpListener() {
            @Override
            public void onFail(int flag, String error) {
                isTitleVisible = false;
                super.onFail(flag, error);
                if (loading != null) {
                    loading.dismiss();
                }
            }

            @Override
            public void onSuccess(int flag, String msg) {
                isTitleVisible = false;
                if (loading != null) {
                    loading.dismiss();
                }

                CaiShi2RightBean caiShi2RightBean = JSON.parseObject(msg, CaiShi2RightBean.class);
                if ("success".equals(caiShi2RightBean.op_flag)) {
                    rightList.clear();
                    List<CaiShi2RightBean.ObjsBean> objs = caiShi2RightBean.objs;
                    if (null != objs) {
                        //过滤没有产品数据的分类
                        for (CaiShi2RightBean.ObjsBean objsBean : objs) {
                            // Groups whose spuList is empty are dropped; each group's spuList must
                            // be non-null.
                            if (objsBean.spuList.size() > 0) {
                                rightList.add(objsBean);
                            }
                        }
                        rightAdapter.notifyDataSetChanged();
                    }
                    //设置左侧调整位置
                    for (int i = 0; i < cookMarketHeaders.size(); i++) {
                        if (cookMarketHeaders.get(i).calssId.equals(currentClassId)) {
                            // With duplicate ids the last match wins; with none, selectedLeftIndex
                            // keeps its old value.
                            selectedLeftIndex = i;
                        }
                    }
                    leftListView.setSelection(selectedLeftIndex);
                    leftAdapter.notifyDataSetChanged();

                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(caiShi2RightBean.info) ? "数据加载失败!" : caiShi2RightBean.info);
                }
                // initPop runs after every parsed response, including one whose op_flag is not
                // "success", with rightList as it then stands.
                categoryTypeView.initPop(rightList, getTopOffsetHeight());
            }
        });
    }
}
