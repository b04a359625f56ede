/*
 * Shows an account-balance popup built from a ZhangHuyueBean. onCreate inflates the layout, then
 * chooses which sections to show from the bean's hasPassword, cardAmount and discountNum fields.
 * The bean and context are captured at construction and read later by the click handlers, so the
 * bean must be non-null before the dialog is shown. Every navigation click starts an activity from
 * the stored context and then dismisses the dialog. show re-centres the window once the base class
 * has shown it.
 */
package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.ui.me.DisCoutDianpuWodeActivity;
import com.pelrevio.www.ui.other.PayPassWordActivity;
import com.pelrevio.www.ui.other.RedPackActivity;

import java.text.DecimalFormat;

public class BalanceDialog extends ResizableDialog {

    private Context context;
    private ZhangHuyueBean balance;

    public BalanceDialog(Context context,ZhangHuyueBean balance) {
        super(context);
        this.context = context;
        this.balance = balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());

        // Tapping outside does nothing, but back still cancels because setCancelable is true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.convert_dialog);
        ImageView signIcon = findViewById(R.id.iv_sign);
        ImageView closeIcon = findViewById(R.id.iv_close);
        ImageView lookIcon = findViewById(R.id.iv_qukankan);
        TextView balanceText = findViewById(R.id.tv_yue);
        TextView discountText = findViewById(R.id.tv_tongshi);
        TextView setPasswordText = findViewById(R.id.tv_jiami);
        LinearLayout addPasswordLayout = findViewById(R.id.ll_add_mima);
        LinearLayout balanceLayout = findViewById(R.id.ll_yue);
        LinearLayout emptyBalanceLayout = findViewById(R.id.ll_yue_null);
        TextView emptyDiscountText = findViewById(R.id.tv_yue_null_youhui_jine);
        // The password row starts hidden and is revealed only when the bean reports no payment
        // password, so users who already have one never see it.
        addPasswordLayout.setVisibility(View.GONE);
        if (!balance.hasPassword){
            addPasswordLayout.setVisibility(View.VISIBLE);
            setPasswordText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PayPassWordActivity.class);
                    context.startActivity(intent);
                    BalanceDialog.this.dismiss();
                }
            });
        }
        // The pattern ".00" always prints two decimals and drops a leading zero: 12.5 becomes
        // "12.50" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat(".00");
        // Both balance sections start hidden so that the branch below makes exactly one of them
        // visible.
        balanceLayout.setVisibility(View.GONE);
        emptyBalanceLayout.setVisibility(View.GONE);
        // A positive card amount shows the amount section. Zero or a negative amount falls to the
        // empty-balance section, which only advertises coupons.
        if (balance.cardAmount > 0.00f){
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setText("￥"+df.format(balance.cardAmount));
            discountText.setVisibility(View.VISIBLE);
            // The coupon line is hidden when discountNum is zero or less, but its text and click
            // handler are still set, so they only take effect if the line is shown again.
            if (balance.discountNum <= 0) {
                discountText.setVisibility(View.GONE);
            }
            discountText.setText("同时获得"+balance.discountNum+"张优惠券 >");
            discountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isAllStoreDiscoupon chooses the destination: DisCoutDianpuWodeActivity when
                    // true, RedPackActivity otherwise. The look-icon handler below repeats the
                    // same choice.
                    if (balance.isAllStoreDiscoupon){
                        Intent intent = new Intent(context, DisCoutDianpuWodeActivity.class);
                        context.startActivity(intent);
                        BalanceDialog.this.dismiss();
                    }else{
                        Intent intent = new Intent(context, RedPackActivity.class);
                        context.startActivity(intent);
                        BalanceDialog.this.dismiss();
                    }
                }
            });
        }else{
            emptyBalanceLayout.setVisibility(View.VISIBLE);
            emptyDiscountText.setText("获得"+balance.discountNum+"优惠券");
            lookIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (balance.isAllStoreDiscoupon){
                        Intent intent = new Intent(context, DisCoutDianpuWodeActivity.class);
                        context.startActivity(intent);
                        BalanceDialog.this.dismiss();
                    }else{
                        Intent intent = new Intent(context, RedPackActivity.class);
                        context.startActivity(intent);
                        BalanceDialog.this.dismiss();
                    }
                }
            });
        }
        // The close icon is wired in both branches, so the dialog can always be dismissed without
        // navigating.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BalanceDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Gravity and background are set after super.show(), so they are applied after whatever
        // the base class does to the window.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
    }
}
