/*
 * A header view for a pull-to-refresh frame, showing a small spinner and a hint text. The frame
 * calls the PtrUIHandler methods as a pull moves through its stages, and each call sets the
 * spinner's visibility and the hint. While the finger is down, onUIPositionChange switches between
 * the pull hint and the release hint.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部（给 PtrFrameLayout 用）：提示“下拉刷新 / 松开刷新 / 正在刷新 / 刷新完成”。
 */
public class RefreshHead extends LinearLayout implements PtrUIHandler {

    private final ProgressBar progressBar;
    private final TextView hintText;

    public RefreshHead(Context context) {
        this(context, null);
    }

    public RefreshHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 15dp of vertical padding. The hint gets half of it as left padding, which spaces it from
        // the spinner.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        hintText = new TextView(context);
        hintText.setTextColor(Color.parseColor("#999999"));
        hintText.setPadding(pad / 2, 0, 0, 0);
        hintText.setText("下拉刷新");
        addView(hintText);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset and prepare both return to the pull hint with no spinner.
        progressBar.setVisibility(GONE);
        hintText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        hintText.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The spinner shows only while a refresh is running.
        progressBar.setVisibility(VISIBLE);
        hintText.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        hintText.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Acts only while still preparing and under the finger. After release, or during a
        // refresh, the text set by the other callbacks stays.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) return;
        int offsetToRefresh = frame.getOffsetToRefresh();
        int current = indicator.getCurrentPosY();
        // For example, with a refresh offset of 120 pixels, a pull of 150 shows the release hint
        // and a pull of 100 shows the pull hint.
        hintText.setText(current > offsetToRefresh ? "松开刷新" : "下拉刷新");
    }
}
