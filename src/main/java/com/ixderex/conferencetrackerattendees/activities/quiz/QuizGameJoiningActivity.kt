/*
 * Lets a player enter a PIN to join a quiz game while a colored background cross-fades in a loop.
 * Tapping join checks that the PIN is not blank and sends a join request with this activity as its
 * listener. The activity shows progress while the request runs; on success it opens the screen
 * built from the returned game and closes itself. The background loop runs on a Handler: onResume
 * restarts it, and each frame schedules the next until the activity is finishing or destroyed.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.extensions.createIntent
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameJoin
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar

class QuizGameJoiningActivity : AppCompatActivity(), Requester.RequestListener<QuizGameJoin.QuizGameJoinResponse> {

    private lateinit var backgrounds: MutableList<Drawable>
    private val animationHandler = Handler()

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.background) lateinit var backgroundView: View
    @BindView(R.id.pin) lateinit var pinView: EditText

    /* LIFECYCLE    */

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null, so no saved state is restored.
        super.onCreate(null)

        // Window features must be requested before setContentView, or the window throws.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.quiz_game_joining_activity)
        // Binds the annotated views; this must happen before the toolbar is used below.
        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        // A transparent action bar lets the animated background show behind the close button.
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_game)
        supportActionBar?.title = ""

        val backgroundIds = arrayListOf(
                R.drawable.quiz_join_blue_background,
                R.drawable.quiz_join_green_background,
                R.drawable.quiz_join_yellow_background,
                R.drawable.quiz_join_red_background
        )
        // Drawables that fail to load are dropped; the animation needs at least two to remain.
        backgrounds = backgroundIds.mapNotNull { getDrawable(it) }.toMutableList()
    }

    override fun onResume() {
        super.onResume()
        // Clears any pending frame, so a resume never starts a second loop alongside the old one.
        animationHandler.removeCallbacksAndMessages(null)
        animationHandler.postDelayed({ animateBackground() }, 2000)
    }

    /* ANIMATION    */

    private fun animateBackground() {
        // Stops the loop once the activity is going away, because no new frame is posted after
        // that.
        if (!this.isDestroyed && !this.isFinishing) {
            /* Cross-fade from the current background into the next one.  */
            val layers = backgrounds.subList(0, 2).toTypedArray()
            val background = TransitionDrawable(layers)
            background.isCrossFadeEnabled = true

            backgroundView.background = background
            // A 2-second fade followed by a 4-second repost leaves each color fully shown for
            // about 2 seconds before the next fade.
            background.startTransition(2000)

            /* Reorder backgrounds.  */
            val first = backgrounds.removeAt(0)
            // Rotating the list makes the next fade start from this fade's end color, e.g.
            // blue→green leaves [green, yellow, red, blue], so the next fade is green→yellow.
            backgrounds.add(first)

            /* Animate next frame.  */
            animationHandler.postDelayed({ animateBackground() }, 4000)
        }
    }

    /* VIEWS    */

    override fun onSupportNavigateUp(): Boolean {
        // The close button finishes this screen instead of navigating to a parent.
        finish()
        return true
    }

    @OnClick(R.id.join) fun onJoinPressed() {
        // Blank or whitespace-only PINs are rejected locally, without sending a request.
        if (pinView.text.isNullOrBlank()) {
            DefaultSnackbar.alert(pinView, R.string.quiz_game_pin_validation)
            return
        }

        val pin = pinView.text.toString()
        val request = QuizGameJoin(pin)
        Requester(request, this).execute()
    }

    /* REQUESTS */

    override fun onRequestStart() {
        ProgressUtils.show(this, R.string.joining, false)
    }

    override fun onRequestFinish(result: QuizGameJoin.QuizGameJoinResponse) {
        // Progress is hidden on both success and failure before anything else happens.
        ProgressUtils.hide()
        val intent = result.game.createIntent(this)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so backing out of the game does not
        // return to PIN entry.
        finish()
    }

    override fun onRequestFailed(message: String) {
        ProgressUtils.hide()
        // On failure the PIN stays in the field, so the player can correct it and retry.
        DefaultSnackbar.alert(pinView, message)
    }
}
