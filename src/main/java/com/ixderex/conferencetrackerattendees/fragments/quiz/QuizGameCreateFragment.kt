/*
 * Turns a quiz into a game by letting the user pick an audience, whether others may join, an
 * optional availability window and the scoreboard settings, then saving it. onViewCreated binds
 * the views and fills each choice field with its options and default. The target type listener
 * shows or hides the group/workshop search and the additional-players choice. On create, isValid
 * checks the inputs in a fixed order and stops at the first failure; otherwise onCreatePressed
 * copies the selections into a QuizGame and sends a QuizGameSave request whose callback opens the
 * saved game or shows the error.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.KeyboardUtils
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.commons.utils.Texting
import com.ixderex.commons.views.DateTextPicker
import com.ixderex.commons.views.TimeTextPicker
import com.ixderex.commons.views.base.SingleChoiceField
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameSave
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameAudience
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameScoreboardMode
import com.ixderex.conferencetrackerattendees.utils.DateUtils
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.SearchTextView
import java.util.Date

/**
 * isRealTime sets the title, hides the availability inputs, picks the default scoreboard mode and
 * is copied onto the created game.
 */
class QuizGameCreateFragment(val quiz: Quiz, val isRealTime: Boolean) : MainActivity.FragmentBase() {

    @BindView(R.id.target_type)
    lateinit var targetTypeView: SingleChoiceField<TargetType>

    @BindView(R.id.target)
    lateinit var targetView: SearchTextView

    @BindView(R.id.additional_players_container)
    lateinit var additionalPlayersContainerView: View

    @BindView(R.id.additional_players)
    lateinit var additionalPlayersView: SingleChoiceField<AdditionalPlayer>

    @BindView(R.id.availability_container)
    lateinit var availabilityContainerView: View

    @BindView(R.id.start_date)
    lateinit var startDateView: DateTextPicker

    @BindView(R.id.start_time)
    lateinit var startTimeView: TimeTextPicker

    @BindView(R.id.end_date)
    lateinit var endDateView: DateTextPicker

    @BindView(R.id.end_time)
    lateinit var endTimeView: TimeTextPicker

    @BindView(R.id.mode)
    lateinit var modeView: SingleChoiceField<ScoreboardMode>

    @BindView(R.id.visibility)
    lateinit var visibilityView: SingleChoiceField<ScoreboardVisibility>

    @BindView(R.id.create)
    lateinit var createView: FlatButton

    override fun title(): String {
        return getString(if (isRealTime) R.string.host_quiz_game_action else R.string.multi_player_quiz_game_action)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quiz_game_create_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Binding must come before the setup calls, because each of them reads lateinit views that
        // are unset until ButterKnife assigns them.
        ButterKnife.bind(this, view)
        setupTargetType()
        setupAdditionalPlayers()
        setupAvailability()
        setupScoreboard()
        createView.setOnClickListener { onCreatePressed() }
    }

    private fun setupTargetType() {
        // value is sent as the audience type. query names the search scope, which the listener
        // prefixes, so group searches "in:groups" and both workshop types search "in:workshops".
        val everyone = TargetType(R.string.everyone, "everyone")
        val group = TargetType(R.string.group, "group", query = "groups")
        val registered = TargetType(R.string.workshop_registered, "registered-to-workshop", query = "workshops")
        val attended = TargetType(R.string.workshop_attended, "present-in-workshop", query = "workshops")

        targetTypeView.setChoices(arrayListOf(everyone, group, registered, attended))
        targetTypeView.setSelected(everyone)
        // Target types with a query need a concrete group or workshop to be picked
        targetTypeView.setOnChangeListener {
            it.query?.let {
                targetView.setQuery("in:$it")
                // Clearing the pick stops a group chosen earlier from surviving a switch to a
                // workshop type. isValid then demands a new pick.
                targetView.setSelectedItem(null)
                targetView.visibility = View.VISIBLE
                additionalPlayersContainerView.visibility = View.VISIBLE
            } ?: run {
                // With no query (everyone) the additional-players choice is hidden, and
                // onCreatePressed ignores it because such games are always public.
                targetView.visibility = View.GONE
                additionalPlayersContainerView.visibility = View.GONE
            }
        }
    }

    private fun setupAdditionalPlayers() {
        val yes = AdditionalPlayer(true)
        val no = AdditionalPlayer(false)

        additionalPlayersView.setChoices(arrayListOf(yes, no))
        additionalPlayersView.setSelected(yes)
    }

    private fun setupAvailability() {
        // Real-time games hide the window, so the date fields stay empty, no validFrom or validTo
        // is set and the date checks in isValid pass.
        availabilityContainerView.visibility = if (isRealTime) View.GONE else View.VISIBLE
        startDateView.setStyle(1)
        endDateView.setStyle(1)
        startTimeView.setStyle(3)
        endTimeView.setStyle(3)
    }

    private fun setupScoreboard() {
        val end = ScoreboardMode(R.string.show_at_the_end, QuizGameScoreboardMode.END)
        val always = ScoreboardMode(R.string.show_after_each_question, QuizGameScoreboardMode.ALWAYS)
        val none = ScoreboardMode(R.string.never_show, QuizGameScoreboardMode.NEVER)

        modeView.setChoices(arrayListOf(end, always, none))
        // Real-time games default to showing the scoreboard after each question, and the others
        // default to showing it at the end.
        modeView.setSelected(if (isRealTime) always else end)

        val _public = ScoreboardVisibility(true)
        val _private = ScoreboardVisibility(false)

        visibilityView.setChoices(arrayListOf(_public, _private))
        visibilityView.setSelected(_public)
    }

