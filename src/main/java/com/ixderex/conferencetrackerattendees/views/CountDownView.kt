/*
 * Shows a countdown of whole seconds in a text view while moving a bar view's width linearly to
 * the clock border's width over the same time. start() waits until the bar has been laid out, then
 * cancels any running timer and animator and starts both again. When the timer finishes, it sets
 * the time to zero, notifies the callback and calls stop(). stop() shrinks a bar that is wider
 * than the border and clears the timer, and detaching the view from its window also calls stop().
 */
package com.ixderex.conferencetrackerattendees.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import kotlin.math.ceil

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
{
    @BindView(R.id.time) lateinit var timeView: TextView
    @BindView(R.id.bar) lateinit var barView: View
    @BindView(R.id.clock_border) lateinit var clockBorderView: View
    @BindView(R.id.counter) lateinit var counterView: View

    /**
     * Null until the first tick, and getTimeLeft reports 0 until then.
     */
    internal var remainingTime: Int? = null
    private var timer: CountDownTimer? = null
    private var animator: ValueAnimator? = null
    private var isCollapsed = false

    var callback: CountDownViewCallback? = null

    init
    {
        inflate(context, R.layout.count_down_view, this)
        ButterKnife.bind(this)
    }

    fun getTimeLeft(): Int
    {
        return remainingTime ?: 0
    }

    fun isCounting(): Boolean
    {
        // Becomes false after stop(), which onFinish also calls.
        return timer !=null
    }

    fun start(until: Int)
    {
        // The bar has no width before the first layout; retry once it has been measured
        if (barView.width <= 0)
        {
            barView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener
            {
                override fun onGlobalLayout()
                {
                    // The listener removes itself first, so the retry runs once and not on every
                    // later layout.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    start(until)
                }
            })

            return
        }

        timer?.cancel()
        animator?.cancel()
        timeView.text = until.toString()
        animateProgress(until)

        // The total time is in milliseconds, with a tick every second.
        timer = object: CountDownTimer(until.toLong() * 1000, 1000)
        {
            override fun onTick(millisUntilFinished: Long)
            {
                // Rounds up so a partial second still counts, e.g. 2500 ms gives ceil(2.5) = 3.
                remainingTime = ceil(millisUntilFinished.toDouble() / 1000).toInt()
                updateCounter(remainingTime!!)
            }

            override fun onFinish()
            {
                remainingTime = 0
                updateCounter(0)
                callback?.onCountDownFinished()

                stop()
            }
        }

        timer?.start()
    }

    internal fun updateCounter(remainingTime: Int)
    {
        timeView.text = "$remainingTime"
    }

    private fun animateProgress(duration: Int)
    {
        // Runs from the bar's current width to the border width, linear over the same number of
        // seconds so it keeps pace with the timer.
        animator = ValueAnimator.ofInt(barView.width, clockBorderView.width)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = (duration * 1000).toLong()
        animator?.addUpdateListener { animation ->
            val layoutParams = barView.layoutParams
            // The bar is resized by changing its layout width and asking for a new layout on each
            // frame.
            layoutParams.width = animation.animatedValue as Int
            barView.requestLayout()
        }

        animator?.start()
    }

    override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        stop()
    }

    fun stop()
    {
        collapse()
        timer?.cancel()
        timer = null
    }

    fun collapse(color: Int? = null)
    {
        isCollapsed = true

        // Nothing happens when the bar is already no wider than the border, and the colour is then
        // ignored.
        if (barView.width > clockBorderView.width)
        {
            animator?.cancel()

            val collapseAnimator = ValueAnimator.ofInt(barView.width, clockBorderView.width)
            collapseAnimator.interpolator = DecelerateInterpolator()
            collapseAnimator.duration = 400
            collapseAnimator.addUpdateListener { animation ->
                val layoutParams = barView.layoutParams
                layoutParams.width = animation.animatedValue as Int
                barView.requestLayout()
            }

            collapseAnimator.start()

            if (null != color)
            {
                // Fills the border with a solid oval in the given colour.
                val background = ShapeDrawable(OvalShape())
                val paint = background.paint
                paint.color = color

                clockBorderView.background = background
            }
        }
    }
}
