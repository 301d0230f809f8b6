/*
 * Lets the user create a new quiz or edit an existing one, covering the cover media, name,
 * description and an ordered list of questions. Questions live in the fragment's own `questions`
 * list, and after each change the adapter is told which position changed. Adding or editing opens
 * a `QuizEditQuestionFragment`, whose `QuestionCallback` writes the result back. Long-press drag
 * reorders questions through `ItemTouchHelper`, and a menu on each row offers edit and delete.
 * Saving validates the input, copies the form into a quiz and sends `QuizSave` through
 * `Requester`, then reports the saved quiz to `callback`.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.KeyboardUtils
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.adapters.BasicAdapter
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizSave
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu.MenuAction
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu.MenuActionListener
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.ixderex.conferencetrackerattendees.views.FlatButton
import com.ixderex.conferencetrackerattendees.views.MediaInputView
import java.util.Collections

/**
 * A null `quiz` means a new quiz is being created; a non-null one is filled in by `loadQuiz` and
 * changed in place when saved.
 */
class QuizEditFragment(val quiz: Quiz? = null) : MainActivity.FragmentBase() {

    companion object {
        fun newInstance(quiz: Quiz? = null) = QuizEditFragment(quiz)
    }

    @BindView(R.id.presentation) lateinit var presentationView: MediaInputView
    @BindView(R.id.name) lateinit var nameView: EditText
    @BindView(R.id.description) lateinit var descriptionView: EditText
    @BindView(R.id.no_questions) lateinit var noQuestionsView: View
    @BindView(R.id.add_question) lateinit var addQuestionView: FlatButton
    @BindView(R.id.questions) lateinit var questionsView: RecyclerView

    /**
     * Order here is the order that is saved and the order of adapter positions, so every index
     * used in a `notifyItem*` call must come from this list.
     */
    private val questions = mutableListOf<QuizQuestion>()

    /**
     * Receives the quiz returned by the server after a successful save; if it is null, saving
     * leaves the screen as it is.
     */
    var callback: QuizEditFragmentCallback? = null

    lateinit var adapter: BasicAdapter<QuizQuestion>


