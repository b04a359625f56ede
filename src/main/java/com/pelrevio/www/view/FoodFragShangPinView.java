/*
 * Shows one basket item as a row inflated from foodfrag_expand2 and filled from a
 * SupGoodsListBean, which it edits in place. bindViews checks the host context, BasketNewActivity
 * or MainActivity, and its edit flag to decide which selection flag the checkbox toggles, then
 * wires the plus and minus buttons, the long press and the row tap. Quantity changes go through
 * CartUtils, and the bean and count text change only in its OK callback. Deletion posts bgcId to
 * the delete endpoint; on success it lowers the stored buy count and posts a CountBean. Results
 * reach the owning list through ItemActionListener, so goods and listener must be set, by the bean
 * constructor or setData, before any click.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.BasketNewActivity;
import com.pelrevio.www.utils.CartUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.weex.WXPageActivity;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

/**
 * 具体商品的描述
 */

public class FoodFragShangPinView extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener {

  private ImageView checkBox; // 单个商品的选择框
  private TextView priceView; // 单个商品的价格
  private ImageView addButton; // 数量加
  private ImageView subButton; // 数量减
  private TextView countView; // 数量显示
  private RelativeLayout priceBackground;
  /**
   * Parsed from supStorePrice in bindViews and printed with toString, so the text keeps the digits
   * of the source value; a count change re-sets this same per-unit text.
   */
  private BigDecimal price; // 价格
  private ItemActionListener listener;
  /**
   * The bean is shared with the owning list and mutated here: count is clamped and changed, and
   * isChecked or isEidtChoose are toggled.
   */
  public FoodFragYouPinBean.BgcsBean.SupGoodsListBean goods; // 商品的数据对象
  /**
   * Set by inflateLayout from the inflating context and later cast to Activity, BasicActivity,
   * MainActivity or BasketNewActivity, so the view must be inflated with an activity context for
   * clicks to work.
   */
  private Context context;
  /**
   * When false, plus and minus pass their checks but do not change the count.
   */
  private boolean online = false;

  /**
   *
   * @param context       上下文
   * @param item          数据
   * @param online        为true时可修改数量
   * @param listener      回调
   */
  public FoodFragShangPinView(Context context, FoodFragYouPinBean.BgcsBean.SupGoodsListBean item,
      boolean online, ItemActionListener listener) {
    super(context);
    // Fields are assigned before bindViews runs because it reads goods and calls listener.
    this.goods = item;
    this.online = online;
    this.listener = listener;
    inflateLayout(context);
    bindViews();
  }

