/*
 * Builds the tab bar for one quiz's detail screen from the quiz held at construction and the
 * current user's rights. The Information tab is always present. The Learn tab appears when the
 * quiz is public, owned by the user, or the user is an administrator. The Games tab appears when
 * the quiz has games, and the More tab appears only for the quiz's creator. The fragment registers
 * itself as callback on the edit, remove and share actions, so their results come back here to
 * swap the quiz, leave the screen or refresh the More list.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.adapters.NavigationSection
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.navigation.action.AccuCardsAction
import com.ixderex.conferencetrackerattendees.navigation.action.EditQuizAction
import com.ixderex.conferencetrackerattendees.navigation.action.EditQuizActionCallback
import com.ixderex.conferencetrackerattendees.navigation.action.HostQuizGameAction
import com.ixderex.conferencetrackerattendees.navigation.action.MultiPlayerQuizGameAction
import com.ixderex.conferencetrackerattendees.navigation.action.PracticeQuizAction
import com.ixderex.conferencetrackerattendees.navigation.action.RemoveQuizAction
import com.ixderex.conferencetrackerattendees.navigation.action.RemoveQuizActionCallback
import com.ixderex.conferencetrackerattendees.navigation.action.ShareQuizAction
import com.ixderex.conferencetrackerattendees.navigation.action.ShareQuizActionCallback
import com.ixderex.conferencetrackerattendees.navigation.action.SinglePlayerQuizGameAction
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.session.UserSession

class QuizFragment(quiz: Quiz): NavigationFragment(), EditQuizActionCallback, RemoveQuizActionCallback,
        ShareQuizActionCallback {

    /**
     * Replaced only through onQuizChanged; title() and any later tab build read whatever quiz is
     * stored here.
     */
    var quiz: Quiz = quiz
        private set

    /**
     * The More tab's action list, assigned by createMoreTab and kept so onQuizVisibilityChanged
     * can refresh it; stays null when the user did not create the quiz.
     */
    var more: ActionsFragment? = null

    override fun title(): String {
        return quiz.name
    }

    /**
     * Tabs are added in a fixed order: Information, Learn, Games, More. For example, a private
     * quiz by another user, viewed by a non-administrator, with games, yields only Information and
     * Games.
     */
    override fun onCreateTabBarItems(): List<NavigationTabBarItem> {
        val items = arrayListOf<NavigationTabBarItem>()

        // Information
        items.add(NavigationTabBarItem(R.string.information, R.drawable.info_bar_icon,
            QuizInfoFragment.newInstance(quiz)))

        // Learn
        if (quiz.isPublic || quiz.createdBy.isMe) {
            items.add(createLearnTab())
        } else {
            // The session is consulted only when the quiz is neither public nor the user's own.
            val session = UserSession.getDefault()
            if (session.loggedUser.isAdministrator) {
                items.add(createLearnTab())
            }
        }

        //Games
        if (quiz.hasGames) {
            items.add(NavigationTabBarItem(R.string.quiz_games_bar_text, R.drawable.play_bar_icon,
                QuizGamesFragment.newInstance(quiz.id!!))
            )
        }

        // More
        val more = createMoreTab()
        if (more != null) {
            items.add(more)
        }

        return items
    }

    private fun createLearnTab(): NavigationTabBarItem {
        // Two titled sections: study actions, then three game modes. Each action is built from the
        // quiz as stored at this moment.
        val fragment = ActionsFragment.newInstance(
            listOf(
                NavigationSection(listOf(
                    AccuCardsAction(quiz),
                    PracticeQuizAction(quiz)
                ), R.string.study),
                NavigationSection(listOf(
                    SinglePlayerQuizGameAction(quiz),
                    MultiPlayerQuizGameAction(quiz),
                    HostQuizGameAction(quiz)
                ), R.string.play)
            )
        )

        return NavigationTabBarItem(R.string.learn_bar_text, R.drawable.learn_bar_icon, fragment)
    }

    private fun createMoreTab(): NavigationTabBarItem? {
        // Non-creators get no More tab and the field is left unchanged.
        if (!quiz.createdBy.isMe) {
            return null
        }

        val menuActions = arrayListOf<NavigationAction>()
        val shareActions = arrayListOf<NavigationAction>()

        // Edit / Remove

        menuActions.addAll(listOf(
            EditQuizAction(quiz).also { it.callback = this },
            RemoveQuizAction(quiz).also { it.callback = this },
        ))

        // Visibility

        shareActions.add(ShareQuizAction(quiz).also { it.callback = this })

        // Stored in the field rather than a local so a later visibility change can refresh this
        // same list.
        more = ActionsFragment.newInstance(
            listOf(
                NavigationSection(menuActions),
                NavigationSection(shareActions, R.string.visibility)
            )
        )

        return NavigationTabBarItem(R.string.more, R.drawable.more_bar_icon, more!!)
    }

    /**
     * Stores the edited quiz before navigating back, so title() reports the new name.
     */
    override fun onQuizChanged(quiz: Quiz) {
        this.quiz = quiz
        navigation.back()
    }

    /**
     * The removed quiz argument is not used; the screen simply pops.
     */
    override fun onQuizRemoved(quiz: Quiz?) {
        navigation.back()
    }

    override fun onQuizVisibilityChanged() {
        // Has no effect when no More tab was built.
        more?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(quiz: Quiz): QuizFragment {
            return QuizFragment(quiz)
        }
    }
}
