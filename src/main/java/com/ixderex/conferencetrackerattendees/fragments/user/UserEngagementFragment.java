/*
 * Builds an AttendeeList request in rank order and gives it to a PaginatedRecyclerView, which
 * fetches the pages and feeds the users to RankingAdapter. onCreateView binds the recycler;
 * onViewCreated then attaches the adapter before the first fetch. Each bound row shows avatar,
 * full name, an optional description, the ordinal rank and the points. A click picks the profile
 * page from the person's roles.
 */
package com.ixderex.conferencetrackerattendees.fragments.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.user.AttendeeList;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;
import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Locale;

/**
 * Leaderboard of the social activity score: attendees ordered by rank, page by page, with their
 * rank and points. Tapping a row opens that person's page.
 */
public class UserEngagementFragment extends MainActivity.FragmentBase {

    @BindView(R.id.ranking_view)
    PaginatedRecyclerView<User, AttendeeList.AttendeeListResponse> rankingView;

    public static UserEngagementFragment newInstance() {
        return new UserEngagementFragment();
    }

    @Override
    public String title() {
        return getString(R.string.user_engagement_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_engagement_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        // The adapter goes in before the request, in the same setAdapter, setRequest, fetch order
        // that SpeakersFragment uses.
        rankingView.setAdapter(new RankingAdapter());
        loadRanking();
    }

    private void loadRanking() {
        AttendeeList request = new AttendeeList();
        // Rank ordering makes the fetched pages follow the leaderboard order shown in the rank
        // column.
        request.setOrderByRank(true);
        rankingView.setRequest(request);
        rankingView.fetch();
    }

    /**
     * Same choice of page as the people list: presenters and organizers have their own pages.
     */
    private void showUser(User user) {
        // The checks run in order, so a person who is both presenter and moderator opens the
        // speaker page. Anyone with neither role, including a person with no roles, gets the
        // attendee page.
        if (user.isPresenter()) {
            getNavigation().push(SpeakerFragment.Companion.newInstance(user));
        } else if (user.isModerator()) {
            getNavigation().push(OrganizerFragment.Companion.newInstance(user));
        } else {
            getNavigation().push(AttendeeFragment.Companion.newInstance(user));
        }
    }

    /**
     * The rows come from getItems of the PaginatedRecyclerView.Adapter base and are indexed by
     * adapter position.
     */
    class RankingAdapter extends PaginatedRecyclerView.Adapter<User, RankingAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_scoreboard_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            // The click listener below captures this user. Since the listener is replaced on every
            // bind, a recycled holder opens the person it now shows.
            final User user = getItems().get(position);

            holder.avatarView.setAvatar(user);
            holder.titleView.setText(user.getFullName());
            String description = user.getDescription();
            holder.subtitleView.setText(description);
            // getDescription gives null when there is neither a title nor a company name. In that
            // case the subtitle is hidden rather than shown empty.
            holder.subtitleView.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
            // Ordinal in the device locale, e.g. 3 becomes "3rd" in English.
            holder.rankView.setText(new RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.ORDINAL).format(user.getRank()));
            // Only a score of exactly 1 uses one_point. Every other value, 0 included, fills
            // n_points with the number, so 5 shows the n_points text with 5.
            holder.pointsView.setText(user.getScore() != 1 ? context.getString(R.string.n_points, user.getScore()) : context.getString(R.string.one_point));
            // The current user's row is highlighted like on the quiz scoreboard. Holders are
            // recycled, so the highlight is cleared on other rows.
            if (user.isMe()) {
                holder.itemView.setBackgroundColor(Color.parseColor("#C2E0F3"));
            } else {
                holder.itemView.setBackground(null);
            }
            holder.itemView.setOnClickListener(v -> showUser(user));
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.avatar) AvatarImageView avatarView;
            @BindView(R.id.title) TextView titleView;
            @BindView(R.id.subtitle) TextView subtitleView;
            @BindView(R.id.rank) TextView rankView;
            @BindView(R.id.points) TextView pointsView;

            /**
             * Binding here fills the five fields once per holder, so onBindViewHolder only has to
             * set their contents.
             */
            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
