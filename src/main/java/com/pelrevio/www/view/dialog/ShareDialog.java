package com.pelrevio.www.view.dialog;

import android.content.Context;
import android.view.View;

import com.pelrevio.www.view.share.SharePopup;

/**
 * 游戏页的分享弹窗，同 {@link SharePopup}：微信好友、朋友圈、QQ，取消时回调 onDissmiss。
 */
public class ShareDialog extends SharePopup {

    public ShareDialog(Context context, View overlayContentView, boolean showFriendCircle, boolean showFriend, boolean showQQ) {
        super(context, overlayContentView, showFriendCircle, showFriend, showQQ);
    }

    public void setListener(final IShareListener listener) {
        setListener(new ShareListener() {
            @Override
            public void shareFriendCircle() {
                listener.onShareWXPYQ();
            }

            @Override
            public void shareFriend() {
                listener.onShareWX();
            }

            @Override
            public void shareQQ() {
                listener.onShareQQ();
            }

            @Override
            public void cancle() {
                listener.onDissmiss();
            }
        });
    }

    public interface IShareListener {
        void onShareWX();

        void onShareWXPYQ();

        void onShareQQ();

        void onShareQQKJ();

        void onDissmiss();
    }
}
