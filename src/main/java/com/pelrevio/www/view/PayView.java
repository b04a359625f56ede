/*
 * Shows the payment-method list for one order and starts the chosen payment. When the view is
 * built, initView fetches the server's pay types into payOptions, and showPayOptions turns them
 * into clickable rows. If the user is logged in with a stored lgb value, a cesCoin row is added
 * locally. For orderType zuisucheng a row click only hands the type to payCallback. For other
 * types it posts the order to a pay endpoint, and a matching handle*Response method dismisses the
 * dialog and opens Alipay, WeChat or CMBWebActivity. istootFlag is shared by all rows: a click
 * locks them, and only a failed request or a rejected response unlocks them.
 */
package com.pelrevio.www.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.DummyModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CesCoinParamsBean;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.ZhiFuFangSiBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.pay.AlipayHelper;
import com.pelrevio.www.ui.pay.PayCallback;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.home.FlashOrderDetailActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.dialog.PayDialog;
import com.pelrevio.www.view.empty.EmptyLayout;

import com.ypy.eventbus.EventBus;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;

public class PayView extends MyCustomView {
    /**
     * Sent as a one-element JSON array in the orderIdJSON form field. When it is null, every pay
     * method returns before building a request.
     */
    private String orderId;
    /**
     * @param context
     * @param id      订单id
     * @param dialog  支付窗口dialog
     */
    public PayView(Context context, String id, PayDialog dialog,String orderType) {
        // This constructor leaves totalPrice null, so CMBWebActivity receives a null totalprice
        // extra.
        super(context);
        orderId = id;
        this.dialog = dialog;
        this.orderType = orderType;
    }

    /**
     * Gets success() when a WeChat, CMB or coin order is accepted, fail() when one of those
     * requests fails, and choose(type) in place of paying for orderType zuisucheng.
     */
    private PayDialog.PayCallback payCallback;

    /**
     * Takes orderType as its fourth argument. The five-argument constructor with two trailing
     * Strings takes totalPrice there instead.
     */
    public PayView(Context context, String id, PayDialog dialog, String orderType, PayDialog.PayCallback payCallback) {
        super(context);
        orderId = id;
        this.dialog = dialog;
        this.orderType = orderType;
        this.payCallback = payCallback;
    }

