/*
 * Shows a sponsored-ad row: a title naming the conference and the sponsoring company, optional
 * body text and thumbnail, a row tap that fetches the company and opens its sponsor page, and an
 * actions button whose popup offers a report-abuse entry. The views are bound by ButterKnife in
 * the constructor, and setInteraction fills them from the interaction's SponsoradData. The
 * activity must be set before setInteraction, because the image load and the company request's
 * callback both use it.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.actions.UIAction;
import com.ixderex.conferencetrackerattendees.fragments.company.SponsorFragment;
import com.ixderex.conferencetrackerattendees.services.actions.company.CompanyGet;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSetModerationStatus;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.SponsoradData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.util.ArrayList;
import java.util.List;

public class SponsoradInteractionViewHolder extends InteractionViewHolder<SponsoradData> {

    /**
     * Filled by ButterKnife.bind in the constructor; a missing id in the row layout fails at that
     * point rather than later.
     */
    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.body)
    TextView bodyView;

    @BindView(R.id.image)
    ImageView imageView;

    public SponsoradInteractionViewHolder(View itemView) {
        super(itemView);
        // Also wires the actions button to onActionsClick through the binding class.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setInteraction(Interaction<SponsoradData> interaction) {
        super.setInteraction(interaction);

        // The listener reads the interaction field when tapped, so it always acts on the
        // interaction of the latest bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompany();
            }
        });

        loadTitle();
        loadBody();
        loadImage();
    }

    private void loadTitle() {
        // Lets links inside the HTML title respond to taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());

        // Needs a logged-in user with a conference; otherwise this chain throws while binding.
        String conferenceTitle = UserSession.getDefault().getLoggedUser().getConference().getTitle();
        String companyName = interaction.getData().getCompany().getName();
        // With conference title X, string is_sponsored_by and company name Y, this yields the
        // markup for "X is sponsored by Y" with X and Y in bold.
        String html = String.format("<b>%s</b> %s <b>%s</b>",
                conferenceTitle,
                titleView.getContext().getString(R.string.is_sponsored_by),
                companyName
        );
        titleView.setText(Html.fromHtml(html));
    }

    private void loadBody() {
        // TextUtils.isEmpty treats null and an empty body alike; both branches set visibility
        // because a recycled holder may still carry the previous row's state.
        if (!TextUtils.isEmpty(interaction.getData().getBody())) {
            bodyView.setText(interaction.getData().getBody());
            bodyView.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.GONE);
        }
    }

    private void loadImage() {
        // Without media the image is removed from layout; with media only the thumbnail is loaded,
        // tied to the activity's lifecycle through Glide.
        if (interaction.getData().getMedia() != null) {
            imageView.setVisibility(View.VISIBLE);
            GlideApp.with(activity)
                    .load(interaction.getData().getMedia().getThumbnail())
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showCompany() {
        // Requests the company by id; the callback shows progress, then pushes the sponsor page
        // with the loaded company or shows the error.
        new Requester<>(new CompanyGet(interaction.getData().getCompany().getId()), new CompanyGetCallback()).execute();
    }

    /**
     * Called through the binding class's debouncing listener. An empty menu is inflated and one
     * item is added per action, titled by the action's string resource.
     */
    @OnClick(R.id.actions)
    void onActionsClick(View view) {
        List<UIAction> actions = new ArrayList<>();
        actions.add(new ReportAbuse());

        PopupMenu popup = new PopupMenu(itemView.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.empty_menu, popup.getMenu());

        for (UIAction action : actions) {
            // Each listener captures its own action; returning true marks the click as handled.
            popup.getMenu().add(action.getTitle()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    action.execute(itemView.getContext());
                    return true;
                }
            });
        }

        popup.show();
    }

    /**
     * Keeps the progress indicator balanced: it is shown on start and hidden on both finish and
     * failure before navigating or alerting.
     */
    private final class CompanyGetCallback implements Requester.RequestListener<CompanyGet.CompanyGetResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(activity);
        }

        @Override
        public void onRequestFinish(CompanyGet.CompanyGetResponse response) {
            ProgressUtils.hide();
            activity.getNavigation().push(SponsorFragment.Companion.newInstance(response.company));
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            ProgressUtils.hide();
            NiceMessage.alert(activity, errorMessage);
        }
    }

    /**
     * Popup action that sends the moderation status "abuse" for the current interaction; the
     * request has no listener, so the user sees no result or error.
     */
    private class ReportAbuse implements UIAction {

        @Override
        public void execute(Context context) {
            InteractionSetModerationStatus action = new InteractionSetModerationStatus(interaction.getId(), "abuse");
            new Requester<>(action).execute();
        }

        @Override
        public int getImage() {
            // No image resource is given; 0 is not a valid resource id.
            return 0;
        }

        @Override
        public int getTitle() {
            return R.string.report_abuse;
        }
    }

}
