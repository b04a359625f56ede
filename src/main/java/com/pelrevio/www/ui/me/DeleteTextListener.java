/*
 * Hides deleteText, then asks for confirmation in a CustomDialog before calling
 * DeleteFriendActivity.deleteFriend.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

import com.pelrevio.www.view.dialog.CustomDialog;

/**
 * “删除好友”：确认后删除该好友。
 */
class DeleteTextListener implements View.OnClickListener {

    final DeleteFriendActivity activity;

    DeleteTextListener(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hidden first, so the option is closed whether the user confirms or cancels.
        activity.deleteText.setVisibility(View.GONE);
        final CustomDialog dialog = new CustomDialog(activity, "确定删除该好友?");
        dialog.setOkListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void clickOk() {
                // Both buttons dismiss the dialog themselves; only OK goes on to delete.
                dialog.dismiss();
                activity.deleteFriend();
            }

            @Override
            public void clickcancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
