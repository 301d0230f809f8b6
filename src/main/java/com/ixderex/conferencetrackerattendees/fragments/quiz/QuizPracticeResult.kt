/*
 * Holds three `Int` values fixed at construction, answer counts that start at zero, and two
 * optional action values that stay null until set.
 */
package com.ixderex.conferencetrackerattendees.fragments.quiz

class QuizPracticeResult(
    val text: Int,
    val image: Int,
    val background: Int
) {
    var correctAnswers = 0
    var totalAnswers = 0
    var primaryAction: Int? = null
    var secondaryAction: Int? = null
}
