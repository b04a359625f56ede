/*
 * Callbacks a voice page fires when a recording starts and when it stops.
 */
package cn.lorrolor.chatoperator.wave;

/**
 * Told by a voice page when its recording starts and stops, so the pager can lock paging while
 * recording.
 */
public interface VoicePageScrollListener {

    void startRecorder();

    void stopRecorder();
}
