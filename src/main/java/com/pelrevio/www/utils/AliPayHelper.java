package com.pelrevio.www.utils;

import android.app.Activity;
import android.content.Context;

import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FuWuDiQuBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.pay.AlipayHelper;
import com.pelrevio.www.ui.pay.PayCallback;

import java.util.ArrayList;

import app.config.ApiUrls;
import app.config.AppPreferences;
import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.manager.bean.ChatParamsBody;

/**
 * 支付宝支付、客服、服务地区与错误日志上传
 */
public class AliPayHelper {
    /** Name of the chat template (customer-service group) id, as a system property or manifest meta-data. */
    public static final String CHAT_TEMPLATE_ID_KEY = "LORROLOR_TEMPLATE_ID";

    /** 支付宝支付结果 */
    public static abstract class AliPayCallback {
        public abstract void onSuccess();

        public void onFail(String msg) {
            CommonUtils.Toast(StringUtils.isBlank(msg) ? "支付失败" : msg);
        }

        /** 支付结果确认中 */
        public void onWite() {
            CommonUtils.Toast("支付结果确认中");
        }
    }

    /** 服务地区列表 */
    public interface AreaCallback {
        void onSuccess(ArrayList<FuWuDiQuBean.ListBean> list, boolean fromNet);

        void onError();
    }

    /** 用支付宝支付服务器生成的订单 */
    public void toAliPay(Activity activity, String payUrl, final AliPayCallback callback) {
        new AlipayHelper(activity, new PayCallback() {
            @Override
            public void paySuccess() {
                callback.onSuccess();
            }

            @Override
            public void payFail() {
                callback.onFail("支付失败");
            }

            @Override
            public void payConfirm() {
                callback.onWite();
            }

            public void payCancel() {
                callback.onFail("支付已取消");
            }
        }).pay(payUrl);
    }

    /** 打开客服聊天窗口；orderId 不为空时带上订单号 */
    public void keFu(Context context, String orderId) {
        if (context == null) return;
        ChatParamsBody body = new ChatParamsBody();
        String templateId = System.getProperty(CHAT_TEMPLATE_ID_KEY);
        if (StringUtils.isBlank(templateId)) {
            templateId = MyApp.getAppMetaData(context, CHAT_TEMPLATE_ID_KEY);
        }
        if (!StringUtils.isBlank(templateId)) {
            body.templateId = templateId;
        }
        if (!StringUtils.isBlank(orderId)) {
            body.erpparam = orderId;
        }
        if (AppPreferences.getAppIsLogin() && !StringUtils.isBlank(AppPreferences.getPhone())) {
            Lorrolor.getInstance().login(AppPreferences.getPhone(), null, null);
        }
        Lorrolor.getInstance().startChat(context, body);
    }

    /** 向服务器取可配送的省市区 */
    public void getHttpFuWuDiQu(Activity activity, final AreaCallback callback) {
        HttpManager.httpGet2(activity, ApiUrls.SERVICE_AREA_URL, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                FuWuDiQuBean bean = CommonUtils.jsonToObject(response, FuWuDiQuBean.class);
                if (bean != null && "success".equals(bean.op_flag) && bean.list != null) {
                    callback.onSuccess(bean.list, true);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                callback.onError();
            }
        });
    }

    /** 上传本地记录的错误日志 */
    public void httpErrorLog(String name, String content) {
        HttpManager.httpPost2(null, ApiUrls.ERROR_LOG_URL, "requestmodel", new String[][]{
                {"name", name}, {"content", content == null ? "" : content},
                {"device", "android"}, {"version", CommonUtils.getVersion()}}, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                Logger.i("AliPayHelper", "error log uploaded");
            }
        });
    }
}
