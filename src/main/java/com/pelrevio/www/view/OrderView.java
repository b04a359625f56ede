/*
 * Renders one order row in the OrderActivity order list and wires its cancel button and its single
 * action button to server calls and follow-up screens. initView must run first: it casts the
 * context to OrderActivity, inflates the layout and caches the child views. Each update call then
 * rebinds the view to a new OrderInfo, resets per-order state, rebuilds the address, time and
 * store rows, and calls getStatus to choose the status label, colors and action listener. Actions
 * post to the server through HttpManager or OkHttpManager, and successful changes call
 * activity.orderRefresh(); the evaluation actions open other activities instead.
 */
package com.pelrevio.www.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.NextRightNowTimeBean;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.MyOrderEstimate;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderEstimate_160323;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.dialog.DeliveryTimeDialog;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.dialog.PayDialog;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表的view
 */
public class OrderView extends MyCustomView implements Updater<OrderInfo> {
  // 根布局
  private LinearLayout ll_item_root, ll_goods;
  // 第一行的地址
  private TextView tv_address;
  // 配送时间
  private TextView tv_time;
  // 配送时间白话
  private TextView tv_time_tips;
  // 不同的订单编号保存不同的值

  private String orderId;
  /**
   * Passed as the "buyerOrderId" extra when the evaluate button of a status 40 order opens its
   * screen.
   */
  private String buyerOrderId;
  // 已评价 and 未评价
  private boolean hasPingJia;
  // 订单种类
  private String orderType;
  /**
   * Written only for order types 1 and 3, where each store row overwrites it, so it ends as the
   * last store's id; the status 40 evaluate click sends it as "storeId".
   */
  private String storeId;
  /**
   * tv_orderview_zhifu is the status-dependent action button, tv_orderview_quxiao the cancel
   * button and tv_status the status label.
   */
  private TextView tv_price, tv_orderview_zhifu, tv_orderview_quxiao, tv_status;
  /**
   * Comes from casting the view's context, so a view inflated in any other activity throws
   * ClassCastException in initView.
   */
  private OrderActivity activity;
  private OrderInfo orderInfo;
  /**
   * Built lazily by chooseDeliveryTime and cleared by update, so a dialog built for one order is
   * never shown for another.
   */
  private DeliveryTimeDialog timeDialog;
  private MyApp app;

  public OrderView(Context context, AttributeSet attrs, int defStyle, int b) {
    super(context, attrs, defStyle, b);
  }

  public OrderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public OrderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public OrderView(Context context) {
    super(context);
  }

  @Override public void setAttrs(AttributeSet attrs) {
  }

