// Stand-in for ExoPlayer 2's TrackSelector: only what this app uses (the type a player is built with).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
