/*
 * A bottom sheet for typing a comment: a text field with cancel and confirm icons, shown over a
 * dimming backdrop view that the caller supplies. show(FrameLayout) places the popup at the bottom
 * of the parent and adds the backdrop to that parent with a fade-in. The dismiss listener fades
 * the backdrop out, removes it and hides the keyboard, so show must run before any dismiss,
 * because only show sets parentLayout. The keyboard is raised on a timer after construction and
 * hidden on every closing path through the shared systemService. Confirmed text goes to the
 * CommentSubmitListener set with setListener.
 */
package com.pelrevio.www.view.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommentPopup extends PopupWindow implements View.OnClickListener {
    private FrameLayout parentLayout;
    private View rootView;//contentView
    private View backdropView;
    private Context context;
    /**
     * This listener is optional. When it is null, confirming still closes the popup, but the text
     * goes nowhere.
     */
    private CommentSubmitListener submitListener;
    private ImageView iv_cancle, iv_ok;
    private EditText edit_com;
    private InputMethodManager systemService;

    public CommentPopup(Context context, View backdropView) {
        super();
        this.context = context;
        this.backdropView = backdropView;
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.compopuwindow, null);
        rootView = view;
        edit_com = view.findViewById(R.id.edit_com);
        iv_cancle = view.findViewById(R.id.iv_cancle);
        iv_ok = view.findViewById(R.id.iv_ok);

        setClickListeners();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);

        update();

        setContentView(view);

        setAnimationStyle(R.style.popup_select_time_animal);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the whole soft-input mode, so the window ends with ADJUST_RESIZE and
        // resizes to stay above the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        edit_com.setFocusable(true);
        edit_com.setFocusableInTouchMode(true);
        // Focus is requested before the delayed showSoftInput call, so the keyboard attaches to
        // this field.
        edit_com.requestFocus();

        // The keyboard is requested 300 ms later from a Timer thread, once the popup has had time
        // to appear. systemService is assigned before it, as every handler that hides the keyboard
        // uses it.
        systemService = (InputMethodManager) edit_com.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                systemService.showSoftInput(edit_com, InputMethodManager.SHOW_FORCED);
                systemService.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    public void setListener(CommentSubmitListener listener) {
        this.submitListener = listener;
    }


    public void show(FrameLayout parent) {
        this.parentLayout = parent;
        // The popup is anchored at the bottom centre of the parent with no offset. Its slide
        // animation comes from the style set in initView.
        showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);
        backdropView.setAnimation(alphaAnimation);
        // The backdrop is added after the popup is shown and stays in the parent until the dismiss
        // listener removes it. Adding a view that already has a parent throws, so each show needs
        // the previous dismiss to have run.
        parentLayout.addView(backdropView);
    }

    private void setClickListeners() {
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(600);
                backdropView.setAnimation(alphaAnimation);
                parentLayout.removeView(backdropView);
                systemService.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                CommentPopup.this.dismiss();
            }
        });

        backdropView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // This compares the lift point, in the backdrop's own coordinates, with the top of
                // tv_ok inside the popup layout. With tv_ok's top at 40 px, lifting at y 300
                // closes the popup, while lifting at y 20 does nothing.
                int height = rootView.findViewById(R.id.tv_ok).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        systemService.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                        CommentPopup.this.dismiss();
                    }
                }
                // Returning true consumes every touch, so views under the backdrop never receive
                // any.
                return true;
            }
        });

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemService.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                dismiss();
            }
        });

        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = edit_com.getText().toString().trim();
                // Empty or whitespace-only input shows a toast and returns, leaving the popup and
                // keyboard open for another try.
                if (StringUtils.isBlank(inputText)) {
                    CommonUtils.Toast("请输入内容");
                    return;
                }
                if (submitListener != null) {
                    // The listener receives the trimmed text, before the keyboard is hidden and
                    // the popup closes.
                    submitListener.comm(inputText);
                }
                systemService.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                CommentPopup.this.dismiss();
            }
        });
        edit_com.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A long press replaces the field's whole content with the trimmed clipboard text;
                // if the clipboard holds no text, the field is left unchanged. Returning true
                // consumes the long press.
                CharSequence clipText = clipManager.getText();
                String text = clipText == null ? null : clipText.toString().trim();
                if (text != null) {
                    edit_com.setText(text);
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /** 同 {@link CommentSubmitListener} */
    public interface OnCommentListener extends CommentSubmitListener {
    }

    public interface CommentSubmitListener{
        void comm(String s);
    }
}
