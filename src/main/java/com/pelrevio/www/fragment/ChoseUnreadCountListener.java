/*
 * Receives RongIM's unread count changes for ChoseFrag; the only effect is an info log line tagged
 * ChoseFrag that carries the new count.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.utils.LogUtils;

import io.rong.imkit.RongIM;

/** Unread private messages of ChoseFrag's chat entry: the count is recorded in the log. */
class ChoseUnreadCountListener implements RongIM.OnReceiveUnreadCountChangedListener {

    final ChoseFrag fragment;

    ChoseUnreadCountListener(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageIncreased(int count) {
        LogUtils.i("ChoseFrag", "unread messages:" + count);
    }
}
