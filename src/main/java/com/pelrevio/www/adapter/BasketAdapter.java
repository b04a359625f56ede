/*
 * Renders a shopping basket grouped by market: each row is one market with its stores and their
 * goods, and the row also drives checkout for that market. convert rebinds a market in four steps:
 * it reconciles gift and exchange activity goods into the last store, inflates store and goods
 * views, updates selection flags on the beans, and sets the settle button and delivery hint for
 * one of five delivery types from price, weight and threshold sums. Normal mode selects with isBuy
 * and isCheck, while edit mode uses the separate isChoose and isEditChoose flags. Checkout runs
 * settleAccounts, checkGoods, handleCheckResponse, verifyAddress, handleToPayResponse and
 * openPayOrder in that order. buildOrderJson fills goodsIds, outBusinessStores, globalOrderList
 * and areaGoodsListsData, and later steps read those fields. deleteGoods changes the local count
 * and database at once but prunes the beans only after the server confirms.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.app.TCMIntent;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BasketLiteBean;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.bean.LowPriceActivitySteps;
import com.pelrevio.www.bean.OptimalAddress;
import com.pelrevio.www.bean.OrderCleck;
import com.pelrevio.www.bean.OrderFoodList;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PriceInfoBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.food.PayOrderActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.ChooseGoodsAty;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.view.BuyButton;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.MarketUtils;
import com.pelrevio.www.utils.StringUtils;
import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.GoodsManager;
import app.event.CountBean;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides adapting BuyFood rows, the adapter is itself the click listener for closed-store banners
 * and invalid-goods overlays. Its onClick is empty, so those views take taps without passing them
 * to the rows underneath.
 */
