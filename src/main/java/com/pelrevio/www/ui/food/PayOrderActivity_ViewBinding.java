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
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_instructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    target.line_payorder = Utils.findRequiredViewAsType(source, R.id.line_payorder, "field 'line_payorder'", LinearLayout.class);
    target.commit_pay = Utils.findRequiredViewAsType(source, R.id.commit_pay, "field 'commit_pay'", CommonViewRight.class);
    target.commit_price = Utils.findRequiredViewAsType(source, R.id.commit_price, "field 'commit_price'", CommonViewRight.class);
    target.commit_sub = Utils.findRequiredViewAsType(source, R.id.commit_sub, "field 'commit_sub'", CommonViewRight.class);
    target.commit_mark = Utils.findRequiredViewAsType(source, R.id.commit_mark, "field 'commit_mark'", CommonViewRight.class);
    // Here the field name differs from the id. The view with id commit_trans is bound to
    // mPeiSongFeiBuJu, and the description string names the field rather than the id.
    target.mPeiSongFeiBuJu = Utils.findRequiredViewAsType(source, R.id.commit_trans, "field 'mPeiSongFeiBuJu'", CommonViewRight.class);
    // The back image is looked up by id iv_left, so the layout must keep that id.
    target.image_back = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'image_back'", ImageView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_one_rmb = Utils.findRequiredViewAsType(source, R.id.tv_one_rmb, "field 'tv_one_rmb'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.rl_one_rmb = Utils.findRequiredViewAsType(source, R.id.rl_one_rmb, "field 'rl_one_rmb'", RelativeLayout.class);
    target.mYouHuiQuanJBeiJing = Utils.findRequiredViewAsType(source, R.id.tv_payorderact_yhqjf, "field 'mYouHuiQuanJBeiJing'", TextView.class);
    target.mJiFenTV = Utils.findRequiredViewAsType(source, R.id.tv_payorderact_jifen, "field 'mJiFenTV'", TextView.class);
    target.rl_switch_youpin = Utils.findRequiredViewAsType(source, R.id.rl_switch_youpin, "field 'rl_switch_youpin'", RelativeLayout.class);
    target.rl_only_balance = Utils.findRequiredViewAsType(source, R.id.rl_only_balance, "field 'rl_only_balance'", RelativeLayout.class);
    target.ll_cb_balance_open = Utils.findRequiredViewAsType(source, R.id.ll_cb_balance_open, "field 'll_cb_balance_open'", LinearLayout.class);
    target.ll_other_pay = Utils.findRequiredViewAsType(source, R.id.ll_other_pay, "field 'll_other_pay'", LinearLayout.class);
    target.tv_mk_balance = Utils.findRequiredViewAsType(source, R.id.tv_mk_balance, "field 'tv_mk_balance'", TextView.class);
    target.tv_complete_pay = Utils.findRequiredViewAsType(source, R.id.tv_complete_pay, "field 'tv_complete_pay'", TextView.class);
    target.tv_goto_convert = Utils.findRequiredViewAsType(source, R.id.tv_goto_convert, "field 'tv_goto_convert'", TextView.class);
    target.tv_still_need_pay = Utils.findRequiredViewAsType(source, R.id.tv_still_need_pay, "field 'tv_still_need_pay'", TextView.class);
    target.iv_balance_open_staus = Utils.findRequiredViewAsType(source, R.id.iv_balance_open_staus, "field 'iv_balance_open_staus'", ImageView.class);
    // This field is bound as a ToggleButton. A layout that uses a different widget type for
    // tb_payorderact_jfkg fails when the binding is created.
    target.mJiFenKaiGuan = Utils.findRequiredViewAsType(source, R.id.tb_payorderact_jfkg, "field 'mJiFenKaiGuan'", ToggleButton.class);
    target.line_pay_type = Utils.findRequiredViewAsType(source, R.id.line_pay_type, "field 'line_pay_type'", LinearLayout.class);
    target.foodTimeView = Utils.findRequiredViewAsType(source, R.id.food_select_time, "field 'foodTimeView'", FoodTimeView.class);
    target.payDiscountView = Utils.findRequiredViewAsType(source, R.id.pay_discount_view, "field 'payDiscountView'", PayDiscountView.class);
    target.pay_discount_peisong_view = Utils.findRequiredViewAsType(source, R.id.pay_discount_peisong_view, "field 'pay_discount_peisong_view'", PayDiscountView.class);
    target.pay_discount_dianpu_view = Utils.findRequiredViewAsType(source, R.id.pay_discount_dianpu_view, "field 'pay_discount_dianpu_view'", PayDiscountView.class);
    target.tv_delivery_tips = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tips, "field 'tv_delivery_tips'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_discount_peisong = Utils.findRequiredViewAsType(source, R.id.ll_discount_peisong, "field 'll_discount_peisong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayOrderActivity target = this.target;
    // Unbind may run only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is cleared before its fields. Every view field set in the
    // constructor is then reset to null so the views can be released.
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_instructions = null;
    target.line_payorder = null;
    target.commit_pay = null;
    target.commit_price = null;
    target.commit_sub = null;
    target.commit_mark = null;
    target.mPeiSongFeiBuJu = null;
    target.image_back = null;
    target.tv_address = null;
    target.tv_one_rmb = null;
    target.iv_select = null;
    target.rl_one_rmb = null;
    target.mYouHuiQuanJBeiJing = null;
    target.mJiFenTV = null;
    target.rl_switch_youpin = null;
    target.rl_only_balance = null;
    target.ll_cb_balance_open = null;
    target.ll_other_pay = null;
    target.tv_mk_balance = null;
    target.tv_complete_pay = null;
    target.tv_goto_convert = null;
    target.tv_still_need_pay = null;
    target.iv_balance_open_staus = null;
    target.mJiFenKaiGuan = null;
    target.line_pay_type = null;
    target.foodTimeView = null;
    target.payDiscountView = null;
    target.pay_discount_peisong_view = null;
    target.pay_discount_dianpu_view = null;
    target.tv_delivery_tips = null;
    target.tv_title = null;
    target.ll_discount_peisong = null;
  }
}
