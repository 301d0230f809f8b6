/*
 * Paginated adapter that lists quizzes as title and subtitle rows and, on a tap, loads the full
 * quiz from the server before reporting it. A tap calls fetch, which runs a QuizGet request. The
 * inner listener shows a progress indicator when the request starts and hides it when the request
 * ends. It then passes callback either the quiz or the failure message, with the other argument
 * null.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGet
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.views.AvatarImageView
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView

class QuizzesAdapter(val context: Context) : PaginatedRecyclerView.Adapter<Quiz, QuizzesAdapter.QuizHolder>() {
    var callback: ((Quiz?, String?) -> Unit)? = null
    var showAuthor: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizHolder {
        return QuizHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_generic_item, parent, false))
    }

    override fun onBindViewHolder(holder: QuizHolder, position: Int) {
        val quiz = this.items[position]

        if (callback != null) {
            // Only the quiz id is captured, and callback is read again when the request ends, so
            // clearing callback meanwhile drops the result.
            holder.itemView.setOnClickListener { fetch(quiz.id!!) }
        }

        holder.titleView.text = quiz.name
        // Missing parts go in as null and are filtered out before the newline join. For example,
        // description "Intro" with showAuthor true gives two lines, while an empty description
        // gives only the author line.
        val subtitles = ArrayList<String?>()
        subtitles.add(if (quiz.description.isNullOrEmpty()) null else quiz.description)

        val subtitleView = holder.subtitleView
        if (showAuthor) {
            subtitles.add(context.getString(R.string.by_x, quiz.createdBy.fullName))
        } else {
            subtitleView.maxLines = 2
            subtitleView.ellipsize = TextUtils.TruncateAt.END
        }

        subtitleView.text = subtitles.filterNotNull().joinToString("\n")
        // The subtitle is hidden when nothing remains, for example when there is no description
        // and showAuthor is false.
        subtitleView.visibility = if (subtitleView.text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun fetch(quizId: String) {
        Requester(QuizGet(quizId), QuizGetCallback()).execute()
    }

    private inner class QuizGetCallback : Requester.RequestListener<QuizGet.QuizGetResponse> {
        override fun onRequestStart() {
            ProgressUtils.loading(context)
        }

        override fun onRequestFinish(result: QuizGet.QuizGetResponse) {
            ProgressUtils.hide()
            callback?.invoke(result.quiz, null)
        }

        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
            callback?.invoke(null, message)
        }
    }

    class QuizHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        @BindView(R.id.avatar)
        lateinit var avatarView: AvatarImageView
        @BindView(R.id.title)
        lateinit var titleView: TextView
        @BindView(R.id.subtitle)
        lateinit var subtitleView: TextView

        init {
            ButterKnife.bind(this, view)
            avatarView.visibility = View.GONE
        }
    }
}
