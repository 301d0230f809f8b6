/*
 * Shows one company's logo, name and a secondary text block inside an inflated layout. load()
 * stores the company, then sets the title, starts the logo request and builds the secondary text,
 * so the views must already be bound by the init block. The useShortDescription flag chooses
 * between a description excerpt and a summary of location, booth and roles. The flag is read only
 * inside load(), so it has to be set before load() is called. The logo request is tracked so that
 * a later load() can cancel it before starting another.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Company
import com.ixderex.conferencetrackerattendees.utils.GlideApp

class CompanyInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.logo)
    lateinit var logoView: ImageView

    @BindView(R.id.title)
    lateinit var titleView: TextView

    @BindView(R.id.short_description)
    lateinit var shortDescriptionView: TextView

    lateinit var company: Company

    /**
     * Holds the pending Glide target so that loading another company can clear it; otherwise a
     * slow earlier request could still set its bitmap over the newer company's logo.
     */
    private var logoTarget: SimpleTarget<Bitmap>? = null

    var useShortDescription: Boolean = false

    init {
        // Inflation must come before bind, because bind looks up the @BindView ids among the
        // children this adds.
        inflate(context, R.layout.company_info_view, this)
        ButterKnife.bind(this)
    }

    fun load(company: Company) {
        this.company = company
        titleView.text = company.name
        loadLogo()
        loadShortDescription()
    }

    private fun loadLogo() {
        val logoUrl = company.photoUrl
        // Any previous request is cancelled and forgotten first, so a null or empty URL leaves
        // nothing tracked.
        logoTarget?.let { GlideApp.with(context).clear(it) }
        logoTarget = null

        // A null or empty URL skips Glide and shows the bundled default image directly.
        if (logoUrl == null || logoUrl.isEmpty()) {
            logoView.setImageResource(R.drawable.default_exhibitor)
        } else {
            logoTarget = GlideApp.with(context)
                    .asBitmap()
                    .error(R.drawable.default_exhibitor)
                    .load(company.photoUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                            logoView.setImageBitmap(bitmap)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            logoView.setImageDrawable(errorDrawable)
                        }
                    })
        }
    }

    private fun loadShortDescription() {
        // For example, an empty shortDescription with an 800-character description shows that
        // description's first 500 characters, and if both are null the text is empty and the view
        // is hidden.
        if (useShortDescription) {
            // Falls back to the first 500 characters of the full description
            setShortDescriptionText((company.shortDescription?.takeIf { it.isNotEmpty() } ?: company.description?.take(500)) ?: "")
        } else {
            // Builds up to two lines: city and state joined by a comma, followed by the formatted
            // booth after a bullet; then the sponsor and exhibitor labels joined by a dash. A
            // company with only a city and the exhibitor flag gives the city on the first line and
            // the exhibitor label on the second.
            val lines = mutableListOf<String>()

            val locations = mutableListOf<String>()

            if (!company.city.isNullOrEmpty()) {
                locations.add(company.city!!)
            }

            if (!company.state.isNullOrEmpty()) {
                locations.add(company.state!!)
            }

            val info = mutableListOf<String>()

            if (locations.isNotEmpty()) {
                info.add(locations.joinToString(", "))
            }

            if (!company.booth.isNullOrEmpty()) {
                info.add(context.getString(R.string.booth_x, company.booth))
            }

            if (info.isNotEmpty()) {
                lines.add(info.joinToString(" \u2022 "))
            }

            val roles = mutableListOf<String>()

            if (company.isSponsor) {
                roles.add(context.getString(R.string.sponsor))
            }
            if (company.isExhibitor) {
                roles.add(context.getString(R.string.exhibitor))
            }

            if (roles.isNotEmpty()) {
                lines.add(roles.joinToString(" - "))
            }

            // If no field was present, the joined text is empty and the view is hidden.
            setShortDescriptionText(lines.joinToString("\n"))
        }
    }

    private fun setShortDescriptionText(text: String) {
        // Empty text hides the view with GONE so it takes no layout space, and the old text is
        // left in place but not shown.
        if (text.isNotEmpty()) {
            shortDescriptionView.text = text
            shortDescriptionView.visibility = View.VISIBLE
        } else {
            shortDescriptionView.visibility = View.GONE
        }
    }
}
