// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. An image message: where the image is locally and remotely.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri localUri;
    private final Uri remoteUri;

    public ImageMessage(Uri localUri, Uri remoteUri) {
        this.localUri = localUri;
        this.remoteUri = remoteUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }
}
