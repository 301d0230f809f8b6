/*
 * Shows one quiz game's details and lets the user play, host or share it. onViewCreated binds the
 * views and then fills each section from `game`. setupPlay picks the button label and decides
 * whether the button is hidden, enabled or enabled later by a delayed task. Pressing play sets
 * `refresh`, so the next resume or unhide fetches the game again with QuizGameGet and redraws only
 * the status and play sections. Two private extensions judge sharing and whether the game window
 * is open, treating a missing bound as sixty seconds from now.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.extensions.createIntent
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameGet
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.QuizCoverView

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class QuizGameInfoFragment(var game: QuizGame) : MainActivity.FragmentBase() {

    companion object {
        fun newInstance(game: QuizGame): QuizGameInfoFragment =
            QuizGameInfoFragment(game)
    }

    @BindView(R.id.cover)
    lateinit var coverView: QuizCoverView
    @BindView(R.id.status)
    lateinit var statusView: TextView
    @BindView(R.id.pin_container)
    lateinit var pinContainerView: View
    @BindView(R.id.pin)
    lateinit var pinView: TextView
    @BindView(R.id.questions)
    lateinit var questionsView: TextView
    @BindView(R.id.time)
    lateinit var timeView: TextView
    @BindView(R.id.availability)
    lateinit var availabilityView: TextView
    @BindView(R.id.audience)
    lateinit var audienceView: TextView
    @BindView(R.id.prize)
    lateinit var prizeView: TextView
    @BindView(R.id.description_container)
    lateinit var descriptionContainerView: View
    @BindView(R.id.description)
    lateinit var descriptionView: TextView
    @BindView(R.id.start)
    lateinit var playView: FlatButton

    /**
     * Set by onPlayPressed and consumed once by onResume or onHiddenChanged, so a reload happens
     * only after returning from a launched game.
     */
    private var refresh = false
    private val enablePlayHandler = Handler()
    /**
     * setupPlay posts this task to enable the button when the start time arrives; onPause removes
     * it so it never fires while paused.
     */
    private val enablePlayTask = Runnable { playView.isEnabled = true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.quiz_game_info_fragment, container, false)

    override fun onViewCreated(view: View) {
        ButterKnife.bind(this, view)
        setupStatus()
        setupCover()
        setupPin()
        setupQuestions()
        setupTime()
        setupAvailability()
        setupAudience()
        setupPrize()
        setupDescription()
        setupPlay()
    }

    override fun onPause() {
        super.onPause()
        enablePlayHandler.removeCallbacks(enablePlayTask)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden)
            return
        // Reload only when the fragment becomes visible again and a game was launched since the
        // last reload.
        if (!refresh)
            return
        refresh = false
        reload()
    }

    override fun onResume() {
        super.onResume()
        // With no pending reload, setupPlay still runs again because onPause cancelled any
        // scheduled enable, and the enabled state must be recomputed for the current time.
        if (!refresh) {
            setupPlay()
            return
        }
        refresh = false
        reload()
    }

    private fun setupStatus() {
        statusView.text =
            when {
                game.isAvailable() -> getString(R.string.available_games)
                game.isInProgress() -> getString(R.string.in_progress_games)
                game.isCompleted() -> getString(R.string.completed_games)
                else -> null
            }
    }

    private fun setupCover() {
        // The game must carry its quiz, since `!!` throws otherwise; the other setup methods rely
        // on the same thing.
        val quiz = game.quiz!!
        coverView.load(quiz)
    }

    private fun setupPin() {
        if (!game.isShareable()) {
            pinContainerView.visibility = View.GONE
            return
        }
        pinContainerView.visibility = View.VISIBLE
        pinView.text = "${getString(R.string.joining_code)}\n${game.pin}"
        pinContainerView.setOnClickListener {
            share()
        }
    }

    private fun setupQuestions() {
        val quiz = game.quiz!!
        val count = quiz.questions.size
        // Only exactly one question uses the singular string, so zero questions falls into the
        // plural form.
        questionsView.text = if (count != 1)
            getString(R.string.n_questions, count) else
            getString(R.string.one_question)
    }

    private fun setupTime() {
        val quiz = game.quiz!!
        // The total time is the sum of per-question limits; limits of 10, 20 and 30 give 60 for
        // the n_seconds string.
        val time = quiz.questions.sumBy { it.limit }
        timeView.text = getString(R.string.n_seconds, time)
    }

    private fun setupAvailability() {
        if (game.validFrom == null && game.validTo == null) {
            availabilityView.visibility = View.GONE
            return
        }
        availabilityView.visibility = View.VISIBLE
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        // The text depends on which bounds exist: both give a range, only a start gives "from",
        // and only an end gives "until".
        availabilityView.text = when {
            game.validFrom != null && game.validTo != null -> {
                val from = game.validFrom!!
                val to = game.validTo!!
                getString(R.string.date_to_date, format.format(from), format.format(to))
            }
            game.validFrom != null -> {
                val from = game.validFrom!!
                getString(R.string.from_x, format.format(from))
            }
            game.validTo != null -> {
                val to = game.validTo!!
                getString(R.string.until_x, format.format(to))
            }
            else -> null
        }
    }

    private fun setupAudience() {
        if (game.audience.isEveryone()) {
            audienceView.visibility = View.GONE
            return
        }
        audienceView.visibility = View.VISIBLE
        audienceView.text = game.audience.name
    }

    private fun setupPrize() {
        val prize = game.prize
        // Both null and an empty prize hide the view.
        if (prize.isNullOrEmpty()) {
            prizeView.visibility = View.GONE
            return
        }
        prizeView.text = game.prize
    }

    private fun setupDescription() {
        val quiz = game.quiz!!
        val description = quiz.description
        descriptionContainerView.visibility = if (!description.isNullOrBlank())
            View.VISIBLE else
            View.GONE
        descriptionView.text = game.quiz!!.description
    }

    private fun setupPlay() {
        playView.setText(
            if (game.isRealTime && game.createdBy.isMe)
                R.string.host_quiz_game_action else
                R.string.play
        )
        playView.setOnClickListener {
            onPlayPressed()
        }
        // Completed or finished games have no action at all, so the button is removed rather than
        // disabled.
        if (game.isCompleted() || game.isFinished()) {
            playView.visibility = View.GONE
        } else {
            if (game.isTakingPlace()) {
                playView.isEnabled = true
            } else {
                playView.isEnabled = false
                game.validFrom?.let {
                    // The DateUtils.diff result is used as the postDelayed delay in milliseconds;
                    // a negative value is dropped, so no enable task is scheduled.
                    var delay: Long? = DateUtils.diff(Date(), it)
                    if (delay != null && delay < 0 /* milliseconds */)
                        delay = null
                    delay?.let {
                        // Any earlier pending task is removed first, so at most one enable task is
                        // queued however often setupPlay runs.
                        enablePlayHandler.removeCallbacks(enablePlayTask)
                        enablePlayHandler.postDelayed(enablePlayTask, it)
                    }
                }
            }
        }
    }

    private fun onPlayPressed() {
        // The flag is set before launching so that coming back to this fragment triggers reload.
        refresh = true
        requireContext().startActivity(game.createIntent(requireContext()))
    }

    private fun share() {
        val user = UserSession.getDefault().loggedUser
        val userName = user.fullName
        // run returns its last expression, so the chooser wrapping the plain-text send intent is
        // what gets started.
        startActivity(Intent().run {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.quiz_game_invitation, userName, game.quiz!!.name, game.pin!!))
            type = "text/plain"
            Intent.createChooser(this, null)
        })
    }

    private fun reload() {
        // The game needs an id here. The response replaces `game`, but only status and play are
        // redrawn, and the other sections keep the values from the first setup.
        val request = QuizGameGet(game.id!!)
        val listener = object : SimpleRequestListener<QuizGameGet.QuizGameGetResponse>() {
            override fun onRequestFinish(result: QuizGameGet.QuizGameGetResponse) {
                this@QuizGameInfoFragment.game = result.game
                setupStatus()
                setupPlay()
            }
        }
        Requester(request, listener).execute()
    }
}

// Without an end date, the game counts as open for another minute.
private fun QuizGame.isShareable(): Boolean {
    val validTo = validTo ?: DateUtils.add(Date(), Calendar.SECOND, 60)
    // A game is shareable when it is public or limited to a specific audience, and only until its
    // end time; with no end time, that time sits sixty seconds ahead of now, so this part always
    // holds.
    return (isPublic || !audience.isEveryone()) && Date() < validTo
}

private fun QuizGame.isTakingPlace(): Boolean {
    // A missing start is treated as sixty seconds ago and a missing end as sixty seconds ahead, so
    // a game with neither bound always counts as taking place.
    val validFrom = validFrom ?: DateUtils.add(Date(), Calendar.SECOND, -60)
    val validTo = validTo ?: DateUtils.add(Date(), Calendar.SECOND, 60)
    val now = Date()
    return validFrom <= now && now < validTo
}
