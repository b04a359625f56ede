/*
 * Drives a plus/minus counter for one GoodsCountChangeBean. setGoodsCount shows the bean's count,
 * and each click posts the new count to the server, or a cart delete when the count would drop
 * below one. Only after the server answers op_flag success does applyCount write the count to the
 * bean, the counter, the local GoodsManager table, the app-wide params map and the stored basket
 * count, and post a CountBean on EventBus. The BuyListener is told last, so it sees the updated
 * bean. The view's Context must be an Activity, because both requests cast it.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.GoodsCountChangeBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.ypy.eventbus.EventBus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品格里的加减数量：加减提交到服务器的购物车（减到 0 时从购物车删除），成功后更新本地数量、
 * 菜篮子件数并通知监听（参数为该商品的购物车 id）。
 */
public class GoodsCountChangeView extends LinearLayout implements View.OnClickListener {

    private TextView countView;
    private View subButton;
    private View addButton;
    /**
     * Set by setGoodsCount and changed in place by applyCount; clicks do nothing while it is null.
     */
    private GoodsCountChangeBean goods;
    private BuyListener buyListener;

    public GoodsCountChangeView(Context context) {
        super(context);
        init(context);
    }

    public GoodsCountChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsCountChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.buybutton_view, this, true);
        countView = findViewById(R.id.edit_buy);
        subButton = findViewById(R.id.ll_sub);
        addButton = findViewById(R.id.ll_add);
        subButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public void setBuyListener(BuyListener listener) {
        buyListener = listener;
    }

    /** 显示商品当前在购物车里的数量 */
    public void setGoodsCount(GoodsCountChangeBean goods) {
        this.goods = goods;
        showCount(parse(goods.getGoods_count()));
    }

    private static int parse(String s) {
        // Blank or non-numeric text counts as 0, so an unreadable inventory blocks every add.
        return !StringUtils.isBlank(s) && StringUtils.isNumber(s) ? Integer.parseInt(s) : 0;
    }

    private void showCount(int count) {
        countView.setText(String.valueOf(count));
        // INVISIBLE rather than GONE keeps the space, so the plus button does not shift when the
        // count reaches or leaves zero.
        subButton.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        countView.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (goods == null || CommonUtils.isFastClick(300)) return;
        int count = parse(goods.getGoods_count());
        if (v == addButton) {
            int inventory = parse(goods.getGoods_inventory());
            // Example: count 4 with inventory 5 submits 5; at count 5, 6 > 5, so only the toast
            // shows and nothing is sent.
            if (count + 1 > inventory) {
                CommonUtils.Toast("库存不足，逛逛其他商品吧");
                return;
            }
            submit(count + 1, 1);
        } else if (v == subButton) {
            // At one, minus deletes the cart row instead of submitting zero.
            if (count <= 1) {
                deleteFromCart();
            } else {
                submit(count - 1, -1);
            }
        }
    }

    /** 把新数量提交到购物车 */
    private void submit(final int count, final int change) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods.getGoods_id());
        params.put("store_id", goods.getStore_id());
        // The server gets the new absolute count, not the step; change only drives the basket
        // counter and which listener method runs.
        params.put("goods_count", String.valueOf(count));
        if (!StringUtils.isBlank(goods.getActivity_id())) {
            params.put("activityId", goods.getActivity_id());
        }
        HttpHelpImp http = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.APP_GOOD_ADDCART);
        http.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(getContext());
        HttpManager.httpPost(http, (Activity) getContext(), new LoadingDialogListener(loading) {
            @Override
            public void onSuccess(int code, String data) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(data);
                    if (!"success".equals(json.optString("op_flag"))) {
                        String info = json.optString("info");
                        CommonUtils.Toast(StringUtils.isBlank(info) ? "更改数据失败!" : info);
                        return;
                    }
                    JSONObject obj = json.optJSONObject("obj");
                    // The cart id is read from obj when present, else from the top level; a blank
                    // or missing id keeps the bean's current id, which deleteFromCart uses later.
                    String cartId = obj != null ? obj.optString("goods_cart_id", null) : json.optString("goods_cart_id", null);
                    if (!StringUtils.isBlank(cartId)) {
                        goods.setGoods_cart_id(cartId);
                    }
                    // Local state changes only after the success flag, so a failed request leaves
                    // the counter as it was.
                    applyCount(count, change);
                    if (buyListener != null) {
                        if (change > 0) {
                            buyListener.addFood(goods.getGoods_cart_id());
                        } else {
                            buyListener.subFood(goods.getGoods_cart_id());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 数量为 1 时再减：从购物车删除 */
    private void deleteFromCart() {
        Map<String, String> params = new HashMap<>();
        // Deletion goes by cart id, so it relies on an id stored in the bean by an earlier submit
        // or the bound data.
        params.put("goods_cart_id", goods.getGoods_cart_id());
        if (!StringUtils.isBlank(goods.getActivity_id())) {
            params.put("activityId", goods.getActivity_id());
        }
        HttpHelpImp http = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.deleteCartUrl);
        http.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(getContext());
        HttpManager.httpPost(http, (Activity) getContext(), new LoadingDialogListener(loading) {
            @Override
            public void onSuccess(int code, String data) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(data);
                    if (!"success".equals(json.optString("op_flag"))) {
                        String info = json.optString("info");
                        CommonUtils.Toast(StringUtils.isBlank(info) ? "更改数据失败!" : info);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be parsed returns here and leaves the count and cart
                    // id untouched.
                    return;
                }
                // Count 0 with change -1 removes the local row and lowers the stored basket count
                // by one.
                applyCount(0, -1);
                goods.setGoods_cart_id("");
                if (buyListener != null) buyListener.deleteFood(goods.getGoods_cart_id());
            }
        });
    }

    private void applyCount(int count, int change) {
        goods.setGoods_count(String.valueOf(count));
        showCount(count);
        String userId = AppPreferences.getUserId();
        GoodsManager manager = new GoodsManager(getContext());
        // Zero deletes the goods' row for the current user; any other count updates it.
        if (count == 0) {
            manager.deleteGoodDb(new Good(userId, goods.getGoods_id()));
        } else {
            manager.updateGoodDb(new Good(userId, goods.getGoods_id(), count));
        }
        MyApp.getSingleInstance().params.put(goods.getGoods_id(), String.valueOf(count));
        // change is +1 or -1 per successful click, so the basket count moves by exactly one each
        // time.
        AppPreferences.updateBuyCount(change);
        EventBus.getDefault().post(new CountBean(1));
    }

    public interface BuyListener {
        void addFood(String cartId);

        void subFood(String cartId);

        void deleteFood(String cartId);
    }
}
