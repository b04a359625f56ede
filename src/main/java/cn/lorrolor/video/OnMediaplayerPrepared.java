package cn.lorrolor.video;

/**
 * Told when a clip is ready to play.
 */
public interface OnMediaplayerPrepared {
    /**
     * @param duration the clip's length in ms
     */
    void onDuration(int duration);
}
