/*
 * Shows one market's category page. initData asks the server for nearby markets and puts the one
 * with the smallest parsed delivery distance into qualityMarketId. It then calls
 * loadMarketClasses, which turns the market's class tree into the left list and into rightItems,
 * the flat list behind the right list. That flat list holds a class entry and a goods placeholder
 * for each leaf class, with a footer at the end, and loadMarketGoods later swaps a placeholder for
 * that class's goods. Scrolling the right list keeps the left selection and the popup type view on
 * the class at the top. A reload click, a search result and EventBus events all restart the chain
 * from initData.
 */
package com.pelrevio.www.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.BlankModel;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CategoryDiscountAdapter;
import com.pelrevio.www.adapter.MarketCategoryLeftAdapter;
import com.pelrevio.www.adapter.MarketDiscountAdapter;
import com.pelrevio.www.adapter.NewCategoryAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CaiShi2RightBean;
import com.pelrevio.www.bean.MarketClass;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.MarketInfo;
import com.pelrevio.www.bean.MenuFoodAddMetarialBean;
import com.pelrevio.www.bean.MenuFoodMaterialBean;
import com.pelrevio.www.bean.MutiCategoryItemEntity;
import com.pelrevio.www.bean.NearMarketBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.other.QualityMarketWebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.AddBuyView;
import com.pelrevio.www.view.CustomLinearayoutManager;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.decoration.ColorDividerDecoration;
import com.pelrevio.www.view.marketcategory.MarketCategoryTypeView;
import com.pelrevio.www.weex.MainWeexActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

/**
 * The fragment is its own click listener for the two search entries and the youpin button, which
 * bindClickListeners registers. It registers itself with EventBus in onCreate so that both onEvent
 * overloads receive events.
 */
public class NewCategoryFrag extends BasicFragment implements View.OnClickListener {
    /** The SPU last opened from a category grid; the grids mark it as selected. */
    public CaiShi2RightBean.ObjsBean.SpuListBean selectedSpu;
    /** Position of the category last checked, handed on to the food list as "position". */
    public int selectedPosition;
    private View     rootView;
    private TextView titleText;

    /**
     * Gets a fresh MarketDiscountAdapter from setupSingleMarketList each time a market detail
     * response carries a non-empty list.
     */
    private RecyclerView singleMarketRecycler;
    /**
     * 从搜索页返回的商品id
     */
    private String       selectedGoodsId;
    private LinearLayout singleMarketActivityLayout;
    private LinearLayout scrollHeaderLayout;
    private TextView     addTimeText, businessHoursText, deliveryRuleText, marketFeatureText, marketLocationText;
    private WebView mapWebView;
    private RecyclerView         rightRecycler;
    private RecyclerView         leftRecycler;
    /**
     * Created once and kept across view recreation. It always wraps the same rightItems list
     * object, so every change made in place shows after notifyDataSetChanged.
     */
    private NewCategoryAdapter   rightAdapter;
    private MarketCategoryLeftAdapter leftAdapter;
    /**
     * First-level class id of the class entry last seen at the top of the right list. Blank means
     * none has been seen yet. onCreateView resets it to "" so that the first scroll event always
     * syncs the left list.
     */
    private String                    currentClassOneId;
    private MarketCategoryTypeView    categoryTypeView;// 弹出来的类型分类
    private ImageView                 marketImage;
    private TextView                  deliveryText;// 配送信息
    private TextView                  positionText;// 位置信息
    private TextView                  marketNameText;
    private TextView                  tagText;
    private MutiCommodityLableView    marketLabelView;   // 超市标签
    private LinearLayout              discountContainer; // 活动列表容器
    private RecyclerView              productRecycler;// 活动
    private RelativeLayout            positionLayout;
    /**
     * Lists the market's activity texts. While activityExpanded is false, its getItemCount returns
     * 1, so only the first activity row is drawn.
     */
    private BaseQuickAdapter          activityAdapter;
    /**
     * Sent as activity_id in the detail, classes and goods requests, and only when it is not
     * blank.
     */
    private String                    activityId;
    /**
     * Class id that the classes response names for the searched goods. loadMarketClasses scrolls
     * to this class, and loadMarketGoods uses it to flag the searched goods as top.
     */
    private String                    refGoodsClassify;
    private boolean                   activityExpanded;// 是否展开
    /**
     * 折扣信息
     */
    public  RecyclerView              rv_category_discount;
    private CategoryDiscountAdapter   discountAdapter;
    private AddBuyView                addBuyView;
    /**
     * 当前超市id
     */
    public String qualityMarketId = "4525529";// 默认
    public int currentIndex = 0;
    public CaiShi2RightBean.ObjsBean.SpuListBean currentSpu;
    /**
     * 品类数据
     */
    List<MarketClass.ObjsBean>           leftCategories = new ArrayList<>();
    /**
     * Flat list behind rightAdapter. Item types as built here: 0 is a leaf class entry, 1 is that
     * class's goods placeholder, 2 is a goods item, 3 is a footer with a null object, and 4 and 5
     * are voucher entries.
     */
    List<MutiCategoryItemEntity>         rightItems     = new ArrayList<>();
    /**
     * Maps each leaf class id to its goods entries. loadMarketClasses creates every key with an
     * empty list. loadMarketGoods refills only keys that already exist.
     */
    Map<String, List<MutiCategoryItemEntity>> goodsByClassId = new HashMap<>();

    List<MarketInfo.MarketActivityShowTextListBean> activityTextList = new ArrayList<>();
    /**
     * 选中商品的总数量
     */
    private int selectedCount = 0;

    private          ReloadView      categoryReloadView;
    private          RelativeLayout  coverageLayout;       // 没有覆盖本区的提示与有覆盖本区的显示更换切换
    private          Button          youpinButton;
    private          RelativeLayout  marketContentLayout;
    private          ImageView       smallSearchIcon;
    private          TextView        bigSearchText;
    private MenuFoodMaterialBean menuFoodMaterial;
    private ArrayList<MenuFoodMaterialBean.Goods.SpuListBean> selectedGoods;// 选中的物品
    /**
     * Shared with discountAdapter, so it is always cleared and refilled in place and never
     * replaced. The adapter keeps pointing at the same list.
     */
    private List<MutiCategoryItemEntity> discountCouponList = new ArrayList<>();

    public  AddBuyView                                        getAbvFoodBuy() {
        return addBuyView;
    }

    // 埋点
    String pageKey   = "";
    /**
     * Filled by setCaishiFenLeiUserLogData. onResume and onHiddenChanged look it up again only
     * while it is still empty.
     */
    String pageName  = "";
    boolean needUploadLog = false;
    boolean uploadAtOnce  = false;

