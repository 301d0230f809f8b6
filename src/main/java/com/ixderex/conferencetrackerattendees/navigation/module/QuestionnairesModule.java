/*
 * Defines the drawer group for polls, surveys and session evaluations, titled from a string
 * resource and without an icon. Items appear in the order added, and the group is hidden when none
 * of the three actions is visible.
 */
package com.ixderex.conferencetrackerattendees.navigation.module;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.navigation.action.PollsAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SessionEvaluationAction;
import com.ixderex.conferencetrackerattendees.navigation.action.SurveysAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationModule;

public class QuestionnairesModule extends NavigationModule {
    public QuestionnairesModule() {
        super(R.string.questionnaires_module);
        this.addAction(new PollsAction());
        this.addAction(new SurveysAction());
        this.addAction(new SessionEvaluationAction());
    }
}
