package com.pelrevio.www.view.dialog;

import android.content.Context;

import com.pelrevio.www.bean.ProfitBean;

/**
 * 邀请好友的收益弹窗，同 {@link ProfitGifDialog}。
 */
public class ProfitDialog extends ProfitGifDialog {

    public ProfitDialog(Context context, ProfitBean profitBean, String code) {
        super(context, profitBean, code);
    }
}
