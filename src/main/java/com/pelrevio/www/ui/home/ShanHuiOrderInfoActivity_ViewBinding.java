/*
 * Connects the views of ShanHuiOrderInfoActivity to its fields and later releases them. The
 * constructor looks up each view by id in a root view, checks its type and stores it in the
 * matching activity field. unbind() clears those fields again and can be called only once per
 * binding. The one-argument constructor searches the window's decor view, so the layout must
 * already be set, because every lookup is required and a missing view fails the binding.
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

public class ShanHuiOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; it is non-null from construction until
     * unbind(), and null afterwards marks the bindings as cleared.
     */
    private ShanHuiOrderInfoActivity target;

    public ShanHuiOrderInfoActivity_ViewBinding(ShanHuiOrderInfoActivity shanHuiOrderInfoActivity) {
        // The decor view is the window's root, so any view inflated into the activity can be found
        // from it.
        this(shanHuiOrderInfoActivity, shanHuiOrderInfoActivity.getWindow().getDecorView());
    }

    public ShanHuiOrderInfoActivity_ViewBinding(ShanHuiOrderInfoActivity shanHuiOrderInfoActivity, View view) {
        this.target = shanHuiOrderInfoActivity;
        // The quoted field description is used only in the error raised when the id is missing or
        // the view has a different type.
        shanHuiOrderInfoActivity.comm_order_id = Utils.findRequiredViewAsType(view, R.id.comm_order_id, "field 'comm_order_id'", CommonView.class);
        shanHuiOrderInfoActivity.common_order_time = Utils.findRequiredViewAsType(view, R.id.common_order_time, "field 'common_order_time'", CommonView.class);
        shanHuiOrderInfoActivity.ll_balance_pay = Utils.findRequiredViewAsType(view, R.id.ll_balance_pay, "field 'll_balance_pay'", LinearLayout.class);
        shanHuiOrderInfoActivity.ll_common_pay = Utils.findRequiredViewAsType(view, R.id.ll_common_pay, "field 'll_common_pay'", LinearLayout.class);
        shanHuiOrderInfoActivity.tv_copy_orderId = Utils.findRequiredViewAsType(view, R.id.tv_copy_orderId, "field 'tv_copy_orderId'", TextView.class);
        shanHuiOrderInfoActivity.iv_invite_friends = Utils.findRequiredViewAsType(view, R.id.iv_invite_friends, "field 'iv_invite_friends'", ImageView.class);
        shanHuiOrderInfoActivity.common_pay_type = Utils.findRequiredViewAsType(view, R.id.common_pay_type, "field 'common_pay_type'", ImageView.class);
        shanHuiOrderInfoActivity.tv_pay_type_name = Utils.findRequiredViewAsType(view, R.id.tv_pay_type_name, "field 'tv_pay_type_name'", TextView.class);
        shanHuiOrderInfoActivity.tv_balance_price = Utils.findRequiredViewAsType(view, R.id.tv_balance_price, "field 'tv_balance_price'", TextView.class);
        // This field's name differs from its layout id, so renaming either one must keep this
        // pairing.
        shanHuiOrderInfoActivity.mZhiFuFangShi = Utils.findRequiredViewAsType(view, R.id.tv_orderinfoact_zifufangshi, "field 'mZhiFuFangShi'", TextView.class);
        shanHuiOrderInfoActivity.rl_shanhuidianpu = Utils.findRequiredViewAsType(view, R.id.rl_shanhuidianpu, "field 'rl_shanhuidianpu'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ShanHuiOrderInfoActivity shanHuiOrderInfoActivity = this.target;
        // A second unbind() finds target already null and throws instead of silently doing
        // nothing.
        if (shanHuiOrderInfoActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so an unbind() that overlaps this one is also
        // rejected; nulling each field drops the activity's references to the views.
        this.target = null;
        shanHuiOrderInfoActivity.comm_order_id = null;
        shanHuiOrderInfoActivity.common_order_time = null;
        shanHuiOrderInfoActivity.ll_balance_pay = null;
        shanHuiOrderInfoActivity.ll_common_pay = null;
        shanHuiOrderInfoActivity.tv_copy_orderId = null;
        shanHuiOrderInfoActivity.iv_invite_friends = null;
        shanHuiOrderInfoActivity.common_pay_type = null;
        shanHuiOrderInfoActivity.tv_pay_type_name = null;
        shanHuiOrderInfoActivity.tv_balance_price = null;
        shanHuiOrderInfoActivity.mZhiFuFangShi = null;
        shanHuiOrderInfoActivity.rl_shanhuidianpu = null;
    }
}
