/*
 * Assigns LoginActivity's root, content, app bar, conference image, conference title and pager
 * fields from views looked up by id, and nulls them all on unbind.
 */
package com.ixderex.conferencetrackerattendees.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.commons.views.ExtensiveViewPager;
import com.ixderex.conferencetrackerattendees.R;
import com.google.android.material.appbar.AppBarLayout;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // With this constructor the views are looked up in the activity window's decor view, so it
        // works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // field name appears in the error message.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.conferenceImage = Utils.findRequiredViewAsType(source, R.id.conference_image, "field 'conferenceImage'", ImageView.class);
        target.conferenceTitle = Utils.findRequiredViewAsType(source, R.id.conference_title, "field 'conferenceTitle'", TextView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ExtensiveViewPager.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Unbind works only once, because the target reference is cleared and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so using them after unbind would throw a
        // NullPointerException.
        target.rootView = null;
        target.contentView = null;
        target.appBarLayout = null;
        target.conferenceImage = null;
        target.conferenceTitle = null;
        target.pager = null;
    }
}
