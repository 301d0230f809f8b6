/*
 * Shows the user's polls in a sectioned list that splits unanswered ("pending") polls from
 * answered ones, and lets the user create, edit, view summaries of, or publish and unpublish
 * polls. Each action starts a Requester or PaginatedRequester whose callback class handles the
 * start, success and failure phases, with a progress dialog or shimmer while waiting and a
 * snackbar on error. Loading runs when the view is created and again each time the fragment is
 * shown after being hidden. Publish toggles update the Survey object in memory rather than
 * reloading the list, and a failed toggle rebinds the rows.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGet;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGetSummary;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyList;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyPublish;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Runs inside MainActivity's navigation; getNavigation() pushes the creation and summary screens
 * on top of this fragment.
 */
public class PollsFragment extends MainActivity.FragmentBase {

    /**
     * Takes no parameters, so the argument bundle is always empty.
     */
    public static PollsFragment newInstance() {
        Bundle args = new Bundle();

        PollsFragment fragment = new PollsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @BindView(R.id.polls_view) ShimmerRecyclerView pollsView;

    @Override
    public String title() {
        return getString(R.string.polls_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.polls_fragment, container, false);

        ButterKnife.bind(this, root);

        return root;
    }

    /**
     * The layout manager is set before the first load so the shimmer adapter shown in
     * onRequestStart has somewhere to lay out.
     */
    @Override
    protected void onViewCreated(View root) {
        setupRecycler();
        loadPolls();
    }

    /**
     * A pushed screen hides this fragment instead of destroying it, so the list is fetched again
     * when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            loadPolls();
        }
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        pollsView.setLayoutManager(layoutManager);
    }

    @BindView(R.id.fab) FloatingActionButton fab;

    /**
     * Opens the creation screen with no existing survey, unlike editing, which passes a fetched
     * survey.
     */
    @OnClick(R.id.fab) void onCreateClick() {
        getNavigation().push(PollCreationFragment.newInstance());
    }

    private void loadPolls() {
        // Lists polls only; SurveyListCallback receives the resulting list.
        new PaginatedRequester<>(new SurveyList(Survey.POLL), new SurveyListCallback()).execute();
    }

    /**
     * Fetches the full survey by id rather than reusing the list item, and SurveyGetCallback then
     * opens the editor with the fetched copy.
     */
    private void editPoll(Survey poll) {
        new Requester<>(new SurveyGet(poll.getId()), new SurveyGetCallback()).execute();
    }

    /**
     * Only answered polls reach this path; the click handler in onBindChildViewHolder decides.
     */
    private void loadSummary(String pollId) {
        new Requester<>(new SurveyGetSummary(pollId), new SurveyGetSummaryCallback()).execute();
    }

    /**
     * The publish flag is the switch's new checked state; the callback reads it back from the
     * request to decide how to update the poll.
     */
    private void publish(Survey poll, boolean publish) {
        new Requester<>(new SurveyPublish(poll, publish), new SurveyPublishCallback()).execute();
    }

    private class SurveyListCallback implements PaginatedRequester.RequestListener<Survey> {

        @Override
        public void onRequestStart() {
            // A shimmer placeholder adapter stands in for the list until the request finishes or
            // fails.
            pollsView.showShimmerAdapter();
        }

        @Override
        public void onRequestFinish(List<Survey> response) {
            pollsView.hideShimmerAdapter();

            // With no polls, the previous adapter, if any, stays in place and the fab is not
            // shown.
            if (response.isEmpty()) {
                DefaultSnackbar.alert(getView(), R.string.no_polls);
            } else {
                List<Survey> pending = new ArrayList<>();
                List<Survey> answered = new ArrayList<>();

                // Splits the response in a single pass, keeping server order within each group.
                for (Survey poll : response) {
                    if (!poll.isAnswered()) {
                        pending.add(poll);
                    } else {
                        answered.add(poll);
                    }
                }

                List<Section> sections = new ArrayList<>();

                // Empty groups get no section, so the first section is whichever group is
                // non-empty first. For example, with only answered polls, the answered section is
                // at position 0 and its header spacer is hidden.
                if (!pending.isEmpty()) {
                    sections.add(new Section(pending, R.string.pending_surveys));
                }

                if (!answered.isEmpty()) {
                    sections.add(new Section(answered, R.string.answered_surveys));
                }

                pollsView.setAdapter(new PollsAdapter(sections));

                // The fab appears one second after the list is set, and only after a non-empty
                // load.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fab.show(true);
                    }
                }, 1000);
            }
        }

        @Override
        public void onRequestFailed(String message) {
            pollsView.hideShimmerAdapter();

            DefaultSnackbar.error(getView(), message);
        }
    }

    /**
     * Loads a single survey for editing and blocks the screen with a progress dialog while it
     * runs.
     */
    private class SurveyGetCallback implements Requester.RequestListener<SurveyGet.SurveyGetResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(requireContext());
        }

        @Override
        public void onRequestFinish(SurveyGet.SurveyGetResponse response) {
            ProgressUtils.hide();

            getNavigation().push(PollCreationFragment.newInstance(response.survey));
        }

        @Override
        public void onRequestFailed(String message) {
            ProgressUtils.hide();

            DefaultSnackbar.error(getView(), message);
        }
    }

    /**
     * Loads the answer summary of an answered poll and opens the summary screen with it.
     */
    private class SurveyGetSummaryCallback implements Requester.RequestListener<SurveyGetSummary.SurveyGetSummaryResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(requireContext());
        }

        @Override
        public void onRequestFinish(SurveyGetSummary.SurveyGetSummaryResponse response) {
            ProgressUtils.hide();

            getNavigation().push(SurveySummaryFragment.newInstance(response.summary));
        }

        @Override
        public void onRequestFailed(String message) {
            ProgressUtils.hide();

            DefaultSnackbar.error(getView(), message);
        }
    }

    /**
     * The response carries the original request, so the poll that was toggled and the direction of
     * the toggle are known here without extra state.
     */
    private class SurveyPublishCallback implements Requester.RequestListener<SurveyPublish.SurveyPublishResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(getContext());
        }

        @Override
        public void onRequestFinish(SurveyPublish.SurveyPublishResponse response) {
            ProgressUtils.hide();

            // Only the in-memory Survey is updated: publishing stamps the current time, and
            // unpublishing clears the date. The list is not reloaded.
            if (response.getRequest().publish) {
                response.getRequest().poll.setPublishDate(new Date());
                DefaultSnackbar.alert(getView(), R.string.published);
            } else {
                response.getRequest().poll.setPublishDate(null);
                DefaultSnackbar.alert(getView(), R.string.unpublished);
            }
        }

        @Override
        public void onRequestFailed(String message) {
            ProgressUtils.hide();

            DefaultSnackbar.error(getView(), message);
            // The poll was not changed, so rebinding sets each switch back to poll.isPublished(),
            // which undoes the user's toggle on screen.
            pollsView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Holds the same section list the library receives, so child binding can look up section
     * sizes.
     */
    class PollsAdapter extends SectionRecyclerViewAdapter<Section, Survey, PollsAdapter.SectionViewHolder, PollsAdapter.PollViewHolder> {

        /**
         * Read in onBindChildViewHolder to decide whether a row is the last one in its section.
         */
        List<Section> sections;

        public PollsAdapter(List<Section> sections) {
            super(PollsFragment.this.getContext(), sections);

            this.sections = sections;
        }

        @Override
        public SectionViewHolder onCreateSectionViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_section_item, viewGroup, false);

            return new SectionViewHolder(v);
        }

        @Override
        public PollViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vh_poll_item, viewGroup, false);

            return new PollViewHolder(v);
        }

        @Override
        public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, Section section) {
            // section.title is a string resource id, so this uses the setText(int) overload.
            sectionViewHolder.title.setText(section.title);
            // The header spacer shows only above the second and later sections: position 0 is GONE
            // and position 1 is VISIBLE.
            sectionViewHolder.header.setVisibility(sectionPosition > 0? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindChildViewHolder(PollViewHolder pollViewHolder, int sectionPosition, int childPosition, final Survey poll) {
            // The click target depends on state at click time: answered polls open their summary,
            // and others open the editor.
            pollViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    if (poll.isAnswered()) {
                        loadSummary(poll.getId());
                    } else {
                        editPoll(poll);
                    }
                }
            });

            pollViewHolder.name.setText(poll.getName());
            // The answered label and the publish switch are mutually exclusive, so an answered
            // poll can't be toggled from the list.
            pollViewHolder.answered.setVisibility(poll.isAnswered()? View.VISIBLE : View.GONE);
            pollViewHolder.switchView.setVisibility(poll.isAnswered()? View.GONE : View.VISIBLE);

            // Detach the previous listener so setChecked on a rebound view doesn't trigger a publish
            pollViewHolder.switchView.setOnCheckedChangeListener(null);

            pollViewHolder.switchView.setChecked(poll.isPublished());

            // Attached only after setChecked, so only a user's toggle starts a publish request.
            pollViewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton p1, boolean checked) {
                    publish(poll, checked);
                }
            });

            // The last row of a section shows a footer instead of a divider. For example, in a
            // section of 3 polls, children 0 and 1 show dividers and child 2 shows the footer.
            if (childPosition < sections.get(sectionPosition).polls.size() - 1) {
                pollViewHolder.divider.setVisibility(View.VISIBLE);
                pollViewHolder.footer.setVisibility(View.GONE);
            } else {
                pollViewHolder.divider.setVisibility(View.GONE);
                pollViewHolder.footer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fields are filled by ButterKnife.bind in the constructor and are used only in
         * onBindChildViewHolder.
         */
        class PollViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.name) TextView name;
            @BindView(R.id.answered) TextView answered;
            @BindView(R.id.switch_view) SwitchCompat switchView;
            @BindView(R.id.divider) View divider;
            @BindView(R.id.footer) View footer;

            PollViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.title) TextView title;
            @BindView(R.id.header) View header;

            SectionViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Pairs a group of polls with a string resource id for its title; getChildItems is what the
     * sectioned adapter uses to lay out the rows.
     */
    class Section implements com.intrusoft.sectionedrecyclerview.Section<Survey> {

        private List<Survey> polls;
        private int title;

        private Section(List<Survey> polls, int title) {
            this.polls = polls;
            this.title = title;
        }

        @Override
        public List<Survey> getChildItems() {
            return polls;
        }
    }

}