public class BasketAdapter extends BaseQuickAdapter<BuyFood, BaseViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate views, read resources, build dialogs and start activities. deleteGoods,
     * checkGoods and verifyAddress cast it to Activity, so deletion and checkout need an Activity
     * context. convert also reads the edit flag from it when it is a MainActivity or a
     * BasketNewActivity.
     */
    private Context context;
    /**
     * Optional, and every call site checks it for null. It is told when the last market disappears
     * and when edit-mode selection changes.
     */
    private RefreshListener refreshListener;
    /**
     * Ids that buildOrderJson put into the order, each followed by a comma, for example "12,15,".
     * verifyAddress sends this string, so it only matches the market being settled after
     * buildOrderJson has run for that market.
     */
    private String goodsIds = "";

    /**
     * displayMode 0 uses the full goods layout, where tapping a normal good opens its market. Mode
     * 1 is the lite basket: small shop names, a divider, no pay bar and an EventBus summary. Any
     * other value gets the compact goods layout without the mode-1 extras.
     */
    public BasketAdapter(List<BuyFood> foods, Context context, int displayMode) {
        super(R.layout.item_basket, foods);
        this.displayMode = displayMode;
        // The same list that was handed to the base adapter. deleteGoods removes an emptied market
        // from it and then calls notifyDataSetChanged.
        this.foods = foods;
        this.context = context;
    }

    private List<BuyFood> foods;
    /**
     * Cleared and refilled by buildOrderJson. It holds stores that had selected normal goods and a
     * non-blank storeOutBusinessBeginTime, and it is handed to the pay page.
     */
    private ArrayList<Store> outBusinessStores = new ArrayList<>();
    /**
     * Java runs field initializers before the constructor body, so this -1 is always overwritten
     * by the constructor argument.
     */
    private int displayMode = -1;
    /**
     * The order object built by the last buildOrderJson run, kept so openPayOrder can pass it on.
     */
    private OrderFoodList globalOrderList;
    /**
     * The JSON that checkGoods sent to the server, kept so the pay page receives exactly the order
     * that was validated.
     */
    private String areaGoodsListsData;

    /**
     * Sums price times count over bought, valid goods in open stores, activity goods included. For
     * example, goods at "3.50" × "2" and "10" × "1" give 7.00 + 10 = 17.00, and the scale of 2
     * carries into the displayed total. Any unparsable number makes the whole result 0, not a
     * partial sum.
     */
    public BigDecimal getAllPrice(BuyFood buyFood) {//获得菜市场的价格
        BigDecimal bigPrice = new BigDecimal(0);
        try {
            for (Store store : buyFood.getStores()) {
                // Only the exact value "1" excludes a store here. Any other value, including null,
                // is treated as open.
                if ("1".equals(store.storeDisabled)) {//判断店铺是否歇业
                    continue;
                }
                for (Food food : store.getGoods()) {
                    if (food.isBuy() && "false".equals(food.getInvaidStatus())) {//判断商品是否失效
                        bigPrice = bigPrice.add(new BigDecimal(food.getGoods_current_price()).multiply(new BigDecimal(food.getGoods_count())));
                    }
                }
            }
            return bigPrice;
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }

    /**
     * 获得当前市场总重量
     */
    public BigDecimal getAllWeight(BuyFood buyFood) {
        // Adds per_weight × count for each bought, valid good in open stores. A good with a gift
        // adds the gift's per_weight once, whatever the gift quantity.
        BigDecimal allweight = new BigDecimal(0);
        try {
            for (Store store : buyFood.getStores()) {
                if ("1".equals(store.storeDisabled)) {//判断店铺是否歇业
                    continue;
                }
                for (Food food : store.getGoods()) {
                    if (!food.isBuy() || !"false".equals(food.getInvaidStatus()))
                        continue;
                    allweight = allweight.add(new BigDecimal(food.getPer_weight()).multiply(new BigDecimal(food.getGoods_count())));
                    if (food.getGifts() != null) {
                        // The gift weight is added once and is not multiplied by the good's count
                        // or the gift count.
                        allweight = allweight.add(new BigDecimal(food.getGifts().getPer_weight()));
                    }
                }
            }
            // Rounding mode 0 is BigDecimal.ROUND_UP, so any fraction goes up to the next whole
            // unit. For example, 7.3 becomes 8 and 7.0 stays 7.
            allweight = allweight.setScale(0, 0);
        } catch (Exception e) {
            // A parse failure yields 0. getDeliveryPrice then treats that as within the base
            // weight and charges only the base price.
            return new BigDecimal(0);
        }
        return allweight;
    }

    /**
     * 获得当前市场的配送费用
     *
     * @return 配送费用
     */
    public BigDecimal getDeliveryPrice(BuyFood buyFood, BigDecimal allweight) {
        // The market's delivery fields are parsed with no catch, so a non-numeric value throws
        // NumberFormatException into convert.
        BigDecimal baseweight = new BigDecimal(buyFood.delivery_base_weight);
        BigDecimal baseprice = new BigDecimal(buyFood.delivery_base_price);
        BigDecimal outprice = new BigDecimal(buyFood.delivery_out_price);
        // A weight equal to the base weight still gets only the base price.
        if (allweight.compareTo(baseweight) <= 0) {//allweight 不超过 baseweight
            return baseprice;
        } else {
            // Example: base weight 5, base price 6, extra price 1 and weight 8 give (8 − 5) × 1 +
            // 6 = 9.
            return allweight.subtract(baseweight).multiply(outprice).add(baseprice);
        }
    }

    /**
     * Returns 0 as soon as any store's selected total reaches that store's own
     * store_customer_transaction threshold. Otherwise it returns the least negative shortfall.
     * Example: store A at 30 against 50 gives −20 and store B at 10 against 40 gives −30, so the
     * result is −20. With no stores, or with every shortfall below −999, the −999 start value is
     * returned.
     */
    public BigDecimal getZuiXiaoChajia(BuyFood buyFood) {
        BigDecimal zuixiaoBigDecimal = new BigDecimal(-999);
        for (Store store : buyFood.getStores()) {
            // getStorePrice returns 0 for a closed store, so a closed store contributes minus its
            // full threshold.
            BigDecimal itemDecimal = getStorePrice(store);
            itemDecimal = itemDecimal.subtract(new BigDecimal(store.store_customer_transaction));
            // One store meeting its threshold is enough, so the loop stops and the remaining
            // stores are not checked.
            if (itemDecimal.compareTo(BigDecimal.ZERO) >= 0) {
                zuixiaoBigDecimal = BigDecimal.ZERO;
                break;
            } else {
                // max of negative numbers keeps the smallest shortfall seen so far.
                zuixiaoBigDecimal = zuixiaoBigDecimal.max(itemDecimal);
            }
        }
        return zuixiaoBigDecimal;
    }

    /**
     * Same search as getZuiXiaoChajia, but every store is compared with the market-wide
     * send_out_up_price. For example, with a minimum of 20 and stores at 12 and 15, the result is
     * max(−8, −5) = −5. Any store reaching 20 returns 0.
     */
    public BigDecimal getZuiXiaoQiSong(BuyFood buyFood) {
        BigDecimal zuixiaoBigDecimal = new BigDecimal(-999);
        for (Store store : buyFood.getStores()) {
            BigDecimal itemDecimal = getStorePrice(store);
            itemDecimal = itemDecimal.subtract(new BigDecimal(buyFood.send_out_up_price));
            if (itemDecimal.compareTo(BigDecimal.ZERO) >= 0) {
                zuixiaoBigDecimal = BigDecimal.ZERO;
                break;
            } else {
                zuixiaoBigDecimal = zuixiaoBigDecimal.max(itemDecimal);
            }
        }
        return zuixiaoBigDecimal;
    }

    /**
     * 优惠商品转Food
     */
    public Food otherToFood(LowPriceActivityGoods other) {
        // Builds a new Food for an activity good. goodsType 1 marks it as an activity item, it is
        // preset as bought so it counts in totals, and its original price comes from goods_price.
        // Because each call makes a new object, callers match these foods by goods_id and not by
        // identity.
        Food food = new Food();
        food.setGoods_id(other.getGoods_id());
        food.setGoodsType(1);
        food.setCategoryId(other.getCategoryId());
        food.setGoods_inventory(other.getGoods_inventory());
        food.setGoods_cart_id(other.getGoods_cart_id());
        food.setInvaidStatus(other.getInvaidStatus());
        food.setGoods_name(other.getGoods_name());
        food.setStandard_description(other.getStandard_description());
        food.setGoods_current_price(other.getGoods_current_price());
        food.setGoods_count(other.getGoods_count());
        food.setIsBuy(true);
        food.setImg(other.getImg());
        food.setGoods_original_price(other.getGoods_price());
        food.setActivityContent(other.getActivityContent());
        food.setPer_weight(other.getPer_weight());
        return food;
    }


    /**
     * 处理进入菜市场时选中的商品数据
     * 如果换购商品的起步价高于选中普通商品的价格，则删除该换购商品
     * 否则加入最后一个店铺的商品列表
     * 满赠2、换购3 超出阶梯允许数量的商品，按起步价从低到高依次删除
     */
    public synchronized void processChooseDataToShop(BuyFood buyFood) {
        // Runs on every bind, from convert. It adds qualifying activity goods to the last store's
        // goods list, deletes goods whose threshold exceeds the normal-goods total, and trims each
        // activity type down to the count its reached step allows. Any exception, for example from
        // a market with no stores, is printed and swallowed, so changes already made stay in
        // place.
        try {
            // listFood is the live goods list of the last store and is changed in place. An empty
            // store list makes this index −1 and throws.
            List<Food> listFood = buyFood.getStores().get(buyFood.getStores().size() - 1).getGoods();
            // Only normal goods (goodsType 0) count, so activity goods never help meet their own
            // thresholds.
            double numPrice = Double.parseDouble(getNormalGoodsPrice(buyFood).toString());
            List<LowPriceActivityGoods> listGoods = new ArrayList<>();
            List<LowPriceActivityGoods> goodsToRemove = new ArrayList<>();
            for (LowPriceActivityGoods goods : buyFood.getLowPriceActivityGoods()) {
                double activityPrice = Double.parseDouble(goods.getMinOrderPrice());
                Food food = otherToFood(goods);
                // A good whose threshold is above the normal total is dropped from the bean list
                // later and deleted right away through deleteGoods. That sends a server delete and
                // lowers the stored buy count, even though this code runs while binding.
                if (activityPrice > numPrice) {
                    goodsToRemove.add(goods);
                    deleteGoods(food, buyFood, buyFood.getStores().get(buyFood.getStores().size() - 1));
                    continue;
                }
                boolean adddata = true;
                // Duplicates are detected by goods_id and the full list is scanned. An existing
                // entry is kept, and the new Food is not added.
                for (Food mFood : listFood) {
                    if (mFood.getGoods_id().equals(food.getGoods_id())) {
                        adddata = false;
                    }
                }
                if (adddata) {
                    listFood.add(food);
                }
                // listGoods gets every good that passed the price check, including goods already
                // in the store list, because all of them take part in the capping below.
                listGoods.add(goods);
            }
            //满赠换购分为两组中的单独商品
            LowPriceActivitySteps two = null;
            LowPriceActivitySteps three = null;
            // For each type, the step kept is the last one in list order whose threshold is
            // reached. For example, with a normal total of 60 and type-2 steps at 30 then 50, the
            // 50 step is kept. If the order were 50 then 30, the 30 step would be kept.
            for (LowPriceActivitySteps step : buyFood.getLowPriceActivitySteps()) {
                double stepPrice = Double.parseDouble(step.getMinOrderPrice());
                if ("2".equals(step.getActivityContent())) {
                    if (stepPrice <= numPrice) {
                        two = step;
                    }
                } else if ("3".equals(step.getActivityContent())) {
                    if (stepPrice <= numPrice) {
                        three = step;
                    }
                }
            }
            // When no step of a type is reached, its allowance stays 0, so every good of that type
            // counts as excess.
            int twoAllow = 0;
            int threeAllow = 0;
            if (two != null) {
                twoAllow = Integer.parseInt(two.getExchangeCount());
            }
            if (three != null) {
                threeAllow = Integer.parseInt(three.getExchangeCount());
            }
            List<LowPriceActivityGoods> two1 = new ArrayList<>();
            List<LowPriceActivityGoods> three1 = new ArrayList<>();
            List<LowPriceActivityGoods> allDelete = new ArrayList<>();
            // Anything whose activityContent is not "2" goes into the type-3 group.
            for (LowPriceActivityGoods goods : listGoods) {
                if ("2".equals(goods.getActivityContent())) {
                    two1.add(goods);
                } else {
                    three1.add(goods);
                }
            }
            // Both groups are sorted by ascending minOrderPrice, so excess goods are removed
            // starting with the lowest threshold.
            Collections.sort(two1, new Comparator<LowPriceActivityGoods>() {
                @Override
                public int compare(LowPriceActivityGoods o1, LowPriceActivityGoods o2) {
                    return Double.valueOf(o1.getMinOrderPrice()).compareTo(Double.valueOf(o2.getMinOrderPrice()));
                }
            });
            Collections.sort(three1, new Comparator<LowPriceActivityGoods>() {
                @Override
                public int compare(LowPriceActivityGoods o1, LowPriceActivityGoods o2) {
                    return Double.valueOf(o1.getMinOrderPrice()).compareTo(Double.valueOf(o2.getMinOrderPrice()));
                }
            });
            if (buyFood.getLowPriceActivitySteps() != null && buyFood.getLowPriceActivitySteps().size() > 0) {
                // Example: an allowance of 2 with type-2 goods at thresholds 20, 30 and 50 makes 3
                // − 2 = 1 excess, and the 20 good is marked for deletion.
                if (twoAllow < two1.size()) {
                    int num = two1.size() - twoAllow;
                    for (int i = 0; i < num; i++) {
                        allDelete.add(two1.get(i));
                    }
                }
                if (threeAllow < three1.size()) {
                    int num = three1.size() - threeAllow;
                    for (int i = 0; i < num; i++) {
                        allDelete.add(three1.get(i));
                    }
                }
            }
            // Deleted goods are matched back by goods_id, and each match goes to deleteGoods with
            // the last store.
            for (LowPriceActivityGoods lowPriceActivityGoods : listGoods) {
                for (LowPriceActivityGoods lowPriceActivityGoods1 : allDelete) {
                    if (lowPriceActivityGoods.getGoods_id().equals(lowPriceActivityGoods1.getGoods_id())) {
                        goodsToRemove.add(lowPriceActivityGoods1);
                        Food removeFood = otherToFood(lowPriceActivityGoods1);
                        deleteGoods(removeFood, buyFood, buyFood.getStores().get(buyFood.getStores().size() - 1));
                    }
                }
            }
            // Removal waits until after the loops because removing from a list while a for-each
            // walks it throws ConcurrentModificationException.
            buyFood.getLowPriceActivityGoods().removeAll(goodsToRemove);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds one market row from scratch. It reconciles activity goods, inflates a view per
     * store and per good, sets and changes selection flags, and then sets the settle button and
     * delivery hint from the totals. The order of these steps matters because the goods loop
     * clears isBuy on some goods before the price is computed.
     */
    @Override
    public void convert(final BaseViewHolder helper, final BuyFood item) {//BaseViewHolder相当于之前的ViewHolder
        Log.e("==========", "\u5f00\u59cb\u8fd0\u884c\u4e86");
        // Runs first so that activity goods added or deleted here are already reflected in the
        // store lists used below.
        processChooseDataToShop(item);
        // The edit flag is read from the host screen on every bind. Any other host leaves it
        // false.
        boolean isEditMode = false;
        if (context instanceof MainActivity) {
            isEditMode = ((MainActivity) context).newBasketFragment.editMode;
        } else if (context instanceof BasketNewActivity) {
            isEditMode = ((BasketNewActivity) context).isEdit;
        }
        final boolean editMode = isEditMode;

        TextView tvMarketName = helper.getView(R.id.tv_market_name);
        TextView tvTotalPrice = helper.getView(R.id.tv_total_price);
        TextView tvPay = helper.getView(R.id.tv_pay);
        LinearLayout lineShop = helper.getView(R.id.line_shop); // 店铺列表的垂直布局
        ImageView iv_Location_Buff = helper.getView(R.id.dizhibufu);
        LinearLayout caisicangLayout = helper.getView(R.id.ll_foodmaket_caisicang);
        RelativeLayout fillGiftReplace = helper.getView(R.id.rl_fillGiftReplace);// 是否满足换购
        LinearLayout llFoodMaketHanpeisongfei = helper.getView(R.id.ll_foodmarket_hanpeisongfei);// 含配送费
        TextView tvPeisongfei = helper.getView(R.id.tv_foodmarket_peisongfei);// 差多少元配送费
        TextView foodmaketPeisongcoudan = helper.getView(R.id.tv_market_peisongcoudan);// 配送凑单
        LinearLayout linePay = helper.getView(R.id.line_pay);
        // The same list held by the bean, so deletions made through the closures below change what
        // later binds see.
        final ArrayList<Store> listStore = item.getStores();
        tvMarketName.setText(item.getArea_name());
        tvMarketName.setContentDescription(item.getArea_name());
        tvPay.setContentDescription(item.getArea_name());
        // Goes to the market page only when a click is not a fast repeat, the selected address is
        // in range, and the market is open. Otherwise it shows a toast.
        caisicangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                if ("0".equals(item.nearMarket)) {
                    CommonUtils.Toast("\u5f53\u524d\u9009\u5b9a\u5730\u5740\u4e0e\u83dc\u573a\u4e0d\u7b26\uff0c\u8bf7\u66f4\u6362\u5730\u5740\u8bd5\u8bd5");
                    return;
                }
                if (item.getArea_status().equals("false")) {
                    CommonUtils.Toast(item.getArea_name() + "\u5df2\u7ecf\u5173\u95ed");
                } else {
                    Intent in = new Intent(context, QualityMarketCaishiActivity.class);
                    in.putExtra("marketId", item.getArea_id());
                    in.putExtra("from", "fromCart");
                    context.startActivity(in);
                }
            }
        });
        // Row views are recycled, so without clearing, each bind would add store views on top of
        // the previous ones.
        lineShop.removeAllViews();// 清空上次添加的店铺布局
        //显示是否是低价换购商品--------------------------------
        if ("1".equals(item.getShowLowPriceActivity()) && item.getStores().size() != 0) {
            fillGiftReplace.setVisibility(View.VISIBLE);
            fillGiftReplace.setContentDescription(item.getArea_name());
            TextView tvShowLowPriceActivityButtonName = (TextView) fillGiftReplace.findViewById(R.id.tv_showLowPriceActivityButtonName);
            TextView giftReplace = fillGiftReplace.findViewById(R.id.tv_label);
            giftReplace.setText("\u6ee1\u8d60\uff0c\u6362\u8d2d");
            if (item.getLowPriceActivityGoods().size() == 0) {
                tvShowLowPriceActivityButtonName.setText("\u53bb\u9886\u53d6");
            } else {
                tvShowLowPriceActivityButtonName.setText("\u53bb\u66f4\u6362");
            }

            // The total is read with getAllPrice at tap time, not at bind time, so it reflects
            // selections made since the bind.
            fillGiftReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseGoodsBean bean = new ChooseGoodsBean();
                    bean.setActivityId(item.getLowPriceActivityId());
                    bean.setMarketId(item.getArea_id());
                    bean.setGoodsTotalPrice(getAllPrice(item).toString());
                    Intent intent = TCMIntent.getTCMIntent(context, ChooseGoodsAty.class);
                    intent.putExtra("chooseGoodsBean", bean);
                    context.startActivity(intent);
                }
            });
        } else {
            fillGiftReplace.setVisibility(View.GONE);
        }
        // Type "3" sets isMianPeiSong when any store meets its own threshold, and otherwise sets
        // isQiSong when any store reaches the market minimum. For example, with thresholds of 50,
        // a minimum of 20 and stores at 25 and 10, only isQiSong is true.
        boolean isMianPeiSong = false;
        boolean isQiSong = false;
        if ("3".equals(item.marketDeliveryType)) {//满差模式
            if (getZuiXiaoChajia(item).compareTo(BigDecimal.ZERO) >= 0) {
                isMianPeiSong = true;
            } else {
                if (getZuiXiaoQiSong(item).compareTo(BigDecimal.ZERO) >= 0) {
                    isQiSong = true;
                }
            }
        } else {
            // For types other than "3" and "4", isMianPeiSong is always true. For "4" it is true
            // only when some store meets its threshold.
            if (!"4".equals(item.marketDeliveryType) || getZuiXiaoChajia(item).compareTo(BigDecimal.ZERO) >= 0) {
                isMianPeiSong = true;
            }
        }
        Logger.e("basket", "isMianPeiSong:" + isMianPeiSong + "isQiSong:" + isQiSong);

        for (int i = 0; i < listStore.size(); i++) { // 逐个店铺添加布局
            View storeView = null;

            // Store views are inflated fresh on each bind, which the removeAllViews call above
            // depends on.
            storeView = View.inflate(mContext, R.layout.basket_shop_view, null);

            View dg = storeView.findViewById(R.id.view_basket);

            ImageView cb = (ImageView) storeView.findViewById(R.id.checkbox);
            TextView food_shop_name = (TextView) storeView.findViewById(R.id.food_shop_name);
            LinearLayout line_food = (LinearLayout) storeView.findViewById(R.id.line_food);
            RelativeLayout rlPeiSongCouDan = (RelativeLayout) storeView.findViewById(R.id.rl_foodnameview_peisongcoudan);
            RelativeLayout rl_foodshopname_xieyetisi = (RelativeLayout) storeView.findViewById(R.id.rl_foodshopname_xieyetisi);
            TextView tv_foodnameview_mianpeisong = (TextView) storeView.findViewById(R.id.tv_foodnameview_mianpeisong);
            Store s = listStore.get(i);

            // Lite mode uses a smaller shop name and shows the divider.
            if (displayMode == 1) {
                food_shop_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                dg.setVisibility(View.VISIBLE);
            }

            food_shop_name.setText(s.getStore_name());//获取对应的店铺名称
            food_shop_name.setContentDescription(s.getStore_name());
            rlPeiSongCouDan.setContentDescription(s.getStore_name());
            ArrayList<Food> food = s.getGoods();   //该店铺中的商品
            food_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The closed-store banner uses the adapter's empty onClick, so taps on it do nothing.
            rl_foodshopname_xieyetisi.setOnClickListener(this);
            rlPeiSongCouDan.setOnClickListener(new View.OnClickListener() {//配送凑单
                @Override
                public void onClick(View v) {

                }
            });
            // The per-store hint is hidden for types "1" and "2". Types "3" and "4" show it only
            // for open stores when free delivery is not reached. For type "5" and other values,
            // its visibility is left as the layout sets it.
            if ("1".equals(item.marketDeliveryType) || "2".equals(item.marketDeliveryType)) {
                rlPeiSongCouDan.setVisibility(View.GONE);
            } else if ("3".equals(item.marketDeliveryType)) {
                if (isMianPeiSong || "1".equals(listStore.get(i).storeDisabled)) {
                    rlPeiSongCouDan.setVisibility(View.GONE);
                } else {
                    rlPeiSongCouDan.setVisibility(View.VISIBLE);
                    if (isQiSong) {
                        // When isQiSong is true, the hint names this store's free-delivery
                        // threshold and the ship_price it waives. Otherwise it names the market
                        // minimum.
                        tv_foodnameview_mianpeisong.setText("\u672c\u5e97\u94fa\u6ee1" + qudiao0(listStore.get(i).store_customer_transaction) + "\u5143\u514d" + qudiao0(item.ship_price) + "\u5143\u914d\u9001\u8d39");
                    } else {
                        tv_foodnameview_mianpeisong.setText("\u672c\u5e97\u94fa\u6ee1" + qudiao0(item.send_out_up_price) + "\u5143\u8d77\u9001");
                    }
                }
            } else if ("4".equals(item.marketDeliveryType)) {
                if (isMianPeiSong || "1".equals(listStore.get(i).storeDisabled)) {
                    rlPeiSongCouDan.setVisibility(View.GONE);
                } else {
                    rlPeiSongCouDan.setVisibility(View.VISIBLE);
                    tv_foodnameview_mianpeisong.setText("\u672c\u5e97\u94fa\u6ee1" + qudiao0(s.store_customer_transaction) + "\u5143\u8d77\u9001");
                }
            }

            if (editMode) {
                if ("1".equals(s.storeDisabled)) {
                    rl_foodshopname_xieyetisi.setVisibility(View.VISIBLE);
                } else {
                    rl_foodshopname_xieyetisi.setVisibility(View.GONE);
                }
                if (s.isEditChoose) {
                    cb.setBackgroundResource(R.drawable.shop_selected);
                } else {
                    cb.setBackgroundResource(R.drawable.kep_two);
                }

                final Store storeFinal = s;
                // In edit mode, toggling a store sets isChoose on all of its goods, invalid ones
                // included. The listener is then asked to refresh its select-all image, and the
                // list is rebound.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeFinal.isEditChoose) {
                            storeFinal.isEditChoose = false;
                            for (Food f : storeFinal.getGoods()) {
                                f.isChoose = false;
                            }
                        } else {
                            storeFinal.isEditChoose = true;
                            for (Food f : storeFinal.getGoods()) {
                                f.isChoose = true;
                            }
                        }
                        if (refreshListener != null) {
                            refreshListener.reflshAllChooseImage();
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                // In normal mode a closed store always shows the unchecked image, whatever isCheck
                // holds.
                if ("1".equals(s.storeDisabled)) {
                    rl_foodshopname_xieyetisi.setVisibility(View.VISIBLE);
                    cb.setBackgroundResource(R.drawable.kep_two);
                } else {
                    rl_foodshopname_xieyetisi.setVisibility(View.GONE);
                    if (s.isCheck()) {
                        cb.setBackgroundResource(R.drawable.shop_selected);
                    } else {
                        cb.setBackgroundResource(R.drawable.kep_two);
                    }
                }

                final Store storeFinal = s;
                // Checking a store marks only goods whose invaidStatus is "false" as bought.
                // Unchecking clears every good.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeFinal.isCheck()) {
                            storeFinal.setIsCheck(false);
                            for (Food foodTmp : storeFinal.getGoods()) {
                                foodTmp.setIsBuy(false);
                            }
                        } else {
                            storeFinal.setIsCheck(true);
                            for (Food foodTmp : storeFinal.getGoods()) {
                                if ("false".equals(foodTmp.getInvaidStatus())) {
                                    foodTmp.setIsBuy(true);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            for (int j = 0; j < food.size(); j++) {   //对店铺中的每个商品适配
                View foodView;
                final Food f;
                // Mode 0 uses the full goods layout, and every other mode uses the compact one.
                if (displayMode == 0) {
                    foodView = View.inflate(mContext, R.layout.basket_food_view, null);
                } else {
                    foodView = View.inflate(mContext, R.layout.little_basket_view, null);//精简布局
                }
                final Store storeFinal = s;
                f = food.get(j);
                RelativeLayout fl_invaid = (RelativeLayout) foodView.findViewById(R.id.fl_invaid);//商品的整个布局
                final ImageView cb_food = (ImageView) foodView.findViewById(R.id.checkbox);//选中图标
                TextView food_name = (TextView) foodView.findViewById(R.id.food_name);//商品的名字
                MutiCommodityLableView label = (MutiCommodityLableView) foodView.findViewById(R.id.mv_food_label);//标签显示
                TextView food_number = (TextView) foodView.findViewById(R.id.food_number);
                TextView food_price = (TextView) foodView.findViewById(R.id.food_price);// 菜价
                final BuyButton b = (BuyButton) foodView.findViewById(R.id.food_buy);// +-按钮布局
                ImageView iv_food = (ImageView) foodView.findViewById(R.id.image_food);// 购物车商品的图片
                View tvBeijing = foodView.findViewById(R.id.tv_foodview_beijing);
                final TextView tv_tips = (TextView) foodView.findViewById(R.id.tv_tips);
                TextView tv_goodsCount = (TextView) foodView.findViewById(R.id.tv_goodsCount);// 商品件数
                TextView tv_originPrice = (TextView) foodView.findViewById(R.id.tv_originPrice);//原价
                ImageView iv_tag = (ImageView) foodView.findViewById(R.id.iv_tag);// 标签 满赠、或 换购
                RelativeLayout rl_food_zengda = (RelativeLayout) foodView.findViewById(R.id.rl_food_zengda);
                TextView tv_gift_goodsCount = (TextView) foodView.findViewById(R.id.tv_gift_goodsCount);
                TextView tv_gift_name = (TextView) foodView.findViewById(R.id.tv_gift_name);
                TextView tv_gift_originPrice = (TextView) foodView.findViewById(R.id.tv_gift_originPrice);
                tv_gift_originPrice.setVisibility(View.GONE);
                TextView tv_gift_number = (TextView) foodView.findViewById(R.id.tv_gift_number);
                tv_gift_number.setVisibility(View.GONE);
                ImageView iv_gift_food = (ImageView) foodView.findViewById(R.id.image_gift_food);
                fl_invaid.setContentDescription(f.getGoods_name());
                Gifts gifts = f.getGifts();
                ViewGroup.LayoutParams layoutParams = tvBeijing.getLayoutParams();
                // The background is 80dp without a gift and 160dp when the gift row is shown.
                // requestLayout below applies the new height.
                if (gifts == null) {
                    rl_food_zengda.setVisibility(View.GONE);
                    layoutParams.height = CommonUtils.dip2px(80);
                } else {
                    layoutParams.height = CommonUtils.dip2px(160);
                    rl_food_zengda.setContentDescription(gifts.getGoods_name());
                    rl_food_zengda.setVisibility(View.VISIBLE);
                    // The gift count is capped by gift inventory. For example, 5 goods with 3
                    // gifts left shows "x3", and inventory 0 shows a sold-out label. good_num is
                    // written back to the bean, and buildOrderJson sends it as the gift count.
                    int goodscount = Integer.valueOf(f.getGoods_count());
                    int goodsvalue = Integer.valueOf(gifts.getGoods_inventory());
                    if (goodscount > goodsvalue) {
                        if (goodsvalue == 0) {
                            tv_gift_goodsCount.setText("\u5df2\u8d60\u5b8c");
                        } else {
                            tv_gift_goodsCount.setText("x" + goodsvalue);
                        }
                        gifts.setGood_num(String.valueOf(goodsvalue + ""));
                    } else {
                        tv_gift_goodsCount.setText("x" + goodscount);
                        gifts.setGood_num(String.valueOf(goodscount + ""));
                    }
                    tv_gift_name.setText(gifts.getGoods_name() + " " + gifts.getStandard_description());
                    GlideUtils.LoadGlideBitmap(context, gifts.getImg(), iv_gift_food);
                }
                tvBeijing.requestLayout();
                // Only normal goods in full mode open the market detail. Activity goods and lite
                // rows ignore the tap.
                fl_invaid.setOnClickListener(new View.OnClickListener() { //商品的整个布局的 OnClickListener事件
                    @Override
                    public void onClick(View v) {
                        if (f.getGoodsType() == 0) {
                            if (displayMode == 0) {
                                MarketUtils.initMarket(context, item.getArea_id(), f.getGoods_id(), "");
                            }
                        }
                    }
                });
                // A normal good with inventory "0" is treated as invalid even when invaidStatus is
                // "false".
                boolean foodRuStatus = "true".equals(f.getInvaidStatus());//判断商品是否失效
                if (f.getGoodsType() == 0 && "0".equals(f.getGoods_inventory())) {
                    foodRuStatus = true;
                }
                /*
                 * 是否是换购商品判断
                 */
                if (f.getGoodsType() == 1) {
                    // An activity good with no stock that is still valid shows the tip and gets
                    // two extra views: a tinted one and a transparent one with a 50dp left margin.
                    if ("0".equals(f.getGoods_inventory())) {
                        if ("false".equals(f.getInvaidStatus())) {
                            tv_tips.setVisibility(View.VISIBLE);
                            View view = new View(context);
                            view.setBackgroundColor(context.getResources().getColor(R.color.c_time0113_88f0f0f0));
                            fl_invaid.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            view = new View(context);
                            view.setBackgroundColor(context.getResources().getColor(R.color.c_time0113_00000000));
                            layoutParams1.setMargins(CommonUtils.dip2px(50), 0, 0, 0);
                            view.setLayoutParams(layoutParams1);
                            fl_invaid.addView(view);
                        }
                    } else {
                        tv_tips.setVisibility(View.INVISIBLE);
                    }
                    // Activity goods show count, a struck-through original price and a tag. Their
                    // buy button and checkbox are hidden, so they can only be removed by long
                    // press.
                    tv_goodsCount.setVisibility(View.VISIBLE);
                    tv_goodsCount.setText("\u00d7" + f.getGoods_count());
                    tv_originPrice.setVisibility(View.VISIBLE);
                    tv_originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_originPrice.setText("\u00a5" + f.getGoods_original_price());
                    iv_tag.setVisibility(View.VISIBLE);
                    if ("2".equals(f.getActivityContent())) {
                        iv_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.present_man));//满赠
                    } else {
                        iv_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.present_huan));//换购
                    }
                    b.setVisibility(View.INVISIBLE);
                    cb_food.setVisibility(View.INVISIBLE);
                } else {//普通商品
                    tv_tips.setVisibility(View.INVISIBLE);
                    tv_goodsCount.setVisibility(View.INVISIBLE);
                    tv_originPrice.setVisibility(View.INVISIBLE);
                    iv_tag.setVisibility(View.INVISIBLE);
                    b.setVisibility(View.VISIBLE);
                    cb_food.setVisibility(View.VISIBLE);
                }
                food_name.setText(f.getGoods_name() + " " + f.getStandard_description());//商品的名字和规格描述
                // The label view is filled only when the tag list is non-empty. initView runs
                // after setList so it draws the new list.
                if (f.getTagList() == null || f.getTagList().size() == 0) {
                    label.setVisibility(View.GONE);
                } else {
                    label.setVisibility(View.VISIBLE);
                    label.setList(f.getTagList());
                    label.initView();
                }//没标签不显示
                foodView.setContentDescription(f.getGoods_name() + f.getStandard_description());
                GlideUtils.LoadGlideBitmap(mContext, f.getImg(), iv_food);//加载网络图片
                food_price.setText("\u00a5" + f.getGoods_current_price());
                // Binds the buy button to this Food.
                b.setFood(f);
                // Long-pressing the background also asks to delete, matching the long press on the
                // whole row.
                tvBeijing.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteConfirm(f, item, storeFinal);
                        return true;
                    }
                });
                /*
                 * 根据当前状态设置商品的显示
                 */
                if (editMode) {// 编辑状态
                    // In edit mode a closed store gets the shade, which takes taps. An open
                    // store's invalid goods get the invalid overlay instead.
                    if ("1".equals(storeFinal.storeDisabled)) {
                        tvBeijing.setVisibility(View.VISIBLE);
                        tvBeijing.setOnClickListener(this);
                    } else {
                        if (foodRuStatus) { //如果是失效:
                            addInvalidOverlay(item, storeFinal, f, fl_invaid);
                        }
                    }
                    if (f.isChoose) {
                        cb_food.setBackgroundResource(R.drawable.shop_selected);
                    } else {
                        cb_food.setBackgroundResource(R.drawable.kep_two);
                    }
                    final ImageView checkImage = cb_food;
                    // Toggling a good recomputes the store's isEditChoose flag, notifies the
                    // listener and then rebinds, so the store checkbox follows the goods.
                    cb_food.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (f.isChoose) {
                                f.isChoose = false;
                                checkImage.setBackgroundResource(R.drawable.kep_two);
                            } else {
                                f.isChoose = true;
                                checkImage.setBackgroundResource(R.drawable.shop_selected);
                            }
                            refreshStoreChooseState(storeFinal);
                            if (refreshListener != null) {
                                refreshListener.reflshAllChooseImage();
                            }
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    if ("1".equals(storeFinal.storeDisabled)) {
                        // During bind, a closed store's normal goods are forced unbought, while
                        // its activity goods keep their flag. The flag stays cleared after the
                        // store reopens unless the user checks it again.
                        if (f.goodsType == 0) {
                            tvBeijing.setVisibility(View.VISIBLE);
                            //店铺歇业：普通商品设为未选中
                            f.setIsBuy(false);
                            cb_food.setBackgroundResource(R.drawable.kep_two);
                        } else {
                            tvBeijing.setVisibility(View.GONE);
                        }
                        tvBeijing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        if (foodRuStatus) { //如果是失效:
                            // Invalid goods are deselected here. Because allPrice is computed
                            // after this loop, normal goods with zero stock drop out of the total
                            // even when invaidStatus is "false".
                            f.setIsBuy(false);
                            addInvalidOverlay(item, storeFinal, f, fl_invaid);
                        }
                        tvBeijing.setVisibility(View.GONE);
                        // The checked image needs both the bought flag and a valid good.
                        if (f.isBuy && !foodRuStatus) {
                            cb_food.setBackgroundResource(R.drawable.shop_selected);
                        } else {
                            cb_food.setBackgroundResource(R.drawable.kep_two);
                        }
                    }
                    final ImageView checkImage = cb_food;
                    // Toggles isBuy, then recomputes the store's isCheck through
                    // updateStoreCheckState before rebinding.
                    cb_food.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (f.isBuy()) {
                                f.setIsBuy(false);
                                checkImage.setBackgroundResource(R.drawable.kep_two);
                            } else {
                                f.setIsBuy(true);
                                checkImage.setBackgroundResource(R.drawable.shop_selected);
                            }
                            updateStoreCheckState(storeFinal);
                            notifyDataSetChanged();
                        }
                    });
                }
                // Adding and subtracting only rebind, so totals are recomputed from the Food
                // counts. The delete path asks for confirmation first.
                b.setBuyListener(new BuyButton.BuyListener() { //对商品的 BuyButton事件的处理
                    @Override
                    public void addFood(Double num) {
                        notifyDataSetChanged();
                    }


                    @Override
                    public void deleteFood(Double num) {
                        showDeleteConfirm(f, item, storeFinal);
                    }

                    @Override
                    public void subFood(Double num) {
                        notifyDataSetChanged();
                    }
                });

                fl_invaid.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteConfirm(f, item, storeFinal);
                        return true;
                    }
                });
                line_food.addView(foodView);
            }
            // 去结算下方的状态修改
            if ("0".equals(item.nearMarket)) {
                // When the selected address is outside this market's range, the per-store hint is
                // hidden whatever was decided above.
                rlPeiSongCouDan.setVisibility(View.GONE);
            }
            lineShop.addView(storeView);
        }
        // Computed after the goods loop because that loop clears isBuy on invalid goods and on
        // goods in closed stores.
        BigDecimal allPrice = getAllPrice(item);
        // 失效商品不计价
        String marketDelivery = item.marketDeliveryType;
        if ("1".equals(marketDelivery)) {
            // Type "1" enables settle when the total reaches customer_transaction and is not zero.
            // For example, 35 against 50 is disabled with a shortfall of 15.
            if (allPrice.subtract(new BigDecimal(item.getCustomer_transaction())).compareTo(BigDecimal.ZERO) >= 0 && (!(allPrice.compareTo(BigDecimal.ZERO) == 0))) {
                setSettleButtonEnabled(tvPay);
                foodmaketPeisongcoudan.setVisibility(View.GONE);
                llFoodMaketHanpeisongfei.setVisibility(View.GONE);
            } else {
                setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                foodmaketPeisongcoudan.setVisibility(View.VISIBLE);
                llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                // abs turns the negative difference into the amount still missing, for example |35
                // − 50| = 15.
                String differentPrice = allPrice.subtract(new BigDecimal(item.getCustomer_transaction())).abs().toString();
                tvPeisongfei.setText("\u5dee" + qudiao0(differentPrice) + "\u5143\u8d77\u9001");
            }
        } else if ("2".equals(marketDelivery)) {
            // Type "2" example with customer_transaction 68 and minimum 20: a total of 80 is
            // enabled and shows the waived ship_price. A total of 30 is enabled and shows the 38
            // still needed for free delivery. A total of 15 is disabled, with 5 short.
            if (allPrice.compareTo(new BigDecimal(item.getCustomer_transaction())) >= 0 && (!(allPrice.compareTo(BigDecimal.ZERO) == 0))) {
                setSettleButtonEnabled(tvPay);
                foodmaketPeisongcoudan.setVisibility(View.GONE);
                tvPeisongfei.setText("\u5df2\u514d" + qudiao0(item.ship_price) + "\u5143\u914d\u9001\u8d39");
                // The free-delivery row is hidden when ship_price is zero, since nothing is
                // waived.
                if (new BigDecimal(item.ship_price).compareTo(BigDecimal.ZERO) == 0) {
                    llFoodMaketHanpeisongfei.setVisibility(View.GONE);
                } else {
                    llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                }
            } else {
                if (allPrice.subtract(new BigDecimal(item.send_out_up_price)).compareTo(BigDecimal.ZERO) >= 0) {
                    // A total of 0 can pass the minimum check when the minimum is 0, so it is
                    // disabled here explicitly.
                    if (allPrice.compareTo(BigDecimal.ZERO) > 0) {
                        setSettleButtonEnabled(tvPay);
                        foodmaketPeisongcoudan.setVisibility(View.VISIBLE);
                        llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                        tvPeisongfei.setText("\u5dee" + qudiao0(new BigDecimal(item.getCustomer_transaction()).subtract(allPrice).abs().toString()) + "\u5143\u514d\u914d\u9001\u8d39");
                    } else {
                        setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                        foodmaketPeisongcoudan.setVisibility(View.GONE);
                        llFoodMaketHanpeisongfei.setVisibility(View.GONE);
                    }
                } else {
                    setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                    foodmaketPeisongcoudan.setVisibility(View.VISIBLE);
                    llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                    tvPeisongfei.setText("\u5dee" + qudiao0(new BigDecimal(item.send_out_up_price).subtract(allPrice).toString()) + "\u5143\u8d77\u9001");
                }
            }
        } else if ("3".equals(marketDelivery)) {//满差模式
            foodmaketPeisongcoudan.setVisibility(View.GONE);
            llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
            // Type "3" enables settle when free delivery or the minimum is reached, and disables
            // it only when neither is.
            if (isMianPeiSong) {
                tvPeisongfei.setText("\u5df2\u514d" + qudiao0(item.ship_price) + "\u5143\u914d\u9001\u8d39");
                if (new BigDecimal(item.ship_price).compareTo(BigDecimal.ZERO) == 0) {
                    llFoodMaketHanpeisongfei.setVisibility(View.GONE);
                } else {
                    llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                }
                setSettleButtonEnabled(tvPay);
            } else {
                if (isQiSong) {
                    // With only the minimum reached, settle is enabled and the hint shows the
                    // smallest store shortfall to free delivery, from getZuiXiaoChajia.
                    tvPeisongfei.setText("\u5dee" + qudiao0(getZuiXiaoChajia(item).abs().toString()) + "\u5143\u514d\u914d\u9001\u8d39");
                    setSettleButtonEnabled(tvPay);
                } else {
                    // With nothing reached, the hint shows the smallest shortfall to the market
                    // minimum.
                    tvPeisongfei.setText("\u5dee" + qudiao0(getZuiXiaoQiSong(item).abs().toString()) + "\u5143\u8d77\u9001");
                    setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                }
            }
        } else if ("4".equals(marketDelivery)) {//满差模式
            foodmaketPeisongcoudan.setVisibility(View.GONE);
            // Type "4" enables settle only when some store meets its own threshold. Otherwise the
            // hint shows the smallest shortfall, formatted by getNumWithTwo.
            if (isMianPeiSong) {
                setSettleButtonEnabled(tvPay);
                llFoodMaketHanpeisongfei.setVisibility(View.GONE);
            } else {
                setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                tvPeisongfei.setText("\u5dee" + CommonUtils.getNumWithTwo(qudiao0(getZuiXiaoChajia(item).abs().toString())) + "\u5143\u8d77\u9001");//保留两位小数
            }
        } else if ("5".equals(marketDelivery)) {//配送费取决于累计重量
            // Type "5" example: minimum 20, total 25, base price 6, extra price 1, base weight 5
            // and weight 7.3 rounded up to 8 give a fee of 9.
            BigDecimal chajia = allPrice.subtract(new BigDecimal(item.send_out_up_price));//和起送价相差
            BigDecimal baseprice = new BigDecimal(item.delivery_base_price);
            BigDecimal outprice = new BigDecimal(item.delivery_out_price);
            if (chajia.compareTo(BigDecimal.ZERO) >= 0) {//大于起送费：
                if (allPrice.compareTo(BigDecimal.ZERO) > 0) {//要购买东西
                    // When both price components are zero, the weight is not computed and the hint
                    // shows the free-delivery text.
                    if (baseprice.compareTo(BigDecimal.ZERO) == 0 && outprice.compareTo(BigDecimal.ZERO) == 0) {//免费配送
                        setSettleButtonEnabled(tvPay);
                        foodmaketPeisongcoudan.setVisibility(View.GONE);
                        llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                        tvPeisongfei.setText("\u514d\u914d\u9001\u8d39");
                    } else {
                        BigDecimal peiSongFei = getDeliveryPrice(item, getAllWeight(item));
                        setSettleButtonEnabled(tvPay);
                        foodmaketPeisongcoudan.setVisibility(View.GONE);
                        llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                        tvPeisongfei.setText(qudiao0(peiSongFei.abs().toString()) + "\u5143\u914d\u9001\u8d39");
                    }
                } else {//没购买东西
                    setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                    foodmaketPeisongcoudan.setVisibility(View.GONE);
                    llFoodMaketHanpeisongfei.setVisibility(View.GONE);
                }
            } else {//小于起送费，还不能配送
                setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
                foodmaketPeisongcoudan.setVisibility(View.VISIBLE);
                llFoodMaketHanpeisongfei.setVisibility(View.VISIBLE);
                tvPeisongfei.setText("\u5dee" + qudiao0(new BigDecimal(item.send_out_up_price).subtract(allPrice).toString()) + "\u5143\u8d77\u9001");
            }
        }
        // In lite mode the market-entry link is hidden.
        if (displayMode == 1) {
            caisicangLayout.setVisibility(View.GONE);
        }
        String  bigPrice ;  //总价格
        // A zero total is shown as fixed text. Otherwise BigDecimal keeps its scale, so 17.00 is
        // shown as-is.
        if (allPrice.compareTo(BigDecimal.ZERO) == 0) {
            tvTotalPrice.setText("\u00a50.00");
            bigPrice = "0.00";
        } else {
            tvTotalPrice.setText("\u00a5" + allPrice.toString());
            bigPrice = allPrice.toString();
        }
        if (displayMode == 1) {
            // Lite mode posts the total and whatever delivery text is set at this point. For
            // delivery types outside "1"–"5", that is the layout's text.
            BasketLiteBean bean = new BasketLiteBean(bigPrice, tvPeisongfei.getText().toString());
            EventBus.getDefault().post(bean);
        }
        // The pay bar is hidden when the address is out of range or in lite mode.
        if ("0".equals(item.nearMarket) || (displayMode == 1)) {
            linePay.setVisibility(View.GONE);
        } else {
            // Edit mode always disables settle. This has to follow the delivery-type block, whose
            // result it overrides.
            if (editMode) {
                setSettleButtonDisabled(tvPay, "\u53bb\u7ed3\u7b97");
            }
            iv_Location_Buff.setVisibility(View.GONE);
            tvPeisongfei.setTextColor(context.getResources().getColor(R.color.c_time0113_999));
            linePay.setVisibility(View.VISIBLE);
        }

        final TextView payView = tvPay;
        // The closure captures the row's market and button, so the checkout steps can disable this
        // same button on failure.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settleAccounts(item, payView);
            }
        });
        Log.e("==========", "\u8fd0\u884c\u7ed3\u675f\u4e86");
    }

    /**
     * 编辑状态下，根据商品的选中状态刷新店铺的选中状态
     */
    private boolean refreshStoreChooseState(Store s) {
        // Marks the store as edit-chosen only when every good has isChoose set. A store with no
        // goods counts as chosen.
        boolean flag = true;
        for (Food f : s.getGoods()) {
            if (!f.isChoose) {//食品没选中
                flag = false;
                break;
            }
        }
        if (flag)//食品全部被选中
        {

            s.isEditChoose = true;
        } else {
            s.isEditChoose = false;
        }
        return flag;
    }

    private void showDeleteConfirm(final Food f, final BuyFood buyFood, final Store storeFinal) {
        // Deletion runs only from the OK button, and the dialog is dismissed before deleteGoods
        // starts its request.
        final CustomDialog dialog = new CustomDialog(context, "\u786e\u5b9a\u5220\u9664\u5546\u54c1\u5417\uff1f");
        dialog.show();
        dialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void clickOk() {
                dialog.dismiss();
                deleteGoods(f, buyFood, storeFinal);
            }

            @Override
            public void clickcancle() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only stores the mode. Nothing is redrawn until the next bind.
     */
    public void setLitte(int mode) {
        this.displayMode = mode;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }


    /**
     * Starts checkout for one market. A fast repeat tap is ignored, and a logged-out user is sent
     * to login with the market id. Otherwise goods are checked directly, or after a recommended
     * address is fetched. Each step writes a progress marker through setTestString.
     */
    public void settleAccounts(final BuyFood item, final TextView payView) {
        AppPreferences.setTestString("basket");
        if (CommonUtils.isFastClick()) {
            return;
        }

        if (!AppPreferences.getAppIsLogin()) {//未登录
            AppPreferences.setTestString("nologin");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("marketID", item.getArea_id());
            intent.putExtra("prePage", "pay");
            intent.putExtra("source", "caishi");
            context.startActivity(intent);
            return;
        }

        //已有详细的默认地址时直接校验商品
        if (MyApp.isDetail && !StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
            // A detailed default address with an id lets checkout skip the address lookup.
            checkGoods(item, payView);
        } else {//否则请求推荐地址，失败时让用户去选择地址
            // Without a usable address, the server is asked for a recommended one from the stored
            // location and default-address fields.
            AppPreferences.setTestString("address");
            Map<String, Object> maps = new HashMap<>();
            maps.put("lng", AppPreferences.getLng());
            maps.put("lat", AppPreferences.getLat());
            maps.put("district_id", AppPreferences.getDefaultAddress().quId);
            maps.put("area_name", AppPreferences.getDefaultAddress().xiaoQu);
            maps.put("area_info", AppPreferences.getDefaultAddress().areaInfo);
            maps.put("telephone", AppPreferences.getDefaultAddress().currentLoginUserTelephone);
            maps.put("trueName", AppPreferences.getDefaultAddress().currentLoginUserName);
            OkHttpManager.getInstance(context).post(ApiUrls.optimalAddressUrl, maps, new OkHttpManager.ResultCallback<OptimalAddress>() {
                // When the request fails, nothing further happens.
                @Override
                public void onError(Call request, Exception e) {
                }

                @Override
                public void onResponse(OptimalAddress response) {
                    // On success the stored default address is updated before checkGoods, because
                    // verifyAddress later reads its addr_id. Any other flag opens the address
                    // picker in set-default mode.
                    if ("success".equals(response.getOp_flag())) {
                        AddressOne addressOne = AppPreferences.getDefaultAddress();
                        addressOne.addr_id = response.getAddr_id();
                        addressOne.gender = response.getGender();
                        addressOne.telephone = response.getTelephone();
                        addressOne.trueName = response.getTrueName();
                        addressOne.areaInfo = response.getAreaInfo();
                        AppPreferences.setDefaultAddress(addressOne);
                        checkGoods(item, payView);
                    } else {
                        context.startActivity(new Intent(context, AddressActivity.class).putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));
                    }
                }
            });
        }
    }

    /**
     * Lets the host react when the basket empties and refresh its select-all image after edit-mode
     * changes.
     */
    public interface RefreshListener {
        void noFoodMarket();

        void reflshAllChooseImage();
    }

    //去掉无用的零
    public String qudiao0(String value) {
        // Trims trailing zeros after the decimal point and then a dangling point. For example,
        // "12.50" becomes "12.5" and "8.00" becomes "8". Strings without a point, such as "100",
        // are returned unchanged, which keeps integer zeros.
        String returnStr = value;
        if (returnStr.indexOf(".") > 0) {
            returnStr = returnStr.replaceAll("0+?$", "");
            returnStr = returnStr.replaceAll("[.]$", "");
        }
        return returnStr;
    }

    /**
     * Intentionally empty. Views given this listener take taps without doing anything.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Tells subscribers on the default EventBus that the cart count changed.
     */
    private void postCartChangedEvent() {
        //购物车变
        CountBean count = new CountBean(1);
        EventBus.getDefault().post(count);
    }

    /**
     * A store is checked only when every good is bought and not all of them are invalid. The loop
     * stops at the first unbought good. A store with no goods ends up unchecked because 0 invalid
     * equals a size of 0.
     */
    private boolean updateStoreCheckState(Store storeFinal) {
        boolean goodsFlag = true;
        int temp = 0;
        for (Food foodTmp : storeFinal.getGoods()) {
            if (!foodTmp.isBuy()) {//食品没选中
                goodsFlag = false;
                break;
            }
            if ("true".equals(foodTmp.getInvaidStatus())) {

                temp = temp + 1;
            }
        }

        if (goodsFlag && temp != storeFinal.getGoods().size()) {

            storeFinal.setIsCheck(true);
        } else {
            storeFinal.setIsCheck(false);
        }
        return goodsFlag;
    }

    /**
     * Covers a good with a translucent layer. A tap on the layer does nothing, and a long press
     * asks to delete. A badge is right-aligned 20dp from the top and 86dp from the right edge.
     */
    private void addInvalidOverlay(final BuyFood item, final Store storeFinal, final Food f, RelativeLayout fl_invaid) {
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.c_time0113_88f0f0f0));
        view.setOnClickListener(BasketAdapter.this);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteConfirm(f, item, storeFinal);
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        // The layer is 80dp high, the row height used when there is no gift.
        fl_invaid.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(80));
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, CommonUtils.dip2px(20), CommonUtils.dip2px(86), 0);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.kep_invalid);
        // The badge depends on peopleStatus: "true" gets one drawable and every other value gets
        // the invalid drawable.
        if ("true".equals(f.getPeopleStatus())) {
            imageView.setImageResource(R.drawable.zhuan_xiang);
        } else {
            imageView.setImageResource(R.drawable.kep_invalid);
        }
        imageView.setLayoutParams(layoutParams1);
        fl_invaid.addView(imageView);
    }

    private String buildOrderJson(BuyFood buyFood) {
        // The fields are reset first because they would otherwise keep entries from an earlier
        // checkout.
        this.outBusinessStores.clear();
        OrderFoodList orderFoodList = new OrderFoodList();//根据后台接口的要求，组合数据
        OrderList orderList = new OrderList();
        goodsIds = "";
        boolean lowPriceActivityCou = false;
        for (int i = 0; i < buyFood.getStores().size(); i++) {
            Store store = buyFood.getStores().get(i);
            // Only stores whose storeDisabled is exactly "0" take this branch. Every other value,
            // including null, takes the closed-store branch.
            if ("0".equals(store.storeDisabled)) {//判断店铺是否歇业
                int flag = 0;//默认没有商品

                for (int j = 0; j < store.getGoods().size(); j++) {
                    Food food = store.getGoods().get(j);

                    // Goods with a count of "0" are left out of the order entirely.
                    if ("0".equals(food.getGoods_count())) {//不要商品数量为0的
                        continue;
                    }
                    if ("false".equals(food.getInvaidStatus()) && food.isBuy()) {//没被选中、就不加入购物车列表
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setId(food.getGoods_id());
                        orderInfo.setGoods_id(food.getGoods_id());
                        orderInfo.setCount(food.getGoods_count());
                        // The gift carries the gift id and the good_num that convert capped by
                        // inventory.
                        if (food.getGifts() != null) {
                            Gifts gifts = new Gifts();
                            gifts.setGoods_id(food.getGifts().getId());
                            gifts.setGoods_count(food.getGifts().getGood_num());
                            gifts.setGoods_name(food.getGifts().getGoods_name());
                            orderInfo.setGifts(gifts);
                        }
                        //处理是否是优惠换购的商品
                        orderInfo.setCategoryId(food.getCategoryId());
                        goodsIds = goodsIds + food.getGoods_id() + ",";
                        if (1 == food.goodsType) {
                            lowPriceActivityCou = true;
                        } else {
                            // flag counts the normal goods selected in this store, and activity
                            // goods only set lowPriceActivityCou.
                            flag = flag + 1;
                        }
                        orderList.getGoodsList().add(orderInfo);

                    }
                }
                // A store with selected normal goods and a closing start time is recorded so the
                // pay page can handle it.
                if (flag != 0 && !StringUtils.isBlank(store.storeOutBusinessBeginTime)) {
                    //判断选中商品是否处在歇业时间
                    outBusinessStores.add(store);
                }
            } else {
                //歇业的店铺只提交换购商品
                int flag = 0;//默认没有商品

                // Closed stores submit only selected activity goods. Their selected normal goods
                // are counted in flag but never sent.
                for (int j = 0; j < store.getGoods().size(); j++) {
                    Food food = store.getGoods().get(j);

                    if ("0".equals(food.getGoods_count())) {//不要商品数量为0的
                        continue;
                    }
                    if ("false".equals(food.getInvaidStatus()) && food.isBuy()) {//没被选中、就不加入购物车列表
                        if (1 == food.goodsType) {
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.setId(food.getGoods_id());
                            orderInfo.setGoods_id(food.getGoods_id());
                            orderInfo.setCount(food.getGoods_count());
                            orderInfo.setCategoryId(food.getCategoryId());
                            goodsIds = goodsIds + food.getGoods_id() + ",";
                            if (1 == food.goodsType) {
                                lowPriceActivityCou = true;
                            }
                            orderList.getGoodsList().add(orderInfo);
                        } else {
                            flag = flag + 1;
                        }
                    }
                }
                if (flag != 0 && !StringUtils.isBlank(store.storeOutBusinessBeginTime)) {
                    //判断选中商品是否处在歇业时间
                    outBusinessStores.add(store);
                }
            }
        }
        // An empty order shows a toast and returns null, and checkGoods then stops.
        if (orderList.getGoodsList() == null || !(orderList.getGoodsList().size() > 0)) {
            CommonUtils.Toast("\u8d2d\u4e70\u5546\u54c1\u7684\u6570\u91cf\u4e0d\u80fd\u4e3a0");
            return null;
        }
        orderList.setAreaId(buyFood.getArea_id());
        orderFoodList.getAreaGoodsLists().add(orderList);
        orderFoodList.setMarketId(buyFood.getArea_id());
        // The activity id is attached only when at least one activity good is in the order.
        if (lowPriceActivityCou) {
            orderFoodList.setLowPriceActivityId(buyFood.getLowPriceActivityId());
        }
        // Kept together with outBusinessStores and goodsIds for the later checkout steps.
        globalOrderList = orderFoodList;

        // Serialized with fastjson, and the string becomes the requestmodel form field.
        return JSON.toJSONString(orderFoodList);
    }

    /**
     * Local state changes before the server answers: the stored buy count drops, the database row
     * is deleted and a cart event is posted. The beans are pruned only in onSuccess, so on failure
     * the good stays in the list while the local count no longer includes it.
     */
    private void deleteGoods(final Food f, final BuyFood item, final Store storeFinal) {
        //直接删除购物车上的商品
        String userId = AppPreferences.getUserId();
        // A non-numeric count throws NumberFormatException here, before anything is changed.
        int dele_count = Integer.parseInt(f.getGoods_count());
        Logger.i(TAG, "#################" + dele_count);
        String url = ApiUrls.deleteGoodsUrl;
        Map<String, String> params = new HashMap<>();
        GoodsManager gm = new GoodsManager(context);
        // Example: a stored buy count of 7 minus a good with count 3 stores "4".
        int tempcount = Integer.parseInt(AppPreferences.getBuyCount()) - dele_count;
        gm.deleteGoodDb(new Good(userId, f.getGoods_id(), dele_count));
        Logger.i(TAG, "#################newcount:" + tempcount);
        AppPreferences.setBuyCount(tempcount + "");
        postCartChangedEvent();
        // The server identifies the line by goods_cart_id, not by goods_id.
        params.put("goods_cart_id", f.getGoods_cart_id());
        HttpHelpImp helpImp1 = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helpImp1.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(context);
        AppPreferences.setTestString("startDelete");
        // The context is cast to Activity here, so a non-Activity context throws
        // ClassCastException.
        HttpManager.httpPost(helpImp1, ((Activity) context), new OkHttpListener() {
            @Override
            public void onFail(int requestCode, String failDecribe) {
                Logger.i(TAG, "delete response-->" + failDecribe);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(requestCode, failDecribe);
            }

            @Override
            public void onSuccess(int requestCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppPreferences.setTestString("DeleteSuccess");
                if (f.getGoods_count() != null && !"".equals(f.getGoods_count()) && Integer.parseInt(f.getGoods_count()) >= 0) {
                    // The good's entry in the shared params map is reset to "0".
                    MyApp.getSingleInstance().params.put(f.getGoods_id(), "0");
                    // Only the first Food with this goods_id is removed. The break exits before
                    // the for-each continues over the changed list.
                    for (Food food : storeFinal.getGoods()) {
                        if (food.getGoods_id().equals(f.getGoods_id())) {
                            storeFinal.getGoods().remove(food);
                            break;
                        }
                    }

                    // Empty containers are pruned bottom-up: the store when it has no goods, then
                    // the market when it has no stores.
                    if (storeFinal.getGoods().size() == 0) {
                        item.getStores().remove(storeFinal);
                        if (item.getStores().size() == 0) {
                            foods.remove(item);
                        }
                    }
                    //购物车中已没有商品时通知监听者
                    if (foods.size() == 0) {
                        if (BasketAdapter.this.refreshListener != null) {
                            BasketAdapter.this.refreshListener.noFoodMarket();
                        }
                    }
                    // An activity good is also removed from the market's activity list, so the
                    // next bind does not add it back to the last store.
                    if (f.goodsType == 1) {//判断是否是优惠活动商品
                        LowPriceActivityGoods temp = null;
                        for (LowPriceActivityGoods goods : item.getLowPriceActivityGoods()) {
                            if (f.getGoods_id().equals(goods.getGoods_id())) {
                                temp = goods;
                                break;
                            }
                        }
                        if (item.getLowPriceActivityGoods().contains(temp)) {//判断集合是否包含该商品
                            item.getLowPriceActivityGoods().remove(temp);
                        }
                    }
                    notifyDataSetChanged();
                }
                Logger.i(TAG, "delete response-->" + response);
            }
        });
    }


    /**
     * 获取选中的非换购商品的总价
     */

    private BigDecimal getNormalGoodsPrice(BuyFood buyFood) {
        // Same sum as getAllPrice but limited to goodsType 0. processChooseDataToShop compares
        // activity thresholds with it. A parse failure yields 0, which makes every activity
        // threshold above 0 fail.
        BigDecimal bigPrice = new BigDecimal(0);
        try {
            for (Store store : buyFood.getStores()) {
                if ("1".equals(store.storeDisabled)) {
                    continue;
                }//判断店铺是否歇业
                for (Food food : store.getGoods()) {
                    if (food.isBuy() && "false".equals(food.getInvaidStatus()) && food.goodsType == 0) {//判断商品是否失效
                        bigPrice = bigPrice.add(new BigDecimal(food.getGoods_current_price()).multiply(new BigDecimal(food.getGoods_count())));//把商品价格和数量相乘  然后相加
                    }
                }
            }
            return bigPrice;
        } catch (Exception ex) {
            return new BigDecimal(0);
        }
    }

    /**
     * Validates the order with the server. buildOrderJson has to run first because it sets the
     * fields that verifyAddress and openPayOrder read.
     */
    private void checkGoods(final BuyFood item, final TextView payView) {

        // Returns null, after showing a toast, when no goods qualify.
        String jsonString = buildOrderJson(item);
        // if json string is blank ,return
        if (StringUtils.isBlank(jsonString)) {
            return;
        }

        // Saved before posting so the pay page gets the same JSON the server checked.
        areaGoodsListsData = jsonString;
        String url = ApiUrls.checkGoodsUrl; //验证购物车中的所有商品并返回对应菜场订单的费用
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The order JSON is posted as a form field named requestmodel.
        FormBody formBody = new FormBody.Builder().add("requestmodel", jsonString).build();
        HttpManager.httpPost(helpImp, ((Activity) context), formBody, new OkHttpListener() {
            @Override
            public void onFail(int requestCode, String failDecribe) {
                AppPreferences.setTestString("first_error");
                super.onFail(requestCode, failDecribe);
            }

            @Override
            public void onSuccess(int requestCode, String response) {
                Logger.i(TAG, "food check response-->" + response);
                //处理第一次与后台验证的结果
                handleCheckResponse(response, payView, item);
            }
        });
    }

    /**
     * 处理第一次与后台验证的结果
     */
    private void handleCheckResponse(String response, TextView payView, BuyFood item) {
        // On a success flag, only the first price entry is used for the address check. On any
        // other flag, the server's info text is toasted, or a default message when it is blank.
        // Parse errors and an empty price list are printed and stop the flow.
        try {
            OrderCleck orderCleck = JSON.parseObject(response, OrderCleck.class);
            String opFlag = orderCleck.getOp_flag();
            if ("success".equals(opFlag)) {
                //订单金额检测成功
                AppPreferences.setTestString("basket_first_s");
                PriceInfoBean priceInfo = orderCleck.getPriceInfo().get(0);
                /*
                 * 校验收货地址
                 */
                verifyAddress(priceInfo, payView, item);
            } else {//处理错误请求
                AppPreferences.setTestString("basket_first_f");
                String errorInfo = "\u5546\u54c1\u68c0\u9a8c\u5931\u8d25";

                String failReason = orderCleck.getInfo();
                if (!StringUtils.isBlank(failReason)) {
                    errorInfo = failReason;
                }
                CommonUtils.Toast(errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检验地址
     * 检验默认地址是否在所选商品的配送范围内
     *
     * @param updateCheck 价格检验信息
     */
    private void verifyAddress(final PriceInfoBean updateCheck, final TextView payView, final BuyFood item) {
        // Asks the server whether the default address can receive these goods, using the goodsIds
        // left by buildOrderJson. The loading dialog is dismissed on both success and failure.
        String verifyAddresstUrl = ApiUrls.verifyAddressUrl;

        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), verifyAddresstUrl);
        final Dialog loading = CommonUtils.getLoading(context);
        FormBody formBody = new FormBody.Builder().add("addrId", AppPreferences.getDefaultAddress().addr_id).add("goodsIds", goodsIds).build();
        HttpManager.httpPost(helpImp, ((Activity) context), formBody, new OkHttpListener() {

            @Override
            public void onFail(int requestCode, String failDecribe) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppPreferences.setTestString("\u5730\u5740\u6821\u9a8c\u5931\u8d25");
                super.onFail(requestCode, failDecribe);
            }

            @Override
            public void onSuccess(int requestCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                //判断地址是否在配送范围之内
                handleToPayResponse(response, updateCheck, payView, item);
            }
        });
    }

    /**
     * 地址校验
     */
    private void handleToPayResponse(String response, PriceInfoBean updateCheck, final TextView payView, BuyFood item) {
        // A success flag opens the pay page. Otherwise the server's info text, or a default
        // message, is toasted and the same settle button is disabled with the disabled styling.
        // Unparsable JSON shows a network-failure toast.
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject(response);
            if ("success".equals(jsonObject.optString("op_flag"))) {
                AppPreferences.setTestString("basket_topay_success");
                openPayOrder(item, updateCheck);
            } else {
                AppPreferences.setTestString("basket_topay_f");
                String desc = jsonObject.optString("info");
                if (TextUtils.isEmpty(desc)) {
                    desc = "\u63d0\u4ea4\u5931\u8d25!\u8bf7\u7a0d\u540e\u518d\u8bd5!";
                }
                CommonUtils.Toast(desc);
                payView.setText("\u53bb\u7ed3\u7b97");
                payView.setEnabled(false);
                payView.setBackgroundResource(R.drawable.tv_pay_false_bg);
                payView.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
        }

    }


    /**
     * 地址校验成功之后跳转到支付页面
     */
    private void openPayOrder(BuyFood item, PriceInfoBean updateCheck) {
        // Passes the market, the validated price info, the order JSON, the stores in closing time
        // and the order object. All of these except the first two come from fields set during this
        // checkout.
        Intent goOrderPayIntent = new Intent(context, PayOrderActivity.class);
        goOrderPayIntent.putExtra("listStore", item);
        goOrderPayIntent.putExtra("areaId", item.getArea_id());
        goOrderPayIntent.putExtra("priceInfoBean", updateCheck);
        goOrderPayIntent.putExtra("mAreaGoodsListsData", areaGoodsListsData);
        goOrderPayIntent.putExtra("mListXieYeDianPu", outBusinessStores);
        goOrderPayIntent.putExtra("globalOrderList", globalOrderList);
        // Records an analytics event before opening the pay page.
        AnalyticsUtils.onEvent("\u666e\u901a\u5546\u54c1\u4ed8\u6b3e", "\u53bb\u7ed3\u7b97");
        context.startActivity(goOrderPayIntent);
    }

    /**
     * 设置去结算可用状态
     */
    private void setSettleButtonEnabled(TextView tvPay) {
        // The enabled look and the enabled state are always set together, and every settle
        // decision in convert goes through this method or its disabled counterpart.
        tvPay.setText("\u53bb\u7ed3\u7b97");
        tvPay.setEnabled(true);
        tvPay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
        tvPay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
    }

    /**
     * 设置去结算不可用状态
     */
    private void setSettleButtonDisabled(TextView tvPay, CharSequence text) {
        // Disables taps as well as styling, so a disabled button cannot start settleAccounts.
        tvPay.setText(text);
        tvPay.setEnabled(false);
        tvPay.setBackgroundResource(R.drawable.tv_pay_false_bg);
        tvPay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
    }

    /**
     * Per-store version of getAllPrice without a try block, so a malformed price or count throws
     * into convert instead of yielding 0. A closed store always returns 0.
     */
    private BigDecimal getStorePrice(Store store) {
        BigDecimal bigPrice = new BigDecimal(0);
        if ("1".equals(store.storeDisabled)) {
            //判断店铺是否歇业
            return bigPrice;
        }
        for (Food food : store.getGoods()) {
            if (food.isBuy() && "false".equals(food.getInvaidStatus())) {
                //判断商品是否失效
                bigPrice = bigPrice.add(new BigDecimal(food.getGoods_current_price()).multiply(new BigDecimal(food.getGoods_count())));
            }
        }
        return bigPrice;
    }


}
