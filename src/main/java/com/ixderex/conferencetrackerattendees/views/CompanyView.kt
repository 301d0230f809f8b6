/*
 * Renders one company row with an avatar, a name, a line for sponsorship and booth, and a bookmark
 * toggle. load() binds the company and must run before any tap, because the click handler reads
 * the lateinit company. A tap flips the bookmark flag on the company object itself, redraws the
 * icon and then issues a BookmarkSave request through a Requester.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.Requester
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.actions.BookmarkSave
import com.ixderex.conferencetrackerattendees.services.entities.Company

class CompanyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var company: Company

    @BindView(R.id.company_bookmark)
    lateinit var bookmarkView: ImageButton

    @BindView(R.id.company_avatar)
    lateinit var avatarView: AvatarImageView

    @BindView(R.id.company_title)
    lateinit var titleView: TextView

    @BindView(R.id.company_description)
    lateinit var descriptionView: TextView

    init {
        inflate(context, R.layout.company_view, this)
        ButterKnife.bind(this)
    }

    fun load(company: Company) {
        this.company = company
        avatarView.setAvatar(company)
        titleView.text = company.name
        loadDescription()
        updateBookmark()
    }

    private fun loadDescription() {
        val info = mutableListOf<String>()

        // The sponsorship name comes first, then the formatted booth, joined by a bullet; with
        // neither present the line is hidden.
        if (company.sponsorship != null) {
            info.add(company.sponsorship!!.name)
        }

        if (!company.booth.isNullOrEmpty()) {
            info.add(resources.getString(R.string.booth_x, company.booth))
        }

        if (info.isNotEmpty()) {
            descriptionView.text = info.joinToString(" \u2022 ")
            descriptionView.visibility = View.VISIBLE
        } else {
            descriptionView.visibility = View.GONE
        }
    }

    @OnClick(R.id.company_bookmark)
    fun bookmarkClick() {
        // The Company instance is changed in place, so any other holder of the same object sees
        // the new flag.
        company.isBookmarked = !company.isBookmarked
        updateBookmark()
        // send runs after the flip, so it reports the new value, and the icon has already changed
        // before the request is issued.
        send()
    }

    private fun updateBookmark() {
        bookmarkView.setImageResource(if (company.isBookmarked) R.drawable.bookmark_true_blue else R.drawable.bookmark_false_blue)
    }

    private fun send() {
        // The type string is fixed to "exhibitor" for every company shown here and is sent with
        // the company id and its current flag.
        Requester(BookmarkSave("exhibitor", company.id, company.isBookmarked)).execute()
    }

    /**
     * This only changes visibility, and a GONE button cannot be tapped.
     */
    fun showBookmark(show: Boolean) {
        bookmarkView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
