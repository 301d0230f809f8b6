/*
 * Binds the game-creation form: the target type picker and search field, an additional-players
 * section, availability dates and times inside their own container, the mode and visibility
 * pickers, and the create button. Container views are stored as plain Views, apart from the inputs
 * they hold. Unbind nulls all twelve fields, so the fragment keeps none of the form's views.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.commons.views.DateTextPicker;
import com.ixderex.commons.views.TimeTextPicker;
import com.ixderex.commons.views.base.SingleChoiceField;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;

public final class QuizGameCreateFragment_ViewBinding implements Unbinder {
  private QuizGameCreateFragment target;

  public QuizGameCreateFragment_ViewBinding(QuizGameCreateFragment target, View source) {
    this.target = target;

    target.targetTypeView = Utils.findRequiredViewAsType(source, R.id.target_type, "field 'targetTypeView'", SingleChoiceField.class);
    target.targetView = Utils.findRequiredViewAsType(source, R.id.target, "field 'targetView'", SearchTextView.class);
    // The wrapper is stored as a plain View, separate from the picker bound on the next line.
    target.additionalPlayersContainerView = Utils.findRequiredView(source, R.id.additional_players_container, "field 'additionalPlayersContainerView'");
    target.additionalPlayersView = Utils.findRequiredViewAsType(source, R.id.additional_players, "field 'additionalPlayersView'", SingleChoiceField.class);
    // The availability wrapper follows the same pattern: it is kept as a plain View, and the four
    // date and time pickers are bound one by one below it.
    target.availabilityContainerView = Utils.findRequiredView(source, R.id.availability_container, "field 'availabilityContainerView'");
    // Start and end share the DateTextPicker class and differ only by id, so swapping the ids in
    // the layout would swap the two fields without any error.
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", DateTextPicker.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", DateTextPicker.class);
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTimeView'", TimeTextPicker.class);
    target.endTimeView = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTimeView'", TimeTextPicker.class);
    target.modeView = Utils.findRequiredViewAsType(source, R.id.mode, "field 'modeView'", SingleChoiceField.class);
    target.visibilityView = Utils.findRequiredViewAsType(source, R.id.visibility, "field 'visibilityView'", SingleChoiceField.class);
    target.createView = Utils.findRequiredViewAsType(source, R.id.create, "field 'createView'", FlatButton.class);
  }

  @Override
  public void unbind() {
    QuizGameCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the holder first makes any later unbind call throw instead of clearing the fields
    // twice.
    this.target = null;

    target.targetTypeView = null;
    target.targetView = null;
    target.additionalPlayersContainerView = null;
    target.additionalPlayersView = null;
    target.availabilityContainerView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.startTimeView = null;
    target.endTimeView = null;
    target.modeView = null;
    target.visibilityView = null;
    target.createView = null;
  }
}
