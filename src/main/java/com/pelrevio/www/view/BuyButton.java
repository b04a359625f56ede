/*
 * Plus/minus stepper for one cart item: it shows the count of the Food given to setFood and, on a
 * click, submits the next count to the cart-update API. Local state changes only after the server
 * answers success: the shown number, the Food's count, the GoodsManager row, MyApp's params map
 * and the stored buy count. A fail answer carries the server's count, which is written back
 * locally and re-submitted. Money changes go out through BuyListener, and a CountBean event is
 * posted after each response that parses without error. setFood must run before any click. The
 * context must be an Activity and either a CommonFoodActivity or a BasicActivity, since it is cast
 * to these.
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

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

public class BuyButton extends RelativeLayout implements View.OnClickListener {
   private TextView numberEdit;
   LinearLayout subButton;
   LinearLayout addButton;
   private Context context;
   private MyApp app;
   private Food food;
   /** 用户id */
   private String userId;

   public BuyButton(Context context) {
      super(context);
      this.context = context;
      init(context);
   }

   /**
    * Reads the shown count; text that is not an integer gives 0 instead of an exception.
    */
   public int getBuyNumber() {
      String value = numberEdit.getText().toString().trim();
      int buyNumber = 0;
      try {
         buyNumber = Integer.parseInt(value);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return buyNumber;
   }

   @Override
   public void onClick(final View v) {
      // 控制时间间隔
      if (CommonUtils.isFastClick(300)) {
         return;
      }
      // goods_count is parsed without a fallback. An unreadable inventory counts as 0, so then any
      // positive count triggers the confirmation dialog.
      int goodsCount = Integer.parseInt(food.getGoods_count());
      int inventory;
      try {
         inventory = Integer.parseInt(food.getGoods_inventory());
      } catch (Exception e) {
         e.printStackTrace();
         inventory = 0;
      }
      // When the cart holds more than the inventory (for example count 5, inventory 3), the user
      // confirms first and the same add or subtract then runs. Cancelling changes nothing.
      boolean islimten_purchase = goodsCount > inventory;
      if (islimten_purchase) {
         final CustomDialog dialog = new CustomDialog(context,
               "  商品库存发生变化，您的购买数量将会修改");
         dialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void clickOk() {
               // v is the clicked view captured from onClick, so the dialog still knows whether
               // add or subtract was pressed.
               switch (v.getId()) {
               case R.id.ll_add:
                  int addnum = computeNewCount(0);
                  submitCountChange(food, addnum, 0);
                  break;
               case R.id.ll_sub:
                  int subnum = computeNewCount(1);
                  changeCount(food, subnum, 1);
                  break;
               }
               dialog.dismiss();
            }

            @Override
            public void clickcancle() {
               dialog.dismiss();
            }
         });
         dialog.show();
      } else {
         switch (v.getId()) {
         case R.id.ll_add:
            int addnum = computeNewCount(0);
            submitCountChange(food, addnum, 0);
            break;
         case R.id.ll_sub:
            int subnum = computeNewCount(1);
            changeCount(food, subnum, 1);
            break;
         }
      }
   }

   private BuyListener listener;

   public void setBuyListener(BuyListener listener) {
      this.listener = listener;
   }

   public void setBuyNum(int count) {
      // The minus button is disabled at 0, so this view cannot lower the count from there.
      subButton.setEnabled((count > 0));
      numberEdit.setText(String.valueOf(count));
   }

   public void setFood(Food food) {
      this.food = food;
      // Both buttons carry the goods id as their content description, tying them to this item.
      addButton.setContentDescription(food.getGoods_id());
      subButton.setContentDescription(food.getGoods_id());
      Logger.error("foodidhehe", food.getGoods_name() + "::" + food.getGoods_id());
      // The Food's goods_count must hold an integer string; it seeds the shown number.
      setBuyNum(Integer.parseInt(food.getGoods_count()));

   }

   private void changeCount(Food food, int num, int op) {
      // Subtracting from a shown 1 would reach 0. Instead of a server update, the item goes to
      // deleteFood with its unit price, and with no listener set nothing happens.
      if (op == 1 && getBuyNumber() == 1) {
         if (listener != null) {
            listener.deleteFood(Double.parseDouble(food.getGoods_current_price()));
         }
      } else {
         submitCountChange(food, num, op);
      }
   }

   public BuyButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      init(context);
   }

   /**
    * Reads the user id once here; it tags the Good rows written to the local database later.
    */
   private void init(Context context) {
      app = MyApp.getSingleInstance();
      userId = AppPreferences.getUserId();
      LayoutInflater.from(context).inflate(R.layout.buybutton_view, this, true);
      numberEdit = (TextView) findViewById(R.id.edit_buy);
      subButton = (LinearLayout) findViewById(R.id.ll_sub);
      addButton = (LinearLayout) findViewById(R.id.ll_add);

      subButton.setOnClickListener(this);
      addButton.setOnClickListener(this);
   }

   public BuyButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      init(context);
   }

   @TargetApi(21)
   public BuyButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.context = context;
      init(context);
   }

   /***
    * 增加或者减少之后发送数量变化事件
    */
   private void postCartRefresh() {
      EventBus.getDefault().post(new CountBean(1));
   }

   /***
    * 计算加个减后的新值
    * 
    * @param op
    *           0 加 1 减
    * @return 加减之后的值
    */
   private int computeNewCount(int op) {
      // Starts from the shown number, or from 0 when the text is blank or not numeric. For
      // example, a shown 3 gives 4 for op 0 and 2 for op 1, and a blank field gives 1 or -1.
      int buycount = 0;
      if (numberEdit != null) {
         String count = numberEdit.getText().toString().trim();
         if (!StringUtils.isBlank(count) && StringUtils.isNumber(count)) {
            buycount = Integer.parseInt(count);
         }
      }
      if (op == 0) {
         buycount++;
      } else {
         buycount--;
      }
      return buycount;
   }

   /***
    * 提交改变的数量
    * 
    * @param food
    * @param newBuyCount
    * @param op
    */
   private void submitCountChange(final Food food, final int newBuyCount, final int op) {
      // Only op 0 and op 1 log a user-behavior event through the hosting activity. op -1, used for
      // the resync after a fail, skips logging.
      if (op == 0) {
         // A CommonFoodActivity supplies pageName and pageCode. Any other context is cast to
         // BasicActivity and supplies pageTitle and pageId.
         if (context instanceof CommonFoodActivity) {
            ((CommonFoodActivity) context).postUserMessage(
                  ((CommonFoodActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add),
                  ((CommonFoodActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add),
                  ((CommonFoodActivity) context).pageName, ((CommonFoodActivity) context).pageCode,
                  UserBehaviorBeanGlobal.UserBehavior_add, MyApp.getSingleInstance().userBehavior.add,
                  food.getGoods_id(), "");
         } else {
            ((BasicActivity) context).postUserMessage(
                  ((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add),
                  ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add),
                  ((BasicActivity) context).pageTitle, ((BasicActivity) context).pageId,
                  UserBehaviorBeanGlobal.UserBehavior_add, ((BasicActivity) context).app.userBehavior.add,
                  food.getGoods_id(), "");
         }

      }
      if (op == 1) {
         if (context instanceof CommonFoodActivity) {
            ((CommonFoodActivity) context).postUserMessage(
                  ((CommonFoodActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_reduce),
                  ((CommonFoodActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce),
                  ((CommonFoodActivity) context).pageName, ((CommonFoodActivity) context).pageCode,
                  UserBehaviorBeanGlobal.UserBehavior_reduce, MyApp.getSingleInstance().userBehavior.reduce,
                  food.getGoods_id(), "");
         } else {
            ((BasicActivity) context).postUserMessage(
                  ((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_reduce),
                  ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce),
                  ((BasicActivity) context).pageTitle, ((BasicActivity) context).pageId,
                  UserBehaviorBeanGlobal.UserBehavior_reduce, ((BasicActivity) context).app.userBehavior.reduce,
                  food.getGoods_id(), "");
         }

      }

      Logger.info("BuyButton", "ADD COUNT-->" + newBuyCount);
      String url = ApiUrls.UPDATE_CART_COUNT;
      Map<String, String> params = new HashMap<>();
      // The four fields go under the "requestmodel" key. goods_count is the new total, not a
      // delta.
      params.put("goods_id", food.getGoods_id());
      params.put("store_id", food.getStore_id());
      params.put("goods_count", "" + newBuyCount);
      params.put("goods_cart_id", food.getGoods_cart_id());
      HttpHelpImp helpImp = new HttpHelpImp(app, url);
      helpImp.setPostParams("requestmodel", params);
      // The loading dialog is obtained before the request and dismissed in both callbacks if it is
      // still showing.
      final Dialog loadingDialog = CommonUtils.getLoading(context);
      HttpManager.httpPost(helpImp, (Activity) context, new OkHttpListener() {
         @Override
         public void onFail(int errorType, String m) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            super.onFail(errorType, m);
         }

         @Override
         public void onSuccess(int errorCode, String s) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
               loadingDialog.dismiss();
            }
            try {
               JSONObject object = new JSONObject(s);
               String op_flag = object.optString("op_flag");
               if (op_flag.equals("success")) {
                  // op -1 resyncs a count the fail branch already applied locally. Its success
                  // must not call applyCount, or the totals would be adjusted a second time.
                  if (op != -1) {
                     numberEdit.setText(String.valueOf(newBuyCount));
                     applyCount(newBuyCount, food, op);
                  }
                  if (op == 0) {
                     WxConvTracker.getInstance(context).addShoppingTrolley();
                  }
               } else if (op_flag.equals("fail")) {
                  // A fail reply carries the server's goods_count, which must be an integer
                  // string. Otherwise parsing throws, the catch below runs and no refresh event is
                  // posted.
                  String info = object.optString("info");
                  CommonUtils.Toast(StringUtils.isBlank(info) ? "更改数据失败!" : info);
                  int buyNum = Integer.parseInt(object.optString("goods_count"));
                  // The server's allowed count buyNum replaces the requested one. The correction is
                  // the previously shown count minus buyNum; for example, a shown 4 with buyNum 3
                  // gives 1.
                  int subNumber = (op == 1 ? newBuyCount + 1 : newBuyCount - 1) - buyNum;
                  // A negative correction, where the server allows more than was shown, leaves all
                  // local state untouched.
                  if (subNumber >= 0) {
                     // The resync goes out with op -1, so no behavior is logged and nothing is
                     // reapplied on success. The local count is then set to buyNum and the stored
                     // total lowered by subNumber. subFood receives subNumber times the unit
                     // price, for example 1 × 2.5 = 2.5.
                     submitCountChange(food, buyNum, -1);
                     setBuyNum(buyNum);
                     food.setGoods_count(buyNum + "");
                     new GoodsManager(context).updateGoodDb(new Good(userId, food.getGoods_id(), buyNum));
                     Double price = Double.parseDouble(food.getGoods_current_price());
                     AppPreferences.updateBuyCount(-subNumber);
                     if (listener != null) {
                        listener.subFood(subNumber * price);
                     }
                  }
               }
               postCartRefresh();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }

   /**
    * Applies an accepted change of exactly one unit. The view, the Food, the local Good row and
    * MyApp's params entry take the new total. The stored count moves by one unit, and the listener
    * receives one unit price.
    */
   private void applyCount(int newBuyCount, Food food, int op) {
      setBuyNum(newBuyCount);
      food.setGoods_count(newBuyCount + "");
      new GoodsManager(context).updateGoodDb(new Good(userId, food.getGoods_id(), newBuyCount));
      Double price = Double.parseDouble(food.getGoods_current_price());

      // The params entry, keyed by goods id, is written only for a non-empty count of 0 or more.
      if (food.getGoods_count() != null && !"".equals(food.getGoods_count())
            && Integer.parseInt(food.getGoods_count()) >= 0) {
         MyApp.getSingleInstance().params.put(food.getGoods_id(), food.getGoods_count() + "");
      }

      if (op == 0) {
         AppPreferences.updateBuyCount(1);
         if (listener != null) {
            listener.addFood(price);
         }
      } else {
         AppPreferences.updateBuyCount(-1);
         if (listener != null)
            listener.subFood(price);
      }
   }

   /**
    * Each amount is a price total. add and sub from applyCount pass one unit price, deleteFood
    * gets the unit price, and after a server correction subFood gets subNumber times the price.
    */
   public interface BuyListener {
      public void addFood(Double amount);

      public void subFood(Double amount);

      public void deleteFood(Double amount);
   }

}
