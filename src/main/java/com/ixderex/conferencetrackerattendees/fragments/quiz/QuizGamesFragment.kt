/*
 * Lists the player's games for one quiz, grouped into in-progress, available and completed
 * sections. Games load when the view is created and again whenever the fragment is un-hidden. The
 * `binder` lambda turns each `QuizGame` into a title and subtitle for a `SectionAdapter` cell.
 * Tapping a cell fetches that game by id behind a progress dialog, then pushes `QuizGameFragment`
 * with the fetched game.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.Section
import com.ixderex.conferencetrackerattendees.adapters.SectionAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameGet
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameListMine
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView
import com.ibm.icu.text.RuleBasedNumberFormat

import java.text.DateFormat
import java.util.Locale

class QuizGamesFragment(val quiz: String): MainActivity.FragmentBase(){
    @BindView(R.id.games)
    lateinit var gamesView: ShimmerRecyclerView

    /**
     * Assigned in `setupRecycler`; the list callback writes to it, so setup has to run before any
     * load result arrives.
     */
    lateinit var adapter: SectionAdapter<QuizGame>

    /**
     * The title is the audience name when it is non-empty. Otherwise a public real-time game reads
     * as a real-time challenge, any other public game as a challenge, and a non-public game as
     * single-player.
     */
    private val binder: (QuizGame, SectionAdapter.CellHolder) -> Unit = { game, holder ->
        val title = if(!game.audience.name.isNullOrEmpty()) {
            game.audience.name!!
        }else {
            if (game.isPublic) {
                if (game.isRealTime) {
                    getString(R.string.realtime_challenge)
                } else {
                    getString(R.string.challenge)
                }
            } else {
                getString(R.string.single_player_quiz_game_action)
            }
        }

        val subtitle = if((game.session?.currentQuestion ?: 0) > 0){
            val items = mutableListOf<String>()

            game.session?.rank?.let {
                // Rank is formatted as a locale-aware ICU ordinal using the default locale, so
                // rank 3 shows as that locale's ordinal form of 3.
                val number = RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.ORDINAL)
                    .format(it.toInt())

                items += getString(R.string.n_rank, number)
            }

            game.session?.score.let {
                // A score of exactly 1 takes the singular string; every other value is passed into
                // `n_points`.
                val points = if(it == 1){
                    getString(R.string.one_point)
                }else{
                    getString(R.string.n_points, game.session?.score)
                }

                items += points
            }

            // Whichever parts exist are joined with a bullet, so rank and points render as "rank •
            // points", and points alone render with no separator.
            items.joinToString(" \u2022 ")
        }
        else{
            // Medium date style with short time style, used for both ends of the window.
            val formatter = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT)

            // There are four cases: both bounds give a from-to range, only a start gives "from",
            // only an end gives "until", and neither gives "any time".
            if(game.validFrom != null && game.validTo != null)
            {
                getString(
                    R.string.date_to_date,
                    formatter.format(game.validFrom!!),
                    formatter.format(game.validTo!!)
                )
            }
            else if(game.validFrom != null)
                getString(
                    R.string.from_x,
                    formatter.format(game.validFrom!!)
                )
            else if(game.validTo != null)
                getString(
                    R.string.until_x,
                    formatter.format(game.validTo!!)
                )
            else
                getString(R.string.available_at_any_time)
        }

        holder.titleView.text = title
        holder.subtitleView.visibility = View.VISIBLE
        holder.subtitleView.text = subtitle
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        return inflater.inflate(R.layout.quiz_games_fragment, container, false)
    }

    /**
     * `setupRecycler` runs before `loadGames` so the lateinit adapter exists when the result is
     * bound.
     */
    override fun onViewCreated(view: View){
        ButterKnife.bind(this, view)
        setupRecycler()
        loadGames()
    }

    /**
     * Only becoming visible triggers a reload; hiding does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean){
        if(!hidden){
            loadGames()
        }
    }

    private fun setupRecycler(){
        adapter = SectionAdapter(requireContext())

        adapter.binder = binder
        // The list entry is used only for its id, which must be non-null or `!!` throws. The full
        // game is fetched anew and shown by `QuizGameGetCallback`.
        adapter.callback = {
            val request = QuizGameGet(it.id!!)
            val callback = QuizGameGetCallback()
            val requester = Requester(request, callback)

            requester.execute()
        }

        gamesView.adapter = adapter
    }

    private fun loadGames(){
        val request = QuizGameListMine(quiz)
        val callback = QuizGameListMineCallback()
        val requester = Requester(request, callback)

        requester.execute()
    }

    inner class QuizGameListMineCallback: Requester.RequestListener<QuizGameListMine.QuizGameListMineResponse> {
        override fun onRequestStart(){
            gamesView.showShimmerAdapter()
        }

        override fun onRequestFinish(result: QuizGameListMine.QuizGameListMineResponse){
            gamesView.hideShimmerAdapter()

            // Each filter runs independently over the whole list. A game matching several
            // predicates appears in each of those sections, and one matching none is left out.
            val inProgressGames = result.games.filter { it.isInProgress() }
            val availableGames = result.games.filter { it.isAvailable() }
            val completedGames = result.games.filter { it.isCompleted() }

            val sections = mutableListOf<Section<QuizGame>>()

            // Empty groups get no section. The remaining sections stay in the order in progress,
            // available, completed.
            if(inProgressGames.isNotEmpty())
                sections.add(Section(inProgressGames, R.string.in_progress_games))

            if(availableGames.isNotEmpty())
                sections.add(Section(availableGames, R.string.available_games))

            if(completedGames.isNotEmpty())
                sections.add(Section(completedGames, R.string.completed_games))

            adapter.notifyDataChanged(sections)
        }

        override fun onRequestFailed(message: String){
            gamesView.hideShimmerAdapter()

            // After a failure the previously bound sections stay on screen; only an alert is
            // shown.
            DefaultSnackbar.alert(view, message)
        }
    }

    private inner class QuizGameGetCallback: Requester.RequestListener<QuizGameGet.QuizGameGetResponse> {
        override fun onRequestStart(){
            // The progress dialog opened here is closed in both the finish and the failure paths.
            ProgressUtils.loading(requireContext())
        }

        override fun onRequestFinish(result: QuizGameGet.QuizGameGetResponse){
            ProgressUtils.hide()

            showGame(result.game)
        }
        override fun onRequestFailed(message: String){
            ProgressUtils.hide()

            DefaultSnackbar.error(view, message)
        }

        private fun showGame(game: QuizGame){
            // Navigation receives the freshly fetched game, not the object from the list row.
            navigation.push(QuizGameFragment.newInstance(game))
        }
    }

    companion object{
        fun newInstance(quiz: String): QuizGamesFragment{
            return QuizGamesFragment(quiz)
        }
    }
}
