// Stand-in for MPAndroidChart's Entry: only the members this app calls.
// One value of a chart, with any object the app attaches to it.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
