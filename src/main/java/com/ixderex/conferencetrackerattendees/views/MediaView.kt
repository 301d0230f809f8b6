/*
 * Shows one Media item as a video player, an image or a file icon inside a FrameLayout, choosing
 * the child by the media type each time the media property is set. Setting media hides all three
 * children, shows the matching one, then sets this view's height from the media's aspect ratio. If
 * the view has no width yet, it waits for the first global layout before doing so. Clicks on the
 * image or file icon open the source through RemoteResourceViewer, while start and stop reach the
 * video player only for video media.
 */
package com.ixderex.conferencetrackerattendees.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.ixderex.commons.utils.ScreenUtils
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder

import kotlin.properties.Delegates

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Every assignment triggers reload, even the same value again; null leaves all three children
     * hidden and skips resizing.
     */
    var media by Delegates.observable<Media?>(null) { _, _, _ -> reload() }

    @BindView(R.id.video_player)
    lateinit var videoView: VideoPlayer

    @BindView(R.id.image)
    lateinit var imageView: SimpleDraweeView

    @BindView(R.id.file)
    lateinit var fileView: ImageView

    init {
        FrameLayout.inflate(getContext(), R.layout.media_view, this)
        ButterKnife.bind(this)

        // The fullscreen, downloadable and controls attributes default to true, false and true and
        // go to the video player; the typed array is recycled once read.
        val types = context.obtainStyledAttributes(attrs, R.styleable.MediaView, defStyleAttr, 0)
        videoView.enableFullscreen(types.getBoolean(R.styleable.MediaView_fullscreen, true))
        videoView.enableDownload(types.getBoolean(R.styleable.MediaView_downloadable, false))
        videoView.showControls(types.getBoolean(R.styleable.MediaView_controls, true))
        types.recycle()

        // Clicks open media by default; callers can turn this off afterwards.
        setOpenMediaEnabled(true)
    }

    fun setOpenMediaEnabled(enabled: Boolean) {
        if (enabled) {
            imageView.setOnClickListener { openMedia() }
            fileView.setOnClickListener { openMedia() }
        } else {
            // Clickable is reset by hand because clearing the listener does not undo the clickable
            // flag that setOnClickListener turned on.
            imageView.setOnClickListener(null)
            imageView.isClickable = false
            fileView.setOnClickListener(null)
            fileView.isClickable = false
        }
    }

    private fun reload() {
        // All children are hidden first so only the one for the new type shows; a type outside the
        // three known values leaves everything hidden but still resizes.
        videoView.visibility = View.GONE
        imageView.visibility = View.GONE
        fileView.visibility = View.GONE

        media?.let { media ->
            when(media.type) {
                Media.MediaTypeImage -> loadImageContent(media)
                Media.MediaTypeVideo -> loadVideoContent(media)
                Media.MediaTypeFile -> loadFileContent(media)
            }
            // Width is zero before the first layout pass, so the resize waits for onGlobalLayout.
            if (width > 0) {
                resizeForMedia(media)
            } else {
                viewTreeObserver.addOnGlobalLayoutListener(this)
            }
        }
    }

    private fun loadImageContent(media: Media) {
        imageView.visibility = View.VISIBLE

        // Images load the thumbnail URL, not the source; progressive rendering shows partial scans
        // as they arrive.
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(media.thumbnail))
            .setProgressiveRenderingEnabled(true)
            .build()
        // Passing the old controller lets Fresco reuse it for the new request.
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(imageView.controller)
            .build()
        imageView.controller = controller
    }

    private fun loadVideoContent(media: Media) {
        videoView.visibility = View.VISIBLE
        videoView.url = Uri.parse(media.source)
        videoView.setPreviewUrl(Uri.parse(media.thumbnail))
    }

    private fun loadFileContent(media: Media) {
        fileView.visibility = View.VISIBLE
        // The extension is looked up as a drawable of the same name, e.g. a URL ending in .pdf
        // looks for a drawable named pdf; getIdentifier returns 0 when none exists, which falls
        // back to the generic file icon.
        val ext = MimeTypeMap.getFileExtensionFromUrl(media.source)
        val resId = resources.getIdentifier(ext, "drawable", context.packageName)
        val iconId = if (resId  == 0) R.drawable.file else resId
        val drawable = ContextCompat.getDrawable(context, iconId)
        fileView.setImageDrawable(drawable)
    }

    override fun onGlobalLayout() {
        // Removed first so the deferred resize runs once per reload.
        viewTreeObserver.removeOnGlobalLayoutListener(this)

        media?.let { media ->
            resizeForMedia(media)
        }
    }

    private fun resizeForMedia(media: Media) {
        val params = layoutParams
        val defaultHeight = ScreenUtils.dpToPx(117)
        // Keeps the media's aspect ratio at the current width, e.g. width 1080 with media
        // 1920x1080 gives 1080*1080/1920 = 607 after integer division; a media width of 0 avoids
        // dividing and uses 117 dp.
        params.height = if (media.width > 0) width * media.height / media.width else defaultHeight
        // Reassigning the params makes the new height take effect in the next layout.
        layoutParams = params
    }

    private fun openMedia() {
        media?.let { media ->
            val activity = AttendeesApplication.getInstance().activity
            val viewer = RemoteResourceViewer(activity)
            viewer.setDirectory("media")
            viewer.show(media.source)
        }
    }

    /**
     * Forwards to the video player whatever the media type, unlike stop and start.
     */
    fun release() {
        videoView.release()
    }

    /**
     * Only video media has playback to stop; other types and null media are ignored.
     */
    fun stop() {
        media?.let { media ->
            if (media.type == Media.MediaTypeVideo) {
                videoView.stop()
            }
        }
    }

    fun start() {
        media?.let { media ->
            if (media.type == Media.MediaTypeVideo) {
                videoView.play()
            }
        }
    }
}
