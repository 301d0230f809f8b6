// Stand-in for ExoPlayer 2's MediaSource: only what this app uses (the type a player prepares).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
