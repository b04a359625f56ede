/*
 * Stand-in for the chat SDK's live video engine (a real-time media engine and its media server,
 * which no registry serves). A call is a channel named by the video task id: joining it succeeds
 * at once with no media (no camera preview, no remote picture), and while the visitor is in it
 * the call screen gets what a joined call gives it: a CHAT_VIDEO_TIME tick (key 2) each second,
 * with the seconds since the join from getChatVideoTime(). The agent leaves the channel when his
 * desk ends the call (the chat's video signalling: hangup, cancel or refuse), which reaches the
 * call screen as onUserOffline; the visitor leaves it with levelChannel(). Joining and leaving
 * tell the IM lifecycle (a running call keeps the IM up).
 */
package cn.lorrolor.videochat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import org.json.JSONObject;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;

public class VideoChatProxy {

    private static VideoChatProxy sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private IChatVideoStatusChangeListener mListener;
    private String mChannel;
    private long mJoinedAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).setMsg(2);
            mMain.postDelayed(this, 1000);
        }
    };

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

    /** No media: nothing is drawn into the container. */
    public void setupLocalVideo(Context context, ViewGroup container) {
    }

    public void setupRemoteVideo(Context context, ViewGroup container) {
    }

    /**
     * @param channel the video task id of the call; joining the channel the visitor is in already
     *                keeps the running call
     */
    public void joinChannel(String channel) {
        if (mChannel != null) return;
        mChannel = channel == null ? "" : channel;
        mJoinedAt = SystemClock.uptimeMillis();
        NBusinessConditionQuerier.updateVideoChattingStatus(true);
        NImLifecycleManager.postEvent(NImEvent.VIDEO_CHAT_START);
        NSDKMsgUtils.getInstance().setOnChatVideoMsgListener(new NSDKMsgUtils.OnChatVideoMsgListener() {
            @Override
            public void onChatVideoMsg(String action, JSONObject values) {
                IChatVideoStatusChangeListener listener = mListener;
                if (mChannel != null && !"invite".equals(action) && !"join".equals(action) && listener != null) {
                    listener.onUserOffline(0, 0); // the agent left the call
                }
            }
        });
        mMain.postDelayed(mTick, 1000);
    }

    public void levelChannel() {
        if (mChannel == null) return;
        mChannel = null;
        mMain.removeCallbacks(mTick);
        NSDKMsgUtils.getInstance().setOnChatVideoMsgListener(null);
        NBusinessConditionQuerier.updateVideoChattingStatus(false);
        NImLifecycleManager.postEvent(NImEvent.VIDEO_CHAT_STOP);
    }

    /**
     * @return whether the visitor is in a call
     */
    public boolean isStarting() {
        return mChannel != null;
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void switchCamera() {
    }

    /**
     * @return seconds since the visitor joined the call, 0 when there is no call
     */
    public int getChatVideoTime() {
        return mChannel == null ? 0 : (int) ((SystemClock.uptimeMillis() - mJoinedAt) / 1000);
    }
}
