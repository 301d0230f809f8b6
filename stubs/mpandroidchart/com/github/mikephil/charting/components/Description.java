// Stand-in for MPAndroidChart's Description: only what this app uses (the type; it passes null,
// which means no description text is drawn).
package com.github.mikephil.charting.components;

public class Description {
}
