/*
 * Pairs one answered quiz question with its correctness and optional score.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

import com.ixderex.conferencetrackerattendees.services.entities.QuizQuestion

data class QuestionGameResult(val question: QuizQuestion, val isCorrect: Boolean, val score: Int?)
