/*
 * Binds eleven views of FlashOrderDetailActivity to its fields by resource id, and clears those
 * fields again. Each lookup must find a view of the stated type, otherwise construction fails and
 * the quoted field name appears in the error.
 */
package com.pelrevio.www.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevio.www.R;
import com.pelrevio.www.view.CommonView;

public class FlashOrderDetailActivity_ViewBinding implements Unbinder {
  private FlashOrderDetailActivity target;

  /**
   * Uses the activity window's decor view as the root that all ids are searched under.
   */
  public FlashOrderDetailActivity_ViewBinding(FlashOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }


  /**
   * Fills every field at construction, so the activity can use them once this returns.
   */
  public FlashOrderDetailActivity_ViewBinding(FlashOrderDetailActivity target, View source) {
    this.target = target;

    target.comm_order_id = Utils.findRequiredViewAsType(source, R.id.comm_order_id, "field 'comm_order_id'", CommonView.class);
    target.common_order_time = Utils.findRequiredViewAsType(source, R.id.common_order_time, "field 'common_order_time'", CommonView.class);
    target.ll_balance_pay = Utils.findRequiredViewAsType(source, R.id.ll_balance_pay, "field 'll_balance_pay'", LinearLayout.class);
    target.ll_common_pay = Utils.findRequiredViewAsType(source, R.id.ll_common_pay, "field 'll_common_pay'", LinearLayout.class);
    target.tv_copy_orderId = Utils.findRequiredViewAsType(source, R.id.tv_copy_orderId, "field 'tv_copy_orderId'", TextView.class);
    target.iv_invite_friends = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'iv_invite_friends'", ImageView.class);
    target.common_pay_type = Utils.findRequiredViewAsType(source, R.id.common_pay_type, "field 'common_pay_type'", ImageView.class);
    target.tv_pay_type_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_type_name, "field 'tv_pay_type_name'", TextView.class);
    target.tv_balance_price = Utils.findRequiredViewAsType(source, R.id.tv_balance_price, "field 'tv_balance_price'", TextView.class);
    // The field name differs from the id here, so renaming either needs this line updated.
    target.mZhiFuFangShi = Utils.findRequiredViewAsType(source, R.id.tv_orderinfoact_zifufangshi, "field 'mZhiFuFangShi'", TextView.class);
    target.rl_shanhuidianpu = Utils.findRequiredViewAsType(source, R.id.rl_shanhuidianpu, "field 'rl_shanhuidianpu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FlashOrderDetailActivity target = this.target;
    // Unbinding twice is rejected, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing fields lets the activity be collected even if the
    // binding object lives on.
    this.target = null;

    target.comm_order_id = null;
    target.common_order_time = null;
    target.ll_balance_pay = null;
    target.ll_common_pay = null;
    target.tv_copy_orderId = null;
    target.iv_invite_friends = null;
    target.common_pay_type = null;
    target.tv_pay_type_name = null;
    target.tv_balance_price = null;
    target.mZhiFuFangShi = null;
    target.rl_shanhuidianpu = null;
  }
}
