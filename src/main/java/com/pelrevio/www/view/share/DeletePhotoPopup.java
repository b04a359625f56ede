/*
 * A bottom sheet offering a delete action and a cancel button over a dimming anchor view. show
 * places the sheet at the bottom of the caller's FrameLayout and adds the anchor with a fade-in.
 * The dismiss listener fades the anchor out and removes it, so show must come before dismiss. The
 * delete action is reported to an OnDeleteListener set through setListener.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;

public class DeletePhotoPopup extends PopupWindow {

    private View rootView;
    private View anchorView;
    private FrameLayout parentLayout;

    private TextView tv_share;
    private TextView cancelyTextView;
    /**
     * This receives the delete action. While it is null, tapping the delete option does nothing
     * and the popup stays open.
     */
    private OnDeleteListener listener;

    public DeletePhotoPopup(Context context, View anchorView) {
        super();
        this.anchorView = anchorView;
        initView(context);
    }

    public interface OnDeleteListener {
        void delete();
    }
    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public void show(FrameLayout parent) {
        parentLayout = parent;
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        anchorView.setAnimation(alphaAnimation);
        // Adding the anchor again while it is still in a parent would throw, so each show needs
        // the previous dismiss to have run.
        parentLayout.addView(anchorView);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_photo, null);
        rootView = view;
        // The view with id tv_share is the option that triggers delete.
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        cancelyTextView = (TextView) view.findViewById(R.id.tv_cancle);

        setClickListeners();

        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        update();

        setContentView(view);

        setAnimationStyle(R.style.popup_select_time_animal);
    }

    private void setClickListeners() {
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(600);
                anchorView.setAnimation(alphaAnimation);
                parentLayout.removeView(anchorView);
                DeletePhotoPopup.this.dismiss();
            }
        });
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // This looks up tv_ok in the delete_photo layout and compares its top with the
                // lift point in the anchor's coordinates. A lift below that top closes the popup;
                // for example, with the top at 40 px, lifting at y 300 closes the popup.
                int height = rootView.findViewById(R.id.tv_ok).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        DeletePhotoPopup.this.dismiss();
                    }
                }
                // All touches are consumed, including those that do not close the popup.
                return true;
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // The listener runs before dismiss, so it is called while the popup is still
                    // showing.
                    listener.delete();
                    DeletePhotoPopup.this.dismiss();
                }
            }
        });

        cancelyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeletePhotoPopup.this.dismiss();
            }
        });
    }

}