  /**
   * Caches the app and the activity, inflates order_view into this view and looks up every child
   * that update and getStatus later write.
   */
  @Override public void initView(LayoutInflater layoutInflater) {
    // 获取把实例对象
    this.app = MyApp.getSingleInstance();
    // 获取主页面的activity
    this.activity = (OrderActivity) context;
    // Inflating with attachToRoot true makes this view the layout's parent, so findViewById below
    // searches the inflated children.
    layoutInflater.inflate(R.layout.order_view, this, true);
    // 根布局
    ll_item_root = (LinearLayout) findViewById(R.id.ll_item_root);
    // 第一行的地址
    tv_address = (TextView) findViewById(R.id.tv_address);
    // 配送时间
    tv_time = (TextView) findViewById(R.id.tv_time);
    tv_time_tips = (TextView) findViewById(R.id.tv_time_tips);
    // 立即付款
    tv_orderview_zhifu = (TextView) findViewById(R.id.tv_orderview_zhifu);
    tv_price = (TextView) findViewById(R.id.tv_price);
    // 取消订单
    tv_orderview_quxiao = (TextView) findViewById(R.id.tv_orderview_quxiao);
    ll_goods = (LinearLayout) findViewById(R.id.line_order_food);
    tv_status = (TextView) findViewById(R.id.tv_orderview_daifukuan);
    // Set once for the view's lifetime; whether cancelling is offered is controlled only by the
    // button's visibility in getStatus.
    tv_orderview_quxiao.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        new OkCancelDialog(activity, "确认取消订单吗？", null, new OkCancelDialog.OkCancelListener() {
          @Override public void clickOk() {
            cancelOrder();
          }

          @Override public void clickcancle() {
          }
        });
      }
    });
  }

  /**
   * Returns "" when either argument is blank. Otherwise builds JSON with the current orderId and a
   * deliveryTime made from the date plus the first two characters of shiduan as the hour: str "D"
   * and shiduan "09:00-10:00" give "D 09:00:00".
   */
  public String makeParams(String str, String shiduan) {
    String returnParam = "";
    if (!StringUtils.isBlank(str) && !StringUtils.isBlank(shiduan)){
    String forTime = str + " " + shiduan.substring(0, 2) +":00:00";

      Logger.i("OrderView", "forTime:" + forTime);
     JSONObject object = new JSONObject();
      try {
          object.put("id", orderId);
        object.put("deliveryTime", forTime);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      returnParam = object.toString();
      Logger.i("OrderView", "time params:" + returnParam);
    }
      return returnParam;

  }

  /**
   * Casts the argument to OrderInfo, so any other type throws ClassCastException. Per-order fields
   * are reset first because one view is rebound to different orders.
   */
  @Override public <T> void update(T t) {
    orderInfo = (OrderInfo) t;
    orderId = orderInfo.getId();
    // Both are cleared so a greyed review button or a cached time dialog from the previous order
    // cannot carry over.
    hasPingJia = false;
    timeDialog = null;
    // 家庭订单中需要用到这个订单
    buyerOrderId = orderInfo.getBuyerOrderId();
    // Tags the row root with the order id.
    ll_item_root.setContentDescription(orderInfo.getId());
    // 订单种类
    orderType = orderInfo.getOrderType();
    List<Store> storeTotalList = orderInfo.getStoreTotalList();
    List<OrderInfo.GiftGoodsBean> giftGoods = orderInfo.getGiftGoods();
    // Clears rows from the previous binding before new store and gift rows are appended.
    ll_goods.removeAllViews();
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // 家庭订单或者闪惠订单
    if ("1".equals(orderType) || "3".equals(orderType)) {
      // 家庭订单和闪惠订单显示的是总下单时间
      tv_address.setText("下单时间：" + orderInfo.getAddTime());
      // For these order types the time row shows the market name in grey instead of a delivery
      // time.
      tv_time.setText(orderInfo.getMarket_name());
      tv_time.setTextColor(getResources().getColor(R.color.c_time0113_666));
      // Each store becomes a name and total row with the iv_shanhui marker shown.
      if (storeTotalList != null && storeTotalList.size() > 0) {
        for (Store store : storeTotalList) {
          storeId = store.getStore_id();
          View findxxView =
              LayoutInflater.from(activity).inflate(R.layout.layout_lefttv_righttv, null, false);
          ((TextView) findxxView.findViewById(R.id.tv_leftright_left)).setText(store.getStore_name());
          ((TextView) findxxView.findViewById(R.id.tv_leftright_right)).setText("¥" + store.getStore_total());
          findxxView.findViewById(R.id.iv_shanhui).setVisibility(View.VISIBLE);
          ll_goods.addView(findxxView, params);
        }
      }
      // This is the only place hasPingJia is set to true. It makes the status 50 button grey and makes its
      // click return early.
      if ("50".equals(orderInfo.getOrder_status()) && "3".equals(orderType)) {
        // 种类为3的已完成订单不能查看评价
        hasPingJia = true;
      }
    } else {
      // Branch for shipType "1": the address line shows the raw address and the time is built from
      // two spans.
      if ("1".equals(orderInfo.shipType)) {
        tv_address.setText(orderInfo.getAddressInfo());
        // 定义变量
        List<HashMap<String, Object>> shuzu = new ArrayList<HashMap<String, Object>>();
        // 第一部分
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Each map is one piece of the final text; this first piece has no color entry.
        hashMap.put("string", "配送时间：");
        shuzu.add(hashMap);

        // 第二部分
        HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
        // The second piece is the delivery time, given a red color and a relative size of 1.
        hashMap3.put("string", orderInfo.getDeliveryTime());
        hashMap3.put("color", new Integer(Color.parseColor("#ff0033")));
        hashMap3.put("relativesize", new Float(1));
        shuzu.add(hashMap3);
        tv_time.setText(SpannableUtils.getSpannableStringFromList(shuzu));
        tv_time_tips.setText("自提订单不可取消 ，请当面验货");
        tv_time_tips.setVisibility(View.VISIBLE);
      } else {
        // Branch for every other ship type: grey time text, with the tip line shown only for
        // immediate delivery orders.
        tv_time.setTextColor(getResources().getColor(R.color.c_time0113_666));
        tv_address.setText("配送地址：" + orderInfo.getAddressInfo());
        if (orderInfo.isImmediately_order()) {
          tv_time.setText("立即配送：" + orderInfo.getDeliveryTime());
          tv_time_tips.setVisibility(View.VISIBLE);
        } else {
          tv_time.setText("配送时间：" + orderInfo.getDeliveryTime());
          tv_time_tips.setVisibility(View.GONE);
        }
      }
      // Store rows here hide the iv_shanhui marker. Gift rows are added only inside this block, so
      // gifts appear only when the order also has at least one store.
      if (storeTotalList != null && storeTotalList.size() > 0) {
        for (Store store : storeTotalList) {
          View findxxView =
              LayoutInflater.from(activity).inflate(R.layout.layout_lefttv_righttv, null, false);
          ((TextView) findxxView.findViewById(R.id.tv_leftright_left)).setText(store.getStore_name());
          ((TextView) findxxView.findViewById(R.id.tv_leftright_right)).setText("¥" + store.getStore_total());
          findxxView.findViewById(R.id.iv_shanhui).setVisibility(View.GONE);
          ll_goods.addView(findxxView, params);
        }
        if (null != giftGoods && giftGoods.size() > 0) {
          for (OrderInfo.GiftGoodsBean store : giftGoods) {
            View findxxView =
                    LayoutInflater.from(activity).inflate(R.layout.layout_lefttv_righttv, null, false);
            ((TextView) findxxView.findViewById(R.id.tv_leftright_left)).setText(store.getName());
            // Gift rows fill only the left text and show the gift marker; the right text keeps
            // whatever the layout defines.
            findxxView.findViewById(R.id.iv_shanhui_gifts).setVisibility(View.VISIBLE);
            ll_goods.addView(findxxView, params);
          }
        }
      }
    }
    // 设定订单按钮显示的逻辑
    getStatus(orderInfo.getOrder_status());
    // The price is written after getStatus, and gotoPay later reads this text, "¥" prefix
    // included, to pass to the pay dialog.
    tv_price.setText("¥" + orderInfo.getTotalPrice());
  }

  /**
   * 根据订单状态设置状态文字和按钮
   * {0 已取消,
   * 8 已关闭,
   * 10 待付款,
   * 16 待准备,
   * 20 待准备,
   * 30 准备中,
   * 35 配送中,
   * 40 待评价,
   * 50 已完成,
   * 108 待确认,
   * 111 待修改}
   *
   * @param status 订单状态
   */
  private void getStatus(String status) {
    // A null or empty status changes neither label nor buttons; only the final hasBdActived check
    // runs.
    if (!TextUtils.isEmpty(status)) {
      // 待付款、待准备、待修改的订单显示取消按钮，其余先隐藏
      switch (status) {
        case "10":
        case "16":
        case "20":
        case "111":
          tv_orderview_quxiao.setVisibility(View.VISIBLE);
          break;
        default:
          tv_orderview_quxiao.setVisibility(View.INVISIBLE);
          break;
      }
      // Starting values: the label text covers unknown statuses, with a red label and an orange
      // button on an orange outline unless a case overrides them.
      String text = "更新版本再试";
      String buttonText;
      int colorID = R.color.c_time0113_ff4242;
      int buttonColor = R.color.c_time0113_ffa800;
      int backgroudID = R.drawable.rectangle_ffa800_5_line;
      // Each case sets the label, an optional button text (null hides the button) and, when the
      // button is visible, a fresh click listener replacing the previous order's.
      switch (status) {
        case "0": //已取消
        case "8": //已关闭
          // Statuses 0 and 8 share a grey look and a delete action and differ only in label.
          text = status.equals("0") ? "已取消" : "已关闭";
          buttonText = "删除订单";
          tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              // 删除订单的操作
              deleteOrder();
            }
          });
          colorID = R.color.c_time0113_ccc;
          backgroudID = R.drawable.rectangle_ccc_5_line;
          buttonColor = R.color.c_time0113_ccc;
          break;

        case "10": // 待付款
          text = "待付款";
          buttonText = "立即付款";
          buttonColor = R.color.c_time0113_ff4242;
          backgroudID = R.drawable.rectangle_ff4242_5_line_fff;
          tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              gotoPay();
            }
          });
          break;

        case "16":
        case "20": // 待准备
          text = "待准备";
          buttonText = null;
          colorID = R.color.c_time0113_35cb25;
          break;
        case "30": //准备中
          text = "准备中";
          buttonText = null;
          colorID = R.color.c_time0113_35cb25;
          break;
        case "35": //配送中
          text = "配送中";
          buttonText = null;
          colorID = R.color.c_time0113_35cb25;
          break;
        case "40": // 待评价
          // canEvaluateStatus chooses between an evaluate button and a plain completed label with
          // no button.
          if (orderInfo.canEvaluateStatus) {
            //可以进行评价
            tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
              public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                  return;
                }
                // Order type "1" opens ShanHuiPingJiaActivity, other types OrderEstimate_160323,
                // with request code 100 and the order, store and buyer order ids as extras.
                activity.startActivityForResult(new Intent(activity,
                        ("1".equals(orderType) ? ShanHuiPingJiaActivity.class : OrderEstimate_160323.class)).putExtra("orderId",
                        orderId).putExtra("storeId", storeId).putExtra("buyerOrderId", buyerOrderId), 100);
              }
            });
            text = "待评价";
            buttonText = "立即评价";
            colorID = R.color.c_time0113_ffa800;
          } else {
            text = "已完成";
            buttonText = null;
            colorID = R.color.c_time0113_ccc;
          }
          break;

        case "50": //已完成
          text = "已完成";
          buttonText = "查看评价";
          colorID = R.color.c_time0113_ccc;
          // hasPingJia is true only for a type 3 order, so such orders get a grey outline and a
          // click that does nothing.
          if (hasPingJia) {
            buttonColor = R.color.c_time0113_ccc;
            backgroudID = R.drawable.rectangle_ccc_5_line;
          } else {
            buttonColor = R.color.c_time0113_ffa800;
          }
          tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              if (CommonUtils.isFastClick()) {
                return;
              }
              if (hasPingJia) return;
              // The order id is sent under "buyerOrderForm_id", and isFlash is true only for type
              // "1" orders.
              activity.startActivity(new Intent(activity,
                      MyOrderEstimate.class).putExtra("buyerOrderForm_id", orderId).putExtra("isFlash", "1".equals(orderType)));
            }
          });
          // GONE removes the cancel button's space as well, overriding the INVISIBLE set by the
          // first switch.
          tv_orderview_quxiao.setVisibility(View.GONE);
          break;
        case "108": //待确认
          text = "待确认";
          buttonText = "确认收货";
          colorID = R.color.c_time0113_ffa800;
          tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              if (CommonUtils.isFastClick()) {
                return;
              }
              // The confirm receipt button runs fetchEvaluation, which on success opens the
              // evaluation screen.
              fetchEvaluation();
            }
          });
          break;
        case "111": // 待修改
          text = "待修改";
          buttonText = "修改时间";
          colorID = R.color.c_time0113_ffa800;
          tv_orderview_zhifu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
              if (CommonUtils.isFastClick()) {
                return;
              }
              chooseDeliveryTime();
            }
          });
          break;
        default: // 未知
          // Unknown statuses get no listener and a grey button showing the update message, while
          // the label keeps its starting text.
          tv_orderview_zhifu.setOnClickListener(null);
          buttonText = "更新版本再试";
          colorID = R.color.c_time0113_ccc;
          backgroudID = R.drawable.rectangle_ccc_5_line;
          buttonColor = R.color.c_time0113_ccc;
          break;
      }
      // 处理不同状态对应不同的背景
      tv_status.setText(text);
      tv_status.setTextColor(ContextCompat.getColor(activity, colorID));
      // A null buttonText hides the action button, so its stale listener cannot be tapped.
      if (buttonText != null) {
        tv_orderview_zhifu.setText(buttonText);
        tv_orderview_zhifu.setTextColor(ContextCompat.getColor(activity, buttonColor));
        tv_orderview_zhifu.setBackgroundResource(backgroudID);
        tv_orderview_zhifu.setVisibility(View.VISIBLE);
      } else {
        tv_orderview_zhifu.setVisibility(View.GONE);
      }
    }
    // 黑名单的订单  不显示取消和付款
    if (!orderInfo.isHasBdActived()) {
      tv_orderview_quxiao.setVisibility(View.GONE);
    }
  }

  /**
   * 去付款
   */
  private void gotoPay() {
    // Ignores repeated taps reported by CommonUtils.isFastClick.
    if (CommonUtils.isFastClick()) {
      return;
    }
    // Posts a ShareItem on the default EventBus with the order id as title, canEvaluateStatus as
    // checked and type "CustomGoods", before the pay dialog opens.
    ShareItem shareItem = new ShareItem();
    shareItem.title = orderInfo.getId();
    shareItem.checked = orderInfo.canEvaluateStatus;
    shareItem.type = "CustomGoods";
    EventBus.getDefault().post(shareItem);
    // The dialog gets the order id, the price text shown in the row and the "buyerof" marker; its
    // callbacks are empty, so this view does not refresh after payment.
    PayDialog dialogX = new PayDialog(activity, orderId, tv_price.getText().toString(), "buyerof", new PayDialog.PayCallback() {
      public void success() {
      }

      @Override public void fail() {
      }

      @Override public void choose(String s) {
      }
    });
    dialogX.show();
  }


  /**
   * 删除订单
   */
  private void deleteOrder() {
    // Sends the order id as a form field; the loading dialog is dismissed in both callbacks before
    // the result is handled.
    String url = ApiUrls.deleteOrder;
    FormBody formBody = new FormBody.Builder().add("id", orderId).build();
    final HttpHelpImp helpImp = new HttpHelpImp(app, url);
    final Dialog dialog = CommonUtils.getLoading(activity);
    HttpManager.httpPost(helpImp, activity, formBody, new OkHttpListener() {
      @Override public void onFail(int code, String result) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onFail(code, result);
      }

      // The response body goes to showResult, which toasts and refreshes the list on success.
      @Override public void onSuccess(int code, String data) {
        Logger.i("OrderView", "delete Order info:" + data);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        showResult(data, "删除订单成功", "删除订单失败");
      }
    });
  }

  /**
   * 修改订单的时间
   */
  private void postDeliveryTime(String time) {
    // Reads orderInfo when called, so the current binding's id is sent. On success the whole list
    // is refreshed; otherwise the server info, or a fallback message, is toasted. Network errors
    // are ignored.
    Map<String, Object> parames = new HashMap<>();
    parames.put("id", orderInfo.getId());
    parames.put("deliveryTime", time);
    OkHttpManager.getInstance(activity).post(ApiUrls.Delivery.updateDeliveryTime, parames, new OkHttpManager.ResultCallback<ABaseBean>() {
      @Override public void onError(Call request, Exception e) {
      }

      @Override public void onResponse(ABaseBean response) {
        if ("success".equals(response.op_flag)) {
          activity.orderRefresh();
        } else {
          CommonUtils.Toast(StringUtils.isEmpty(response.info) ? "淘菜猫出了一些问题" : response.info);
        }
      }
    });
  }

  /**
   * 选择配送时间
   */
  private void chooseDeliveryTime() {
    // Immediate delivery orders ask the server for the next immediate delivery time for the
    // order's area and, after the user confirms, post the literal "shipNow" instead of a clock
    // time.
    if (orderInfo.isImmediately_order()) {
      //获取立即送达时间地址
      Map<String, Object> parames = new HashMap<>();
      parames.put("marketId", orderInfo.getAreaId());
      OkHttpManager.getInstance(activity)
          .post(ApiUrls.Delivery.nextRightNowTime, parames, new OkHttpManager.ResultCallback<NextRightNowTimeBean>() {
            @Override public void onError(Call request, Exception e) {
            }

            @Override public void onResponse(NextRightNowTimeBean response) {
              if ("success".equals(response.getOp_flag())) {
                // The dialog shows the new delivery time from the response, and its buttons
                // dismiss it; only the confirm button posts the change.
                CustomDialog dialog =
                    new CustomDialog(activity, "立即配送时间已变更\n" + response.getNextDeliveryTime() + "前送达", "取消", "确认修改");
                dialog.setOkListener(new CustomDialog.CustomDialogListener() {
                  @Override public void clickOk() {
                    dialog.dismiss();
                    postDeliveryTime("shipNow");
                  }

                  @Override public void clickcancle() {
                    dialog.dismiss();
                  }
                });
                dialog.show();
              } else {
                // A non-success response shows the server info, or the fallback message when it is
                // empty.
                CommonUtils.Toast(StringUtils.isEmpty(response.getInfo()) ? "淘菜猫出了一些问题" : response.getInfo());
              }
            }
          });
    } else {
      // The dialog is built once per bound order and then reused. setAreaId runs only on that first
      // build. The listener calls postDeliveryTime, which reads orderInfo when it is called, not
      // when the dialog was built.
      if (timeDialog == null) {
        timeDialog = new DeliveryTimeDialog(activity);
        // The area data is the whole order serialized by fastjson and wrapped as the single
        // element of an areaGoodsLists array.
        timeDialog.setAreaId("{\"areaGoodsLists\": [" + JSON.toJSONString(orderInfo) + "]"
            + "}");
        timeDialog.setListener(new DeliveryTimeDialog.OnDeliveryTimeSelectListener() {
          @Override
          public void selectOk(SelectTimeBean.DeliveryTimesBean deliveryTimesBean, SelectTimeBean.DeliveryTimesBean.TimesBean timesBean,
              boolean b) {
            // The slot's start time becomes the time of day: date "D" and slot "09:00-10:00" give
            // "D 09:00:00". A slot without "-" uses the whole string.
            String time = deliveryTimesBean.getDate() + " " + timesBean.getCurrentTime().split("-")[0].trim() + ":00";
            postDeliveryTime(time);
          }

          @Override public void huiFu() {
          }
        });
        timeDialog.show();
      } else {
        timeDialog.show();
      }
    }
  }

  /**
   * Parses the server reply. On op_flag "success" it toasts the success text and refreshes the
   * list; otherwise it toasts the server info, or the fail text when info is blank. A reply that
   * is not JSON is only printed, with no toast.
   */
  private void showResult(String data, String success, String fail) {
    JSONObject object = null;
    try {
      object = new JSONObject(data);
      // optString returns "" for a missing key, so a reply without op_flag counts as failure
      // rather than throwing.
      if (object.optString("op_flag").equals("success")) {
        CommonUtils.Toast(success);
        // 数据发生改变后需要刷新数据
        activity.orderRefresh();
      } else {
        String info = object.optString("info");
        if (!StringUtils.isBlank(info)) {
          CommonUtils.Toast(info);
        } else {
          CommonUtils.Toast(fail);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Confirms receipt of the order, sending this order's id as "buyerOrderId" inside a
   * "requestmodel" parameter map; on success the reply goes to handleEvaluation.
   */
  private void fetchEvaluation() {
    String url = ApiUrls.confirmReceipt;
    Map<String, String> params = new HashMap<>();
    params.put("buyerOrderId", orderId);
    final HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
    httpHelpImp.setPostParams("requestmodel", params);
    final Dialog loading = CommonUtils.getLoading(activity);
    HttpManager.httpPost(httpHelpImp, activity, new OkHttpListener() {
      @Override
      public void onSuccess(int id, String data) {
        if (null != loading && loading.isShowing()) loading.dismiss();
        handleEvaluation(data);
      }

      @Override public void onFail(int id, String data) {
        if (null != loading && loading.isShowing()) loading.dismiss();
        super.onFail(id, data);
      }
    });
  }

  /**
   * Parses the reply with fastjson; on success it opens OrderEstimate_160323 for result code 100,
   * otherwise it toasts the server info or a default message.
   */
  private void handleEvaluation(String data) {
    try {
      Evaluate evaluate = JSON.parseObject(data, Evaluate.class);
      if (evaluate.getOp_flag().equals("success")) {
        activity.startActivityForResult(new Intent(activity, OrderEstimate_160323.class).putExtra("orderId", orderId), 100);
      } else {
        CommonUtils.Toast(StringUtils.isBlank(evaluate.getInfo()) ? "获取评价信息失败!" : evaluate.getInfo());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 取消订单
   */
  private void cancelOrder() {
    // Reached only after the confirmation dialog. Sends the order id in a "requestmodel" parameter
    // map rather than a form body, and shares showResult with delete, so success also refreshes
    // the list.
    String url = ApiUrls.cancelOrder;
    Map<String, String> params = new HashMap<>();
    params.put("id", orderId);
    final HttpHelpImp helpImp = new HttpHelpImp(app, url);
    helpImp.setPostParams("requestmodel", params);
    final Dialog dialog = CommonUtils.getLoading(activity);
    HttpManager.httpPost(helpImp, activity, new OkHttpListener() {
      @Override public void onFail(int code, String result) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onFail(code, result);
      }

      @Override public void onSuccess(int code, String data) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        showResult(data, "取消订单成功", "取消订单失败");
      }
    });
  }
}
