/*
 * Plays a sound from a raw resource or a file with MediaPlayer and releases the player when
 * playback completes. A static field holds the most recently created player.
 */
package com.fenvilix.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

public class SoundUtils {

    private static MediaPlayer player;

    public static void playSound(Context context, int resource) {
        // MediaPlayer.create returns an already prepared player, or null on failure; the field is
        // overwritten, and earlier players are released only by their own completion listener.
        player = MediaPlayer.create(context, resource);
        if (player != null)
            startAndReleaseOnCompletion(player);
    }

    public static void playSound(Context context, File file) {

        if(!file.exists())
            return;

        player = MediaPlayer.create(context, Uri.fromFile(file));
        if(player != null)
            startAndReleaseOnCompletion(player);
    }

    private static void startAndReleaseOnCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // The field is cleared only if no newer sound has replaced it in the meantime.
                if (player == mp)
                    player = null;
            }
        });
        mediaPlayer.start();
    }

    @Override
    protected void finalize() throws Throwable {
        if (player != null)
            player.release();
        super.finalize();
    }
}
