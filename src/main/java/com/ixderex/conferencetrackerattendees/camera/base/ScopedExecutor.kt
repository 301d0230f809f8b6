package com.ixderex.conferencetrackerattendees.camera.base

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A wrapper around a regular [Executor] which stops running commands once shut down
 * and posts them to the main thread after a short delay.
 */
class ScopedExecutor(private val executor: Executor) : Executor {
    /**
     * Set once by shutdown() and never cleared, so a shut-down executor stays shut down.
     */
    private val shutdown = AtomicBoolean()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val delayAmount = 250L

    override fun execute(command: Runnable) {
        if (shutdown.get()) {
            return
        }

        // Checked again on the executor thread so commands queued before shutdown are dropped;
        // once posted, a command runs on the main thread 250 ms later unless shut down by then.
        executor.execute {
            if (shutdown.get()) {
                return@execute
            }

            mainHandler.postDelayed({
                if (!shutdown.get()) {
                    command.run()
                }
            }, delayAmount)
        }
    }

    fun shutdown() {
        shutdown.set(true)
    }
}
