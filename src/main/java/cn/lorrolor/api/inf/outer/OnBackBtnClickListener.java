/*
 * Parameterless notification; the host learns only that back was tapped.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Taps on the chat window's back button.
 */
public interface OnBackBtnClickListener {

    void OnBackBtnClick();
}
