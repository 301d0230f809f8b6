/*
 * Binds a game details screen: its status line, cover, PIN section, question count, time,
 * availability, audience, prize and description text, plus a play button, and clears them all on
 * unbind. The PIN and description sections each have a container stored as a plain View next to
 * the TextView inside it.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.QuizCoverView;

public final class QuizGameInfoFragment_ViewBinding implements Unbinder {
  private QuizGameInfoFragment target;

  public QuizGameInfoFragment_ViewBinding(QuizGameInfoFragment target, View source) {
    this.target = target;

    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", QuizCoverView.class);
    // The container and the PIN text are separate lookups. Both ids must exist in the layout even
    // if the container is hidden, because a required lookup throws on a missing id.
    target.pinContainerView = Utils.findRequiredView(source, R.id.pin_container, "field 'pinContainerView'");
    target.pinView = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinView'", TextView.class);
    target.questionsView = Utils.findRequiredViewAsType(source, R.id.questions, "field 'questionsView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.availabilityView = Utils.findRequiredViewAsType(source, R.id.availability, "field 'availabilityView'", TextView.class);
    target.audienceView = Utils.findRequiredViewAsType(source, R.id.audience, "field 'audienceView'", TextView.class);
    target.prizeView = Utils.findRequiredViewAsType(source, R.id.prize, "field 'prizeView'", TextView.class);
    target.descriptionContainerView = Utils.findRequiredView(source, R.id.description_container, "field 'descriptionContainerView'");
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    // The play button field is bound to the start id, not to an id named after the field, so
    // layouts for this fragment must use that id.
    target.playView = Utils.findRequiredViewAsType(source, R.id.start, "field 'playView'", FlatButton.class);
  }

  @Override
  public void unbind() {
    QuizGameInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is nulled before the fields, so a repeated unbind throws the already-cleared
    // error.
    this.target = null;

    target.statusView = null;
    target.coverView = null;
    target.pinContainerView = null;
    target.pinView = null;
    target.questionsView = null;
    target.timeView = null;
    target.availabilityView = null;
    target.audienceView = null;
    target.prizeView = null;
    target.descriptionContainerView = null;
    target.descriptionView = null;
    target.playView = null;
  }
}
