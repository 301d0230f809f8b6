/*
 * Extends the shared post feed with a conference header and a popular-posts toggle in the options
 * menu. onBindHeader fills the header from the logged-in user's conference: the photo is loaded
 * once with Glide and kept in avatar, and the header is tinted with the image's dominant colour,
 * or with the conference colour and title if the load fails. User and account callbacks registered
 * in onViewCreated restart the feed; an account switch also drops the cached image and re-reads
 * the conference so the next header bind reloads it.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.callbacks.AccountCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.UserCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.fragments.PostableFragment;
import com.ixderex.conferencetrackerattendees.fragments.account.ConferenceFragment;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.InteractionFeedView;

public class SocialWallFragment extends PostableFragment implements InteractionFeedView.HeaderBinder {
    /**
     * Conference photo from the last successful load; reused on later header binds instead of
     * loading again.
     */
    private Bitmap avatar;
    /**
     * Read when the fragment is constructed, so a logged-in user must exist by then; replaced on
     * each account switch.
     */
    private Conference conference = UserSession.getDefault().getLoggedUser().getConference();
    private MenuItem popularMenuItem;
    /**
     * Makes the fade-in happen only on the first header shown by this fragment instance.
     */
    private boolean headerAnimated;

    public static SocialWallFragment newInstance() {
        SocialWallFragment fragment = new SocialWallFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        setHasOptionsMenu(true);
        setHeaderBinder(this);

        UserCallbackCaller.getCaller().addCallback(userCallback);
        AccountCallbackCaller.getCaller().addCallback(accountCallback);
    }

    @Override
    public void onDestroyView() {
        UserCallbackCaller.getCaller().removeCallback(userCallback);
        AccountCallbackCaller.getCaller().removeCallback(accountCallback);
        // Removal mirrors the registration in onViewCreated; onDetach removes them a second time.
        super.onDestroyView();
    }

    private UserCallbackCaller.Callback userCallback = (user, readingMode, readingCategory) -> {
        // Only events with readingMode set restart the feed; others are ignored.
        if (!readingMode) {
            return;
        }

        // Restarting touches the feed view, so it is moved onto the UI thread with runOnUiThread.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInteractionsView().restart();
            }
        });
    };

    private AccountCallbackCaller.Callback accountCallback = new AccountCallbackCaller.Callback() {

        @Override
        public void onAccountSwitch() {
            // Clearing avatar forces the next header bind to load the new account's conference
            // photo.
            avatar = null;
            conference = UserSession.getDefault().getLoggedUser().getConference();

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getInteractionsView().restart();
                }
            });
        }
    };

    @Override
    public View onCreateHeader(ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return inflater.inflate(R.layout.social_wall_fragment_header, viewGroup, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.social_wall_menu, menu);

        popularMenuItem = menu.findItem(R.id.popular);

        popularMenuItem.setOnMenuItemClickListener(item -> {
            switchPopular();
            // Returning false lets the click continue to the fragment's normal menu handling after
            // the toggle.
            return false;
        });

        // Sets the initial icon from the feed's current popular state.
        updatePopular();
    }

    private void switchPopular() {
        interactionsView.setPopular(!interactionsView.isPopular());
        updatePopular();
    }

    private void updatePopular() {
        popularMenuItem.setIcon(getInteractionsView().isPopular()
                ? R.drawable.popular_now_true
                : R.drawable.popular_now_false);
    }

    @Override
    public void onBindHeader(View header) {
        final HeaderViewHolder holder = new HeaderViewHolder(header);
        // A new holder is made on every bind, and a tap on the header opens the conference screen.
        holder.conferenceView.setOnClickListener(v -> getNavigation().push(ConferenceFragment.Companion.newInstance()));

        if (avatar != null) {
            // A cached bitmap is shown at once with no Glide request.
            prepareHeaderWithImage(holder.conferenceView, holder.conferenceImage);
            return;
        }

        GlideApp.with(requireContext())
                .asBitmap()
                .load(conference.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        avatar = bitmap;
                        prepareHeaderWithImage(holder.conferenceView, holder.conferenceImage);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On failure the header shows the title text on the conference's own
                        // colour instead of an image.
                        avatar = null;

                        holder.conferenceTitle.setText(conference.getTitle());
                        holder.conferenceView.setBackgroundColor(conference.getColor());

                        showHeaderWithAnimation(holder.conferenceView, holder.conferenceTitle);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void prepareHeaderWithImage(View headerView, ImageView imageView) {
        imageView.setImageBitmap(avatar);

        // Background uses the image's dominant colour so the header matches the photo.
        int hColor = ColorUtils.getDominantColor(avatar);
        headerView.setBackgroundColor(hColor);

        showHeaderWithAnimation(headerView, imageView);
    }

    private void showHeaderWithAnimation(View headerView, View showView) {
        showView.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);

        if (!headerAnimated) {
            // First showing starts fully transparent and fades to opaque over 250 ms; later binds
            // only set visibility.
            headerView.setAlpha(0);

            headerView.animate().alpha(1).setDuration(250).start();

            headerAnimated = true;
        }
    }

    /**
     * Holds the three header views bound by ButterKnife from the header view passed in.
     */
    class HeaderViewHolder {
        @BindView(R.id.conference_container)
        View conferenceView;

        @BindView(R.id.conference_image)
        ImageView conferenceImage;

        @BindView(R.id.conference_title)
        TextView conferenceTitle;

        HeaderViewHolder(View header) {
            ButterKnife.bind(this, header);
        }
    }

    @Override
    public void onDetach() {
        UserCallbackCaller.getCaller().removeCallback(userCallback);
        AccountCallbackCaller.getCaller().removeCallback(accountCallback);
        super.onDetach();
    }
}
