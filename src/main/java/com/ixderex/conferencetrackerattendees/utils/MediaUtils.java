/*
 * Plays short feedback sounds and vibrates the device through static helpers. success and error
 * each set the music stream volume to index 10, create a player for a raw sound resource, start
 * it, and release the player once playback completes; vibrate runs the vibrator for 800
 * milliseconds.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.ixderex.conferencetrackerattendees.R;

public class MediaUtils {

    public static void success(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Index 10 is an absolute step on the music stream, not a percentage, and the flags value
        // 0 shows no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

        MediaPlayer media = MediaPlayer.create(context, R.raw.beep);
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is released only here, after playback completes.
                mp.release();
            }
        });
        media.start();
    }

    public static void error(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);

        MediaPlayer media = MediaPlayer.create(context, R.raw.error);
        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        media.start();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800L);
    }
}
