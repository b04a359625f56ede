/*
 * Provides a plus/minus stepper that changes a goods item's cart count through the server's
 * add-to-cart request. A tap passes through onClick, which checks the bean's stored count against
 * inventory and takes the next count from the displayed number. Only a "success" reply changes
 * state: applyCount then updates the view, the bean, the local goods database, the app-wide params
 * map and the stored cart total. A "fail" reply carries the server's count, and that count
 * replaces the local one. The Context must be a BasicActivity, and setGoods must be called before
 * any tap.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeGoodsCountButton extends RelativeLayout implements View.OnClickListener {

    private TextView countView;
    LinearLayout subButton;
    LinearLayout addButton;
    private MyApp app;
    private String userId;
    private MarketGoods.GoodsListBean goods;
    private BuyListener buyListener;
    private Context context;

    /**
     * Reads the displayed number, not the bean, and returns 0 when the text is not an integer.
     */
    public int getBuyNumber() {
        String countString = countView.getText().toString().trim();
        int count = 0;
        try {
            count = Integer.parseInt(countString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // The tap is dropped whenever isFastClick(300) reports true.
        if (CommonUtils.isFastClick(300))
            return;
        // Requires the bean's goods_count to be an integer string; it is parsed without a catch.
        int count_int = Integer.parseInt(goods.getGoods_count());
        // Inventory that fails to parse stays 0, so the check below rejects the tap with the
        // out-of-stock toast.
        int inventory_int = 0;
        try {
            inventory_int = Integer.parseInt(goods.getGoods_inventory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This gate applies to both buttons: a stored count of 5 against inventory 3 rejects even
        // a minus tap, and inventory 0 rejects every tap.
        if (count_int <= inventory_int && inventory_int > 0) {
            switch (v.getId()) {
                case R.id.ll_add:
                    // Add sends the displayed count plus one straight away. Minus goes through
                    // updateCount so that a step from 1 to 0 is handled as a delete instead of a
                    // request.
                    int count = computeCount(0);
                    requestCountChange(goods, count, 0);
                    break;
                case R.id.ll_sub:
                    count = computeCount(SUB);
                    updateCount(goods, count, SUB);
                    break;
            }
        } else
            CommonUtils.Toast("库存不足，逛逛其他商品吧");
    }


    public void setBuyListener(final BuyListener l) {
        this.buyListener = l;
    }

    public void setBuyNum(int num) {
        // Disables minus at zero or below, and reports the new count to the listener on every
        // call, including the call made by setGoods.
        subButton.setEnabled(num > 0 ? true : false);
        countView.setText(String.valueOf(num));
        if (buyListener != null)
            buyListener.changeCount(String.valueOf(num));
    }

    /**
     * Only stores the bean; unlike setGoods, it refreshes no views.
     */
    public void setFood(MarketGoods.GoodsListBean food) {
        this.goods = food;
    }

    public void setGoods(MarketGoods.GoodsListBean goods) {
        this.goods = goods;
        addButton.setContentDescription(this.goods.getGoods_id());
        subButton.setContentDescription(this.goods.getGoods_id());
        Logger.e("foodidhehe", this.goods.getGoods_name() + "::" + this.goods.getGoods_id());
        // A count of "0" hides minus and the number with INVISIBLE, so their layout space stays
        // reserved for the plus button's position.
        if ("0".equals(goods.getGoods_count())) {
            subButton.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
        } else {
            subButton.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        }
        setBuyNum(Integer.parseInt(this.goods.getGoods_count()));
    }

    private void updateCount(final MarketGoods.GoodsListBean goods, int count, int action) {
        // Going from 1 to 0 sends no request; removal is left to the listener's deleteFood, and
        // without a listener the tap has no effect.
        if (action == SUB && getBuyNumber() == 1) {
            if (buyListener != null)
                this.buyListener.deleteFood(null);
            return;
        }
        requestCountChange(goods, count, action);
    }

    /**
     * Operation codes used below: 0 adds, SUB removes, and -1 marks a resync request whose success
     * reply leaves the view untouched.
     */
    private static final int SUB = 1;

    public ChangeGoodsCountButton(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ChangeGoodsCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // The user id is read once here, so later database records use the id current at
        // construction.
        app = MyApp.getSingleInstance();
        userId = AppPreferences.getUserId();
        LayoutInflater.from(context).inflate(R.layout.buybutton_view, this, true);
        countView = findViewById(R.id.edit_buy);
        subButton = findViewById(R.id.ll_sub);
        addButton = findViewById(R.id.ll_add);
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public ChangeGoodsCountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChangeGoodsCountButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }


    private void notifyCartChanged() {
        EventBus.getDefault().post(new CountBean(1));
    }

    /**
     * Action 0 increments and any other value decrements; blank or non-numeric text counts as 0,
     * so add gives 1 and minus gives -1.
     */
    private int computeCount(int action) {
        int count = 0;
        if (countView != null) {
            String countString = countView.getText().toString().trim();
            if (!StringUtils.isBlank(countString) && StringUtils.isNumber(countString)) {
                count = Integer.parseInt(countString);
            }
        }
        if (action == 0) {
            count++;
        } else {
            count--;
        }
        return count;
    }

    private void requestCountChange(final MarketGoods.GoodsListBean goods, final int count, final int op) {
        // Checks the target count against inventory a second time: with inventory 3 and 3
        // displayed, add produces 4, which is rejected with the toast.
        if (count <= Integer.parseInt(goods.getGoods_inventory()) && Integer.parseInt(goods.getGoods_inventory()) > 0) {
            // Behaviour logging happens only for add and subtract; a -1 resync logs nothing.
            if (op == 0) {
                ((BasicActivity) context).postUserMessage(((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_add,
                        ((BasicActivity) context).app.userBehavior.add, goods.getGoods_id(), "");
            }
            if (op == SUB) {
                ((BasicActivity) context).postUserMessage(((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_reduce), ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_reduce,
                        ((BasicActivity) context).app.userBehavior.reduce, goods.getGoods_id(), "");
            }
            Logger.i("BuyButton", "ADD COUNT-->" + count);
            String url = ApiUrls.APP_GOOD_ADDCART;
            Map<String, String> params = new HashMap<String, String>();
            params.put("goods_id", goods.getGoods_id());
            params.put("store_id", goods.getStore_id());
            // Sends the absolute target count, not a delta.
            params.put("goods_count", "" + count);
            if (!StringUtils.isBlank(goods.getActivity_id())) {
                params.put("activityId", goods.getActivity_id());
            }
            HttpHelpImp http = new HttpHelpImp(app, url);
            http.setPostParams("requestmodel", params);
            // The loading dialog is dismissed in both onFail and onSuccess whenever it is showing.
            final Dialog loading = CommonUtils.getLoading(context);
            HttpManager.httpPost(http, (Activity) context, new OkHttpListener() {
                @Override
                public void onFail(int resNum, String errorInfo) {
                    if (loading != null && loading.isShowing())
                        loading.dismiss();
                    super.onFail(resNum, errorInfo);
                }

                @Override
                public void onSuccess(int resNum, String data) {
                    if (loading != null && loading.isShowing())
                        loading.dismiss();
                    try {
                        JSONObject json = new JSONObject(data);
                        String op_flag = json.optString("op_flag");
                        if (op_flag.equals("success")) {
                            // A -1 resync reply does not touch the view, because the failure
                            // branch that issued it has already set the number itself.
                            if (op != -1) {
                                countView.setText(String.valueOf(count));
                                applyCount(count, goods, op);
                            }
                            // The conversion tracker is called only for successful adds.
                            if (op == 0)
                                WxConvTracker.getInstance(context).addShoppingTrolley();
                        } else if (op_flag.equals("fail")) {
                            String info = json.optString("info");
                            CommonUtils.Toast(StringUtils.isBlank(info) ? "更改数据失败!" : info);
                            // On failure the server returns its own count; local_count is the count
                            // shown before this change, so local 5 against server 3 gives diff 2.
                            int db_count = Integer.parseInt(json.optString("goods_count"));// 后台的购物车数量
                            int local_count = op == SUB ? count + 1 : count - 1;
                            int diff = local_count - db_count;
                            // The local state is corrected only when the shown count is at or
                            // above the server's; with local 2 and server 4, diff is -2 and
                            // nothing changes.
                            if (diff >= 0) {
                                // 更新购物车
                                requestCountChange(goods, db_count, -1);
                                // After the resync request, shows the server count, writes it to
                                // the bean and the database, and lowers the stored cart total by
                                // diff; for diff 2 the total drops by 2.
                                setBuyNum(db_count);
                                goods.setGoods_count(db_count + "");
                                new GoodsManager(context).updateGoodDb(
                                        new Good(userId, goods.getGoods_id(), db_count));
                                AppPreferences.updateBuyCount(-diff);
                                if (buyListener != null)
                                    buyListener.subFood(null);
                            }
                        }
                        // Posted after success, after fail and after any other op_flag, but
                        // skipped if parsing above throws.
                        notifyCartChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            CommonUtils.Toast("库存不足，逛逛其他商品吧");
        }
    }

    /**
     * Mirrors one step to the view, the bean, the goods database and the shared params map, and
     * moves the cart total by exactly one.
     */
    private void applyCount(int count, MarketGoods.GoodsListBean goods, int op) {
        setBuyNum(count);
        goods.setGoods_count(count + "");
        new GoodsManager(context).updateGoodDb(new Good(userId, goods.getGoods_id(), count));
        // The count was just written, so this check only keeps negative values out of the shared
        // params map.
        if (goods.getGoods_count() != null && !"".equals(goods.getGoods_count())) {
            if (Integer.parseInt(goods.getGoods_count()) >= 0) {
                MyApp.getSingleInstance().params.put(goods.getGoods_id(), "" + goods.getGoods_count());
            }
        }
        // Op 0 adds one to the cart total; every other op that reaches here is SUB, because -1
        // replies never call this method.
        if (op == 0) {
            AppPreferences.updateBuyCount(1);
            if (buyListener != null)
                buyListener.addFood(null);
        } else {
            AppPreferences.updateBuyCount(-1);
            if (buyListener != null)
                buyListener.subFood(null);
        }
    }

    /**
     * Host callbacks for count changes; the shown code always passes null as the price.
     */
    public interface BuyListener {
        void addFood(Double price);

        void subFood(Double price);

        void deleteFood(Double price);

        void changeCount(String count);
    }

}
