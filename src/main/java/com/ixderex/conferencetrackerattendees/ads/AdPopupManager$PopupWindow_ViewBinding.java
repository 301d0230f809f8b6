/*
 * Looks up the ad popup's card and media views by id and wires the view-more and close buttons to
 * the popup's onPopupClick() and close(). unbind() clears the view fields and detaches both click
 * listeners, and a second unbind() throws.
 */
package com.ixderex.conferencetrackerattendees.ads;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.MediaView;

/**
 * Binds the ad popup's card and media, and routes taps on view more and close to their methods.
 */
public class AdPopupManager$PopupWindow_ViewBinding implements Unbinder {
    private AdPopupManager.PopupWindow target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View viewMoreView;

    private View closeView;

    public AdPopupManager$PopupWindow_ViewBinding(AdPopupManager.PopupWindow target) {
        // The popup is itself the View that is searched, so its children must already be inflated
        // when this runs.
        this(target, target);
    }

    public AdPopupManager$PopupWindow_ViewBinding(final AdPopupManager.PopupWindow target, View source) {
        this.target = target;

        View view;
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundView'", CardView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
        // The method name in the message is what a failed lookup reports.
        view = Utils.findRequiredView(source, R.id.view_more, "method 'onPopupClick'");
        viewMoreView = view;
        // Debouncing drops a quick second tap, so the click is reported once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPopupClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        // A quick second tap on close is dropped as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        AdPopupManager.PopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() throw before it touches the views.
        this.target = null;

        target.backgroundView = null;
        target.mediaView = null;

        // Detaching the listeners drops the references to the popup that the buttons held through
        // the anonymous listener classes.
        viewMoreView.setOnClickListener(null);
        viewMoreView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
