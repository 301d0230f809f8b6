/*
 * A full-screen activity plays a video through VideoPlayer, using the URL and start position given
 * in its launch intent. Playback starts in onResume from startPosition. onPause stores the current
 * position there before stopping, so a later resume continues from that point, and onDestroy stops
 * and releases the player.
 */
package com.ixderex.conferencetrackerattendees.activities

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import butterknife.BindView
import butterknife.ButterKnife
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.views.VideoPlayer

class VideoActivity : Activity() {

    @BindView(R.id.video_player)
    lateinit var playerView: VideoPlayer
    private var startPosition: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video)
        ButterKnife.bind(this)
        playerView.enableFullscreen(false)
        // Without a URL extra, the player's url is left unset.
        val intentUrl = intent.getStringExtra(VIDEO_URL)
        if (intentUrl != null)
            playerView.url = Uri.parse(intentUrl)
        // A missing POSITION extra defaults to 0, which plays from the start.
        startPosition = intent.getLongExtra(POSITION,  0)
    }

    override fun onResume() {
        super.onResume()
        // Plays from the launch position, or from where onPause left off.
        playerView.play(startPosition)
    }

    override fun onPause() {
        super.onPause()
        // The position is read before stop is called.
        startPosition = playerView.playerView.player.currentPosition
        playerView.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        playerView.stop()
        playerView.release()
    }

    companion object {
        /**
         * Callers use these extra keys to pass the video URL and the start position in
         * milliseconds.
         */
        const val VIDEO_URL: String = "VIDEO_URL"
        const val POSITION: String = "POSITION"
    }

}
