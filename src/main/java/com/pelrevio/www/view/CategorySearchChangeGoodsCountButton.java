/*
 * Plus/minus control that changes a goods item's cart quantity on the server and mirrors the
 * result locally. setGoods binds the item and shows the current count. A click is debounced,
 * checked against stock (a confirm dialog first if the cart count exceeds inventory), turned into
 * a new count by calcNewCount and sent by postCountChange. A successful reply updates the text,
 * the item, the local goods database, the app-wide params map, the stored buy count and the
 * BuyListener, then posts a refresh event. The context must be a BasicActivity, since behaviour
 * logging and the request cast it.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.QCSSShangPinBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

public class CategorySearchChangeGoodsCountButton extends RelativeLayout implements View.OnClickListener{
    LinearLayout addLayout, subLayout;
    private TextView buyEdit;
    private Context context;
    private MyApp app;
    private BuyListener buyListener;
    /**
     * Shared with the caller's list data: applyCount and the failure path write goods_count back
     * into this object.
     */
    private QCSSShangPinBean.MarketListBean.GoodsListBean goods;
    private String userId;

    public CategorySearchChangeGoodsCountButton(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CategorySearchChangeGoodsCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CategorySearchChangeGoodsCountButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    @TargetApi(21)
    public CategorySearchChangeGoodsCountButton(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        //初始化参数
        app = MyApp.getSingleInstance();
        userId = AppPreferences.getUserId();
        LayoutInflater.from(context).inflate(R.layout.buybutton_view, this, true);
        buyEdit = (TextView) findViewById(R.id.edit_buy);
        subLayout = (LinearLayout) findViewById(R.id.ll_sub);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        subLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    /**
     * Returns 0 when the displayed text isn't an integer.
     */
    public int getBuyNumber() {
        String editStr = buyEdit.getText().toString().trim();
        int buycount = 0;
        try {
            buycount = Integer.parseInt(editStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buycount;

    }

    @Override
    public void onClick(View v) {

        // Clicks within 300 ms of the previous one are dropped, so a double tap sends one request.
        if (CommonUtils.isFastClick(300)) return;

        /**
         * 获取最新商品的库存和  选购的数量
         */
        int countAdd = 0;
        int countGetReal = 0;
        try {
            // A missing or non-numeric count or inventory leaves both at 0, which skips the stock
            // dialog.
            countAdd = Integer.parseInt(goods.goods_count);
            countGetReal = Integer.parseInt(goods.goods_inventory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //当可以购物的数量大于实际数量时，就需要弹出警告
        if (countAdd > countGetReal) {
            final CustomDialog customDialog = new CustomDialog(context, "商品库存发生变化，您的购买数量将会修改");
            customDialog.setOkListener(new CustomDialog.CustomDialogListener() {
                @Override
                public void clickOk() {
                    switch (v.getId()) {
                        case R.id.ll_add:
                            int count = calcNewCount(0);
                            postCountChange(goods, count, 0);
                            break;
                        case R.id.ll_sub:
                            count = calcNewCount(1);
                            changeGoodsCount(goods, count, 1);
                            break;
                    }
                    customDialog.dismiss();
                }

                @Override
                public void clickcancle() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
            return;
        }
        switch (v.getId()) {
            case R.id.ll_add:
                int count = calcNewCount(0);
                postCountChange(goods, count, 0);
                break;
            case R.id.ll_sub:
                count = calcNewCount(1);
                // Subtracting goes through changeGoodsCount so that removing the last unit deletes
                // instead of posting a count of 0.
                changeGoodsCount(goods, count, 1);
        }
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    public void setBuyNum(int count) {
        // The minus button is disabled at zero so the count can't be pushed below 0 from the UI.
        subLayout.setEnabled(count > 0);
        buyEdit.setText(String.valueOf(count));
        if(buyListener != null){
            buyListener.changeCount(String.valueOf(count));
        }
    }

    /**
     * Stores the item without refreshing the views, unlike setGoods.
     */
    public void setFood(QCSSShangPinBean.MarketListBean.GoodsListBean food) {
        this.goods = food;
    }

    public void setGoods(QCSSShangPinBean.MarketListBean.GoodsListBean good) {
        this.goods = good;
        addLayout.setContentDescription(good.goods_id);
        subLayout.setContentDescription(goods.goods_id);
        Logger.e("foodidhehe",goods.goods_name+"::"+goods.goods_id);
        String goods_count = good.goods_count;
        // A null or "0" count hides the minus button and number, leaving just the plus button.
        if (goods_count == null || "0".equals(goods_count)) {
            subLayout.setVisibility(INVISIBLE);
            buyEdit.setVisibility(INVISIBLE);
        } else {
            subLayout.setVisibility(VISIBLE);
            buyEdit.setVisibility(VISIBLE);
        }
        int count = 0;
        try {
            count = Integer.parseInt(goods.goods_count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setBuyNum(count);
    }

    /**
     * 改变商品的数量
     *
     * @param good 每一项用到的数据
     * @param count 改变后的购买数量
     * @param type 0是加1 1是减1
     */
    private void changeGoodsCount(QCSSShangPinBean.MarketListBean.GoodsListBean good, int count, int type) {
        Logger.i("CategorySearchChangeGoodsCountButton","" + count);
        // Reads the displayed number, not good.goods_count; at 1, deleteFood is called and no
        // request is sent, so the listener handles removal.
        if ((type == 1) && (getBuyNumber() == 1)) {
            if(buyListener != null){
                buyListener.deleteFood(null);
            }
        } else {
            postCountChange(good, count, type);
        }
    }

    private void postRefreshEvent() {
        CountBean cb = new CountBean(1);
        EventBus.getDefault().post(cb);
    }

    /**
     * Type 0 adds one and any other type subtracts one from the displayed number; blank or
     * non-numeric text counts as 0, so "3" with type 0 gives 4.
     */
    private int calcNewCount(int type) {
        String editStr = buyEdit == null ? "" : buyEdit.getText().toString().trim();
        if (StringUtils.isBlank(editStr) || !StringUtils.isNumber(editStr)) {
            editStr = "0";
        }
        int buycount = 0;
        try {
            buycount = Integer.parseInt(editStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (type) {
            case 0:
                buycount++;
                break;
            default:
                buycount--;
                break;
        }
        return buycount;
    }

    /**
     * 网络请求,基本流程
     */
    private void postCountChange(final QCSSShangPinBean.MarketListBean.GoodsListBean good, final int count, final int type) {
        // Behaviour logging happens for types 0 and 1; the stock-correction resend uses -1 and
        // skips it.
        if (type == 0) {
            ((BasicActivity) context).postUserMessage(((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_add, ((BasicActivity) context).app.userBehavior.add, good.goods_id, "");
        }
        if (type == 1) {
            ((BasicActivity) context).postUserMessage(((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_reduce), ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_reduce, ((BasicActivity) context).app.userBehavior.reduce, good.goods_id, "");
        }
        Logger.i("BuyButton", "ADD COUNT-->" + count);
        String url = ApiUrls.changeGoodsCountUrl;
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", good.goods_id);
        params.put("store_id", good.store_id);
        params.put("goods_count", "" + count);
        if (!StringUtils.isBlank(good.activity_id)) {
            params.put("activityId", good.activity_id);
        }
        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        // The params map is posted under the "requestmodel" key; activityId is added for items in
        // an activity.
        httpHelp.setPostParams("requestmodel", params);
        final Dialog loading = CommonUtils.getLoading(context);
        HttpManager.httpPost(httpHelp, (Activity) context, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                super.onFail(code, msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                JSONObject jp;
                try {
                    jp = new JSONObject(data);
                    String op_success = jp.optString("op_flag");
                    if (op_success.equals("success")) {
                        // Type -1 is the stock-correction resend, whose success changes nothing
                        // locally because the failure branch already applied the count.
                        if (type != -1) {
                            buyEdit.setText(String.valueOf(count));
                            applyCount(count, good, type);
                        }
                        if (type == 0) {
                            WxConvTracker.getInstance(context).addShoppingTrolley();
                        }
                    } else if (op_success.equals("fail")) {
                        String fillInfo = jp.optString("info");
                        CommonUtils.Toast(StringUtils.isBlank(fillInfo) ? "更改数据失败!" : fillInfo);
                        // goods_count in the reply is the server's allowed quantity; a missing or
                        // non-numeric value throws and is caught below, skipping the refresh
                        // event.
                        int getCount = Integer.parseInt(jp.optString("goods_count"));
                        // diff is how far the count before this click exceeds the server's count,
                        // e.g. requested 5 (was 4), server 3, so diff 1: the count resets to 3 and
                        // the stored buy count drops by 1.
                        int diff = count - 1 - getCount;
                        if (diff >= 0) {
                            postCountChange(good, getCount, -1);
                            setBuyNum(getCount);
                            good.goods_count = "" + getCount;
                            GoodsManager goodsManager = new GoodsManager(context);
                            Good g = new Good(userId, good.goods_id, getCount);
                            goodsManager.updateGoodDb(g);
                            AppPreferences appPreferences = null;
                            // updateBuyCount is called statically elsewhere in this class, so this
                            // call resolves through the declared type.
                            appPreferences.updateBuyCount(-diff);
                            if(buyListener != null){
                                buyListener.subFood(null);
                            }
                        }
                    }
                    // Posted for any parsed reply, success or fail, so listeners refresh the cart
                    // count.
                    postRefreshEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates the view, the shared item, the goods database and MyApp params before adjusting the
     * stored buy count by ±1 and notifying the listener.
     */
    private void applyCount(int count, QCSSShangPinBean.MarketListBean.GoodsListBean good, int type) {
        setBuyNum(count);
        good.goods_count = "" + count;
        new GoodsManager(context).updateGoodDb(new Good(userId, good.goods_id, count));

        int num = 0;
        try {
            num = Integer.parseInt(good.goods_count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (good.goods_count != null && !"".equals(good.goods_count)) {
            if (num >= 0) MyApp.getSingleInstance().params.put(good.goods_id, "" + good.goods_count);
        }

        if (type == 0) {
            AppPreferences.updateBuyCount(1);
            if(buyListener != null){
                buyListener.addFood(null);
            }
        } else {
            AppPreferences.updateBuyCount(-1);
            if(buyListener != null){
                buyListener.subFood(null);
            }
        }
    }

    /**
     * This class passes null for every cost argument; changeCount receives the new count as a
     * string.
     */
    public interface BuyListener {
        void addFood(Double cost);
        void subFood(Double cost);
        void deleteFood(Double cost);
        void changeCount(String string);
    }

}
