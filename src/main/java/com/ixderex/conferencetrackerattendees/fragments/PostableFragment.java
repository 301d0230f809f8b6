/*
 * Hosts an interaction feed inside a pull-to-refresh wrapper, together with a post composer and a
 * floating action menu, and lets subclasses scope all of it by a context type and id.
 * onViewCreated wires the views, registers with the shared InteractionCallbackCaller and starts
 * the feed and its live updates; onDestroyView unregisters again. Sending from the composer builds
 * a public post request, pauses live updates while it runs and refreshes the feed once it
 * succeeds. Remote create, change, delete and pin events are forwarded to the feed on the UI
 * thread. A mention tooltip is shown the first time the composer gains focus.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.callbacks.InteractionCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSave;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.PostInteractionSave;
import com.ixderex.conferencetrackerattendees.services.entities.AttachmentInfo;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.InteractionFeedView;
import com.ixderex.conferencetrackerattendees.views.PostInputView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * Base for screens that show a postable feed; subclasses supply the context by overriding
 * getContextId and getContextType, and can add menu buttons through setFloatingMenuBuilder.
 */
public abstract class PostableFragment extends MainActivity.FragmentBase implements InteractionFeedView.HeaderBinderCallback, InteractionCallbackCaller.Callback {

    /**
     * Storage key for a flag that starts out true (the default in shouldShowMentionTip) and is set
     * to false as soon as the tour is shown, so the tip appears at most once.
     */
    private static final String MENTION_TOUR = "MENTION_TOUR";

    @BindView(R.id.interactions_view) public InteractionFeedView interactionsView;
    public InteractionFeedView getInteractionsView(){return interactionsView;}
    @BindView(R.id.swipe_refresh)     SwipeRefreshLayout        swipeRefreshView;
    @BindView(R.id.input_view)        PostInputView             postInputView;
    @BindView(R.id.header_menu)       FloatingActionMenu        menu;

    /**
     * Stays null unless a subclass sets it, in which case onHeaderBound leaves the menu without
     * buttons.
     */
    private FloatingMenuBuilder floatingMenuBuilder;
    private User                account;

    /**
     * Non-null only while a tour built by showTour has not yet been hidden through hideTour.
     */
    private FancyShowCaseView mentionShowCaseView;

    /**
     * Supplies the menu buttons: onHeaderBound adds the "get" options first, then the "post"
     * options, and both lists are requested each time the menu is rebuilt.
     */
    public interface FloatingMenuBuilder {
        List<FloatingActionButton> onCreateGetMenuOptions();

        List<FloatingActionButton> onCreatePostMenuOptions();
    }

