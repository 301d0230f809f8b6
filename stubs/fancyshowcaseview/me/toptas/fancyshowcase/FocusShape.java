// Stand-in for FancyShowCaseView's FocusShape: only the members this app calls.
package me.toptas.fancyshowcase;

public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}
