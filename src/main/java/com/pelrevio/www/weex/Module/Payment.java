/*
 * Bridges a Weex payment request to WeChat Pay or Alipay. It first round-trips the incoming map
 * through JSON into PayOrderInfo, then chooses the provider by payType. Results go out on EventBus
 * as InforefushPay codes: 0 for an Alipay success, 1 for a failure or a missing WeChat app, and 2
 * for an Alipay cancel. The WeChat branch only starts the payment here and posts no outcome from
 * this module.
 */
package com.pelrevio.www.weex.Module;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.InforefushPay;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.ui.pay.AlipayHelper;
import com.pelrevio.www.ui.pay.PayCallback;
import com.pelrevio.www.utils.CommonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ypy.eventbus.EventBus;

import java.util.Map;

public class Payment extends WXModule {

    @JSMethod(uiThread = true)
    public void Pay(Map map, final JSCallback jsCallback) {
        Log.e("Payment", JSON.toJSONString(map));
        // Serialising and re-parsing the map copies its keys onto PayOrderInfo fields, including
        // the nested payParams.
        PayOrderInfo payOrderInfo = JSON.parseObject(JSON.toJSONString(map), PayOrderInfo.class);
        // A payType other than weChatpay or alipay leads to no action.
        if ("weChatpay".equals(payOrderInfo.getPayType())) {
            PayOrderInfo.PayParams payParams = payOrderInfo.getPayParams();
            IWXAPI api = CommonUtils.registerWeiXin(MyApp.getSingleInstance().currentActivity);
            if (!api.isWXAppInstalled()) {
                CommonUtils.Toast("您未安装微信，请先安装微信！");
                // A missing WeChat app is reported with the same code 1 as a failed payment.
                EventBus.getDefault().post(new InforefushPay(1));
            }
            else {
                CommonUtils.payWEIXIN(api, payParams);
            }
        }
        else if ("alipay".equals(payOrderInfo.getPayType())) {
            //开始支付宝支付
            AlipayHelper helper = new AlipayHelper(MyApp.getSingleInstance().currentActivity, new PayCallback() {
                public void payCancel() {
                    Log.e("Payment", "payCancel");
                    EventBus.getDefault().post(new InforefushPay(2));
                }

                @Override
                public void payConfirm() {
                    // A confirm posts no event; only cancel, fail and success report a code.
                    Log.e("Payment", "payConfirm");
                }

                @Override
                public void payFail() {
                    Log.e("Payment", "支付失败");
                    EventBus.getDefault().post(new InforefushPay(1));

                }

                @Override
                public void paySuccess() {
                    Log.e("Payment", "支付成功");
                    EventBus.getDefault().post(new InforefushPay(0));
                }
            });
            // Alipay is started from the pay URL, not from payParams.
            helper.pay(payOrderInfo.getPayUrl());
        }
    }

}
