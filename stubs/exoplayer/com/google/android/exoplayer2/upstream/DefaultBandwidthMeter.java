// Stand-in for ExoPlayer 2's DefaultBandwidthMeter: only the members this app calls.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
