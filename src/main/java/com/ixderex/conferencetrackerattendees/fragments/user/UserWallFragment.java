package com.ixderex.conferencetrackerattendees.fragments.user;

import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.fragments.PostableFragment;

/**
 * Post wall for one user, shown as a tab of the user's page. Posts are scoped by the user id and
 * the context type "user".
 */
public class UserWallFragment extends PostableFragment {
    private User user;

    /**
     * user is set only by this factory, so title() and getContextId() require an instance made
     * here.
     */
    public static UserWallFragment newInstance(User user) {
        final UserWallFragment fragment = new UserWallFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public String title() {
        return user.getFullName();
    }

    @Override
    public String getContextId() {
        return user.getId();
    }

    @Override
    public String getContextType() {
        return "user";
    }
}
