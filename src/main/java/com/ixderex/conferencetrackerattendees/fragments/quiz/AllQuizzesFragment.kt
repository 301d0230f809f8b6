/*
 * Shows the signed-in user's quiz list from a QuizListMine request in a paginated recycler, with
 * authors shown, and opens a QuizFragment for a tapped quiz. Views are bound in onCreateView, then
 * onViewCreated attaches the adapter before the first fetch, and onHiddenChanged fetches again
 * whenever the fragment becomes visible.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.QuizzesAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizListMine
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class AllQuizzesFragment : MainActivity.FragmentBase() {

    @BindView(R.id.quizzes)
    lateinit var quizzesView: PaginatedRecyclerView<Quiz, QuizListMine.QuizListMineResponse>

    companion object {
        fun newInstance(): AllQuizzesFragment {
            return AllQuizzesFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.all_quizzes_fragment, container, false)
        // Binding must happen here because setupRecycler reads the lateinit quizzesView, which
        // would throw if it were still unbound.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View) {
        // The adapter is attached before loadQuizzes so the first fetched page has somewhere to
        // go.
        setupRecycler()
        loadQuizzes()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each time the fragment is shown again, the list is refetched.
        if (!hidden) {
            loadQuizzes()
        }
    }

    private fun setupRecycler() {
        val context = requireContext()
        val adapter = QuizzesAdapter(context)
        adapter.showAuthor = true
        // The callback may carry an error, a quiz or both; an error raises a snackbar, and a quiz
        // is pushed onto the navigation stack.
        adapter.callback = { quiz, e ->
            if (e != null) DefaultSnackbar.alert(view, e)
            if (quiz != null) {
                navigation.push(QuizFragment.newInstance(quiz))
            }
        }
        quizzesView.adapter = adapter
    }

    private fun loadQuizzes() {
        // A new request object is assigned on every load before fetching.
        quizzesView.request = QuizListMine()
        quizzesView.fetch()
    }

}
