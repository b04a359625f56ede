/*
 * Finishes FriendManagerActivity when its back button is tapped, which closes the friend manager
 * page.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

/**
 * 好友管理页的返回按钮：关闭页面。
 */
class FriendManagerBackClickListener implements View.OnClickListener {

    final FriendManagerActivity activity;

    FriendManagerBackClickListener(FriendManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
