/*
 * Runs a flashcard drill over the questions of the quiz held in the companion object. The
 * questions sit in a swipeable stack: the adapter shows each question on the front of a card and
 * its correct answers on the back. Tapping a card or pressing the flip button runs a two-stage
 * scale animation that swaps the faces. Swiping left or right, or pressing restack, moves the card
 * to the end of the list, while swiping up or down, or pressing understood, removes it. The
 * listener callbacks track the top card's position, and when the list empties the cards fade out
 * and a congratulation fades in before the activity closes.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.utils.ColorUtils
import com.ixderex.commons.utils.StorageUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Quiz
import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion
import com.ixderex.conferencetrackerattendees.views.MediaView
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import kotlin.random.Random

/**
 * Acts as its own CardStackListener, so swipe and appearance events from the layout manager arrive
 * in the overrides near the end of the class.
 */
class AccuCardsActivity : AppCompatActivity(), CardStackListener {

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.card_stack_view) lateinit var cardStackView: CardStackView
    @BindView(R.id.cards_container) lateinit var cardsContainerView: View
    @BindView(R.id.congrats_message) lateinit var congratsMessageView: View

    @BindView(R.id.restack) lateinit var restackView: Button
    @BindView(R.id.understood) lateinit var understoodView: Button
    @BindView(R.id.flip) lateinit var flipView: Button

    private lateinit var manager: CardStackLayoutManager
    /**
     * Working copy of the quiz questions, read from the companion when the activity is
     * constructed. Swipes reorder or shrink it, and the adapter reads it by position, so its order
     * is the order of the stack.
     */
    private val questions = quiz.questions.toMutableList()
    /**
     * Adapter position of the top card, -1 until the first onCardAppeared call; both the flip
     * button and onCardSwiped index by it.
     */
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.accucards_activity)
        ButterKnife.bind(this)
        setupToolbar()
        setupCardView()
        setupFooter()
        setupTip()
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the stored flag is written only
     * when the positive button is pressed; once it is set, the dialog never shows again.
     */
    private fun setupTip() {
        val showedWarning = StorageUtils.getBoolean(ACCUCARD_TIP_KEY, false)
        if (showedWarning) return
        AlertDialog.Builder(this)
            .setTitle(R.string.accucards_welcome)
            .setMessage(R.string.accucards_instructions)
            .setIcon(R.drawable.accucards_action)
            .setCancelable(false)
            .setPositiveButton(R.string.got_it) { _, _ ->
                StorageUtils.setBoolean(ACCUCARD_TIP_KEY, true)
            }
            .show()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_game)
        toolbar.navigationIcon?.setTint(Color.BLACK)
        supportActionBar?.title = "AccuCards"
        supportActionBar?.subtitle = quiz.name
    }

    private fun setupCardView() {
        manager = CardStackLayoutManager(this, this).apply {
            setStackFrom(StackFrom.Top)
            // Three cards are drawn, each lower one offset by 8 and scaled by 0.95. A drag past a
            // ratio of 0.3 counts as a swipe, and cards tilt up to 20 degrees.
            setVisibleCount(3)
            setTranslationInterval(8.0f)
            setScaleInterval(0.95f)
            setSwipeThreshold(0.3f)
            setMaxDegree(20.0f)
            setCanScrollHorizontal(true)
            setCanScrollVertical(true)
            // Cards can be swiped by finger and also programmatically through swipe().
            setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            setOverlayInterpolator(LinearInterpolator())
        }
        cardStackView.run {
            layoutManager = manager
            adapter = CardStackAdapter()
            // Change animations are off, so the notifyDataSetChanged after each swipe rebinds
            // cards in place without the default cross-fade.
            itemAnimator.apply {
                if (this is DefaultItemAnimator) {
                    supportsChangeAnimations = false
                }
            }
        }
        updateAllowedDirections()
    }

    /**
     * With one card left, a left or right swipe would only requeue that same card, so only
     * vertical swipes, which remove it, are allowed. For example, [A] permits only Top or Bottom.
     */
    private fun updateAllowedDirections() {
        if (questions.size > 1) {
            manager.setDirections(Direction.FREEDOM)
        } else {
            manager.setDirections(Direction.VERTICAL)
        }
    }

    /**
     * The expression's value is the first call's Unit; the also blocks only register the other two
     * listeners.
     */
    private fun setupFooter() = restackView.setOnClickListener {
            // Index 0 or 1 picks Left or Right, which puts the card back at the end of the stack
            val index = if (Random.nextBoolean()) 1 else 0
            val direction = Direction.values()[index]
            swipe(direction)
        }.also { understoodView.setOnClickListener {
            // An upward swipe removes the card for good in onCardSwiped.
            swipe(Direction.Top)
        }}.also { flipView.setOnClickListener {
            // While current is still -1, or that card has no laid-out holder, the lookup yields
            // null and the tap does nothing.
            val vh = cardStackView.findViewHolderForAdapterPosition(current)
            if (vh is CardStackAdapter.ViewHolder) {
                vh.run { flip(frontView, backView) }
            }
        }}

    /**
     * The setting has to be installed on the manager before cardStackView.swipe(), which swipes
     * the top card using that direction, the slow duration and accelerating motion.
     */
    private fun swipe(direction: Direction) {
        val swipeSetting = SwipeAnimationSetting.Builder()
            .setDirection(direction)
            .setDuration(Duration.Slow.duration)
            .setInterpolator(AccelerateInterpolator())
            .build()
        manager.setSwipeAnimationSetting(swipeSetting)
        cardStackView.swipe()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Chained fades: the stack fades out over 500 ms, then the congratulation fades in over 500
     * ms, then finish runs 1500 ms later, about 2.5 s in all.
     */
    private fun congratsAndFinish() = cardsContainerView.animate()
        .alpha(0.0f).setDuration(500L)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                congratsMessageView.animate()
                    .alpha(1.0f).setDuration(500L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // Handler() binds to the looper of the current thread; this end
                            // callback runs on the main thread, so finish is posted there.
                            Handler().postDelayed(
                                { finish() }, 1500L
                            )
                        }
                    }).start()
            }
        }).start()

    /**
     * Reads questions by position, so it must be notified whenever onCardSwiped changes that list.
     */
    inner class CardStackAdapter : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            @BindView(R.id.media) lateinit var mediaView: MediaView
            @BindView(R.id.question) lateinit var questionView: TextView
            @BindView(R.id.answers) lateinit var answersView: TextView
            @BindView(R.id.back) lateinit var backView: CardView
            @BindView(R.id.front) lateinit var frontView: CardView

            init {
                ButterKnife.bind(this, view)
                // The first child of each scroll container forwards taps to itemView, whose
                // listener flips the card, so taps on the scrollable content flip it too.
                val front = view.findViewById<ViewGroup>(R.id.scroll1).children.toList().getOrNull(0)
                val back = view.findViewById<ViewGroup>(R.id.scroll2).children.toList().getOrNull(0)
                front?.setOnClickListener {
                    itemView.performClick()
                }
                back?.setOnClickListener {
                    itemView.performClick()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardStackAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_card_item, parent, false)
            return ViewHolder(view)
        }

        // The front of the card shows the question and optional media; the back shows only the
        // correct answers, rendered as HTML.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val question = questions[position]
            val colorInt = ColorUtils.colorByString(question.id)
            // Rebuilding the colour from its red, green and blue channels forces full opacity,
            // whatever alpha colorByString returned.
            val color = Color.rgb(Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt))
            // Cards with media get the dark foreground overlay and others the light one; both
            // faces share the same drawable.
            val background = getDrawable(
                if (question.media != null) R.drawable.accucard_dark_background else R.drawable.accucard_light_background
            )
            holder.frontView.setCardBackgroundColor(color)
            holder.backView.setCardBackgroundColor(color)
            holder.frontView.foreground = background
            holder.backView.foreground = background
            // Recycled holders and rebinds can arrive while a card is flipped, so each bind
            // restores the front face (scaleX 1) and hides the back (scaleX 0). flip reads this
            // scaleX to tell which face is up.
            holder.frontView.scaleX = 1.0f
            holder.frontView.scaleY = 1.0f
            holder.backView.scaleX = 0.0f
            holder.backView.scaleY = 1.0f
            holder.itemView.setOnClickListener {
                flip(holder.frontView, holder.backView)
            }
            holder.questionView.text = question.text
            question.media?.let {
                holder.mediaView.media = it
                holder.mediaView.visibility = View.VISIBLE
            } ?: run { holder.mediaView.visibility = View.GONE }
            holder.mediaView.setOpenMediaEnabled(false)
            // Null and incorrect answers are dropped. Each remaining answer becomes its text, then
            // its long text in small type on the next line, with empty parts skipped.
            val correctAnswers = question.answers.filterNotNull().filter { it.isCorrect }
            val answers = correctAnswers.map { answer ->
                mutableListOf<String>().apply {
                    answer.text?.takeIf { it.isNotEmpty() }?.let { add(it) }
                    answer.longText?.takeIf { it.isNotEmpty() }?.let { add("<small>$it</small>") }
                }.joinToString("<br/>")
            }
            // Several short answers (text only, no long text) are shown as a bullet list
            val shouldShowDotsAndNewLine = correctAnswers.all { answer ->
                !answer.text.isNullOrEmpty() && answer.longText.isNullOrEmpty()
            } && answers.size > 1
            // Example: correct answers "A" and "B" with no long text give "• A<br/>• B". A single
            // answer "A" with long text "x" gives "A<br/><small>x</small>", and several such
            // answers are separated by a blank line.
            val separator = if (shouldShowDotsAndNewLine) "<br/>" else "<br/><br/>"
            val text = answers.map {
                val prefix = if (shouldShowDotsAndNewLine) "• " else ""
                prefix+it
            }
                .joinToString(separator)
            holder.answersView.text = Html.fromHtml(text)
        }

        override fun getItemCount() = questions.size

    }

    /**
     * Flips whichever face is showing: the visible card collapses horizontally while darkening,
     * then the hidden card expands while its colour returns, each half taking 200 ms.
     */
    fun flip(frontView: CardView, backView: CardView) {
        // A face with scaleX 0 is hidden. Both picks test frontView, so front and back always
        // refer to different cards.
        val front = frontView.takeIf { it.scaleX != 0.0f } ?: backView
        val back = backView.takeIf { frontView.scaleX != 0.0f } ?: frontView
        // Front
        val scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f)
        val scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.95f)
        // The property name is resolved to CardView's setCardBackgroundColor by reflection, and
        // ArgbEvaluator blends the colours channel by channel rather than as plain integers.
        val color1 = PropertyValuesHolder.ofInt("cardBackgroundColor", front.cardBackgroundColor.defaultColor, Color.DKGRAY).apply {
            setEvaluator(ArgbEvaluator())
        }
        val animator1 = ObjectAnimator.ofPropertyValuesHolder(front, scaleX1, scaleY1, color1).apply {
            duration = 200L
        }
        // Back
        val scaleX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f)
        val scaleY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.95f, 1.0f)
        // The target colour is read before animator1 starts, so it is the visible face's colour,
        // not DKGRAY.
        val color2 = PropertyValuesHolder.ofInt("cardBackgroundColor", Color.DKGRAY, front.cardBackgroundColor.defaultColor).apply {
            setEvaluator(ArgbEvaluator())
        }
        val animator2 = ObjectAnimator.ofPropertyValuesHolder(back, scaleX2, scaleY2, color2).apply {
            duration = 200L
        }
        animator1.interpolator = AccelerateInterpolator()
        animator2.interpolator = AccelerateDecelerateInterpolator()
        // The second half starts only when the first ends, so both faces are never visible at
        // once.
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                animator2.start()
            }
        })
        animator1.start()
    }

    /**
     * Unused CardStackListener callbacks are left empty.
     */
    override fun onCardDragging(direction: Direction?, ratio: Float) { }

    /**
     * Removes the swiped card at current; a left or right swipe requeues it at the end and any
     * other direction drops it. Example: [A,B,C] with current 0 becomes [B,C,A] after a Left swipe
     * and [B,C] after a Top swipe.
     */
    override fun onCardSwiped(direction: Direction?) {
        val question = questions.removeAt(current)
        if (direction == Direction.Left || direction == Direction.Right) questions.add(question)
        else {
            // Dropping a card may leave only one, which restricts swipes to vertical.
            updateAllowedDirections()
            if (questions.isEmpty()) {
                // Returning here skips notifyDataSetChanged, because the stack fades out instead.
                congratsAndFinish()
                return
            }
        }
        // Rebinds every card from the changed list, which also resets any flipped faces.
        cardStackView.adapter?.notifyDataSetChanged()
    }

    override fun onCardRewound() { }

    override fun onCardCanceled() { }

    /**
     * Called as each card becomes the top one, which keeps current in step for flips and swipes.
     */
    override fun onCardAppeared(view: View?, position: Int) {
        current = position
    }

    override fun onCardDisappeared(view: View?, position: Int) { }

    companion object {
        /**
         * Storage key for the flag recording that the instructions dialog was acknowledged.
         */
        private const val ACCUCARD_TIP_KEY = "ACCUCARD_TIP_KEY"
        /**
         * Static slot shared across instances. It must be set before this activity is constructed,
         * because the questions initializer reads it; otherwise lateinit throws.
         */
        lateinit var quiz: Quiz
    }
}
