/*
 * Picks the quiz screen for a game and passes the game and its quiz to those screens through
 * static fields.
 */
@file:JvmName("QuizGameKt")

package com.ixderex.conferencetrackerattendees.extensions

import android.content.Context
import android.content.Intent

import com.ixderex.conferencetrackerattendees.activities.quiz.QuizActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizDeferredGameActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizGameActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizGuestedGameActivity
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizHostedGameActivity
import com.ixderex.conferencetrackerattendees.services.entities.QuizGame

fun QuizGame.createIntent(context: Context): Intent {
    // Games that are not real-time use the deferred screen. Real-time games use the hosted screen
    // when the current user created them and the guest screen otherwise.
    val c = if (!isRealTime) {
        QuizDeferredGameActivity::class.java
    } else {
        if (createdBy.isMe) {
            QuizHostedGameActivity::class.java
        } else {
            QuizGuestedGameActivity::class.java
        }
    }

    // Shared static state, so a later call overwrites it. A null quiz throws here.
    QuizGameActivity.game = this
    QuizActivity.quiz = this.quiz!!
    return Intent(context, c)
}
