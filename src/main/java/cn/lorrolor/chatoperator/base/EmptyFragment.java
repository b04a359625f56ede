/*
 * Fills the extension area with a bare full-width view of height 0 and reports a container height
 * of 0. The statuses it serves therefore take no space below the input bar, while the panel still
 * has a fragment to swap in.
 */
package cn.lorrolor.chatoperator.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The extension for statuses that show nothing below the input bar (HIDE, INPUT, VOICE,
 * STT_SEND).
 */
public class EmptyFragment extends BaseChatExtensionFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    protected float getContainerHeight() {
        return 0;
    }
}
