/*
 * Fills an Android drawer Menu from a freshly built NavigationMenu. Each visible module becomes a
 * titled submenu with an optional icon, and each visible action becomes a menu item whose click
 * closes the drawer and runs that action. The binder registers with the settings and account
 * callback callers when constructed and rebuilds the menu on the UI thread when either fires. The
 * constructor does not populate the menu, so bind must be called once for the first fill.
 */
package com.ixderex.conferencetrackerattendees.navigation.base;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.callbacks.AccountCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller;
import com.ixderex.conferencetrackerattendees.session.UserSession;

public class NavigationMenuBinder implements SettingsCallbackCaller.Callback, AccountCallbackCaller.Callback {
    private Menu menu;
    private MainActivity.Navigation navigation;
    private Context context;

    public NavigationMenuBinder(MainActivity.Navigation navigation, Menu menu) {
        this.navigation = navigation;
        this.context = navigation.getActivity();
        this.menu = menu;

        SettingsCallbackCaller.getCaller().addCallback(this);
        AccountCallbackCaller.getCaller().addCallback(this);
    }

    public void bind() {
        // Clearing first keeps repeated binds from stacking duplicate submenus.
        this.menu.clear();
        this.build();
    }

    private void build() {
        // A new NavigationMenu is built on every bind, so titles such as the conference title and
        // the user's name are read again from the current session.
        for (NavigationModule module : new NavigationMenu().getModules()) {
            if (!module.isVisible()) continue;

            SubMenu menuModule = this.menu.addSubMenu(module.getTitle());

            if (module.hasIcon()) {
                menuModule.setIcon(ContextCompat.getDrawable(context, module.getIcon()));
            }

            this.addActions(menuModule, module);
        }
    }

    private void addActions(SubMenu menuModule, NavigationModule module) {
        for (NavigationAction action : module.getActions()) {
            if (!action.isVisible()) continue;

            MenuItem menuItem = menuModule.add(action.getTitle());

            // Zero means no icon, the same convention as NavigationModule.NONE.
            if (action.getIcon() != 0) {
                menuItem.setIcon(action.getIcon());
            }

            menuItem.setOnMenuItemClickListener(new NavigationActionListener(action));
        }
    }

    @Override
    public void onSettingsChanged(String key) {
        // Settings changes for which the session's isLogged check on the key is false leave the
        // menu untouched.
        if (!UserSession.getDefault().isLogged(key)) return;

        // Posting to the UI thread keeps the menu rebuild on the UI thread whatever thread
        // delivers the callback.
        this.navigation.getActivity().runOnUiThread(this::bind);
    }

    @Override
    public void onAccountSwitch() {
        this.navigation.getActivity().runOnUiThread(this::bind);
    }

    private class NavigationActionListener implements MenuItem.OnMenuItemClickListener {
        private NavigationAction action;

        public NavigationActionListener(NavigationAction action) {
            this.action = action;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            navigation.getDrawerLayout().closeDrawer(Gravity.START);
            this.logEvent();

            this.action.execute(navigation);

            // Returning true marks the click as consumed.
            return true;
        }

        private void logEvent() {
        }
    }
}
