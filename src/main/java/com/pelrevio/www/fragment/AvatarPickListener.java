/*
 * Acts on the choice made in PhotoPopup and starts the picker through the fragment, so the result
 * comes back to MeFrag rather than to its activity.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrevio.www.view.popup.PhotoPopup;

/**
 * Source chosen in MeFrag's avatar dialog: the camera writes to a new file (request 300), the
 * gallery returns a picked image (request 200); MeFrag's onActivityResult uploads either.
 */
class AvatarPickListener implements PhotoPopup.onClickPhoto {

    final MeFrag fragment;

    AvatarPickListener(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int options) {
        // Any other option value matches no case and starts nothing.
        switch (options) {
            case PhotoPopup.FROM_CAMERIA:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is created before the camera starts and is kept on the fragment,
                // because with EXTRA_OUTPUT set the camera writes the photo there instead of
                // returning the image.
                fragment.cameraFile = fragment.createImageFile();
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.cameraFile));
                fragment.startActivityForResult(camera, 300);
                break;
            case PhotoPopup.FROM_LOCAL:
                Intent fromLocal = new Intent();
                fromLocal.setType("image/*");
                fromLocal.setAction(Intent.ACTION_GET_CONTENT);
                fragment.startActivityForResult(fromLocal, 200);
                break;
        }
    }
}
