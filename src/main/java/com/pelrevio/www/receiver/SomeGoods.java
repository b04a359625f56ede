/*
 * Handles push broadcasts and opens a screen chosen by the message. Only action 10001 is acted on.
 * It first acknowledges the message to the push service with its task and message ids. Then, when
 * a payload is present, it parses the payload as JSON into a PayLoad and maps its model string to
 * an activity plus extras. Any other action is ignored.
 */
package com.pelrevio.www.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.bean.PayLoad;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.ui.Splash;
import com.pelrevio.www.ui.home.QuanBuYouPinActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.me.DisCountActivity;
import com.pelrevio.www.ui.me.Notice;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderEstimate_160323;

public class SomeGoods extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        boolean result;
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // 第三方回执调用接口
                result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                LogUtils.i("SomeGoods", "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null && payload.length > 0) {
                    // The bytes are decoded with the platform default charset before fastjson
                    // parses them.
                    String data = new String(payload);
                    PayLoad playLoad = JSON.parseObject(data, PayLoad.class);
                    playLoad.getOptype();
                    playLoad.getTemplateType();
                    //不同的消息类型, 跳转不同的界面
                    Intent intent1 = new Intent();
                    // The model is toasted before the null check below.
                    ViewUtils.Toast(playLoad.getModel());
                    // A null model is ignored. Unknown models return without
                    // starting anything.
                    if (playLoad.getModel() == null) {
                        return;
                    }
                    // Each known model sets the target activity and its extras. "from" takes a
                    // different number depending on the screen. Share fields and the order id are
                    // copied from the payload only in the app and evaluate cases.
                    switch (playLoad.getModel()) {
                        case "order": // 订单
                            intent1.setClass(context, OrderActivity.class);
                            intent1.putExtra("from", 2);
                            break;
                        case "main": // 首页
                            intent1.setClass(context, Splash.class);
                            break;
                        case "discount":  // 优惠券
                            intent1.setClass(context, DisCountActivity.class);
                            intent1.putExtra("from", 3);
                            break;
                        case "superiorSubject":// 优选专题
                            intent1.setClass(context, QuanBuYouPinActivity.class);
                            break;
                        case "app": // 活动专题
                            intent1.setClass(context, ShareWeiX.class);
                            intent1.putExtra("from", 1);
                            intent1.putExtra("advertUrl", playLoad.getOpenUrl());
                            intent1.putExtra("shareUrl", playLoad.getShareUrl());
                            intent1.putExtra("shareImageUrl", playLoad.getShareImageUrl());
                            intent1.putExtra("shareHalfTitle", playLoad.getShareHalfTitle());
                            intent1.putExtra("shareTitle", playLoad.getShareTitle());
                            break;
                        case "notice": // 通知
                            intent1.setClass(context, Notice.class);
                            intent1.putExtra("from", 1);
                            break;
                        case "evaluate": //评价 或者确认收货
                        // Both evaluate models open the same order screen with the order id.
                        case "evaluateAndConfirm":
                            intent1.setClass(context, OrderEstimate_160323.class);
                            intent1.putExtra("from", 1);
                            intent1.putExtra("orderId", playLoad.getOrderId());
                            break;
                        default:
                            return;
                    }
                    // A receiver's context is not an activity, so startActivity needs the new-task
                    // flag to launch from it.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }
}
