/*
 * Narrows the share popup's four-method ShareListener to onShareClickBack: each channel callback
 * becomes a SHARE_DIALOG value, and cancellation becomes onDismiss. The three constructor flags
 * choose which channels the superclass shows.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.view.View;

/**
 * 分享到微信好友、朋友圈、QQ 的底部弹窗，同 {@link com.pelrevio.www.view.share.SharePopup}，
 * 回调选中的渠道（{@link SHARE_DIALOG}），取消时回调 onDismiss。
 */
public class SharePopup extends com.pelrevio.www.view.share.SharePopup {

    public SharePopup(Context context, View overlayContentView, boolean showFriendCircle, boolean showFriend, boolean showQQ) {
        super(context, overlayContentView, showFriendCircle, showFriend, showQQ);
    }

    /**
     * shareFriend gives WECHAT, shareFriendCircle gives FRIEND_CIRCLE and shareQQ gives QQ. The
     * given listener is called directly, so it must be non-null before the user picks anything.
     */
    public void setListener(final onShareClickBack listener) {
        setListener(new ShareListener() {
            @Override
            public void shareFriendCircle() {
                listener.onClick(SHARE_DIALOG.FRIEND_CIRCLE);
            }

            @Override
            public void shareFriend() {
                listener.onClick(SHARE_DIALOG.WECHAT);
            }

            @Override
            public void shareQQ() {
                listener.onClick(SHARE_DIALOG.QQ);
            }

            @Override
            public void cancle() {
                listener.onDismiss();
            }
        });
    }

    /** 分享渠道 */
    public enum SHARE_DIALOG {
        WECHAT, FRIEND_CIRCLE, QQ
    }

    public interface onShareClickBack {
        void onClick(SHARE_DIALOG name);

        void onDismiss();
    }
}
