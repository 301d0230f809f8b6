/*
 * Fills a text answer row's holder with its two TextViews, found by id in the row view, and nulls
 * them again on unbind.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the answer row's text and name by id and clears them on unbind.
 */
public class TextSummaryView$TextAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TextSummaryView.TextAnswerAdapter.ViewHolder target;

    /**
     * The only constructor takes the row view as source, since a ViewHolder is not itself a view;
     * ButterKnife.bind(this, itemView) uses it.
     */
    public TextSummaryView$TextAnswerAdapter$ViewHolder_ViewBinding(TextSummaryView.TextAnswerAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    }

    @Override
    public void unbind() {
        TextSummaryView.TextAnswerAdapter.ViewHolder target = this.target;
        // A second unbind fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.nameView = null;
    }
}
