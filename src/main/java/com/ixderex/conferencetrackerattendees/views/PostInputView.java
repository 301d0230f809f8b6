/*
 * Implements a message composer that lives as a bottom sheet in a CoordinatorLayout. The collapsed
 * sheet shows the text field and send button, and expanding it reveals attachment pickers. Pickers
 * report a Uri through onResult, which stores it as the attachment and may send at once when
 * autoSend was set by the camera shortcut. When suggestions are enabled, each text change looks
 * for an '@' query at the cursor and fetches matches after a short delay. A picked match replaces
 * the query with a token span tracked in mentions, which getMentions turns into positioned Mention
 * objects.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.SimpleRequestListener;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSuggestMention;
import com.ixderex.conferencetrackerattendees.services.entities.Mention;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.socialnetwork.input.GalleryAction;
import com.ixderex.conferencetrackerattendees.socialnetwork.input.NoteAction;
import com.ixderex.conferencetrackerattendees.socialnetwork.input.PhotoCaptureAction;
import com.ixderex.conferencetrackerattendees.socialnetwork.input.PostAction;
import com.ixderex.conferencetrackerattendees.socialnetwork.input.VideoCaptureAction;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PostInputView extends LinearLayout implements PostAction.OnResult {

    /**
     * Marks the start of a mention query; only an '@' at the text start or after a space counts.
     */
    private static final String MENTION_SYMBOL = "@";
    public final static class Range {
        public final int start, length;

        public Range(int start, int length) {
            this.start = start;
            this.length = length;
        }
    }
    /**
     * Implemented by the host screen to receive the composed message and any picked file; the
     * return values decide whether the input is reset or auto-sent.
     */
    public interface Callback {
        /**
         * Called when the user sends a new message
         * @param message The message
         * @param attachment The attachment (cannot be null or empty at the same time)
         * @return true if the message should be cancelled (have the views restored normally) or false to leave the state untouched
         */
        boolean onSend(String message, Uri attachment);

        /**
         * @param attachment The attachment
         * @return true to skip sending the attachment automatically
         */
        boolean onFileAttached(Uri attachment);
    }

    /**
     * Lets a host implement only onSend; returning false from onFileAttached keeps the automatic
     * send after a camera shortcut.
     */
    public static abstract class SimpleCallback implements Callback {
        public boolean onFileAttached(Uri attachment) {return false;}
    }

    /**
     * Placed on a sibling CoordinatorLayout so that its height follows the composer, ending where
     * the composer starts or below the suggestion strip when that is shown.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<CoordinatorLayout> {

        /**
         * CoordinatorLayout needs this two-argument constructor to create the behavior from a
         * layout attribute.
         */
        public Behavior(Context context, AttributeSet attrs) {
        }

        @Override
        public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                       @NonNull CoordinatorLayout child,
                                       @NonNull View dependency) {
            // Only a PostInputView triggers onDependentViewChanged, so the cast there cannot fail.
            return dependency instanceof PostInputView;
        }

        @Override
        public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                              @NonNull CoordinatorLayout child,
                                              @NonNull View dependency) {
            PostInputView view = (PostInputView) dependency;
            // The composer's top edge in the parent; e.g. a composer at y = 1500 with a visible
            // 120 px strip gives a height of 1620.
            int bottom = (int) view.getY();
            if (view.suggestionsView.getVisibility() == View.VISIBLE) {
                bottom += view.suggestionsView.getHeight();
            }
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottom);
            // The new LayoutParams carry no behavior, so it is set again or this behavior would
            // stop being called after the first change.
            params.setBehavior(this);
            child.setLayoutParams(params);
            child.invalidate();
            // True tells CoordinatorLayout that the child's size was changed.
            return true;
        }
    }

    /**
     * Pairs a text range with the suggestion it refers to.
     */
    public final static class LinkInfo {

        public final Range range;
        public final SearchItem suggestion;

        public LinkInfo(Range range, SearchItem suggestion) {
            this.range = range;
            this.suggestion = suggestion;
        }

    }

    /**
     * Feeds the horizontal suggestion strip; tapping a row inserts that item as a mention token.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

        private List<SearchItem> suggestions = new ArrayList<>();

        /**
         * Keeps the given list by reference and redraws every row, so the caller should not change
         * the list afterwards.
         */
        void swapSuggestions(List<SearchItem> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final SearchItem item = suggestions.get(position);
            // The listener captures this row's item, so a recycled holder gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener(v -> replaceTextWithSuggestion(item));
            holder.name.setText(item.getTitle());
            // Both icons are hidden first because holders are reused; exactly one is shown again
            // below.
            holder.avatar.setVisibility(View.GONE);
            holder.workshop.setVisibility(View.GONE);

            // Items whose entity name contains "workshop" get the workshop icon, every other item
            // gets an avatar built from the item.
            if(item.getEntityName().contains("workshop")) {
                holder.workshop.setVisibility(View.VISIBLE);
            }else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.avatar.setAvatar(item);
            }
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.avatar)
            AvatarImageView avatar;

            @BindView(R.id.workshop)
            ImageView workshop;

            @BindView(R.id.name)
            TextView name;

            ViewHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields from the row view through its view binding class.
                ButterKnife.bind(this, itemView);
            }

        }

    }

    /**
     * Posted through the handler after a short delay and fetches suggestions for whatever query is
     * current when it runs.
     */
    private class SuggestionRunnable implements Runnable {

        @Override
        public void run() {
            // Read at run time, not at post time, so a burst of keystrokes yields one request for
            // the latest query.
            Range range = currentSuggestionRange;
            String fullSubstring = messageView.getText().toString();
            // The query without the '@'; e.g. text "hi @jo" with Range(4, 2) sends "jo".
            String substring = fullSubstring.substring(range.start, range.start + range.length);


            InteractionSuggestMention request = new InteractionSuggestMention(substring);
            // The request is authenticated with the logged-in account token; see getAccount.
            request.setToken(getAccount().getToken());
            new Requester<>(request, new SimpleRequestListener<InteractionSuggestMention.InteractionSuggestMentionResponse>() {
                @Override
                public void onRequestFinish(InteractionSuggestMention.InteractionSuggestMentionResponse object) {
                    // Each typed change creates a new Range object, so identity comparison drops
                    // responses for a query that has since changed or been cleared.
                    if(currentSuggestionRange != range)
                        return;
                    // The separator and strip are shown only when at least one item came back.
                    suggestionsSeparator.setVisibility(object.items.isEmpty() ? GONE : VISIBLE);
                    suggestionsView.setVisibility(!object.items.isEmpty() ? VISIBLE : GONE);
                    suggestionsAdapter.swapSuggestions(object.items);
                }
            }).execute();

        }

    }

    private final SuggestionRunnable suggestionRunnable = new SuggestionRunnable();
    /**
     * Created on the thread building the view, so the suggestion runnable runs on that thread too.
     */
    private final Handler handler = new Handler();

    private ImageView attachmentButton,
            sendButton;
    private EditText messageView;
    private MaterialEditText attachmentView;
    private View attachmentContainer, actionsContainer, inputContainer, suggestionsSeparator;
    private BottomSheetBehavior behavior;
    private RecyclerView suggestionsView;
    private SuggestionAdapter suggestionsAdapter;
    private Callback callback;
    private Uri attachment;
    private MaterialProgressBar progressBar;
    private View separatorView;

    /**
     * When true, a freshly attached file is sent at once; set only by the camera shortcut of an
     * empty send and reset by every other picker and by cancel.
     */
    private boolean autoSend;
    /**
     * Chooses between the camera-or-send button and a plain send button that is disabled when
     * there is nothing to send.
     */
    private boolean attachmentEnabled;
    private boolean enableSuggestions;
    /**
     * The query being looked up, or null when no suggestion is active; the runnable compares its
     * own copy against it to detect stale responses.
     */
    private Range currentSuggestionRange;
    /**
     * Maps each mention token span in the text to the item it stands for; checkSpans prunes spans
     * that were broken or removed.
     */
    private HashMap<TokenSpanView, SearchItem> mentions = new HashMap<>();
    /**
     * Cached lazily by getAccount or set from outside with setAccount.
     */
    private User account;

    public PostInputView(Context context) {
        super(context);
        // With this constructor attachmentEnabled keeps its default false, so updateSendStatus
        // uses the plain send-button branch.
        init();
    }

    public PostInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init must run first because setHint and setAttachmentEnabled write to views it looks up.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostInputView, 0, 0);
        if(a.hasValue(R.styleable.PostInputView_hint))
            setHint(a.getString(R.styleable.PostInputView_hint));
        // Attachments are enabled unless the layout sets the attribute to false.
        setAttachmentEnabled(a.getBoolean(R.styleable.PostInputView_attachmentEnabled, true));
        a.recycle();

        // Sets the initial button icon and state for an empty message.
        updateSendStatus();
    }

    private void init() {
        // Field initializers such as the text watcher and handler have already run after super
        // returns, so init can register them.
        inflate(getContext(), R.layout.post_input_view, this);

        progressBar = findViewById(R.id.progress);
        separatorView = findViewById(R.id.separator);
        inputContainer = findViewById(R.id.input_container);
        // Keeps the collapsed sheet exactly as tall as the input row; the null check covers
        // layouts before setup installs the behavior.
        inputContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if(behavior != null)
                behavior.setPeekHeight(inputContainer.getHeight());
        });
        attachmentButton = findViewById(R.id.attachment_button);
        attachmentButton.setOnClickListener(v -> switchAttachmentVisibility());
        sendButton = findViewById(R.id.send_button);
        messageView = findViewById(R.id.message);
        messageView.addTextChangedListener(messageTextWatcher);
        actionsContainer = findViewById(R.id.actions_container);
        attachmentContainer = findViewById(R.id.attachment_container);
        attachmentView = findViewById(R.id.attachment);
        attachmentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSendStatus();
            }
        });
        findViewById(R.id.remove_button).setOnClickListener(v -> removeAttachment());

        findViewById(R.id.camera).setOnClickListener(v -> {
            openCamera(false);
        });

        findViewById(R.id.gallery).setOnClickListener(v -> openGallery());

        // Picking a document or note never sends automatically.
        findViewById(R.id.documents).setOnClickListener(v -> {
            autoSend = false;
            new GalleryAction(this, "*/*").start();
        });

        findViewById(R.id.notes).setOnClickListener(v -> {
            autoSend = false;
            new NoteAction(this).start();
        });

        sendButton.setOnClickListener(v -> send());

        suggestionsView = findViewById(R.id.suggestions_view);
        suggestionsSeparator = findViewById(R.id.suggestions_separator);
        setupSuggestions();
    }

    /**
     * Asks for photo or video; the autoSend flag is applied only when an item is chosen, so
     * dismissing the dialog leaves it unchanged.
     */
    private void openCamera(boolean autoSend){
        String[] items = new String[]{getContext().getString(R.string.photo), getContext().getString(R.string.video)};
        NiceMessage.build(getContext())
                        .setItems(items, (dialog, which) -> {
                            this.autoSend = autoSend;
                            // The indexes follow the order of items: 0 is photo, 1 is video.
                            switch (which){
                                case 0:
                                    new PhotoCaptureAction(this).start();
                                    break;
                                case 1:
                                    new VideoCaptureAction(this).start();
                                    break;

                            }
                        })
                .create().show();
    }

    /**
     * Same choice as the camera dialog but opens the gallery filtered by MIME type, and never
     * sends automatically.
     */
    private void openGallery(){
        String[] items = new String[]{getContext().getString(R.string.photo), getContext().getString(R.string.video)};
        NiceMessage.build(getContext())
                .setItems(items, (dialog, which) -> {
                    this.autoSend = false;
                    switch (which){
                        case 0:
                            new GalleryAction(this, "image/*").start();
                            break;
                        case 1:
                            new GalleryAction(this, "video/*").start();
                            break;

                    }
                })
                .create().show();
    }

    /**
     * Forwards to the text field, so listeners see the focus of the field rather than of this
     * layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
        messageView.setOnFocusChangeListener(onFocusChangeListener);
    }

    private void setupSuggestions() {
        // Horizontal, so suggestions scroll sideways above the input.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        suggestionsView.setLayoutManager(layoutManager);
        suggestionsAdapter = new SuggestionAdapter();
        suggestionsView.setAdapter(suggestionsAdapter);
        suggestionsView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sends the text and attachment through the callback, or turns an empty send into the camera
     * shortcut.
     */
    private void send() {
        // Empty text with no attachment opens the camera with autoSend, matching the camera icon
        // that updateSendStatus shows in that state.
        if(messageView.getText().length() == 0 && attachment == null) {
            openAutoSendMedia();
            return;
        }
        // With no callback the input is always reset; a callback returning false keeps text and
        // attachment for another try.
        if(callback == null || callback.onSend(messageView.getText().toString(), attachment)) {
            if(attachment != null) {
                // The original hint is captured before it is replaced so the end listener can
                // restore it.
                final CharSequence hint = messageView.getHint();
                messageView.setHint(R.string.sending_in_background);
                // cancel below clears the text, so the "sending in background" hint shows for
                // about four seconds, then fades out over 250 ms, is restored and fades back in.
                messageView.animate()
                        .alpha(0)
                        .setDuration(250)
                        .setStartDelay(4000L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                messageView.setHint(hint);
                                messageView.animate()
                                        .alpha(1)
                                        .setDuration(250)
                                        .setStartDelay(0)
                                        .setListener(null)
                                        .start();
                            }
                        })
                        .start();
            }
            cancel();
        }
    }

    private void openAutoSendMedia(){
        openCamera(true);
    }

    /**
     * Resets the composer; clearing the text fires the text watcher, which refreshes the button
     * and suggestions.
     */
    public void cancel() {
        autoSend = false;
        messageView.setText(null);
        removeAttachment();
    }

    public void startProgress() {
        separatorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopProgress() {
        separatorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the sheet behavior is installed again each time the view
        // returns to a window.
        setup();
    }

    public void setHint(int hintRes) {
        messageView.setHint(hintRes);
    }

    public void setHint(CharSequence hint) {
        messageView.setHint(hint);
    }

    /**
     * Shows or hides both the attachment toggle and the picker row; the send button mode follows
     * the same flag in updateSendStatus.
     */
    public void setAttachmentEnabled(boolean attachmentEnabled) {
        this.attachmentEnabled = attachmentEnabled;
        if(attachmentEnabled) {
            attachmentButton.setVisibility(VISIBLE);
            actionsContainer.setVisibility(VISIBLE);
        } else {
            attachmentButton.setVisibility(GONE);
            actionsContainer.setVisibility(GONE);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void clearFocus() {
        messageView.clearFocus();
    }

    /**
     * Focuses the text field and asks the keyboard to show, which it may ignore because the
     * request is implicit.
     */
    public void requestMessageFocus() {
        messageView.requestFocus();

        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(messageView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Needs a CoordinatorLayout parent, since the cast of the layout params fails otherwise.
     * Installs a non-hideable BottomSheetBehavior in the collapsed state, and the later layout
     * pass applies it.
     */
    private void setup() {
        ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(new BottomSheetBehavior());
        requestLayout();
        // Reads back the behavior just set on the layout params; the click and remove handlers
        // need it, so they must not run before the first attach.
        behavior = BottomSheetBehavior.from(this);
        behavior.setHideable(false);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Only the settled expanded and collapsed states swap the toggle icon; dragging and
        // settling leave it as it is.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    attachmentButton.setImageResource(R.drawable.post_input_button_close_attachment);
                } else if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    attachmentButton.setImageResource(R.drawable.post_input_button_show_attachment);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * Recomputes the send button icon and enabled state; called on every text change, attachment
     * change and file name change.
     */
    private void updateSendStatus() {
        // In attachment mode the button is always enabled: it shows camera for an empty composer
        // and send otherwise.
        if(attachmentEnabled){
            int icon = R.drawable.post_input_button_send;
            if(TextUtils.isEmpty(messageView.getText()) && attachment == null)
                icon = R.drawable.post_input_button_camera;

            sendButton.setImageResource(icon);
            enableSend();
        }else {
            sendButton.setImageResource(R.drawable.post_input_button_send);
            // Sendable when there is text, or an attachment whose editable name is not empty.
            boolean enableSend = !TextUtils.isEmpty(messageView.getText()) || (attachment != null && !TextUtils.isEmpty(attachmentView.getText()));
            if (enableSend)
                enableSend();
            else
                disableSend();
        }
    }

    private void enableSend() {
        sendButton.setEnabled(true);
        // The drawable is wrapped and tinted after setImageResource, so the tint applies to the
        // current icon: white when enabled, gray when disabled.
        Drawable d = DrawableCompat.wrap(sendButton.getDrawable());
        DrawableCompat.setTint(d, 0xFFFFFFFF);
        sendButton.setImageDrawable(d);
        sendButton.setBackgroundResource(R.drawable.post_input_button_highlighted);
    }

    private void disableSend() {
        sendButton.setEnabled(false);
        Drawable d = DrawableCompat.wrap(sendButton.getDrawable());
        DrawableCompat.setTint(d, 0xff888888);
        sendButton.setImageDrawable(d);
        sendButton.setBackgroundResource(R.drawable.post_input_button);
    }

    /**
     * Any state other than expanded, including dragging, leads to expanding.
     */
    private void switchAttachmentVisibility() {
        if(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Receives the picked file from a capture, gallery or note action; null means the pick failed
     * and an alert is shown.
     */
    @Override
    public void onResult(Uri uri) {
        if(uri == null) {
            NiceMessage.alert(getContext(), R.string.attachment_selection_error);
            return;
        }
        setAttachment(uri);
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public Uri getAttachment() {
        return attachment;
    }

    /**
     * The attachment is stored before the button refresh so the icon turns to send; setting the
     * name text refreshes it once more through its watcher.
     */
    private void setAttachment(Uri uri) {
        this.attachment = uri;
        updateSendStatus();
        // Shows the file name without its extension for editing; getAttachmentName later appends
        // the extension again.
        attachmentView.setText(getFileName());
        attachmentContainer.setVisibility(VISIBLE);
        actionsContainer.setVisibility(GONE);
        // The callback can claim the file by returning true, which skips the automatic send even
        // after the camera shortcut.
        if(callback == null || !callback.onFileAttached(uri)) {
            if(autoSend)
                send();
        }
    }

    /**
     * Returns the display name from the content resolver, or the last path segment when the query
     * gives no cursor; null when nothing is attached.
     */
    private String getFullFileName() {
        if(attachment == null)
            return null;
        String attachmentName;
        Cursor returnCursor =
                getContext().getContentResolver().query(attachment, null, null, null, null);
        if (returnCursor != null) {
            try {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

                // Only the first row is read; a query reporting several rows yields the first
                // name.
                returnCursor.moveToFirst();
                attachmentName = returnCursor.getString(nameIndex);
            } finally {
                returnCursor.close();
            }
        } else
            attachmentName = attachment.getLastPathSegment();

        return attachmentName;
    }

    /**
     * Strips only the last extension: "report.final.pdf" gives "report.final", and a name without
     * a dot is returned as is.
     */
    private String getFileName() {
        String fileName = getFullFileName();
        if(fileName == null)
            return null;
        if (fileName.lastIndexOf(".") < 0)
            return fileName;
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Combines the user-edited name with the original extension: a file "report.pdf" renamed to
     * "summary" gives "summary.pdf". Without an extension the edited name is returned alone.
     */
    public String getAttachmentName() {
        String fileName = getFullFileName();
        if (fileName == null)
            return null;
        if (fileName.lastIndexOf(".") < 0)
            return attachmentView.getText().toString();
        String ext = fileName.substring(fileName.lastIndexOf("."));
        return attachmentView.getText().toString() + ext;
    }

    /**
     * Nothing happens when no file is attached. Otherwise the sheet collapses before the
     * containers swap back.
     */
    private void removeAttachment() {
        if(attachment == null)
            return;
        attachment = null;
        updateSendStatus();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // The 500 ms delay lets the sheet collapse before the name row is replaced by the picker
        // row.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                attachmentContainer.setVisibility(GONE);
                actionsContainer.setVisibility(VISIBLE);
            }
        }, 500);
    }

    /**
     * Kept in a field so checkSpans can detach and reattach this same watcher while it edits the
     * text.
     */
    private final TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The query is detected before spans are checked, and both run only when suggestions
            // are enabled; the button state updates on every change.
            if(enableSuggestions) {
                suggest();
                checkSpans();
            }
            updateSendStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Starts or restarts a lookup when the cursor sits after a valid '@' query, otherwise closes
     * the suggestion strip.
     */
    private void suggest() {
        Range range = getRangeForSuggestion();
        if(range == null) {
            stopSuggesting();
            return;
        }
        startSuggesting(range);
    }

    private void startSuggesting(Range range) {
        currentSuggestionRange = range;
        // Removing the pending runnable before posting debounces typing: only a query left
        // unchanged for 100 ms is sent.
        handler.removeCallbacks(suggestionRunnable);
        handler.postDelayed(suggestionRunnable, 100L);
    }

    /**
     * Clearing currentSuggestionRange also makes any in-flight response be ignored.
     */
    private void stopSuggesting() {
        currentSuggestionRange = null;
        handler.removeCallbacks(suggestionRunnable);

        suggestionsSeparator.setVisibility(GONE);
        suggestionsView.setVisibility(GONE);

        // A fresh empty list is given because the adapter keeps the list it receives.
        suggestionsAdapter.swapSuggestions(new ArrayList<>());
    }

    /**
     * Finds the mention query that ends at the cursor, or returns null when there is none.
     */
    private Range getRangeForSuggestion() {
        // A text selection, as opposed to a plain cursor, never triggers suggestions.
        if(messageView.getSelectionStart() != messageView.getSelectionEnd())
            return null;
        // Only text before the cursor counts, so the query ends at the cursor even inside a longer
        // word.
        String subString = messageView.getText().toString().substring(0, messageView.getSelectionEnd());
        // The nearest '@' before the cursor is used, e.g. index 3 in "hi @jo".
        int startIndex = subString.lastIndexOf(MENTION_SYMBOL);
        if(startIndex < 0)
            return null;

        //String preceding char is not space? NO SUGGESTIONS
        if(startIndex > 0  && subString.charAt(startIndex - 1) != ' ')
            return null;

        //Check for space between @ and current position cursor
        if(subString.lastIndexOf(' ') > startIndex)
            return null;

        //Check for new line
        if(subString.lastIndexOf("\n") > startIndex)
            return null;

        // For "hi @jo" the query is "jo" and the range is Range(4, 2); a lone "@" gives an empty
        // query and no suggestions.
        subString = subString.substring(startIndex + 1);
        if(TextUtils.isEmpty(subString))
            return null;

        return new Range(startIndex + 1, subString.length());
    }

    /**
     * Called when a suggestion row is tapped; needs currentSuggestionRange, which is set whenever
     * the strip is visible.
     */
    private void replaceTextWithSuggestion(SearchItem item) {
        Editable data = messageView.getText();

        if(data == null)
            return;
        // Spaces are removed so the token reads as one word, e.g. "Main Hall" becomes "MainHall";
        // checkSpans compares against this same form.
        String title = item.getTitle().replace(" ","");
        View v = LayoutInflater.from(getContext()).inflate(R.layout.token_view, null);
        ((TextView)v.findViewById(R.id.text)).setText(title);

        // The token is limited to the field's inner width, so long titles do not overflow the
        // input.
        int width = messageView.getWidth() - messageView.getPaddingStart() - messageView.getPaddingEnd();
        TokenSpanView tokenSpanView = new TokenSpanView(v, width);

        // Replaces the '@' together with the typed query. Example: "hi @jo" with Range(4, 2)
        // replaces [3,6) and puts a span on [3,10). The token's range is taken first, because the
        // replace runs the text watcher, which clears currentSuggestionRange.
        final Range range = new Range(currentSuggestionRange.start - 1, title.length());
        data.replace(currentSuggestionRange.start - 1, currentSuggestionRange.start + currentSuggestionRange.length, title);

        // Exclusive on both ends, so text typed right next to the token does not become part of
        // it.
        data.setSpan(tokenSpanView, range.start, range.start + range.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Recorded so getMentions can report the item and checkSpans can detect a broken token.
        mentions.put(tokenSpanView, item);

        // Hides the strip once the token is in place.
        stopSuggesting();
    }

    /**
     * Reports each tracked token with its current start and end in the text; the order follows
     * HashMap iteration and is not the text order.
     */
    public List<Mention> getMentions() {
        List<Mention> mentionList = new ArrayList<>(mentions.size());
        for(TokenSpanView mention : mentions.keySet()) {
            int start = messageView.getText().getSpanStart(mention);
            int end = messageView.getText().getSpanEnd(mention);
            SearchItem searchItem = mentions.get(mention);
            mentionList.add(new Mention(searchItem.getEntityName(), searchItem.getId(), start, end));
        }
        return mentionList;
    }

    /**
     * Removes tokens that the last edit broke: if a token's text no longer equals its compact
     * title, the whole token text is deleted.
     */
    private void checkSpans() {
        // The watcher is detached so the deletion below does not run suggest and checkSpans again
        // from inside this text change.
        messageView.removeTextChangedListener(messageTextWatcher);
        // Iterates over a copy so entries can be removed from the field map during the loop.
        HashMap<TokenSpanView, SearchItem> mentions = new HashMap<>(this.mentions);
        for (TokenSpanView mention : mentions.keySet()) {
            int start = messageView.getText().getSpanStart(mention);
            int end = messageView.getText().getSpanEnd(mention);
            if (start >= 0 && end >= 0) {
                SearchItem currentItem = mentions.get(mention);
                String title = currentItem.getTitle().replace(" ","");
                String substring = messageView.getText().toString().substring(start, end);
                // e.g. deleting one character from "MainHall" leaves "MainHal", so the rest of the
                // token is removed as well.
                if (!substring.equals(title)) {
                    this.mentions.remove(mention);
                    messageView.getText().delete(start, end);
                }
            }else {
                // A negative position means the span is no longer in the text, e.g. after the text
                // was cleared, so only the map entry is dropped.
                this.mentions.remove(mention);
            }
        }
        // Reattached here so later edits are watched again.
        messageView.addTextChangedListener(messageTextWatcher);
    }

    /**
     * Falls back to the session's logged-in user the first time, then keeps that value until
     * setAccount replaces it.
     */
    private User getAccount() {
        if(account == null)
            account = UserSession.getDefault().getLoggedUser();
        return account;
    }

    public void setAccount(User account) {
        this.account = account;
    }

    /**
     * Off by default; while off, '@' queries are ignored and tokens are not checked, though
     * existing entries are still reported by getMentions.
     */
    public void setEnableSuggestions(boolean enableSuggestions) {
        this.enableSuggestions = enableSuggestions;
    }
}
