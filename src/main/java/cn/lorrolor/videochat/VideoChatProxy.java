package cn.lorrolor.videochat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import android.util.Log;

import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleManager;

/**
 * Entry to live video chat with an agent. Live video needs a real-time media engine and its
 * media server, and this build has neither: no call ever starts, and joining a channel reports
 * {@link IChatVideoStatusChangeListener#netError()} so the call screen tells the user and the
 * chat stays usable.
 */
public class VideoChatProxy {

    private static VideoChatProxy sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private IChatVideoStatusChangeListener mListener;

    private VideoChatProxy() {
    }

    public static synchronized VideoChatProxy getInstance() {
        if (sInstance == null) {
            sInstance = new VideoChatProxy();
        }
        return sInstance;
    }

    public void init(Context context, IChatVideoStatusChangeListener listener) {
        mListener = listener;
    }

    public void destroyIChatVideoStatusChangeListener() {
        mListener = null;
    }

    /**
     * No local view is set up: there is no engine to render into it.
     */
    public void setupLocalVideo(Context context, ViewGroup container) {
    }

    public void setupRemoteVideo(Context context, ViewGroup container) {
    }

    /**
     * @param channel the video task id of the call
     */
    public void joinChannel(String channel) {
        Log.i("VideoChatProxy", "video chat not available, channel " + channel);
        // the visitor is in the call until he leaves it: the IM stays up meanwhile
        NBusinessConditionQuerier.updateVideoChattingStatus(true);
        NImLifecycleManager.postEvent(NImEvent.VIDEO_CHAT_START);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                IChatVideoStatusChangeListener listener = mListener;
                if (listener != null) {
                    listener.netError();
                }
            }
        });
    }

    public void levelChannel() {
        NBusinessConditionQuerier.updateVideoChattingStatus(false);
        NImLifecycleManager.postEvent(NImEvent.VIDEO_CHAT_STOP);
    }

    /**
     * @return whether a call is starting or running; never, without an engine
     */
    public boolean isStarting() {
        return false;
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void switchCamera() {
    }

    /**
     * @return seconds since the call started, 0 when there is no call
     */
    public int getChatVideoTime() {
        return 0;
    }
}
