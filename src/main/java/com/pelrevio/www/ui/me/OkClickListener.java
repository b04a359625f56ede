/*
 * Submits partial receipt for SelectGoods. After a fast-click guard, it reads the ids of the
 * unselected goods and submits them, unless nothing was selected.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

import com.pelrevio.www.utils.ViewUtils;

/**
 * 部分收货的确定按钮：至少选中一件商品时，把没有选中的商品id提交为未收到。
 */
class OkClickListener implements View.OnClickListener {

    final SelectGoods activity;

    OkClickListener(SelectGoods activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped, so the same receipt is not submitted twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        String noBuyGoodsIds = activity.getNoBuyGoodsIds();
        // checkState 0 means no good was picked at all.
        if (activity.checkState == 0) {
            ViewUtils.Toast("请选择收到的商品");
            return;
        }
        activity.submitReceive(noBuyGoodsIds);
    }
}
