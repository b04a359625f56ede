/*
 * Single callback whose int return value picks the video preset.
 */
package cn.lorrolor.api.inf.outer;

/**
 * The host's video profile (resolution/frame-rate preset) for video chat.
 */
public interface CustomVideoProfileCallback {

    int setVideoProfile();
}
