/*
 * Adds pinch zoom, panning and tap handling to an ImageView by handing it unchanged to the
 * PhotoView library's attacher.
 */
package cn.lorrolor.utils.photoview;

import android.widget.ImageView;

/**
 * Pinch zoom, pan and taps on an ImageView, by the PhotoView library's attacher.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
