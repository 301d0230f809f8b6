/*
 * Lets a listener learn when a CountDownView's countdown has finished.
 */
package com.ixderex.conferencetrackerattendees.views

interface CountDownViewCallback
{
    fun onCountDownFinished()
}
