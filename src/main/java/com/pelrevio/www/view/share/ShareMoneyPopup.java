/*
 * Shows a full-screen popup telling the user that an invitation reward of rewardAmount has been
 * paid into their personal centre. initView runs from the constructor: it sizes the popup, builds
 * the message with the amount enlarged and coloured, and makes both the outer layout and the close
 * image dismiss it. The caller is left to show the popup.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ScreenUtils;

public class ShareMoneyPopup extends PopupWindow {
    private Context context;
    private TextView infoView;

    private String rewardAmount;

    /**
     * rewardAmount must be non-null, since its length sets the span boundaries in initView.
     */
    public ShareMoneyPopup(Context context, String rewardAmount) {
        super(context);
        this.context = context;

        this.rewardAmount = rewardAmount;

        initView();

    }

    private void initView() {
        int width = getWidth();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_money, null);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();
        setContentView(view);
        infoView = (TextView)view.findViewById(R.id.tv_info);
        LinearLayout contextLayout = (LinearLayout)view.findViewById(R.id.ll_context);

        contextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout popLayout = (LinearLayout)view.findViewById(R.id.ll_pop);
        // The inner card is as wide as the screen minus 76dp, and -2 is WRAP_CONTENT for its
        // height.
        popLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) - CommonUtils.dip2px(76), -2));

        // Example: rewardAmount "5" gives "5元邀请好友奖励…", and the spans end at length 1 + 1 = 2, so
        // "5元" gets the 18dp size and the colour while the rest is 14dp.
        String info = rewardAmount + "元邀请好友奖励\n已发放至您的个人中心";
        SpannableString infoSpan = new SpannableString(info);
        infoSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.dp18)), 0, rewardAmount.length() + 1 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        infoSpan.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.dp14)), rewardAmount.length() + 1, infoSpan.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Copying the spanned text keeps the two size spans and adds the colour span on top.
        SpannableString ss = new SpannableString(infoSpan);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fff401")), 0, rewardAmount.length() + 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        infoView.setText(ss);

        ImageView cancelView = (ImageView)view.findViewById(R.id.iv_market_discount);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
