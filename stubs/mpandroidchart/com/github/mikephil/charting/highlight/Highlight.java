// Stand-in for MPAndroidChart's Highlight: only what this app uses (the type passed with a
// selection). It names the selected entry by its index in the data set.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final int entryIndex;

    public Highlight(int entryIndex) {
        this.entryIndex = entryIndex;
    }

    public int getEntryIndex() {
        return entryIndex;
    }
}
