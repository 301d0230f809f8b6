/*
 * Shows the scoreboard of one quiz game's sessions. On every resume it requests the session list
 * for the game id given at construction and hands the result to a single `ScoreboardAdapter`.
 * While the request runs, a shimmer placeholder stands in for the rows. On failure the list is
 * hidden and the error text is shown in its place. The callback uses the views bound in
 * `onViewCreated`, so that binding must already be done when a load starts.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.ScoreboardAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameListSessions
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView

class QuizGameScoreboardFragment(val game: String): MainActivity.FragmentBase()
{
    @BindView(R.id.scoreboard)
    lateinit var scoreboardView: ShimmerRecyclerView

    @BindView(R.id.message)
    lateinit var messageView: TextView

    /**
     * One adapter lives as long as the fragment; each successful load replaces its rows through
     * `swapSessions` rather than creating a new adapter.
     */
    private var adapter = ScoreboardAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        return inflater.inflate(R.layout.quiz_game_scoreboard_fragment, container, false)
    }

    override fun onViewCreated(view: View){
        ButterKnife.bind(this, view)
        setupRecycler()
    }

    override fun onResume(){
        super.onResume()

        // Loading here rather than once at creation means every return to the fragment refetches
        // the scoreboard.
        loadScoreboard()
    }

    private fun setupRecycler(){
        val manager = LinearLayoutManager(context)
        scoreboardView.layoutManager = manager
        scoreboardView.adapter = adapter
    }

    private fun loadScoreboard(){
        // A fresh `Requester` is built per load; the inner callback class gives it access to the
        // fragment's bound views.
        val requester = Requester(
            QuizGameListSessions(game),
            QuizGameListSessionsCallback())

        requester.execute()
    }

    private inner class QuizGameListSessionsCallback: Requester.RequestListener<QuizGameListSessions.QuizGameListSessionsResponse> {
        override fun onRequestStart(){
            // Re-showing the list and hiding the message undoes the state a previous failure may
            // have left.
            scoreboardView.visibility = View.VISIBLE
            messageView.visibility = View.GONE

            scoreboardView.showShimmerAdapter()
        }

        override fun onRequestFinish(result: QuizGameListSessions.QuizGameListSessionsResponse){
            // The shimmer is hidden before swapping so the real rows replace the placeholder.
            scoreboardView.hideShimmerAdapter()
            adapter.swapSessions(result.sessions)
        }
        override fun onRequestFailed(message: String){
            scoreboardView.hideShimmerAdapter()

            // The list is swapped for the message view; the next request start switches them back.
            scoreboardView.visibility = View.GONE
            messageView.visibility = View.VISIBLE
            messageView.text = message
        }
    }

    companion object{
        fun newInstance(game: String): QuizGameScoreboardFragment {
            return QuizGameScoreboardFragment(game)
        }
    }
}
