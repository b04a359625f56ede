/*
 * Handles one page of records for GetCouponActivity. The type flag captured at request time is
 * compared with isIntegral, so a late reply for the other tab is dropped. currentPage decides
 * between replacing coupons and appending to them.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.GetCouponBean;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 积分或优惠券的获得记录（一页）：第1页替换列表，后面的页追加；pageInfo 记下分页信息供加载更多使用。
 * 回来时标签已经切换（type 与当前不同）的结果不再显示。
 */
class CouponDetailCallback extends LoadingDialogListener {

    final GetCouponActivity activity;
    final boolean type;

    CouponDetailCallback(GetCouponActivity activity, Dialog loadingDialog, boolean type) {
        super(loadingDialog);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFail(int code, String error) {
        dismiss();
        // A failed page above 1 lowers currentPage by one, for example 3 becomes 2; page 1 is
        // never lowered to 0.
        if (activity.currentPage > 1) {
            activity.currentPage--;
        }
        activity.stopListLoading();
        super.onFail(code, error);
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        activity.stopListLoading();
        if (type != activity.isIntegral) {
            return;
        }
        GetCouponBean bean = JSON.parseObject(response, GetCouponBean.class);
        // Either "success" or "00" counts as a good reply.
        if (bean != null && ("success".equals(bean.op_flag) || "00".equals(bean.op_flag))) {
            activity.pageInfo = bean;
            // currentPage 0 is treated as a first page too.
            if (activity.currentPage <= 1) {
                activity.coupons.clear();
            }
            if (bean.objs != null) {
                activity.coupons.addAll(bean.objs);
            }
            activity.couponAdapter.notifyDataSetChanged();
        } else {
            String info = bean == null ? null : bean.info;
            ViewUtils.Toast(StringUtils.isBlank(info) ? "获取数据失败" : info);
        }
    }
}
