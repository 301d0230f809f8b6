/*
 * Connects the poll-creation fragment to its inflated layout by looking up each required view by
 * id, storing it in the matching fragment field, and routing save-button clicks to the fragment's
 * onSaveClick. The constructor does all the lookups and wiring at once, and unbind reverses it, so
 * the two must be paired with unbind called at most once. Between them, the binding holds the
 * fragment and the save view, which lets unbind detach the click listener later.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.ColorPickerEditText;
import com.ixderex.conferencetrackerattendees.views.DatePickerEditText;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PollCreationFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private PollCreationFragment target;

    /**
     * Kept separately from target.saveView because the fragment field is nulled first in unbind,
     * while this reference is still needed to remove the click listener.
     */
    private View saveButtonView;

    /**
     * Every lookup is required: if any id is missing from the source view, ButterKnife throws an
     * IllegalStateException whose message includes the quoted field description, so the first
     * absent view stops the binding.
     */
    public PollCreationFragment_ViewBinding(final PollCreationFragment target, View source) {
        this.target = target;

        target.formView = Utils.findRequiredViewAsType(source, R.id.form, "field 'formView'", CoordinatorLayout.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", MaterialEditText.class);
        target.questionView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionView'", MaterialEditText.class);
        target.audienceView = Utils.findRequiredViewAsType(source, R.id.audience, "field 'audienceView'", MaterialSpinner.class);
        target.peopleView = Utils.findRequiredViewAsType(source, R.id.people, "field 'peopleView'", SearchTextView.class);
        target.typeView = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeView'", MaterialSpinner.class);
        target.dynamicContainerView = Utils.findRequiredViewAsType(source, R.id.dynamic_content_container, "field 'dynamicContainerView'", FrameLayout.class);
        target.timeLimitView = Utils.findRequiredViewAsType(source, R.id.time_limit, "field 'timeLimitView'", MaterialEditText.class);
        target.timeLimitUnitView = Utils.findRequiredViewAsType(source, R.id.time_limit_unit, "field 'timeLimitUnitView'", MaterialSpinner.class);
        target.anonymousView = Utils.findRequiredViewAsType(source, R.id.anonymous, "field 'anonymousView'", AppCompatCheckBox.class);
        target.publicResultsView = Utils.findRequiredViewAsType(source, R.id.public_results, "field 'publicResultsView'", AppCompatCheckBox.class);
        target.backgroundColorView = Utils.findRequiredViewAsType(source, R.id.background_color, "field 'backgroundColorView'", ColorPickerEditText.class);
        target.foreColorView = Utils.findRequiredViewAsType(source, R.id.fore_color, "field 'foreColorView'", ColorPickerEditText.class);
        target.scheduleDateView = Utils.findRequiredViewAsType(source, R.id.schedule_date, "field 'scheduleDateView'", DatePickerEditText.class);
        target.scheduleTimeView = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTimeView'", DatePickerEditText.class);
        View view;
        // The save view is found once as a plain View and kept in the local variable, then cast to
        // Button. Its description names both the field and the click method, so a missing id
        // points at both.
        target.saveView = Utils.castView(view = Utils.findRequiredView(source, R.id.save, "field 'saveView' and method 'onSaveClick'"), R.id.save, "field 'saveView'", Button.class);

        saveButtonView = view;

        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so a rapid double tap calls onSaveClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
    }

    /**
     * Calling unbind a second time throws, because this.target has already been cleared.
     */
    @Override public void unbind() {
        PollCreationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.formView = null;
        target.nameView = null;
        target.questionView = null;
        target.audienceView = null;
        target.peopleView = null;
        target.typeView = null;
        target.dynamicContainerView = null;
        target.timeLimitView = null;
        target.timeLimitUnitView = null;
        target.anonymousView = null;
        target.publicResultsView = null;
        target.backgroundColorView = null;
        target.foreColorView = null;
        target.scheduleDateView = null;
        target.scheduleTimeView = null;
        target.saveView = null;

        // Removing the listener drops the anonymous class, which captures the fragment, so the
        // view no longer holds a reference to it.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
