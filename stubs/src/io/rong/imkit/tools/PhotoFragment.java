// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. The fragment that shows the image of an image message; tapping it tells the listener.
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PhotoFragment extends Fragment {

    public interface OnFailListener {
        void onPhotoClick();
    }

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    public void initPhoto(Message message, final OnFailListener listener) {
        if (imageView == null || message == null || !(message.getContent() instanceof ImageMessage)) {
            return;
        }
        ImageMessage image = (ImageMessage) message.getContent();
        Uri uri = image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
        // Remote http and https images are not loaded, unlike the SDK's fragment, which downloads
        // them, so with only a remote URI the view stays empty.
        if (uri != null && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            imageView.setImageURI(uri);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick();
                }
            }
        });
    }
}
