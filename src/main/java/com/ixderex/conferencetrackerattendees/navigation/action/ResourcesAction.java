/*
 * Menu entry that opens the resources screen, giving it a UserListMyFiles request to run and a
 * title. The push mode is the same one the other screen actions use.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.content.Context;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.ResourcesFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListMyFiles;

public class ResourcesAction extends NavigationAction {

    public ResourcesAction() {
        super(R.string.resources_action, R.drawable.resources_action);
    }

    @Override public void execute(MainActivity.Navigation nav) {
        Context context = nav.getContext();
        UserListMyFiles action = new UserListMyFiles();
        // The screen heading reuses the menu entry's own label string, so the two always match.
        String title = context.getString(R.string.resources_action);
        nav.push(ResourcesFragment.newInstance(title, null, action), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
