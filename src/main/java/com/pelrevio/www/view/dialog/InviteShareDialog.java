package com.pelrevio.www.view.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.utils.CommonUtils;

/**
 * 邀请链接对话框：显示邀请链接，可一键复制到剪贴板。
 */
public class InviteShareDialog extends Dialog {

    public InviteShareDialog(final Context context, final String shareLink) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("邀请链接");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        content.addView(title);
        TextView linkText = new TextView(context);
        linkText.setText(shareLink);
        linkText.setTextIsSelectable(true);
        linkText.setPadding(0, pad, 0, pad);
        content.addView(linkText);
        TextView copy = new TextView(context);
        copy.setText("复制链接");
        copy.setGravity(Gravity.CENTER);
        copy.setTextColor(Color.WHITE);
        copy.setBackgroundColor(Color.parseColor("#ff0033"));
        copy.setPadding(0, pad / 2, 0, pad / 2);
        content.addView(copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("link", shareLink));
                CommonUtils.Toast("链接已复制");
                dismiss();
            }
        });
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }
}
