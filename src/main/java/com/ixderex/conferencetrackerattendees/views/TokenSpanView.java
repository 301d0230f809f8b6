/*
 * A ViewSpan marked NoCopySpan, so Android leaves it out when spanned text is copied.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.text.NoCopySpan;
import android.view.View;

public class TokenSpanView extends ViewSpan implements NoCopySpan {

    public TokenSpanView(View view, int maxWidth) {
        super(view, maxWidth);
    }
}
