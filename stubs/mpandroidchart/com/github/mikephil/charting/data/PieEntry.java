// Stand-in for MPAndroidChart's PieEntry: only the members this app calls.
// One slice: its value, an optional label drawn under the value, and the app's data.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
