/*
 * Routes a SharePopup choice to ShareMe. WECHAT and FRIEND_CIRCLE both call shareToWeChat, with
 * true only for the friends' circle, while QQ calls shareToQq.
 */
package com.pelrevio.www.ui.me;

import com.pelrevio.www.view.popup.SharePopup;

/**
 * 分享框的选择：微信好友、朋友圈或QQ好友；关闭时页面不再持有分享框。
 */
class SharePopupListener implements SharePopup.onShareClickBack {

    final ShareMe activity;

    SharePopupListener(ShareMe activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SharePopup.SHARE_DIALOG name) {
        switch (name) {
            case WECHAT:
                activity.shareToWeChat(false);
                break;
            case FRIEND_CIRCLE:
                activity.shareToWeChat(true);
                break;
            case QQ:
                activity.shareToQq();
                break;
            // Any other choice is ignored.
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        // The page drops its reference when the popup is dismissed, so it no longer holds a closed
        // popup.
        activity.sharePopup = null;
    }
}
