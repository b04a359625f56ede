/*
 * Variant that always shows all three channels by passing true for friend circle, friend and QQ.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.view.View;

/**
 * “分享给好友”页的分享弹窗：微信好友、朋友圈、QQ 都显示，同 {@link SharePopup}。
 */
public class SharePopup2 extends SharePopup {

    public SharePopup2(Context context, View overlayContentView) {
        super(context, overlayContentView, true, true, true);
    }
}
