// Stand-in for MPAndroidChart's Legend: only the members this app calls.
// The app draws its own legend and turns this one off; the stand-in chart draws none either way.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
