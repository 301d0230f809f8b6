/*
 * Groups navigation actions under one drawer submenu with a title and optional icon. Subclasses
 * add their actions in their constructors, and the binder reads the title, icon and action list to
 * build the menu. A module counts as visible only when at least one of its actions is visible, so
 * a module with no actions is hidden.
 */
package com.ixderex.conferencetrackerattendees.navigation.base;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class NavigationModule {
    public static final int NONE = 0;

    private List<NavigationAction> actions;
    private String title;
    private int icon;

    public NavigationModule(int titleResId, int icon) {
        this.actions = new ArrayList<>();
        // Unlike NavigationAction, the resource title is resolved once, at construction.
        this.title = AttendeesApplication.getInstance().getString(titleResId);
        this.icon = icon;
    }
    public NavigationModule(String title, int icon) {
        this.actions = new ArrayList<>();
        this.title = title;
        this.icon = icon;
    }

    public NavigationModule(String title) {
        this(title, NONE);
    }

    public NavigationModule(int titleResId) {
        this(titleResId, NONE);
    }

    public String getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }

    public boolean hasIcon() {
        return this.icon != NONE;
    }

    public void addAction(NavigationAction action) {
        this.actions.add(action);
    }

    public List<NavigationAction> getActions() {
        return this.actions;
    }

    public boolean isVisible() {
        for (NavigationAction action : getActions())
            if (action.isVisible()) return true;

        return false;
    }
}
