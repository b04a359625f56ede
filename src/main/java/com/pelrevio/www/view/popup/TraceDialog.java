/*
 * Bottom popup built in code with a title, a text line for the trace data and a confirm button,
 * shown with a separate overlay view behind it. show() records the FrameLayout parent, shows the
 * popup at the bottom of it, and adds the overlay to it with a 600 ms fade-in. Tapping the button
 * or the overlay dismisses the popup; the dismiss listener then removes the overlay from the
 * recorded parent and calls onClose. setTraceData only sets the text view, so it works before or
 * after show.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;

/**
 * 溯源专区的追溯说明：底部弹窗，显示追溯信息，点“知道了”或遮罩关闭。
 */
public class TraceDialog extends PopupWindow {

    /**
     * A caller-supplied backdrop that is added to the parent on each show and removed on dismiss;
     * it must have no parent when show runs, because addView rejects a child that already has one.
     */
    private final View overlayView;
    private final TextView contentText;
    /**
     * Set by show and null before that; in that case, dismissing only notifies the listener.
     */
    private FrameLayout parent;
    private TraceListener listener;

    public TraceDialog(Context context, View overlayView) {
        this.overlayView = overlayView;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("追溯信息");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        contentText = new TextView(context);
        contentText.setPadding(0, pad, 0, pad);
        contentText.setTextColor(Color.parseColor("#666666"));
        content.addView(contentText);
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setGravity(Gravity.CENTER);
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(Color.parseColor("#ff0033"));
        ok.setPadding(0, pad / 2, 0, pad / 2);
        content.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window animation for the popup itself, taken from the app's style resources; the overlay
        // has its own fade in show.
        setAnimationStyle(R.style.popup_select_time_animal);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (parent != null) parent.removeView(TraceDialog.this.overlayView);
                if (listener != null) listener.onClose();
            }
        });
    }

    /** 要显示的追溯信息 */
    public void setTraceData(String data) {
        contentText.setText(data);
    }

    public void setListener(TraceListener listener) {
        this.listener = listener;
    }

    public void show(FrameLayout parent) {
        this.parent = parent;
        // The popup is placed in the parent's window at the bottom, centered horizontally, with no
        // offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(600);
        // The fade is attached before addView, so it plays when the overlay is first drawn in the
        // parent.
        overlayView.setAnimation(fadeIn);
        parent.addView(overlayView);
    }

    /** 弹窗关闭 */
    public interface TraceListener {
        void onClose();
    }
}
