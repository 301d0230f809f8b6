// Stand-in for ExoPlayer 2's SimpleExoPlayer: only the members this app calls.
// It decodes nothing: it keeps the state a player reports (the prepared source, whether it should
// play, the position it was sent to), so the screens that drive it behave as with a real one.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer {
    private final Context context;
    private final TrackSelector trackSelector;

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private long position;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void prepare(MediaSource mediaSource) {
        // A new source starts from its beginning.
        this.mediaSource = mediaSource;
        position = 0;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public void stop() {
        // Stopping drops the source and keeps the position, like a stopped player.
        mediaSource = null;
        playWhenReady = false;
    }

    public void release() {
        mediaSource = null;
        playWhenReady = false;
        position = 0;
    }
}
