/*
 * Keeps a single lazily created instance that owns at most one MediaPlayer. playMedia releases the
 * current player, stores a new one and prepares it asynchronously. Playback starts in the prepared
 * callback, which also reports the duration in milliseconds. stopMedia is where every player is
 * released.
 */
package cn.lorrolor.video.camera;

import android.media.MediaPlayer;
import android.view.Surface;

import cn.lorrolor.video.OnMediaplayerPrepared;

/**
 * Plays one recorded clip at a time onto a surface.
 */
public class MediaPlayerManager {

    private static MediaPlayerManager sInstance;

    private MediaPlayer mPlayer;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /**
     * Starts playing the file on the surface once it is prepared; a clip already playing is
     * stopped first.
     */
    public void playMedia(Surface surface, String path, MediaPlayer.OnCompletionListener completionListener,
                          final OnMediaplayerPrepared preparedListener) {
        stopMedia();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setSurface(surface);
            player.setDataSource(path);
            player.setOnCompletionListener(completionListener);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player that was replaced or stopped before it finished preparing no longer
                    // equals mPlayer, and its callback is ignored.
                    if (mp != mPlayer) {
                        return;
                    }
                    mp.start();
                    if (preparedListener != null) {
                        preparedListener.onDuration(mp.getDuration());
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A bad path or surface releases the new player at once; no callback reports the
            // failure.
            stopMedia();
        }
    }

    public void stopMedia() {
        MediaPlayer player = mPlayer;
        mPlayer = null;
        if (player != null) {
            try {
                // isPlaying throws in some player states; that is ignored so release always runs.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }
}
