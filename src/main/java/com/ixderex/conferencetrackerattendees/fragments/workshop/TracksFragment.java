/*
 * Lists conference tracks in a paginated recycler by installing an adapter, setting a new
 * TrackList request and fetching once the view is created. Tapping a row builds a WorkshopList
 * limited to that track's id, opens a SessionsFragment with it, sets the track title as its
 * subtitle and pushes it onto navigation.
 */
package com.ixderex.conferencetrackerattendees.fragments.workshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.TrackList;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Track;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;
import com.ixderex.conferencetrackerattendees.views.TrackView;

import java.util.Collections;

public class TracksFragment extends MainActivity.FragmentBase {
    @BindView(R.id.tracks_view)
    PaginatedRecyclerView<Track, TrackList.TrackListResponse> tracksView;
    public static TracksFragment newInstance() {
        // The arguments bundle is empty; the fragment needs no input.
        Bundle args = new Bundle();
        TracksFragment f = new TracksFragment();
        f.setArguments(args);
        return f;
    }
    @Override
    public String title() {
        return getString(R.string.tracks_action);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tracks_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onViewCreated(View view) {
        // The adapter is installed before the first fetch.
        setupRecycler();
        loadTracks();
    }

    private void setupRecycler() {
        tracksView.setAdapter(new TracksAdapter());
    }
    private void loadTracks() {
        // A new request each time, so no filters carry over between loads.
        tracksView.setRequest(new TrackList());
        tracksView.fetch();
    }
    class TracksAdapter extends PaginatedRecyclerView.Adapter<Track, TracksAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_track_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Track item = getItems().get(position);

            // The listener is set again on every bind, so a recycled row opens the track it now
            // shows.
            holder.trackView.setOnClickListener((v) -> {
                WorkshopList workshopListRequest = new WorkshopList();
                // A single-element list limits the sessions to exactly this track.
                workshopListRequest.setTracks(Collections.singletonList(item.getId()));
                SessionsFragment sessionsFragment = SessionsFragment.newInstance(workshopListRequest);
                // Set before pushing, so the sessions screen can show the track's title as its
                // subtitle.
                sessionsFragment.setSubtitle(item.getTitle());
                getNavigation().push(sessionsFragment);
            });
            holder.trackView.loadTrack(item);
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.track)
            TrackView trackView;
            ViewHolder(View view) {
                super(view);
                // Fills trackView from the row view; onBindViewHolder relies on it.
                ButterKnife.bind(this, view);
            }
        }
    }
}
