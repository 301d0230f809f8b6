// Stand-in for CardStackView's SwipeableMethod: only the members this app calls.
// Automatic is a swipe asked for with CardStackView.swipe(), Manual one dragged by the user.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual,
    Automatic,
    Manual,
    None;

    boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
