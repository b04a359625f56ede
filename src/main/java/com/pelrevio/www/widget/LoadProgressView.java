/*
 * A full-area status overlay driven by one integer code set through setLoadType. That code decides
 * which child views are visible and what text they show. The button's click handler reads the same
 * stored code when tapped, so the button always acts on the latest setLoadType call. The host
 * registers a ClickListener to receive reload or browse taps, and calls isNull to ask whether data
 * has not yet arrived.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 菜篮子页的加载状态视图：1 加载失败（可重新加载），2 加载中，3 菜篮子为空（去逛逛），4 已有内容（隐藏）。
 */
public class LoadProgressView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView messageView;
    private Button actionButton;
    /**
     * Last code passed to setLoadType. It is 0 until the first call, and isNull and the click
     * handler treat 0 like the hidden state.
     */
    private int loadType;
    private ClickListener listener;

    public LoadProgressView(Context context) {
        super(context);
        init(context);
    }

    public LoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable makes the overlay consume taps, so they do not reach the views
        // underneath while it is shown.
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 maps to reload and code 3 to browse. Any other code does nothing,
                // including 2, where the button is hidden.
                if (listener == null) return;
                if (loadType == 1) {
                    listener.reloadDataClick();
                } else if (loadType == 3) {
                    listener.foodClick();
                }
            }
        });
        // Hidden until the first setLoadType call.
        setVisibility(GONE);
    }

    public void setLoadType(int type) {
        loadType = type;
        switch (type) {
            case 1:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setText("加载失败，请检查网络");
                actionButton.setText("重新加载");
                actionButton.setVisibility(VISIBLE);
                break;
            case 2:
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                messageView.setText("正在加载...");
                actionButton.setVisibility(GONE);
                break;
            case 3:
                setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                messageView.setText("菜篮子还是空的");
                actionButton.setText("随便逛逛");
                actionButton.setVisibility(VISIBLE);
                break;
            // Every code other than 1 to 3, such as 4 or 0, hides the whole overlay and leaves the
            // child views as they were.
            default:
                setVisibility(GONE);
                break;
        }
    }

    public void setFoodListener(ClickListener listener) {
        this.listener = listener;
    }

    /** 还没有加载出数据（加载中或加载失败） */
    public boolean isNull() {
        // Code 3 means loading finished with nothing to show, so it returns false just like the
        // hidden codes.
        return loadType == 1 || loadType == 2;
    }

    public interface ClickListener {
        void foodClick();

        void reloadDataClick();
    }
}
