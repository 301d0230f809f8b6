/*
 * Lists the current user's announcements and opens a detail screen for the one tapped.
 * onViewCreated sets up the RecyclerView and then starts an AnnouncementsListMine request through
 * Requester, with this fragment as listener. The listener callbacks switch the list between a
 * shimmer placeholder and the real adapter. The adapter holds no data of its own: it reads the
 * fragment's announcements field, so a new result takes effect by replacing that field and calling
 * notifyDataSetChanged.
 */
package com.ixderex.conferencetrackerattendees.fragments.announcement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.announcement.AnnouncementsListMine;
import com.ixderex.conferencetrackerattendees.services.entities.Announcement;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsFragment extends MainActivity.FragmentBase implements Requester.RequestListener<AnnouncementsListMine.AnnouncementsListMineResponse> {
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before any result
     * arrives; a non-empty result replaces the whole list.
     */
    private List<Announcement> announcements = new ArrayList<>();
    private AnnouncementsAdapter announcementsAdapter;
    private ShimmerRecyclerView announcementsView;

    public static AnnouncementsFragment newInstance() {
        return new AnnouncementsFragment();
    }

    @Override
    public String title() {
        return getString(R.string.announcements_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.announcements_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view) {
        announcementsView = view.findViewById(R.id.announcements_view);

        setupRecycler();

        loadAnnouncements();
    }

    /**
     * The divider follows the layout manager's orientation, which is vertical by default for
     * LinearLayoutManager.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());

        announcementsView.addItemDecoration(dividerItemDecoration);

        announcementsView.setLayoutManager(layoutManager);
        announcementsAdapter = new AnnouncementsAdapter();
        announcementsView.setAdapter(announcementsAdapter);
    }

    private void loadAnnouncements() {
        new Requester<>(new AnnouncementsListMine(), this).execute();
    }

    /**
     * Placeholder rows show while the request runs; the finish and failure callbacks each hide
     * them again.
     */
    @Override
    public void onRequestStart() {
        announcementsView.showShimmerAdapter();
    }

    @Override
    public void onRequestFinish(AnnouncementsListMine.AnnouncementsListMineResponse result) {
        announcementsView.hideShimmerAdapter();

        // An empty result keeps the previous list and only shows an alert, so on the first load
        // the list stays empty.
        if (result.announcements.isEmpty()) {
            DefaultSnackbar.alert(getView(), R.string.no_announcements);
            return;
        }

        announcements = result.announcements;
        announcementsAdapter.notifyDataSetChanged();
    }

    /**
     * The request's error text is shown unchanged in an error snackbar attached to the fragment's
     * view.
     */
    @Override
    public void onRequestFailed(String errorMessage) {
        announcementsView.hideShimmerAdapter();
        DefaultSnackbar.error(getView(), errorMessage);
    }

    class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View root = inflater.inflate(R.layout.announcement_item, parent, false);

            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes the same announcements list whose size getItemCount reports.
            Announcement announcement = announcements.get(position);

            holder.title.setText(announcement.getTitle());
            // The date is shown relative to now through DateUtils.fromNow; for other sources the
            // Twitter icon is GONE, so it takes no space in the row.
            holder.date.setText(DateUtils.fromNow(announcement.getDate()));
            holder.twitter.setVisibility(announcement.isTwitterSource() ? View.VISIBLE : View.GONE);

            // Holders are recycled, so a new listener is set on every bind, capturing the
            // announcement at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(announcement);
                }
            });
        }

        @Override
        public int getItemCount() {
            return announcements.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView date;
            ImageView twitter;

            ViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                date = itemView.findViewById(R.id.date);
                twitter = itemView.findViewById(R.id.twitter);
            }
        }
    }

    /**
     * Hands a detail fragment that carries this announcement to getNavigation().push.
     */
    private void showDetail(Announcement announcement) {
        getNavigation().push(AnnouncementFragment.newInstance(announcement));
    }
}
