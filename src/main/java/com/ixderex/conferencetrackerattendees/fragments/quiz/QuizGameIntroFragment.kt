/*
 * Shows a quiz intro screen while it warms Glide's cache for every media attached to the quiz's
 * questions and answers. When that is done it reports through QuizGameIntroFragmentCallback.
 * download fills medias as a queue, and downloadNext preloads the head of the queue, drops it and
 * recurses until the queue is empty. description must be set before the view is created.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.utils.GlideApp

class QuizGameIntroFragment(val quiz: Quiz) : QuizGameFragmentBase() {
    companion object {
        fun newInstance(quiz: Quiz): QuizGameIntroFragment {
            return QuizGameIntroFragment(quiz)
        }
    }

    /**
     * Read only when the delayed runnable fires; if it is still null then, the intro ends
     * silently.
     */
    var callback: QuizGameIntroFragmentCallback? = null

    var description: String? = null

    @BindView(R.id.description)
    lateinit var descriptionView: TextView

    @BindView(R.id.message)
    lateinit var messageView: TextView

    var medias: MutableList<Media> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.quiz_game_intro_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)

        descriptionView.setText(description)

        download()
    }

    /**
     * Takes a string resource id, not text; views are bound in onViewCreated, so calling this
     * earlier throws on the uninitialized lateinit property.
     */
    fun setWaitingMessage(message: Int) {
        messageView.setText(message)
    }

    private fun download() {
        // Order is each question's media, then its answers' media; nothing is deduplicated, so a
        // media referenced twice is preloaded twice.
        for (question in quiz.questions) {
            question.media?.let { media -> medias.add(media) }

            for (answer in question.answers) {
                answer?.media?.let { media -> medias.add(media) }
            }
        }

        downloadNext()
    }

    // Preloads the medias one at a time; once none are left, notifies the callback after a short delay
    private fun downloadNext() {
        val media = medias.getOrNull(0)

        val request = media?.let {
            GlideApp.with(requireContext())
                .load(media.source)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load is dropped just like a finished one, so one broken source
                        // cannot stall the chain; returning false leaves Glide's default handling
                        // in place.
                        medias.removeAt(0)
                        downloadNext()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        medias.removeAt(0)
                        downloadNext()
                        return false
                    }
                })
        }

        // request is null only when the queue is empty, since preload returns a target; e.g. three
        // queued medias give three loads, then the fourth call schedules the callback 2000 ms
        // later.
        if (request?.preload() == null) {
            Handler().postDelayed({
                callback?.onIntroFinished(this@QuizGameIntroFragment)
            }, 2000)
        }
    }
}
