/*
 * Base for popups that dim the window beneath them. init sets a translucent background, focus and
 * outside-touch dismissal, and installs the content returned by the subclass's createContentView.
 * Every show path ends in showMask, which adds a mask view to the anchor's root view and fades it
 * in over 500 ms; dismiss removes the mask again.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.pelrevio.www.R;

public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;
    protected Context context;
    /**
     * There is one mask view per popup, and a view can have only one parent, so each show needs a
     * dismiss before the next show.
     */
    protected View maskView;
    protected ViewGroup parentView;

    public BasePopupWindow(Context context) {
        // Passes a null content view so that init can install the one returned by
        // createContentView.
        super(null, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        init(context);
    }

    public BasePopupWindow(Context context, int width, int height) {
        super(null, width, height, true);
        init(context);
    }

    public BasePopupWindow(View contentView) {
        super(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        init(contentView.getContext());
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        init(contentView.getContext());
    }

    /**
     * Runs inside the constructor, so createContentView is called before the subclass constructor
     * body runs; subclass implementations cannot rely on fields that their constructor sets.
     */
    private void init(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }


        this.setBackgroundDrawable(new ColorDrawable(0x70000000));
        this.setFocusable(true);
        maskView = new View(context);
        maskView.setBackgroundResource(R.color.c_time0113_88000000);
        this.setOutsideTouchable(true);
        this.setContentView(createContentView());
    }

    /**
     * Called once, from init, during construction.
     */
    protected abstract View createContentView();

    /**
     * 显示蒙板
     *
     * @param focusView
     */
    protected void showMask(View focusView) {
        //add mask
        parentView.addView(maskView);
        //add alpha animation
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        maskView.setAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    /**
     * Both shorter showAsDropDown overloads end here with zero offsets and TOP|START gravity, so
     * the mask is added exactly once for each drop-down show.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // The mask is attached to the root of the anchor's window, which must be a ViewGroup for
        // this cast to succeed.
        parentView = (ViewGroup) anchor.getRootView();
        showMask(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        parentView = (ViewGroup) parent.getRootView();
        showMask(parent);
    }


    @Override
    public void dismiss() {
        // parentView stays null until the popup has been shown.
        if (parentView != null) {
            parentView.removeView(maskView);
        }
        super.dismiss();
    }
}
