/*
 * Receives the outcome of the permission request made by CameraClickListener. A grant opens
 * PhotoAdapter's photo-source popup for the tapped cell. Both failure callbacks are empty, so a
 * refusal leaves the screen unchanged and a later tap asks again.
 */
package com.pelrevio.www.adapter;

import com.pelrevio.www.utils.PermissionUtils2;

import java.util.List;

class CameraPermissionCallback implements PermissionUtils2.PermissionCallback {
    final CameraClickListener clickListener;

    CameraPermissionCallback(CameraClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRequestPermissionSuccess() {
        CameraClickListener clickListener = this.clickListener;
        clickListener.photoAdapter.showSelectPopup(clickListener.imageView);
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {

    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

    }
}
