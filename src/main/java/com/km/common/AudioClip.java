/*
 * Plays one raw resource per play() call, creating a new media player each time and letting that
 * player release itself once playback completes.
 */
package com.km.common;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound once with the platform's media player
 *
 */
public class AudioClip {

    private final Context context;
    private final int rawResId;

    public AudioClip(Context context, int rawResId) {
        this.context = context;
        this.rawResId = rawResId;
    }

    public void play() {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        // Nothing else keeps a reference to the player, so this callback is where it is freed.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
