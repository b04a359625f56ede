package com.pelrevio.www.ui.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevio.www.R;
import com.pelrevio.www.view.CommonViewRight;
import com.pelrevio.www.view.FoodTimeView;
import com.pelrevio.www.view.PayDiscountView;

/**
 * Binds PayOrderActivity's view fields to the views in its layout and clears them in unbind.
 */
public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;

  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. If an id is missing from source, or a view has a different type,
   * construction throws and names the field from its description string.
   */
  public PayOrderActivity_ViewBinding(PayOrderActivity target, View source) {
    // The fields are the ones PayOrderActivity looks up itself, under its own names and types;
    // the one-yuan row is only held in locals there, so it is not bound here.
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneText'", TextView.class);
    target.instructionsText = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'instructionsText'", TextView.class);
    target.payOrderLayout = Utils.findRequiredViewAsType(source, R.id.line_payorder, "field 'payOrderLayout'", LinearLayout.class);
    target.commitPayText = Utils.findRequiredViewAsType(source, R.id.commit_pay, "field 'commitPayText'", TextView.class);
    target.priceRow = Utils.findRequiredViewAsType(source, R.id.commit_price, "field 'priceRow'", CommonViewRight.class);
    target.subRow = Utils.findRequiredViewAsType(source, R.id.commit_sub, "field 'subRow'", CommonViewRight.class);
    target.markRow = Utils.findRequiredViewAsType(source, R.id.commit_mark, "field 'markRow'", CommonViewRight.class);
    // Here the field name differs from the id. The view with id commit_trans is bound to
    // transText, and the description string names the field rather than the id.
    target.transText = Utils.findRequiredViewAsType(source, R.id.commit_trans, "field 'transText'", TextView.class);
    // The back image is looked up by id iv_left, so the layout must keep that id.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'leftImage'", ImageView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressText'", TextView.class);
    target.integralDiscountText = Utils.findRequiredViewAsType(source, R.id.tv_payorderact_yhqjf, "field 'integralDiscountText'", TextView.class);
    target.integralText = Utils.findRequiredViewAsType(source, R.id.tv_payorderact_jifen, "field 'integralText'", TextView.class);
    target.switchYouPinLayout = Utils.findRequiredViewAsType(source, R.id.rl_switch_youpin, "field 'switchYouPinLayout'", RelativeLayout.class);
    target.onlyBalanceLayout = Utils.findRequiredViewAsType(source, R.id.rl_only_balance, "field 'onlyBalanceLayout'", RelativeLayout.class);
    target.balanceOpenLayout = Utils.findRequiredViewAsType(source, R.id.ll_cb_balance_open, "field 'balanceOpenLayout'", LinearLayout.class);
    target.otherPayLayout = Utils.findRequiredViewAsType(source, R.id.ll_other_pay, "field 'otherPayLayout'", LinearLayout.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.tv_mk_balance, "field 'balanceText'", TextView.class);
    target.completePayButton = Utils.findRequiredViewAsType(source, R.id.tv_complete_pay, "field 'completePayButton'", TextView.class);
    target.gotoConvertText = Utils.findRequiredViewAsType(source, R.id.tv_goto_convert, "field 'gotoConvertText'", TextView.class);
    target.stillNeedPayText = Utils.findRequiredViewAsType(source, R.id.tv_still_need_pay, "field 'stillNeedPayText'", TextView.class);
    target.balanceToggleImage = Utils.findRequiredViewAsType(source, R.id.iv_balance_open_staus, "field 'balanceToggleImage'", ImageView.class);
    // This field is bound as a ToggleButton. A layout that uses a different widget type for
    // tb_payorderact_jfkg fails when the binding is created.
    target.integralToggle = Utils.findRequiredViewAsType(source, R.id.tb_payorderact_jfkg, "field 'integralToggle'", ToggleButton.class);
    target.payTypeLayout = Utils.findRequiredViewAsType(source, R.id.line_pay_type, "field 'payTypeLayout'", LinearLayout.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.food_select_time, "field 'timeView'", FoodTimeView.class);
    target.redPacketDiscountView = Utils.findRequiredViewAsType(source, R.id.pay_discount_view, "field 'redPacketDiscountView'", PayDiscountView.class);
    target.deliveryDiscountView = Utils.findRequiredViewAsType(source, R.id.pay_discount_peisong_view, "field 'deliveryDiscountView'", PayDiscountView.class);
    target.storeDiscountView = Utils.findRequiredViewAsType(source, R.id.pay_discount_dianpu_view, "field 'storeDiscountView'", PayDiscountView.class);
    target.deliveryTipsText = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tips, "field 'deliveryTipsText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleText'", TextView.class);
    target.deliveryDiscountLayout = Utils.findRequiredViewAsType(source, R.id.ll_discount_peisong, "field 'deliveryDiscountLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayOrderActivity target = this.target;
    // Unbind may run only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is cleared before its fields. Every view field set in the
    // constructor is then reset to null so the views can be released.
    this.target = null;

    target.nameText = null;
    target.phoneText = null;
    target.instructionsText = null;
    target.payOrderLayout = null;
    target.commitPayText = null;
    target.priceRow = null;
    target.subRow = null;
    target.markRow = null;
    target.transText = null;
    target.leftImage = null;
    target.addressText = null;
    target.integralDiscountText = null;
    target.integralText = null;
    target.switchYouPinLayout = null;
    target.onlyBalanceLayout = null;
    target.balanceOpenLayout = null;
    target.otherPayLayout = null;
    target.balanceText = null;
    target.completePayButton = null;
    target.gotoConvertText = null;
    target.stillNeedPayText = null;
    target.balanceToggleImage = null;
    target.integralToggle = null;
    target.payTypeLayout = null;
    target.timeView = null;
    target.redPacketDiscountView = null;
    target.deliveryDiscountView = null;
    target.storeDiscountView = null;
    target.deliveryTipsText = null;
    target.titleText = null;
    target.deliveryDiscountLayout = null;
  }
}
