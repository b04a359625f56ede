/*
 * Subclass that passes the context and the overlay view unchanged to PhotoPopup and inherits its
 * listener mapping.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.view.View;

/**
 * 更换头像时选择来源（拍照 / 相册）的弹窗，同 {@link PhotoPopup}。
 */
public class AvatarPickDialog extends PhotoPopup {

    public AvatarPickDialog(Context context, View overlayContentView) {
        super(context, overlayContentView);
    }
}
