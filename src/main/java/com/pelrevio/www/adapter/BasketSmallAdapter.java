/*
 * Renders each market's cart group (one BuyFood per row) as a list of store blocks with their
 * goods, delivery-threshold notices, a selected total and a checkout button whose state follows
 * from those totals. convert first reconciles low-price activity goods against the normal-goods
 * total, then inflates store and food views and wires checkboxes that change shared Store/Food
 * flags and call notifyDataSetChanged, so every row is bound again from those flags. Deletion runs
 * confirmDeleteFood, then deleteGood, which updates local counts at once and trims the in-memory
 * lists only after the server succeeds. Checkout is a fixed chain: buildOrderJson fills goodsIds,
 * storeList and globalOrderList, then checkGoods, checkAddress and onPayCheckResponse call the
 * server in turn before gotoPayOrder hands those fields to the payment screen.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.LowPriceActivityGoods;
import com.pelrevio.www.bean.LowPriceActivitySteps;
import com.pelrevio.www.bean.OrderCleck;
import com.pelrevio.www.bean.OrderFoodList;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PriceInfoBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.ui.food.PayOrderActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.ChooseGoodsAty;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.BuyButton;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.ypy.eventbus.EventBus;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row per BuyFood, inflated from R.layout.item_basket; implementing View.OnClickListener lets
 * overlay views pass the adapter itself as their listener.
 */
public class BasketSmallAdapter extends BaseQuickAdapter<BuyFood, BaseViewHolder> implements View.OnClickListener {

    /**
     * Must be an Activity: it is cast to MainActivity or BasketNewActivity to read edit mode and
     * to Activity for every HTTP post, so any other Context fails the casts in deleteGood and
     * checkGoods.
     */
    private Context context;
    /**
     * The list passed to the constructor; deleteGood removes a market from it once its last store
     * is gone, and reports noFoodMarket when it becomes empty.
     */
    private List<BuyFood> buyFoods;
    /**
     * Rebuilt by buildOrderJson on each checkout attempt with the stores that have selected normal
     * goods and a non-blank storeOutBusinessBeginTime; sent to the payment screen as
     * mListXieYeDianPu.
     */
    private ArrayList<Store> storeList = new ArrayList<>();
    /**
     * Set by buildOrderJson only when the order has at least one good, so a build that finds
     * nothing leaves the earlier value in place; passed to the payment screen.
     */
    private OrderFoodList globalOrderList;
    //选中的商品id，逗号分隔
    private String goodsIds = "";
    //      点击了"去结算"将要提交的详细商品的json串
    private String areaGoodsListsJson;

    /**
     * Keeps its own references to the list and context because delete and checkout code uses them
     * outside the base adapter's binding.
     */
    public BasketSmallAdapter(List<BuyFood> dataList, Context context) {
        super(R.layout.item_basket, dataList);
        buyFoods = dataList;
        this.context = context;
    }

    /**
     * Opens the store page with an empty areaId and from=fromCart; the store name and the
     * per-store notice row both use it.
     */
    private void openShop(Store store) {
        context.startActivity(new Intent(context, ShopActivity.class).putExtra("storeId", store.getStore_id())
                .putExtra("areaId", "").putExtra("shopName", store.getStore_name()).putExtra("from", "fromCart"));
    }