    private fun onCreatePressed() {
        KeyboardUtils.hideSoftKeyboard(requireContext())
        // isValid shows its own snackbar on failure, so returning here sends nothing.
        if (!isValid()) return

        val audience = QuizGameAudience(targetTypeView.selected.value)
        if (targetTypeView.selected.query != null) {
            // selectedItem is non-null here because isValid rejects a query type with no picked
            // item.
            audience.id = targetView.selectedItem.id
            audience.name = targetView.selectedItem.title
        }

        val game = QuizGame(audience, quiz)
        game.isRealTime = isRealTime

        // Each bound is sent only when its date is set. Each time is guaranteed to be set
        // alongside its date.
        if (startDateView.date != null)
            game.validFrom = DateUtils.merge(startDateView.date, startTimeView.time)
        if (endDateView.date != null)
            game.validTo = DateUtils.merge(endDateView.date, endTimeView.time)

        // An everyone audience forces a public game even though the hidden additional-players
        // field still holds its default.
        if (audience.isEveryone()) {
            game.isPublic = true
        } else {
            game.isPublic = additionalPlayersView.selected.value
        }

        game.scoreboard.isPublic = visibilityView.selected.value
        game.scoreboard.mode = modeView.selected.value

        val action = QuizGameSave(game)
        val listener = QuizGameSaveCallback()
        // The listener receives the start, finish and failure callbacks for this request.
        Requester<QuizGameSave.QuizGameSaveResponse>(action, listener).execute()
    }

    private fun isValid(): Boolean {
        // Checks run as audience, start pair, end pair, start in the future and end after start,
        // and only the first failure is reported.
        if (targetTypeView.selected.query != null && targetView.selectedItem == null) {
            DefaultSnackbar.alert(view, R.string.quiz_game_audience_validation)
            return false
        }

        if (startDateView.date == null && startTimeView.time != null || startDateView.date != null && startTimeView.time == null) {
            DefaultSnackbar.alert(view, R.string.quiz_game_start_input_validation)
            return false
        }

        // The end date and end time must both be filled or both be empty.
        if (endDateView.date == null && endTimeView.time != null || endDateView.date != null && endTimeView.time == null) {
            DefaultSnackbar.alert(view, R.string.quiz_game_end_validation)
            return false
        }

        // Merging only when the date is set is enough, since the previous check guarantees the
        // start time is set too.
        val start = if (startDateView.date != null) {
            DateUtils.merge(startDateView.date, startTimeView.time)
        } else null

        // For example, a start one minute before the current time is rejected, while one minute
        // after passes.
        if (start != null && start < Date()) {
            DefaultSnackbar.alert(view, R.string.quiz_game_start_validation)
            return false
        }

        // End is compared only when both bounds exist. An end equal to the start passes, because
        // only a strictly earlier end is rejected.
        if (endDateView.date != null && start != null) {
            val end = DateUtils.merge(endDateView.date, endTimeView.time)
            if (end < start) {
                DefaultSnackbar.alert(view, R.string.quiz_game_end_validation)
                return false
            }
        }

        return true
    }

    /**
     * Being data classes, equality uses only the constructor values, so setSelected matches
     * choices by value. The context field is outside equals, and getText resolves the label
     * through the application context.
     */
    data class TargetType(val text: Int, val value: String, val query: String? = null): Texting {
        val context: Context = AttendeesApplication.getInstance()
        override fun getText() = context.getString(text)
    }

    /**
     * Labels the yes/no choice for letting additional players join beyond the chosen group or
     * workshop.
     */
    data class AdditionalPlayer(val value: Boolean): Texting {
        val context: Context = AttendeesApplication.getInstance()
        override fun getText() = context.getString(if (value) R.string.yes else R.string.no)
    }

    data class ScoreboardMode(val text: Int, val value: QuizGameScoreboardMode): Texting {
        val context: Context = AttendeesApplication.getInstance()
        override fun getText() = context.getString(text)
    }

    /**
     * true marks the scoreboard public and is copied to game.scoreboard.isPublic.
     */
    data class ScoreboardVisibility(val value: Boolean): Texting {
        val context: Context = AttendeesApplication.getInstance()
        override fun getText() = context.getString(if (value) R.string._public else R.string._private)
    }

    /**
     * Inner, so the callbacks can reach the fragment's context, view and navigation.
     */
    private inner class QuizGameSaveCallback: Requester.RequestListener<QuizGameSave.QuizGameSaveResponse> {

        override fun onRequestStart() {
            ProgressUtils.show(context, R.string.creating, false)
        }

        override fun onRequestFinish(result: QuizGameSave.QuizGameSaveResponse) {
            // Progress is hidden on both finish and failure, matching the show in onRequestStart.
            ProgressUtils.hide()

            val game = result.game
            showGame(game)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(view, message)
        }

        private fun showGame(game: QuizGame) {
            // Opens the game returned by the save response, not the locally built one.
            navigation.push(QuizGameFragment.newInstance(game), MainActivity.PushModes.PUSH_CLEAR_KEEP_FIRST)
        }

    }

    companion object {
        /**
         * Passes both values straight to the constructor.
         */
        fun newInstance(quiz: Quiz, isRealTime: Boolean): QuizGameCreateFragment {
            return QuizGameCreateFragment(quiz, isRealTime)
        }
    }

}
