package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.account.NotesFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the current user's notes.
 */
public class MyNotesAction extends NavigationAction {

    public MyNotesAction() {
        super(R.string.my_notes_action, R.drawable.my_notes_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(NotesFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
