/*
 * Builds the tab bar items for the quizzes section. The all-quizzes tab always comes first. A
 * search tab follows only when the logged-in user is not an administrator. Each item pairs a
 * label, an icon and a new fragment instance. The list order sets the tab order.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.session.UserSession

class QuizzesFragment : NavigationFragment() {

    companion object {
        fun newInstance(): QuizzesFragment {
            return QuizzesFragment()
        }
    }

    override fun title(): String = getString(R.string.all_quizzes)

    override fun onCreateTabBarItems(): List<NavigationTabBarItem> {
        val items: MutableList<NavigationTabBarItem> = ArrayList()

        items.add(NavigationTabBarItem(
            R.string.all_quizzes_bar_text,
            R.drawable.all_quizzes_bar_icon,
            AllQuizzesFragment.newInstance()
        ))

        // The user's role is read each time the items are built. Administrators get the
        // all-quizzes tab only.
        if (!UserSession.getDefault().loggedUser.isAdministrator) {
            items.add(NavigationTabBarItem(
                R.string.search_quizzes_bar_text,
                R.drawable.search_quizzes_bar_icon,
                SearchQuizzesFragment.newInstance()
            ))
        }

        return items
    }

}
