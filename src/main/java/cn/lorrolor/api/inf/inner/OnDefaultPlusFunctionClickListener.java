/*
 * Single-method callback that receives the title of whichever built-in panel function was tapped.
 */
package cn.lorrolor.api.inf.inner;

/**
 * Taps on the SDK's own plus-panel functions (album, camera, emoji, evaluation ...).
 */
public interface OnDefaultPlusFunctionClickListener {

    void onDefaultPlusFunctionClick(String title);
}
