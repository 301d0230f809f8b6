/*
 * A FrameLayout widget that lets the user pick one image from the gallery, crop it with UCrop,
 * upload it and then show the saved media. Taps on the edit area or the media menu's change action
 * lead to showGallery, which first obtains storage permission (resuming in
 * onRequestPermissionsResult) and then starts a pick intent. The host activity passes results back
 * to whichever waiter is registered with it, so this view registers itself before each hand-off
 * and clears itself when the result arrives. The upload callbacks, setUploading and load share
 * media and isUploading, and load decides which child views are visible.
 */
package com.ixderex.conferencetrackerattendees.views

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.utils.FileUtils
import com.ixderex.commons.utils.MessageBox
import com.ixderex.conferencetrackerattendees.AttendeesApplication
import com.ixderex.conferencetrackerattendees.R
import com.ixderex.conferencetrackerattendees.activities.MainActivity
import com.ixderex.conferencetrackerattendees.services.actions.media.MediaFileSave
import com.ixderex.conferencetrackerattendees.services.entities.AttachmentInfo
import com.ixderex.conferencetrackerattendees.services.entities.Media
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar
import com.yalantis.ucrop.UCrop

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MainActivity.OnRequestPermissionsResult,
    MainActivity.OnActivityResult {
    companion object {
        /**
         * Request code for the gallery pick; onActivityResult treats any other code as the crop
         * result.
         */
        const val REQUEST_FILE_PICK = 1
    }

    @BindView(R.id.edit)
    lateinit var editView: View

    @BindView(R.id.input_text)
    lateinit var inputTextView: TextView

    @BindView(R.id.input_image)
    lateinit var inputImageView: ImageView

    @BindView(R.id.legend_container)
    lateinit var legendContainer: View

    @BindView(R.id.media)
    lateinit var mediaView: MediaView

    @BindView(R.id.loading)
    lateinit var loadingView: ProgressBar

    /**
     * Used as the pick intent's type; the optional mimeType XML attribute replaces it.
     */
    private var mimeType = "image/*"
    /**
     * Set through load, or by a successful upload in onRequestFinish.
     */
    var media: Media? = null
        private set

    /**
     * True from request start until finish or failure; onEditPressed ignores taps while it is set.
     */
    var isUploading: Boolean = false
        private set

    /**
     * Passed to UCrop as the crop frame ratio; the default 4:3 matches the 1024x768 maximum result
     * size.
     */
    var aspectRatio: AspectRatio = AspectRatio(4.0f, 3.0f)

    init {
        // Inflation must happen before ButterKnife.bind, or the bound fields would find no
        // children.
        inflate(context, R.layout.media_input_view, this)
        ButterKnife.bind(this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.MediaInputView, defStyleAttr, 0)

        // Each styled attribute is optional and is applied only when present.
        array.getString(R.styleable.MediaInputView_inputMessage)?.let {
            setInputMessage(it)
        }
        array.getDrawable(R.styleable.MediaInputView_inputImage)?.let {
            setInputImage(it)
        }
        array.getString(R.styleable.MediaInputView_mimeType)?.let {
            setMimeType(it)
        }
        array.recycle()

        mediaView.setOpenMediaEnabled(false)

    }

    private fun setInputMessage(message: String) {
        inputTextView.text = message
    }

    private fun setInputImage(drawable: Drawable) {
        inputImageView.setImageDrawable(drawable)
    }

    private fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }


    /**
     * A non-null media shows the media view and hides the edit prompt and legend. Null shows the
     * prompt and legend and clears the media view. Both branches hide the spinner, so
     * setUploading(false) uses this method to leave the loading state.
     */
    fun load(media: Media?) {
        this.media = media
        when {
            media != null -> {
                mediaView.visibility = View.VISIBLE
                mediaView.media = media
                editView.visibility = View.GONE
                legendContainer.visibility = View.GONE
                loadingView.visibility = View.GONE
            }
            else -> {
                editView.visibility = View.VISIBLE
                legendContainer.visibility = View.VISIBLE
                mediaView.visibility = View.GONE
                mediaView.media = null
                loadingView.visibility = View.GONE
            }
        }
    }


    @OnClick(R.id.edit)
    fun onEditPressed() {
        if (isUploading) {
            return
        }

        showGallery()
    }

    /**
     * Offers change, which reopens the gallery, and remove, which calls load(null) and so clears
     * media.
     */
    @OnClick(R.id.media)
    fun onMediaPressed() {
        val changeAction = DefaultMenu.MenuAction(R.string.change,
            object :
                DefaultMenu.MenuActionListener {
                override fun onClick() {
                    showGallery()
                }
            })
        val removeAction = DefaultMenu.MenuAction(R.string.remove,
            object :
                DefaultMenu.MenuActionListener {
                override fun onClick() {
                    load(null)
                }
            })
        DefaultMenu().showMenuActions(context, arrayListOf(changeAction, removeAction))
    }

    /**
     * Without READ_EXTERNAL_STORAGE this only requests it and returns; the gallery opens on a
     * later call from onRequestPermissionsResult.
     */
    private fun showGallery() {
        val application = AttendeesApplication.getInstance()
        val activity = application.activity

        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Registered before the request so the activity can route the permission result here.
            activity.setWaiterForPermissionsResult(this)
            ActivityCompat.requestPermissions(
                activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 0
            )
            return
        }

        val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        galleryIntent.type = mimeType
        // Registered before launching so the pick result comes back to onActivityResult.
        activity.setWaiterForActivityResult(this)
        try {
            activity.startActivityForResult(
                galleryIntent,
                REQUEST_FILE_PICK
            )
        } catch (e: ActivityNotFoundException) {
            // Reached when no installed app handles ACTION_PICK for this type.
            MessageBox.show(
                context,
                R.string.no_file_picker_app
            )
        }

    }


    /**
     * Clears the waiter first, then retries showGallery only when the first result is a grant. A
     * denial or an empty result ends the flow without a message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val application = AttendeesApplication.getInstance()
        application.activity.setWaiterForPermissionsResult(null)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showGallery()
        }
    }

    /**
     * A cancelled or empty result ends the flow after the waiter has been cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val application = AttendeesApplication.getInstance()
        val activity = application.activity
        activity.setWaiterForActivityResult(null)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == REQUEST_FILE_PICK) {
            val uri = data.data
            if (uri != null) {
                // Registers again so the crop result also reaches this method.
                activity.setWaiterForActivityResult(this)
                // The cropped image is written to a new file from FileUtils.createImageFile and is
                // limited to 1024x768.
                UCrop.of(uri, Uri.fromFile(FileUtils.createImageFile(context)))
                    .withMaxResultSize(1024, 768)
                    .withAspectRatio(aspectRatio.x, aspectRatio.y)
                    .start(activity)
            }
        } else {
            // Any result whose code is not REQUEST_FILE_PICK is read as crop output; a null output
            // uploads nothing.
            val uriResult = UCrop.getOutput(data)
            if (uriResult != null) {
                // "HH" is a 24-hour field, so 09:15:30 and 21:15:30 on the same day format as
                // "091530" and "211530".
                val timeStamp = SimpleDateFormat(
                    "yyyyMMddHHmmss",
                    Locale.getDefault()
                ).format(Date())
                var extension = FileUtils.getExtension(uriResult)
                // A null or empty extension falls back to jpeg, so the name becomes the 14-digit
                // stamp followed by ".jpeg".
                if (extension == null || extension.isEmpty()) {
                    extension = "jpeg"
                }

                val fileName = "$timeStamp.$extension"
                uploadFile(AttachmentInfo(fileName, uriResult))
            }
        }
    }

    /**
     * Sends the file through Requester. Start enters the loading state. Finish stores the returned
     * media, and setUploading(false) then shows it through load. Failure also leaves loading,
     * redisplays the previous media and shows the error in a snackbar.
     */
    private fun uploadFile(attachment: AttachmentInfo) {
        val request = MediaFileSave(attachment)
        Requester(
            request,
            object : Requester.RequestListener<MediaFileSave.MediaFileSaveResponse> {
                override fun onRequestStart() {
                    setUploading(true)
                }

                override fun onRequestFinish(response: MediaFileSave.MediaFileSaveResponse) {
                    media = response.media
                    setUploading(false)
                }

                override fun onRequestFailed(errorMessage: String) {
                    setUploading(false)
                    DefaultSnackbar.error(this@MediaInputView, errorMessage)
                }
            }
        ).execute()
    }

    /**
     * While uploading, the edit area and spinner are visible and the media view is gone. The
     * legend is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private fun setUploading(uploading: Boolean) {
        this.isUploading = uploading
        if (uploading) {
            editView.visibility = View.VISIBLE
            loadingView.visibility = View.VISIBLE
            legendContainer.visibility = View.INVISIBLE
            mediaView.visibility = View.GONE
        } else {
            load(media)
        }
    }
}
