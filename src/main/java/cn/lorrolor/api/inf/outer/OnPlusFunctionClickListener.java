/*
 * Identifies the tapped host function by the title it was added under.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Taps on the functions the host added to the plus panel (addPlusFunction).
 */
public interface OnPlusFunctionClickListener {

    void onPlusFunctionClick(String title);
}
