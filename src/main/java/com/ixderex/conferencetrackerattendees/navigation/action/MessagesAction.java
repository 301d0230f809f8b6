package com.ixderex.conferencetrackerattendees.navigation.action;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.message.MessagesHistoryFragment;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;

/**
 * Opens the list of private conversations.
 */
public class MessagesAction extends NavigationAction {

    public MessagesAction() {
        super(R.string.messages_action, R.drawable.messages_action);
    }

    @Override
    public void execute(MainActivity.Navigation navigation) {
        navigation.push(MessagesHistoryFragment.newInstance(), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST);
    }
}
