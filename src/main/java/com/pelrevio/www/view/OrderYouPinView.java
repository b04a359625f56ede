/*
 * Renders one supplier order as a list row and drives the actions that row offers. update copies
 * the bound order into fields and fills the fixed texts. It then passes the status code to
 * applyOrderStatus, which picks one set*Status method to set the status label and the visibility,
 * text and click handlers of the three action buttons. A button click opens a confirm dialog and
 * then sends one of three POST requests (cancel, delay receipt, confirm receipt), each keyed by
 * the stored orderId. A success reply makes the hosting OrderActivity reload its orders.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.event.ShareItem;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.Updater;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.OrderYouPinList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.dialog.PayDialog;

import com.ypy.eventbus.EventBus;

import java.util.HashMap;

/**
 * Each bind through update replaces order and orderId, so listeners attached during an earlier
 * bind act on whichever order was bound last.
 */
public class OrderYouPinView extends MyCustomView implements Updater<OrderYouPinList.SupOfsBean> {
    private TextView addressText, timeText, okButton, priceText, lookButton, statusText, shopNameText, shopPriceText, delayButton;
    private LinearLayout rootLayout;
    /**
     * Last bound order; click listeners read it when tapped, so its values at click time apply,
     * not those at bind time.
     */
    private OrderYouPinList.SupOfsBean order;
    /**
     * Copied from the order in update and sent as supOrderFormId by all three requests.
     */
    private String orderId;
    private MyApp app;
    /**
     * Host screen obtained by casting the context; used for loading dialogs, PayDialog and
     * orderRefresh after a successful request.
     */
    private OrderActivity activity;

    public OrderYouPinView(Context context) {
        super(context);
    }

    public OrderYouPinView(Context context, AttributeSet set) {
        super(context, set);
    }

