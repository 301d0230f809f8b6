/*
 * Shows a fixed list of quiz questions in a RecyclerView, one vh_question_item row each, with the
 * question text, its answer count and its time limit. Each ViewHolder binds its three TextViews
 * through ButterKnife when it is constructed.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

internal class QuestionAdapter(
    val context: Context,
    val questions: List<QuizQuestion>
) : RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vh_question_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val question = questions[position]
        holder.textView.text = question.text
        // Null entries are left out of the count: answers [a, null, b] give 2, formatted through
        // the n_answers string.
        holder.descriptionView.text = context.getString(
            R.string.n_answers, question.answers.filterNotNull().size
        )
        // The limit is shown as seconds, so a limit of 30 reads "30s".
        holder.timeView.text = "${question.limit}s"
    }

    override fun getItemCount() = questions.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @BindView(R.id.text)
        lateinit var textView: TextView

        @BindView(R.id.description)
        lateinit var descriptionView: TextView

        @BindView(R.id.time)
        lateinit var timeView: TextView

        init {
            ButterKnife.bind(this, view)
        }

    }

}
