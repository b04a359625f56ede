/*
 * Binds the order-detail screen's views into an OrderInfoActivity by looking each one up by
 * resource id under a root view and casting it to the field's type, then releases them again. The
 * constructors fill every field in one pass, and unbind() later nulls the same fields. Each
 * binding object serves one bind and one unbind: unbind() clears the stored target, so a second
 * call fails instead of running twice. Because every lookup is a required lookup, the layout must
 * contain every listed id before either constructor runs.
 */
package com.pelrevio.www.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevio.www.R;
import com.pelrevio.www.view.CommonView;
import com.pelrevio.www.view.DingDanXiangQingView;
import com.pelrevio.www.view.DragFloatActionButton;
import com.pelrevio.www.view.PeiSongJinDuView;

/**
 * 订单详情
 */
public class OrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it stays non-null from construction until unbind(),
     * and null afterwards marks the bindings as already released.
     */
    private OrderInfoActivity target;

    /**
     * Uses the window's decor view as the search root so the lookup covers the whole activity
     * layout; the content view must already be set, or the required lookups below find nothing and
     * fail.
     */
    public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view, which lets a caller search a subtree other than the
     * window; every assignment below reads from this same source.
     */
    public OrderInfoActivity_ViewBinding(OrderInfoActivity target, View source) {
        this.target = target;

        // Butter Knife's required lookup fails with an exception if the id is absent or the view
        // is not of the given class, and the quoted field text is used to name the field in that
        // error.
        target.rlOrderinfo = Utils.findRequiredViewAsType(source, R.id.rl_orderinfo, "field 'rlOrderinfo'", RelativeLayout.class);
        target.tv_market_name = Utils.findRequiredViewAsType(source, R.id.tv_market_name, "field 'tv_market_name'", TextView.class);
        target.ll_goods_container = Utils.findRequiredViewAsType(source, R.id.ll_goods_container, "field 'll_goods_container'", LinearLayout.class);
        // The field name and the id differ here: line_order is filled from the view with id
        // line_order_market, so renaming either side means updating this line.
        target.line_order = Utils.findRequiredViewAsType(source, R.id.line_order_market, "field 'line_order'", LinearLayout.class);
        target.line_full_exchange_food = Utils.findRequiredViewAsType(source, R.id.line_full_exchange_food, "field 'line_full_exchange_food'",
                LinearLayout.class);
        target.tv_expend_unExpand = Utils.findRequiredViewAsType(source, R.id.tv_expend_unExpand, "field 'tv_expend_unExpand'", TextView.class);
        target.iv_expand_unExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand_unExpand, "field 'iv_expand_unExpand'", ImageView.class);
        target.rl_expand_unExpand = Utils.findRequiredViewAsType(source, R.id.rl_expand_unExpand, "field 'rl_expand_unExpand'",
                RelativeLayout.class);

        // The three price fields come from ids with a common_ prefix while the fields use
        // comm_order_, so the id and field names cannot be derived from each other.
        target.comm_order_total_price = Utils.findRequiredViewAsType(source, R.id.common_total_price, "field 'comm_order_total_price'", TextView.class);
        target.comm_order_dis_price = Utils.findRequiredViewAsType(source, R.id.common_dis_price, "field 'comm_order_dis_price'", TextView.class);
        target.comm_order_should_price = Utils.findRequiredViewAsType(source, R.id.common_should_price, "field 'comm_order_should_price'",
                TextView.class);

        target.peisongfei_tv_jine = Utils.findRequiredViewAsType(source, R.id.peisongfei_tv_jine, "field 'peisongfei_tv_jine'", TextView.class);
        target.common_pay_type = Utils.findRequiredViewAsType(source, R.id.common_pay_type, "field 'common_pay_type'", ImageView.class);

        // CommonView is the project's own view type, so the cast succeeds only if the layout
        // declares that class for this id.
        target.comm_order_id = Utils.findRequiredViewAsType(source, R.id.comm_order_id, "field 'comm_order_id'", CommonView.class);
        target.tv_copy_orderId=Utils.findRequiredViewAsType(source, R.id.tv_copy_orderId, "field 'tv_copy_orderId'", TextView.class);
        // The id is spelled comm_order_deliv_time while the field is comm_order_devi_time; both
        // spellings must stay as they are for the lookup to match.
        target.comm_order_devi_time = Utils.findRequiredViewAsType(source, R.id.comm_order_deliv_time, "field 'comm_order_devi_time'", CommonView.class);
        target.comm_integral = Utils.findRequiredViewAsType(source, R.id.common_integral, "field 'comm_integral'", TextView.class);
        target.comm_order_time = Utils.findRequiredViewAsType(source, R.id.common_order_time, "field 'comm_order_time'", CommonView.class);
        target.comm_order_name = Utils.findRequiredViewAsType(source, R.id.common_order_name, "field 'comm_order_name'", CommonView.class);
        target.comm_order_address = Utils.findRequiredViewAsType(source, R.id.common_order_address, "field 'comm_order_address'", CommonView.class);

        target.comm_back_price = Utils.findRequiredViewAsType(source, R.id.common_back_price, "field 'comm_back_price'", TextView.class);
        target.two_code = Utils.findRequiredViewAsType(source, R.id.two_code, "field 'two_code'", ImageView.class);

        target.ll_call = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'll_call'", LinearLayout.class);
        target.ll_call_phone = Utils.findRequiredViewAsType(source, R.id.ll_call_phone, "field 'll_call_phone'", LinearLayout.class);
        target.ll_balance_pay = Utils.findRequiredViewAsType(source, R.id.ll_balance_pay, "field 'll_balance_pay'", LinearLayout.class);
        target.ll_common_pay = Utils.findRequiredViewAsType(source, R.id.ll_common_pay, "field 'll_common_pay'", LinearLayout.class);
        target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        // PeiSongJinDuView and the other custom view classes below are bound directly by type, so
        // each layout entry must declare exactly that class.
        target.mPeiSongJinDu = Utils.findRequiredViewAsType(source, R.id.psjdv_orderinfoact_peisongjindu, "field 'mPeiSongJinDu'", PeiSongJinDuView.class);
        // Looked up without a type argument, so this field receives the view as a plain View and
        // any view class at that id is accepted.
        target.mTuiKuanBuJu = Utils.findRequiredView(source, R.id.ll_orderinfoact_tuikuan, "field 'mTuiKuanBuJu'");
        target.mZhiFuFangShi = Utils.findRequiredViewAsType(source, R.id.tv_orderinfoact_zifufangshi, "field 'mZhiFuFangShi'", TextView.class);
        // The field mBottomButtons is bound to a DingDanXiangQingView found at id
        // ddxqv_orderinfo_ddxq.
        target.mBottomButtons = Utils.findRequiredViewAsType(source, R.id.ddxqv_orderinfo_ddxq, "field 'mBottomButtons'", DingDanXiangQingView.class);
        target.dragFloatActionButton = Utils.findRequiredViewAsType(source, R.id.dragFloatActionButton, "field 'dragFloatActionButton'", DragFloatActionButton.class);
        target.iv_invite_friends = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'iv_invite_friends'", ImageView.class);
        // This is the support-library RecyclerView, so the layout must use that same class for the
        // cast to succeed.
        target.rl_order_list = Utils.findRequiredViewAsType(source, R.id.rl_order_list, "field 'rl_order_list'", RecyclerView.class);
        target.tv_total_goods = Utils.findRequiredViewAsType(source, R.id.tv_total_goods, "field 'tv_total_goods'", TextView.class);
        target.ll_caishichang = Utils.findRequiredViewAsType(source, R.id.ll_caishichang, "field 'll_caishichang'", LinearLayout.class);
        target.tv_pay_type_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_type_name, "field 'tv_pay_type_name'", TextView.class);
        target.tv_balance_price = Utils.findRequiredViewAsType(source, R.id.tv_balance_price, "field 'tv_balance_price'", TextView.class);
        target.mLlOrderinfoCanceledcanc = Utils.findRequiredViewAsType(source, R.id.ll_orderinfo_canceledcanc, "field 'mLlOrderinfoCanceledcanc'", LinearLayout.class);
        target.mCommonOrderCancel = Utils.findRequiredViewAsType(source, R.id.common_order_cancel, "field 'mCommonOrderCancel'", CommonView.class);
        target.teshuchuli = Utils.findRequiredViewAsType(source, R.id.teshuchuli, "field 'teshuchuli'", TextView.class);
        target.ll_zhuyi = Utils.findRequiredViewAsType(source, R.id.ll_zhuyi, "field 'll_zhuyi'", LinearLayout.class);

        // The store-phone and remark rows are bound last; the field is spelled tvStroePhone while
        // the id is tv_store_phone.
        target.llStorePhone= Utils.findRequiredViewAsType(source, R.id.ll_orderinfo_storePhone, "field 'llStorePhone'", LinearLayout.class);
        target.tvStroePhone= Utils.findRequiredViewAsType(source, R.id.tv_store_phone, "field 'tvStroePhone'", TextView.class);
        target.llOrderInfoRemark= Utils.findRequiredViewAsType(source, R.id.ll_orderinfo_remark, "field 'llOrderInfoRemark'", LinearLayout.class);
        target.tVOrderInfoRemark= Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_remark, "field 'tVOrderInfoRemark'", TextView.class);
    }

    /**
     * Releases every reference this binding set so the activity no longer holds views after its
     * layout is gone.
     */
    @Override
    public void unbind() {
        OrderInfoActivity target = this.target;
        // A second call finds target already null and throws, which flags a double unbind instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared before the fields, so this binding object keeps no
        // reference to the activity after the call.
        this.target = null;

        // Each field assigned in the constructor is set to null here; a field added to the
        // constructor must also be added to this list, or its view stays referenced after unbind.
        target.rlOrderinfo = null;
        target.tv_market_name = null;
        target.ll_goods_container = null;
        target.line_order = null;
        target.line_full_exchange_food = null;
        target.tv_expend_unExpand = null;
        target.iv_expand_unExpand = null;
        target.rl_expand_unExpand = null;
        target.comm_order_total_price = null;
        target.comm_order_dis_price = null;
        target.comm_order_should_price = null;
        target.peisongfei_tv_jine = null;
        target.common_pay_type = null;

        target.comm_order_id = null;
        target.tv_copy_orderId=null;
        target.comm_order_devi_time = null;
        target.comm_integral = null;
        target.comm_order_time = null;
        target.comm_order_name = null;
        target.comm_order_address = null;
        target.comm_back_price = null;
        target.two_code = null;

        target.ll_call = null;
        target.ll_call_phone = null;
        target.ll_balance_pay = null;
        target.ll_common_pay = null;
        target.iv_call = null;
        target.tv_name = null;
        target.tv_phone = null;
        target.mPeiSongJinDu = null;
        target.mTuiKuanBuJu = null;
        target.mZhiFuFangShi = null;
        target.mBottomButtons = null;

        target.dragFloatActionButton = null;
        target.iv_invite_friends = null;
        target.rl_order_list = null;
        target.tv_total_goods = null;
        target.ll_caishichang = null;
        target.tv_pay_type_name = null;
        target.tv_balance_price = null;
        target.mLlOrderinfoCanceledcanc = null;
        target.mCommonOrderCancel = null;
        target.teshuchuli = null;
        target.ll_zhuyi = null;

        target.llStorePhone = null;
        target.tvStroePhone = null;
        target.llOrderInfoRemark = null;
        target.tVOrderInfoRemark = null;
    }
}
