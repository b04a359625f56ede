/*
 * Callbacks of a video chat session: a failed or dropped connection, the video profile the host
 * wants, and remote user events by uid (first decoded frame, leaving, video mute).
 */
package cn.lorrolor.videochat;

/**
 * Events of a live video chat with an agent.
 */
public interface IChatVideoStatusChangeListener {

    /**
     * The call could not be set up or lost its connection.
     */
    void netError();

    /**
     * @return the host's video profile, or -1 for the default
     */
    int getVideoProfile();

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserOffline(int uid, int reason);

    void onUserMuteVideo(int uid, boolean muted);
}
