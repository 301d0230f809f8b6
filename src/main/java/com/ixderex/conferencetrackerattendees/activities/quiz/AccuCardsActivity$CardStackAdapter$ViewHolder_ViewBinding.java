/*
 * Assigns the five views of one AccuCards card from the holder's item view, and later nulls them
 * so the holder keeps no references to those views. Only the constructor taking a source view
 * exists, since a view holder has no window to fall back on. Each lookup throws when its id is
 * missing or its view has the wrong type.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.MediaView;

/**
 * Binds the card's media, question, answers and its two faces by id.
 */
public class AccuCardsActivity$CardStackAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccuCardsActivity.CardStackAdapter.ViewHolder target;

    public AccuCardsActivity$CardStackAdapter$ViewHolder_ViewBinding(AccuCardsActivity.CardStackAdapter.ViewHolder target, View source) {
        this.target = target;

        // The lookups run in this order, so the first missing or mistyped id is the one reported.
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
        target.answersView = Utils.findRequiredViewAsType(source, R.id.answers, "field 'answersView'", TextView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.back, "field 'backView'", CardView.class);
        target.frontView = Utils.findRequiredViewAsType(source, R.id.front, "field 'frontView'", CardView.class);
    }

    @Override
    public void unbind() {
        AccuCardsActivity.CardStackAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are nulled; the views themselves stay in the card's layout.
        target.mediaView = null;
        target.questionView = null;
        target.answersView = null;
        target.backView = null;
        target.frontView = null;
    }
}
