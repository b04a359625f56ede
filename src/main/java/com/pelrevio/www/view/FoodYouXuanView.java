/*
 * Renders one cart row for a preferred-goods item and lets the user tick it, change its quantity
 * through the cart API, or delete it after a confirm dialog. The goods bean is held by reference,
 * and its count and isChecked fields are changed in place, so the owner sees the new values; each
 * outcome is reported through OnCartChangeListener. The Context constructor inflates the layout
 * and then binds the bean, and setData rebinds a new bean to the same views. The hosting Context
 * is cast to BasicActivity and Activity, so it must be one.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.dialog.CustomDialog;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

/**
 * 优选商品条目：勾选、增减数量及删除
 */

public class FoodYouXuanView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

  private Context context;
  private ImageView addButton;
  private ImageView subButton;
  private TextView countText;
  private TextView priceText;
  private ImageView checkBox;
  /* 是否已经添加到购物车 */
  private boolean inCart = false;
  /**
   * Public and changed by this view: count is clamped to inventory on bind and moved by one after
   * each confirmed cart call.
   */
  public FoodFragYouPinBean.BgcsBean.SupGoodsListBean goods;
  private OnCartChangeListener listener;

  private RelativeLayout backgroundLayout;

  /**
   * Parsed from supStorePrice on every bind; the price label shows this unit price, not a line
   * total.
   */
  private BigDecimal unitPrice;

  public FoodYouXuanView(Context context, FoodFragYouPinBean.BgcsBean.SupGoodsListBean goods, boolean inCart,
      OnCartChangeListener listener) {
    super(context);
    this.goods = goods;
    this.inCart = inCart;
    this.listener = listener;
    init(context);

    initViews();
  }

  /**
   * Fast repeated taps are dropped before dispatch. Clicks from the expiry overlay also reach here
   * but match no case, so they do nothing.
   */
  @Override public void onClick(View v) {
    if (v == null || CommonUtils.isFastClick())
      return;
    switch (v.getId()) {
      case R.id.image_add:
        // Blocks a step past stock: with count 3 and supGoodsInventory 3, 3 + 1 > 3 shows a toast
        // and nothing changes.
        if (goods.count + 1 > goods.supGoodsInventory) {
          CommonUtils.Toast("购物车中数量已超过库存量");
        } else {
          // Only items already in the cart log an add event and go through the server; the count
          // is not changed here but in the success callback of changeCount.
          if (inCart) {
            ((BasicActivity) context).postUserMessage(((BasicActivity) context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle,
                    UserBehaviorBeanGlobal.UserBehavior_add, ((BasicActivity) context).app.userBehavior.add, goods.supGoodsId,"");
            changeCount(true);
          } else {
            updateLocalCount();
          }
        }
        break;
      // A count of 1 asks for confirmation and deletes the whole item instead of going to 0;
      // larger counts log a reduce event and then decrement.
      case R.id.image_sub:
        if (goods.count == 1) {
          final CustomDialog dialog2 = new CustomDialog(getContext(), "确定删除商品吗？");
          dialog2.show();
          dialog2.setOkListener(new CustomDialog.OkListener() {
            @Override public void clickOk() {
              deleteGoods();
              dialog2.dismiss();
            }

            @Override public void clickcancle() {
              dialog2.dismiss();
            }
          });
          // Returns so that neither the reduce event nor the decrement runs while the dialog is
          // open.
          return;
        }
        ((BasicActivity) context).postUserMessage(((BasicActivity) context).hasLoggedUser, ((BasicActivity) context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce), ((BasicActivity) context).pageId, ((BasicActivity) context).pageTitle,
            UserBehaviorBeanGlobal.UserBehavior_reduce, ((BasicActivity) context).app.userBehavior.reduce, goods.supGoodsId,"");
        // Guard for a count at or below zero.
        if (goods.count <= 0) {
          CommonUtils.Toast("亲,不能再少啦!");
        } else {
          if (inCart) {
            changeCount(false);
          } else {
            updateLocalCount();
          }
        }
        break;
    }
  }

  /**
   * Long-pressing the row or the expiry overlay offers deletion; returning true consumes the
   * event, so no click follows.
   */
  @Override public boolean onLongClick(View v) {
    final CustomDialog dialog2 = new CustomDialog(context, "确定要删除吗？");
    dialog2.show();
    dialog2.setOkListener(new CustomDialog.OkListener() {
      @Override public void clickOk() {
        dialog2.dismiss();
        deleteGoods();
      }

      @Override public void clickcancle() {
        dialog2.dismiss();
      }
    });
    return true;
  }

  public void setChecked(boolean isChecked) {
  }

  public void setData(FoodFragYouPinBean.BgcsBean.SupGoodsListBean apple2, boolean inCar2, OnCartChangeListener listener) {
    this.goods = apple2;
    this.inCart = inCar2;
    this.listener = listener;

    initViews();
  }

  /**
   * 设置是否显示地址信息
   */
  public void setDiZhiVisibleStatus() {
    // The address block is visible only when checkScope is "0" and the item is not expired; for
    // example, checkScope "0" with expiryStatus true ends GONE.
    findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.GONE);
    if ("0".equals(goods.checkScope)) {
      findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.VISIBLE);
    }
    if (goods.expiryStatus) {
      findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.GONE);
    }
  }

  private void init(Context context) {
    View.inflate(context, R.layout.foodfrag_expand_little, this);
    this.context = context;
  }

  private void initViews() {
    checkBox = (ImageView) findViewById(R.id.cb_foodfragex2_cb);
    addButton = (ImageView) findViewById(R.id.image_add);
    subButton = (ImageView) findViewById(R.id.image_sub);
    priceText = (TextView) findViewById(R.id.tv_foodfragex2_jiage);
    countText = (TextView) findViewById(R.id.edit_buy);
    TextView tv_shixiao_bianji = (TextView) findViewById(R.id.tv_shixiao_bianji);
    unitPrice = new BigDecimal(goods.supStorePrice);
    backgroundLayout = (RelativeLayout) findViewById(R.id.tv_foodfragex2_beijing);
    priceText.setText("¥" + unitPrice.toString());
    // Clamps a stored count above stock: count 5 with inventory 3 becomes 3 before the count label
    // is set.
    if (goods.count - goods.supGoodsInventory > 0) {
      goods.count = goods.supGoodsInventory;
    }
    if (goods.isChecked) {
      checkBox.setBackgroundResource(R.drawable.shop_selected);
    } else {
      checkBox.setBackgroundResource(R.drawable.kep_two);
    }
    // Flips the bean flag and the drawable together, then tells the listener the new state so the
    // owner can react to the selection.
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (goods.isChecked) {
          checkBox.setBackgroundResource(R.drawable.kep_two);
          goods.isChecked = false;
        } else {
          checkBox.setBackgroundResource(R.drawable.shop_selected);
          goods.isChecked = true;
        }
        listener.onCheckBoxClick(goods.isChecked);
      }
    });
    // Expired items show the overlay and route its clicks and long clicks to this view.
    if (goods.expiryStatus) {
      backgroundLayout.setVisibility(VISIBLE);
      backgroundLayout.setOnClickListener(this);
      backgroundLayout.setOnLongClickListener(this);
    } else {
      backgroundLayout.setVisibility(GONE);
    }
    countText.setText(String.valueOf(goods.count));
    this.setContentDescription(goods.supGoodsName);
    GlideUtils.LoadGlideBitmap(context, goods.mainImgURL, (ImageView) findViewById(R.id.iv_foodfragex2_iv));
    ((TextView) findViewById(R.id.tv_foodfragex2_shangpinming)).setText(goods.supGoodsName + goods.supGoodsSpecs);
    setDiZhiVisibleStatus();
    addButton.setOnClickListener(this);
    subButton.setOnClickListener(this);
    // Long-pressing anywhere on the row opens the delete dialog.
    setOnLongClickListener(this);
  }

  /**
   * 通过购物车接口增减数量
   * @param add true 加一，false 减一
   */
  private void changeCount(final boolean add) {
    // The local count moves only when the server accepts the change; a cancel callback leaves the
    // count and labels untouched.
    CartUtils.addOrSubYouPin((Activity) context, goods.supGoodsId, add, null, new ConfirmListener<String, String>() {

      @Override
      public void clickOk(String path, String thumb) {
        if (add) {
          goods.count++;
        } else {
          goods.count--;
        }
        // The price label is reset to the unit price, not multiplied by the new count.
        priceText.setText("¥" + unitPrice.toString());
        countText.setText(String.valueOf(goods.count));
        listener.onShopCuntChangeSuccess();
      }

      @Override
      public void clickCancel(String message) {

      }
    });
  }

  private void updateLocalCount() {
  }

  /**
   * Posts the bgcId to the delete endpoint; the loading dialog is dismissed on both success and
   * failure when it exists.
   */
  private void deleteGoods() {
    final Dialog loading = CommonUtils.getLoading(context);
    HttpManager.httpPost2((Activity) context, ApiUrls.deleteYouPinGoodsUrl, "requestmodel", new String[][] {
         {"bgcId", goods.bgcId }
        }, new OkHttpListener() {
      @Override public void onFail(int id, String response) {
        super.onFail(id, response);
        if (loading != null)
          loading.dismiss();
      }

      @Override public void onSuccess(int id, String response) {
        if (loading != null)
          loading.dismiss();
        try {
          JSONObject object2 = new JSONObject(response);
          if ("success".equals(object2.optString("op_flag"))) {
            // Keeps the stored cart badge count in step: a stored "7" minus a row count of 2 is
            // saved as "5", then a CountBean is posted so subscribers refresh.
            int count = Integer.parseInt(AppPreferences.getBuyCount()) - goods.count;
            AppPreferences.setBuyCount(String.valueOf(count));
            EventBus.getDefault().post(new CountBean());
            listener.onDeleteSuccess();
            // Resets this item's entry in the app-wide params map to "0" after deletion.
            MyApp.getSingleInstance().params.put(goods.supGoodsId, "0");
          } else {
            // A server rejection shows its info text, or a default message when info is empty.
            String errorInfo = object2.optString("info");
            CommonUtils.Toast(TextUtils.isEmpty(errorInfo) ? "删除失败!" : errorInfo);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          CommonUtils.Toast("删除失败!" + "数据异常!");
        }
      }
    });
  }

  /**
   * Callbacks from the row to its owner: successful delete, checkbox toggle with the new state,
   * and a confirmed quantity change.
   */
  public interface OnCartChangeListener {
    void onDeleteSuccess();

    void onCheckBoxClick(boolean isCheck);

    void onShopCuntChangeSuccess();
  }

  /**
   * The layout-inflation constructors only inflate; setData must run before the row shows data or
   * handles clicks.
   */
  public FoodYouXuanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public FoodYouXuanView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }
}
