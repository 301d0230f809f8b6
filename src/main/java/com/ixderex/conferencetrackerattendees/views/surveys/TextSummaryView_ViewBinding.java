package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the question text and the answer list by id and clears them on unbind.
 */
public class TextSummaryView_ViewBinding implements Unbinder {
    private TextSummaryView target;

    public TextSummaryView_ViewBinding(TextSummaryView target) {
        // The summary view itself is the root, since its layout is inflated into it.
        this(target, target);
    }

    public TextSummaryView_ViewBinding(TextSummaryView target, View source) {
        this.target = target;

        target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", TextView.class);
        target.answersView = Utils.findRequiredViewAsType(source, R.id.answers_view, "field 'answersView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TextSummaryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.questionView = null;
        target.answersView = null;
    }
}
