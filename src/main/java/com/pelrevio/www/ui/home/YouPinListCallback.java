/*
 * Handles the full list reply for QuanBuYouPinActivity. Both paths first dismiss the dialog and
 * stop list loading. On success it keeps the whole bean in youPinBean, replaces subjects and
 * notifies the adapter. A failure or a non-success op_flag shows failView instead.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.ChoseFragYouPinBean;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 全部优品的列表：成功时替换（而不是追加）优品专题并刷新列表，没有优品时显示提示；失败时显示
 * 重新加载的布局。结束时关闭加载框并停止列表的刷新状态。
 */
class YouPinListCallback extends LoadingDialogListener {

	final QuanBuYouPinActivity activity;

	YouPinListCallback(QuanBuYouPinActivity activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String error) {
		dismiss();
		activity.failView.setVisibility(View.VISIBLE);
		activity.stopListLoading();
		// super.onFail runs last, after the fail layout is already visible.
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		activity.stopListLoading();
		ChoseFragYouPinBean bean = JSON.parseObject(response, ChoseFragYouPinBean.class);
		if (bean != null && "success".equals(bean.op_flag)) {
			activity.youPinBean = bean;
			activity.failView.setVisibility(View.GONE);
			// Clearing before addAll makes a reload replace the list. A null supSubjects leaves
			// the list empty, which then shows emptyText.
			activity.subjects.clear();
			if (bean.supSubjects != null) {
				activity.subjects.addAll(bean.supSubjects);
			}
			activity.emptyText.setVisibility(activity.subjects.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.failView.setVisibility(View.VISIBLE);
			String info = bean == null ? null : bean.info;
			ViewUtils.Toast(StringUtils.isBlank(info) ? "优品加载失败" : info);
		}
	}
}
