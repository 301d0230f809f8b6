package com.ixderex.conferencetrackerattendees.navigation.action;

import android.content.Context;

import com.ixderex.conferencetrackerattendees.BuildConfig;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.FeedbackFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

/**
 * Shows the app name and version, with a way into the feedback form. MainMenuFragment also uses
 * this class to find the package of the menu actions, so it must stay in this package.
 */
public class AboutAction extends NavigationAction {

    public AboutAction() {
        super(R.string.about_action, R.drawable.about_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        Context context = navigation.getContext();
        // The dialog's title area is the logo header, so the app name goes into the message, e.g.
        // "<app name> version 1.0.1 (5)".
        String text = context.getString(R.string.about_version, context.getString(R.string.app_name),
                BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
        NiceMessage.build(context)
                .setMessage(text)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.submit_feedback, (dialog, which) -> navigation.push(FeedbackFragment.newInstance()))
                .create()
                .show();
    }
}
