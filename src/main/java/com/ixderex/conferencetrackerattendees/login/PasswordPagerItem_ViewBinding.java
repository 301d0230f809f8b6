/*
 * Connects a PasswordPagerItem to its layout: the two-argument constructor looks up each view by
 * id under source, stores it in the target's fields and attaches the click listeners, and unbind
 * undoes all of it. The one-argument constructor searches the target's own view tree, since
 * PasswordPagerItem is itself a View. Each instance allows one constructor call and then at most
 * one unbind.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.LoadingButton;

/**
 * Binds the password form's views by id and routes taps on next and forgot password to login and
 * resetPassword. back gets no listener here because PasswordPagerItem sets its own.
 */
public class PasswordPagerItem_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the target's fields, and set to null there to mark the bindings as
     * gone.
     */
    private PasswordPagerItem target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    private View nextView;

    /**
     * Kept for the same reason as nextView; the target has no field for this view.
     */
    private View forgotPasswordView;

    public PasswordPagerItem_ViewBinding(PasswordPagerItem target) {
        this(target, target);
    }

    public PasswordPagerItem_ViewBinding(final PasswordPagerItem target, View source) {
        this.target = target;

        View view;
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        // One lookup serves both the button field and the login listener; a required view missing
        // from the layout makes the lookup throw with this description.
        view = Utils.findRequiredView(source, R.id.next, "field 'button' and method 'login'");
        target.button = Utils.castView(view, R.id.next, "field 'button'", LoadingButton.class);
        nextView = view;
        // The debouncing listener drops a quick double tap, so login runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        // Looked up only to carry the resetPassword listener, so nothing is stored on the target.
        view = Utils.findRequiredView(source, R.id.forgot_password, "method 'resetPassword'");
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordPagerItem target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.password = null;
        target.button = null;
        target.avatar = null;
        target.userName = null;

        // The anonymous listeners hold the target, so removing them stops the views from keeping
        // it reachable after unbind.
        nextView.setOnClickListener(null);
        nextView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
    }
}
