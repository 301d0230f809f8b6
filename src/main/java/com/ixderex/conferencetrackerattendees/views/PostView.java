/*
 * Fills a post card from an Interaction and passes taps on it to a PostCallback. init wires every
 * listener once; each listener reads the current interaction and callback when tapped.
 * setInteraction writes all views from the post and stores it. The sender, context, like and
 * actions handlers read the interaction without a null check, so setInteraction must run before
 * the card can be tapped. The actions menu is rebuilt on each tap from the logged-in account's
 * rights. startProgress and stopProgress lock and unlock that menu around a request on the post.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.Mention;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.socialnetwork.PostCallback;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

/**
 * A post card: sender, where it was posted, when, its text with tappable mentions, its media, and
 * the like, comment and moderation actions. What the actions do is up to the {@link PostCallback}.
 */
public class PostView extends FrameLayout {

    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView contextView;
    private TextView dateView;
    private View pinnedView;
    private View actionsView;
    private TextView textView;
    private MediaView mediaView;
    private View likeView;
    private TextView likesView;
    private View commentView;
    private TextView commentsView;
    private ProgressBar progressView;

    private Interaction<PostData> interaction;
    private PostCallback<PostView> callback;
    private boolean hyperLinkLikes;
    private boolean showIfPinned;

    public PostView(Context context) {
        super(context);
        init();
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true puts post_view's views inside this FrameLayout, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.post_view, this, true);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);
        contextView = findViewById(R.id.subtitle);
        dateView = findViewById(R.id.date);
        pinnedView = findViewById(R.id.pinned);
        actionsView = findViewById(R.id.actions);
        textView = findViewById(R.id.text);
        mediaView = findViewById(R.id.media);
        likeView = findViewById(R.id.like);
        likesView = findViewById(R.id.likes);
        commentView = findViewById(R.id.comment);
        commentsView = findViewById(R.id.comments);
        progressView = findViewById(R.id.progress);

        // Mentions are links inside the text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The listeners read the interaction and callback when tapped, so both may be set in any
        // order (PostFragment sets the interaction first, the feed the callback first).
        avatarView.setOnClickListener(v -> onSenderClick());
        nameView.setOnClickListener(v -> onSenderClick());
        contextView.setOnClickListener(v -> onContextClick());
        actionsView.setOnClickListener(this::showActions);
        likeView.setOnClickListener(v -> onLikeClick());
        // The likes count reacts only after setHyperLinkLikes(true); otherwise tapping it does
        // nothing.
        likesView.setOnClickListener(v -> {
            if (callback != null && hyperLinkLikes) {
                callback.onLikesClick(interaction);
            }
        });
        commentView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCommentClick(interaction);
            }
        });
        // The spinner stays hidden until startProgress is called.
        progressView.setVisibility(GONE);
    }

    public void setInteraction(Interaction<PostData> interaction) {
        this.interaction = interaction;
        PostData post = interaction.getData();

        avatarView.setAvatar(post.getSender());
        nameView.setText(post.getSender().getFullName());
        dateView.setText(DateUtils.fromNow(interaction.getServerDate()));

        // Posts made on a session's or a person's wall tell where.
        Interaction<PostData>.Context context = interaction.getContext();
        // A missing context, or one with a null or empty title, hides the line. That also keeps
        // onContextClick from being reached without a context.
        if (context != null && !TextUtils.isEmpty(context.getTitle())) {
            contextView.setText(context.getTitle());
            contextView.setVisibility(VISIBLE);
        } else {
            contextView.setVisibility(GONE);
        }

        textView.setText(withMentions(post));
        // A null or empty body hides the text. withMentions still builds from "" in that case.
        textView.setVisibility(TextUtils.isEmpty(post.getBody()) ? GONE : VISIBLE);

        if (post.getMedia() != null) {
            mediaView.setMedia(post.getMedia());
            mediaView.setVisibility(VISIBLE);
        } else {
            mediaView.setVisibility(GONE);
        }

        // hasActions compares the sender with the logged-in user, so a user must be logged in when
        // a post is shown.
        reloadPinned();
        reloadCounters();
        actionsView.setVisibility(hasActions() ? VISIBLE : GONE);
    }

    public void setCallback(PostCallback<PostView> callback) {
        // The callback must not be null, because attachView is called on it at once.
        this.callback = callback;
        // The callback learns its view only here; it reports request errors on it.
        callback.attachView(this);
    }

    /**
     * On the post's own page the likes count opens the list of people who liked it.
     */
    public void setHyperLinkLikes(boolean hyperLinkLikes) {
        this.hyperLinkLikes = hyperLinkLikes;
    }

    public void setShowIfPinned(boolean showIfPinned) {
        this.showIfPinned = showIfPinned;
        // Reloads at once so the change shows on a card that is already filled. Before
        // setInteraction, the badge stays hidden because the interaction is null.
        reloadPinned();
    }

    /**
     * Shown while a request on the post (delete, pin) runs; the actions wait meanwhile.
     */
    public void startProgress() {
        progressView.setVisibility(VISIBLE);
        // A disabled actions button ignores taps, so no second pin or delete can start from the
        // menu while one is running.
        actionsView.setEnabled(false);
    }

    public void stopProgress() {
        progressView.setVisibility(GONE);
        actionsView.setEnabled(true);
    }

    private void reloadPinned() {
        // The null check lets setShowIfPinned be called before setInteraction.
        boolean pinned = interaction != null && interaction.isPinned();
        pinnedView.setVisibility(showIfPinned && pinned ? VISIBLE : GONE);
    }

    private void reloadCounters() {
        PostData post = interaction.getData();
        // Selected marks the liked state on the like button. The counts are drawn as plain numbers
        // from the post.
        likeView.setSelected(post.isLiked());
        likesView.setText(String.valueOf(post.getLikes()));
        commentsView.setText(String.valueOf(post.getComments()));
    }

    private CharSequence withMentions(PostData post) {
        // A null body becomes "", so every mention fails the bounds check below and none is
        // linked.
        String body = post.getBody() == null ? "" : post.getBody();
        SpannableString text = new SpannableString(body);
        // Each valid mention becomes a tappable span over [start, end): in the body "Hi @Ann",
        // start 3 and end 7 make "@Ann" clickable.
        for (Mention mention : post.getMentions()) {
            // A mention outside the text (edited body) is left out.
            if (mention.getStart() < 0 || mention.getEnd() > body.length() || mention.getStart() >= mention.getEnd()) {
                continue;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The span captures the mention; onMentionClick checks the callback at tap
                    // time, not when the span is built.
                    onMentionClick(mention);
                }
            }, mention.getStart(), mention.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private void onMentionClick(Mention mention) {
        if (callback == null) {
            return;
        }
        // Sessions are mentioned by their "workshop" entity; everything else is a person.
        if (mention.getEntityType().contains("workshop")) {
            callback.onSessionClick(mention.getEntityId());
        } else {
            callback.onUserClick(mention.getEntityId());
        }
    }

    private void onSenderClick() {
        if (callback != null) {
            callback.onUserClick(interaction.getData().getSender().getId());
        }
    }

    private void onContextClick() {
        if (callback == null) {
            return;
        }
        // This listener is reachable only when setInteraction showed the line, which needs a
        // non-null context with a title.
        Interaction<PostData>.Context context = interaction.getContext();
        // The constants are compared with equals on themselves, so a null type falls through to
        // the conference, like any other unknown type.
        if (Interaction.INTERACTION_WORKSHOP.equals(context.getType())) {
            callback.onSessionClick(context.getId());
        } else if (Interaction.INTERACTION_USER.equals(context.getType())) {
            callback.onUserClick(context.getId());
        } else {
            callback.onConferenceClick();
        }
    }

    /**
     * The like shows at once; the callback then saves the new state.
     */
    private void onLikeClick() {
        PostData post = interaction.getData();
        // The toggle changes the PostData held by the interaction itself, so the callback receives
        // the post in its new state.
        if (post.isLiked()) {
            post.dislike();
        } else {
            post.like();
        }
        // Reloads from the toggled post: the like icon and the likes count change before any
        // request is made.
        reloadCounters();
        if (callback != null) {
            callback.onLikeClick(interaction);
        }
    }

    private User getAccount() {
        // Read anew on each call, so the checks below follow whoever is logged in when they run.
        return UserSession.getDefault().getLoggedUser();
    }

    private boolean isOwnPost() {
        // Ids are compared with equals, so the sender's id must not be null.
        return interaction.getData().getSender().getId().equals(getAccount().getId());
    }

    /**
     * Mirrors showActions exactly: true when that menu would get at least one item. For example,
     * your own post, seen without moderator rights and not deletable, gives false and hides the
     * button.
     */
    private boolean hasActions() {
        // Anyone can report someone else's post; moderators and the sender have more.
        return !isOwnPost() || getAccount().isModerator() || interaction.isDeletableUsingAccount(getAccount());
    }

    private void showActions(View anchor) {
        // The popup is anchored to the actions button that was tapped.
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        // An empty menu is inflated and the items are added for what this account may do.
        popup.getMenuInflater().inflate(R.menu.empty_menu, popup.getMenu());
        User account = getAccount();

        // Moderators get two items. The pin item's label follows the current pinned state: pinned
        // shows unpin.
        if (account.isModerator()) {
            popup.getMenu()
                    .add(interaction.isPinned() ? R.string.unpin_post : R.string.pin_post)
                    .setOnMenuItemClickListener(item -> {
                        if (callback != null) callback.onPinClick(interaction);
                        return true;
                    });
            popup.getMenu()
                    .add(R.string.mark_as_must_see)
                    .setOnMenuItemClickListener(item -> {
                        if (callback != null) callback.onMustSeeClick(interaction);
                        return true;
                    });
        }
        // Report appears only on other people's posts.
        if (!isOwnPost()) {
            popup.getMenu()
                    .add(R.string.report_abuse)
                    .setOnMenuItemClickListener(item -> {
                        if (callback != null) callback.onInappropriateClick(interaction);
                        return true;
                    });
        }
        // Whether deleting is allowed is left to the interaction, given the current account.
        if (interaction.isDeletableUsingAccount(account)) {
            popup.getMenu()
                    .add(R.string.delete_post)
                    .setOnMenuItemClickListener(item -> {
                        if (callback != null) callback.onDeleteClick(interaction);
                        return true;
                    });
        }
        // The menu is rebuilt on every tap, so it reflects the pinned state and account at that
        // moment.
        popup.show();
    }
}
