/*
 * Assigns both thumb buttons and the label of a thumbs question view from its layout by id, and
 * nulls them on unbind.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.view.View;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;

/**
 * Binds the views of the question layout by id and clears them on unbind.
 */
public class ThumbsSurveyQuestionView_ViewBinding implements Unbinder {
    private ThumbsSurveyQuestionView target;

    /**
     * Chosen by ButterKnife.bind(this), with the view as its own root.
     */
    public ThumbsSurveyQuestionView_ViewBinding(ThumbsSurveyQuestionView target) {
        // The view itself is the root, since its layout is inflated into it.
        this(target, target);
    }

    public ThumbsSurveyQuestionView_ViewBinding(ThumbsSurveyQuestionView target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is absent or the view has another type.
        target.thumbsDownView = Utils.findRequiredViewAsType(source, R.id.thumbs_down, "field 'thumbsDownView'", ImageButton.class);
        target.thumbsUpView = Utils.findRequiredViewAsType(source, R.id.thumbs_up, "field 'thumbsUpView'", ImageButton.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ThumbsSurveyQuestionView target = this.target;
        // A second unbind throws, since target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards the view keeps no references to these children.
        target.thumbsDownView = null;
        target.thumbsUpView = null;
        target.textView = null;
    }
}
