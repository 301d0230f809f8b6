/*
 * Shows the logged-in user's badge in a bottom sheet. It fills in the conference title, role,
 * name, title and email from UserSession, and loads a QR badge image from the server using the
 * session token. The constructor inflates the layout, binds the annotated views with ButterKnife
 * and forces the sheet open fully. show fills the views, starts the image load and displays the
 * sheet at once. The Glide listener replaces the progress bar with either the badge container or
 * an error text. The print button hands off to PrintBadgeAction through the main activity's
 * navigation.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.extensions.UserKt;
import com.ixderex.conferencetrackerattendees.navigation.action.PrintBadgeAction;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BadgeDialog {
    private final Context context;
    private final BottomSheetDialog dialog;

    @BindView(R.id.badge_container)
    View badgeContainerView;

    @BindView(R.id.badge)
    ImageView badgeView;

    @BindView(R.id.conference_title)
    TextView conferenceTitleView;

    @BindView(R.id.role)
    TextView roleView;

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.email)
    TextView emailView;

    @BindView(R.id.avatar)
    AvatarImageView avatarView;

    @BindView(R.id.loading)
    ProgressBar progressBar;

    @BindView(R.id.error)
    TextView errorView;

    public BadgeDialog(Context context) {
        this.context = context;

        // A null parent inflates the layout detached; the BottomSheetDialog attaches it below.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.badge_dialog, null);

        // Binding must come before show, which writes to every bound view.
        ButterKnife.bind(this, dialogView);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(dialogView);

        // Clearing the sheet frame's background lets the layout's own shape show through.
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Expanded state, skipped collapse and zero peek height make the sheet open fully and
        // close without stopping half-way.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(0);
    }

    public void show() {
        final User user = UserSession.getDefault().getLoggedUser();
        final String conferenceTitle = user.getConference().getTitle();

        // An empty or null title hides the row instead of showing a blank line.
        if (!TextUtils.isEmpty(conferenceTitle)) {
            this.conferenceTitleView.setText(conferenceTitle);
        }
        else {
            this.conferenceTitleView.setVisibility(View.GONE);
        }

        roleView.setText(UserKt.getRoleName(user));
        nameView.setText(user.getFullName());
        final String title = user.getTitle();
        // A dash stands in for a missing title, so the field never shows empty.
        titleView.setText(TextUtils.isEmpty(title) ? "-" : title);
        emailView.setText(user.getEmail());

        avatarView.setAvatar(user);

        final String token = UserSession.getDefault().getLoggedUser().getToken();
        final String url = String.format("%s/service/?action=user.getqrbadge&token=%s", getServerUrl(), token);
        GlideApp
                .with(context)
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        // Returning true tells Glide the failure is handled, so nothing is set
                        // into badgeView.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The badge container becomes visible only after the image has arrived.
                        badgeContainerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into badgeView as usual.
                        return false;
                    }
                })
                .into(badgeView);

        // The sheet opens while the image is still loading, and the listener updates it later.
        dialog.show();
    }

    private String getServerUrl() {
        return ServerConfiguration.getInstance().getServer().getDomain();
    }

    @OnClick(R.id.print)
    void onPrintClick() {
        // Printing depends on the application holding a current MainActivity, whose navigation
        // runs the action.
        final MainActivity mainActivity = AttendeesApplication.getInstance().getActivity();
        new PrintBadgeAction().execute(mainActivity.getNavigation());
    }
}
