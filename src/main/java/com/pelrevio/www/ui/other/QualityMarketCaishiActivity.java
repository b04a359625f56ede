/*
 * Shows one market's storefront: a header with market details, activities and a map, plus a
 * two-pane category browser whose right pane is a single flat multi-type row list. initData sends
 * two independent POST requests, market info through getMarketDetal and the category tree. It then
 * fills the left adapter and builds itemList, where every leaf class contributes a header row
 * (type 0) and a placeholder row (type 1), and one tail row (type 3) closes the list.
 * loadMarketGoods later swaps a class's placeholder for goods, coupon or voucher rows, cached per
 * class id in childItemMap. A scroll listener on the right pane keeps the left selection and the
 * category tabs matched to the header at the top, with currentClassOneId remembering the current
 * first-level class. Both lists read shared fields in place, so every change to itemList needs
 * categoryAdapter.notifyDataSetChanged().
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.config.ApiUrls;
import app.config.AppPreferences;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MarketCategoryLeftAdapter;
import com.pelrevio.www.adapter.MutiCategoryAdapter;
import com.pelrevio.www.adapter.MarketDiscountAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketInfo;
import com.pelrevio.www.bean.MenuFoodAddMetarialBean;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.bean.MutiCategoryItemEntity;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.FJDNestLayout;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.decoration.ColorDividerDecoration;
import com.pelrevio.www.view.marketcategory.MarketCategoryTypeView;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields, and all network callbacks write to them. itemList is the single
 * source for the right pane, and childItemMap caches loaded rows per leaf class id.
 */
public class QualityMarketCaishiActivity extends BasicActivity {

    private TextView titleText;
    private ImageView backImage;
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    /**
     * Backs the left pane with the first-level classes. The scroll listener searches its data list
     * by class id to find which row to check.
     */
    private MarketCategoryLeftAdapter categoryLeftAdapter;

    /**
     * 分类类型控件
     */
    private MarketCategoryTypeView categoryTypeView;

    private ImageView marketImage;
    private TextView deliveryText;
    private RelativeLayout positionLayout;
    private LinearLayout headerLayout;

    private TextView positionText;
    //市场名称
    private TextView marketNameText;

    private TextView tagText;
    private MutiCommodityLableView labelView;
    private LinearLayout recyclerLayout;
    //全场活动
    private RecyclerView recyclerView;

    //立即购买
    private AddBuyView abvFoodBuy;

    //选中商品
    private ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> SelectedGoods;
    /**
     * Only addToBasket changes this value, adding each collected item's quantity on every call.
     */
    private int selectedCount = 0;
    /**
     * Recipe ingredient data read by addToBasket. Its main and auxiliary groups each hold goods
     * that carry a selected flag, a quantity and ids.
     */
    private MenuFoodMaterialBean foodMaterial;

    private RelativeLayout bootLayout;
    private ImageView smallSearchIcon;
    private TextView bigSearchText;

    /**
     * Default market id. onCreate replaces it with the "marketId" extra whenever an intent exists,
     * so it becomes null when that extra is absent.
     */
    public String marketId = "4525529";
    /**
     * When not blank, this id is sent as "goodsId" with every request. loadMarketGoods also uses
     * it to flag the matching first goods row of the referenced class.
     */
    private String goodsId;
    /**
     * 活动id
     */
    private String activityId;
    /**
     * 单品存在ID值
     */
    private String refClassifyId;
    /**
     * 当前一级Id
     */
    private String currentClassOneId;
    //大类集合
    List<MarketClass.ObjsBean> leftList = new ArrayList<>();

    //当前多布局数据
    List<MutiCategoryItemEntity> itemList = new ArrayList<>();
    //二级类至商品数据
    Map<String, List<MutiCategoryItemEntity>> childItemMap = new HashMap<>();
    /**
     * Renders itemList row for row, so adapter positions equal itemList indexes. Code elsewhere
     * relies on that when it scrolls or reads rows.
     */
    private MutiCategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is inflated, so marketId is already known when the buy
        // bar is configured below.
        Intent intent = getIntent();
        if (intent != null) {
            marketId = intent.getStringExtra("marketId");
            intent.getStringExtra("url");
            intent.getStringExtra("marketname");
            intent.getStringExtra("isQuality");
            intent.getStringExtra("from");
            goodsId = intent.getStringExtra("goods_id");
            activityId = intent.getStringExtra("activity_id");
        }

        // The layout must be set before any findViewById call below, otherwise each lookup returns
        // null.
        setContentView(R.layout.activity_single_market);