    public OrderYouPinView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    public OrderYouPinView(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        super(context, set, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAttrs(AttributeSet set) {
    }

    @Override
    public void initView(LayoutInflater inflater) {
        app = (MyApp) context.getApplicationContext();
        // The view must be created with an OrderActivity context, otherwise this cast throws
        // ClassCastException.
        activity = (OrderActivity) context;
        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById below finds them directly.
        inflater.inflate(R.layout.order_youpin_view, this, true);

        rootLayout = (LinearLayout) findViewById(R.id.ll_item_root);

        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        okButton = (TextView) findViewById(R.id.tv_ok);
        priceText = (TextView) findViewById(R.id.tv_price);
        lookButton = (TextView) findViewById(R.id.tv_look);
        // The status label is the TextView whose id is image.
        statusText = (TextView) findViewById(R.id.image);
        shopNameText = (TextView) findViewById(R.id.tv_shopname);
        shopPriceText = (TextView) findViewById(R.id.tv_shop_price);
        delayButton = (TextView) findViewById(R.id.tv_delay);
    }

    @Override
    public <T> void update(T item) {
        // Unchecked cast: item must be a SupOfsBean, otherwise this throws ClassCastException.
        order = (OrderYouPinList.SupOfsBean) item;
        orderId = order.getSupOrderFormId();
        order.getCompanyName();
        order.getWayBillNumber();
        // The root's content description carries the supplier name.
        rootLayout.setContentDescription(order.getSupplierName());
        addressText.setText("配送地址：" + order.getAddressInfo());
        timeText.setText("下单时间：" + order.getAddTime());
        shopNameText.setText(order.getSupplierName());
        shopPriceText.setText("¥" + order.getTotalPrice());
        // The payable price is shown after the yen sign, while the shop line shows the total
        // price.
        priceText.setText("¥" + order.getPayablePrice());
        priceText.setTextColor(ContextCompat.getColor(context,R.color.c_time0113_ff0033));
        // Hides the confirm button when hasBdActived is false, but nothing here makes it visible
        // again. Every status method sets okButton visibility itself, so this hiding only lasts
        // when the status is blank.
        if (!order.isHasBdActived()) {
            okButton.setVisibility(GONE);
        }
        applyOrderStatus(order.getOrderStatus());
    }

    /**
     * 设置订单的状态
     */
    private void applyOrderStatus(String s1) {
        // A blank status runs no status method, so the label and buttons keep whatever the
        // previous bind left.
        if (!StringUtils.isBlank(s1)) {
            // A non-numeric status throws NumberFormatException here, while an unknown number
            // falls to the error state. For example, "35" leads to delivering, "16" and "20" both
            // lead to to-be-prepared, and "99" leads to the error state.
            int s = Integer.parseInt(s1);
            // Each branch sets the visibility of all three buttons, so visibility from an earlier
            // bind never carries over, though click listeners can.
            switch (s) {
                case 0:
                    // 已取消
                    setCancelledStatus();
                    break;
                case 8:
                    // 已关闭
                    setClosedStatus();
                    break;
                case 10:
                    // 待付款
                    setToBePaidStatus();
                    break;
                case 50:
                    // 已完成
                    setCompletedStatus();
                    break;
                case 20:
                case 16:
                    // 待准备
                    setToBePreparedStatus();
                    break;
                case 30:
                    // 准备中
                    setPreparingStatus();
                    break;
                case 35:
                    // 配送中
                    setDeliveringStatus();
                    break;
                case 108:
                    // 待确认
                    setAwaitingConfirmStatus();
                    break;
                default:
                    // 订单信息错误
                    setOrderErrorStatus();
                    break;
            }
        }

    }

    /**
     * 待确认
     */
    private void setAwaitingConfirmStatus() {
        // 设置文字和背景颜色
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        statusText.setText("待确认");
        delayButton.setVisibility(GONE);
        lookButton.setVisibility(GONE);
        // The confirm-receipt action is the same as in the delivering state, but without the delay
        // option.
        okButton.setVisibility(VISIBLE);
        okButton.setBackgroundResource(R.drawable.rectangle_ffa800_5_line);
        okButton.setText("确认收货");
        okButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        // 按钮的点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OkCancelDialog(context, "我已收到商品并签收，确认无误？", null, new OkCancelDialog.OkCancelListener() {
                    @Override
                    public void clickOk() {
                        // Only OK sends the request; the cancel callback does nothing.
                        confirmReceipt();
                    }

                    @Override
                    public void clickcancle() {
                    }
                });
            }
        });
    }

    /**
     * 订单信息错误
     */
    private void setOrderErrorStatus() {
        // 设置文字和背景颜色
        statusText.setText("订单信息错误");
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        okButton.setVisibility(VISIBLE);
        okButton.setBackgroundResource(R.drawable.rectangle_ffa800_5_line);
        okButton.setText("请更新再试!");
        okButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        // 按钮的点击事件
        okButton.setOnClickListener(null);
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 配送中
     */
    private void setDeliveringStatus() {
        // 设置文字和背景颜色
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_35cb25));
        statusText.setText("配送中");
        // Delay is offered unless hadDelay is exactly "true"; null or "false" both show the delay
        // button.
        if ("true".equals(order.getHadDelay())) {
            delayButton.setVisibility(GONE);
        } else {
            delayButton.setVisibility(VISIBLE);
        }
        lookButton.setVisibility(GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setBackgroundResource(R.drawable.rectangle_ffa800_5_line);
        okButton.setText("确认收货");
        okButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        // 按钮的点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OkCancelDialog(context, "我已收到商品并签收，确认无误？", null, new OkCancelDialog.OkCancelListener() {
                    @Override
                    public void clickOk() {
                        confirmReceipt();
                    }

                    @Override
                    public void clickcancle() {
                    }
                });
            }
        });

        delayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order.getCanDelayConfirm();
                // A null canDelayConfirm counts as not "true". Only the exact string
                // "true" opens the confirm dialog; anything else just toasts the notice.
                if ("true".equals(order.getCanDelayConfirm())) {
                    if (context != null)
                        new OkCancelDialog(context, order.getNotice(), null, new OkCancelDialog.OkCancelListener() {
                            @Override
                            public void clickOk() {
                                // OK on the notice dialog sends the delay request for the current
                                // orderId.
                                delayReceipt();
                            }

                            @Override
                            public void clickcancle() {
                            }
                        });
                } else {
                    if (context != null)
                        CommonUtils.Toast(order.getNotice());
                }
            }
        });
    }

    /**
     * 待准备
     *
     */
    private void setToBePreparedStatus() {
        // 设置文字和背景颜色
        statusText.setText("待准备");
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_35cb25));
        // The button stays hidden in this state, though its cancel text and listener are still
        // assigned.
        okButton.setVisibility(GONE);
        okButton.setBackgroundResource(R.drawable.rectangle_ffa800_5_line);
        okButton.setText("取消订单");
        okButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        // 按钮的点击事件
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its listener is attached; OK dismisses it first and
                // then sends cancelOrder.
                final CustomDialog dialog = new CustomDialog(context, "确定取消订单？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        dialog.dismiss();
                        cancelOrder();
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 准备中
     */
    private void setPreparingStatus() {
        // 设置文字和背景颜色
        statusText.setText("准备中");
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_35cb25));
        okButton.setVisibility(GONE);
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 已取消
     */
    private void setCancelledStatus() {
        // 订单取消状态
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ccc));
        statusText.setText("已取消");
        okButton.setVisibility(GONE);
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 待付款
     */
    private void setToBePaidStatus() {
        // 待付款状态
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff4242));
        statusText.setText("待付款");
        // The cancel button stays hidden here, though its text and cancel-order listener are still
        // assigned.
        lookButton.setVisibility(GONE);
        lookButton.setBackgroundResource(R.drawable.rectangle_ffa800_5_line);
        lookButton.setText("取消订单");
        lookButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ffa800));
        okButton.setVisibility(VISIBLE);
        okButton.setBackgroundResource(R.drawable.rectangle_ff4242_5_line_fff);
        okButton.setText("立即付款");
        okButton.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ff4242));
        // 按钮的点击事件
        lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomDialog dialog = new CustomDialog(context, "确定取消订单？");
                dialog.show();
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void clickOk() {
                        dialog.dismiss();
                        cancelOrder();
                    }

                    @Override
                    public void clickcancle() {
                        dialog.dismiss();
                    }
                });
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as too quick are ignored, so a burst of taps
                // yields one event and one PayDialog.
                if(!CommonUtils.isFastClick()){
                    // Posts the order data on the default EventBus, packed into ShareItem fields.
                    // Both title and thumbnailPath hold the order id, subtitle holds
                    // canDelayConfirm, imagePath holds the notice and description holds hadDelay,
                    // with type SuperGoods.
                    ShareItem shareItem = new ShareItem();
                    shareItem.title = orderId;
                    shareItem.subtitle = order.getCanDelayConfirm();
                    shareItem.imagePath = order.getNotice();
                    shareItem.thumbnailPath = order.getSupOrderFormId();
                    shareItem.description = order.getHadDelay();
                    shareItem.type = "SuperGoods";
                    EventBus.getDefault().post(shareItem);

                    // Opens the payment dialog for this orderId with the type tag Superoir.
                    PayDialog payDialog = new PayDialog(activity, orderId, "Superoir");
                    payDialog.show();
                }

            }
        });
        delayButton.setVisibility(GONE);
    }

    /**
     * 已完成
     *
     */
    private void setCompletedStatus() {
        // 已关闭或者已完成状态
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ccc));
        statusText.setText("已完成");
        okButton.setVisibility(GONE);
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 已关闭
     *
     */
    private void setClosedStatus() {
        // 已关闭或者已完成状态
        statusText.setTextColor(ContextCompat.getColor(context, R.color.c_time0113_ccc));
        statusText.setText("已关闭");
        okButton.setVisibility(GONE);
        lookButton.setVisibility(GONE);
        delayButton.setVisibility(GONE);
    }

    /**
     * 取消订单的请求
     */
    private void cancelOrder() {
        // The three request methods share one shape: a requestmodel map holding only
        // supOrderFormId, a loading dialog, and a POST through HttpManager bound to the host
        // activity.
        String url = ApiUrls.cancelSupOrderUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", orderId);
        HttpHelpImp he = new HttpHelpImp(app, url);
        he.setPostParams("requestmodel", map);
        // The loading dialog is dismissed in both callbacks, guarded against null and against a
        // dialog that is already closed.
        final Dialog d = CommonUtils.getLoading(activity);
        HttpManager.httpPost(he, (Activity) context, new OkHttpListener() {
            @Override
            public void onFail(int type, String why) {
                if (d != null && d.isShowing())
                    d.dismiss();
                // Any transport failure shows the same connection toast; the reason text is not
                // shown.
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int type, String content) {
                if (d != null && d.isShowing())
                    d.dismiss();
                // Only an op_flag of exactly "success" counts as done and triggers orderRefresh.
                // Any other reply shows the server's info as a toast, or the fallback text when
                // info is blank.
                AddressFive ad = JSON.parseObject(content, AddressFive.class);
                if ("success".equals(ad.getOp_flag())) {
                    CommonUtils.Toast("成功取消订单");
                    activity.orderRefresh();
                } else {
                    CommonUtils.Toast(!StringUtils.isBlank(ad.getInfo()) ? ad.getInfo() : "取消订单失败");
                }
            }
        });
    }

    /**
     * 延时收货
     */
    private void delayReceipt() {
        // Sends the delay-receipt request; it is reached only from the delivering state's notice
        // dialog.
        String url = ApiUrls.delaySupOrderReceiptUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", orderId);
        HttpHelpImp he = new HttpHelpImp(app, url);
        he.setPostParams("requestmodel", map);
        final Dialog d = CommonUtils.getLoading(activity);
        HttpManager.httpPost(he, (Activity) context, new OkHttpListener() {
            @Override
            public void onFail(int type, String why) {
                if (d != null && d.isShowing())
                    d.dismiss();
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int type, String content) {
                if (d != null && d.isShowing())
                    d.dismiss();
                // Same reply handling as the cancel request, with a different success toast and
                // fallback text.
                AddressFive ad = JSON.parseObject(content, AddressFive.class);
                if ("success".equals(ad.getOp_flag())) {
                    CommonUtils.Toast("已延时收货");
                    activity.orderRefresh();
                } else {
                    CommonUtils.Toast(!StringUtils.isBlank(ad.getInfo()) ? ad.getInfo() : "订单异常");
                }
            }
        });

    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Reached from OK in the confirm dialog of both the awaiting-confirm and delivering
        // states.
        String url = ApiUrls.confirmSupOrderReceiptUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("supOrderFormId", orderId);
        HttpHelpImp he = new HttpHelpImp(app, url);
        he.setPostParams("requestmodel", map);
        final Dialog d = CommonUtils.getLoading(activity);
        HttpManager.httpPost(he, (Activity) context, new OkHttpListener() {
            @Override
            public void onFail(int type, String why) {
                if (d != null && d.isShowing())
                    d.dismiss();
                CommonUtils.Toast("服务器连接失败");
            }

            @Override
            public void onSuccess(int type, String content) {
                if (d != null && d.isShowing())
                    d.dismiss();
                // Same reply handling as the cancel request, with the confirm-receipt success
                // toast.
                AddressFive ad = JSON.parseObject(content, AddressFive.class);
                if ("success".equals(ad.getOp_flag())) {
                    CommonUtils.Toast("已确认收货");
                    activity.orderRefresh();
                } else {
                    CommonUtils.Toast(!StringUtils.isBlank(ad.getInfo()) ? ad.getInfo() : "订单异常");
                }
            }
        });
    }
}
