/*
 * Shows the details of one quiz given to the constructor. Once the layout is inflated,
 * onViewCreated binds the views and then fills in the cover, question list, description and
 * creator in turn, each read from the same quiz. It then hides the study and play buttons when the
 * current user may not use them. Taps on those buttons wrap the quiz in a navigation action and
 * run it against navigation.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.data.entities.User
import com.ixderex.conferencetrackerattendees.navigation.action.AccuCardsAction
import com.ixderex.conferencetrackerattendees.navigation.action.SinglePlayerQuizGameAction
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.session.UserSession
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.QuizCoverView

class QuizInfoFragment : MainActivity.FragmentBase {

    /**
     * The only data source for every setup step and both button actions; it is fixed when the
     * fragment is constructed.
     */
    val quiz: Quiz

    @BindView(R.id.cover)
    lateinit var coverView: QuizCoverView
    @BindView(R.id.creator)
    lateinit var creatorView: TextView
    @BindView(R.id.description_container)
    lateinit var descriptionContainerView: View
    @BindView(R.id.description)
    lateinit var descriptionView: TextView
    @BindView(R.id.play_button)
    lateinit var playView: FlatButton
    @BindView(R.id.questions_container)
    lateinit var questionsContainerView: View
    @BindView(R.id.questions)
    lateinit var questionsView: RecyclerView
    @BindView(R.id.study)
    lateinit var studyView: FlatButton

    constructor(quiz: Quiz) {
        this.quiz = quiz
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quiz_info_fragment, container, false)
    }

    override fun onViewCreated(view: View) {
        // Binding has to come before the setup calls, because they read lateinit views that would
        // throw if they were still unset.
        ButterKnife.bind(this, view)

        setupCover()
        setupQuestions()
        setupDescription()
        setupCreator()
        // Private quizzes of other users can only be studied or played by administrators
        if(!quiz.isPublic && !quiz.createdBy.isMe){
            // The session is only consulted for a private quiz made by someone else; for example,
            // a public quiz keeps both buttons even for non-administrators.
            val userSession = UserSession.getDefault()
            val loggedUser: User = userSession.loggedUser
            if(!loggedUser.isAdministrator){
                studyView.visibility = View.GONE
                playView.visibility = View.GONE
            }
        }
    }

    private fun setupCover(){
        coverView.load(quiz)
    }

    private fun setupQuestions(){
        // Only the quiz's creator sees its questions; for anyone else the container is hidden and
        // no adapter or layout manager is set.
        if(!quiz.createdBy.isMe) {
            questionsContainerView.visibility = View.GONE
            return
        }

        val layoutManager = LinearLayoutManager(context)
        questionsView.layoutManager = layoutManager
        // The divider takes the layout manager's orientation, which is vertical by default, so the
        // lines run across the list.
        val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        questionsView.addItemDecoration(dividerItemDecoration)
        questionsView.adapter = QuestionAdapter(requireContext(), quiz.questions)
    }

    private fun setupDescription(){
        // Both null and an empty string hide the whole container and leave descriptionView's text
        // untouched.
        if(quiz.description.isNullOrEmpty()){
            descriptionContainerView.visibility = View.GONE
            return
        }

        descriptionView.text = quiz.description
    }

    private fun setupCreator(){
        val createdBy = quiz.createdBy
        // Creators who are only exhibitors are shown by their company's name instead of their own
        // full name.
        if(createdBy.isOnlyExhibitor){
            val company: Company = createdBy.company
            creatorView.text = company.name
        } else {
            creatorView.text = createdBy.fullName
        }
    }

    @OnClick(R.id.study)
    fun onStudyPressed(){
        // Each tap builds a new action from the same quiz.
        AccuCardsAction(quiz).execute(navigation)
    }

    @OnClick(R.id.play_button)
    fun onPlayPressed(){
        SinglePlayerQuizGameAction(quiz).execute(navigation)
    }

    companion object {
        /**
         * Forwards straight to the constructor and adds no arguments or state.
         */
        fun newInstance(quiz: Quiz): QuizInfoFragment {
            return QuizInfoFragment(quiz)
        }
    }
}
