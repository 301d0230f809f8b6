/*
 * Finds each view of the user info layout under a root view, assigns it to a UserInfoFragment
 * field, and nulls all of those fields again on unbind. Most sections pair a container view with
 * the view holding its value, such as email_container and email. custom_content stands alone as a
 * FrameLayout.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.CompanyView;
import com.ixderex.conferencetrackerattendees.views.SocialNetworksView;
import com.ixderex.conferencetrackerattendees.views.UserInfoView;

/**
 * Binds every section of the user info screen. The containers are plain Views, so they are not
 * type-checked.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null marks a binding that was already
     * released.
     */
    private UserInfoFragment target;

    public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing, so the layout must hold all fourteen ids. The
        // typed lookups also fail when a view's class does not match.
        target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfoView'", UserInfoView.class);
        target.rankingContainerView = Utils.findRequiredView(source, R.id.ranking_container, "field 'rankingContainerView'");
        target.rankingView = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'rankingView'", TextView.class);
        target.emailContainerView = Utils.findRequiredView(source, R.id.email_container, "field 'emailContainerView'");
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
        target.phoneContainerView = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainerView'");
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
        target.networksContainerView = Utils.findRequiredView(source, R.id.networks_container, "field 'networksContainerView'");
        target.networksView = Utils.findRequiredViewAsType(source, R.id.networks, "field 'networksView'", SocialNetworksView.class);
        target.companyContainerView = Utils.findRequiredView(source, R.id.company_container, "field 'companyContainerView'");
        target.companyView = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyView'", CompanyView.class);
        target.customContentView = Utils.findRequiredViewAsType(source, R.id.custom_content, "field 'customContentView'", FrameLayout.class);
        target.bioContainerView = Utils.findRequiredView(source, R.id.bio_container, "field 'bioContainerView'");
        target.bioView = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bioView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and nulled before any view field is cleared, so a repeated call stops
        // at the null check below.
        UserInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is released here, so a newly bound field needs a
        // matching line in both places.
        target.userInfoView = null;
        target.rankingContainerView = null;
        target.rankingView = null;
        target.emailContainerView = null;
        target.emailView = null;
        target.phoneContainerView = null;
        target.phoneView = null;
        target.networksContainerView = null;
        target.networksView = null;
        target.companyContainerView = null;
        target.companyView = null;
        target.customContentView = null;
        target.bioContainerView = null;
        target.bioView = null;
    }
}
