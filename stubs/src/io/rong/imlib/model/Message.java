// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. A message, passed between screens as a Parcelable (image messages keep their URIs).
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.message.ImageMessage;

public class Message implements Parcelable {

    private final MessageContent content;

    public Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean image = content instanceof ImageMessage;
        dest.writeInt(image ? 1 : 0);
        if (image) {
            dest.writeParcelable(((ImageMessage) content).getLocalUri(), flags);
            dest.writeParcelable(((ImageMessage) content).getRemoteUri(), flags);
        }
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            if (in.readInt() == 1) {
                Uri local = in.readParcelable(Uri.class.getClassLoader());
                Uri remote = in.readParcelable(Uri.class.getClassLoader());
                return new Message(new ImageMessage(local, remote));
            }
            return new Message(null);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