    override fun title(): String {
        return quiz?.name ?: getString(R.string.create_new_quiz)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quiz_edit_fragment, container, false)
    }

    /**
     * Order matters: views must be bound before `setupQuestions` uses `questionsView`, and
     * `setupQuestions` must create `adapter` before `loadQuiz` calls `swapItems` on it.
     */
    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        ButterKnife.bind(this, view)
        setupQuestions()
        addQuestionView.setOnClickListener { onAddQuestionPressed() }
        quiz?.let { loadQuiz(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.quiz_edit_fragment_menu, menu)
        menu.findItem(R.id.save).setOnMenuItemClickListener {
            onSavePressed()
            true
        }
    }

    private fun loadQuiz(quiz: Quiz) {
        presentationView.load(quiz.cover)
        nameView.setText(quiz.name)
        descriptionView.setText(quiz.description)
        // Copies the existing questions into the local list, so `quiz.questions` is only replaced
        // when saving.
        questions.addAll(quiz.questions)
        adapter.swapItems(questions)
        updateQuestionsVisibility()
    }

    private fun setupQuestions() {
        val layoutManager = LinearLayoutManager(context)
        questionsView.layoutManager = layoutManager
        val divider = DividerItemDecoration(context, layoutManager.orientation)
        questionsView.addItemDecoration(divider)
        adapter = BasicAdapter()
        adapter.binder = { item, holder ->
            holder.titleView.text = item.text
        }
        adapter.callback = {
            showQuestionMenu(it)
        }
        questionsView.adapter = adapter

        val callback = ItemMoveCallback()
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(questionsView)

        // On first setup the list is still empty, and `updateQuestionsVisibility` has not run yet.
        adapter.swapItems(questions)
    }

    private fun onAddQuestionPressed() {
        // The question number is 1-based and comes after the existing ones, so with 3 questions
        // the new one is number 4.
        QuizEditQuestionFragment.newInstance(questions.size + 1).apply {
            callback = QuestionCallback()
        }.let {
            navigation.push(it)
        }
    }

    private fun showQuestionMenu(question: QuizQuestion) {
        val edit = MenuAction(
            R.string.edit,
            MenuActionListener { editQuestion(question) }
        )
        val delete = MenuAction(
            R.string.delete,
            MenuActionListener {
                // The index is looked up when the action is chosen, because a drag may have moved
                // the question since the menu opened; -1 means it is no longer in the list.
                val index = questions.indexOf(question)
                if (index >= 0) {
                    questions.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    updateQuestionsVisibility()
                }
            }
        )
        DefaultMenu().showMenuActions(context, arrayListOf(edit, delete))
    }

    private fun updateQuestionsVisibility() {
        if (questions.isEmpty()) {
            noQuestionsView.visibility = View.VISIBLE
        } else {
            noQuestionsView.visibility = View.GONE
        }
    }

    private fun editQuestion(question: QuizQuestion) {
        val index = questions.indexOf(question)
        // The question's current position is passed as a 1-based number, so the question at index
        // 0 is shown as number 1.
        QuizEditQuestionFragment.newInstance(index + 1, question).apply {
            callback = QuestionCallback()
        }.let { navigation.push(it) }
    }

    private fun onSavePressed() {
        KeyboardUtils.hideSoftKeyboard(requireContext())
        if (!isValid()) {
            return
        }
        // An existing quiz is updated in place; otherwise a fresh `Quiz` is built from the form.
        val quiz = this.quiz ?: Quiz()
        quiz.cover = presentationView.media
        quiz.name = nameView.text.toString()
        quiz.description = descriptionView.text.toString()
        quiz.questions = questions
        Requester(QuizSave(quiz), QuizSaveCallback()).execute()
    }

    /**
     * Checks run in order, and only the first failure is shown as a snackbar. An upload still in
     * progress blocks saving before the name or questions are checked.
     */
    private fun isValid(): Boolean {
        if (presentationView.isUploading) {
            DefaultSnackbar.alert(view, R.string.image_uploading_validation)
            return false
        }
        if (nameView.text.isNullOrBlank()) {
            DefaultSnackbar.alert(view, R.string.quiz_title_validation)
            return false
        }
        if (questions.isEmpty()) {
            DefaultSnackbar.alert(view, R.string.quiz_questions_validation)
            return false
        }
        return true
    }


    private fun onItemReleased(holder: BasicAdapter<*>.ViewHolder) {
        holder.itemView.setBackgroundColor(Color.WHITE)
    }

    /**
     * Moves one item by swapping it step by step with its neighbours. For example, moving from 1
     * to 3 swaps (1,2) and then (2,3): the item ends at 3, and the items that were at 2 and 3
     * shift up to 1 and 2. Moving from 3 to 1 swaps (3,2) and then (2,1).
     */
    private fun onItemMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for(i in fromPosition .. toPosition - 1)
                Collections.swap(questions, i, i + 1)
        } else {
            for(i in fromPosition downTo toPosition + 1) {
                Collections.swap(questions, i, i - 1)
            }
        }
        // The list is updated before notifying, so the adapter redraws the rows from the new
        // order.
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    fun onItemSelected(holder: BasicAdapter<*>.ViewHolder) {
        holder.itemView.setBackgroundColor(Color.LTGRAY)
    }


    private inner class ItemMoveCallback : ItemTouchHelper.Callback() {

        /**
         * Only vertical dragging is allowed; swipe flags are 0, so rows cannot be swiped away.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Returning true tells `ItemTouchHelper` that the move was applied to the data.
            onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
            return true
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        /**
         * Any non-idle state (dragging) highlights the row; `clearView` later restores its
         * background.
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is BasicAdapter<*>.ViewHolder) {
                onItemSelected(viewHolder)
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        /**
         * Called when the drag interaction ends, so the highlight set in `onSelectedChanged` is
         * cleared.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (viewHolder is BasicAdapter<*>.ViewHolder) {
                onItemReleased(viewHolder)
            }
        }

    }

    private inner class QuestionCallback() : QuizEditQuestionFragmentCallback {

        override fun onQuestionChanged(question: QuizQuestion) {
            // Questions are matched by id, not by object. A known id replaces the question at the
            // same position, while an unknown id appends it at the end and may hide the empty-list
            // placeholder.
            val index = questions.indexOfFirst { it.id == question.id }
            if (index >= 0) {
                questions[index] = question
                adapter.notifyItemChanged(index)
            } else {
                questions.add(question)
                adapter.notifyItemInserted(questions.size - 1)
                updateQuestionsVisibility()
            }
        }

    }

    /**
     * A blocking progress dialog is shown while saving and hidden on both success and failure; a
     * failure shows the server message in a snackbar.
     */
    private inner class QuizSaveCallback() : Requester.RequestListener<QuizSave.QuizSaveResponse> {

        override fun onRequestStart() {
            ProgressUtils.show(context, R.string.saving, false)
        }

        override fun onRequestFinish(result: QuizSave.QuizSaveResponse) {
            ProgressUtils.hide()
            callback?.onQuizSaved(result.quiz)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            DefaultSnackbar.error(view, message)
        }

    }

}
