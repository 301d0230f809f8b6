/*
 * Holds the ordered list of modules that make up the drawer menu. The constructor fills it with
 * six modules in a fixed order, and add appends further ones after them.
 */
package com.ixderex.conferencetrackerattendees.navigation.base;

import com.ixderex.conferencetrackerattendees.navigation.action.QuizzesModule;
import com.ixderex.conferencetrackerattendees.navigation.module.ApplicationModule;
import com.ixderex.conferencetrackerattendees.navigation.module.ConferenceModule;
import com.ixderex.conferencetrackerattendees.navigation.module.QuestionnairesModule;
import com.ixderex.conferencetrackerattendees.navigation.module.SocialModule;
import com.ixderex.conferencetrackerattendees.navigation.module.UserModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationMenu {
    private List<NavigationModule> modules;

    public NavigationMenu() {
        // Copying into an ArrayList is required because the list from Arrays.asList is fixed-size
        // and add would throw UnsupportedOperationException. Constructing the conference and user
        // modules reads the logged user from the session, so a NavigationMenu can only be built
        // while a user is logged in.
        this.modules = new ArrayList<>(Arrays.asList(
            new ConferenceModule(),
            new SocialModule(),
            new QuestionnairesModule(),
            new QuizzesModule(),
            new UserModule(),
            new ApplicationModule()
        ));
    }

    public void add(NavigationModule module) {
        this.modules.add(module);
    }

    /**
     * Returns the live list, so changes a caller makes to it change this menu.
     */
    public List<NavigationModule> getModules() {
        return this.modules;
    }
}
