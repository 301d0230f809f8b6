// Stand-in for CardStackView's CardStackListener: only the members this app calls.
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    /**
     * @param ratio how far the card has been dragged, from 0 to 1 (a whole width or height)
     */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    /**
     * A card became the top one.
     */
    void onCardAppeared(View view, int position);

    /**
     * The top card is leaving, just before onCardSwiped.
     */
    void onCardDisappeared(View view, int position);
}
