// Stand-in for CardStackView's Duration: only the members this app calls.
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Fast(150),
    Normal(300),
    Slow(500);

    /**
     * In milliseconds.
     */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
