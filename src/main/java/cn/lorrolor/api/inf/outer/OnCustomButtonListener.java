package cn.lorrolor.api.inf.outer;

import android.view.View;

/**
 * A host-defined button in the chat window's title bar.
 */
public interface OnCustomButtonListener {

    /** Whether the window's own close button is hidden. */
    boolean isHideExitButton();

    /** Image resource of the button; 0 keeps the default image. */
    int setButtonSrc();

    /** What a tap on the button does. */
    View.OnClickListener setOnButtonClickListener();
}
