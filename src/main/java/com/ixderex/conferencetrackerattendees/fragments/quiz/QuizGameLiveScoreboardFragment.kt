/*
 * Shows a game's scoreboard after an optional delay, fetching sessions with a QuizGameListSessions
 * action run by a Requester. onViewCreated binds the views, picks the title from isFinal, attaches
 * the adapter, wires or hides the primary button, then schedules the load. The inner listener
 * switches between the spinner, the list filled via ScoreboardAdapter.swapSessions, and an error
 * message. isFinal, primaryActionCompletion and delay are read only in onViewCreated, so they must
 * be set before the view is created.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.adapters.ScoreboardAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameListSessions

class QuizGameLiveScoreboardFragment(val game: String) : QuizGameFragmentBase() {
    companion object {
        fun newInstance(game: String): QuizGameLiveScoreboardFragment {
            return QuizGameLiveScoreboardFragment(game)
        }
    }

    var isFinal: Boolean = false

    var primaryActionCompletion:(() -> Unit)? = null

    /**
     * Milliseconds to wait before requesting; 0 still defers the request to a later message on the
     * current thread's looper.
     */
    var delay: Int = 0

    @BindView(R.id.loading)
    lateinit var loadingView: ProgressBar

    @BindView(R.id.message)
    lateinit var messageView: TextView

    @BindView(R.id.primary_action)
    lateinit var primaryActionView: Button

    @BindView(R.id.scoreboard)
    lateinit var scoreboardView: RecyclerView

    @BindView(R.id.title)
    lateinit var titleView: TextView

    /**
     * Created once per fragment instance, so setupRecycler reattaches the same adapter whenever
     * the view is rebuilt.
     */
    private var adapter = ScoreboardAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quiz_game_live_scoreboard_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        setupTitle()

        setupRecycler()

        setupPrimaryActonView()

        loadScoreboard()
    }

    private fun setupTitle() {
        titleView.setText(if (isFinal) R.string.final_scoreboard else R.string.scoreboard)
    }

    private fun setupRecycler() {
        val manager = LinearLayoutManager(context)

        scoreboardView.layoutManager = manager
        scoreboardView.adapter = adapter
    }

    private fun setupPrimaryActonView() {
        // Copied into a local val so the nullable var can be smart-cast and invoked; reassigning
        // the property after this point does not change what the button calls.
        val completion = primaryActionCompletion
        if (completion != null) {
            primaryActionView.setOnClickListener {
                completion()
            }
        } else {
            primaryActionView.visibility = View.GONE
        }
    }

    private fun loadScoreboard() {
        Handler().postDelayed({
            val action = QuizGameListSessions(game)
            val requester = Requester(action, QuizGameListSessionsCallback())

            requester.execute()
        }, delay.toLong())
    }

    private inner class QuizGameListSessionsCallback : Requester.RequestListener<QuizGameListSessions.QuizGameListSessionsResponse> {
        override fun onRequestStart() {
            // Hides both result views so an earlier list or error does not show beside the
            // spinner.
            scoreboardView.visibility = View.GONE

            messageView.visibility = View.GONE

            loadingView.visibility = View.VISIBLE
        }

        /**
         * The message view stays hidden from onRequestStart; the adapter gets the whole session
         * list in one swap.
         */
        override fun onRequestFinish(result: QuizGameListSessions.QuizGameListSessionsResponse) {
            loadingView.visibility = View.GONE

            scoreboardView.visibility = View.VISIBLE

            adapter.swapSessions(result.sessions)
        }

        /**
         * The message text is shown as received, replacing the list.
         */
        override fun onRequestFailed(message: String) {
            loadingView.visibility = View.GONE

            scoreboardView.visibility = View.GONE

            messageView.visibility = View.VISIBLE

            messageView.text = message
        }
    }
}
