/*
 * Lists quizzes that match the text in a toolbar `SearchView`. Each load sends a `QuizSearch`
 * request with the current query through `Requester`. `QuizSearchCallback` shows a shimmer
 * placeholder while the first request runs. It then installs a fresh adapter whose taps open
 * `QuizFragment` or show a snackbar. Loads happen when the view is created, each time the fragment
 * is shown again, and after typing pauses for 200 ms.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.QuizzesAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizSearch
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView

class SearchQuizzesFragment : MainActivity.FragmentBase() {

    companion object {
        fun newInstance(): SearchQuizzesFragment {
            return SearchQuizzesFragment()
        }
    }

    /**
     * This stays null until the options menu is created, so the first load from `onViewCreated`
     * can send a null query.
     */
    private var searchView: SearchView? = null
    @BindView(R.id.quizzes)
    lateinit var quizzesView: ShimmerRecyclerView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.search_quizzes_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        ButterKnife.bind(this, view)
        loadQuizzes()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Showing the fragment again reloads with whatever query is current, so the list matches
        // the search field and fresh server data.
        if (!hidden) {
            loadQuizzes()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_quizzes_fragment_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        // Without this cap, the expanded search field would not stretch across the toolbar.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(SearchViewListener())
    }

    private fun loadQuizzes() {
        val query = searchView?.query?.toString()
        Requester(QuizSearch(query), QuizSearchCallback()).execute()
    }

    inner class QuizSearchCallback : Requester.RequestListener<QuizSearch.QuizSearchResponse> {
        override fun onRequestStart() {
            // The shimmer only replaces an empty list. Later reloads keep the old results visible
            // until the new adapter arrives.
            if (quizzesView.actualAdapter == null) {
                quizzesView.showShimmerAdapter()
            }
        }

        override fun onRequestFinish(result: QuizSearch.QuizSearchResponse) {
            quizzesView.hideShimmerAdapter()
            // The response can arrive after the fragment is detached. Returning here keeps
            // `requireContext` and `navigation` from being used on a detached fragment. The
            // shimmer is still hidden first.
            if (!isAdded) return

            val adapter = QuizzesAdapter(requireContext())
            adapter.items = result.quizzes.toMutableList()
            adapter.showAuthor = true
            // The adapter can report a missing-content message, a quiz, or both. Each is handled
            // on its own.
            adapter.callback = { quiz, contentLack ->

                if (contentLack != null) {
                    DefaultSnackbar.alert(view, contentLack)
                }

                if (quiz != null) {
                    navigation.push(QuizFragment.newInstance(quiz))
                }
            }
            quizzesView.setAdapter(adapter)
        }

        override fun onRequestFailed(message: String) {
            // A failed search leaves the previous adapter and its results in place.
            quizzesView.hideShimmerAdapter()
            DefaultSnackbar.alert(view, message)
        }
    }

    private inner class SearchViewListener : SearchView.OnQueryTextListener {

        /**
         * The no-argument `Handler` binds to the looper of the thread that creates it, here the UI
         * thread building the menu. So `loadQuizzes` runs on that thread.
         */
        private val queryHandler: Handler = Handler()
        private val queryRunnable: QueryRunnable = QueryRunnable()

        override fun onQueryTextChange(newText: String): Boolean {
            startSearch()
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to the `SearchView` default. The search has already
            // run from the text changes.
            return false
        }

        // Debounce typing: only search once the query has been stable for 200 ms
        private fun startSearch() {
            // Typing "a" at t=0 schedules a run at 200 ms. Typing "b" at 100 ms cancels that run
            // and schedules one at 300 ms. Only one request goes out, with "ab".
            queryHandler.removeCallbacks(queryRunnable)
            queryHandler.postDelayed(queryRunnable, 200)
        }

        private inner class QueryRunnable : Runnable {
            override fun run() {
                loadQuizzes()
            }
        }

    }

}