        titleText = (TextView) findViewById(R.id.title);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_left);
        rightRecyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_right);
        categoryTypeView = (MarketCategoryTypeView) findViewById(R.id.marketCategoryTypeView);
        final View bgView = findViewById(R.id.bg_view);

        marketImage = (ImageView) findViewById(R.id.iv_pic);
        deliveryText = (TextView) findViewById(R.id.tv_delivery);

        positionLayout = (RelativeLayout) findViewById(R.id.getPositionView);
        headerLayout = (LinearLayout) findViewById(R.id.ll_scroll_header);

        positionText = (TextView) findViewById(R.id.tv_position);
        marketNameText = (TextView) findViewById(R.id.tv_market_name);
        tagText = (TextView) findViewById(R.id.tv_tag);
        labelView = (MutiCommodityLableView) findViewById(R.id.mutiCommodityLableView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_recomend_market);

        //立即购买
        abvFoodBuy = (AddBuyView) findViewById(R.id.abv_food_buy);
        abvFoodBuy.addBuyView(false);
        // The bar is tied to the market id read from the intent; updateBuy applies marketId again
        // after goods counts change.
        abvFoodBuy.setAreaId(marketId);
        abvFoodBuy.init("", 2);
        // When the bar's panel is dismissed, the right list is redrawn so the quantities shown on
        // its rows match the bar.
        abvFoodBuy.setmCallBack(new AddBuyView.DismissCallback() {
            @Override
            public void dismiss() {
                categoryAdapter.notifyDataSetChanged();
            }
        });
        // Only the basket action does any work; add and subtract are left to the bar itself.
        abvFoodBuy.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyBasket() {
                // Sends the selected recipe goods; addToBasket returns at once while foodMaterial
                // is null.
                addToBasket();
            }

            @Override
            public void buyAdd() {

            }

            @Override
            public void buySubtract() {

            }
        });

        // Receives the discount list built by showMarketList after the market info response
        // arrives.
        goodsRecyclerView = (RecyclerView) findViewById(R.id.rv_single_market_de);

        activityLayout = (LinearLayout) findViewById(R.id.ll_single_market_activity);
        entryTimeText = (TextView) findViewById(R.id.tv_1);
        businessHoursText = (TextView) findViewById(R.id.tv_2);
        deliveryRuleText = (TextView) findViewById(R.id.tv_3);
        characteristicText = (TextView) findViewById(R.id.tv_4);
        locationText = (TextView) findViewById(R.id.tv_5);
        arrowUpText = (TextView) findViewById(R.id.tv_arrow_up);
        // The nested scroll container is moved with reset() and toBottom(). The header height is
        // passed to it through setTopHeight in getMarketDetal.
        nestLayout = (FJDNestLayout) findViewById(R.id.sv_market_goods);
        arrowUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the nested layout to its starting position.
                nestLayout.reset();
            }
        });

        mapWebView = (WebView) findViewById(R.id.webView);
        mapWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings webSetting = mapWebView.getSettings();
        webSetting.setUseWideViewPort(true);
        // JavaScript is enabled for the map page loaded from the market info response.
        mapWebView.getSettings().setJavaScriptEnabled(true);
        //设置WebViewClient类
        mapWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(new Intent(QualityMarketCaishiActivity.this, QualityMarketWebActivity.class));
                return true;
            }
        });
        recyclerLayout = (LinearLayout) findViewById(R.id.ll_recyclerview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a divider between activity rows, with 1 passed as the divider's size argument.
        recyclerView.addItemDecoration(new ColorDividerDecoration(R.color
                .c_time0113_ededed, 1));
        bootLayout = (RelativeLayout) findViewById(R.id.rl_boot);
        smallSearchIcon = (ImageView) findViewById(R.id.iv_small_search);
        bigSearchText = (TextView) findViewById(R.id.tv_big_search);
        smallSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is opened with request code 100; onActivityResult handles that
                // code by reloading with the returned goods and market ids.
                startActivityForResult(new Intent(QualityMarketCaishiActivity.this, QuanChangSouSuoActivity.class).putExtra("qualityMarketId", marketId).putExtra("from", "caishi"), 100);
            }
        });
        bigSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the small icon, so both search entries lead to the same result
                // handling.
                startActivityForResult(new Intent(QualityMarketCaishiActivity.this, QuanChangSouSuoActivity.class).putExtra("qualityMarketId", marketId).putExtra("from", "caishi"), 100);
            }
        });
        nestLayout.setmCallBack(new FJDNestLayout.ScrollCallback() {
            @Override
            public void scrollToBottom(boolean b) {
                // The buy bar is hidden while the callback reports true and shown again when it
                // reports false.
                if (b) {
                    abvFoodBuy.setVisibility(View.GONE);
                } else {
                    abvFoodBuy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void scrollToHead(boolean b) {
                if (b) {
                    // beginDelayedTransition must come before the visibility changes so that they
                    // animate as a slide. The wide search text is then swapped for the small icon.
                    TransitionManager.beginDelayedTransition(bootLayout, new Slide(Gravity.RIGHT));
                    bigSearchText.setVisibility(View.GONE);
                    smallSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    // Reverse swap: the wide search text comes back and the icon is hidden, with
                    // the same slide.
                    TransitionManager.beginDelayedTransition(bootLayout, new Slide(Gravity.RIGHT));
                    bigSearchText.setVisibility(View.VISIBLE);
                    smallSearchIcon.setVisibility(View.GONE);
                }
            }
        });
        categoryTypeView.setOnBuyListener(new MarketCategoryTypeView.OnCategoryActionListener() {
            @Override
            public void notiData(int pos) {
                // pos indexes the type view's flat list of leaf classes, and the row at that index
                // is the class the user picked.
                MarketClass.ObjsBean.ChildsBeanX.ChildsBean data = categoryTypeView.getGlobalChildsBeanXs().get(pos);

                // The counter grows for every row, not only headers, so it ends at the adapter
                // position of the match. Example: for rows [header A, placeholder A, header B,
                // placeholder B, tail], choosing B stops at 2.
                int listPosition = 0;
                for (MutiCategoryItemEntity entity : itemList) {
                    if (entity.getItemType() == 0) {
                        MarketClass.ObjsBean.ChildsBeanX.ChildsBean classBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) entity.getObject();
                        if (data.getClassId().equals(classBean.getClassId())) {
                            //跳到指定位置
                            RecyclerView.LayoutManager layoutManager = rightRecyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                // scrollToPosition alone may just bring the row into view
                                // anywhere. The offset call with 0 then pins the header to the top
                                // of the pane.
                                rightRecyclerView.scrollToPosition(listPosition);
                                linearLayoutManager.scrollToPositionWithOffset(listPosition, 0);
                            }
                            // Only the first header with that class id is used; if no header
                            // matches, the pane does not move.
                            return;
                        }

                    }
                    listPosition++;
                }
            }

            @Override
            public void showBg(boolean flag) {
                // The type view asks for the dimming view behind its popup to be shown or hidden.
                if (flag) {
                    bgView.setVisibility(View.VISIBLE);
                } else {
                    bgView.setVisibility(View.GONE);
                }
            }
        });

        // The activity list starts collapsed, so getItemCount reports one row until the first row
        // is tapped.
        activityExpanded = false;
        // Starts on activityTextList. getMarketDetal later swaps in the server list with
        // setNewData.
        activityAdapter = new BaseQuickAdapter<MarketInfo.MarketActivityShowTextListBean, BaseViewHolder>(R.layout.item_activity_market, activityTextList) {
            @Override
            protected void convert(final BaseViewHolder holder, MarketInfo.MarketActivityShowTextListBean item) {
                // The server's name for the market-wide coupon activity is shown under a different
                // label; every other name is shown as it is.
                if ("全场通用券".equals(item.getActivityName())) {
                    holder.setText(R.id.tv_act, "菜市优惠券");
                } else {
                    holder.setText(R.id.tv_act, item.getActivityName());
                }
                holder.setText(R.id.tv_act_info, item.getShowText());

                final ImageView imageView = holder.getView(R.id.iv_arrow);
                final TextView textView = holder.getView(R.id.tv_act_count);

                // The arrow and count only matter when there is more than one activity to expand.
                if (activityAdapter.getData().size() > 1) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
                final LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_act_count);
                // Only the first row carries the count and the expand toggle. Other rows set that
                // block INVISIBLE rather than GONE, so their text lines up with the first row.
                if (holder.getLayoutPosition() == 0) {
                    int acCount = activityAdapter.getData().size();
                    layout.setVisibility(View.VISIBLE);
                    // Example: three activities show "3个活动" on the first row.
                    textView.setText(acCount + "个活动");
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collapsing rotates the arrow back and resets the nested layout,
                            // while expanding also pushes it to the bottom. notifyDataSetChanged
                            // is needed in both cases because getItemCount changes with the flag.
                            if (activityExpanded) {
                                activityExpanded = false;
                                imageView.setRotation(0);
                                nestLayout.reset();
                                activityAdapter.notifyDataSetChanged();
                            } else {
                                activityExpanded = true;
                                imageView.setRotation(180);
                                nestLayout.toBottom();
                                activityAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    layout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getItemCount() {
                // 收起时只显示第一条活动
                if (activityExpanded) {
                    return super.getItemCount();
                }
                return 1;
            }
        };
        recyclerView.setAdapter(activityAdapter);

        leftRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty start makes the first scroll event take the blank branch below, which picks the
        // first-level class shown at the top.
        currentClassOneId = "";

        // Keeps the left selection and the category tabs in step with the row at the top of the
        // right pane.
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.findLastVisibleItemPosition();
                    // Because the adapter shows itemList one to one, the first visible position
                    // indexes itemList directly.
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    Object object = itemList.get(firstVisibleItemPosition);
                    if (object instanceof MutiCategoryItemEntity) {
                        MutiCategoryItemEntity mutiCategoryItemEntity = (MutiCategoryItemEntity) object;
                        int itemType = mutiCategoryItemEntity.getItemType();
                        switch (itemType) {


                            // Only header rows change the selection. Placeholder, tail, coupon and
                            // voucher rows fall through without matching a case, and goods rows do
                            // nothing.
                            case 0:
                                if (mutiCategoryItemEntity.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean) {
                                    //处理一级
                                    MarketClass.ObjsBean.ChildsBeanX.ChildsBean firstCategory =
                                            (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) mutiCategoryItemEntity.getObject();


                                    // Both branches run the same lookup. It happens on the first
                                    // scroll, or when the top header belongs to a different
                                    // first-level class; scrolling within the same first-level
                                    // class skips it.
                                    if (StringUtils.isBlank(currentClassOneId)) {
                                        currentClassOneId = firstCategory.getClassOneId();
                                        //根据一级ID调整界面
                                        try {
                                            int scrollTo = 0;
                                            // scrollTo counts left rows until the class id
                                            // matches, giving that row's index. Example: if the id
                                            // matches the third left class, scrollTo is 2. initPop
                                            // rebuilds the tabs from that class's children and
                                            // setCheckedNotify highlights row 2.
                                            for (MarketClass.ObjsBean s : categoryLeftAdapter.getData()) {
                                                if (currentClassOneId.equals(s.getClassId())) {
                                                    ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = s.getChilds();
                                                    categoryTypeView.initPop(childs, 0);
                                                    categoryLeftAdapter.setCheckedNotify(scrollTo);
                                                    break;
                                                }
                                                ++scrollTo;
                                            }
                                        } catch (Exception e) {
                                            // Any failure during the lookup is only logged, so the
                                            // scroll itself carries on.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (!currentClassOneId.equals(firstCategory.getClassOneId())) {
                                            currentClassOneId = firstCategory.getClassOneId();
                                            //根据一级ID调整界面
                                            try {
                                                int scrollTo = 0;
                                                for (MarketClass.ObjsBean s : categoryLeftAdapter.getData()) {
                                                    if (currentClassOneId.equals(s.getClassId())) {
                                                        ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = s.getChilds();
                                                        categoryTypeView.initPop(childs, 0);
                                                        categoryLeftAdapter.setCheckedNotify(scrollTo);
                                                        break;
                                                    }
                                                    ++scrollTo;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    //调整二级
                                    int localPosition = firstCategory.getLocalPosition();
                                    // Each leaf class carries its own tab index, so the tab
                                    // follows the header even when the first-level class is
                                    // unchanged.
                                    categoryTypeView.setTabPosition(localPosition);

                                }
                                break;
                            // Goods rows pass a type check but change nothing.
                            case 2:
                                if (mutiCategoryItemEntity.getObject() instanceof MarketGoods.GoodsListBean) {

                                }
                                break;

                        }
                    }
                }
            }
        });
        // Starts on the empty leftList. initData fills it later through setNewData, and the type
        // view is handed to the adapter as well.
        categoryLeftAdapter = new MarketCategoryLeftAdapter(R.layout.item_category_left, leftList, categoryTypeView);
        leftRecyclerView.setAdapter(categoryLeftAdapter);
        // The adapter holds the itemList object itself. initData clears and refills that same list
        // rather than assigning a new one, so the adapter keeps seeing its changes.
        categoryAdapter = new MutiCategoryAdapter(QualityMarketCaishiActivity.this, itemList);
        rightRecyclerView.setAdapter(categoryAdapter);

        // bindListeners reaches categoryAdapter, so it must run after the adapter is created.
        // initData comes last because its callbacks fill both adapters.
        bindListeners();
        initData();
    }

    /**
     * 获取市场信息及分类
     */
    private void initData() {
        // The market info request and the category request below run independently, and either
        // response may arrive first.
        getMarketDetal();
        // Location comes from stored preferences. goodsId and activity_id are left out when they
        // are blank.
        Map<String, Object> map = new HashMap<>();
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("marketId", marketId);
        if (!StringUtils.isBlank(goodsId)) {
            map.put("goodsId", goodsId);
        }
        if (!StringUtils.isBlank(activityId)) {
            map.put("activity_id", activityId);
        }
        // Requests the category tree for this market.
        OkHttpManager.getInstance(this).post(ApiUrls.marketClassUrl, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onResponse(String response) {
                // Success on this endpoint is code "0", while the market info endpoint uses
                // op_flag "success".
                MarketClass marketClass = JSON.parseObject(response, MarketClass.class);
                if ("0".equals(marketClass.getCode())) {
                    List<MarketClass.ObjsBean> objs = marketClass.getObjs();
                    // With a null or empty class list, nothing below runs and the previous rows
                    // stay in place.
                    if (objs != null && objs.size() != 0) {
                        // Clearing first stops repeated loads, from onNewIntent or a search
                        // result, from duplicating rows or keeping stale cached goods.
                        itemList.clear();
                        childItemMap.clear();
                        categoryLeftAdapter.setNewData(objs);
                        for (int index = 0; index < objs.size(); index++) {
                            ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = objs.get(index).getChilds();
                            // The tabs start from the first first-level class, which matches the
                            // rows at the top of the right pane.
                            if (index == 0) {
                                categoryTypeView.initPop(childs, 0);
                            }
                            if (childs != null && childs.size() != 0) {
                                for (MarketClass.ObjsBean.ChildsBeanX childsBeanX : childs) {
                                    // Each leaf class adds a header row, a placeholder row and an
                                    // empty cache list. Example: groups [a, b] and [c] give rows
                                    // hA, pA, hB, pB, hC, pC, plus cache keys a, b and c.
                                    for (MarketClass.ObjsBean.ChildsBeanX.ChildsBean childsBean : childsBeanX.getChilds()) {
                                        MutiCategoryItemEntity entity = new MutiCategoryItemEntity(0, childsBean);
                                        itemList.add(entity);
                                        MutiCategoryItemEntity contentEntity = new MutiCategoryItemEntity(1, childsBean);
                                        itemList.add(contentEntity);
                                        List<MutiCategoryItemEntity> entityList = new ArrayList<>();
                                        childItemMap.put(childsBean.getClassId(), entityList);
                                    }
                                }
                                if (index == 0) {
                                    childs.get(0).getChilds().get(0).getClassId();
                                }
                            }
                        }
                        // A tail row with no data object ends the list after all classes.
                        MutiCategoryItemEntity tailEntity = new MutiCategoryItemEntity(3, null);
                        itemList.add(tailEntity);
                        categoryAdapter.notifyDataSetChanged();
                        //右部指定显示点
                        refClassifyId = marketClass.getRefGoodsClassify();
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getItemType() == 1
                                    && ((MarketClass.ObjsBean.ChildsBeanX.ChildsBean) itemList.get(i).getObject()).getClassId().equals(refClassifyId)) {
                                LinearLayoutManager mLayoutManager = (LinearLayoutManager) rightRecyclerView.getLayoutManager();
                                int newPos = i - 1;
                                rightRecyclerView.scrollToPosition(newPos);
                                mLayoutManager.scrollToPositionWithOffset(newPos, 0);
                                // Only the first placeholder with that id is used; if no id
                                // matches, the pane stays where it is.
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this screen: the goods and market ids are updated, the nested layout
        // is reset and both requests are sent again. activityId keeps its earlier value, and any
        // exception is only logged.
        try {
            goodsId = intent.getStringExtra("goods_id");
            marketId = intent.getStringExtra("marketId");
            nestLayout.reset();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AddBuyView getAbvFoodBuy() {
        // Gives access to the buy bar created in onCreate.
        return abvFoodBuy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows and reloads the bar's data when the screen returns, since quantities
        // may have changed on other screens.
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
            abvFoodBuy.initData();
        }
        // Runs on every resume, whether or not the adapter exists.
        abvFoodBuy.loginRefresh();
    }

    /**
     * Gathers selected goods with a positive quantity from the main groups, then from the
     * auxiliary groups. It posts them as {"goods":[{goods_id, goods_count, ingredientId}]}.
     */
    private void addToBasket() {
        // No recipe's ingredients are loaded on this page, so the bar's button has none to add.
        if (foodMaterial == null) return;
        // A new list on each call, so earlier selections are not sent twice.
        SelectedGoods = new ArrayList<>();
        for (int index001 = 0; index001 < foodMaterial.main.size(); index001++) {
            for (int position = 0; position < foodMaterial.main.get(index001).goods.size(); position++) {
                // Selection is the string flag "1"; any other value, including null, skips the
                // item.
                if ("1".equals(foodMaterial.main.get(index001).goods.get(position).seleted)) {
                    if (foodMaterial.main.get(index001).goods.get(position).num > 0) {
                        SelectedGoods.add(foodMaterial.main.get(index001).goods.get(position));
                        selectedCount += foodMaterial.main.get(index001).goods.get(position).num;
                    }
                }
            }
        }
        for (int index0001 = 0; index0001 < foodMaterial.auxiliary.size(); index0001++) {
            for (int position = 0; position < foodMaterial.auxiliary.get(index0001).goods.size(); position++) {
                if ("1".equals(foodMaterial.auxiliary.get(index0001).goods.get(position).seleted)) {
                    if (foodMaterial.auxiliary.get(index0001).goods.get(position).num > 0) {
                        SelectedGoods.add(foodMaterial.auxiliary.get(index0001).goods.get(position));
                        selectedCount += foodMaterial.auxiliary.get(index0001).goods.get(position).num;
                    }
                }
            }
        }
        JSONObject object = new JSONObject();
        JSONArray goodsJSONArray = new JSONArray();
        try {
            // Every entry already passed the num > 0 check above. Each index from 0 is therefore
            // filled, and the JSON array has no gaps.
            for (int position = 0; position < SelectedGoods.size(); position++) {
                JSONObject jsongoods = new JSONObject();
                if (SelectedGoods.get(position).num > 0) {
                    jsongoods.put("goods_id", SelectedGoods.get(position).goods_id);
                    jsongoods.put("goods_count", SelectedGoods.get(position).num);
                    jsongoods.put("ingredientId", SelectedGoods.get(position).ingredientId);
                    goodsJSONArray.put(position, jsongoods);
                }
            }
            object.put("goods", goodsJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.addMenuFoodUrl;
        Map<String, String> params = new HashMap<>();
        // The helper is built on the application singleton with the add-to-basket URL.
        final HttpHelpImp httpHelperImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The JSON text goes under "params", and that map is posted as the "requestmodel" field.
        params.put("params", object.toString());
        httpHelperImp.setPostParams("requestmodel", params);

        // The loading dialog is dismissed first in both the failure and the success callbacks, so
        // it never stays on screen after the response.
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(httpHelperImp, this, new OkHttpListener() {
            @Override
            public void onFail(int respCode, String url) {
                if (null != loading) {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                super.onFail(respCode, url);
            }

            @Override
            public void onSuccess(int respCode, String response) {
                if (null != loading) {
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }
                MenuFoodAddMetarialBean foodAddMetarialBean = JSON.parseObject(response, MenuFoodAddMetarialBean.class);
                // op_flag "success" shows the server's goodsInfo message if there is one, else a
                // default message, and redraws the rows.
                if ("success".equals(foodAddMetarialBean.op_flag)) {
                    if (StringUtils.isEmpty(foodAddMetarialBean.goodsInfo)) {
                        CommonUtils.Toast("加入菜篮子成功");
                    } else {
                        CommonUtils.Toast(foodAddMetarialBean.goodsInfo);
                    }
                    String goodsIds = foodAddMetarialBean.goodsIds;
                    categoryAdapter.notifyDataSetChanged();
                    if(!TextUtils.isEmpty(goodsIds)){
                    }
                } else {
                    // On failure a message appears only if the server sent one.
                    if (!StringUtils.isEmpty(foodAddMetarialBean.info)) {
                        CommonUtils.Toast(foodAddMetarialBean.info);
                    }
                }
            }
        });
    }

    /**
     * Called from the adapter's goods-count callback set in bindListeners. It applies marketId to
     * the buy bar again.
     */
    public void updateBuy() {
        abvFoodBuy.setAreaId(marketId);
    }

    /**
     * Read by the activity adapter's getItemCount and flipped by a tap on the first activity row.
     */
    private boolean activityExpanded;

    /**
     * Raw-typed adapter for market activities, so getMarketDetal can pass the server list to
     * setNewData.
     */
    private BaseQuickAdapter activityAdapter;

    /**
     * Shows the discount list from the market info response.
     */
    private RecyclerView goodsRecyclerView;

    private LinearLayout activityLayout;
    private TextView entryTimeText;
    private TextView businessHoursText;
    private TextView deliveryRuleText;
    private TextView characteristicText;
    private TextView locationText;
    private TextView arrowUpText;
    /**
     * The nested scroll container between the header and the category panes. Its top height
     * follows the header height chosen in getMarketDetal.
     */
    private FJDNestLayout nestLayout;

    /**
     * Shows the market map page; its links open a separate screen.
     */
    private WebView mapWebView;
    //用于存储活动
    List<MarketInfo.MarketActivityShowTextListBean> activityTextList = new ArrayList<>();

    /**
     * 获取并显示市场信息
     */

    public void getMarketDetal() {
        // Same parameters as the category request, so both responses describe the same market and
        // filters.
        Map<String, Object> map = new HashMap<>();
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("marketId", marketId);
        if (!StringUtils.isBlank(goodsId)) {
            map.put("goodsId", goodsId);
        }

        if (!StringUtils.isBlank(activityId)) {
            map.put("activity_id", activityId);
        }
        // Requests the header details, activities, discounts and map URL.
        OkHttpManager.getInstance(this).post(ApiUrls.marketInfoUrl, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onResponse(String response) {
                MarketInfo marketInfo = JSON.parseObject(response, MarketInfo.class);
                // Only op_flag "success" updates the screen; any other response leaves it as it
                // was.
                if ("success".equals(marketInfo.getOp_flag())) {
                    // The discount block is shown only when the list has entries.
                    if (marketInfo.getList() == null || marketInfo.getList().size() == 0) {
                        activityLayout.setVisibility(View.GONE);
                    } else {
                        showMarketList(marketInfo.getList());
                        activityLayout.setVisibility(View.VISIBLE);
                    }

                    // The map is hidden when no URL is given, so no blank page takes up space.
                    if (StringUtils.isBlank(marketInfo.getMapURL())) {
                        mapWebView.setVisibility(View.GONE);
                    } else {
                        mapWebView.setVisibility(View.VISIBLE);
                        mapWebView.loadUrl(marketInfo.getMapURL());
                    }

                    String market_name = marketInfo.getMarket_name();
                    String deliveryTime = marketInfo.getDeliveryTime();
                    String marketLocation = marketInfo.getMarketLocation();
                    String deliveryDistance = marketInfo.getDeliveryDistance();

                    // The same market name fills the title bar and the header.
                    titleText.setText(market_name);
                    String shipPrice = marketInfo.getShipPrice();
                    String market_img = marketInfo.getMarket_img();
                    marketInfo.getIsRecommend();
                    String fullTraceability = marketInfo.getFullTraceability();
                    List<MarketInfo.MarketActivityShowTextListBean> marketActivityShowTextList = marketInfo.getMarketActivityShowTextList();

                    // Entry time and business hours are always shown. The remaining detail lines
                    // are hidden when their value is blank.
                    entryTimeText.setText(String.format("%s: %s", "入驻时间", marketInfo.getAddTime()));
                    businessHoursText.setText(String.format("%s: %s", "营业时间", marketInfo.getBusinessHours()));
                    if (StringUtils.isBlank(marketInfo.getMarketInfo())) {
                        deliveryRuleText.setVisibility(View.GONE);
                    } else {
                        deliveryRuleText.setVisibility(View.VISIBLE);
                        deliveryRuleText.setText(String.format("%s: %s", "配送规则", marketInfo.getMarketInfo()));
                    }

                    if (StringUtils.isBlank(marketInfo.getCharDescription())) {
                        characteristicText.setVisibility(View.GONE);
                    } else {
                        characteristicText.setVisibility(View.VISIBLE);
                        characteristicText.setText(String.format("%s: %s", "市场特色", marketInfo.getCharDescription()));
                    }

                    if (StringUtils.isBlank(marketInfo.getMarketLocation())) {
                        locationText.setVisibility(View.GONE);
                    } else {
                        locationText.setVisibility(View.VISIBLE);
                        locationText.setText(String.format("%s: %s", "市场位置", marketInfo.getMarketLocation()));
                    }
                    // Without activities the header is 100dp tall; with them the position block is
                    // 134dp and the header wraps its content. setTopHeight gets the matching value
                    // so the nested scroll stops at the right place.
                    if (marketActivityShowTextList == null || marketActivityShowTextList.size() == 0) {
                        recyclerLayout.setVisibility(View.GONE);
                        positionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(100)));
                        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(100)));
                        nestLayout.setTopHeight(CommonUtils.dip2px(100));
                    } else {
                        positionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(134)));
                        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        nestLayout.setTopHeight(CommonUtils.dip2px(134));
                        recyclerLayout.setVisibility(View.VISIBLE);
                    }
                    // Replaces the activity rows, and the expanded or collapsed state carries
                    // over.
                    activityAdapter.setNewData(marketActivityShowTextList);
                    // Two values are joined with " | " only when both are present, otherwise with
                    // a space. Example: "08:00" and "5" give "08:00 | 5".
                    if (!TextUtils.isEmpty(deliveryTime) && !TextUtils.isEmpty(shipPrice)) {
                        deliveryText.setText(String.format("%s | %s", deliveryTime, shipPrice));
                    } else {
                        deliveryText.setText(String.format("%s %s", deliveryTime, shipPrice));
                    }

                    // Location and distance are joined the same way as delivery time and price.
                    if (!TextUtils.isEmpty(marketLocation) && !TextUtils.isEmpty(deliveryDistance)) {
                        positionText.setText(String.format("%s | %s", marketLocation, deliveryDistance));
                    } else {
                        positionText.setText(String.format("%s %s", marketLocation, deliveryDistance));
                    }
                    marketNameText.setText(market_name);
                    tagText.setText(fullTraceability);

                    //添加商品标签
                    List<String> list = new ArrayList<>();
                    // The traceability text always comes first, followed by any labels from the
                    // server.
                    list.add(fullTraceability);//溯源
                    if (marketInfo.getMarketLabel() != null && marketInfo.getMarketLabel().size() != 0) {
                        list.addAll(marketInfo.getMarketLabel());
                    }
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setStringList(list);
                    labelView.initView();

                    // The market image may be a GIF or a still picture, and the helper loads
                    // either kind.
                    GlideUtils.loadGifOrPicToImageVIew(QualityMarketCaishiActivity.this, market_img, marketImage);

                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    /**
     * 获取分类中的商品
     *
     * @param spuId
     */
    public void loadMarketGoods(final String spuId, final String classOneId,
                                final String classTwoId, final String discountId) {
        // spuId is both the request parameter and the childItemMap key, so it must be a leaf class
        // id that initData has already registered.
        Map<String, Object> map = new HashMap<>();
        map.put("plotarea_lat", AppPreferences.getLat());
        map.put("plotarea_lng", AppPreferences.getLng());
        map.put("marketId", marketId);
        map.put("spuId", spuId);
        if (!StringUtils.isBlank(goodsId)) {
            map.put("goodsId", goodsId);
        }
        if (!StringUtils.isBlank(activityId)) {
            map.put("activity_id", activityId);
        }

        // Requests the rows for one class.
        OkHttpManager.getInstance(this).post(ApiUrls.marketGoodsUrl, map, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onResponse(String response) {
                MarketGoods marketGoods = JSON.parseObject(response, MarketGoods.class);

                // The response's spuId picks the row type: coupon rules become type 4, store
                // vouchers type 5 and anything else type-2 goods tagged with the class ids. More
                // than two store vouchers collapse into one type-5 row that holds the whole
                // response; with three vouchers there is one row, with two there are two.
                if ("0".equals(marketGoods.getCode())) {
                    List<MutiCategoryItemEntity> temp = new ArrayList<>();
                    if ("discountCouponRule".equals(marketGoods.getSpuId())) {//优惠券
                        for (MarketGoods.MarketVoucherListBean item : marketGoods.getMarketVoucherList()) {
                            temp.add(new MutiCategoryItemEntity(4, item));
                        }
                    } else if ("storeVoucher".equals(marketGoods.getSpuId())) {
                        if (marketGoods.getMarketStoreVoucherList().size() > 2) {
                            temp.add(new MutiCategoryItemEntity(5, marketGoods));
                        } else {
                            for (MarketGoods.MarketStoreVoucherListBean item : marketGoods.getMarketStoreVoucherList()) {
                                temp.add(new MutiCategoryItemEntity(5, item));
                            }
                        }
                    } else {
                        for (MarketGoods.GoodsListBean item : marketGoods.getGoodsList()) {
                            item.setClassOneId(classOneId);
                            item.setClassTwoId(classTwoId);
                            temp.add(new MutiCategoryItemEntity(2, item));
                        }
                    }
                    // The cached list is refilled in place, so the map keeps the same list object
                    // for this class.
                    List<MutiCategoryItemEntity> childList = childItemMap.get(spuId);
                    childList.clear();
                    childList.addAll(temp);
                    // Scans for this class's placeholder, which is swapped once and ends the scan,
                    // and refreshes coupon or voucher rows already on screen along the way.
                    for (int index = 0; index < itemList.size(); index++) {
                        if (itemList.get(index).getItemType() == 1) {
                            MarketClass.ObjsBean.ChildsBeanX.ChildsBean objBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) itemList.get(index).getObject();
                            if (objBean.getClassId().equals(spuId)) {
                                List<MutiCategoryItemEntity> items = childItemMap.get(spuId);
                                // For the class the server named to show first, the first goods
                                // row is flagged when it is the requested goods, so the adapter
                                // can treat it specially.
                                if (spuId.equals(refClassifyId)) {
                                    if (items.size() != 0) {
                                        MarketGoods.GoodsListBean goodsListBean = (MarketGoods.GoodsListBean) items.get(0).getObject();
                                        if (goodsListBean.getGoods_id().equals(goodsId)) {
                                            goodsListBean.setLocalTop(true);
                                        }
                                    }
                                }
                                // initData always puts a class's header just before its
                                // placeholder. The header records index, where the class's rows
                                // now begin.
                                MarketClass.ObjsBean.ChildsBeanX.ChildsBean oldObjectBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) itemList.get(index - 1).getObject();
                                oldObjectBean.setClassName(oldObjectBean.getClassName());
                                oldObjectBean.setRecycleViewPosition(index);
                                // The placeholder is replaced by the loaded rows, so the list
                                // grows by their count minus one. Example: a placeholder at 3 with
                                // four goods fills 3 to 6 and shifts later rows by 3. No
                                // placeholder remains afterwards, so another call for this class
                                // only refreshes the cache and the type 4 and 5 rows.
                                itemList.remove(index);
                                itemList.addAll(index, items);
                                break;
                            }
                        } else if (itemList.get(index).getItemType() == 4) {
                            // A shown coupon whose rule id equals discountId is replaced by the
                            // new rows that carry the same rule id.
                            if (discountId != null && "discountCouponRule".equals(marketGoods.getSpuId())) {//优惠券
                                MarketGoods.MarketVoucherListBean couponBean = (MarketGoods.MarketVoucherListBean) itemList.get(index).getObject();
                                if (couponBean.getRuleId().equals(discountId)) {
                                    itemList.remove(index);
                                    for (int i = 0; i < temp.size(); i++) {
                                        MarketGoods.MarketVoucherListBean bean = (MarketGoods.MarketVoucherListBean) temp.get(i).getObject();
                                        if (bean.getRuleId().equals(discountId)) {
                                            itemList.add(index, temp.get(i));
                                        }
                                    }
                                }
                            }

                        } else if (itemList.get(index).getItemType() == 5) {

                            if (discountId != null && "storeVoucher".equals(marketGoods.getSpuId())) {//优惠券
                                // A collapsed store voucher row, on screen or in the new data,
                                // is replaced outright, without comparing ids.
                                if (itemList.get(index).getObject() instanceof MarketGoods
                                        || (temp.size() == 1 && temp.get(0).getObject() instanceof MarketGoods)) {
                                    itemList.remove(index);
                                    itemList.addAll(index, temp);
                                } else {
                                    // A single voucher is matched by its id, and only new rows
                                    // with the same id take its place.
                                    MarketGoods.MarketStoreVoucherListBean couponBean = (MarketGoods.MarketStoreVoucherListBean) itemList.get(index).getObject();
                                    if (couponBean.getId().equals(discountId)) {
                                        itemList.remove(index);
                                        for (int i = 0; i < temp.size(); i++) {
                                            MarketGoods.MarketStoreVoucherListBean bean = (MarketGoods.MarketStoreVoucherListBean) temp.get(i).getObject();
                                            if (bean.getId().equals(discountId)) {
                                                itemList.add(index, temp.get(i));
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                // The redraw runs even when the code is not "0", in which case the rows are
                // unchanged.
                categoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the search screen. It reloads with the returned "goods_id" and
        // "market_id" (not "marketId"), and an exception, such as from a null data intent, is only
        // logged.
        if (requestCode == 100) {
            try {
                goodsId = data.getStringExtra("goods_id");
                marketId = data.getStringExtra("market_id");
                nestLayout.reset();
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back listener is set again here with the same behavior, replacing the one from onCreate.
     */
    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A change in goods count on a row updates the buy bar through updateBuy.
        categoryAdapter.setmCallBack(new MutiCategoryAdapter.CategoryCallBack() {
            @Override
            public void changeGoodsCount() {
                updateBuy();
            }
        });
        // Tapping the header pushes the nested layout to the bottom.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nestLayout.toBottom();
            }
        });
    }

    /**
     * Creates a new adapter and layout manager on each call, so every market info response redraws
     * the discount list from scratch.
     */
    private void showMarketList(List<MarketInfo.ListBean> list) {
        MarketDiscountAdapter adapter = new MarketDiscountAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        goodsRecyclerView.setLayoutManager(manager);
        goodsRecyclerView.setAdapter(adapter);
    }

}