    /**
     * Posts the market detail request and binds the shop header from the reply: title, info lines,
     * map, activities, delivery and position text, labels and image. It uses the same location,
     * market, goods and activity parameters as the other requests.
     */
    public void getMarketDetal() {
        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());// 纬度
        params.put("plotarea_lng", AppPreferences.getLng());// 经度
        params.put("marketId", qualityMarketId);
        // goodsId is present only after a search has returned a goods id through onActivityResult.
        if (!StringUtils.isBlank(selectedGoodsId)) params.put("goodsId", selectedGoodsId);
        if (!StringUtils.isBlank(activityId)) {
            params.put("activity_id", activityId);
        }
        OkHttpManager.getInstance(getContext())
                .post(ApiUrls.marketDetailUrl, params, new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onDone() {
                        super.onDone();
                    }

                    // A failed request leaves every header view as it was.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // Nothing is bound unless op_flag is "success".
                        MarketInfo marketInfo = JSON.parseObject(response, MarketInfo.class);
                        if ("success".equals(marketInfo.getOp_flag())) {
                            // An empty or missing list hides the activity block. Otherwise a new
                            // adapter is built for this response.
                            if (marketInfo.getList() == null || marketInfo.getList().size() == 0) {
                                singleMarketActivityLayout.setVisibility(View.GONE);
                            } else {
                                setupSingleMarketList(marketInfo.getList());
                                singleMarketActivityLayout.setVisibility(View.VISIBLE);
                            }

                            // A blank map URL hides the WebView. Any other URL is loaded into it.
                            if(StringUtils.isBlank(marketInfo.getMapURL())){
                                mapWebView.setVisibility(View.GONE);
                            } else {
                                mapWebView.setVisibility(View.VISIBLE);
                                mapWebView.loadUrl(marketInfo.getMapURL());
                            }


                            // 绑定数据
                            String name = marketInfo.getMarket_name();
                            String deliveryTime = marketInfo.getDeliveryTime();        // 配送时间
                            String marketLocation = marketInfo.getMarketLocation();    // 位置
                            String deliveryDistance = marketInfo.getDeliveryDistance();// 距离



                            titleText.setText(name);

                            String payWay = marketInfo.getShipPrice();
                            String img = marketInfo.getMarket_img();
                            marketInfo.getIsRecommend();
                            final String fullTraceability = marketInfo.getFullTraceability();
                            List<MarketInfo.MarketActivityShowTextListBean> objEntityList = marketInfo.getMarketActivityShowTextList();
                            addTimeText.setText(String.format("%s: %s", "入驻时间", marketInfo.getAddTime()));
                            businessHoursText.setText(String.format("%s: %s", "营业时间", marketInfo.getBusinessHours()));
                            // Each optional info line is hidden when its value is blank. A
                            // non-blank value is shown as "label: value".
                            if(StringUtils.isBlank(marketInfo.getMarketInfo())){
                                deliveryRuleText.setVisibility(View.GONE);
                            } else {
                                deliveryRuleText.setText(String.format("%s: %s", "配送规则", marketInfo.getMarketInfo()));
                            }
                            if(StringUtils.isBlank(marketInfo.getCharDescription())){
                                marketFeatureText.setVisibility(View.GONE);
                            } else {
                                marketFeatureText.setText(String.format("%s: %s", "市场特色", marketInfo.getCharDescription()));
                            }
                            if(StringUtils.isBlank(marketInfo.getMarketLocation())){
                                marketLocationText.setVisibility(View.GONE);
                            } else {
                                marketLocationText.setText(String.format("%s: %s", "市场位置", marketInfo.getMarketLocation()));
                            }

                            // 商品活动
                            if (objEntityList == null ||
                                    objEntityList.size() == 0) {
                                // With no activities, the container is hidden and both the
                                // position area and the scroll header are fixed at 100dp. The else
                                // branch gives the position area 134dp and lets the header wrap
                                // its content, which leaves room for the collapsed activity row.
                                discountContainer.setVisibility(View.GONE);
                                positionLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(100)));
                                scrollHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(100)));
                            } else {
                                int size1 = objEntityList.size();
                                positionLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(134)));
                                scrollHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                discountContainer.setVisibility(View.VISIBLE);
                            }
                            // The adapter gets the new list. While collapsed it still draws just
                            // the first row.
                            activityAdapter.setNewData(objEntityList);

                            // Two non-empty parts are joined with a bar, for example "30 min" and
                            // "free" give "30 min | free". If either part is empty, a single space
                            // is used instead.
                            if (!TextUtils.isEmpty(deliveryTime) && !TextUtils.isEmpty(payWay)) {
                                deliveryText.setText(String.format("%s | %s", deliveryTime, payWay));
                            } else {
                                deliveryText.setText(String.format("%s %s", deliveryTime, payWay));
                            }
                            if (!TextUtils.isEmpty(marketLocation) && !TextUtils.isEmpty(deliveryDistance)) {
                                positionText.setText(String.format("%s | %s", marketLocation, deliveryDistance));
                            } else {
                                positionText.setText(String.format("%s %s", marketLocation, deliveryDistance));
                            }


                            marketNameText.setText(name);
                            tagText.setText(fullTraceability);
                            // The traceability text always comes first, then any market labels.
                            // For example, "T" plus labels ["A", "B"] gives the tags [T, A, B].
                            // setStringList must run before initView.
                            List<String> designTags = new ArrayList<>();
                            designTags.add(fullTraceability);
                            List<String> marketLabels = marketInfo.getMarketLabel();
                            if (marketLabels != null && marketLabels.size() != 0) {
                                designTags.addAll(marketLabels);
                            }
                            marketLabelView.setVisibility(View.VISIBLE);
                            marketLabelView.setStringList(designTags);
                            marketLabelView.initView();

                            GlideUtils.loadGifOrPicToImageVIew(getContext(), img, marketImage);
                        }
                    }
                });
    }


    /**
     * Entry point of the load chain: network check, then nearby markets, then market choice, then
     * the buy bar, then loadMarketClasses. The reload button, search results and both events
     * restart it.
     */
    public void initData() {
        // When offline, no request is sent. The reload view is shown and the market content is
        // hidden.
        if (!CommonUtils.isNetWork()) {
            categoryReloadView.showReload();
            marketContentLayout.setVisibility(View.GONE);// 隐藏超市内容
            return;
        }
        // Both the reload view and the no-coverage layout are hidden before the request, so only
        // the response decides which one shows.
        categoryReloadView.setVisibility(View.GONE);
        coverageLayout.setVisibility(View.GONE);
        Map<String, Object> nearParams = new HashMap<>();
        nearParams.put("plotarea_lat", AppPreferences.getLat());// 纬度
        nearParams.put("plotarea_lng", AppPreferences.getLng());// 经度
        nearParams.put("isTencentMap", "0");
        OkHttpManager.getInstance(getContext())
                .post(ApiUrls.nearbyMarketsUrl, nearParams, new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Logger.i("nearMarket：", e.toString());

                        categoryReloadView.showReload();
                    }

                    @Override
                    public void onResponse(String response) {
                        NearMarketBean nearMarketBean = JSON.parseObject(response, NearMarketBean.class);
                        // If the reply cannot be parsed into a bean, every view keeps its current
                        // state.
                        if (nearMarketBean == null) {
                            return;
                        }
                        Logger.i("nearMarket：", response);

                        // Code "0" with at least one market goes on to load the store. Code "0"
                        // with an empty list shows the no-coverage layout. Any other code shows
                        // the reload view.
                        if ("0".equals(nearMarketBean.getCode())) {
                            List<NearMarketBean.NearbyMarketsListBean> nearbyMarketsList = nearMarketBean.getNearbyMarketsList();
                            if (nearbyMarketsList != null && nearbyMarketsList.size() > 0) {

                                chooseNearestMarket(nearbyMarketsList);

                                Logger.i("NewCategoryFrag", "qualityMarketId==>" + qualityMarketId);

                                // The buy bar receives the chosen market id before its initData
                                // runs, so that call works with the new market.
                                addBuyView.setAreaId(qualityMarketId);
                                addBuyView.initData();
                                loadMarketClasses();

                            } else {
                                // 隐藏超市内容
                                marketContentLayout.setVisibility(View.GONE);
                                coverageLayout.setVisibility(View.VISIBLE);
                                categoryReloadView.reset();
                            }

                        } else {
                            marketContentLayout.setVisibility(View.GONE);// 隐藏超市内容
                            coverageLayout.setVisibility(View.GONE);
                            categoryReloadView.showReload();
                        }

                    }

                });
    }


    /**
     * 加载右侧商品
     *
     * @param classAllId
     * @param classOneId
     * @param classTwoId
     */
    public void loadMarketGoods(final String classAllId, final String classOneId, final String classTwoId, final String extraInfo) {
        // Requests the goods of leaf class classAllId, sent as spuId. classOneId and classTwoId
        // are written onto each goods item. extraInfo picks which voucher entry in rightItems gets
        // replaced by the new reply.
        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());// 纬度
        params.put("plotarea_lng", AppPreferences.getLng());// 经度
        params.put("marketId", qualityMarketId);
        params.put("spuId", classAllId);
        if (!StringUtils.isBlank(selectedGoodsId)) {
            params.put("goodsId", selectedGoodsId);
        }
        if (!StringUtils.isBlank(activityId)) {
            params.put("activity_id", activityId);
        }
        OkHttpManager.getInstance(getContext())
                .post(ApiUrls.marketGoodsUrl, params, new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onDone() {
                        super.onDone();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(final String response) {
                        MarketGoods marketGoods = JSON.parseObject(response, MarketGoods.class);
                        // For any code other than "0", rightItems stays unchanged, but the adapter
                        // is still refreshed at the end.
                        if ("0".equals(marketGoods.getCode())) {
                            List<MutiCategoryItemEntity> goodsEntityList = new ArrayList<>();
                            // 有品类数据
                            if ("storeVoucher".equals(marketGoods.getSpuId())) { // 特殊处理大于两个的优惠券
                                // A store voucher reply with more than two vouchers becomes a
                                // single type-5 entry that wraps the whole reply. With two or
                                // fewer, no entry is added here.
                                if (marketGoods.getMarketStoreVoucherList().size() > 2) {
                                    MutiCategoryItemEntity itemEntity = new MutiCategoryItemEntity(5, marketGoods);
                                    goodsEntityList.add(itemEntity);
                                }

                            } else {
                                // Each goods item becomes a type-2 entry tagged with the class ids
                                // passed in, so later code knows where it came from.
                                for (MarketGoods.GoodsListBean goodsListBean : marketGoods.getGoodsList()) {
                                    goodsListBean.setClassOneId(classOneId);
                                    goodsListBean.setClassTwoId(classTwoId);
                                    MutiCategoryItemEntity itemEntity = new MutiCategoryItemEntity(2, goodsListBean);
                                    goodsEntityList.add(itemEntity);
                                }
                            }


                            /*
                             1. 把商品绑定
                             */
                            List<MutiCategoryItemEntity> bindingGoods = goodsByClassId.get(classAllId);
                            // Only a bucket created by loadMarketClasses is refilled. It is the
                            // same list object that is later spliced into rightItems.
                            if (bindingGoods != null) {
                                bindingGoods.clear();
                                bindingGoods.addAll(goodsEntityList);
                            }

                            /*
                            2. 遍历商品集
                             */
                            for (int i = 0; i < rightItems.size(); i++) {
                                MutiCategoryItemEntity classItemEntity = rightItems.get(i);
                                if (classItemEntity.getItemType() == 1) {
                                    MarketClass.ObjsBean.ChildsBeanX.ChildsBean classInfo = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) classItemEntity.getObject();
                                    // 检索判断是限定商品的话置顶
                                    if (classInfo.getClassId().equals(classAllId)) {
                                        List<MutiCategoryItemEntity> goodsEntities = goodsByClassId.get(classAllId);
                                        // When this class holds the searched goods and its first
                                        // goods item is that goods, the item is flagged as local
                                        // top.
                                        if (classAllId.equals(refGoodsClassify) && goodsEntities.size() != 0) {
                                            MutiCategoryItemEntity gg = goodsEntities.get(0);
                                            MarketGoods.GoodsListBean goods = (MarketGoods.GoodsListBean) gg.getObject();
                                            String ggID = goods.getGoods_id();
                                            if (ggID.equals(selectedGoodsId)) {
                                                goods.setLocalTop(true);
                                            }
                                        }
                                        // delete classtype and add products
                                        MarketClass.ObjsBean.ChildsBeanX.ChildsBean childsBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) rightItems.get(i - 1).getObject();
                                        childsBean.setClassName(childsBean.getClassName());// 分类名称
                                        childsBean.setRecycleViewPosition(i); // 设置对应现在recyclerview的位置
                                        // The placeholder is removed first and the goods are
                                        // inserted at the same index, so the class entry stays
                                        // directly above them.
                                        rightItems.remove(i); // 删除对应分类的占位项

                                        rightItems.addAll(i, goodsEntities); // 添加对应的商品
                                        break;
                                    }
                                } else if (rightItems.get(i).getItemType() == 4 && extraInfo != null && "discountCouponRule".equals(marketGoods.getSpuId())) {//当左边券点击，与对应的右边券相同时，替换右边数据为新请求的数据
                                    // Only the rule entry whose rule id equals extraInfo is
                                    // replaced. Each matching reply entry is inserted at i, so a
                                    // later match ends up above an earlier one.
                                    if (((MarketGoods.MarketVoucherListBean) rightItems.get(i).getObject()).getRuleId().equals(extraInfo)) {
                                        rightItems.remove(i);
                                        for (int j = 0; j < goodsEntityList.size(); j++) {
                                            if (((MarketGoods.MarketVoucherListBean) goodsEntityList.get(j).getObject()).getRuleId().equals(extraInfo)) {
                                                rightItems.add(i, goodsEntityList.get(j));
                                            }
                                        }
                                    }
                                } else if (rightItems.get(i).getItemType() == 5 && extraInfo != null && "storeVoucher".equals(marketGoods.getSpuId())) {//当左边券点击，与对应的右边券相同时，替换右边数据为新请求的数据
                                    if (goodsEntityList.size() == 1) {//当请求的优惠券商品只有为一个时，替换所有优惠券商品
                                        rightItems.remove(i);
                                        rightItems.addAll(i, goodsEntityList);
                                    } else if (((MarketGoods.MarketStoreVoucherListBean) rightItems.get(i).getObject()).getId().equals(extraInfo)) {//当请求的优惠券商品为一个以上时，替换相同优惠券的商品
                                        rightItems.remove(i);
                                        for (int j = 0; j < goodsEntityList.size(); j++) {
                                            if (((MarketGoods.MarketStoreVoucherListBean) goodsEntityList.get(j).getObject()).getId().equals(extraInfo)) {
                                                rightItems.add(i, goodsEntityList.get(j));
                                            }
                                        }
                                    }
                                }
                                MutiCategoryItemEntity entity = rightItems.get(i);
                                if (entity != null) {
                                    if ("4".equals(entity.getItemType()) || "5".equals(entity.getItemType())) {
                                        rightItems.remove(i);
                                    }
                                    if ("1".equals(entity.getItemType())) {
                                        MarketClass.ObjsBean.ChildsBeanX.ChildsBean classBean = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) entity.getObject();
                                        if ("discountCouponRule".equals(classBean.getClassId()) || "storeVoucher".equals(classBean.getClassId())) {
                                            rightItems.remove(i);
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after every parsed reply, whether or not rightItems changed.
                        rightAdapter.notifyDataSetChanged();

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从全城搜索跳转回来
        if (requestCode == 100) {
            // A cancelled search can return null data. The exception from reading it is caught and
            // printed, and in that case no reload happens.
            try {
                selectedGoodsId = data.getStringExtra("goods_id");
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both search entries open the same search screen with the current market id. They use
        // request code 100, which onActivityResult checks for.
        switch (v.getId()) {
            case R.id.bt_category_youpin:
                startActivity(new Intent(getActivity(), MainWeexActivity.class));
                break;
            case R.id.iv_small_search:
                startActivityForResult(new Intent(getContext(), QuanChangSouSuoActivity.class).putExtra("qualityMarketId",
                        qualityMarketId).putExtra("from", "caishi"), 100);
                break;
            case R.id.tv_big_search:
                startActivityForResult(new Intent(getContext(), QuanChangSouSuoActivity.class).putExtra("qualityMarketId",
                        qualityMarketId).putExtra("from", "caishi"), 100);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment, not its view: it is undone in onDestroy, so events
        // still arrive while the view is being recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = MyApp.getSingleInstance();
        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_new_category, container, false);
        // The log fields must be filled before they are copied into the host. The casts require
        // the host activity to be a MainActivity.
        this.setCaishiFenLeiUserLogData();
        ((MainActivity) getActivity()).pageId = pageKey;
        ((MainActivity) getActivity()).pageTitle = pageName;
        ((MainActivity) getActivity()).isLoading = needUploadLog;
        ((MainActivity) getActivity()).hasLoggedUser = uploadAtOnce;

        titleText = rootView.findViewById(R.id.title);
        leftRecycler = rootView.findViewById(R.id.recycler_view_left);
        rightRecycler = rootView.findViewById(R.id.recycler_view_right);
        categoryTypeView = rootView.findViewById(R.id.marketCategoryTypeView);
        final View bgView = rootView.findViewById(R.id.bg_view);//遮罩
        marketImage = rootView.findViewById(R.id.iv_pic);
        deliveryText = rootView.findViewById(R.id.tv_delivery);
        positionLayout = rootView.findViewById(R.id.getPositionView);
        scrollHeaderLayout = rootView.findViewById(R.id.ll_scroll_header);
        positionText = rootView.findViewById(R.id.tv_position);
        marketNameText = rootView.findViewById(R.id.tv_market_name);
        tagText = rootView.findViewById(R.id.tv_tag);
        marketLabelView = rootView.findViewById(R.id.mutiCommodityLableView);
        LinearLayout llt_recommendLayout = rootView.findViewById(R.id.ll_recomend_market);// 推荐超市

        addBuyView = rootView.findViewById(R.id.abv_food_buy);
        addBuyView.addBuyView(false);

        rv_category_discount = rootView.findViewById(R.id.rv_category_discount);
        // Horizontal strip that shows discountCouponList.
        LinearLayoutManager discountLayoutManager = new CustomLinearayoutManager(getContext());
        discountLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_category_discount.setLayoutManager(discountLayoutManager);
        // Only the first onCreateView creates the adapter. Later calls refresh it and attach it to
        // the new RecyclerView.
        if (discountAdapter == null) {
            discountAdapter = new CategoryDiscountAdapter(NewCategoryFrag.this, discountCouponList);
        } else {
            discountAdapter.notifyDataSetChanged();
        }
        rv_category_discount.setAdapter(discountAdapter);

        coverageLayout = rootView.findViewById(R.id.rl_category_fanwei);// 不在覆盖区域的时候的内容
        TextView tv_category_buzaifuwuqu = rootView.findViewById(R.id.tv_category_buzaifuwuqu);
        youpinButton = rootView.findViewById(R.id.bt_category_youpin);

        marketContentLayout = rootView.findViewById(R.id.view_market_content);
        categoryReloadView = rootView.findViewById(R.id.view_category_reload);
        ReloadView view_category_right_reload = rootView.findViewById(R.id.view_category_right_reload);

        addBuyView.init("", 2);
        // When the buy bar closes, both lists are redrawn so that they show any counts it changed.
        addBuyView.setmCallBack(new AddBuyView.DismissCallback() {
            @Override
            public void dismiss() {
                rightAdapter.notifyDataSetChanged();// 刷新左右
                if (discountAdapter != null) {
                    discountAdapter.notifyDataSetChanged();
                }
            }
        });
        addBuyView.setOnBuyListener(new AddBuyView.BuyListener() {
            @Override
            public void buyAdd() {
            }

            @Override
            public void buySubtract() {
            }

            // The bar's basket button is the only path into submitBasket.
            @Override
            public void buyBasket() {
                submitBasket();// 提交
            }
        });

        singleMarketRecycler = rootView.findViewById(R.id.rv_single_market_de);

        singleMarketActivityLayout = rootView.findViewById(R.id.ll_single_market_activity);
        addTimeText = rootView.findViewById(R.id.tv_1);
        businessHoursText = rootView.findViewById(R.id.tv_2);
        deliveryRuleText = rootView.findViewById(R.id.tv_3);
        marketFeatureText = rootView.findViewById(R.id.tv_4);
        marketLocationText = rootView.findViewById(R.id.tv_5);

        final TextView arrowUp = rootView.findViewById(R.id.tv_arrow_up);
        LinearLayout llt_categoryTitle = rootView.findViewById(R.id.sv_market_goods);

        mapWebView = rootView.findViewById(R.id.webView);
        mapWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mapWebView.getSettings().setUseWideViewPort(true);
        mapWebView.getSettings().setJavaScriptEnabled(true);
        // Every link navigation inside the map is cancelled by returning true, and the market web
        // screen is opened instead.
        mapWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startActivity(new Intent(getContext(), QualityMarketWebActivity.class));
                return true;
            }
        });

        /**
         *  产品活动
         */
        discountContainer = rootView.findViewById(R.id.ll_recyclerview);
        productRecycler = rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        productRecycler.setLayoutManager(llm);
        productRecycler.addItemDecoration(new ColorDividerDecoration(R.color.c_time0113_ededed, 1));


        RelativeLayout rlt_bottom = rootView.findViewById(R.id.rl_boot);

        smallSearchIcon = rootView.findViewById(R.id.iv_small_search);
        bigSearchText = rootView.findViewById(R.id.tv_big_search);



        categoryTypeView.setWhoUse(1);
        categoryTypeView.setOnBuyListener(new MarketCategoryTypeView.OnCategoryActionListener() {
            @Override
            public void showBg(boolean show) {
                if (show) {
                    bgView.setVisibility(View.VISIBLE);
                } else {
                    bgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void notiData(int position) {
                MarketClass.ObjsBean.ChildsBeanX.ChildsBean chosenClass = categoryTypeView.getGlobalChildsBeanXs().get(position);

                for (int i = 0; i < rightItems.size(); i++) {
                    if (rightItems.get(i).getItemType() == 0) {
                        MarketClass.ObjsBean.ChildsBeanX.ChildsBean classInfo = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) rightItems.get(i).getObject();

                        if (chosenClass.getClassId().equals(classInfo.getClassId())) {

                            RecyclerView.LayoutManager layoutManager = rightRecycler.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                // scrollToPosition only brings the item into view. The call with
                                // offset 0 then pins it to the top edge.
                                rightRecycler.scrollToPosition(i);
                                linearLayoutManager.scrollToPositionWithOffset(i, 0);// 将指定position对应item滚动到顶部，这里是偏移量
                            }
                            return;// 跳出
                        }
                    }
                }
            }
        });

        // Each new view starts with the activity list collapsed.
        activityExpanded = false;
        activityAdapter =
                new BaseQuickAdapter<MarketInfo.MarketActivityShowTextListBean, BaseViewHolder>(R.layout.item_activity_market,
                        activityTextList) {
                    @Override
                    protected void convert(BaseViewHolder helper, MarketInfo.MarketActivityShowTextListBean item) {
                        // The catch-all coupon activity is shown under a different label. Every
                        // other activity keeps its own name.
                        if ("全场通用券".equals(item.getActivityName())) {
                            helper.setText(R.id.tv_act, "菜市优惠券");
                        } else {
                            helper.setText(R.id.tv_act, item.getActivityName());
                        }
                        helper.setText(R.id.tv_act_info, item.getShowText());

                        final ImageView iv_arrow = helper.getView(R.id.iv_arrow);// 箭头
                        final TextView tv_act_count = helper.getView(R.id.tv_act_count);// 数量
                        // The arrow and the count appear only when the market has more than one
                        // activity.
                        if (activityAdapter.getData().size() > 1) {
                            iv_arrow.setVisibility(View.VISIBLE);
                            tv_act_count.setVisibility(View.VISIBLE);
                        } else {
                            iv_arrow.setVisibility(View.GONE);
                            tv_act_count.setVisibility(View.GONE);
                        }
                        final LinearLayout ll_act_count = helper.getView(R.id.ll_act_count);// 容器
                        // Only the first row shows the count, for example "3个活动" for three
                        // activities. Other rows are INVISIBLE rather than GONE so that their
                        // spacing stays the same.
                        if (helper.getLayoutPosition() == 0) {// 第一个显示数量

                            int count = activityAdapter.getData().size();// 数量
                            ll_act_count.setVisibility(View.VISIBLE);
                            tv_act_count.setText(count + "个活动");
                        } else {
                            ll_act_count.setVisibility(View.INVISIBLE);// 空出位置
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // When collapsed the count is 1, whatever the data size.
                        if (activityExpanded) {
                            return super.getItemCount();
                        } else {
                            return 1;
                        }
                    }
                };
        productRecycler.setAdapter(activityAdapter);

        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        currentClassOneId = "";
        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
                if (recyclerViewLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerViewLayoutManager;
                    final int lastVisibleItemPosition = llm.findLastVisibleItemPosition();// 最后一项
                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

                    Object firstItem = rightItems.get(firstVisibleItemPosition);
                    if (firstItem instanceof MutiCategoryItemEntity) {
                        MutiCategoryItemEntity entity = (MutiCategoryItemEntity) firstItem;
                        if (entity.getItemType() == 0) {
                            if (entity.getObject() instanceof MarketClass.ObjsBean.ChildsBeanX.ChildsBean) {
                                MarketClass.ObjsBean.ChildsBeanX.ChildsBean classInfo = (MarketClass.ObjsBean.ChildsBeanX.ChildsBean) entity.getObject();

                                // The blank case and the changed-id case run the same sync. The
                                // blank case handles the first class entry seen after a reload.
                                if (StringUtils.isBlank(currentClassOneId)) {
                                    currentClassOneId = classInfo.getClassOneId();

                                    try {
                                        // Walks the left data in order, and position counts the
                                        // rows passed until the first-level class matches. Any
                                        // exception is only printed.
                                        List<MarketClass.ObjsBean> data = leftAdapter.getData();
                                        Iterator it = data.iterator();
                                        int position = 0;
                                        while (it.hasNext()) {
                                            MarketClass.ObjsBean temp = (MarketClass.ObjsBean) (it.next());
                                            if (currentClassOneId.equals(temp.getClassId())) {
                                                ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = temp.getChilds();
                                                categoryTypeView.initPop(childs, 0);// 初始化
                                                leftAdapter.setCheckedNotify(position);

                                                LinearLayoutManager leftLayoutManager = ((LinearLayoutManager) leftRecycler.getLayoutManager());
                                                leftRecycler.scrollToPosition(position);
                                                leftLayoutManager.scrollToPositionWithOffset(position, 0);// 将指定position对应item滚动到顶部，这里是偏移量
                                                break;
                                            }
                                            position++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (!currentClassOneId.equals(classInfo.getClassOneId())) {
                                        currentClassOneId = classInfo.getClassOneId();

                                        try {
                                            List<MarketClass.ObjsBean> data = leftAdapter.getData();
                                            Iterator it = data.iterator();
                                            int position = 0;
                                            while (it.hasNext()) {
                                                MarketClass.ObjsBean temp = (MarketClass.ObjsBean) (it.next());
                                                if (currentClassOneId.equals(temp.getClassId())) {
                                                    ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = temp.getChilds();
                                                    categoryTypeView.initPop(childs, 0);// 初始化
                                                    leftAdapter.setCheckedNotify(position);

                                                    LinearLayoutManager leftLayoutManager = ((LinearLayoutManager) leftRecycler.getLayoutManager());
                                                    leftRecycler.scrollToPosition(position);
                                                    leftLayoutManager.scrollToPositionWithOffset(position, 0);// 将指定position对应item滚动到顶部，这里是偏移量
                                                    break;
                                                }
                                                position++;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Runs on every scroll event whose top item is a class entry,
                                // moving the popup's tab to that class's local position.
                                categoryTypeView.setTabPosition(classInfo.getLocalPosition());// 滚动到某个item


                            }
                        } else if (entity.getItemType() == 2) {
                            boolean isGoods = entity.getObject() instanceof MarketGoods.GoodsListBean;
                        }

                    }


                }
            }
        });
        // Recreated with each view, starting from leftCategories. loadMarketClasses later gives it
        // the tree it received.
        leftAdapter = new MarketCategoryLeftAdapter(R.layout.item_category_left, leftCategories, categoryTypeView);
        leftRecycler.setAdapter(leftAdapter);


        // Reusing the adapter keeps rightItems and its bound state across view recreation. Only
        // the new RecyclerView needs it attached.
        if (rightAdapter == null) {
            rightAdapter = new NewCategoryAdapter(NewCategoryFrag.this, rightItems);
        } else {
            rightAdapter.notifyDataSetChanged();
        }
        rightRecycler.setAdapter(rightAdapter);


        // Must run after rightAdapter exists because it sets the adapter's callback. initData
        // comes last so that all views are bound before any reply arrives.
        bindClickListeners();// 绑定监听器
        initData();// 初始化地点

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any count other than 1 reloads the whole page. For example, 1 is ignored and 2 triggers
     * initData.
     */
    public void onEvent(CountBean countBean) {
        Logger.e("NewCategoryFrag", "刷新品类" + countBean.count);
        if (countBean.count != 1) {
            initData();
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, the page name is fetched if it is still missing, both lists
        // are redrawn and the buy bar's login state is refreshed.
        if (!hidden) {

            String longitude1 = AppPreferences.getLng();// 获取经度
            String latitude1 = AppPreferences.getLat();// 获取纬度
            if (StringUtils.isEmpty(pageName)) {
                pageName = this.getPageName(pageKey);
            }

            if (null != discountAdapter) discountAdapter.notifyDataSetChanged();
            if (rightAdapter != null) rightAdapter.notifyDataSetChanged();

            addBuyView.loginRefresh();
            Log.d("NewCategoryFrag", "onHiddenChanged");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // isFirstLoad skips the refresh on the first resume, because onCreateView has just loaded
        // everything. Later resumes refresh the same way as onHiddenChanged.
        if (!isFirstLoad) {
            String longitude1 = AppPreferences.getLng();// 获取经度
            String latitude1 = AppPreferences.getLat();// 获取纬度
            if (StringUtils.isEmpty(pageName)) {
                pageName = this.getPageName(pageKey);
            }

            if (null != discountAdapter) discountAdapter.notifyDataSetChanged();
            if (rightAdapter != null) rightAdapter.notifyDataSetChanged();

            addBuyView.loginRefresh();
            Log.d("NewCategoryFrag", "onHiddenChanged");

        }
        isFirstLoad = false;
    }

    public void setCaishiFenLeiUserLogData() {
        // The page key drives all three log values: whether to upload, whether to upload at once,
        // and the page name.
        pageKey = "plClassific";
        needUploadLog = this.isNeedUpLoadUserLog("plClassific");
        uploadAtOnce = this.isAtOnce(pageKey);
        pageName = this.getPageName(pageKey);
    }

    /**
     * 刷新购物车数量
     */
    public void updateBuy() {
        // Called through the right adapter's count-change callback. It passes the current market
        // id to the buy bar again and calls loadRedRadio on the host.
        addBuyView.setAreaId(qualityMarketId);
        ((MainActivity) getActivity()).loadRedRadio();

    }

    /**
     * 加载所有数据
     */
    private void loadMarketClasses() { // 刷新右侧视图

        // The left list goes back to its first row and scrolls to the top before the request, so a
        // new market starts at its first class.
        if (leftAdapter != null) {
            leftAdapter.setCheckedNotify(0);// 左边恢复第一个默认选择状态
            LinearLayoutManager leftLayoutManager = ((LinearLayoutManager) leftRecycler.getLayoutManager());
            leftRecycler.scrollToPosition(0);
            leftLayoutManager.scrollToPositionWithOffset(0, 0);// 将指定position对应item滚动到顶部，这里是偏移量
        }

        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());// 纬度
        params.put("plotarea_lng", AppPreferences.getLng());// 经度
        params.put("marketId", qualityMarketId);
        if (!StringUtils.isBlank(selectedGoodsId)) params.put("goodsId", selectedGoodsId);
        if (!StringUtils.isBlank(activityId))
            params.put("activity_id", activityId);
        OkHttpManager.getInstance(getContext())
                .post(ApiUrls.marketClassesUrl, params, new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onDone() {
                        super.onDone();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the content and coverage layouts are hidden and only the
                        // reload view is shown.
                        marketContentLayout.setVisibility(View.GONE);// 隐藏超市内容
                        coverageLayout.setVisibility(View.GONE);
                        categoryReloadView.showReload();
                    }

                    @Override
                    public void onResponse(String response) {
                        final MarketClass marketClass = JSON.parseObject(response, MarketClass.class);

                        if ("0".equals(marketClass.getCode())) {
                            List<MarketClass.ObjsBean> objsBeanList = marketClass.getObjs();

                            // Code "0" with no classes means the market has nothing to show here,
                            // so the no-coverage layout is shown.
                            if (objsBeanList == null || objsBeanList.size() == 0) {
                                marketContentLayout.setVisibility(View.GONE);// 隐藏超市内容
                                coverageLayout.setVisibility(View.VISIBLE);
                                categoryReloadView.reset();
                            } else {
                                marketContentLayout.setVisibility(View.VISIBLE);
                                coverageLayout.setVisibility(View.GONE);
                                categoryReloadView.reset();

                                discountCouponList.clear();// 清除优惠券
                                // Only the first leaf of the first class gets its vouchers loaded.
                                // Null or empty child lists fall back to refreshing the strip.
                                if (objsBeanList != null && objsBeanList.get(0) != null
                                        && objsBeanList.get(0).getChilds() != null
                                        && !objsBeanList.get(0).getChilds().isEmpty()
                                        && objsBeanList.get(0).getChilds().get(0) != null
                                        && objsBeanList.get(0).getChilds().get(0).getChilds() != null
                                        && !objsBeanList.get(0).getChilds().get(0).getChilds().isEmpty()
                                        && objsBeanList.get(0).getChilds().get(0).getChilds().get(0) != null) {
                                    // 网络请求优惠券
                                    loadDiscountVouchers(objsBeanList.get(0).getChilds().get(0).getChilds().get(0).getClassId(),
                                            objsBeanList.get(0).getChilds().get(0).getChilds().get(0).getClassOneId(),
                                            objsBeanList.get(0).getChilds().get(0).getChilds().get(0).getClassTwoId(),
                                            null);
                                } else {
                                    refreshDiscountView();
                                }


                                // Both collections are emptied in place, so rightAdapter and the
                                // buckets are rebuilt from scratch for this market.
                                rightItems.clear();// 清除所有的数据
                                goodsByClassId.clear();// 清除所有数据

                                for (MarketClass.ObjsBean objsBean : objsBeanList) {
                                    if (objsBean == null || objsBean.getChilds() == null) {
                                        continue;
                                    }
                                    for (int i = 0; i < objsBean.getChilds().size(); i++) {

                                        MarketClass.ObjsBean.ChildsBeanX objsBeanX = objsBean.getChilds().get(i);
                                        if (objsBeanX != null) {
                                            ArrayList<MarketClass.ObjsBean.ChildsBeanX.ChildsBean> childs = objsBeanX.getChilds();
                                            if (childs != null) {
                                                for (int j = 0; j < childs.size(); j++) {
                                                    MarketClass.ObjsBean.ChildsBeanX.ChildsBean childsBean = childs.get(j);
                                                    // Voucher leaf classes are taken out of the tree
                                                    // before it reaches the left and right lists. j--
                                                    // makes the next pass look at the element that moved
                                                    // into the freed slot. Example: [A, storeVoucher, B]
                                                    // becomes [A, B], and B is still checked.
                                                    if ("discountCouponRule".equals(childsBean.getClassId()) || "storeVoucher".equals(childsBean.getClassId())) {// 移除优惠券分类
                                                        childs.remove(j);
                                                        j--;
                                                    }
                                                }
                                            }
                                        }


                                    }
                                }

                                // The left list receives the filtered tree, so voucher classes
                                // never appear there.
                                leftAdapter.setNewData(objsBeanList);// 填充二级菜单

                                /**
                                 * 1. 填充小分类
                                 */
                                for (int i = 0; i < objsBeanList.size(); i++) {
                                    MarketClass.ObjsBean gg = objsBeanList.get(i); // 遍历菜品类
                                    ArrayList<MarketClass.ObjsBean.ChildsBeanX> classContainer = gg.getChilds();
                                    if (classContainer != null && classContainer.size() != 0) {
                                        for (final MarketClass.ObjsBean.ChildsBeanX firstWrapper : classContainer) {// 取分类
                                            for (MarketClass.ObjsBean.ChildsBeanX.ChildsBean secondWrapper : firstWrapper.getChilds()) { // 取得菜品的类
                                                MutiCategoryItemEntity cateEntity = new MutiCategoryItemEntity(0, secondWrapper);


                                                rightItems.add(cateEntity);
                                                MutiCategoryItemEntity goodEntity = new MutiCategoryItemEntity(1, secondWrapper);
                                                rightItems.add(goodEntity);
                                                List<MutiCategoryItemEntity> mutiCategoryItemEntities = new ArrayList<>();
                                                goodsByClassId.put(secondWrapper.getClassId(), mutiCategoryItemEntities);
                                            }
                                        }
                                        if (i == 0 && !classContainer.get(0).getChilds().isEmpty()) {
                                            classContainer.get(0).getChilds().get(0).getClassId();
                                        }
                                    }
                                    // The popup is built from the first top-level class, which
                                    // matches the first left row that was checked earlier.
                                    if (i == 0) {
                                        categoryTypeView.initPop(classContainer, 0);// 初始化

                                    }
                                }


                                // The type-3 footer always comes last, after every class pair.
                                final MutiCategoryItemEntity entity = new MutiCategoryItemEntity(3,null);
                                rightItems.add(entity);

                                rightAdapter.notifyDataSetChanged();

                                refGoodsClassify = marketClass.getRefGoodsClassify();
                                /**
                                 * 2. 滚动到指定商品所在的分类
                                 */
                                for (int i = 0; i < rightItems.size(); i++) {
                                    // Finds the placeholder of the class holding the searched
                                    // goods and pins the entry before it, its class entry, to the
                                    // top. Example: a match at i = 3 scrolls entry 2 to the top.
                                    if (rightItems.get(i).getItemType() == 1 &&
                                            ((MarketClass.ObjsBean.ChildsBeanX.ChildsBean) rightItems.get(i).getObject()).getClassId().equals(refGoodsClassify)) {
                                        LinearLayoutManager rightLayoutManager = ((LinearLayoutManager) rightRecycler.getLayoutManager());
                                        rightRecycler.scrollToPosition(i - 1);
                                        rightLayoutManager.scrollToPositionWithOffset(i - 1, 0);// 将指定position对应item滚动到顶部，这里是偏移量
                                        break;
                                    }
                                }


                                // The application-wide extraInfo names a first-level class to
                                // select. selectLeftCategory clears it afterwards, so the
                                // selection happens only once.
                                selectLeftCategory(MyApp.getSingleInstance().extraInfo, objsBeanList);
                            }


                        } else {

                            // A non-"0" code is treated like a failure: content hidden, reload
                            // shown.
                            marketContentLayout.setVisibility(View.GONE);// 隐藏超市内容
                            coverageLayout.setVisibility(View.GONE);
                            categoryReloadView.showReload();

                        }
                    }
                });


    }

    /**
     * 把选中的食材加入菜篮子
     */
    private void submitBasket() {
        // No recipe's ingredients are loaded on this tab, so the bar's button has none to add.
        if (menuFoodMaterial == null) return;
        // Builds a new list on each call from main and auxiliary ingredients whose seleted flag is
        // "1" and whose num is above zero.
        selectedGoods = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < menuFoodMaterial.main.size(); i++) {
            for (int j = 0; j < menuFoodMaterial.main.get(i).goods.size(); j++) {
                if ("1".equals(menuFoodMaterial.main.get(i).goods.get(j).seleted) && menuFoodMaterial.main.get(i).goods.get(j).num > 0) {
                    selectedGoods.add(menuFoodMaterial.main.get(i).goods.get(j));
                    selectedCount += menuFoodMaterial.main.get(i).goods.get(j).num;
                }
            }
        }
        for (int i = 0; i < menuFoodMaterial.auxiliary.size(); i++) {
            for (int j = 0; j < menuFoodMaterial.auxiliary.get(i).goods.size(); j++) {
                if ("1".equals(menuFoodMaterial.auxiliary.get(i).goods.get(j).seleted) && menuFoodMaterial.auxiliary.get(i).goods.get(j).num > 0) {
                    selectedGoods.add(menuFoodMaterial.auxiliary.get(i).goods.get(j));
                    selectedCount += menuFoodMaterial.auxiliary.get(i).goods.get(j).num;
                }
            }
        }
        JSONObject requestJson = new JSONObject();
        JSONArray goodsArray = new JSONArray();
        try {
            // Every collected goods already has num above zero, so each index is filled and the
            // array has no gaps. Example with two goods: {"goods":[{goods_id, goods_count,
            // ingredientId}, {…}]}.
            for (; index < selectedGoods.size(); index++) {
                JSONObject goodsJson = new JSONObject();
                if (selectedGoods.get(index).num > 0) {
                    goodsJson.put("goods_id", selectedGoods.get(index).goods_id);
                    goodsJson.put("goods_count", selectedGoods.get(index).num);
                    goodsJson.put("ingredientId", selectedGoods.get(index).ingredientId);
                    goodsArray.put(index, goodsJson);
                }
            }
            requestJson.put("goods", goodsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUrls.addBasketGoodsUrl;
        Map<String, String> postParams = new HashMap<>();
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The JSON text is posted as "params" inside the "requestmodel" group.
        postParams.put("params", requestJson.toString());
        httpHelp.setPostParams("requestmodel", postParams);
        final Dialog loadingDialog = CommonUtils.getLoading(getContext());
        HttpManager.httpPost(httpHelp, (Activity) getContext(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                Dialog dialog = loadingDialog;
                // The loading dialog is dismissed in both outcomes whenever it is showing.
                if (dialog != null && dialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(code, result);
            }

            @Override
            public void onSuccess(int code, String result) {
                Dialog dialog = loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MenuFoodAddMetarialBean bean = JSON.parseObject(result, MenuFoodAddMetarialBean.class);
                // On success the server's goodsInfo text is shown if present, otherwise the
                // default success text, and both lists are redrawn. On failure the info text is
                // shown only when it is not empty.
                if ("success".equals(bean.op_flag)) {
                    if (StringUtils.isEmpty(bean.goodsInfo)) {
                        CommonUtils.Toast("加入菜篮子成功");
                    } else {
                        CommonUtils.Toast(bean.goodsInfo);
                    }
                    String goodsIds = bean.goodsIds;
                    rightAdapter.notifyDataSetChanged();
                    if (discountAdapter != null) {
                        discountAdapter.notifyDataSetChanged();
                    }
                    TextUtils.isEmpty(goodsIds);
                } else if (!StringUtils.isEmpty(bean.info)) {
                    CommonUtils.Toast(bean.info);
                }
            }
        });
    }

    /**
     * Uses the same goods endpoint as loadMarketGoods, but the reply fills the horizontal discount
     * strip, not rightItems. loadMarketClasses calls it with the first leaf of the first class.
     */
    private void loadDiscountVouchers(final String classAllId, final String classOneId, final String classTwoId,final String extraInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("plotarea_lat", AppPreferences.getLat());// 纬度
        params.put("plotarea_lng", AppPreferences.getLng());// 经度
        params.put("marketId", qualityMarketId);
        params.put("spuId", classAllId);
        if (!StringUtils.isBlank(selectedGoodsId)) params.put("goodsId", selectedGoodsId);
        if (!StringUtils.isBlank(activityId)) params.put("activity_id", activityId);
        OkHttpManager.getInstance(getContext()).post(ApiUrls.marketGoodsUrl, params, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onDone() {
                super.onDone();
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(final String response) {
                MarketGoods marketGoods = JSON.parseObject(response, MarketGoods.class);
                // The strip list is cleared only for a parsed reply with code "0". Otherwise it
                // keeps what loadMarketClasses left, which was an empty list.
                if (marketGoods != null && "0".equals(marketGoods.getCode())) {
                    discountCouponList.clear();
                    List<MutiCategoryItemEntity> goodsEntityList = new ArrayList<>();
                    // For a rule reply, each non-null voucher becomes a type-4 strip entry.
                    if ("discountCouponRule".equals(marketGoods.getSpuId())) {//这里显示的是单张优惠券
                        for (final MarketGoods.MarketVoucherListBean marketVoucherListBean : marketGoods.getMarketVoucherList()) {
                            if (marketVoucherListBean != null) {
                                MutiCategoryItemEntity itemEntity = new MutiCategoryItemEntity(4, marketVoucherListBean);
                                discountCouponList.add(itemEntity);
                            }
                        }
                    } else if ("storeVoucher".equals(marketGoods.getSpuId())) {//这里显示的是单个优惠券组
                        if (marketGoods.getMarketStoreVoucherList().size() > 2) {
                            MutiCategoryItemEntity itemEntity = new MutiCategoryItemEntity(5, marketGoods);
                            goodsEntityList.add(itemEntity);
                        } else {
                            for (final MarketGoods.MarketStoreVoucherListBean marketStoreVoucherListBean : marketGoods.getMarketStoreVoucherList()) {
                                if (marketStoreVoucherListBean != null) {
                                    MutiCategoryItemEntity itemEntity = new MutiCategoryItemEntity(5, marketStoreVoucherListBean);
                                    discountCouponList.add(itemEntity);
                                }
                            }
                        }
                    }
                }
                // Runs after every reply, so the strip's visibility always matches the list's
                // size.
                refreshDiscountView();
            }
        });

    }

    /**
     * 刷新优惠券数据
     */
    private void refreshDiscountView() {
        // The strip is shown only when it has at least one entry.
        if (discountCouponList != null && discountCouponList.size() > 0) {
            rv_category_discount.setVisibility(View.VISIBLE);
        } else {
            rv_category_discount.setVisibility(View.GONE);
        }
        Logger.i("discount", "mCategoryDiscountList大小-->" + discountCouponList.size());
        if (null != discountAdapter) discountAdapter.notifyDataSetChanged();
    }


    private void setupSingleMarketList(List<MarketInfo.ListBean> data) {
        // A new adapter and layout manager are built on each call, so an earlier list is fully
        // replaced.
        MarketDiscountAdapter adapter = new MarketDiscountAdapter(getContext(), data);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        singleMarketRecycler.setLayoutManager(llManager);
        singleMarketRecycler.setAdapter(adapter);
    }

    public void onEvent(BlankModel blankModel) {
        // Any BlankModel event reloads the whole page.
        initData();
    }

    /**
     * 根据超市的配送距离，获取最近的一个
     */
    private void chooseNearestMarket(List<NearMarketBean.NearbyMarketsListBean> nearbyMarketsListBeans) {
        // Picks the market with the smallest parsed delivery distance. Example: "800m", "1.2km"
        // and "500m" parse to 800, 1200 and 500, so the 500 m market is chosen. A distance that
        // cannot be parsed counts as 0 and therefore ranks nearest.
        if (nearbyMarketsListBeans.size() >= 2) {
            NearMarketBean.NearbyMarketsListBean bean;
            bean = Collections.min(nearbyMarketsListBeans, new Comparator<NearMarketBean.NearbyMarketsListBean>() {
                @Override
                public int compare(NearMarketBean.NearbyMarketsListBean o1, NearMarketBean.NearbyMarketsListBean o2) {
                    if (parseDeliveryDistance(o1) >= parseDeliveryDistance(o2)) {
                        return 1;
                    }
                    return -1;
                }
            });
            if (bean != null) {
                qualityMarketId = bean.getMarketId();
            }
            Logger.i("NewCategoryFrag", "qualityMarketId==>Collections==>" + qualityMarketId);
        } else {
            // With a single market, that market is used. A null entry leaves qualityMarketId
            // unchanged.
            NearMarketBean.NearbyMarketsListBean bean = nearbyMarketsListBeans.get(0);
            if (bean != null) {
                qualityMarketId = bean.getMarketId();
            }
        }
    }

    private void bindClickListeners() {
        smallSearchIcon.setOnClickListener(this);
        bigSearchText.setOnClickListener(this);
        scrollHeaderLayout.setOnClickListener(this);
        youpinButton.setOnClickListener(this);
        // The reload button reruns the whole chain from initData.
        categoryReloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // Requires rightAdapter to exist already. A change in goods count refreshes the buy bar
        // through updateBuy.
        rightAdapter.setmCallBack(new NewCategoryAdapter.CountChangeListener() {
            @Override
            public void changeGoodsCount() {
                updateBuy();
            }
        });
    }

    /**
     * Returns the distance in metres. "km" is checked before "m" because "km" also contains "m".
     * Example: "1.2km" gives 1200 and "500m" gives 500. A null bean, a unit at the start, no unit,
     * or a parse error all give 0.
     */
    private double parseDeliveryDistance(NearMarketBean.NearbyMarketsListBean bean) {
        if (bean != null) {
            String deliveryDistance = bean.getDeliveryDistance();
            if (deliveryDistance != null) {
                try {
                    int pos = deliveryDistance.indexOf("km");
                    if (pos > 0) {
                        return Double.parseDouble(deliveryDistance.trim().substring(0, deliveryDistance.length() - 2)) * 1000;
                    }
                    pos = deliveryDistance.indexOf("m");
                    if (pos > 0) {
                        return Double.parseDouble(deliveryDistance.trim().substring(0, deliveryDistance.length() - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return 0;
    }


    /**
     * Looks for the first-level class whose id equals classId. On a match it rebuilds the popup,
     * checks that left row and pins it to the top. The loop does not stop at a match, but it
     * returns early at a null entry.
     */
    private void selectLeftCategory(String classId, List<MarketClass.ObjsBean> objsBeanList) {
        if (!StringUtils.isBlank(classId) && objsBeanList != null && objsBeanList.size() > 0) {
            for (int i = 0; i < objsBeanList.size(); i++) {
                MarketClass.ObjsBean bean = objsBeanList.get(i);
                if (bean == null) return;
                String classId1 = bean.getClassId();
                if (!TextUtils.isEmpty(classId1) && classId1.equals(classId)) {
                    //find left category's child list
                    ArrayList<MarketClass.ObjsBean.ChildsBeanX> childs = bean.getChilds();
                    categoryTypeView.initPop(childs, 0);
                    leftAdapter.setCheckedNotify(i);

                    LinearLayoutManager leftLayoutManager = ((LinearLayoutManager) leftRecycler.getLayoutManager());
                    leftRecycler.scrollToPosition(i);
                    leftLayoutManager.scrollToPositionWithOffset(i, 0);// 将指定position对应item滚动到顶部，这里是偏移量
                    Logger.i("NewCategoryFrag", "哈哈哈"+classId+"position-->"+i);
                }
            }
        }
        // Cleared on every call, whether or not a match was found, so a later reload does not
        // select the same class again.
        MyApp.getSingleInstance().extraInfo = "";
    }
}
