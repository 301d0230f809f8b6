/*
 * Shows a private one-to-one message thread with another user, letting the signed-in account page
 * back through history, send text or attachments, and pick up new messages from the other side.
 * History loads page by page through Paginate and InteractionFeed. Sends go out as
 * MessageInteractionSave requests after a local copy is shown, and the saved result replaces that
 * copy by source id. The messages list is kept newest first and drives a reverse-layout
 * RecyclerView, so index 0 sits at the bottom. A receiveCallback registered with
 * MessageCallbackCaller triggers incremental refreshes and is removed in onDestroyView.
 */
package com.ixderex.conferencetrackerattendees.fragments.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.GuidUtils;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.callbacks.MessageCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionFeed;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSave;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.MessageInteractionSave;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserSearch;
import com.ixderex.conferencetrackerattendees.services.entities.AttachmentInfo;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.Media;
import com.ixderex.conferencetrackerattendees.services.entities.MessageData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.MediaUtils;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.MessageContent;
import com.ixderex.conferencetrackerattendees.views.PostInputView;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;
import com.paginate.Paginate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessagesFragment extends MainActivity.FragmentBase {

    @BindView(R.id.messages_view)
    RecyclerView messagesView;
    @BindView(R.id.input_view)
    PostInputView inputView;
    @BindView(R.id.chat_view)
    View chatView;
    @BindView(R.id.user_picker)
    SearchTextView userPickerView;

    /**
     * Conversation partner; it is null until chosen in the picker when the fragment is created
     * through newInstance() without a user, and loadMessages, sendMessage and updateData all read
     * its id.
     */
    private User user;
    private User account;
    /**
     * Index 0 is the latest message. setMessages can swap this reference for a new list, so the
     * adapter reads the field on each call instead of keeping its own reference.
     */
    private List<Interaction<MessageData>> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    /**
     * True while a history page request is in flight; Paginate reads it through isLoading, so it
     * does not ask for another page at the same time.
     */
    private boolean requesting;
    private boolean lastPage;
    private Paginate paginate;
    /**
     * Offset of the next history page, advanced by PAGE_ITEMS_COUNT after each page, e.g. 0, then
     * 64, then 128 when a page holds 64 items.
     */
    private int from = 0;

    /**
     * For example, a height of 1920 gives 1920 * 2 / 60 = 64 items per page; being static, it is
     * computed once when the class is initialised.
     */
    private static final int PAGE_ITEMS_COUNT = ScreenUtils.getHeight() * 2 / 60; // 2 * screen_hgt / avr_item_hgt = approximatly
    // need more than screen height to enable scroll and initiate indefinite load
    private static final int THUMBNAIL_SIZE = 200;

    public static MessagesFragment newInstance(User user) {
        MessagesFragment fragment = new MessagesFragment();
        fragment.user = user;
        return fragment;
    }

    public static MessagesFragment newInstance() {
        return newInstance(null);
    }

    @Override
    public String title() {
        // With no partner yet, the title prompts for one; the picker's selection handler
        // invalidates the title so that it is recomputed afterwards.
        if (user == null) {
            return getString(R.string.start_conversation_with);
        }
        return user.getFullName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messages_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        startObservingForeignMessages();
        setupRecycler();

        inputView.setCallback(inputCallback);
        inputView.setAccount(getAccount());

        userPickerView.setRequest(new UserSearch());

        // start() needs a known user because loadMessages reads user.getId(), so paging is
        // deferred until one is picked.
        if (user != null) {
            start();
        } else {
            chatView.setVisibility(View.GONE);
            userPickerView.setVisibility(View.VISIBLE);
            userPickerView.setOnItemSelected(item -> {
                // user selected
                user = new User(item);
                chatView.setVisibility(View.VISIBLE);
                userPickerView.setVisibility(View.GONE);
                // for recreate title and setup paginate
                getNavigation().invalidateTitle();
                start();
            });
        }
    }

    /**
     * A threshold of 0 asks Paginate to load only when the very last position is reached, which
     * with the reversed layout is the oldest message at the top; the loading row shows while
     * isLoading returns true.
     */
    private void start() {
        paginate = Paginate.with(messagesView, callbacks)
                .setLoadingTriggerThreshold(0)
                .addLoadingListItem(true)
                .build();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout plus stack-from-end puts position 0 at the bottom and anchors content
        // there, so the newest message sits just above the input and older pages grow upward.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        messagesView.setLayoutManager(layoutManager);

        messageAdapter = new MessageAdapter();

        messagesView.setAdapter(messageAdapter);
        messagesView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom edge means the list got shorter, as when the soft keyboard
                // opens. The scroll is posted so that it runs after the new layout pass and keeps
                // the newest message in view.
                if (bottom < oldBottom) {
                    // hacking the keyboard show animation
                    messagesView.post(new Runnable() {
                        @Override
                        public void run() {
                            messagesView.scrollToPosition(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the next page of private message interactions with user, starting at offset from;
     * the results arrive in InteractionFeedCallback.
     */
    private void loadMessages() {
        InteractionFeed request = new InteractionFeed();
        request.setPage(from, PAGE_ITEMS_COUNT);
        request.setToken(getAccount().getToken());
        request.setContextType("user");
        request.setContextId(user.getId());
        request.setPublic(false);
        request.setTypes(Collections.singletonList("message"));
        request.setThumbnailMediaSize(THUMBNAIL_SIZE);
        Requester<InteractionFeed.InteractionFeedResponse> requester = new Requester<>(request, new InteractionFeedCallback());
        requester.execute();
    }

    private class InteractionFeedCallback implements Requester.RequestListener<InteractionFeed.InteractionFeedResponse> {

        @Override
        public void onRequestStart() {
            requesting = true;
        }

        @Override
        public void onRequestFinish(InteractionFeed.InteractionFeedResponse response) {
            requesting = false;

            // Older messages from the page are inserted in server order, at the end of the list.
            int start = messages.size();
            int i = 0;
            for (Interaction message : response.interactions) {
                messages.add(start + i, message);
                i++;
            }
            // A range insert instead of a full refresh keeps the current scroll position while
            // older rows appear above.
            messageAdapter.notifyItemRangeInserted(start, response.interactions.size());
            // A short page ends paging: with 64 per page, a reply of 40 sets lastPage and tells
            // Paginate to stop. An empty reply does the same.
            lastPage = response.interactions.size() < PAGE_ITEMS_COUNT;
            if (lastPage) {
                paginate.setHasMoreDataToLoad(false);
            }
            from += PAGE_ITEMS_COUNT;
            requesting = false;
        }

        @Override
        public void onRequestFailed(String error) {
            requesting = false;
            DefaultSnackbar.error(messagesView, error);
        }
    }

    private Paginate.Callbacks callbacks = new Paginate.Callbacks() {
        @Override
        public synchronized void onLoadMore() {
            loadMessages();
        }

        @Override
        public synchronized boolean isLoading() {
            return requesting;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return lastPage;
        }
    };

    private PostInputView.Callback inputCallback = new PostInputView.Callback() {
        @Override
        public boolean onFileAttached(Uri attachment) {
            // an attached file is sent right away as its own message
            onSend(null, attachment);
            // cancel runs only after onSend because createMessage and sendMessage read the
            // attachment back from inputView.
            inputView.cancel();
            return true;
        }

        // Builds the message from inputView's current text and attachment and shows it at the
        // bottom at once, then sends it. InteractionSaveCallback later swaps in the server's
        // version.
        @Override
        public boolean onSend(String text, Uri attachment) {
            Interaction<MessageData> message = createMessage();
            addMessage(message);
            sendMessage(message);
            KeyboardUtils.hideSoftKeyboard(requireActivity());
            return true;
        }
    };

    /**
     * Builds a local message from the account and the input view's current contents. The
     * upper-case UUID source id lets InteractionSaveCallback find this copy again. Empty text
     * leaves the body unset, and an attachment appears only as a pending Media until the server
     * returns the real media.
     */
    private Interaction<MessageData> createMessage() {
        Interaction<MessageData> msg = new Interaction<>();
        msg.setType("message");
        msg.setSourceDate(new Date());
        msg.setServerDate(msg.getSourceDate()); // we cant set exact server date so let's set the source date
        msg.setSourceId(GuidUtils.newUUID().toUpperCase());

        MessageData data = new MessageData();
        data.setSender(getAccount());

        if (!TextUtils.isEmpty(inputView.getMessage())) {
            data.setBody(inputView.getMessage());
        }
        if (inputView.getAttachment() != null) {
            Media media = new Media();
            media.setPending(true);
            data.setMedia(media);
        }
        msg.setData(data);
        return msg;
    }

    /**
     * Newest messages go at index 0, which the reversed layout draws at the bottom, so scrolling
     * to 0 brings the new message into view.
     */
    private void addMessage(Interaction<MessageData> message) {
        messages.add(0, message);
        messageAdapter.notifyItemInserted(0);
        messagesView.smoothScrollToPosition(0);
    }

    /**
     * Copies the local message's type, source date and source id into the request so that the
     * response can be matched back by source id. The attachment is read from inputView here as
     * well, so it must still be set when this runs.
     */
    private void sendMessage(Interaction<MessageData> message) {
        MessageInteractionSave request = new MessageInteractionSave();
        request.setToken(getAccount().getToken());
        request.setPublic(false);
        request.setType(message.getType());
        request.setSourceDate(message.getSourceDate());
        request.setSourceId(message.getSourceId());
        request.setContextType("user");
        request.setContextId(user.getId());
        request.setThumbnailMediaSize(THUMBNAIL_SIZE);
        request.setNotificationTitle(getAccount().getFullName());
        request.setBody(message.getData().getBody());
        if (inputView.getAttachment() != null) {
            request.setAttachmentInfo(new AttachmentInfo(inputView.getAttachmentName(), inputView.getAttachment()));
        }
        Requester<InteractionSave.InteractionSaveResponse> requester = new Requester<>(request, new InteractionSaveCallback());
        requester.execute();
    }

    private class InteractionSaveCallback implements Requester.RequestListener<InteractionSave.InteractionSaveResponse> {

        @Override
        public void onRequestStart() {

        }

        @Override
        public void onRequestFinish(InteractionSave.InteractionSaveResponse response) {
            // notify the other observers of this conversation, without notifying this fragment itself
            stopObservingForeignMessages();
            MessageCallbackCaller.getCaller().call(user.getId());
            startObservingForeignMessages();

            // The local copy is found by the source id set in createMessage, which comes back on
            // the saved interaction.
            Interaction<MessageData> oldMessage = getInteractionBySourceId(response.interaction.getSourceId());
            if (oldMessage == null) {
                // the message is no longer in the list
                return;
            }
            // update message with actual data
            int idx = messages.indexOf(oldMessage);
            // Replacing the message in place keeps its position, so only that row is rebound, now
            // with the server's body and media.
            messages.remove(idx);
            messages.add(idx, response.interaction);
            messageAdapter.notifyItemChanged(idx);
        }

        @Override
        public void onRequestFailed(String error) {
            DefaultSnackbar.error(messagesView, error);
        }

        private Interaction<MessageData> getInteractionBySourceId(String sourceId) {
            for (Interaction interaction : messages) {
                if (sourceId.equals(interaction.getSourceId())) {
                    return interaction;
                }
            }
            return null;
        }
    }

    private void startObservingForeignMessages() {
        MessageCallbackCaller.getCaller().addCallback(receiveCallback);
    }

    private void stopObservingForeignMessages() {
        MessageCallbackCaller.getCaller().removeCallback(receiveCallback);
    }

    /**
     * Ignores notifications for other conversations and any that arrive while no partner is chosen
     * yet.
     */
    private MessageCallbackCaller.Callback receiveCallback = new MessageCallbackCaller.Callback() {
        @Override
        public void onMessageReceived(String userId) {
            if (user == null || !userId.equals(user.getId()))
                return;
            updateData();
        }
    };

    /**
     * Fetches messages newer than the partner's latest loaded one through PaginatedRequester and
     * merges them in InteractionFeedUpdateCallback. Unlike loadMessages, it sets no page offset.
     */
    public void updateData() {
        InteractionFeed request = new InteractionFeed();
        request.setToken(getAccount().getToken());
        request.setContextType("user");
        request.setContextId(user.getId());
        request.setPublic(false);
        request.setTypes(Collections.singletonList("message"));
        request.setThumbnailMediaSize(THUMBNAIL_SIZE);

        // Because the scan starts at index 0, this is the partner's newest message; a server date
        // of 10:15:30 asks for messages from 10:15:31 on. If none is found, no start date is set.
        Interaction<MessageData> interaction = getLastReceiverMessage();
        if (interaction != null) {
            request.setStartDate(DateUtils.add(interaction.getServerDate(), Calendar.SECOND, 1));
        }

        PaginatedRequester<Interaction, InteractionFeed.InteractionFeedResponse> requester =
                new PaginatedRequester<>(request, new InteractionFeedUpdateCallback());
        requester.execute();
    }

    private class InteractionFeedUpdateCallback implements PaginatedRequester.RequestListener<Interaction> {

        @Override
        public void onRequestStart() {

        }

        /**
         * Adds to a copy of messages only the interactions the copy does not already contain, as
         * judged by Interaction's equals. It then swaps the copy in through setMessages, which
         * re-sorts it newest first.
         */
        @Override
        public synchronized void onRequestFinish(List<Interaction> response) {
            if (response.isEmpty()) {
                return;
            }
            // make all changes with a copy of current data
            List<Interaction<MessageData>> newMessages = new ArrayList<>(messages);
            boolean changed = false;
            for (Interaction interaction : response) {
                if (newMessages.contains(interaction)) {
                    // already exists
                    continue;
                }
                newMessages.add(interaction);
                changed = true;
            }
            if (!changed) {
                // no new messages. Nothing to do
                return;
            }

            // Reached only when something was added, so the scroll and vibration mark real new
            // messages.
            setMessages(newMessages);
            messagesView.smoothScrollToPosition(0);
            MediaUtils.vibrate(getContext());
        }

        @Override
        public void onRequestFailed(String error) {

        }
    }

    /**
     * Returns the first message in the newest-first list whose sender id equals the partner's id,
     * or null if the partner has sent nothing that is loaded.
     */
    private Interaction<MessageData> getLastReceiverMessage() {
        for (Interaction<MessageData> interaction : messages) {
            if (interaction.getData().getSender().getId().equals(user.getId())) {
                return interaction;
            }
        }
        return null;
    }

    /**
     * Sorting compares o2 to o1, so later source dates come first. The whole list is then redrawn
     * because any position may have moved.
     */
    private void setMessages(List<Interaction<MessageData>> messages) {
        this.messages = messages;
        // sort by source date, newest first
        Collections.sort(this.messages, new Comparator<Interaction<MessageData>>() {
            @Override
            public int compare(Interaction<MessageData> o1, Interaction<MessageData> o2) {
                return o2.getSourceDate().compareTo(o1.getSourceDate());
            }
        });
        messageAdapter.notifyDataSetChanged();
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
        private static final int TYPE_SENT = 0;
        private static final int TYPE_RECEIVED = 1;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layoutId;
            if (viewType == TYPE_SENT) {
                layoutId = R.layout.message_sent_item;
            } else {
                layoutId = R.layout.message_received_item;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(view);
        }

        /**
         * A row is TYPE_SENT when its sender id equals the account id, otherwise TYPE_RECEIVED;
         * onCreateViewHolder picks the matching layout from this value.
         */
        @Override
        public int getItemViewType(int position) {
            Interaction<MessageData> msg = messages.get(position);
            if (msg.getData().getSender().getId().equals(getAccount().getId())) {
                return TYPE_SENT;
            }
            return TYPE_RECEIVED;
        }

        /**
         * Both layouts use the avatar and message ids, so one ViewHolder binds either view type.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Interaction<MessageData> message = messages.get(position);
            holder.avatar.setAvatar(message.getData().getSender());
            holder.message.setData(message.getData());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            AvatarImageView avatar;
            @BindView(R.id.message)
            MessageContent message;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Looked up from UserSession on first use and cached. A value from setAccount takes precedence
     * because the lookup happens only while the field is null.
     */
    public User getAccount() {
        if (account == null) {
            account = UserSession.getDefault().getLoggedUser();
        }
        return account;
    }

    public void setAccount(User account) {
        this.account = account;
    }

    @Override
    public void onDestroyView() {
        // Unregisters receiveCallback before the view goes away, so notifications no longer reach
        // updateData, which uses messagesView and the adapter.
        stopObservingForeignMessages();
        super.onDestroyView();
    }
}
