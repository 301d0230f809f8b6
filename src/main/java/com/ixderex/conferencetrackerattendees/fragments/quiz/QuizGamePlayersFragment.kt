/*
 * Shows the players who have joined a quiz game and refreshes that list while the screen is
 * visible. On resume a timer loads the game's sessions at once and every 8 seconds after that, and
 * on pause the timer is cancelled. Each response goes to an inner callback. It either fills the
 * recycler, puts the player count in the title and enables the primary button, or shows the
 * spinner and disables the button.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.adapters.BasicAdapter
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameListSessions

import java.util.Timer

import kotlin.concurrent.fixedRateTimer

class QuizGamePlayersFragment(val game: String): QuizGameFragmentBase() {

    @BindView(R.id.loading) lateinit var loadingView: ProgressBar
    @BindView(R.id.players) lateinit var playersView: RecyclerView
    @BindView(R.id.primary_action) lateinit var primaryActionView: Button

    private lateinit var adapter: BasicAdapter<User>
    private var timer: Timer? = null

    /**
     * Read only once, in onViewCreated, so it must be set before the view is created or the button
     * gets no click listener.
     */
    var primaryActionCompletion: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.quiz_game_players_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)
        setupRecycler()

        primaryActionCompletion?.let { completion ->
            primaryActionView.setOnClickListener { completion.invoke() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Delay 0 makes the first load happen immediately. Each resume creates a new timer and
        // onPause cancels it, so only one keeps polling while the fragment is resumed.
        timer = fixedRateTimer("loadPlayers", false, 0, 8000) {
            loadPlayers()
        }
    }

    override fun onPause() {
        super.onPause()

        timer?.cancel()
    }

    override fun getToolbarTintColor() = Color.BLACK

    private fun setupRecycler() {
        adapter = BasicAdapter()

        // Makes the avatar visible for every row, since the shared holder layout may hide it.
        adapter.binder = { item, holder ->
            holder.avatarView.visibility = View.VISIBLE
            holder.avatarView.setAvatar(item)
            holder.titleView.text = item.fullName
        }

        playersView.adapter = adapter
    }

    private fun loadPlayers() {
        Requester(QuizGameListSessions(game), QuizGameListSessionsCallback()).execute()
    }

    private inner class QuizGameListSessionsCallback: SimpleRequestListener<QuizGameListSessions.QuizGameListSessionsResponse>() {

        override fun onRequestFinish(result: QuizGameListSessions.QuizGameListSessionsResponse) {
            // A response can come back after the fragment has been detached. In that case it is
            // dropped and no views or resources are touched.
            if (!isAdded) return

            if (result.sessions.isNotEmpty()) {
                // shows the players list
                loadingView.visibility = View.GONE
                playersView.visibility = View.VISIBLE

                adapter.swapItems(result.sessions.map { it.user })
                // For three sessions, the title becomes the online_players string followed by
                // "(3)".
                title = "${getString(R.string.online_players)} (${result.sessions.size})"
                invalidateActionBarTexts()

                primaryActionView.isEnabled = true
            } else {
                // shows loading view
                loadingView.visibility = View.VISIBLE
                playersView.visibility = View.GONE
                // The primary action stays disabled until at least one session exists.
                primaryActionView.isEnabled = false
            }
        }
    }

    companion object {

        fun newInstance(game: String) = QuizGamePlayersFragment(game)
    }
}
