package com.ixderex.conferencetrackerattendees.fragments.prize;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.FlatButton;
import com.ixderex.conferencetrackerattendees.views.MediaView;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Fills six PrizeFragment view fields from a source view and sends taps on the close view to
 * onCloseClick. The close view is not stored in the fragment; only this binding keeps it, so that
 * unbind can remove its listener. unbind clears the six fields and the listener, and a second call
 * throws because target has already been set to null.
 */
public final class PrizeFragment_ViewBinding implements Unbinder {
  private PrizeFragment target;

  /**
   * The close view, held only here so its listener can be removed on unbind.
   */
  private View view2131361910;

  public PrizeFragment_ViewBinding(final PrizeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field in the message.
    target.confettiView = Utils.findRequiredViewAsType(source, R.id.confetti, "field 'confettiView'", KonfettiView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.giverView = Utils.findRequiredViewAsType(source, R.id.giver, "field 'giverView'", TextView.class);
    target.viewCompanyView = Utils.findRequiredViewAsType(source, R.id.view_company, "field 'viewCompanyView'", FlatButton.class);
    // Looked up as a plain View with no cast, since only its click is used.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    view2131361910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    PrizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.confettiView = null;
    target.mediaView = null;
    target.titleView = null;
    target.descriptionView = null;
    target.giverView = null;
    target.viewCompanyView = null;

    view2131361910.setOnClickListener(null);
    view2131361910 = null;
  }
}
