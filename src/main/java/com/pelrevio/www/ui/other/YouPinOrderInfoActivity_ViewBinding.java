/*
 * Binds YouPinOrderInfoActivity's view fields to views in its layout, and clears them again. Each
 * field is looked up by id in a source view and cast to its declared type. unbind nulls every
 * field and works only once. Create the binder after the layout is set, and call unbind when the
 * activity is done with its views.
 */
package com.pelrevio.www.ui.other;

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
 * View binder of YouPinOrderInfoActivity (its @BindView fields), as the ButterKnife processor would generate it.
 */
public class YouPinOrderInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    private YouPinOrderInfoActivity target;

    public YouPinOrderInfoActivity_ViewBinding(YouPinOrderInfoActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any given root view, such as an inflated layout, instead of the decor view.
     */
    public YouPinOrderInfoActivity_ViewBinding(YouPinOrderInfoActivity target, View source) {
        this.target = target;
        // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has
        // another type; the quoted field name goes into that error message.
        target.rlYoupinOrderinfo = Utils.findRequiredViewAsType(source, R.id.rl_youpin_orderinfo, "field 'rlYoupinOrderinfo'", RelativeLayout.class);
        target.tv_shopname = Utils.findRequiredViewAsType(source, R.id.tv_shopname, "field 'tv_shopname'", TextView.class);
        target.ll_food = Utils.findRequiredViewAsType(source, R.id.ll_food, "field 'll_food'", LinearLayout.class);
        target.tv_total_goods = Utils.findRequiredViewAsType(source, R.id.tv_total_goods, "field 'tv_total_goods'", TextView.class);
        // iv_expand_unExpand, rl_expand_unExpand and tv_expend_unExpand are three separate views;
        // the last is spelled "expend" in both its field and its id.
        target.iv_expand_unExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand_unExpand, "field 'iv_expand_unExpand'", ImageView.class);
        target.rl_expand_unExpand = Utils.findRequiredViewAsType(source, R.id.rl_expand_unExpand, "field 'rl_expand_unExpand'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_expend_unExpand = Utils.findRequiredViewAsType(source, R.id.tv_expend_unExpand, "field 'tv_expend_unExpand'", TextView.class);
        // cv_order_number through cv_address are CommonView rows, while the cv_ money fields below
        // are plain TextViews; the view types in the layout must match these classes.
        target.cv_order_number = Utils.findRequiredViewAsType(source, R.id.cv_order_number, "field 'cv_order_number'", CommonView.class);
        target.cv_time = Utils.findRequiredViewAsType(source, R.id.cv_time, "field 'cv_time'", CommonView.class);
        target.cv_people = Utils.findRequiredViewAsType(source, R.id.cv_people, "field 'cv_people'", CommonView.class);
        target.cv_address = Utils.findRequiredViewAsType(source, R.id.cv_address, "field 'cv_address'", CommonView.class);
        target.cv_all_money = Utils.findRequiredViewAsType(source, R.id.cv_all_money, "field 'cv_all_money'", TextView.class);
        target.cv_youhui_money = Utils.findRequiredViewAsType(source, R.id.cv_youhui_money, "field 'cv_youhui_money'", TextView.class);
        target.cv_distribution = Utils.findRequiredViewAsType(source, R.id.cv_distribution, "field 'cv_distribution'", TextView.class);
        target.cv_real_money = Utils.findRequiredViewAsType(source, R.id.cv_real_money, "field 'cv_real_money'", TextView.class);
        // mCommonOrderCancel and mLlOrderinfoCanceledcanc are bound to ids whose names differ from
        // their field names; the id decides which view is bound.
        target.mCommonOrderCancel = Utils.findRequiredViewAsType(source, R.id.common_order_cancel, "field 'mCommonOrderCancel'", CommonView.class);
        target.mLlOrderinfoCanceledcanc = Utils.findRequiredViewAsType(source, R.id.ll_orderinfo_canceledcanc, "field 'mLlOrderinfoCanceledcanc'", LinearLayout.class);
        target.tv_pay_type_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_type_name, "field 'tv_pay_type_name'", TextView.class);
        target.common_pay_type = Utils.findRequiredViewAsType(source, R.id.common_pay_type, "field 'common_pay_type'", ImageView.class);
        // mBottomButtons and mPeiSongJinDu use ids named by view type and screen, unlike the
        // snake_case ids around them, so renaming either id in the layout means changing it here
        // too.
        target.mBottomButtons = Utils.findRequiredViewAsType(source, R.id.ddxqv_youpinorderinfo_ddxqv, "field 'mBottomButtons'", DingDanXiangQingView.class);
        target.mPeiSongJinDu = Utils.findRequiredViewAsType(source, R.id.psjdv_youpinorderinfo_peisongjindu, "field 'mPeiSongJinDu'", PeiSongJinDuView.class);
        target.ll_de = Utils.findRequiredViewAsType(source, R.id.ll_de, "field 'll_de'", LinearLayout.class);
        target.tv_express_number = Utils.findRequiredViewAsType(source, R.id.tv_express_number, "field 'tv_express_number'", TextView.class);
        target.two_code = Utils.findRequiredViewAsType(source, R.id.two_code, "field 'two_code'", ImageView.class);
        target.dragFloatActionButton = Utils.findRequiredViewAsType(source, R.id.dragFloatActionButton, "field 'dragFloatActionButton'", DragFloatActionButton.class);
        target.iv_invite_friends = Utils.findRequiredViewAsType(source, R.id.iv_invite_friends, "field 'iv_invite_friends'", ImageView.class);
        target.ll_balance_pay = Utils.findRequiredViewAsType(source, R.id.ll_balance_pay, "field 'll_balance_pay'", LinearLayout.class);
        target.ll_common_pay = Utils.findRequiredViewAsType(source, R.id.ll_common_pay, "field 'll_common_pay'", LinearLayout.class);
        target.tv_balance_price = Utils.findRequiredViewAsType(source, R.id.tv_balance_price, "field 'tv_balance_price'", TextView.class);
        target.tv_copy_orderId = Utils.findRequiredViewAsType(source, R.id.tv_copy_orderId, "field 'tv_copy_orderId'", TextView.class);
        // mZhiFuFangShi is bound to tv_youpinorderinfo_zifufangshi, a different id from
        // tv_pay_type_name above, so both text views must exist in the layout.
        target.mZhiFuFangShi = Utils.findRequiredViewAsType(source, R.id.tv_youpinorderinfo_zifufangshi, "field 'mZhiFuFangShi'", TextView.class);
        target.ll_youpingdianpu = Utils.findRequiredViewAsType(source, R.id.ll_youpingdianpu, "field 'll_youpingdianpu'", LinearLayout.class);
        // The refund row and its text use the ll_orderinfo_reund and tv_orderinfo_reund ids,
        // spelled as they are in the layout.
        target.mLlOrderinfoReund = Utils.findRequiredViewAsType(source, R.id.ll_orderinfo_reund, "field 'mLlOrderinfoReund'", LinearLayout.class);
        target.tvOrderinfoReund = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo_reund, "field 'tvOrderinfoReund'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local so the views can still be cleared after the binder has
        // forgotten the activity.
        YouPinOrderInfoActivity target = this.target;
        // A second unbind finds target null and throws IllegalStateException instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first releases the binder's hold on the activity.
        this.target = null;

        // Every field bound in the constructor is nulled here in the same order; a field added
        // above needs a matching line below.
        target.rlYoupinOrderinfo = null;
        target.tv_shopname = null;
        target.ll_food = null;
        target.tv_total_goods = null;
        target.iv_expand_unExpand = null;
        target.rl_expand_unExpand = null;
        target.recyclerView = null;
        target.tv_expend_unExpand = null;
        target.cv_order_number = null;
        target.cv_time = null;
        target.cv_people = null;
        target.cv_address = null;
        target.cv_all_money = null;
        target.cv_youhui_money = null;
        target.cv_distribution = null;
        target.cv_real_money = null;
        target.mCommonOrderCancel = null;
        target.mLlOrderinfoCanceledcanc = null;
        target.tv_pay_type_name = null;
        target.common_pay_type = null;
        target.mBottomButtons = null;
        target.mPeiSongJinDu = null;
        target.ll_de = null;
        target.tv_express_number = null;
        target.two_code = null;
        target.dragFloatActionButton = null;
        target.iv_invite_friends = null;
        target.ll_balance_pay = null;
        target.ll_common_pay = null;
        target.tv_balance_price = null;
        target.tv_copy_orderId = null;
        target.mZhiFuFangShi = null;
        target.ll_youpingdianpu = null;
        target.mLlOrderinfoReund = null;
        target.tvOrderinfoReund = null;
    }
}
