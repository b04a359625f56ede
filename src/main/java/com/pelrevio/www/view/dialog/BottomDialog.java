/*
 * Base for dialogs that slide up from the bottom of the screen. The constructor fixes the window's
 * title, animation, background and gravity. When the dialog is first created, onCreate inflates
 * the subclass layout, sizes the window and then calls initViews. Subclasses supply getLayoutId
 * and initViews, and contentView is already set when initViews runs, so subclasses can look up
 * their views from it there.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;

/**
 * 底部弹出dialog基类
 */
public abstract class BottomDialog extends Dialog {
	protected Activity activity;
	protected View contentView;

	public BottomDialog(Activity context, int theme) {
		super(context, theme);
		getClass().getSimpleName();
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题栏
		// 设置动画效果
		getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
		// An empty ColorDrawable replaces the theme's dialog background, so only the inflated
		// layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		getWindow().setGravity(Gravity.BOTTOM); // 从底部进入
		setCancelable(true);
		this.activity = context;
	}

	public BottomDialog(Activity context) {
		this(context, android.R.style.Theme_Holo_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent();
	}

	/**
	 * Overridable sizing hook. It sets the width from the app's stored screen width and lets the
	 * height wrap the content, changing the passed object in place and returning that same object.
	 */
	protected WindowManager.LayoutParams applyLayoutParams(WindowManager.LayoutParams wmlp) {
		wmlp.width = MyApp.getSingleInstance().screenWidth;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return wmlp;
	}

	protected void inflateContent() {
		contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
		setContentView(contentView);
		// Clearing the decor view's padding lets the content reach the screen edges, matching the
		// full-width layout params applied next.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		Window win = getWindow();
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		applyLayoutParams(wmlp);
		win.setAttributes(wmlp);
		initViews();
	}

	/**
	 * 获取布局
	 */
	protected abstract int getLayoutId();

	/**
	 * 初始化界面控件
	 */
	protected abstract void initViews();
}