    /**
     * Runs for every visible row on each notifyDataSetChanged, so all visibility, text and
     * listener state below is reset from the model on each bind rather than kept in the views.
     */
    @Override
    protected void convert(BaseViewHolder helper, final BuyFood buyFood) {

        // Must run before anything is drawn: it can append activity goods to the last store's list
        // and remove others below their threshold, which changes both the rendered goods and every
        // total computed later in this method. It may start deleteGood requests during binding.
        processChooseDataToShop(buyFood);

        // Edit mode comes from the hosting activity's own flag; under any other host it stays
        // false and the normal purchase mode is drawn.
        boolean isNewCart = false;
        if (context instanceof MainActivity) {
            isNewCart = ((MainActivity) context).newBasketFragment.editMode;
        } else if (context instanceof BasketNewActivity) {
            isNewCart = ((BasketNewActivity) context).isEdit;
        }
        // Final copy so the anonymous listeners below can read the edit-mode flag.
        final boolean is = isNewCart;

        TextView tv_market_name = helper.getView(R.id.tv_market_name);
        TextView tv_total_price = helper.getView(R.id.tv_total_price);
        TextView tv_pay = helper.getView(R.id.tv_pay);

        LinearLayout line_shop = helper.getView(R.id.line_shop);

        ImageView dizhibufu = helper.getView(R.id.dizhibufu);
        LinearLayout ll_foodmaket_caisicang = helper.getView(R.id.ll_foodmaket_caisicang);
        RelativeLayout rl_foodmarket_peisongcoudan = helper.getView(R.id.rl_foodmarket_peisongcoudan);
        RelativeLayout rl_fillGiftReplace = helper.getView(R.id.rl_fillGiftReplace);
        LinearLayout ll_foodmarket_hanpeisongfei = helper.getView(R.id.ll_foodmarket_hanpeisongfei);
        TextView tv_foodmarket_peisongfei = helper.getView(R.id.tv_foodmarket_peisongfei);
        TextView tv_foodmarket_mianpeisong = helper.getView(R.id.tv_foodmarket_mianpeisong);


        ArrayList<Store> storeArrayList = buyFood.getStores();
        //      set data
        tv_market_name.setText(buyFood.getArea_name());

        tv_market_name.setContentDescription(buyFood.getArea_name());
        tv_pay.setContentDescription(buyFood.getArea_name());
        rl_foodmarket_peisongcoudan.setContentDescription(buyFood.getArea_name());

        // Both market-level entries open the market page only when nearMarket is not "0";
        // otherwise they show a toast. A click is dropped when CommonUtils.isFastClick() returns
        // true.
        rl_foodmarket_peisongcoudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isFastClick()) {
                    if ("0".equals(buyFood.nearMarket)) {
                        CommonUtils.Toast("当前选定地址与菜场不符，请更换地址试试");
                        return;
                    }
                    context.startActivity(new Intent(context, QualityMarketCaishiActivity.class).putExtra("marketId", buyFood.getArea_id()).putExtra("from", "fromCart"));
                }
            }
        });


        ll_foodmaket_caisicang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isFastClick()) {
                    if ("0".equals(buyFood.nearMarket)) {
                        CommonUtils.Toast("当前选定地址与菜场不符，请更换地址试试");
                        return;
                    }
                    context.startActivity(new Intent(context, QualityMarketCaishiActivity.class).putExtra("marketId", buyFood.getArea_id()).putExtra("from", "fromCart"));
                }
            }
        });
        // Store views are added fresh on every bind, so a reused row would keep stacking old store
        // blocks without this clear.
        line_shop.removeAllViews();


        // 填赠优换
        if (!"1".equals(buyFood.getShowLowPriceActivity()) || buyFood.getStores().size() == 0) {
            rl_fillGiftReplace.setVisibility(View.GONE);
        } else {
            // Reached only when showLowPriceActivity is "1" and the market has stores. The button
            // text depends on whether any activity goods are already in the cart: none gives the
            // claim text, some give the change text.
            rl_fillGiftReplace.setVisibility(View.VISIBLE);
            rl_fillGiftReplace.setContentDescription(buyFood.getArea_name());
            TextView tv_showLowPriceActivityButtonName = rl_fillGiftReplace.findViewById(R.id.tv_showLowPriceActivityButtonName);
            TextView tv_label = rl_fillGiftReplace.findViewById(R.id.tv_label);
            tv_label.setText(buyFood.getShowLowPriceActivityTitle());
            if (buyFood.getLowPriceActivityGoods().size() == 0) {
                tv_showLowPriceActivityButtonName.setText("去领取");
            } else {
                tv_showLowPriceActivityButtonName.setText("去更换");
            }
            rl_fillGiftReplace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the activity id, market id and getAllPrice as the goods total;
                    // getAllPrice includes activity goods, unlike getGoodsTotal, which
                    // processChooseDataToShop uses for thresholds.
                    ChooseGoodsBean chooseGoodsBean = new ChooseGoodsBean();
                    chooseGoodsBean.setActivityId(buyFood.getLowPriceActivityId());
                    chooseGoodsBean.setMarketId(buyFood.getArea_id());
                    chooseGoodsBean.setGoodsTotalPrice(getAllPrice(buyFood).toString());

                    Intent intentPlay = TCMIntent.getTCMIntent(context, ChooseGoodsAty.class);
                    intentPlay.putExtra("chooseGoodsBean", chooseGoodsBean);
                    context.startActivity(intentPlay);
                }
            });
        }

        //集合商品起送数量逻辑判断
        final boolean isMianPeiSong;
        // For type "3": when any store's selected total reaches its store_customer_transaction,
        // isMianPeiSong is set; otherwise, when any store reaches the market's send_out_up_price,
        // isQiSong is set; otherwise neither. Type "4" uses only the first test. Any other type
        // sets isMianPeiSong, but both flags are read only in the "3" and "4" branches. Example:
        // store totals 30 and 50 against store thresholds 40 and 40 give -10 and 10, so
        // getZuiXiaoChajia returns 0 and isMianPeiSong is true.
        final boolean isQiSong;
        if ("3".equals(buyFood.marketDeliveryType)) {
            if (getZuiXiaoChajia(buyFood).compareTo(new BigDecimal(0)) >= 0) {
                isMianPeiSong = true;
                isQiSong = false;
            } else if (getZuiXiaoQiSong(buyFood).compareTo(new BigDecimal(0)) >= 0) {
                isMianPeiSong = false;
                isQiSong = true;
            } else {
                isMianPeiSong = false;
                isQiSong = false;
            }
        } else if ("4".equals(buyFood.marketDeliveryType)) {
            isQiSong = false;
            if (getZuiXiaoChajia(buyFood).compareTo(new BigDecimal(0)) >= 0) {
                isMianPeiSong = true;
            } else {
                isMianPeiSong = false;
            }
        } else {
            isMianPeiSong = true;
            isQiSong = false;
        }

        Logger.e("basket", "isMianPeiSong:" + isMianPeiSong + "isQiSong:" + isQiSong);
        // Builds one store block per Store, each holding one food view per good; everything is
        // attached to line_shop.
        for (int i = 0; i < storeArrayList.size(); i++) {
            // 店铺视图
            final View view = View.inflate(mContext, R.layout.basket_shop_view, null);
            ImageView iv_check = view.findViewById(R.id.checkbox);
            TextView tv_name = view.findViewById(R.id.food_shop_name);
            RelativeLayout line_shop_peisongcoupon = view.findViewById(R.id.rl_foodnameview_peisongcoudan);
            RelativeLayout rl_foodshopname_xieyetisi = view.findViewById(R.id.rl_foodshopname_xieyetisi);

            final TextView tv_foodnameview_mianpeisong = view.findViewById(R.id.tv_foodnameview_mianpeisong);
            LinearLayout line_food = view.findViewById(R.id.line_food);

            final Store curStore = storeArrayList.get(i);
            // 店铺名
            tv_name.setText(curStore.getStore_name());
            tv_name.setContentDescription(curStore.getStore_name());


            line_shop_peisongcoupon.setContentDescription(curStore.getStore_name());

            final ArrayList<Food> foodArrayList = curStore.getGoods();
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShop(curStore);
                }
            });

            rl_foodshopname_xieyetisi.setOnClickListener(this);
            line_shop_peisongcoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShop(curStore);
                }
            });

            // Per-store notice: hidden for types "1" and "2". For "3" and "4" it appears only when
            // no store reached free delivery and this store's storeDisabled is not "1". Under "3"
            // it shows the store's own free-delivery threshold if isQiSong, else the market's
            // send_out_up_price. For other types its visibility is left as inflated. A nearMarket
            // of "0" later hides it in every case.
            if ("1".equals(buyFood.marketDeliveryType) || "2".equals(buyFood.marketDeliveryType)) {
                line_shop_peisongcoupon.setVisibility(View.GONE);
            } else if ("3".equals(buyFood.marketDeliveryType)) {
                if (!isMianPeiSong && !"1".equals(buyFood.getStores().get(i).storeDisabled)) {
                    line_shop_peisongcoupon.setVisibility(View.VISIBLE);
                    if (isQiSong) {
                        tv_foodnameview_mianpeisong.setText("本店铺满" + qudiao0(buyFood.getStores().get(i).store_customer_transaction) + "元免" + qudiao0(buyFood.ship_price) + "元配送费");
                    } else {
                        tv_foodnameview_mianpeisong.setText("本店铺满" + qudiao0(buyFood.send_out_up_price) + "元起送");
                    }
                } else {
                    line_shop_peisongcoupon.setVisibility(View.GONE);
                }
            } else if ("4".equals(buyFood.marketDeliveryType)) {
                if (!isMianPeiSong && !"1".equals(buyFood.getStores().get(i).storeDisabled)) {
                    line_shop_peisongcoupon.setVisibility(View.VISIBLE);
                    tv_foodnameview_mianpeisong.setText("本店铺满" + qudiao0(curStore.store_customer_transaction) + "元起送");
                } else {
                    line_shop_peisongcoupon.setVisibility(View.GONE);
                }
            }

            // Edit mode reads and writes isEditChoose/isChoose, which are kept apart from the
            // isCheck/isBuy flags that decide totals and the order, so selecting items for editing
            // never changes what would be bought.
            if (is) {


                if ("1".equals(curStore.storeDisabled)) {
                    rl_foodshopname_xieyetisi.setVisibility(View.VISIBLE);
                } else {
                    rl_foodshopname_xieyetisi.setVisibility(View.GONE);
                }

                if (curStore.isEditChoose) {
                    iv_check.setBackgroundResource(R.drawable.kep_one);
                } else {
                    iv_check.setBackgroundResource(R.drawable.kep_two);
                }

                final Store shopFinal = curStore;
                iv_check.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flips the store flag and sets every good's isChoose to match, then lets
                        // the host refresh its select-all image before all rows are bound again.
                        if (shopFinal.isEditChoose) {
                            shopFinal.isEditChoose = false;

                            for (Food food : shopFinal.getGoods()) {
                                food.isChoose = false;
                            }
                        } else {
                            shopFinal.isEditChoose = true;

                            for (Food food : shopFinal.getGoods()) {
                                food.isChoose = true;
                            }
                        }

                        if (refreshListener != null) {
                            refreshListener.reflshAllChooseImage();
                        }

                        notifyDataSetChanged();

                    }
                });
            } else {

                // In purchase mode a store whose storeDisabled is "1" always shows the unchecked
                // kep_two image; other stores show kep_one only when isCheck is set.
                if ("1".equals(curStore.storeDisabled)) {
                    rl_foodshopname_xieyetisi.setVisibility(View.VISIBLE);
                    iv_check.setBackgroundResource(R.drawable.kep_two);
                } else {
                    rl_foodshopname_xieyetisi.setVisibility(View.GONE);
                    if (curStore.isCheck()) {
                        iv_check.setBackgroundResource(R.drawable.kep_one);
                    } else {
                        iv_check.setBackgroundResource(R.drawable.kep_two);
                    }
                }

                //点击选中/取消
                final Store shopFinal = curStore;
                iv_check.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checking a store marks as bought only goods whose invaidStatus is
                        // "false"; unchecking clears isBuy on all of them. The rebind then
                        // recomputes totals and the checkout button.
                        if (shopFinal.isCheck()) {
                            shopFinal.setIsCheck(false);
                            for (Food food : shopFinal.getGoods()) {
                                food.setIsBuy(false);
                            }
                        } else {
                            shopFinal.setIsCheck(true);
                            for (Food food : shopFinal.getGoods()) {
                                if ("false".equals(food.getInvaidStatus())) {
                                    food.setIsBuy(true);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            // 商品视图
            for (int j = 0; j < foodArrayList.size(); j++) {
                // One view per good, added to this store's line_food in list order.
                View foodView = View.inflate(mContext, R.layout.basket_food_view, null);
                final Food food = foodArrayList.get(j);

                RelativeLayout fl_invaid = foodView.findViewById(R.id.fl_invaid);

                ImageView iv_check2 = foodView.findViewById(R.id.checkbox);
                TextView tv_food_name = foodView.findViewById(R.id.food_name);
                TextView tv_food_standerd = foodView.findViewById(R.id.food_number);
                TextView tv_price = foodView.findViewById(R.id.food_price);
                final BuyButton buy_btn = foodView.findViewById(R.id.food_buy);
                ImageView food_image = foodView.findViewById(R.id.image_food);
                View view_beijing = foodView.findViewById(R.id.tv_foodview_beijing);

                TextView tv_tips = foodView.findViewById(R.id.tv_tips);

                TextView tv_goodsCount = foodView.findViewById(R.id.tv_goodsCount);
                TextView tv_originPrice = foodView.findViewById(R.id.tv_originPrice);

                ImageView iv_tag = foodView.findViewById(R.id.iv_tag);

                RelativeLayout rl_food_zengda = (RelativeLayout) foodView.findViewById(R.id.rl_food_zengda);
                TextView tv_gift_goodsCount = (TextView) foodView.findViewById(R.id.tv_gift_goodsCount);
                TextView tv_gift_name = foodView.findViewById(R.id.tv_gift_name);
                TextView tv_gift_originPrice = (TextView) foodView.findViewById(R.id.tv_gift_originPrice);
                TextView tv_gift_number = (TextView) foodView.findViewById(R.id.tv_gift_number);
                ImageView iv_gift_food = (ImageView) foodView.findViewById(R.id.image_gift_food);

                fl_invaid.setContentDescription(food.getGoods_name());

                final Gifts gifts = food.getGifts();
                ViewGroup.LayoutParams layoutParams = view_beijing.getLayoutParams();
                // Without a gift the background is 80dp high; with one it is 160dp so the gift row
                // below the good fits inside it.
                if (gifts == null) {
                    rl_food_zengda.setVisibility(View.GONE);
                    layoutParams.height = CommonUtils.dip2px(80.0f);
                } else {
                    layoutParams.height = CommonUtils.dip2px(160.0f);

                    rl_food_zengda.setContentDescription(gifts.getGoods_name());

                    rl_food_zengda.setVisibility(View.VISIBLE);
                    // The gift quantity is capped at the gift inventory and written back to the
                    // gift's good_num. Example: count 5 with inventory 3 shows "x3" and stores
                    // "3"; inventory 0 shows the sold-out text and stores "0"; count 2 with
                    // inventory 3 shows "x2".
                    int goodsCount = Integer.valueOf(food.getGoods_count());
                    int giftInventory = Integer.valueOf(gifts.getGoods_inventory());
                    if (goodsCount > giftInventory) {
                        if (giftInventory == 0) {
                            tv_gift_goodsCount.setText("已赠完");
                        } else {
                            tv_gift_goodsCount.setText("x" + giftInventory);
                        }

                        gifts.setGood_num(String.valueOf(String.valueOf(giftInventory)));
                    } else {
                        tv_gift_goodsCount.setText("x" + goodsCount);
                        gifts.setGood_num(String.valueOf(String.valueOf(goodsCount)));
                    }
                    tv_gift_name.setText(gifts.getGoods_name());
                    tv_gift_originPrice.setText("¥" + gifts.getGoods_original_price());
                    tv_gift_originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // setFlags replaces the whole flag set, so this second call is what takes
                    // effect: strikethrough plus anti-aliasing.
                    tv_gift_originPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_gift_number.setText(gifts.getStandard_description());
                    GlideUtils.LoadGlideBitmap(context, gifts.getImg(), iv_gift_food);

                    rl_food_zengda.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gift details open only when the gift's status is "0"; any other
                            // status shows a toast.
                            if ("0".equals(gifts.getStatus())) {
                                Intent intent = new Intent(context, CommonFoodActivity.class);
                                intent.putExtra("foodId", gifts.getId());
                                intent.putExtra("shopName", food.getStore_name());
                                intent.putExtra("fromCart", "fromCart");
                                intent.putExtra("gift_key", 1);
                                context.startActivity(intent);
                            } else {
                                CommonUtils.Toast("赠品已抢完");
                            }
                        }
                    });
                }
                // Applies the height changed above to the background view.
                view_beijing.requestLayout();

                // Only normal goods (goodsType 0) open a detail page when tapped; taps on activity
                // goods do nothing here.
                fl_invaid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (food.getGoodsType() == 0) {
                            Intent intent = new Intent(context, CommonFoodActivity.class);

                            intent.putExtra("foodId", food.getGoods_id());
                            intent.putExtra("storeId", food.getStore_id());
                            intent.putExtra("shopName", food.getStore_name());
                            intent.putExtra("fromCart", "fromCart");
                            context.startActivity(intent);
                        }
                    }
                });
                // A good counts as invalid when its invaidStatus is "true", or when it is a normal
                // good whose inventory is "0". Out-of-stock activity goods are not marked here;
                // the goodsType 1 block below gives them a tip and an overlay instead.
                boolean invaid = false;
                if ("true".equals(food.getInvaidStatus())) {
                    invaid = true;

                }

                if (food.getGoodsType() == 0 && "0".equals(food.getGoods_inventory())) {
                    invaid = true;

                }


                // Activity goods (goodsType 1) show a fixed count, a struck-through original price
                // and a tag image chosen by activityContent ("2" or anything else). Their buy
                // button and checkbox are hidden, so their quantity and selection cannot be
                // changed from this row.
                if (food.getGoodsType() == 1) {

                    if ("0".equals(food.getGoods_inventory())) {
                        if ("false".equals(food.getInvaidStatus())) {
                            tv_tips.setVisibility(View.VISIBLE);

                            // Overlay for an out-of-stock activity good that is not otherwise
                            // invalid; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                            View coverView = new View(context);
                            coverView.setBackgroundColor(context.getResources()
                                    .getColor(R.color.c_time0113_88f0f0f0));
                            fl_invaid.addView(coverView, -1, -2);

                            RelativeLayout.LayoutParams layoutParamsZenda = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            View vBg = new View(context);
                            vBg.setBackgroundColor(context.getResources()
                                    .getColor(R.color.c_time0113_00000000));
                            layoutParamsZenda.setMargins(CommonUtils.dip2px(50.0f), 0, 0, 0);
                            vBg.setLayoutParams(layoutParamsZenda);
                            fl_invaid.addView(vBg);

                        }
                    } else {
                        tv_tips.setVisibility(View.INVISIBLE);
                    }

                    tv_goodsCount.setVisibility(View.VISIBLE);
                    tv_goodsCount.setText("×" + food.getGoods_count());
                    tv_originPrice.setVisibility(View.VISIBLE);
                    tv_originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_originPrice.setText("¥" + food.getGoods_original_price());
                    iv_tag.setVisibility(View.VISIBLE);
                    if ("2".equals(food.getActivityContent())) {
                        iv_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.present_man));
                    } else {
                        iv_tag.setImageDrawable(context.getResources().getDrawable(R.drawable.present_huan));
                    }
                    buy_btn.setVisibility(View.INVISIBLE);
                    iv_check2.setVisibility(View.INVISIBLE);

                } else {
                    tv_tips.setVisibility(View.INVISIBLE);
                    tv_goodsCount.setVisibility(View.INVISIBLE);
                    tv_originPrice.setVisibility(View.INVISIBLE);
                    iv_tag.setVisibility(View.INVISIBLE);
                    buy_btn.setVisibility(View.VISIBLE);
                    iv_check2.setVisibility(View.VISIBLE);
                }

                tv_food_name.setText(food.getGoods_name());

                foodView.setContentDescription(food.getGoods_name());
                GlideUtils.LoadGlideBitmap(mContext, food.getImg(), food_image);
                tv_price.setText("¥" + food.getGoods_current_price());
                tv_food_standerd.setText(food.getStandard_description());
                // BuyButton keeps this Food and reports quantity changes through the listener set
                // further down.
                buy_btn.setFood(food);
                final Store shop = curStore;

                // Long-press on the background asks to delete the good; fl_invaid and the invalid
                // mask offer the same prompt.
                view_beijing.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDeleteFood(food, buyFood, shop);

                        return true;
                    }
                });
                // In edit mode a disabled store's goods get a background overlay routed to the
                // adapter's click handler; invalid goods in enabled stores get the mask but stay
                // selectable.
                if (is) {

                    if ("1".equals(shop.storeDisabled)) {
                        view_beijing.setVisibility(View.VISIBLE);
                        view_beijing.setOnClickListener(this);

                    } else if (invaid) {
                        addInvalidMask(buyFood, shop, food, fl_invaid);
                    }

                    if (food.isChoose) {
                        iv_check2.setBackgroundResource(R.drawable.kep_one);
                    } else {
                        iv_check2.setBackgroundResource(R.drawable.kep_two);
                    }


                    final ImageView checkRef = iv_check2;
                    iv_check2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The checkbox image is updated at once for feedback; syncStoreChoose
                            // then recomputes the store flag, and the rebind redraws both.
                            if (food.isChoose) {
                                food.isChoose = false;
                                checkRef.setBackgroundResource(R.drawable.kep_two);
                            } else {
                                food.isChoose = true;
                                checkRef.setBackgroundResource(R.drawable.kep_one);
                            }

                            syncStoreChoose(shop);

                            if (refreshListener != null) {
                                refreshListener.reflshAllChooseImage();
                            }

                            notifyDataSetChanged();

                        }
                    });

                } else {
                    // In purchase mode a disabled store's normal goods are forced unselected and
                    // covered; its activity goods keep the overlay hidden. The empty click
                    // listener makes the overlay clickable, so it consumes taps meant for the
                    // views beneath.
                    if ("1".equals(shop.storeDisabled)) {
                        if (food.goodsType == 0) {
                            view_beijing.setVisibility(View.VISIBLE);
                            food.setIsBuy(false);
                            iv_check2.setBackgroundResource(R.drawable.kep_two);
                        } else {
                            view_beijing.setVisibility(View.GONE);
                        }

                        view_beijing.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {

                            }
                        });

                    } else {


                        // Forcing isBuy off is what keeps a sold-out normal good (whose
                        // invaidStatus can still be "false") out of getAllPrice and
                        // buildOrderJson.
                        if (invaid) {
                            food.setIsBuy(false);
                            addInvalidMask(buyFood, shop, food, fl_invaid);
                        }

                        view_beijing.setVisibility(View.GONE);
                        // The box is shown checked only for a bought good that is not invalid, so
                        // a stale isBuy flag is never drawn as selected.
                        if (food.isBuy() && !invaid) {
                            iv_check2.setBackgroundResource(R.drawable.kep_one);

                        } else {
                            iv_check2.setBackgroundResource(R.drawable.kep_two);
                        }
                    }


                    final ImageView checkRef = iv_check2;
                    iv_check2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles purchase selection, then syncStoreCheck updates the store
                            // checkbox state and the rebind recomputes totals.
                            if (food.isBuy()) {
                                food.setIsBuy(false);
                                checkRef.setBackgroundResource(R.drawable.kep_two);

                            } else {
                                food.setIsBuy(true);
                                checkRef.setBackgroundResource(R.drawable.kep_one);

                            }
                            syncStoreCheck(shop);
                            notifyDataSetChanged();
                        }
                    });
                }


                // Adding or subtracting only rebinds so totals follow the new count; deleting goes
                // through the same confirmation as long-press.
                buy_btn.setBuyListener(new BuyButton.BuyListener() {

                    @Override
                    public void subFood(Double price) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void deleteFood(Double price) {
                        confirmDeleteFood(food, buyFood, shop);
                    }

                    @Override
                    public void addFood(Double price) {
                        notifyDataSetChanged();
                    }
                });
                fl_invaid.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        confirmDeleteFood(food, buyFood, shop);

                        return true;
                    }
                });
                line_food.addView(foodView);

            }

            // When the selected address does not match the market, the per-store notice is hidden
            // whatever the branches above chose.
            if ("0".equals(buyFood.nearMarket)) {
                line_shop_peisongcoupon.setVisibility(View.GONE);

            }
            line_shop.addView(view);

        }
        // Sum over selected, valid goods of stores whose storeDisabled is not "1", activity goods
        // included; the delivery-type branches below compare it with thresholds.
        BigDecimal sum = getAllPrice(buyFood);
        // Type "1": checkout is enabled when the sum reaches customer_transaction and is not zero.
        // Example: threshold 20 and sum 15 give compareC -5, so the button is disabled and the row
        // shows a shortfall of 5. With threshold 0 and nothing selected, the zero sum still
        // disables it.
        if ("1".equals(buyFood.marketDeliveryType)) {
            BigDecimal compareC = sum.subtract(new BigDecimal(buyFood.getCustomer_transaction()));
            if (compareC.compareTo(new BigDecimal(0)) >= 0 && sum.compareTo(new BigDecimal(0)) != 0) {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(true);
                tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));

                rl_foodmarket_peisongcoudan.setVisibility(View.GONE);
                ll_foodmarket_hanpeisongfei.setVisibility(View.GONE);
            } else {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));

                rl_foodmarket_peisongcoudan.setVisibility(View.VISIBLE);
                ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                tv_foodmarket_peisongfei.setText("差" + qudiao0(compareC.abs().toString()) + "元起送");
                tv_foodmarket_mianpeisong.setText(buyFood.marketTransactionInfo);
            }
        } else if ("2".equals(buyFood.marketDeliveryType)) {
            // Type "2" has three tiers: a sum at or above customer_transaction (and non-zero)
            // means free delivery, and the fee row is hidden when ship_price is 0; at or above
            // send_out_up_price means checkout is allowed with a shortfall to free delivery; below
            // that means disabled with a shortfall to start. Example: start 10, free 30, sum 18
            // gives the middle tier with a shortfall of 12.
            if (sum.compareTo(new BigDecimal(buyFood.getCustomer_transaction())) >= 0 && sum.compareTo(new BigDecimal(0)) != 0) {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(true);
                tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
                rl_foodmarket_peisongcoudan.setVisibility(View.GONE);
                tv_foodmarket_peisongfei.setText("已免" + qudiao0(buyFood.ship_price) + "元配送费");
                if (new BigDecimal(buyFood.ship_price).compareTo(new BigDecimal(0)) == 0) {
                    ll_foodmarket_hanpeisongfei.setVisibility(View.GONE);
                } else {
                    ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                }

            } else if (sum.subtract(new BigDecimal(buyFood.send_out_up_price)).compareTo(new BigDecimal(0)) >= 0) {
                // Guards the case where send_out_up_price is 0 or less and nothing is selected:
                // the middle tier is still entered, but checkout stays disabled.
                if (sum.compareTo(new BigDecimal(0)) > 0) {
                    tv_pay.setText("去结算");
                    tv_pay.setEnabled(true);
                    tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                    tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
                    rl_foodmarket_peisongcoudan.setVisibility(View.VISIBLE);
                    tv_foodmarket_mianpeisong.setText("本市场满" + qudiao0(buyFood.getCustomer_transaction()) + "元免" + qudiao0(buyFood.ship_price) + "元配送费");

                    ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                    tv_foodmarket_peisongfei.setText("差" + qudiao0(new BigDecimal(buyFood.getCustomer_transaction()).subtract(sum).abs().toString()) + "元免配送费");

                } else {
                    tv_pay.setText("去结算");
                    tv_pay.setEnabled(false);
                    tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                    tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                    rl_foodmarket_peisongcoudan.setVisibility(View.GONE);
                    ll_foodmarket_hanpeisongfei.setVisibility(View.GONE);
                }
            } else {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                rl_foodmarket_peisongcoudan.setVisibility(View.VISIBLE);
                ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                tv_foodmarket_mianpeisong.setText("本市场满" + qudiao0(buyFood.send_out_up_price) + "元起送");
                tv_foodmarket_peisongfei.setText("差" + qudiao0(new BigDecimal(buyFood.send_out_up_price).subtract(sum).toString()) + "元起送");
            }

        } else if ("3".equals(buyFood.marketDeliveryType)) {
            // Type "3" enables checkout when any store reached free delivery or the start price;
            // the shortfall shown is the absolute value of the closest store's gap. Example:
            // getZuiXiaoQiSong returns -4, so the row reads a shortfall of 4.
            rl_foodmarket_peisongcoudan.setVisibility(View.GONE);
            ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);

            if (isMianPeiSong) {
                tv_foodmarket_peisongfei.setText("已免" + qudiao0(buyFood.ship_price) + "元配送费");

                if (new BigDecimal(buyFood.ship_price).compareTo(new BigDecimal(0)) == 0) {
                    ll_foodmarket_hanpeisongfei.setVisibility(View.GONE);
                } else {
                    ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                }
                tv_pay.setText("去结算");
                tv_pay.setEnabled(true);
                tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
            } else if (isQiSong) {
                tv_foodmarket_peisongfei.setText("差" + qudiao0(getZuiXiaoChajia(buyFood).abs().toString()) + "元免配送费");
                tv_pay.setText("去结算");
                tv_pay.setEnabled(true);
                tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
            } else {
                tv_foodmarket_peisongfei.setText("差" + qudiao0(getZuiXiaoQiSong(buyFood).abs().toString()) + "元起送");
                tv_pay.setText("去结算");
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));

            }

        } else if ("4".equals(buyFood.marketDeliveryType)) {


            // Type "4" allows checkout only when some store reached its own
            // store_customer_transaction; the shortfall goes through qudiao0 and then
            // CommonUtils.getNumWithTwo.
            rl_foodmarket_peisongcoudan.setVisibility(View.GONE);
            if (isMianPeiSong) {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(true);
                tv_pay.setBackgroundResource(R.drawable.rectangle_ffd801_10);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_653a08));
                ll_foodmarket_hanpeisongfei.setVisibility(View.GONE);
            } else {
                tv_pay.setText("去结算");
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
                tv_foodmarket_peisongfei.setText("差" + CommonUtils.getNumWithTwo(qudiao0(getZuiXiaoChajia(buyFood).abs().toString())) + "元起送");
            }
        }

        // 选中商品合计金额
        if (sum.compareTo(new BigDecimal(0)) == 0) {
            // Written out explicitly because a zero BigDecimal prints as "0". Non-zero sums keep
            // the scale from the multiplication, e.g. "2.50" × "3" prints as "7.50".
            tv_total_price.setText("¥0.00");
        } else {
            tv_total_price.setText("¥" + sum.toString());
        }

        //处理选中的市场与地址市场不符的情况
        if ("0".equals(buyFood.nearMarket)) {
            // These overrides must come after the delivery-type branches because they overwrite
            // them: a market that does not match the address always gets a disabled button and a
            // red warning.
            tv_pay.setText("去结算");
            tv_pay.setEnabled(false);
            tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
            tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
            ll_foodmarket_hanpeisongfei.setVisibility(View.VISIBLE);
            tv_foodmarket_peisongfei.setText("当前选中地址与菜场不符");
            tv_foodmarket_peisongfei.setTextColor(this.context.getResources().getColor(R.color.c_ff0033));
            dizhibufu.setVisibility(View.VISIBLE);
        } else {
            // Edit mode also disables checkout, whatever the totals allowed above.
            if (is) {
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(context.getResources().getColor(R.color.c_time0113_fff));
                tv_pay.setText("去结算");

            }
            dizhibufu.setVisibility(View.GONE);
            tv_foodmarket_peisongfei.setTextColor(this.context.getResources().getColor(R.color.c_time0113_999));
        }

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 点击结算--步骤
                 * 判断是否登录--没有--跳转登录
                 * 判断是否选地址
                 * 判断商品是否失效
                 */
                AppPreferences.setTestString("basket");
                // Not logged in opens login with the market id. Logged in with MyApp.isDetail set
                // and a default address with a non-empty addr_id starts goods checking. Otherwise
                // the address picker opens. AppPreferences.setTestString records which step was
                // reached.
                if (!CommonUtils.isFastClick()) {
                    if (!AppPreferences.getAppIsLogin()) {
                        AppPreferences.setTestString("nologin");
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("marketID", buyFood.getArea_id());
                        i.putExtra("prePage", "pay");
                        i.putExtra("source", "caishi");
                        context.startActivity(i);
                    } else if (MyApp.isDetail && !StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {

                        // 检验商品后进入支付页面
                        checkGoods(buyFood, tv_pay);
                    } else {
                        AppPreferences.setTestString("address");
                        context.startActivity(new Intent(context, AddressActivity.class).putExtra("isDefault", true).putExtra("from", 2).putExtra("setDefault", true));
                    }
                }
            }
        });

    }

    /**
     * A store's isEditChoose becomes true only when every good has isChoose set; a store with no
     * goods counts as all chosen. The same flag is returned.
     */
    private boolean syncStoreChoose(Store store) {

        boolean result = true;
        for (Food food : store.getGoods()) {
            if (!food.isChoose) {
                result = false;
                break;
            }
        }

        if (result) {
            store.isEditChoose = true;
        } else {
            store.isEditChoose = false;
        }


        return result;
    }

    /**
     * Only the OK button deletes; cancel just closes the dialog.
     */
    private void confirmDeleteFood(final Food food, final BuyFood buyFood, final Store shop) {
        final CustomDialog dialog = new CustomDialog(context, "确定删除商品吗？");
        dialog.show();
        dialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void clickOk() {
                dialog.dismiss();
                deleteGood(food, buyFood, shop);

            }

            @Override
            public void clickcancle() {
                dialog.dismiss();
            }
        });

    }


    /**
     * Strips trailing zeros after a decimal point, then a dangling point: "12.50" becomes "12.5",
     * "8.00" becomes "8.", then "8". Strings with no point, or a point at index 0 such as ".50",
     * are returned unchanged.
     */
    private String qudiao0(String str) {
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }
        return str;
    }


    /**
     * 描述: 初始化订单数据模型对象，搜集所有数据
     *
     * @param buyFood
     * @return
     */

    private String buildOrderJson(BuyFood buyFood) {
        // Rebuilds goodsIds and storeList from scratch each time. For a store whose storeDisabled
        // is "0", every selected valid good with a non-zero count goes into the order and normal
        // goods are counted. For any other storeDisabled value, only activity goods go into the
        // order, while selected normal goods are only counted. A store with a count above zero and
        // a non-blank storeOutBusinessBeginTime is added to storeList.
        storeList.clear();
        OrderFoodList orderFoodList = new OrderFoodList();
        OrderList areaGoodsLists = new OrderList();
        goodsIds = "";
        int haveYouhuoGoods = 0;
        for (int i = 0; i < buyFood.getStores().size(); i++) {
            Store store = buyFood.getStores().get(i);
            if ("0".equals(store.storeDisabled)) {
                int count = 0;
                for (int j = 0; j < buyFood.getStores().get(i).getGoods().size(); j++) {
                    Food food = buyFood.getStores().get(i).getGoods().get(j);
                    // Zero-count lines are skipped before the selection test, so they never reach
                    // the order, goodsIds or the store count.
                    if ("0".equals(buyFood.getStores().get(i).getGoods().get(j).getGoods_count())) {
                        continue;
                    }
                    if ("false".equals(buyFood.getStores().get(i).getGoods().get(j).getInvaidStatus()) && buyFood.getStores().get(i).getGoods().get(j).isBuy()) {
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setId(food.getGoods_id());
                        orderInfo.setGoods_id(food.getGoods_id());
                        orderInfo.setCount(food.getGoods_count());
                        orderInfo.setCategoryId(food.getCategoryId());
                        // Each id is followed by a comma, e.g. ids 12 and 15 give "12,15,";
                        // checkAddress sends this string as is.
                        goodsIds += (food.getGoods_id() + ",");
                        if (1 == food.goodsType) {
                            haveYouhuoGoods = 1;
                        } else {
                            count++;
                        }
                        areaGoodsLists.getGoodsList().add(orderInfo);

                    }

                }
                if (count != 0 && !StringUtils.isBlank(store.storeOutBusinessBeginTime)) {
                    storeList.add(store);

                }
            } else {
                int count = 0;

                for (int j = 0; j < buyFood.getStores().get(i).getGoods().size(); j++) {
                    Food food = buyFood.getStores().get(i).getGoods().get(j);
                    if ("0".equals(buyFood.getStores().get(i).getGoods().get(j).getGoods_count())) {
                        continue;
                    }
                    if ("false".equals(buyFood.getStores().get(i).getGoods().get(j).getInvaidStatus()) && buyFood.getStores().get(i).getGoods().get(j).isBuy()) {
                        if (1 == food.goodsType) {
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.setId(food.getGoods_id());
                            orderInfo.setGoods_id(food.getGoods_id());
                            orderInfo.setCount(food.getGoods_count());
                            orderInfo.setCategoryId(food.getCategoryId());
                            goodsIds += (food.getGoods_id() + ",");
                            if (1 == food.goodsType) {
                                haveYouhuoGoods = 1;
                            }
                            areaGoodsLists.getGoodsList().add(orderInfo);
                        } else {
                            count++;
                        }

                    }

                }
                if (count != 0 && !StringUtils.isBlank(store.storeOutBusinessBeginTime)) {
                    storeList.add(store);
                }


            }


        }


        // With at least one good, the market id goes on both the area list and the order, and the
        // activity id is set only when an activity good was included; the model is kept in
        // globalOrderList and serialized with fastjson. With no goods a toast is shown and null
        // returned, which checkGoods treats as a stop.
        if (areaGoodsLists.getGoodsList() != null && areaGoodsLists.getGoodsList().size() > 0) {
            areaGoodsLists.setAreaId(buyFood.getArea_id());
            orderFoodList.getAreaGoodsLists().add(areaGoodsLists);
            orderFoodList.setMarketId(buyFood.getArea_id());

            if (haveYouhuoGoods != 0) {
                orderFoodList.setLowPriceActivityId(buyFood.getLowPriceActivityId());
            }
            globalOrderList = orderFoodList;
            return JSON.toJSONString(orderFoodList);
        } else {
            CommonUtils.Toast("购买商品的数量不能为0");
            return null;
        }
    }


    /**
     * 删除商品
     */
    private void deleteGood(final Food food, BuyFood buyFood, final Store shop) {
        //删除某门店某商品
        String local = AppPreferences.getUserId();
        // Local bookkeeping happens before the request and is not undone on failure: the deleted
        // quantity is subtracted from the stored buy count (e.g. 7 stored, deleting 3 leaves 4),
        // the row is removed from GoodsManager's database and a count refresh event is posted. A
        // non-numeric count makes parseInt throw before any of this.
        int delCount = Integer.parseInt(food.getGoods_count());
        Logger.i(TAG, "#################" + delCount);
        String url = ApiUrls.deleteCartGoods;
        Map<String, String> map = new HashMap<>();
        GoodsManager gm = new GoodsManager(context);
        int newCount = Integer.parseInt(AppPreferences.getBuyCount());
        newCount -= delCount;
        gm.deleteGoodDb(new Good(local, food.getGoods_id(), delCount));
        Logger.i(TAG, "#################newcount:" + newCount);
        AppPreferences.setBuyCount(newCount + "");

        // 用于刷新已选合计中购物车的数量
        postRefreshEvent();

        // The server identifies the line by goods_cart_id, sent inside the "requestmodel" post
        // parameter.
        map.put("goods_cart_id", food.getGoods_cart_id());
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helpImp.setPostParams("requestmodel", map);
        final Dialog loading = CommonUtils.getLoading(context);
        AppPreferences.setTestString("startDelete");
        HttpManager.httpPost(helpImp, (Activity) context, new OkHttpListener() {
            @Override
            public void onSuccess(int type, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                AppPreferences.setTestString("DeleteSuccess");
                // In-memory removal happens only after success and a numeric, non-negative count.
                // The good's entry in MyApp params is set to "0", then the first good in the store
                // with the same id is removed; the break stops the loop right after that removal.
                // An emptied store is dropped, then an emptied market, and noFoodMarket fires when
                // no markets remain.
                if (food.getGoods_count() != null && !"".equals(food.getGoods_count()) && Integer.parseInt(food.getGoods_count()) >= 0) {
                    MyApp app = MyApp.getSingleInstance();
                    app.params.put(food.getGoods_id(), "0");
                    for (Food foods : shop.getGoods()) {
                        if (foods.getGoods_id().equals(food.getGoods_id())) {
                            shop.getGoods().remove(foods);
                            break;
                        }
                    }

                    if (shop.getGoods().size() == 0) {
                        buyFood.getStores().remove(shop);
                        if (buyFood.getStores().size() == 0) {
                            buyFoods.remove(buyFood);
                        }
                    }

                    if (buyFoods.size() == 0 && refreshListener != null) {
                        refreshListener.noFoodMarket();
                    }

                    // An activity good is also removed from the market's LowPriceActivityGoods, so
                    // the processChooseDataToShop run on the next bind does not add it back to the
                    // store.
                    if (food.goodsType == 1) {

                        LowPriceActivityGoods tempSelectLowPriceActivityGoods = null;
                        for (LowPriceActivityGoods lowPriceActivityGoods : buyFood.getLowPriceActivityGoods()) {
                            if (food.getGoods_id().equals(lowPriceActivityGoods.getGoods_id())) {
                                tempSelectLowPriceActivityGoods = lowPriceActivityGoods;

                                break;
                            }
                        }

                        if (buyFood.getLowPriceActivityGoods().contains(tempSelectLowPriceActivityGoods)) {
                            buyFood.getLowPriceActivityGoods().remove(tempSelectLowPriceActivityGoods);
                        }
                    }


                    notifyDataSetChanged();
                }
                Logger.i(TAG, "delete response-->" + response);
            }

            @Override
            public void onFail(int type, String error) {
                Logger.i(TAG, "delete response-->" + error);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(type, error);
            }
        });

    }


    /**
     * Optional; every call site checks for null before using it.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private RefreshListener refreshListener;

    @Override
    public void onClick(View v) {

    }


    /**
     * Callbacks to the host: noFoodMarket after the last market is deleted, reflshAllChooseImage
     * after an edit-mode selection changes.
     */
    public interface RefreshListener {
        void noFoodMarket();

        // 刷新全选图标
        void reflshAllChooseImage();
    }


    /**
     * Covers an invalid good with an 80dp overlay that offers deletion on long-press; returning
     * false leaves the long-press unconsumed. The badge is right-aligned (rule 11 is
     * ALIGN_PARENT_RIGHT), and its image depends on whether peopleStatus is "true".
     */
    private void addInvalidMask(BuyFood buyFood, Store shop, final Food food, RelativeLayout fl_invaid) {

        View coverView = new View(context);
        coverView.setBackgroundColor(context.getResources()
                .getColor(R.color.c_time0113_88f0f0f0));
        coverView.setOnClickListener(this);
        coverView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmDeleteFood(food, buyFood, shop);

                return false;
            }
        });
        fl_invaid.addView(coverView, -1, CommonUtils.dip2px(80.0f));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, CommonUtils.dip2px(20.0f), CommonUtils.dip2px(86.0f), 0);
        layoutParams.addRule(11);
        ImageView view = new ImageView(context);

        view.setImageResource(R.drawable.kep_invalid);
        if ("true".equals(food.getPeopleStatus())) {
            view.setImageResource(R.drawable.zhuan_xiang);
        } else {
            view.setImageResource(R.drawable.kep_invalid);
        }
        view.setLayoutParams(layoutParams);
        fl_invaid.addView(view);
    }


    /**
     * Reconciles activity goods with the normal-goods total. Goods whose minOrderPrice is above
     * the total are deleted; the rest are appended to the last store if missing. Per content type
     * ("2" or other), only the exchangeCount highest-threshold goods are kept, and lower ones are
     * deleted. Any exception, including an empty store list making get(-1) fail, stops the rest of
     * the method, and the removal from LowPriceActivityGoods is then skipped.
     */
    private synchronized void processChooseDataToShop(BuyFood buyFood) {


        try {


            List<Food> lastStoreFoods = buyFood.getStores().get(buyFood.getStores().size() - 1).getGoods();
            // Thresholds are measured with getGoodsTotal, so activity goods' own prices never help
            // reach activity thresholds.
            double goodsTotal = Double.parseDouble(getGoodsTotal(buyFood).toString());
            List<LowPriceActivityGoods> canBuyGoods = new ArrayList<>();
            List<LowPriceActivityGoods> invalidLowPriceActivityGoods = new ArrayList<>();
            for (LowPriceActivityGoods goods : buyFood.getLowPriceActivityGoods()) {
                double minOrderPrice = Double.parseDouble(goods.getMinOrderPrice());

                Food food = otherToFood(goods);
                // Example: a normal-goods total of 45 against a minOrderPrice of 50 removes the
                // good from the cart and from the market's list.
                if (minOrderPrice > goodsTotal) {
                    // 未达到门槛的活动商品从购物车删除
                    invalidLowPriceActivityGoods.add(goods);
                    deleteGood(food, buyFood, buyFood.getStores().get(buyFood.getStores().size() - 1));
                } else {
                    boolean findFlag = true;
                    // Matching by goods_id keeps repeated binds from appending the same activity
                    // good twice.
                    for (Food food1 : lastStoreFoods) {
                        if (food1.getGoods_id().equals(food.getGoods_id())) {
                            findFlag = false;
                        }
                    }

                    if (findFlag) {
                        lastStoreFoods.add(food);
                    }
                    canBuyGoods.add(goods);
                }


            }


            LowPriceActivitySteps lowPriceActivityStepsHuan = null;
            LowPriceActivitySteps lowPriceActivityStepsZheng = null;
            // For each content type, the step kept is the last one in list order whose
            // minOrderPrice is at or below the total, not necessarily the one with the highest
            // threshold.
            for (LowPriceActivitySteps lowPriceActivitySteps : buyFood.getLowPriceActivitySteps()) {

                double minOrderPrice = Double.parseDouble(lowPriceActivitySteps.getMinOrderPrice());
                if ("2".equals(lowPriceActivitySteps.getActivityContent())) {
                    if (minOrderPrice <= goodsTotal) {
                        lowPriceActivityStepsZheng = lowPriceActivitySteps;
                    }

                } else if ("3".equals(lowPriceActivitySteps.getActivityContent())) {
                    if (minOrderPrice <= goodsTotal) {
                        lowPriceActivityStepsHuan = lowPriceActivitySteps;
                    }
                }

            }

            // Allowed counts stay 0 when no step qualifies, so every eligible good of that type
            // becomes surplus.
            int couldZhengSize = 0;
            int couldHuanSize = 0;
            if (lowPriceActivityStepsZheng != null) {
                couldZhengSize = Integer.parseInt(lowPriceActivityStepsZheng.getExchangeCount());
            }

            if (lowPriceActivityStepsHuan != null) {
                couldHuanSize = Integer.parseInt(lowPriceActivityStepsHuan.getExchangeCount());
            }

            List<LowPriceActivityGoods> couldZhengList = new ArrayList<>();
            List<LowPriceActivityGoods> couldHuaList = new ArrayList<>();
            List<LowPriceActivityGoods> couldZhengHuaList = new ArrayList<>();
            for (LowPriceActivityGoods goods : canBuyGoods) {
                if ("2".equals(goods.getActivityContent())) {
                    couldZhengList.add(goods);

                } else {
                    couldHuaList.add(goods);
                }
            }

            // 从小到大排序
            Collections.sort(couldZhengList, new Comparator<LowPriceActivityGoods>() {
                @Override
                public int compare(LowPriceActivityGoods lowPriceActivityGoods, LowPriceActivityGoods t1) {

                    return Double.valueOf(lowPriceActivityGoods.getMinOrderPrice()).compareTo(Double.valueOf(t1.getMinOrderPrice()));
                }
            });

            // 从小到大排序
            Collections.sort(couldHuaList, new Comparator<LowPriceActivityGoods>() {
                @Override
                public int compare(LowPriceActivityGoods lowPriceActivityGoods, LowPriceActivityGoods t1) {

                    return Double.valueOf(lowPriceActivityGoods.getMinOrderPrice()).compareTo(Double.valueOf(t1.getMinOrderPrice()));
                }
            });

            // Surplus is taken from the low end of the ascending sort. Example: total 60, "2"
            // goods at 10, 30 and 50, and a qualifying step with exchangeCount 1 remove the goods
            // at 10 and 30 and keep the one at 50. With no steps at all, nothing is trimmed.
            if (buyFood.getLowPriceActivitySteps() != null && buyFood.getLowPriceActivitySteps().size() > 0) {

                if (couldZhengSize < couldZhengList.size()) {
                    int needRemoveNum = couldZhengList.size() - couldZhengSize;

                    for (int i = 0; i < needRemoveNum; i++) {
                        couldZhengHuaList.add(couldZhengList.get(i));
                    }

                }


                if (couldHuanSize < couldHuaList.size()) {
                    int needRemoveNum = couldHuaList.size() - couldHuanSize;

                    for (int i = 0; i < needRemoveNum; i++) {
                        couldZhengHuaList.add(couldHuaList.get(i));
                    }

                }
            }

            // Every eligible good whose id matches a surplus entry is deleted on the server and
            // marked for removal from the market's list.
            for (LowPriceActivityGoods goods : canBuyGoods) {
                for (LowPriceActivityGoods tmpGoods : couldZhengHuaList) {
                    if (goods.getGoods_id().equals(tmpGoods.getGoods_id())) {
                        invalidLowPriceActivityGoods.add(tmpGoods);
                        deleteGood(otherToFood(tmpGoods), buyFood, buyFood.getStores().get(buyFood.getStores().size() - 1));
                    }
                }

            }


            buyFood.getLowPriceActivityGoods().removeAll(invalidLowPriceActivityGoods);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The resulting Food has goodsType 1 and isBuy set, so it enters getAllPrice and
     * buildOrderJson whenever its invaidStatus is "false"; its original price comes from
     * goods_price.
     */
    public Food otherToFood(LowPriceActivityGoods goods) {

        Food food = new Food();

        food.setGoods_id(goods.getGoods_id());
        food.setGoodsType(1);
        food.setCategoryId(goods.getCategoryId());
        food.setGoods_inventory(goods.getGoods_inventory());
        food.setGoods_cart_id(goods.getGoods_cart_id());
        food.setInvaidStatus(goods.getInvaidStatus());
        food.setGoods_name(goods.getGoods_name());
        food.setStandard_description(goods.getStandard_description());
        food.setGoods_current_price(goods.getGoods_current_price());
        food.setGoods_count(goods.getGoods_count());
        food.setIsBuy(true);
        food.setImg(goods.getImg());
        food.setGoods_original_price(goods.getGoods_price());
        food.setActivityContent(goods.getActivityContent());
        return food;

    }


    /**
     * Adds price × count for goods that are bought and have invaidStatus "false", skipping stores
     * whose storeDisabled is "1". Example: 2 × "3.50" plus 1 × "4" gives 11.00. Any unparsable
     * number makes the whole market total 0.
     */
    private BigDecimal getAllPrice(BuyFood buyFood) {
        BigDecimal sum = new BigDecimal(0);
        try {
            for (Store store : buyFood.getStores()) {

                if ("1".equals(store.storeDisabled)) {
                    continue;
                }

                for (Food food : store.getGoods()) {
                    if (!food.isBuy() || !"false".equals(food.getInvaidStatus())) {
                        continue;
                    }
                    BigDecimal goods_count = new BigDecimal(food.getGoods_count());
                    BigDecimal goods_current_price = new BigDecimal(food.getGoods_current_price());
                    sum = sum.add(goods_current_price.multiply(goods_count));
                }
            }
        } catch (Exception e) {
            sum = new BigDecimal(0);
        }
        return sum;

    }


    // 只统计普通商品（goodsType == 0）的合计
    private BigDecimal getGoodsTotal(BuyFood buyFood) {
        // Same filters as getAllPrice; the result is the threshold measure that
        // processChooseDataToShop compares minOrderPrice against.
        BigDecimal sum = new BigDecimal(0);
        try {
            for (Store store : buyFood.getStores()) {

                if ("1".equals(store.storeDisabled)) {
                    continue;
                }

                for (Food food : store.getGoods()) {
                    if (!food.isBuy() || !"false".equals(food.getInvaidStatus()) || food.goodsType != 0) {
                        continue;
                    }
                    BigDecimal goods_count = new BigDecimal(food.getGoods_count());
                    BigDecimal goods_current_price = new BigDecimal(food.getGoods_current_price());
                    sum = sum.add(goods_current_price.multiply(goods_count));
                }
            }
        } catch (Exception e) {
            sum = new BigDecimal(0);
        }
        return sum;

    }


    /**
     * A disabled store totals 0. Unlike the market totals, a bad number here is not caught and is
     * thrown to the caller.
     */
    private BigDecimal getStoreTotal(Store store) {
        BigDecimal ret = new BigDecimal(0);
        if ("1".equals(store.storeDisabled)) {
            return ret;
        }
        for (Food food : store.getGoods()) {
            if (!food.isBuy() || !"false".equals(food.getInvaidStatus())) {
                continue;
            }
            BigDecimal goods_count = new BigDecimal(food.getGoods_count());
            BigDecimal goods_current_price = new BigDecimal(food.getGoods_current_price());
            ret = ret.add(goods_current_price.multiply(goods_count));
        }
        return ret;
    }

    //针对集合商品起送最小超出
    private BigDecimal getZuiXiaoChajia(BuyFood buyFood) {
        // Returns 0 as soon as any store reaches its own store_customer_transaction; otherwise the
        // largest (closest to zero) negative gap. Starting from -999 means gaps below -999 are
        // reported as -999, and a market with no stores returns -999. Example: gaps of -30 and -5
        // give -5, shown as a shortfall of 5.
        BigDecimal ret = new BigDecimal(-999);
        for (Store store : buyFood.getStores()) {

            BigDecimal chajia = getStoreTotal(store).subtract(new BigDecimal(store.store_customer_transaction));
            if (chajia.compareTo(new BigDecimal(0)) >= 0) {
                ret = new BigDecimal(0);
                break;
            } else {
                ret = ret.max(chajia);
            }
        }
        return ret;
    }

    /**
     * Same as getZuiXiaoChajia, but every store is measured against the market's
     * send_out_up_price.
     */
    private BigDecimal getZuiXiaoQiSong(BuyFood buyFood) {
        BigDecimal ret = new BigDecimal(-999);
        for (Store store : buyFood.getStores()) {

            BigDecimal chajia = getStoreTotal(store).subtract(new BigDecimal(buyFood.send_out_up_price));
            if (chajia.compareTo(new BigDecimal(0)) >= 0) {
                ret = new BigDecimal(0);
                break;
            } else {
                ret = ret.max(chajia);
            }
        }
        return ret;
    }

    /**
     * Posts CountBean(1) on the default EventBus; deleteGood uses it so subscribers refresh the
     * cart count.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new CountBean(1));
    }


    /**
     * A store is checked only when every good is bought and not all of them have invaidStatus
     * "true". Example: three bought goods with one invalid give true; two bought goods that are
     * both invalid give false. An empty store ends up unchecked because 0 invalid equals 0 goods.
     */
    private boolean syncStoreCheck(Store store) {


        int invalidCount = 0;
        boolean result = true;
        for (Food food : store.getGoods()) {
            if (!food.isBuy()) {
                result = false;
                break;
            } else {
                if ("true".equals(food.getInvaidStatus())) {
                    invalidCount++;
                }
            }
        }


        if (result && invalidCount != store.getGoods().size()) {
            store.setIsCheck(true);
        } else {
            store.setIsCheck(false);
        }


        return result;
    }

    /**
     * Stops silently after buildOrderJson's toast when nothing is selected. Otherwise the JSON is
     * kept for the payment screen and posted as form field "requestmodel"; a success response goes
     * on to onCheckResponse.
     */
    private void checkGoods(final BuyFood buyFood, final TextView tv_pay) {


        String goodslist = buildOrderJson(buyFood);
        if (StringUtils.isBlank(goodslist)) return;
        areaGoodsListsJson = goodslist;
        String url = ApiUrls.checkGoodsUrl;
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        final Dialog loading = CommonUtils.getLoading(context, "正在检验商品");
        FormBody formBody = new FormBody.Builder().add("requestmodel", goodslist).build();
        HttpManager.httpPost(helpImp, (Activity) context, formBody, new OkHttpListener() {
            @Override
            public void onFail(int work, String error) {
                if (loading.isShowing()) loading.dismiss();
                AppPreferences.setTestString("first_error");
                super.onFail(work, error);
            }

            @Override
            public void onSuccess(int work, String response) {
                Logger.i(TAG, "food check response-->" + response);
                if (loading.isShowing()) loading.dismiss();
                onCheckResponse(response, tv_pay, buyFood);
            }
        });

    }

    /**
     * 商品核验回复
     *
     * @param response
     */
    private void onCheckResponse(String response, TextView tv_pay, BuyFood buyFood) {
        // A success flag passes the first price info entry on to address checking; any other flag
        // shows the server's info or a default message. A malformed response or an empty price
        // list is caught and only printed.
        try {
            OrderCleck cleck = JSON.parseObject(response, OrderCleck.class);
            if ("success".equals(cleck.getOp_flag())) {
                AppPreferences.setTestString("basket_first_s");
                checkAddress(cleck.getPriceInfo().get(0), tv_pay, buyFood);
            } else {
                AppPreferences.setTestString("basket_first_f");
                CommonUtils.Toast(StringUtils.isBlank(cleck.getInfo()) ? "商品检验失败" : cleck.getInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the default address id and the goodsIds string from the buildOrderJson call in this
     * same checkout, so it must run after that build.
     */
    private void checkAddress(final PriceInfoBean priceInfoBean, final TextView tv_pay, final BuyFood buyFood) {
        String url = ApiUrls.verifyAddressUrl;
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        final Dialog loading = CommonUtils.getLoading(context);
        FormBody formBody = new FormBody.Builder()
                .add("addrId", AppPreferences.getDefaultAddress().addr_id)
                .add("goodsIds", goodsIds).build();
        HttpManager.httpPost(helpImp, (Activity) context, formBody, new OkHttpListener() {
            @Override
            public void onFail(int work, String error) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                AppPreferences.setTestString("地址校验失败");
                super.onFail(work, error);
            }

            @Override
            public void onSuccess(int requestCodee, String response) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                onPayCheckResponse(response, priceInfoBean, tv_pay, buyFood);
            }
        });
    }


    /**
     * A failure shows the server's info or a default message and disables the checkout button
     * until the next bind resets it; success opens the payment screen. An unparsable response
     * shows a network failure toast.
     */
    private void onPayCheckResponse(String response, final PriceInfoBean priceInfoBean,
                                    final TextView tv_pay, final BuyFood buyFood) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String op_flag = jsonObject.optString("op_flag");
            if (!"success".equals(op_flag)) {
                AppPreferences.setTestString("basket_topay_f");
                String info = jsonObject.optString("info");
                CommonUtils.Toast(TextUtils.isEmpty(info) ? "提交失败!请稍后再试!" : info);
                tv_pay.setText("去结算");
                tv_pay.setEnabled(false);
                tv_pay.setBackgroundResource(R.drawable.tv_pay_false_bg);
                tv_pay.setTextColor(this.context.getResources().getColor(R.color.c_time0113_fff));
                return;
            }

            AppPreferences.setTestString("basket_topay_success");
            gotoPayOrder(buyFood, priceInfoBean);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("网络请求失败");
        }
    }

    /**
     * Every extra except the price info comes from the latest buildOrderJson run and this market's
     * BuyFood; an analytics event is logged before the payment screen starts.
     */
    private void gotoPayOrder(final BuyFood buyFood, final PriceInfoBean priceInfoBean) {

        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("listStore", buyFood);
        intent.putExtra("areaId", buyFood.getArea_id());
        intent.putExtra("priceInfoBean", priceInfoBean);
        intent.putExtra("mAreaGoodsListsData", areaGoodsListsJson);
        intent.putExtra("mListXieYeDianPu", storeList);

        intent.putExtra("globalOrderList", globalOrderList);

        AnalyticsUtils.onEvent("普通商品付款", "去结算");
        context.startActivity(intent);
    }

}
