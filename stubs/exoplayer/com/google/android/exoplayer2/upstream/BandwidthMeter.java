// Stand-in for ExoPlayer 2's BandwidthMeter: only what this app uses (the type).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
