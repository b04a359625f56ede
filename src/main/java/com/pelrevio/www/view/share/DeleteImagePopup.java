/*
 * Reuses the parent popup unchanged with a context and an anchor view; DeleteListener only renames
 * OnDeleteListener and adds no methods.
 */
package com.pelrevio.www.view.share;

import android.content.Context;
import android.view.View;

/**
 * 删除已选图片的确认弹窗，同 {@link DeletePhotoPopup}。
 */
public class DeleteImagePopup extends DeletePhotoPopup {

    public DeleteImagePopup(Context context, View anchorView) {
        super(context, anchorView);
    }

    public interface DeleteListener extends OnDeleteListener {
    }
}
