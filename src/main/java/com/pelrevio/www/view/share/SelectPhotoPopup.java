/*
 * Shows a bottom sheet for choosing between a photo from the gallery and the camera, with a
 * dimming overlay added to a host FrameLayout behind it. show places the sheet and fades the
 * overlay in, and the dismiss listener takes the overlay out again on every way of closing. Button
 * clicks go to the SelectPhotoListener set by the caller.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;

public class SelectPhotoPopup extends PopupWindow {
	private View contentView;
	private SelectPhotoListener listener;
	private View overlayView;
	private FrameLayout parent;

	private TextView photoButton;
	private TextView cameraButton;
	private TextView cancelButton;
	private boolean active;

	public SelectPhotoPopup(Context mContext, View overlayContentView) {
		this.overlayView = overlayContentView;
		initView(mContext);
	}

	public void setListener(final SelectPhotoListener listener) {
		this.listener = listener;
	}

	/**
	 * parent must be the FrameLayout that hosts the overlay; the overlay is added here and removed
	 * only by the dismiss listener, so each show needs a dismiss before the next one.
	 */
	public void show(FrameLayout parent) {

		this.parent = parent;
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// fade the overlay in
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(600);
		overlayView.setAnimation(fadeIn);
		this.parent.addView(overlayView);
	}

	private void initView(Context context) {

		contentView = LayoutInflater.from(context).inflate(
				R.layout.select_photo_view, null);

		photoButton = (TextView) contentView.findViewById(R.id.tv_photo);
		cameraButton = (TextView) contentView.findViewById(R.id.tv_cameria);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle);
		bindListeners();
		// Wrapped height with the bottom gravity used in show gives a sheet pinned to the lower
		// edge at full width.
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		update();

		setContentView(contentView);

		setAnimationStyle(R.style.popup_select_time_animal);
	}

	private void bindListeners() {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Outside touches, the back key and the buttons all end here, so this is the one
				// place the overlay leaves parent.
				parent.removeView(overlayView);
				if (isShowing()) {
					dismiss();
				}
				active = false;
			}
		});
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the photo and camera buttons do nothing and the sheet stays
				// open; only cancel closes it no matter what.
				if (listener != null) {
					listener.selectPhone();
					if (isShowing()) {
						dismiss();
					}
					active = false;
				}
			}
		});
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.selectCameria();
					if (isShowing()) {
						dismiss();
					}
					active = false;
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isShowing()) {
					dismiss();
				}
				active = false;
			}
		});

	}

	public interface SelectPhotoListener {
		public void selectPhone();

		public void selectCameria();
	}
}
