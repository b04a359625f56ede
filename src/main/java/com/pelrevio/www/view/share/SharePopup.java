/*
 * Shows a bottom sheet with up to three share targets and a cancel button, over a dimming overlay
 * added to a host FrameLayout. The constructor's flags decide which target rows are present, and
 * show places the sheet and adds the overlay. Each choice calls the matching ShareListener method
 * and then closes the sheet. The dismiss listener removes the overlay on every way of closing.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

public class SharePopup extends PopupWindow {
	private View contentView;
	private ShareListener listener;
	private View overlayView;
	private FrameLayout parent;

	private RelativeLayout friendCircleLayout;
	private RelativeLayout friendLayout;
	private RelativeLayout qqLayout;
	private TextView cancelButton;

	/**
	 * Each flag shows or hides one target row: the friend circle row, the friend row and the QQ
	 * row, in that order.
	 */
	public SharePopup(Context mContext, View overlayContentView,boolean isShowFriendCircle,boolean isShowFriend,boolean isShowQQ) {
		this.overlayView = overlayContentView;
		initView(mContext,isShowFriendCircle,isShowFriend,isShowQQ);
	}
	public void setListener(final ShareListener listener) {
		this.listener = listener;

	}

	public void show(FrameLayout parent) {

		this.parent = parent;
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// fade the overlay in
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(600);
		overlayView.setAnimation(fadeIn);
		this.parent.addView(overlayView);
	}

	private void initView(Context context, boolean isShowFriendCircle, boolean isShowFriend, boolean isShowQQ) {

		contentView = LayoutInflater.from(context).inflate(
				R.layout.share_pop_new, null);
		friendCircleLayout=(RelativeLayout) contentView.findViewById(R.id.rl_sharepop_0);
		friendLayout=(RelativeLayout) contentView.findViewById(R.id.rl_sharepop_1);
		qqLayout=(RelativeLayout) contentView.findViewById(R.id.rl_sharepop_2);
		cancelButton = (TextView) contentView.findViewById(R.id.tv_cancle);
		// Hidden rows are set to GONE rather than INVISIBLE, so they take no space and the
		// remaining rows close up.
		if(isShowFriendCircle){
			friendCircleLayout.setVisibility(View.VISIBLE);
		}else{
			friendCircleLayout.setVisibility(View.GONE);
		}
		if(isShowFriend){
			friendLayout.setVisibility(View.VISIBLE);
		}else{
			friendLayout.setVisibility(View.GONE);
		}
		if(isShowQQ){
			qqLayout.setVisibility(View.VISIBLE);
		}else{
			qqLayout.setVisibility(View.GONE);
		}
		bindListeners();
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

				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(600);
				overlayView.setAnimation(fadeOut);
				// Every way of closing passes through here, so this is the one place the overlay
				// is taken out of parent; show must run first, because it sets parent.
				parent.removeView(overlayView);

				dismiss();
			}
		});
		// a tap on the overlay below the OK button cancels sharing
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only a lifted finger below the top of the OK view cancels, for example y 300
				// against a top of 40. Returning true consumes every touch on the overlay, so
				// views under it never receive one.
				int y = contentView.findViewById(R.id.tv_ok).getTop();
				int y1 = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y1 > y) {
						listener.cancle();
						dismiss();
					}
				}
				return true;
			}
		});
		friendCircleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A share row does nothing while no listener is set, and the sheet then stays
				// open.
				if (listener != null) {
					listener.shareFriendCircle();
					dismiss();
				}
			}
		});
		friendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.shareFriend();
					dismiss();
				}
			}
		});
		qqLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.shareQQ();
					dismiss();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel and the overlay tap call the listener without checking it, so setListener
				// must be called before the sheet is shown.
				listener.cancle();
				dismiss();
			}
		});

	}

	public interface ShareListener {
		public void shareFriendCircle();

		public void shareFriend();

		public void shareQQ();

		public void cancle();
	}
}
