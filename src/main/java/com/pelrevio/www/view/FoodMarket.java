/*
 * Shows one market's cart section: a market header, the delivery fee, an optional low-price gift
 * entry and one FoodShopName row per store, and it drives checkout for that market. initData must
 * run before any click or getter, because it sets buyFood, stores and chooseGoodsBean, which the
 * listeners and counters read. Checkout runs from the pay button through the login and address
 * checks to checkGoods, which posts the JSON from getGoodIds for validation. handleCheckResult
 * then calls submitOrder, which posts the address id and goodsIdsText, and handleOrderResult calls
 * goToSettle, which hands the gathered state to PayOrderActivity. removeShop drops stores and
 * reports an emptied market to the FoodClearListener with tagId.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.app.TCMIntent;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.OrderCleck;
import com.pelrevio.www.bean.OrderFoodList;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PriceInfoBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.food.PayOrderActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.ChooseGoodsAty;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodMarket extends RelativeLayout implements Updater {
    /**
     * 数据
     **/
    private ArrayList<Store> stores;
    /**
     * Market id copied from buyFood in initData; it is sent to login and settlement and set as the
     * area id of the single order list.
     */
    private String areaId;
    /**
     * Cart data for this market, set by initData; every click handler reads it, so it must be set
     * before any of them runs.
     */
    private BuyFood buyFood;
    /**
     * First price entry of the check response, set in handleCheckResult and passed on to
     * PayOrderActivity.
     */
    private PriceInfoBean priceInfo;
    /**
     * JSON request stored by checkGoods from getGoodIds and reused as the mAreaGoodsListsData
     * extra at settlement.
     */
    private String goodIds;
    private String goodsIdsText = "";
    /**
     * Order structure from the last getGoodIds call that found items, passed as globalOrderList.
     */
    private OrderFoodList orderFoodList;


    /**
     * 控件
     **/
    public LinearLayout shopLayout;
    /**
     * Told the tagId once removeShop empties the store list; may be null, and it is checked before
     * use.
     */
    private FoodMarket.FoodClearListener listener;
    public TextView marketNameView;
    private String areaName;
    public String tagId;
    /**
     * initData sets its tag, not its text, to the adjusted total; every FoodShopName row also gets
     * this view.
     */
    public TextView totalPriceView;
    public TextView payButton;
    private MyApp app;
    private static final String TAG = FoodMarket.class.getSimpleName();
    public RelativeLayout deliveryCouponLayout;
    private RelativeLayout giftReplaceLayout;
    public ImageView addressIcon;
    public TextView deliveryFeeView;
    public TextView freeDeliveryView;
    public LinearLayout deliveryFeeLayout;
    /**
     * Notice text from the check response, forwarded to settlement; stays empty until a check
     * succeeds.
     */
    private String alipayText = "";
    /**
     * Stores that have at least one submitted item and a non-blank storeOutBusinessBeginTime, each
     * added once; getGoodIds clears and refills it.
     */
    private ArrayList<Store> shopsWithDiscount = new ArrayList<>();
    public Context context;
    /**
     * Built by updateChooseGoods in initData and handed both to the gift chooser screen and to
     * every FoodShopName row.
     */
    private ChooseGoodsBean chooseGoodsBean = null;

    /**
     * Builds the JSON order request from the checked, valid, non-zero-count goods of open stores,
     * and returns null after showing a toast when nothing qualifies. Side effects: it refills
     * shopsWithDiscount, replaces orderFoodList and rebuilds goodsIdsText.
     */
    private String getGoodIds() {
        // Joins each row's checkbox status into one string; the contains("true") test below passes
        // when at least one row reports true.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < shopLayout.getChildCount(); i++) {
            View view = shopLayout.getChildAt(i);
            // Only FoodShopName children are read; other child views are skipped.
            if (view instanceof FoodShopName) {
                FoodShopName foodShopName = (FoodShopName) view;
                builder.append(foodShopName.getCheckBoxStatus());
            }
        }


        //开始组拼要提交的数据
        shopsWithDiscount.clear();
        goodsIdsText = "";
        if (builder.toString().contains("true")) {
            OrderFoodList mListXieYeDianPu = new OrderFoodList();
            OrderList mOrderGoodsList = new OrderList();
            List<OrderInfo> mListInxieyidianpu = mOrderGoodsList.getGoodsList();
            // Set to 1 when any submitted item has goodsType 1; it decides whether the low-price
            // activity id is attached to the order.
            int haveTeHuiGoods = 0;
            // Goods are read from stores, not from the rows, so the row checkboxes only decide
            // whether collecting starts; each item is then filtered by its own isBuy flag.
            for (int i = 0; i < stores.size(); i++) {
                Store store = stores.get(i);
                if ("0".equals(store.storeDisabled)) {//店关闭了，则下面的都不用遍历了
                    boolean isOk = true;//每个店铺只记录一次
                    List<Food> goods = store.getGoods();
                    for (int j = 0; j < goods.size(); j++) {
                        Food food = goods.get(j);
                        if (!food.getGoods_count().equals("0")) {//商品数量不为都继续进行
                            if ("false".equals(food.getInvaidStatus())) {//说明是有效商品,待提交的订单数量
                                if (food.isBuy()) {//已勾选购买
                                    OrderInfo orderInfo_2 = new OrderInfo();
                                    orderInfo_2.setId(food.getGoods_id());
                                    orderInfo_2.setGoods_id(food.getGoods_id());
                                    orderInfo_2.setCount(food.getGoods_count());
                                    orderInfo_2.setCategoryId(food.getCategoryId());
                                    mListInxieyidianpu.add(orderInfo_2);
                                    // goodsIdsText is cleared at the start of each call, so it
                                    // holds only this attempt's ids, e.g. "12,13,". submitOrder
                                    // sends this text.
                                    goodsIdsText += food.getGoods_id()+",";
                                    if (1 == food.goodsType) {
                                        //如果有低价换购，则需要传活动id；
                                        haveTeHuiGoods = 1;
                                    }
                                    // isOk keeps each store to one entry in shopsWithDiscount; a
                                    // store with three checked items is still added once.
                                    if (isOk && !StringUtils.isBlank(store.storeOutBusinessBeginTime)) {
                                        shopsWithDiscount.add(store);
                                        isOk = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Items are added only inside the loop, so an empty list means rows were checked but
            // no item was valid, bought and non-zero; in that case orderFoodList keeps its earlier
            // value.
            if (mOrderGoodsList.getGoodsList() != null && mOrderGoodsList.getGoodsList().size() > 0) {
                mOrderGoodsList.setAreaId(areaId);
                mListXieYeDianPu.getAreaGoodsLists().add(mOrderGoodsList);
                //如果有低价换购，则需要传活动id；
                mListXieYeDianPu.setMarketId(buyFood.getArea_id());
                if (haveTeHuiGoods ==1){
                    mListXieYeDianPu.setLowPriceActivityId(buyFood.getLowPriceActivityId());
                }
                orderFoodList = mListXieYeDianPu;
                String json = JSON.toJSONString(mListXieYeDianPu);
                Logger.info(TAG, "params:" + json);
                return json;

            } else {//说明没有要提交的订单
                CommonUtils.Toast("购买商品的数量不能为0");
                return null;
            }

        } else {//说明没有选择要商品
            CommonUtils.Toast("请选择要结算的商品");
            return null;
        }
    }


    //------------------------------接口回调-------------------------------------
    /** 同 {@link FoodClearListener} */
    public interface FoodMarketListener extends FoodClearListener {
    }

    public interface FoodClearListener {
        void foodClear(String tagId);
    }

    public String getAreaId() {
        return areaId;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * Joins every goods id in all stores, each followed by a colon, so ids 5 and 7 give "5:7:";
     * with no goods the result is empty.
     */
    public String getTotalFoodId() {
        StringBuilder foodId = new StringBuilder();
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            List<Food> goods = store.getGoods();
            for (int j = 0; j < goods.size(); j++) {
                Food food = goods.get(j);
                foodId.append(food.getGoods_id()).append(":");
            }
        }
        return foodId.toString();
    }

    /**
     * Same format as getTotalFoodId, but only items with isBuy set are included.
     */
    public String getFoodId() {
        StringBuilder foodId = new StringBuilder();
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            List<Food> goods = store.getGoods();
            for (int j = 0; j < goods.size(); j++) {
                Food food = goods.get(j);
                if (food.isBuy()) {
                    foodId.append(food.getGoods_id()).append(":");
                }
            }
        }
        return foodId.toString();
    }

    /**
     * Sums the parsed counts of all goods, bought or not; a count that is not an integer throws
     * NumberFormatException.
     */
    public int getBuyTotalNumber() {
        int buyNumber = 0;
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            List<Food> goods = store.getGoods();
            for (int j = 0; j < goods.size(); j++) {
                Food food = goods.get(j);
                buyNumber += Integer.parseInt(food.getGoods_count());
            }
        }
        return buyNumber;
    }

    /**
     * Sums counts of isBuy items only, so counts 2 and 3 with only the first bought give 2.
     */
    public int getBuyNumber() {
        int buyNumber = 0;
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            List<Food> goods = store.getGoods();
            for (int j = 0; j < goods.size(); j++) {
                Food food = goods.get(j);
                if (food.isBuy()) {
                    buyNumber += Integer.parseInt(food.getGoods_count());
                }
            }
        }
        return buyNumber;
    }

    /**
     * Resets the section from a new BuyFood: it clears the old rows, copies the ids and names,
     * shows the fees, works out the total and builds one FoodShopName per store.
     */
    public void initData(BuyFood buyFood, String tagId) {

        // Runs first because the gift click handler and every FoodShopName built below take
        // chooseGoodsBean.
        updateChooseGoods(buyFood);//先获取数据，

        Logger.info("foodMarketData");
        // Clearing old rows keeps a repeated call from stacking duplicate store rows.
        shopLayout.removeAllViews();
        this.buyFood = buyFood;
        this.areaId = buyFood.getArea_id();
        this.tagId = tagId;
        areaName = buyFood.getArea_name();
        marketNameView.setText(areaName);
        setContentDescription(areaName);
        freeDeliveryView = (TextView) findViewById(R.id.tv_foodmarket_mianpeisong);
        freeDeliveryView.setText(buyFood.marketTransactionInfo);

        deliveryFeeView.setText("¥" + StringUtils.showMoneyWithDesign(buyFood.ship_price));
        String totalPrice = buyFood.getTotal_price();
        // Parsed as a double, so a total_price that is not a number throws NumberFormatException.
        double originalPrice = Double.valueOf(totalPrice);

        ArrayList<Double> discountDifferencePrices = new ArrayList<>();

        stores = buyFood.getStores();
        for (int i = 0; i < stores.size(); i++) {
            Store store = stores.get(i);
            List<Food> goods = store.getGoods();
            for (int j = 0; j < goods.size(); j++) {
                Food food = goods.get(j);
                // Invalid goods are taken off the server total at count × current price; a total
                // of 30.00 with one invalid item of 2 × 4.50 leaves 21.0.
                if (food.getInvaidStatus().equals("true")) {
                    discountDifferencePrices.add(Integer.valueOf(food.getGoods_count()) * Double.valueOf(food.getGoods_current_price()));
                }
            }
        }

        if (discountDifferencePrices.size() > 0) {
            for (int i = 0; i < discountDifferencePrices.size(); i++) {
                originalPrice = originalPrice - discountDifferencePrices.get(i);
            }
            // Joining with "" gives the double's default Java text, which is then passed to
            // getNumWithTwo.
            totalPrice = "" + originalPrice;
            Logger.info(TAG, "totalprice-->" + totalPrice);
        }
        // The adjusted total goes into the view's tag; this method does not set it as text.
        totalPriceView.setTag(CommonUtils.getNumWithTwo(totalPrice));


        //indicate if to add the gift lump
        if ("1".equals(buyFood.getShowLowPriceActivity()) && buyFood.getStores().size() != 0) {
            giftReplaceLayout.setVisibility(VISIBLE);
            TextView changeTextView = (TextView) giftReplaceLayout.findViewById(R.id.tv_showLowPriceActivityButtonName);
            TextView labelTextView = (TextView) giftReplaceLayout.findViewById(R.id.tv_label);
            labelTextView.setText(buyFood.getShowLowPriceActivityTitle());
            //判断用户是否领取了赠品，领了就显示去更换，没领就显示去领取
            if (buyFood.getLowPriceActivityGoods().size() == 0) {
                changeTextView.setText("去领取");
            } else {
                changeTextView.setText("去更换");
            }
            // The click opens ChooseGoodsAty with the chooseGoodsBean built at the start of
            // initData.
            giftReplaceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = TCMIntent.getTCMIntent(context, ChooseGoodsAty.class);
                    intent.putExtra("chooseGoodsBean", chooseGoodsBean);
                    context.startActivity(intent);
                }
            });
        } else {
            giftReplaceLayout.setVisibility(GONE);
        }
        //to add shop name
        for (int i = 0; i < stores.size(); i++) {
            FoodShopName shopName = new FoodShopName(context);
            // Each row gets its store index i and shares this section's total view, pay button and
            // gift bean.
            shopName.initData(i, this, buyFood, totalPriceView, payButton, chooseGoodsBean);
            // Row deletions go to removeShop so the market can hide itself once it is empty.
            shopName.setDeleteListener(new FoodShopName.DeleteShopListener() {
                @Override
                public void deleteShop(Store store) {
                    removeShop(store);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Puts a 5 dp gap above each store row.
            params.setMargins(0, CommonUtils.dip2px(5.0F), 0, 0);
            shopLayout.addView(shopName, params);
        }
    }

    /**
     * Sums goodsType 0 items with isBuy set using BigDecimal, so decimal prices add exactly: 2 ×
     * 3.50 plus 1 × 1.20 gives 8.20. The sum, the activity id and the market id go into a new
     * chooseGoodsBean; a count or price that is not a number throws NumberFormatException.
     */
    private void updateChooseGoods(BuyFood buyFood) {
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (Store store : buyFood.getStores()) {
            for (Food food : store.getGoods()) {
                if (food.getGoodsType() == 0 && food.isBuy) {
                    BigDecimal goodsCount = new BigDecimal(food.getGoods_count());
                    totalPrice = totalPrice.add(goodsCount.multiply(new BigDecimal(food.getGoods_current_price())));
                }
            }
        }
        String showTotalPrice = totalPrice.toString();
        Logger.info("totalPrice", showTotalPrice);
        //设置换购商品
        chooseGoodsBean = new ChooseGoodsBean();
        chooseGoodsBean.setActivityId(buyFood.getLowPriceActivityId());
        chooseGoodsBean.setGoodsTotalPrice(showTotalPrice);
        chooseGoodsBean.setMarketId(buyFood.getArea_id());
    }

    /**
     * Removes the store from buyFood's list; when the list becomes empty the whole section is
     * hidden and the listener, if set, gets tagId.
     */
    private void removeShop(Store store) {
        buyFood.getStores().remove(store);
        if (buyFood.getStores().size() == 0) {
            setVisibility(GONE);
            if (listener != null) {
                listener.foodClear(tagId);
            }
        }
    }

    public void setListener(FoodClearListener listener) {
        this.listener = listener;
    }

    public FoodMarket(Context context) {
        super(context);
        initLayout(context);
    }

    public FoodMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FoodMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * The four-argument super constructor needs API 21, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FoodMarket(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);

    }

    /**
     * Every constructor ends here: it inflates list_food_view into this layout, keeps the views
     * initData fills and sets the click handlers, which read buyFood and areaId later.
     */
    private void initLayout(Context context) {
        this.context = context;
        // The cast holds only if the application class is MyApp.
        this.app = (MyApp) context.getApplicationContext();
        LayoutInflater.from(context).inflate(R.layout.list_food_view, this, true);
        LinearLayout foodMarketCaisicang = (LinearLayout) findViewById(R.id.ll_foodmaket_caisicang);
        marketNameView = (TextView) findViewById(R.id.tv_market_name);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        shopLayout = (LinearLayout) findViewById(R.id.line_shop);
        LinearLayout lp = (LinearLayout) findViewById(R.id.line_pay);
        addressIcon = (ImageView) findViewById(R.id.dizhibufu);
        //添加 配送券
        deliveryCouponLayout = (RelativeLayout) findViewById(R.id.rl_foodmarket_peisongcoudan);
        giftReplaceLayout = (RelativeLayout) findViewById(R.id.rl_fillGiftReplace);
        deliveryFeeLayout = (LinearLayout) findViewById(R.id.ll_foodmarket_hanpeisongfei);
        deliveryFeeView = (TextView) findViewById(R.id.tv_foodmarket_peisongfei);
        // The coupon row and the market header run the same check; nearMarket "0" makes a tap show
        // only a toast, otherwise the market page opens with fromCart.
        deliveryCouponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which isFastClick returns true is ignored.
                if (!CommonUtils.isFastClick()) {
                    if ("0".equals(buyFood.nearMarket)) {
                        CommonUtils.Toast("当前选定地址与菜场不符，请更换地址试试");
                    } else {
                        context.startActivity(new Intent(context, QualityMarketCaishiActivity.class).putExtra("marketId", buyFood.getArea_id()).putExtra("from", "fromCart"));
                    }

                }
            }
        });
        //点击到 菜市详情
        foodMarketCaisicang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    if ("0".equals(buyFood.nearMarket)) {
                        CommonUtils.Toast("当前选定地址与菜场不符，请更换地址试试");
                    } else {
                        //点击到 菜市详情
                        context.startActivity(new Intent(context, QualityMarketCaishiActivity.class).putExtra("marketId", buyFood.getArea_id()).putExtra("from", "fromCart"));
                    }
                }
            }
        });
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // Checks run in order: login first, then isDetail together with a default
                    // address id, and only then goods validation; a failed check opens the login
                    // or address screen instead.
                    if (!AppPreferences.getAppIsLogin()) {
                        // 未登录拦截
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("marketID", areaId);
                        intent.putExtra("prePage", "pay");
                        intent.putExtra("source", "caishi");
                        context.startActivity(intent);
                    } else if (!MyApp.getSingleInstance().isDetail || StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
                        //还未添加地址或 没有地址
                        context.startActivity(new Intent(context, AddressActivity.class)
                                .putExtra("isDefault", true)
                                .putExtra("from", 2)
                                .putExtra("setDefault", true));
                    } else {
                        checkGoods();
                    }
                }
            }
        });


    }

    /**
     * getGoodIds shows its own toast whenever it returns null, so a blank result simply ends the
     * attempt here.
     */
    private void checkGoods() {
        if (StringUtils.isBlank(goodIds = getGoodIds())) {
            return;
        }

        final String url = ApiUrls.CHECK_GOODS_URL;
        final HttpHelpImp ipa = new HttpHelpImp(app, url);
        // Shown before the post and dismissed in both callbacks.
        final Dialog loadingDialog = CommonUtils.getLoading(context, "正在检验商品");
        Logger.info("mAreaGoodsListsData", goodIds);
        FormBody body = new FormBody.Builder().add("requestmodel", goodIds).build();
        // The context is cast to Activity, so this view must sit inside an Activity.
        HttpManager.httpPost(ipa, (Activity) context, body, new OkHttpListener() {
            @Override
            public void onFail(int type, String msg) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(type, msg);
            }

            @Override
            public void onSuccess(int method, String result) {
                Logger.info(TAG, "food check response-->" + result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handleCheckResult(result);
            }
        });
    }

    /**
     * Hands PayOrderActivity everything gathered along the chain: the cart, the area id, the
     * notice text and price info from the check, the discount stores, the check JSON and the order
     * structure.
     */
    private void goToSettle() {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("listStore", buyFood);
        intent.putExtra("areaId", areaId);
        intent.putExtra("alipayText", alipayText);
        intent.putExtra("priceInfoBean", priceInfo);
        intent.putExtra("mListXieYeDianPu", shopsWithDiscount);
        intent.putExtra("mAreaGoodsListsData", goodIds);
        intent.putExtra("globalOrderList", orderFoodList);

        AnalyticsUtils.onEvent("普通商品付款", "去结算");
        context.startActivity(intent);
    }

    /**
     * On op_flag "success" it keeps the first price entry and its notice text, uses the cart's
     * activity id when the response has none, then submits; otherwise it shows the server info or
     * a default toast. Any exception, such as an empty price list, is caught and printed.
     */
    private void handleCheckResult(String result) {
        try {
            OrderCleck orderCleck = JSON.parseObject(result, OrderCleck.class);
            if (orderCleck.getOp_flag().equals("success")) {
                priceInfo = orderCleck.getPriceInfo().get(0);
                alipayText = priceInfo.getOrderNotifyInfo();
                if (StringUtils.isEmpty(priceInfo.getLowPriceActivityId())) {
                    priceInfo.setLowPriceActivityId(buyFood.getLowPriceActivityId());
                }
                Logger.info(TAG, "alipayText" + alipayText);
                submitOrder();
            } else {
                String toastMsg = "商品检验失败";
                if (!StringUtils.isBlank(orderCleck.getInfo())) {
                    toastMsg = orderCleck.getInfo();
                }
                CommonUtils.Toast(toastMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the default address id with goodsIdsText, the comma list from the last getGoodIds
     * call, not the JSON sent to the check.
     */
    private void submitOrder() {
        final String url = ApiUrls.SUBMIT_ORDER_URL;
        final HttpHelpImp ipa = new HttpHelpImp(app, url);
        final Dialog loadingDialog = CommonUtils.getLoading(context);
        FormBody body = new FormBody.Builder().add("addrId", AppPreferences.getDefaultAddress().addr_id).add("goodsIds", goodsIdsText).build();
        HttpManager.httpPost(ipa, (Activity) context, body, new OkHttpListener() {
            @Override
            public void onFail(int type, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(type, msg);
            }

            @Override
            public void onSuccess(int method, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handleOrderResult(result);
            }
        });
    }

    /**
     * Success opens settlement; any other op_flag shows the info, or a default text when it is
     * empty, and leaves the pay button disabled in the inactive style. Text that is not valid JSON
     * gives a network failure toast.
     */
    private void handleOrderResult(String result) {
        try {
            JSONObject json = null;
            json = new JSONObject(result);
            String op_flag = json.optString("op_flag");
            if (op_flag.equals("success")) {
                goToSettle();
            } else {
                String info = json.optString("info");
                info = TextUtils.isEmpty(info) ? "提交失败!请稍后再试!" : info;
                CommonUtils.Toast(info);
                payButton.setText("去结算");
                payButton.setEnabled(false);
                payButton.setBackgroundResource(R.drawable.tv_pay_false_bg);
                payButton.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                Logger.info(TAG, "2222222222" + info);
                Logger.info(TAG, "linerListener" + listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("网络请求失败");
        }
    }


    /**
     * 监听类(Updater)
     */
    @Override
    public void update(Object obj) {

    }

}
