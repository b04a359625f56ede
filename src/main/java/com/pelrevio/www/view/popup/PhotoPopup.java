/*
 * Adapts SelectPhotoPopup's two-method SelectPhotoListener to a single onClickPhoto callback that
 * carries an int source code.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.view.View;

import com.pelrevio.www.view.share.SelectPhotoPopup;

/**
 * 选择头像来源的底部弹窗（拍照 / 相册），同 {@link SelectPhotoPopup}，回调选中的来源。
 */
public class PhotoPopup extends SelectPhotoPopup {

    /**
     * Codes passed to onSelect: 1 for the camera and 2 for the local album.
     */
    public static final int FROM_CAMERIA = 1;
    public static final int FROM_LOCAL = 2;

    public PhotoPopup(Context context, View overlayContentView) {
        super(context, overlayContentView);
    }

    /**
     * selectPhone maps to FROM_LOCAL and selectCameria maps to FROM_CAMERIA.
     */
    public void setListener(final onClickPhoto listener) {
        setListener(new SelectPhotoListener() {
            @Override
            public void selectPhone() {
                listener.onSelect(FROM_LOCAL);
            }

            @Override
            public void selectCameria() {
                listener.onSelect(FROM_CAMERIA);
            }
        });
    }

    /** 选了拍照（FROM_CAMERIA）或相册（FROM_LOCAL） */
    public interface onClickPhoto {
        void onSelect(int options);
    }
}
