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

/**
 * View binder of FlashOrderDetailActivity (its @BindView fields), as the ButterKnife processor would generate it.
 */
public class FlashOrderDetailActivity_ViewBinding implements Unbinder {
    private FlashOrderDetailActivity target;

    public FlashOrderDetailActivity_ViewBinding(FlashOrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FlashOrderDetailActivity_ViewBinding(FlashOrderDetailActivity target, View source) {
        this.target = target;
        target.iv_invite_friends = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'iv_invite_friends'", ImageView.class);
        target.mZhiFuFangShi = Utils.findRequiredViewAsType(source, R.id.tv_orderinfoact_zifufangshi, "field 'mZhiFuFangShi'", TextView.class);
        target.tv_balance_price = Utils.findRequiredViewAsType(source, R.id.tv_balance_price, "field 'tv_balance_price'", TextView.class);
        target.common_pay_type = Utils.findRequiredViewAsType(source, R.id.common_pay_type, "field 'common_pay_type'", ImageView.class);
        target.ll_common_pay = Utils.findRequiredViewAsType(source, R.id.ll_common_pay, "field 'll_common_pay'", LinearLayout.class);
        target.ll_balance_pay = Utils.findRequiredViewAsType(source, R.id.ll_balance_pay, "field 'll_balance_pay'", LinearLayout.class);
        target.tv_pay_type_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_type_name, "field 'tv_pay_type_name'", TextView.class);
        target.rl_shanhuidianpu = Utils.findRequiredViewAsType(source, R.id.rl_shanhuidianpu, "field 'rl_shanhuidianpu'", RelativeLayout.class);
        target.comm_order_id = Utils.findRequiredViewAsType(source, R.id.comm_order_id, "field 'comm_order_id'", CommonView.class);
        target.common_order_time = Utils.findRequiredViewAsType(source, R.id.common_order_time, "field 'common_order_time'", CommonView.class);
        target.tv_copy_orderId = Utils.findRequiredViewAsType(source, R.id.tv_copy_orderId, "field 'tv_copy_orderId'", TextView.class);
    }

    @Override
    public void unbind() {
        FlashOrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_invite_friends = null;
        target.mZhiFuFangShi = null;
        target.tv_balance_price = null;
        target.common_pay_type = null;
        target.ll_common_pay = null;
        target.ll_balance_pay = null;
        target.tv_pay_type_name = null;
        target.rl_shanhuidianpu = null;
        target.comm_order_id = null;
        target.common_order_time = null;
        target.tv_copy_orderId = null;
    }
}
