/*
 * Shows quiz game sessions as RecyclerView rows, one per session, with the user's avatar and name,
 * a count of correct answers, and either an ordinal rank with points or just the raw score. The
 * list sits in a mutable property; swapSessions replaces it and redraws every row. The current
 * user's row is tinted only when more than one session is listed.
 */
package com.ixderex.conferencetrackerattendees.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.QuizGameSession
import com.ixderex.conferencetrackerattendees.views.AvatarImageView
import com.ibm.icu.text.RuleBasedNumberFormat

import java.util.Locale

class ScoreboardAdapter(
        var sessions: List<QuizGameSession> = ArrayList()
) : RecyclerView.Adapter<ScoreboardAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_scoreboard_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val c = holder.itemView.context
        val session = sessions[position]
        holder.avatarView!!.setAvatar(session.user)
        holder.titleView!!.text = session.user.fullName
        // Exactly one correct answer takes the singular string; every other count, zero included,
        // takes the counted form.
        holder.subtitleView!!.text = if (session.correctAnswers != 1) c.getString(R.string.n_correct_answers, session.correctAnswers) else c.getString(R.string.one_correct_answer)
        if (session.rank != null) {
            // A present rank is written as a locale ordinal, so rank 2 under an English locale
            // shows "2nd"; a new formatter is built on every bind.
            holder.rankView!!.text = RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.ORDINAL).format(session.rank!!.toInt())
            holder.pointsView!!.text = if (session.score != 1) c.getString(R.string.n_points, session.score) else c.getString(R.string.one_point)
        } else {
            // Without a rank, the rank slot shows the score itself and the points slot shows only
            // the singular or plural unit word.
            holder.rankView!!.text = session.score.toString()
            holder.pointsView!!.text = if (session.score != 1) c.getString(R.string.points) else c.getString(R.string.point)
        }
        // The background is cleared in the other branch so a recycled row does not keep a tint
        // from a previous binding.
        if (sessions.size > 1 && session.user.isMe) {
            holder.itemView.setBackgroundColor(Color.parseColor("#C2E0F3"))
        } else {
            holder.itemView.background = null
        }
    }

    override fun getItemCount() = sessions.size

    fun swapSessions(sessions: List<QuizGameSession> = ArrayList()) {
        this.sessions = sessions
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.avatar)
        lateinit var avatarView: AvatarImageView
        @BindView(R.id.title)
        lateinit var titleView: TextView
        @BindView(R.id.subtitle)
        lateinit var subtitleView: TextView
        @BindView(R.id.rank)
        lateinit var rankView: TextView
        @BindView(R.id.points)
        lateinit var pointsView: TextView

        init {
            ButterKnife.bind(this, view)
        }
    }
}
