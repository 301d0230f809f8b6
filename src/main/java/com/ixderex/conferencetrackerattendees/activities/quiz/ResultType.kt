/*
 * Three grades a practice quiz summary can show, worst to best.
 */
package com.ixderex.conferencetrackerattendees.activities.quiz

enum class ResultType {

    Bad,
    Intermediate,
    Perfect
}
