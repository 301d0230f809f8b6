/*
 * Wraps a single ExoPlayer instance in a custom layout that shows a preview image and a play
 * button until playback starts. Init inflates the layout, binds the views, creates the player and
 * wires the download and fullscreen buttons inside the player's controller. Callers set url and
 * optionally a preview, then play() builds a media source from url and swaps the preview for the
 * player view. Download and fullscreen both pause the shared player before handing url to another
 * screen. stop() and release() only forward to the player.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.VideoActivity
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * The constructor overloads let the view be built from code or inflated from XML with attributes.
 */
class VideoPlayer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created once in init and shared by every playback, download and fullscreen action below.
     */
    private lateinit var player: SimpleExoPlayer

    @BindView(R.id.player)
    lateinit var playerView: PlayerView

    @BindView(R.id.preview)
    lateinit var previewView: SimpleDraweeView

    @BindView(R.id.play)
    lateinit var playView: ImageButton

    /**
     * Read only when a button is pressed or play() runs, so it can be changed after construction.
     */
    var url: Uri? = null

    init {
        // Inflation has to come first, because ButterKnife.bind looks up the bound views in this
        // layout.
        View.inflate(context, R.layout.video_player_view, this)
        ButterKnife.bind(this)

        player = ExoPlayerFactory.newSimpleInstance(context,
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter())))
        playerView.player = player

        // Pauses playback, then opens the current url through RemoteResourceViewer using the
        // "posts" directory.
        playerView.findViewById<View>(R.id.exo_download_button)!!.setOnClickListener {
            player.playWhenReady = false
            val activity = AttendeesApplication.getInstance().activity
            val viewer = RemoteResourceViewer(activity).apply {
                setDirectory("posts")
            }
            viewer.show(url.toString())
        }
        playerView.findViewById<View>(R.id.exo_fullscreen_button)!!.setOnClickListener {
            switchToFullscreen()
        }

        // By default the download button is hidden and the fullscreen button is shown.
        enableDownload(false)
        enableFullscreen(true)
    }

    /**
     * Also sets controllerAutoShow, so the controller's automatic showing on playback changes
     * follows the same choice.
     */
    fun showControls(show: Boolean)
    {
        if (show) {
            playerView.controllerAutoShow = true
            playerView.showController()
        } else {
            playerView.controllerAutoShow = false
            playerView.hideController()
        }
    }

    fun enableDownload(enable: Boolean) {
        val view = playerView.findViewById<View>(R.id.exo_download_button)!!
        view.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun enableFullscreen(enable: Boolean) {
        val view = playerView.findViewById<View>(R.id.exo_fullscreen_button)!!
        view.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * A null url hides the preview and returns early, leaving its current controller in place.
     */
    fun setPreviewUrl(url: Uri?) {
        if (url == null) {
            previewView.visibility = View.GONE
            return
        } else {
            previewView.visibility = View.VISIBLE
        }
        val request = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build()
        val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(previewView.controller)
                .build()
        previewView.controller = controller
    }

    /**
     * Pauses here, then passes the url and the current position in milliseconds to VideoActivity.
     */
    private fun switchToFullscreen() {
        player.playWhenReady = false
        val intent = Intent(context, VideoActivity::class.java)
        intent.putExtra("VIDEO_URL", url.toString())
        intent.putExtra("POSITION", player.currentPosition)
        context.startActivity(intent)
    }

    @OnClick(R.id.play)
    fun playOnClick() {
        play()
    }

    /**
     * Does nothing while url is null. Each call prepares a new source on the same player, so
     * play(15000) restarts the current url at 15 seconds.
     */
    fun play(position: Long = 0) {
        url?.let {
            background = ColorDrawable(Color.BLACK)
            playView.visibility = View.GONE
            previewView.visibility = View.GONE
            playerView.visibility = View.VISIBLE

            val userAgent = Util.getUserAgent(context, context.packageName)
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(it)
            player.prepare(videoSource)
            player.seekTo(position)
            player.playWhenReady = true
        }
    }

    /**
     * Stops playback but keeps the player, while release() frees it.
     */
    fun stop() {
        player.stop()
    }

    fun release() {
        player.release()
    }
}
