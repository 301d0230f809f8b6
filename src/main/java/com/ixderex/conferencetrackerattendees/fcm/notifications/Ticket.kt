/*
 * Turns an incoming push message into a system notification whose tap opens the tickets screen.
 * onHandle stores the context and parses the "alert" and "metadata" entries into fields, then
 * calls pushNotification, which reads them, so they must be set first. The tap wraps a StarterTask
 * in a MainTaskIntent and fires it through a service PendingIntent.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling
import com.ixderex.conferencetrackerattendees.fragments.prize.MyTicketsFragment
import java.util.Random
import org.json.JSONObject

/**
 * Notification handler for Tickets type
 * */
class Ticket : NotificationHandling {
    private lateinit var context: Context

    private lateinit var alert: JSONObject
    private lateinit var metadata: JSONObject

    override fun onHandle(context: Context, data: Map<String, String>) {
        this.context = context

        // Each entry must hold a JSON object string; malformed text makes the constructor throw
        // JSONException, which leaves onHandle before any notification is posted.
        this.alert = JSONObject(data["alert"])
        this.metadata = JSONObject(data["metadata"])

        pushNotification()
    }

    /**
     * Push a notification to the System
     */
    private fun pushNotification() {
        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val task = AttendeesApplication.MainTaskIntent.Builder(this.context).setTask(StarterTask()).build()

        // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is used
        // there; older versions get FLAG_ONE_SHOT, so the intent can be sent only once.
        val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        val notifyPendingIntent: PendingIntent? =
            PendingIntent.getService(this.context, 0, task, flag)

        // On Android 8 and later this only shows if a channel with id "tickets" exists; optString
        // gives an empty string for a missing title or body.
        val mBuilder = NotificationCompat.Builder(this.context, "tickets")
            .setSmallIcon(R.drawable.ticket_notification)
            .setContentTitle(alert.optString("title"))
            .setContentText(alert.optString("body"))
            .setColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setAutoCancel(true) // clear notification after click on it
            .setSound(alarmSound)
            .setVibrate(longArrayOf(1000, 1000, 1000)) // vibration pattern in ms
            .setContentIntent(notifyPendingIntent)

        val notificationManager =
            this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id keeps each notification separate instead of replacing an earlier one with
        // the same id.
        notificationManager.notify(Random().nextInt(), mBuilder.build())
    }

    /**
     * Task used to navigate to My Tickets fragment
     * */
    private class StarterTask : AttendeesApplication.MainTask() {
        /**
         * Runs when the notification is tapped and shows the fragment on the application
         * singleton's current activity.
         */
        override fun execute(context: Context) {
            val app = AttendeesApplication.getInstance()
            app.activity.show(MyTicketsFragment.newInstance())
        }
    }
}