    /**
     * Dismissed once the server accepts a pay request, so the payment screen or app takes over
     * from it.
     */
    private PayDialog dialog;
    /**
     * Replaced by the list from each successful loadPayTypes reply. showPayOptions then appends
     * the local cesCoin entry to it.
     */
    private List<ZhiFuFangSiBean.ObjsBean> payOptions;
    private EmptyLayout emptyLayout;
    /**
     * True means rows accept clicks. Each pay branch sets it false before sending, and only
     * failure paths set it back to true.
     */
    private boolean istootFlag = true;//判断支付转跳是否锁定

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        // Children are stacked in this order: title, then the loading placeholder, which
        // showPayOptions later swaps for the option rows.
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.c_time0113_fff));
        TextView tv = new TextView(context);
        tv.setText("支付方式");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        tv.setTextColor(getResources().getColor(R.color.c_time0113_333));
        // These are raw pixel values, unlike the dip2px paddings used for the rows.
        tv.setPadding(30, 0, 0, 30);
        addView(tv);

        emptyLayout = new EmptyLayout(context);
        // Tapping the placeholder after a failed load retries the pay-type request.
        emptyLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPayTypes();
            }
        });
        // The placeholder has a fixed height of 420 px, so the sheet keeps its size while the
        // options load.
        addView(emptyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 420));
        // Loading starts as soon as the view is built, so context must already be an Activity,
        // since loadPayTypes casts it.
        loadPayTypes();
    }

    private void payCmbPay() {
        JSONArray jar = new JSONArray();
        // With no order id nothing is sent, and no loading dialog is created.
        if (orderId == null) {
            return;
        }
        jar.put(orderId);
        final String url;
        final FormBody body;
        // Superoir orders post to YOUPIN_ORDER_PAY with an extra orderType field; all other types
        // post to ORDER_PAY. For example, orderId "42" becomes orderIdJSON ["42"].
        if ("Superoir".equals(orderType)) {
            url = ApiUrls.YOUPIN_ORDER_PAY;
            body = new FormBody.Builder().add("payType", "cmbpay").add("orderIdJSON", jar.toString()).add("orderType", "Superoir").build();
        } else {
            url = ApiUrls.ORDER_PAY;
            body = new FormBody.Builder().add("payType", "cmbpay").add("orderIdJSON", jar.toString()).build();
        }
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(),url);
        // The loading dialog is created before the post, and each callback dismisses it if it is
        // still showing.
        final Dialog loading = CommonUtils.getLoading(context);
        // The cast means this view must be created with an Activity context.
        HttpManager.httpPost(httpHelp, (Activity) context, body, new OkHttpListener() {

            @Override
            public void onFail(int errCode, String err) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (payCallback != null) {
                    payCallback.fail();
                }
                super.onFail(errCode, err);
                // Unlocking lets the user choose the same or another method again after the
                // network failure.
                istootFlag = true;
            }

            @Override
            public void onSuccess(int successCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The dialog is not dismissed here; handleCmbResponse decides whether the reply is
                // usable first.
                handleCmbResponse(response);
            }

        });
    }

    @SuppressLint("NewApi")
    private void showPayOptions() {
        // The coin option appears only for a logged-in user with a non-blank stored lgb value.
        // payCesCoin sends that same value as lgbUserNo.
        String lgbID = AppPreferences.getLgbInfo();
        if (AppPreferences.getAppIsLogin() && !StringUtils.isBlank(lgbID)) {
            ZhiFuFangSiBean.ObjsBean objsBean = new ZhiFuFangSiBean.ObjsBean();
            objsBean.payType = "cesCoin";
            objsBean.payTypeName = "灵光币";
            payOptions.add(objsBean);
        }
        // The placeholder is removed before the rows container is added, so only the title and the
        // options remain.
        removeView(emptyLayout);
        LinearLayout rl = new LinearLayout(context);
        rl.setOrientation(LinearLayout.VERTICAL);
        // Each option gets its own padded row, with the icon and name in one TextView.
        for (final ZhiFuFangSiBean.ObjsBean c : payOptions) {
            LinearLayout ll = new LinearLayout(context);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setPadding(CommonUtils.dip2px(15), CommonUtils.dip2px(10), CommonUtils.dip2px(15), CommonUtils.dip2px(10));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.removeAllViews();
            TextView tvTitle = new TextView(context);
            // An unlisted payType still gets a row with its name, but no icon.
            switch (c.payType) {
                case "alipay":
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.alipay, null), null, null, null);
                    break;
                case "weChatpay":
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wechat, null), null, null, null);
                    break;
                case "cmbpay":
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bank, null), null, null, null);
                    break;
                case "cesCoin":
                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.scoln, null), null, null, null);
            }
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setText(c.payTypeName);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvTitle.setTextColor(getResources().getColor(R.color.c_time0113_333));
            tvTitle.setCompoundDrawablePadding(CommonUtils.dip2px(8));
            ll.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // While the lock is set, taps are ignored, so a second request cannot start
                    // for the same order.
                    if (istootFlag) {
                        // For zuisucheng orders the choice is passed to payCallback, no request is
                        // made here, and the lock stays open.
                        if (orderType.equals("zuisucheng")) {
                            payCallback.choose(c.payType);
                        } else {
                            switch (c.payType) {
                                case "alipay":
                                    istootFlag = false;
                                    // When the host is not OrderActivity, the code stores true
                                    // through AppPreferences.setIsGoOrderList before paying.
                                    if (!(context instanceof OrderActivity)) {
                                        AppPreferences.setIsGoOrderList(true);
                                    }
                                    payAlipay();
                                    break;
                                case "weChatpay":
                                    // The WeChat install check happens before locking, so a
                                    // missing app only shows a toast and leaves the rows usable.
                                    if (!CommonUtils.isWeiXinInstall((Activity) context)) {
                                        CommonUtils.Toast("请先安装微信");
                                        return;
                                    }
                                    istootFlag = false;
                                    if (!(context instanceof OrderActivity)) {
                                        AppPreferences.setIsGoOrderList(true);
                                    }
                                    payWeChat();
                                    break;
                                case "cmbpay":
                                    istootFlag = false;
                                    if (!(context instanceof OrderActivity)) {
                                        AppPreferences.setIsGoOrderList(true);
                                    }
                                    payCmbPay();
                                    break;
                                case "cesCoin":
                                    istootFlag = false;
                                    if (!(context instanceof OrderActivity)) {
                                        AppPreferences.setIsGoOrderList(true);
                                    }
                                    payCesCoin();
                                    break;
                            }
                        }
                    }


                }
            });
            if (payOptions.size() != 0) {
                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            rl.setGravity(Gravity.CENTER_VERTICAL);
            rl.addView(ll);

        }
        // The rows container is added after the loop, so an empty payOptions list leaves only the
        // title.
        addView(rl);
    }


    /**
     * Builds the same request as payCmbPay, with payType alipay. On failure it dismisses the
     * loading dialog and unlocks the rows without calling payCallback.
     */
    private void payAlipay() {
        JSONArray jar = new JSONArray();
        if (orderId == null) {
            return;
        }
        jar.put(orderId);
        final String url;
        final FormBody body;
        if ("Superoir".equals(orderType)) {
            url = ApiUrls.YOUPIN_ORDER_PAY;
            body = new FormBody.Builder().add("payType", "alipay").add("orderIdJSON", jar.toString()).add("orderType", "Superoir").build();
        } else {
            url = ApiUrls.ORDER_PAY;
            body = new FormBody.Builder().add("payType", "alipay").add("orderIdJSON", jar.toString()).build();
        }
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(),url);
        final Dialog loading = CommonUtils.getLoading(context);
        // Logs the orderIdJSON value, for example ["42"], under the tag angel.
        Log.i("angel", "payAlipay: " + jar.toString());
        HttpManager.httpPost(httpHelp, (Activity) context, body, new OkHttpListener() {
            @Override
            public void onFail(int errCode, String err) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(errCode, err);
                istootFlag = true;
            }

            @Override
            public void onSuccess(int successCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // The reply is passed on with the loading dialog already gone, so a rejected reply
                // shows only its toast.
                handleAlipayResponse(response);
            }

        });
    }

    /**
     * Parses the reply as a PayOrderInfo. On op_flag success it dismisses the dialog, notifies
     * payCallback, stores the pay id for Superoir orders and hands payParams to the WeChat SDK.
     * Otherwise it shows the server's info text, if any, and unlocks the rows.
     */
    private void handleWeChatResponse(String response) {
        PayOrderInfo payOrder = JSON.parseObject(response, PayOrderInfo.class);
        if (payOrder.getOp_flag().equals("success")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (payCallback != null) {
                payCallback.success();
            }
            if ("Superoir".equals(orderType)) {
                // The stored value is orderType and pay id joined by '#'; for example, pay_id 7
                // gives "Superoir#7".
                AppPreferences.setOrderTypeAndId(orderType + "#" + payOrder.getPay_id());
            }
            PayOrderInfo.PayParams payParams = payOrder.getPayParams();
            CommonUtils.payWEIXIN(CommonUtils.registerWeiXin((Activity) context), payParams);
        } else {
            if (!StringUtils.isBlank(payOrder.getInfo())) {
                CommonUtils.Toast(payOrder.getInfo());
            }
            istootFlag = true;
        }
    }

    // 微信支付
    private void payWeChat() {

        // Follows the same request pattern as the other pay methods, with payType weChatpay. Its
        // failure callback also reports fail() to payCallback.
        JSONArray jar = new JSONArray();
        if (orderId == null) {
            return;
        }
        jar.put(orderId);
        final String url;
        final FormBody body;
        if ("Superoir".equals(orderType)) {
            url = ApiUrls.YOUPIN_ORDER_PAY;
            body = new FormBody.Builder().add("payType", "weChatpay").add("orderIdJSON", jar.toString()).add("orderType", "Superoir").build();
        } else {
            url = ApiUrls.ORDER_PAY;
            body = new FormBody.Builder().add("payType", "weChatpay").add("orderIdJSON", jar.toString()).build();
        }
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(),url);
        final Dialog loading = CommonUtils.getLoading(context);
        HttpManager.httpPost(httpHelp, (Activity) context, body, new OkHttpListener() {

            @Override
            public void onFail(int errCode, String err) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (payCallback != null) {
                    payCallback.fail();
                }
                super.onFail(errCode, err);
                istootFlag = true;
            }

            @Override
            public void onSuccess(int successCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                handleWeChatResponse(response);
            }

        });
    }

    /**
     * Sets the placeholder to error type 2 before posting and to type 5 on failure, either from
     * the network or from a non-success op_flag. The request sends appVersion and clientType
     * android under requestmodel.
     */
    private void loadPayTypes() {
        emptyLayout.setErrorType(2);
        HttpManager.httpPost2((Activity) context, ApiUrls.payTypesUrl, "requestmodel", new String[][]{{"appVersion", CommonUtils.getCommitVersion()},
                {"clientType", "android"}}, new OkHttpListener() {
            @Override
            public void onFail(int errCode, String err) {
                super.onFail(errCode, err);
                emptyLayout.setErrorType(5);
            }

            @Override
            public void onSuccess(int successCode, String response) {
                ZhiFuFangSiBean payment = JSON.parseObject(response, ZhiFuFangSiBean.class);
                if ("success".equals(payment.op_flag)) {
                    // Only a success reply reaches showPayOptions, which removes the placeholder.
                    payOptions = payment.objs;
                    showPayOptions();
                } else {
                    // The toast shows the server's info text when present, and a fixed message
                    // otherwise.
                    CommonUtils.Toast(TextUtils.isEmpty(payment.info) ? "获取支付方式失败!" : payment.info);
                    emptyLayout.setErrorType(5);
                }
            }
        });

    }

    public void setOnClickPayListener(ClickPayListener clickPayListener) {

    }

    public interface ClickPayListener {
    }

    /**
     * Field initializers run before each constructor body, so this default remains only in the
     * AttributeSet constructors, which set no orderType.
     */
    private String orderType = "buyerof";
    /**
     * Passed to CMBWebActivity as the totalprice extra for both CMB and coin payments.
     */
    private String totalPrice;

    /**
     * Note the argument order: totalPrice comes before orderType, both as Strings.
     */
    public PayView(Context context, String orderId, PayDialog dialog, String totalPrice, String orderType) {
        super(context);
        this.orderId = orderId;
        this.dialog = dialog;
        this.orderType = orderType;
        this.totalPrice = totalPrice;
    }

    /**
     * This is the same as the constructor above, plus a payCallback for the WeChat, CMB and coin
     * flows.
     */
    public PayView(Context context, String orderId, PayDialog dialog, String totalPrice, String orderType, PayDialog.PayCallback payCallback) {
        super(context);
        this.orderId = orderId;
        this.dialog = dialog;
        this.orderType = orderType;
        this.totalPrice = totalPrice;
        this.payCallback = payCallback;
    }

    /**
     * On op_flag success it dismisses the dialog and starts AlipayHelper with the reply's payUrl.
     * Unlike the other handlers it does not call payCallback, and the outcome arrives through the
     * PayCallback methods below. A rejected reply shows its info text and unlocks the rows.
     */
    private void handleAlipayResponse(String response) {
        final PayOrderInfo payOrder = JSON.parseObject(response, PayOrderInfo.class);
        if (payOrder.getOp_flag().equals("success")) {
            if (dialog != null) {
                dialog.dismiss();
            }
            AlipayHelper helper = new AlipayHelper((Activity) context, new PayCallback() {
                @Override
                public void payConfirm() {
                }

                @Override
                public void payCancel() {
                    // Cancel and failure both show a toast and close FlashOrderDetailActivity if
                    // that is the host.
                    CommonUtils.Toast("支付取消");
                    if (context instanceof FlashOrderDetailActivity) {
                        ((FlashOrderDetailActivity) context).finish();
                    }
                }

                @Override
                public void payFail() {
                    CommonUtils.Toast("支付失败");
                    if (context instanceof FlashOrderDetailActivity) {
                        ((FlashOrderDetailActivity) context).finish();
                    }
                }

                @Override
                public void paySuccess() {
                    CommonUtils.Toast("支付成功");
                    // On success the Superoir pay id is stored as "Superoir#<pay_id>", and a
                    // DummyModel event is posted so EventBus subscribers can react.
                    if ("Superoir".equals(orderType)) {
                        AppPreferences.setOrderTypeAndId(orderType + "#" + payOrder.getPay_id());
                    }
                    EventBus.getDefault().post(new DummyModel());
                    if (context instanceof FlashOrderDetailActivity) {
                        ((FlashOrderDetailActivity) context).finish();
                    }
                    // The conversion tracker is told about the paid order after the host is
                    // finished.
                    WxConvTracker.getInstance(context).payOrder();
                }
            });
            // The payUrl from the server reply is what AlipayHelper uses to open the Alipay
            // payment.
            helper.pay(payOrder.getPayUrl());
        } else {
            if (!StringUtils.isBlank(payOrder.getInfo())) {
                CommonUtils.Toast(payOrder.getInfo());
            }
            istootFlag = true;
        }
    }

    /**
     * A parse exception is caught and leaves bean null, so a malformed reply ends in the generic
     * failure toast, not a crash.
     */
    private void handleCmbResponse(String response) {
        YiWangTong bean = null;
        try {
            bean = JSON.parseObject(response, YiWangTong.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success requires op_flag success, a payParams object and a non-blank payUrl; anything
        // missing is treated as failure.
        if (bean != null && "success".equals(bean.getOp_flag()) && bean.getPayParams() != null && !StringUtils.isBlank(bean.getPayParams().getPayUrl())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (payCallback != null) {
                payCallback.success();
            }
            // The id is stored only when the server returned one, so a null pay_id never produces
            // "Superoir#null".
            if ("Superoir".equals(orderType) && bean.getPay_id() != null) {
                AppPreferences.setOrderTypeAndId(orderType + "#" + bean.getPay_id());
            }
            // CMBWebActivity gets the payment url, the order id and totalPrice. It is started
            // before a FlashOrderDetailActivity host finishes.
            Intent intent = new Intent(context, CMBWebActivity.class);
            intent.putExtra("url", bean.getPayParams().getPayUrl());
            intent.putExtra("id", orderId);
            intent.putExtra("totalprice", totalPrice);
            context.startActivity(intent);
            if (context instanceof FlashOrderDetailActivity) {
                ((FlashOrderDetailActivity) context).finish();
            }
        } else {
            if (bean != null && !StringUtils.isBlank(bean.getInfo())) {
                CommonUtils.Toast(bean.getInfo());
            } else {
                CommonUtils.Toast("支付失败");
            }
            istootFlag = true;
        }
    }

    /**
     * Works like handleCmbResponse, but payUrl sits at the top level of the reply, and the extra
     * payType cesCoin tells CMBWebActivity which flow it is.
     */
    private void handleCesCoinResponse(String response) {
        CesCoinParamsBean bean = JSON.parseObject(response, CesCoinParamsBean.class);
        if (bean != null && "success".equals(bean.getOp_flag()) && !StringUtils.isBlank(bean.getPayUrl())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (payCallback != null) {
                payCallback.success();
            }
            if ("Superoir".equals(orderType) && bean.getPay_id() != null) {
                AppPreferences.setOrderTypeAndId(orderType + "#" + bean.getPay_id());
            }
            Intent intent = new Intent(context, CMBWebActivity.class);
            intent.putExtra("url", bean.getPayUrl());
            intent.putExtra("id", orderId);
            intent.putExtra("payType", "cesCoin");
            intent.putExtra("totalprice", totalPrice);
            context.startActivity(intent);
            if (context instanceof FlashOrderDetailActivity) {
                ((FlashOrderDetailActivity) context).finish();
            }
        } else {
            if (bean != null && !StringUtils.isBlank(bean.getInfo())) {
                CommonUtils.Toast(bean.getInfo());
            } else {
                CommonUtils.Toast("支付失败");
            }
            istootFlag = true;
        }
    }

    private void payCesCoin() {
        JSONArray jar = new JSONArray();
        if (orderId == null) {
            return;
        }
        jar.put(orderId);
        final String url;
        final FormBody body;
        if ("Superoir".equals(orderType)) {
            url = ApiUrls.YOUPIN_ORDER_PAY;
            body = new FormBody.Builder().add("payType", "cesCoin").add("orderIdJSON", jar.toString()).add("orderType", "Superoir").build();
        } else {
            url = ApiUrls.ORDER_PAY;
            // The lgb value is added as lgbUserNo only on the ORDER_PAY path; Superoir coin
            // payments omit it.
            final String lgbID = AppPreferences.getLgbInfo();
            body = new FormBody.Builder().add("payType", "cesCoin").add("orderIdJSON", jar.toString()).add("lgbUserNo", lgbID).build();
        }
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(),url);
        final Dialog loading = CommonUtils.getLoading(context);
        // Failure handling matches payWeChat: dismiss the loading dialog, report fail(), then
        // unlock the rows.
        HttpManager.httpPost(httpHelp, (Activity) context, body, new OkHttpListener() {

            @Override
            public void onFail(int errCode, String err) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (payCallback != null) {
                    payCallback.fail();
                }
                super.onFail(errCode, err);
                istootFlag = true;
            }

            @Override
            public void onSuccess(int successCode, String response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                handleCesCoinResponse(response);
            }

        });
    }

    /**
     * Constructors used from layout XML set no order id, so every pay method returns without a
     * request unless the view is built another way.
     */
    public PayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public PayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }
}
