/*
 * Parameterless notification for the close button, carrying no window state.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Taps on the chat window's close button.
 */
public interface OnCloseBtnClickListener {

    void OnCloseBtnClick();
}
