/*
 * Handles taps on the add-photo cell of PhotoAdapter. It hides the soft keyboard, then requests
 * camera and external-storage permissions through PermissionUtils2, passing a
 * CameraPermissionCallback that leads to the photo-source popup.
 */
package com.pelrevio.www.adapter;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.PermissionUtils2;

class CameraClickListener implements View.OnClickListener {
    final PhotoAdapter photoAdapter;
    /**
     * The tapped cell's image view. It is passed on to showSelectPopup, which uses its root view
     * as the popup's parent.
     */
    final ImageView imageView;

    CameraClickListener(PhotoAdapter photoAdapter, ImageView imageView) {
        this.photoAdapter = photoAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeKeyBoard(photoAdapter.activity);
        PermissionUtils2.requestPermissions(photoAdapter.activity, false, new CameraPermissionCallback(this), Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
