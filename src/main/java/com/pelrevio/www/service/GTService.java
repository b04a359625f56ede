/*
 * Handles callbacks from the push SDK's intent service and turns a transmitted message into a
 * screen launch. Each message with a payload is first acknowledged through a feedback call. Its
 * bytes are then parsed as JSON into PayLoad, and the model string picks the target Activity. For
 * the activity-page models, the service first checks that the app's recorded main activity is
 * alive. If it is, the service posts location plus an activity id or model to ACTIVITY_STATUS and
 * opens the matching page only when the reply's flag is "1"; if it is not, SplashActivity is
 * launched. The client-id callback stores the id after calling LoginManager.httpClient, and the
 * remaining callbacks are empty.
 */
package com.pelrevio.www.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.app.TCMIntent;
import com.pelrevio.www.bean.GtsServiceBean;
import com.pelrevio.www.bean.PayLoad;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.SplashActivity;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.me.Notice;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderEstimate_160323;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.weex.MainWeexActivity;

import java.util.HashMap;

public class GTService extends GTIntentService {

    /**
     * Empty override, so the service pid reported by the push SDK is not used.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null or empty payload still gets the feedback call below, but then nothing is parsed
        // or launched.
        byte[] bytes = gtTransmitMessage.getPayload();
        String taskId = gtTransmitMessage.getTaskId();
        String messageId = gtTransmitMessage.getMessageId();
        // Feedback is sent before the payload is inspected, so every transmitted message is
        // acknowledged with action code 90001, even one with a null or unknown model; the result
        // is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        Logger.i("GTIntentService", "第三方回执接口调用" + (result ? "成功" : "失败"));
        if (bytes != null && bytes.length > 0) {
            // The bytes are decoded with the platform default charset and mapped onto PayLoad by
            // field name.
            PayLoad payload = JSON.parseObject(new String(bytes), PayLoad.class);
            payload.getOptype();
            payload.getTemplateType();
            Log.e("============", "new String(bytes):" + new String(bytes));
            // Cases that break fall through to the shared NEW_TASK start after the switch. Cases
            // that return either start their own Activity or start nothing.
            Intent intent = new Intent();
            // The payload's model string picks the screen. A null model is ignored.
            if (payload.getModel() == null) {
                return;
            }
            // Matching is exact and case-sensitive, so "Order" falls to the default branch.
            switch (payload.getModel()) {
                case "notice":
                    intent.setClass(context, Notice.class);
                    // The "from" extra is an int here: 1 for notice, 2 for order and 0 for the
                    // evaluate cases, while discount passes the String "receiver".
                    intent.putExtra("from", 1);
                    break;
                case "order":
                    intent.setClass(context, OrderActivity.class);
                    intent.putExtra("from", 2);
                    break;
                case "evaluate":
                // Both evaluate models open the same screen and carry the payload's order id.
                case "evaluateAndConfirm":
                    intent.setClass(context, OrderEstimate_160323.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("orderId", payload.getOrderId());
                    break;
                case "discount":
                    // Discount replaces the blank intent with one built by TCMIntent, then adds
                    // its extra to that one.
                    intent = TCMIntent.getTCMIntent(context, RedPackActivity.class);
                    intent.putExtra("from", "receiver");
                    break;
                case "main":
                    //主页
                    Activity mainActivity = MyApp.instance.mainActivity;
                    // The main activity counts as alive only if it is non-null and not finishing;
                    // otherwise the launch is routed through SplashActivity.
                    if (mainActivity != null && !mainActivity.isFinishing()) {
                        intent.setClass(context, MainActivity.class);
                    } else {
                        intent.setClass(context, SplashActivity.class);
                    }
                    // "main" is put as the String "true", whichever of the two classes was chosen.
                    intent.putExtra("main", "true");
                    break;
                case "superiorSubject":
                    //精选专题
                    Activity main2Activity = MyApp.instance.mainActivity;
                    if (main2Activity != null && !main2Activity.isFinishing()) {
                        intent.setClass(context, MainWeexActivity.class);
                    } else {
                        intent.setClass(context, SplashActivity.class);
                    }
                    break;
                case "discountSpike":
                case "redemption":
                case "seasonal":
                case "fresh":
                case "cheap":
                    //新鲜、便宜、当季、兑换、限时秒杀 跳转到专题活动页面
                    //判断主页面是否启动,没启动时则启动Splash
                    Activity mainActivity1 = MyApp.instance.mainActivity;
                    // The network check runs only while the main activity is alive. Otherwise
                    // Splash opens with no payload data attached.
                    if (mainActivity1 != null && !mainActivity1.isFinishing()) {
                        requestActivity(payload, context);
                    } else {
                        launchActivity(context, SplashActivity.class);
                    }
                    // This return skips the shared start below, because the launch happens later
                    // in the HTTP callback or directly in launchActivity.
                    return;
                case "nutrition":
                    //营养
                    //判断主页面是否启动,没启动时则启动Splash
                    Activity main1Activity = MyApp.instance.mainActivity;
                    if (main1Activity != null && !main1Activity.isFinishing()) {
                        requestActivity(payload, context);
                    } else {
                        launchActivity(context, SplashActivity.class);
                    }
                    return;
                default:
                    // For an unknown model only the toast is shown; the return skips the start, so
                    // no screen opens.
                    intent.setClass(context, SplashActivity.class);
                    CommonUtils.Toast("请更新至新版再试!");
                    return;
            }
            // NEW_TASK is needed because the context here is a service, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Asks the server whether the pushed activity is still available, then opens its page or falls
     * back to MainActivity. Both outcomes arrive asynchronously in the listener.
     */
    private void requestActivity(PayLoad payLoad, Context context) {
        String mLat = AppPreferences.getLat();
        String mLng = AppPreferences.getLng();
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", mLat);//纬度
        params.put("lng", mLng);//经度
        //营养 -》传model:nutrition
        if (payLoad.getModel().equals("nutrition")) {
            params.put("model", payLoad.getModel());
            Log.e("============", "payLoad.getModel():" + payLoad.getModel());
        } else {
            // A null activity id is sent as an empty string, so the key is always present for
            // non-nutrition models.
            params.put("activityId", payLoad.getActivityId() == null ? "" : payLoad.getActivityId());
        }

        //获取活动页面内容请求网络
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.ACTIVITY_STATUS);
        // The whole parameter map is posted under the single key "requestmodel".
        httpHelpImp.setPostParams("requestmodel", params);
        Dialog loadingDialog = CommonUtils.getLoading(this);
        Log.e("=========", "context:" + context);
        HttpManager.httpPost(httpHelpImp, null, new OkHttpListener() {
            @Override
            public void onSuccess(int tag, String response) {
                Log.e("============", "response:" + response);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Only a flag equal to the string "1" opens the activity page; for example, "0"
                // sends the user to MainActivity.
                GtsServiceBean gtsServiceBean = JSON.parseObject(response, GtsServiceBean.class);
                if (gtsServiceBean.getFlag().equals("1")) {
                    startActivityForPayload(payLoad, context);
                } else {
                    //跳转主页面
                    launchActivity(context, MainActivity.class);
                }

            }

            @Override
            public void onFail(int tag, String message) {
                // The base-class failure handling runs first, then the dialog is dismissed and
                // MainActivity is opened, the same as a non-"1" flag.
                super.onFail(tag, message);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //跳转主页面
                launchActivity(context, MainActivity.class);
            }
        });
    }

    /**
     * Maps the model in two steps: first the model string to a code 0–5, then the code to a target
     * class and extras.
     */
    private void startActivityForPayload(PayLoad payLoad, Context context) {
        Intent intent = new Intent();
        // 65535 is the largest char value and matches no case below, so an unlisted model reaches
        // the default branch.
        char c = 65535;

        //判断是否启动过主页面,启动则直接跳转活动页面,没启动先跳转Splash
        switch (payLoad.getModel()) {
            case "fresh":
                c = 0;  //跳转到专题活动页面 model:fresh
                break;
            case "cheap":
                c = 1;
                break;
            case "seasonal":
                c = 2;  //跳转到专题活动页面 model:seasonal
                break;
            case "redemption":
                c = 3;  //跳转到专题活动页面 model:redemption
                break;
            case "discountSpike":
                c = 4;  //跳转限时秒杀
                break;
            case "nutrition":
                c = 5;//跳转营养
                break;
        }
        // Codes 1–3 (cheap, seasonal, redemption) share NewActionMarketActivity and the same
        // extras.
        switch (c) {
            case 0:
                //跳转到专题活动页面 model:fresh
                setTargetClass(intent, context, ActionMarketFreshActivity.class);
                intent.putExtra("activityId", payLoad.getActivityId());
                intent.putExtra("imageUrl",payLoad.getOpenUrl());
                break;
            case 1:
            case 2:
            case 3:
                //跳转到专题活动页面 model:cheap, seasonal, redemption
                setTargetClass(intent, context, NewActionMarketActivity.class);
                intent.putExtra("activityId", payLoad.getActivityId());
                intent.putExtra("imageUrl",payLoad.getOpenUrl());
                break;
            case 4:
                //跳转到秒杀专题 Modle:discountSpike
                setTargetClass(intent, context, MySeckillDiscountActivity.class);
                intent.putExtra("activityId", payLoad.getActivityId());
                intent.putExtra("imageUrl",payLoad.getOpenUrl());
                // Only the seckill page gets "from_type_key", set to the String "2".
                intent.putExtra("from_type_key", "2");
                break;
            case 5:
                //跳转到营养 Modle:nutrition
                setTargetClass(intent, context, MenuFoodFilterActivity.class);
                // The nutrition screen receives no extras.
                break;
            default:
                // As in onReceiveMessageData, the default branch shows the toast and returns
                // without starting anything.
                intent.setClass(context, SplashActivity.class);
                CommonUtils.Toast("请更新至新版再试!");
                return;
        }
        // NEW_TASK is needed here too, because startActivity is called from the service's context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置跳转的Activity
     */
    private void setTargetClass(Intent intent, Context context, Class<?> cls) {
        // Liveness is checked again because the main activity may have finished during the network
        // request. Extras set by the caller remain on the intent even when Splash is chosen.
        Activity mainActivity = MyApp.instance.mainActivity;
        if (mainActivity != null && !mainActivity.isFinishing()) {
            intent.setClass(context, cls);
        } else {
            intent.setClass(context, SplashActivity.class);
        }
    }

    /**
     * 启动页面
     */
    private void launchActivity(Context context, Class<?> cls) {
        // Builds a bare intent with no extras, so the launched screen gets no payload data.
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.i("onReceiveClientId: ", s);
        // LoginManager.httpClient runs before the new client id is saved to preferences.
        LoginManager instance = new LoginManager();
        instance.httpClient();
        AppPreferences.setClientId(s);
    }

    /**
     * Online-state changes are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    /**
     * Command results from the push SDK are ignored.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * Arrived notifications are not handled, so navigation comes only from transmitted messages.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * Notification clicks are not handled here either.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }
}
