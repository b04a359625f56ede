package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.view.PayView;

/**
 * The payment bottom sheet wraps a PayView built from the order number, extra code and pay way,
 * with a close icon inserted as its first child. Which PayView constructor is used depends on
 * whether a PayCallback was given and, if so, whether payWay is "zuisucheng". The close icon calls
 * the callback's fail before dismissing, while choose and success are not called here; the
 * callback is only passed on to PayView.
 */
public class PayDialog extends ResizableDialog {
	private String orderNo;
	private String extraCode;
	private String payWay;// 指定支付方式
	/**
	 * Used as the context for both the close icon and PayView.
	 */
	private final Activity activity;
	private PayView payView;
	private PayCallback callback = null;

	public PayDialog(Activity context, String orderNo, String payWay) {
		super(context);
		activity = context;
		this.orderNo = orderNo;
		this.payWay = payWay;
	}

	public PayDialog(Activity context, String orderNo, String extraCode, String payWay) {
		super(context);
		activity = context;
		this.orderNo = orderNo;
		this.payWay = payWay;
		this.extraCode = extraCode;
	}

	public PayDialog(Activity context, String orderNo, String payWay, PayCallback callback) {
		super(context);
		activity = context;
		this.orderNo = orderNo;
		this.payWay = payWay;
		this.callback = callback;
	}

	public PayDialog(Activity context, String orderNo, String extraCode, String payWay, PayCallback callback) {
		super(context);
		activity = context;
		this.orderNo = orderNo;
		this.payWay = payWay;
		this.extraCode = extraCode;
		this.callback = callback;
	}

	/**
	 * Leaves orderNo and extraCode null. With a callback and a payWay other than "zuisucheng",
	 * onCreate then passes these nulls to PayView.
	 */
	public PayDialog(Activity context, String payWay2, PayCallback callback) {
		super(context);
		activity = context;
		this.payWay = payWay2;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setCancelable(true);
		ImageView close = new ImageView(activity);
		close.setImageResource(R.drawable.close_hui);
		close.setPadding(60, 40, 60, 20);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.fail();
				}
				dismiss();
			}
		});
		if (callback != null) {
			// When a callback is set, payWay must be non-null, because equals is called on it.
			if (payWay.equals("zuisucheng")) {
				payView = new PayView(activity, orderNo, this, payWay, callback);
			} else {
				payView = new PayView(activity, orderNo, this, extraCode, payWay, callback);
			}
		} else {
			// Without a callback, PayView gets both orderNo and extraCode, whichever of them the
			// chosen constructor set.
			payView = new PayView(activity, orderNo, this, extraCode, payWay);
		}
		payView.setGravity(Gravity.RIGHT);
		// Index 0 puts the close icon before PayView's own children, and RIGHT gravity aligns it
		// to the right edge.
		payView.addView(close, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		payView.setPadding(0, 0, 0, 20);
		setContentView(payView);
	}

	@Override
	public void show() {
		// Layout is changed after super.show so the attributes apply: full width, wrapped height,
		// at the bottom of the screen.
		super.show();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
	}

	/**
	 * 支付结果回调
	 */
	public interface PayCallback {
		/*
		 * 关闭支付对话框时回调
		 */
		void fail();

		void choose(String payWay);

		void success();
	}
}