  /**
   * The layout constructors only inflate; views, listeners and data are bound later by setData.
   */
  public FoodFragShangPinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public FoodFragShangPinView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  /**
   * list中的点击事件
   */
  @Override public void onClick(View v) {
    if (v == null) return;
    // Debounce: rapid repeat taps are dropped before any id dispatch.
    if (CommonUtils.isFastClick()) return;
    switch (v.getId()) {
      case R.id.image_add: // 商品数量加
        // Example: count 5 with supGoodsInventory 5 shows the toast and sends no request.
        if (goods.count >= goods.supGoodsInventory) { // 最大数量不能超过库存
          CommonUtils.Toast("购物车中数量已超过库存量");
          return;
        }
        if (online) {
          // The add behaviour is logged before the cart request, using isAtOnce as the first flag.
          BasicActivity activity = (BasicActivity) context;
          boolean isAdd = activity.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_add);
          activity.postUserMessage(isAdd,
              activity.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_add),
              activity.pageId, activity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_add,
              activity.app.userBehavior.add, goods.supGoodsId, "");
          // The count changes only after the server confirms, in changeCount's callback.
          changeCount(true);
        } else {
          doNothing();
        }
        break;
      case R.id.image_sub: // 数量减
        //当商品只选中了一件的时候
        if (goods.count == 1) {
          final CustomDialog dialog = new CustomDialog(getContext(), "确定删除商品吗？");
          dialog.show();
          dialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override public void clickOk() {
              deleteGoods();
              dialog.dismiss();
            }

            @Override public void clickcancle() {
              dialog.dismiss();
            }
          });
          return;
        }
        // 上传用户行为
        BasicActivity activity = (BasicActivity) context;
        boolean log1 = activity.hasLoggedUser;
        boolean isRemove = activity.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_reduce);
        activity.postUserMessage(log1, isRemove,
            activity.pageId, activity.pageTitle,
            UserBehaviorBeanGlobal.UserBehavior_reduce,
            activity.app.userBehavior.reduce, goods.supGoodsId, "");
        // 数量不能再减
        if (goods.count <= 0) {
          // Reached only when the bean already holds 0 or less, for example a row that came in
          // with count 0.
          CommonUtils.Toast("亲,不能再少啦!");
          return;
        }
        if (online) {
          changeCount(false);
        } else {
          doNothing();
        }
        break;
    }
  }

  /**
   * 长按事件
   */
  @Override public boolean onLongClick(View v) {
    // Registered on the row and, for expired items, on priceBackground; OK dismisses the dialog
    // before starting the delete request.
    final CustomDialog dialog = new CustomDialog(context, "确定要删除吗？");
    dialog.show();
    dialog.setOkListener(new CustomDialog.CustomDialogListener() {
      @Override public void clickOk() {
        dialog.dismiss();
        deleteGoods();
      }

      @Override public void clickcancle() {
        dialog.dismiss();
      }
    });
    // Returning true consumes the press, so the row's click listener does not also open the detail
    // page.
    return true;
  }

  /**
   * 设置checkBox的选择状态
   *
   * @param isChecked 是否选中
   */
  public void setChecked(boolean isChecked) {
    // Mirrors bindViews: the host's edit flag picks isEidtChoose or isChecked. For any other host
    // only the drawable changes and the bean is untouched.
    if (isChecked) {
      checkBox.setBackgroundResource(R.drawable.shop_selected);
      if (context instanceof MainActivity) {
        boolean b = ((MainActivity) context).newBasketFragment.editMode;
        if (b) {
          goods.isEidtChoose = true;
        } else {
          goods.isChecked = true;
        }
      } else if (context instanceof BasketNewActivity) {
        boolean editMode = ((BasketNewActivity) context).isEdit;
        if (editMode) {
          goods.isEidtChoose = true;
        } else {
          goods.isChecked = true;
        }
      }
    } else {
      checkBox.setBackgroundResource(R.drawable.kep_two);
      if (context instanceof MainActivity) {
        boolean b = ((MainActivity) context).newBasketFragment.editMode;
        if (b) {
          goods.isEidtChoose = false;
        } else {
          goods.isChecked = false;
        }
      } else if (context instanceof BasketNewActivity) {
        boolean editMode = ((BasketNewActivity) context).isEdit;
        if (editMode) {
          goods.isEidtChoose = false;
        } else {
          goods.isChecked = false;
        }
      }
    }
  }

  /**
   * 视图更新的数据 都可以在这里更新
   */
  public void setData(FoodFragYouPinBean.BgcsBean.SupGoodsListBean goods, boolean online,
      ItemActionListener listener) {
    // Lets a recycled row show another item: replaces the bean, flag and listener, then bindViews
    // looks up the views again and replaces every listener.
    this.goods = goods;
    this.online = online;
    this.listener = listener;
    bindViews();
  }

  /**
   * 设置地址提示的显示状态
   */
  public void setDiZhiVisibleStatus() {
    // Order matters: hide, show when checkScope is "0", then hide again when expired. Example:
    // checkScope "0" with expiryStatus true ends GONE, so expiry wins.
    findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.GONE);
    // checkScope 为0时显示地址提示
    if("0".equals(goods.checkScope)){
      findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.VISIBLE);
    }
    // expiryStatus 为true时不显示地址提示
    if(goods.expiryStatus){
      findViewById(R.id.ll_foodfragex2_dizhi).setVisibility(View.GONE);
    }
  }

  /**
   * 加载单个商品的布局
   */
  private void inflateLayout(Context context) {
    // Attaches the layout as children of this view; the context is saved here so all three
    // constructors record it.
    View.inflate(context, R.layout.foodfrag_expand2, this);
    this.context = context;
  }

  /**
   * 绑定数据
   */
  private void bindViews() {
    checkBox = (ImageView) findViewById(R.id.cb_foodfragex2_cb);
    addButton = (ImageView) findViewById(R.id.image_add);
    subButton = (ImageView) findViewById(R.id.image_sub);
    priceView = (TextView) findViewById(R.id.tv_foodfragex2_jiage);
    countView = (TextView) findViewById(R.id.edit_buy);
    TextView returnTextViews = (TextView) findViewById(R.id.tv_shixiao_bianji);
    price = new BigDecimal(goods.supStorePrice);
    priceBackground = (RelativeLayout) findViewById(R.id.tv_foodfragex2_beijing);
    priceView.setText("¥" + price.toString());
    int count = goods.count;
    int supGoodsInventory = goods.supGoodsInventory;
    // Clamps only the local bean. Example: count 7 with inventory 5 sets count to 5 before it is
    // displayed; nothing is sent to the server.
    if (count - supGoodsInventory > 0) {
      goods.count = supGoodsInventory;
    }
    // The checkbox edits one of two flags, chosen by the host screen's mode. In edit mode (or
    // the basket tab's editMode under MainActivity) it edits isEidtChoose, otherwise isChecked. The two selections
    // are kept apart, so toggling one never changes the other.
    if(context instanceof BasketNewActivity){
      if(((BasketNewActivity) context).isEdit){
        if (goods.isEidtChoose) {
          checkBox.setBackgroundResource(R.drawable.shop_selected);
        } else {
          checkBox.setBackgroundResource(R.drawable.kep_two);
        }
        checkBox.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (goods.isEidtChoose) {
              checkBox.setBackgroundResource(R.drawable.kep_two);
              goods.isEidtChoose = false;
            } else {
              checkBox.setBackgroundResource(R.drawable.shop_selected);
              goods.isEidtChoose = true;
            }
            // In edit mode a toggle also refreshes the address hint before reporting onEditClick.
            setDiZhiVisibleStatus();
            listener.onEditClick(goods.isEidtChoose);
          }
        });
        // Only expired items show priceBackground; a long press on it offers deletion, and a tap
        // matches no case in onClick.
        if (goods.expiryStatus) {
          priceBackground.setVisibility(View.VISIBLE);
          priceBackground.setOnClickListener(this);
          priceBackground.setOnLongClickListener(this);
        } else {
          priceBackground.setVisibility(View.GONE);
        }
      }else{
        if (goods.isChecked) {
          checkBox.setBackgroundResource(R.drawable.shop_selected);
        } else {
          checkBox.setBackgroundResource(R.drawable.kep_two);
        }
        checkBox.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (goods.isChecked) {
              checkBox.setBackgroundResource(R.drawable.kep_two);
              goods.isChecked = false;
            } else {
              checkBox.setBackgroundResource(R.drawable.shop_selected);
              goods.isChecked = true;
            }
            // In normal mode the toggle reports onCheckBoxClick and leaves the address hint as it
            // is.
            listener.onCheckBoxClick(goods.isChecked);
          }
        });
        if (goods.expiryStatus) {
          priceBackground.setVisibility(View.VISIBLE);
          priceBackground.setOnClickListener(this);
          priceBackground.setOnLongClickListener(this);
        } else {
          priceBackground.setVisibility(View.GONE);
        }
      }
    } else if (context instanceof MainActivity) {
      // Under MainActivity the mode comes from newBasketFragment.editMode. For any other host no
      // checkbox listener is set and priceBackground keeps its layout visibility.
      if (((MainActivity) context).newBasketFragment.editMode) {
        if (goods.isEidtChoose) {
          checkBox.setBackgroundResource(R.drawable.shop_selected);
        } else {
          checkBox.setBackgroundResource(R.drawable.kep_two);
        }
        checkBox.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (goods.isEidtChoose) {
              checkBox.setBackgroundResource(R.drawable.kep_two);
              goods.isEidtChoose = false;
            } else {
              checkBox.setBackgroundResource(R.drawable.shop_selected);
              goods.isEidtChoose = true;
            }
            setDiZhiVisibleStatus();
            listener.onEditClick(goods.isEidtChoose);
          }
        });
        if (goods.expiryStatus) {
          priceBackground.setVisibility(View.VISIBLE);
          priceBackground.setOnClickListener(this);
          priceBackground.setOnLongClickListener(this);
        } else {
          priceBackground.setVisibility(View.GONE);
        }
      } else {
        if (goods.isChecked) {
          checkBox.setBackgroundResource(R.drawable.shop_selected);
        } else {
          checkBox.setBackgroundResource(R.drawable.kep_two);
        }
        checkBox.setOnClickListener(new OnClickListener() {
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
        if (goods.expiryStatus) {
          priceBackground.setVisibility(View.VISIBLE);
          priceBackground.setOnClickListener(this);
          priceBackground.setOnLongClickListener(this);
        } else {
          priceBackground.setVisibility(View.GONE);
        }
      }
    }
    // Shows the count after the inventory clamp above.
    countView.setText(String.valueOf(goods.count));
    setContentDescription(goods.supGoodsName);
    GlideUtils.LoadGlideBitmap(context, goods.mainImgURL,
        (ImageView) findViewById(R.id.iv_foodfragex2_iv));
    ((TextView) findViewById(R.id.tv_foodfragex2_shangpinming)).setText(
        goods.supGoodsName + " " + goods.supGoodsSpecs);
    setDiZhiVisibleStatus();

    addButton.setOnClickListener(this);
    subButton.setOnClickListener(this);
    // 单个商品的点击事件
    setOnLongClickListener(this);
    // A row tap writes values to Weex storage, then opens the goods_goodsDetail.js page in
    // WXPageActivity.
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        WXStorageModule storage = new WXStorageModule();
        if (AppPreferences.getAppIsLogin()) {
          // The "native" key is written only for a logged-in user; superior_goods_id is always
          // written, both with a null callback.
          storage.setItem("native", "native", null);
        }
        storage.setItem("superior_goods_id", goods.supGoodsId, null);
        PushBean pushBean = new PushBean();
        pushBean.setUrl("goods_goodsDetail.js");
        pushBean.setTitle("商品详情");
        Intent it = new Intent(context, WXPageActivity.class).putExtra("PushBean", pushBean);
        context.startActivity(it);
      }
    });
  }

  /**
   * 修改数量
   *
   * @param isAdd true 增加数量，false 减少数量
   */
  private void changeCount(final boolean isAdd) {
    // The count is applied only in clickOk; clickCancel is empty, so a refused change leaves the
    // bean and text as they were.
    CartUtils.addOrSubYouPin((Activity) context, goods.supGoodsId, isAdd, null,
        new ConfirmListener<String, String>() {
          @Override
          public void clickOk(String o, String o2) {
            // Example: count 3 with isAdd true becomes 4 and the list is told to recompute through
            // onShopCuntChangeSuccess.
            goods.count = isAdd ? goods.count + 1 : goods.count - 1; // 商品右边的数量
            priceView.setText("¥" + price.toString());
            countView.setText(String.valueOf(goods.count)); // 让商品的数量加1或者减1
            listener.onShopCuntChangeSuccess(); // 改变列表
          }

          @Override public void clickCancel(String o) {
          }
        });
  }

  /**
   * 删除掉当前点击的商品
   */
  private void deleteGoods() {
    // The loading dialog is dismissed on both the fail and success paths, each with a null check.
    final Dialog loading = CommonUtils.getLoading(context);
    // Sends one parameter, bgcId, as a two-dimensional key/value array under the "requestmodel"
    // name.
    HttpManager.httpPost2((Activity) context, ApiUrls.URL_DELETE_CART_GOODS, "requestmodel", new String[][] {
        { "bgcId", goods.bgcId }
    }, new OkHttpListener() {
      @Override public void onFail(int statusCode, String error_msg) {
        super.onFail(statusCode, error_msg);
        if (loading != null) {
          loading.dismiss();
        }
      }

      @Override public void onSuccess(int id, String response) {
        if (loading != null) {
          loading.dismiss();
        }
        try {
          JSONObject json = new JSONObject(response);
          // Only op_flag "success" counts as deleted; any other value shows the server's info text
          // or the fallback message.
          if ("success".equals(json.optString("op_flag"))) {
            // The buy count is stored as a string. Example: stored "10" with goods.count 3 becomes
            // "7", and the CountBean post tells subscribers to refresh.
            AppPreferences.setBuyCount(
                (Integer.parseInt(AppPreferences.getBuyCount()) - goods.count) + "");
            EventBus.getDefault().post(new CountBean());
            listener.onDeleteSuccess();
            // Resets this item's entry in the app-wide params map to "0" after deletion.
            MyApp.getSingleInstance().params.put(goods.supGoodsId, "0");
          }else{
            String tishi = json.optString("info");
            CommonUtils.Toast(TextUtils.isEmpty(tishi) ? "删除失败!" :tishi);
          }
        } catch (JSONException e) {
          // A response that is not valid JSON shows a data error toast and leaves the list
          // unchanged.
          e.printStackTrace();
          CommonUtils.Toast("删除失败!数据异常!");
        }
      }
    });
  }

  /**
   * 无用方法
   */
  private void doNothing() {
  }

  /**
   * 回调
   */
  public interface ItemActionListener {
    /**
     * Called with the new isChecked value after a normal-mode toggle.
     */
    void onCheckBoxClick(boolean isChecked); // 单个商品的选择

    /**
     * Called only after the server reports success and the stored buy count is lowered.
     */
    void onDeleteSuccess(); // 删除成功的时候

    /**
     * Called only from CartUtils' OK callback, after the count text is updated.
     */
    void onShopCuntChangeSuccess(); // 当商品的数量加或减的时候

    /**
     * Called with the new isEidtChoose value after an edit-mode toggle, once the address hint is
     * refreshed.
     */
    void onEditClick(boolean isEidtChoose); // 编辑

  }
}
