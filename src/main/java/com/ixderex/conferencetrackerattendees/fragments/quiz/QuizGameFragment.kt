/*
 * Shows one quiz game as a tab screen with an Information tab and, when allowed, a Scoreboard tab.
 * The scoreboard is offered whenever the game's scoreboard mode is anything but NEVER, and also
 * for a real-time game created by the current user even when the mode is NEVER.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.view.View

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment
import com.ixderex.conferencetrackerattendees.model.NavigationTabBarItem
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboardMode

class QuizGameFragment(val game: QuizGame): NavigationFragment() {

    override fun title(): String {
        return getString(R.string.game)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setOffscreenPageLimit(1)
    }

    override fun onCreateTabBarItems(): List<NavigationTabBarItem> {
        val items = arrayListOf<NavigationTabBarItem>(
            NavigationTabBarItem(R.string.information, R.drawable.info_bar_icon, QuizGameInfoFragment.newInstance(game))
        )
        // Example: mode NEVER, real-time, created by me gives two tabs; mode NEVER and not
        // real-time gives only Information.
        if (game.scoreboard.mode != QuizGameScoreboardMode.NEVER ||
            (game.isRealTime && game.createdBy.isMe)) {
            items.add(NavigationTabBarItem(R.string.scoreboard, R.drawable.rank_bar_icon, QuizGameScoreboardFragment.newInstance(game.id!!)))
        }

        return items
    }

    companion object {
        fun newInstance(game: QuizGame): QuizGameFragment {
            return QuizGameFragment(game)
        }
    }
}