    private PostInputView.SimpleCallback callback = new PostInputView.SimpleCallback() {
        @Override
        public boolean onSend(String text, Uri image) {
            // Posts the text; the image argument is not used by send, which reads the attachment
            // from postInputView itself.
            send(text, image);
            KeyboardUtils.hideSoftKeyboard(getActivity());
            return true;
        }
    };

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.postable_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onViewCreated(View view) {

        // Paired with removeCallback in onDestroyView, so events only reach this fragment while
        // its views exist.
        InteractionCallbackCaller.getCaller().addCallback(this);

        menu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show_from_bottom));
        menu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.hide_to_bottom));
        menu.setClosedOnTouchOutside(true);

        // The same context values are later copied into each post request in send, so the feed and
        // new posts share one scope.
        interactionsView.setContextType(getContextType());
        interactionsView.setContextId(getContextId());

        // setOnInteractionsUpdateCallback replaces this callback, and a replacement must stop the
        // refresh spinner itself or it keeps spinning.
        interactionsView.setOnUpdateCallback(new InteractionFeedView.OnUpdateCallback() {
            @Override
            public void onInteractionUpdateStart() {
                /*NOOP*/
            }

            @Override
            public void onInteractionUpdateEnd() {
                swipeRefreshView.setRefreshing(false);
            }
        });

        swipeRefreshView.setColorSchemeResources(R.color.google_blue, R.color.google_red, R.color.google_yellow, R.color.google_green);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In popular mode the spinner is stopped at once and the feed restarted; otherwise
                // feed() runs and the spinner stops when onInteractionUpdateEnd fires.
                if (interactionsView.isPopular()) {
                    swipeRefreshView.setRefreshing(false);
                    interactionsView.restart();
                }
                else {
                    feed();
                }
            }
        });

        postInputView.setEnableSuggestions(true);
        postInputView.setCallback(callback);
        // The account is copied into the composer only here, so a later setAccount call does not
        // reach postInputView.
        postInputView.setAccount(getAccount());
        postInputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Only a gain of focus is handled; losing focus does nothing.
                if (!focus) return;

                if (shouldShowMentionTip()) {
                    // Focus is dropped before the tour is shown, so the keyboard does not open
                    // under it; the next time focus is gained the flag is false and the else
                    // branch hides the tour if it is still showing.
                    postInputView.clearFocus();
                    showTour();
                }
                else if (mentionShowCaseView != null) {
                    hideTour();
                }
            }
        });

        interactionsView.setHeaderBinderCallback(this);
        interactionsView.start();
        interactionsView.startLive();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Live updates are paused while the fragment is hidden and resumed when it is shown
            // again.
            interactionsView.stopLive();
        }
        else {
            interactionsView.startLive();
        }
    }

    private void showTour() {
        // The flag is cleared before the view lookup, so the tip counts as shown even when
        // input_container is missing and nothing is displayed.
        StorageUtils.setBoolean(MENTION_TOUR, false);
        View inputContainer = postInputView.findViewById(R.id.input_container);

        if (inputContainer != null) {
            mentionShowCaseView = new FancyShowCaseView.Builder(requireActivity())
                    .focusOn(inputContainer)
                    .customView(R.layout.tooltip_mentionshowcase, new OnViewInflateListener() {
                        @Override
                        public void onViewInflated(final View view) {

                            // The layout params only hold usable values after layout, so the
                            // margin is set in a posted runnable rather than here.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Places the tooltip one composer height above the focus
                                    // center, for example a center at 1800 px with a 150 px
                                    // composer gives a top margin of 1650 px.
                                    params.topMargin = mentionShowCaseView.getFocusCenterY() - postInputView.getHeight();
                                    view.setLayoutParams(params);
                                }
                            });

                            // Setting a listener makes the tooltip clickable, so taps land on it
                            // instead of passing through to the views behind it.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    })
                    .fitSystemWindows(true)
                    .focusShape(FocusShape.ROUNDED_RECTANGLE)
                    .build();
            mentionShowCaseView.show();
        }
    }

    private boolean shouldShowMentionTip() {
        return StorageUtils.getBoolean(MENTION_TOUR, true);
    }

    private void hideTour() {
        mentionShowCaseView.hide();
        mentionShowCaseView = null;
    }

    protected void feed() {
        interactionsView.feed();
    }

    /**
     * Setters below forward straight to the child views, so they can only be used once the views
     * are bound.
     */
    protected void setHeaderBinder(InteractionFeedView.HeaderBinder headerBinder) {
        interactionsView.setHeaderBinder(headerBinder);

    }

    protected void setFloatingMenuBuilder(FloatingMenuBuilder floatingMenuBuilder) {
        this.floatingMenuBuilder = floatingMenuBuilder;
    }

    protected void setOnInteractionsUpdateCallback(InteractionFeedView.OnUpdateCallback onInteractionsUpdateCallback) {
        interactionsView.setOnUpdateCallback(onInteractionsUpdateCallback);
    }

    protected void setPostInputHint(int postInputHint) {
        postInputView.setHint(postInputHint);
    }

    protected void setPostInputHint(CharSequence postInputHint) {
        postInputView.setHint(postInputHint);
    }

    /**
     * The attachment parameter only decides whether the composer shows progress; the uploaded file
     * and its name come from postInputView.
     */
    private void send(String text, final Uri attachment) {

        PostInteractionSave request = new PostInteractionSave();
        request.setPublic(true);
        request.setType("post");
        request.setContextType(getContextType());
        request.setContextId(getContextId());
        request.setSourceDate(new Date());
        request.setBody(text);
        // Mentions are read from the composer at send time, before the request runs.
        request.setMentions(postInputView.getMentions());

        if (postInputView.getAttachment() != null) {
            String name = postInputView.getAttachmentName();
            Uri image = postInputView.getAttachment();
            AttachmentInfo attachmentInfo = new AttachmentInfo(name, image);
            request.setAttachmentInfo(attachmentInfo);
        }

        // The notification title is filled with the first name of the session user, not the
        // account held in this fragment.
        request.setNotificationTitle(getString(R.string.x_has_just_posted, UserSession.getDefault().getLoggedUser().getFirstName()));

        new Requester<>(request, new Requester.RequestListener<InteractionSave.InteractionSaveResponse>() {
            @Override
            public void onRequestStart() {
                // Live updates stop while the request runs and are restarted in both the finish
                // and the failure handlers.
                interactionsView.stopLive();
                if (attachment != null) postInputView.startProgress();
            }

            @Override
            public void onRequestFinish(InteractionSave.InteractionSaveResponse response) {
                postInputView.stopProgress();
                // A successful post reloads the feed so the new entry shows up; a failed one
                // leaves the feed as it was.
                interactionsView.feed();
                interactionsView.startLive();
            }

            @Override
            public void onRequestFailed(String message) {
                postInputView.stopProgress();
                DefaultSnackbar.error(interactionsView, message);
                interactionsView.startLive();
            }

        }).execute();
    }

    public void openMenu() {
        menu.open(true);
    }

    public void closeMenu() {
        menu.close(true);
    }

    @Override
    public void onHeaderBound(View headerView) {
        // A visible menu means it has already been filled, so it is not rebuilt on every header
        // bind.
        if (menu.getVisibility() == View.VISIBLE) return;
        // Old buttons are cleared before the builder check, so with no builder the menu ends up
        // empty and stays hidden.
        menu.removeAllMenuButtons();
        if (floatingMenuBuilder == null) return;
        List<FloatingActionButton> buttonList = new ArrayList<>(floatingMenuBuilder.onCreateGetMenuOptions());
        buttonList.addAll(floatingMenuBuilder.onCreatePostMenuOptions());
        if (buttonList.isEmpty()) return;
        for (FloatingActionButton button : buttonList) {
            button.setColorNormalResId(R.color.floating);
            button.setColorPressedResId(R.color.floating);
            button.setButtonSize(FloatingActionButton.SIZE_MINI);
            menu.addMenuButton(button);
        }
        // The menu is filled while invisible and shown with an animation 500 ms later on the
        // thread that bound the header.
        menu.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> menu.showMenu(true), 500);
    }

    /**
     * Both default to null, meaning no context scope; subclasses override these to tie the feed
     * and new posts to one context.
     */
    public String getContextId(){return null;}
    public String getContextType(){return null;}

    @Override
    public void onInteractionDeleted(final String interactionId) {
        // Events may arrive off the UI thread, so each feed change is posted to it;
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> interactionsView.delete(interactionId));
    }

    @Override
    public void onInteractionChanged(final String interactionId) {
        requireActivity().runOnUiThread(() -> interactionsView.update(interactionId));
    }

    @Override
    public void onInteractionCreated(String interactionId) {
        // A new interaction triggers a full feed reload, while a pinned one restarts the feed so
        // the order can change.
        requireActivity().runOnUiThread(() -> interactionsView.feed());
    }

    @Override
    public void onInteractionPinned(String interactionId) {
        requireActivity().runOnUiThread(() -> interactionsView.restart());
    }

    @Override
    public void onDestroyView() {
        InteractionCallbackCaller.getCaller().removeCallback(this);
        super.onDestroyView();
    }

    /**
     * Falls back to the session user on first use and caches it; setAccount overrides the cached
     * value, including with null, which makes the next call fetch the session user again.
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

}
