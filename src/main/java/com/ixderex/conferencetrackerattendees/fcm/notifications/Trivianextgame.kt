/*
 * Posts a system notification announcing a trivia game and, when it is tapped, loads that game and
 * opens it. onHandle stores the context, parses the "alert" and "metadata" JSON entries, then runs
 * parse before pushNotification: parse sets game, which pushNotification hands to StarterTask, so
 * this order is required. StarterTask is both the tap action and the Requester listener. It shows
 * a loading indicator while QuizGameGet runs and opens QuizGameFragment with the returned game on
 * success.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.ProgressUtils
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling
import com.ixderex.conferencetrackerattendees.fragments.quiz.QuizGameFragment
import com.ixderex.conferencetrackerattendees.services.actions.quiz.QuizGameGet
import java.io.Serializable
import java.util.Random
import org.json.JSONObject

/**
 * Notification handler for Next Game type
 * */
class Trivianextgame
    : NotificationHandling {
    private lateinit var context: Context

    private lateinit var alert: JSONObject
    private lateinit var metadata: JSONObject

    // Set only by parse; reading it before parse runs throws UninitializedPropertyAccessException.
    private lateinit var game : String

    override fun onHandle(context: Context, data: Map<String, String>) {
        this.context = context

        this.alert = JSONObject(data["alert"])
        this.metadata = JSONObject(data["metadata"])

        parse()
        pushNotification()
    }

    private fun parse() {
        // getString throws JSONException when "id" is absent and turns a numeric id into text,
        // e.g. 42 becomes "42". An empty id throws here, so no notification is posted.
        game = metadata.getString("id")
        if (TextUtils.isEmpty(game)) {
            throw IllegalStateException("Invalid game")
        }
    }

    /**
     * Push a notification to the System
     */
    private fun pushNotification() {
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val task = AttendeesApplication.MainTaskIntent.Builder(this.context).setTask(StarterTask(game)).build()

        // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is used;
        // older versions use FLAG_ONE_SHOT.
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        val notifyPendingIntent: PendingIntent? =
            PendingIntent.getService(this.context, 0, task, flag)

        // Uses the "trivia" channel; a missing title or body shows as empty text because optString
        // returns an empty string.
        val mBuilder = NotificationCompat.Builder(this.context, "trivia")
            .setSmallIcon(R.drawable.nextgame_notification)
            .setContentTitle(alert.optString("title"))
            .setContentText(alert.optString("body"))
            .setColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setAutoCancel(true) // clear notification after click on it
            .setSound(alarmSound)
            .setVibrate(longArrayOf(1000, 1000, 1000)) // vibration pattern in ms
            .setContentIntent(notifyPendingIntent)

        val notificationManager =
            this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id keeps each game notification separate from earlier ones.
        notificationManager.notify(Random().nextInt(), mBuilder.build())
    }

    /**
     * Task used to load the game and open the quiz game screen
     * */
    private class StarterTask(val game: String) : AttendeesApplication.MainTask(), Serializable, Requester.RequestListener<QuizGameGet.QuizGameGetResponse> {
        override fun execute(context: Context) {
            // Starts the fetch for the captured game id with this task as listener, so the three
            // callbacks below finish the flow.
            val request = QuizGameGet(game)
            Requester(request, this).execute()
        }

        override fun onRequestStart() {
            // Shows the loading indicator on the application's current activity while the request
            // runs.
            ProgressUtils.loading(AttendeesApplication.getInstance().activity)
        }

        override fun onRequestFinish(result: QuizGameGet.QuizGameGetResponse) {
            ProgressUtils.hide()
            // Hides the indicator first, then opens the quiz screen with the fetched game.
            AttendeesApplication.getInstance().activity.show(QuizGameFragment.newInstance(result.game))
        }

        /**
         * On failure only the indicator is removed; the message is dropped and no screen opens.
         */
        override fun onRequestFailed(message: String) {
            ProgressUtils.hide()
        }
    }
}
