/*
 * A FlatButton that can show a checkmark at its top end corner and can replace its label with a
 * bitmap loaded through Glide. Image loading waits until the button has a nonzero width, then
 * requests a square bitmap sized to the smaller side. The bitmap is shown as an ImageSpan over a
 * one-character string set as the button text.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixderex.commons.utils.ScreenUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.utils.GlideApp

class AnswerButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlatButton(context, attrs, defStyleAttr) {

    private var imageUrl: String? = null

    /**
     * Clearing removes all compound drawables, not only the checkmark.
     */
    var isMarked: Boolean = false
        set(marked) {
            field = marked
            if (!marked) {
                setCompoundDrawables(null, null, null, null)
            } else {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_checkmark)
                drawable?.apply {
                    // Place the checkmark near the top end corner, overlapping the text area
                    val paddingX = ScreenUtils.dpToPx(8) - paddingEnd
                    val paddingY = height / 2 - intrinsicHeight / 2 - ScreenUtils.dpToPx(8)
                    setBounds(-paddingX, -paddingY, intrinsicWidth - paddingX, intrinsicHeight - paddingY)
                    // Negative padding equal to the icon width means the icon takes no horizontal
                    // space, so the text layout is not shifted.
                    setCompoundDrawablePadding(-intrinsicWidth)
                    setCompoundDrawablesRelative(null, null, this, null)
                }
            }
        }

    fun setImageUrl(url: String) {
        // A zero width means the button has not been laid out yet, so the load runs once on the
        // next layout pass.
        if (width == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    loadImage(url)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            return
        }

        loadImage(url)
    }

    private fun loadImage(url: String) {
        // Glide scales the image to fit the smaller side as a square.
        val size = Math.min(width, height)
        // Clearing the text hides the old label while the bitmap loads.
        text = ""
        GlideApp.with(context).asBitmap()
                .load(url)
                .apply(RequestOptions().override(size, size))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val ss = SpannableString(" ")
                        ss.setSpan(ImageSpan(context, resource), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text = ss
                    }
                })
    }

}
