package com.ixderex.conferencetrackerattendees.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.UsersAdapter;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopListPresenters;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

/**
 * Lists the conference's presenters page by page. Tapping one goes to the listener when one is set
 * (the sessions filter picks a presenter this way); otherwise it opens the speaker's page.
 */
public class SpeakersFragment extends MainActivity.FragmentBase implements SocialUserFragment.Callback {

    @BindView(R.id.speakers_view)
    PaginatedRecyclerView<User, WorkshopListPresenters.WorkshopListPresentersResponse> speakersView;
    private UsersAdapter speakersAdapter;

    private SpeakersListener listener;

    public static SpeakersFragment newInstance() {
        return new SpeakersFragment();
    }

    /**
     * With no listener (null), taps open the speaker's page.
     */
    public void setListener(SpeakersListener listener) {
        this.listener = listener;
    }

    @Override
    public String title() {
        return getString(R.string.speakers_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speakers_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        setupRecycler();
        loadSpeakers();
    }

    private void setupRecycler() {
        speakersAdapter = new UsersAdapter();
        // The listener is read at click time, so one set after the rows are bound still applies.
        speakersAdapter.setCallback(user -> {
            if (listener != null) {
                listener.onSpeakerSelected(user);
            } else {
                showSpeaker(user);
            }
        });
        speakersView.setAdapter(speakersAdapter);
    }

    private void loadSpeakers() {
        // No workshop filter, so every presenter of the conference is listed.
        speakersView.setRequest(new WorkshopListPresenters());
        speakersView.fetch();
    }

    private void showSpeaker(User user) {
        SpeakerFragment fragment = SpeakerFragment.Companion.newInstance(user);
        fragment.setCallback(this);
        getNavigation().push(fragment);
    }

    @Override
    public void onUserChanged(User user) {
        // Keeps the row's bookmark in step with changes made on the speaker's page.
        speakersAdapter.update(user);
    }

    /**
     * Lets a caller take the chosen presenter instead of opening the speaker's page.
     */
    public interface SpeakersListener {
        void onSpeakerSelected(User speaker);
    }
}
