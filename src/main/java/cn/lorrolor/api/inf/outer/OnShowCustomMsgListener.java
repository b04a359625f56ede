/*
 * One listener can serve several custom layouts by switching on customType and filling customView
 * from the content array.
 */
package cn.lorrolor.api.inf.outer;

import android.view.View;

/**
 * The host fills the view of its own (custom) messages: the view inflated from its layout, the
 * message's custom type and the lines of its content.
 */
public interface OnShowCustomMsgListener {

    void onShowCustomMsgListener(View customView, int customType, String[] content);
}
