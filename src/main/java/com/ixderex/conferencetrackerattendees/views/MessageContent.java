/*
 * The content area of a chat message. The messageSide attribute picks the sender or receiver
 * layout at construction, and setData shows one part of the message: body text, an image
 * thumbnail, a video thumbnail with a play button, a file icon, or an upload indicator. resetViews
 * hides every part before each load, so content from an earlier message does not stay visible. The
 * image, play and file buttons all open the media's source through RemoteResourceViewer in the
 * app's current activity.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.entities.Media;
import com.ixderex.conferencetrackerattendees.services.entities.MessageData;
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class MessageContent extends LinearLayout {

    /**
     * Matches the messageSide attribute value; any value other than 0 picks the receiver layout,
     * and a missing attribute picks the sender layout.
     */
    private static final int SENDER = 0;

    private static final int RECEIVER = 1;

    private int layoutResId;

    private MessageData data;

    private TextView bodyView;

    private View imageContainer;

    private PorterShapeImageView imagePreviewButton;

    private ImageButton playButton;

    private View fileContainer;

    private ImageButton filePreviewButton;

    private View loadingContainer;

    public MessageContent(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageContent, 0, 0);
        layoutResId = a.getInt(R.styleable.MessageContent_messageSide, SENDER) == SENDER
                ? R.layout.message_content_sender :
                R.layout.message_content_receiver;
        // The TypedArray is recycled once the layout id has been read.
        a.recycle();

        init();
    }

    private void init() {
        inflate(getContext(), layoutResId, this);

        bodyView = findViewById(R.id.body);

        imageContainer = findViewById(R.id.image_container);
        imagePreviewButton = findViewById(R.id.image_preview);
        imagePreviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia();
            }
        });

        playButton = findViewById(R.id.play_button);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia();
            }
        });

        fileContainer = findViewById(R.id.file_container);
        filePreviewButton = findViewById(R.id.file_preview);
        filePreviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia();
            }
        });

        loadingContainer = findViewById(R.id.loading_container);
    }

    public void setData(MessageData data) {
        this.data = data;

        loadContent();
    }

    private void loadContent() {
        resetViews();

        // Non-empty body text takes precedence: a message with both text and media shows only the
        // text.
        if (!TextUtils.isEmpty(data.getBody())) {
            bodyView.setText(data.getBody());
            bodyView.setVisibility(View.VISIBLE);
            return;
        }

        Media media = data.getMedia();

        if (media != null) {
            switch (media.getType()) {
                // Other shows only a loading state, and only while pending. Unknown types show
                // nothing.
                case Media.MediaTypeOther:
                    if (media.isPending()) {
                        loadUploading();
                    }
                    break;

                case Media.MediaTypeImage:
                    loadImageContent();
                    break;

                case Media.MediaTypeVideo:
                    loadVideoContent();
                    break;

                case Media.MediaTypeFile:
                    loadFileContent();
                    break;
            }
        }
    }

    private void resetViews() {
        bodyView.setVisibility(View.GONE);

        imageContainer.setVisibility(View.GONE);
        // Clears the old bitmap so a reused view doesn't show a previous message's image while the
        // new thumbnail loads.
        imagePreviewButton.setImageBitmap(null);
        playButton.setVisibility(View.GONE);

        fileContainer.setVisibility(View.GONE);

        loadingContainer.setVisibility(View.GONE);
    }

    private void loadImageContent() {
        imageContainer.setVisibility(View.VISIBLE);

        Glide.with(getContext()).load(data.getMedia().getThumbnail()).into(imagePreviewButton);
    }

    private void loadVideoContent() {
        imageContainer.setVisibility(View.VISIBLE);

        playButton.setVisibility(View.VISIBLE);

        Glide.with(getContext()).load(data.getMedia().getThumbnail()).into(imagePreviewButton);
    }

    private void loadFileContent() {
        fileContainer.setVisibility(View.VISIBLE);

        // The extension from the source URL is used as a drawable name. Example: ".../report.pdf"
        // gives "pdf" and uses a drawable named pdf if the app has one; when there is no match,
        // getIdentifier returns 0 and the generic file icon is used.
        String extension = MimeTypeMap.getFileExtensionFromUrl(data.getMedia().getSource());
        int drawableId = getResources().getIdentifier(extension, "drawable", getContext().getPackageName());
        if (drawableId == 0) {
            drawableId = R.drawable.file;
        }

        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        filePreviewButton.setImageDrawable(drawable);
    }

    private void loadUploading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private void openMedia() {
        // Opens the full source, not the thumbnail, using whatever activity the application
        // currently holds.
        MainActivity activity = AttendeesApplication.getInstance().getActivity();

        RemoteResourceViewer viewer = new RemoteResourceViewer(activity);
        viewer.setDirectory("chats");
        viewer.show(data.getMedia().getSource());
    }

    /**
     * Draws clickable text bold in the paint's link colour; subclasses supply onClick.
     */
    abstract class BoldLinkSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setTypeface(Typeface.DEFAULT_BOLD);
        }

    }

}
