/*
 * Describes one clickable entry in the navigation drawer: a title, an icon id, a visibility test
 * that subclasses may override, and an abstract execute that receives the activity's navigation
 * when the entry is clicked.
 */
package com.ixderex.conferencetrackerattendees.navigation.base;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;

public abstract class NavigationAction {
    private int titleResId = 0;
    private String title;
    private int icon;

    public NavigationAction(int titleResId, int icon) {
        this.titleResId = titleResId;
        this.icon = icon;
    }

    public NavigationAction(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * A nonzero resource id wins and is resolved through the application instance on each call;
     * otherwise the literal title is returned.
     */
    public String getTitle() {
        return titleResId != 0 ? AttendeesApplication.getInstance().getString(titleResId) : title;
    }

    public abstract void execute(MainActivity.Navigation navigation);

    public boolean isVisible() {
        return true;
    }
}
