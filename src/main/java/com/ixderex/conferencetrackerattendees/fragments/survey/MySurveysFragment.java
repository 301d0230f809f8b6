/*
 * Shows the user's surveys or polls as a list split into pending and answered sections, and opens
 * the answering screen or the result summary when an entry is tapped. onViewCreated sets a layout
 * manager and then starts a paginated SurveyListMine request, whose callback sorts the results
 * into Section objects and hands them to a new SurveyAdapter. Tapping a row starts a SurveyGet or
 * SurveyGetSummary request. Their callbacks show a progress indicator and then push
 * SurveyQuestionFragment or SurveySummaryFragment. The type field, set in newInstance, picks the
 * list request, the title and the empty-list message.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGet;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGetSummary;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyListMine;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MySurveysFragment extends MainActivity.FragmentBase {
    /**
     * Survey.SURVEY means surveys; any other value means polls. The type also picks the title and
     * the empty-list message.
     */
    public static MySurveysFragment newInstance(int type)
    {
        MySurveysFragment fragment = new MySurveysFragment();
        // Stored on the instance before it is shown; title(), loadSurveys and the empty-list alert
        // all read it later.
        fragment.type = type;
        return fragment;
    }

    @Override
    public String title() {
        return getString(type == Survey.SURVEY ? R.string.surveys_action : R.string.polls_action);
    }

    private int type;

    /**
     * Filled by ButterKnife.bind in onCreateView; it is null before then.
     */
    @BindView(R.id.surveys_view)
    ShimmerRecyclerView surveysView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_surveys_fragment, container, false);
        // Must run before onViewCreated, which uses surveysView right away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        // The layout manager is set before loading, because a RecyclerView cannot lay out the
        // shimmer placeholder or the later rows without one.
        setupRecycler();
        loadSurveys();
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        surveysView.setLayoutManager(layoutManager);
    }

    private void loadSurveys() {
        // The callback receives the results as one List; type is passed so that SurveyListMine
        // requests surveys or polls to match this screen.
        new PaginatedRequester<>(new SurveyListMine(type), new SurveyListMineCallback()).execute();
    }

    private void answerSurvey(Survey survey) {
        // Only the id from the list entry is sent; the survey returned by the request is what
        // SurveyQuestionFragment receives.
        new Requester<>(new SurveyGet(survey.getId()), new SurveyGetCallback()).execute();
    }

    private void loadSummary(String surveyId) {
        new Requester<>(new SurveyGetSummary(surveyId), new SurveyGetSummaryCallback()).execute();
    }

    /**
     * Shows the shimmer placeholder while the list request runs, and hides it on both success and
     * failure before showing results or an error.
     */
    private class SurveyListMineCallback implements PaginatedRequester.RequestListener<Survey> {

        @Override
        public void onRequestStart() {
            surveysView.showShimmerAdapter();
        }

        @Override
        public void onRequestFinish(List<Survey> result) {
            surveysView.hideShimmerAdapter();
            // On an empty result no adapter is set; the user sees only an alert whose text depends
            // on type.
            if (result.isEmpty()) {
                DefaultSnackbar.alert(getView(), type == Survey.SURVEY ? R.string.no_surveys_available : R.string.no_polls_available);
            } else {
                List<Survey> pendingSurveys = new ArrayList<>();
                List<Survey> answeredSurveys = new ArrayList<>();
                // Splits the list in its own order, e.g. [A pending, B answered, C pending] gives
                // pending [A, C] and answered [B].
                for (Survey survey : result) {
                    if (!survey.isAnsweredByUser()) {
                        pendingSurveys.add(survey);
                    } else {
                        answeredSurveys.add(survey);
                    }
                }
                // Empty groups get no section, so the adapter has one or two sections, with
                // pending first; if every survey is answered, the answered section sits at
                // position 0.
                List<Section> sections = new ArrayList<>();
                if (!pendingSurveys.isEmpty()) {
                    sections.add(new Section(pendingSurveys, R.string.pending_surveys));
                }
                if (!answeredSurveys.isEmpty()) {
                    sections.add(new Section(answeredSurveys, R.string.answered_surveys));
                }
                surveysView.setAdapter(new SurveyAdapter(sections));
            }
        }

        @Override
        public void onRequestFailed(String error) {
            surveysView.hideShimmerAdapter();
            DefaultSnackbar.error(getView(), error);
        }
    }

    /**
     * The progress indicator from onRequestStart is hidden on both finish and failure, so neither
     * path leaves it showing.
     */
    private class SurveyGetCallback implements Requester.RequestListener<SurveyGet.SurveyGetResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(requireContext());
        }

        @Override
        public void onRequestFinish(SurveyGet.SurveyGetResponse result) {
            ProgressUtils.hide();
            getNavigation().push(SurveyQuestionFragment.newInstance(result.survey));
        }

        @Override
        public void onRequestFailed(String error) {
            ProgressUtils.hide();
            DefaultSnackbar.error(getView(), error);
        }
    }

    private class SurveyGetSummaryCallback implements Requester.RequestListener<SurveyGetSummary.SurveyGetSummaryResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(requireContext());
        }

        @Override
        public void onRequestFinish(SurveyGetSummary.SurveyGetSummaryResponse result) {
            ProgressUtils.hide();
            // Pushes the summary returned by the request onto the navigation stack.
            getNavigation().push(SurveySummaryFragment.newInstance(result.summary));
        }

        @Override
        public void onRequestFailed(String error) {
            ProgressUtils.hide();
            DefaultSnackbar.error(getView(), error);
        }
    }

    /**
     * title holds a string resource id, not text; the section header binding passes it to setText.
     */
    class Section implements com.intrusoft.sectionedrecyclerview.Section<Survey> {

        private List<Survey> surveys;
        private int title;

        private Section(List<Survey> surveys, int title) {
            this.surveys = surveys;
            this.title = title;
        }

        @Override
        public List<Survey> getChildItems() {
            return surveys;
        }
    }

    /**
     * The base class receives the sections and calls the bind methods below with section and child
     * positions; the list is also kept here so that onBindChildViewHolder can get a section's
     * size.
     */
    class SurveyAdapter extends SectionRecyclerViewAdapter<Section, Survey, SurveyAdapter.SectionViewHolder, SurveyAdapter.SurveyViewHolder> {

        List<Section> sections;

        public SurveyAdapter(List<Section> sections) {
            // requireContext throws if the fragment is not attached; the adapter is created only
            // in the list request callback.
            super(requireContext(), sections);
            this.sections = sections;
        }

        @Override
        public SectionViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.vh_section_item, parent, false);
            return new SectionViewHolder(view);
        }

        @Override
        public SurveyViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.vh_my_survey_item, parent, false);
            return new SurveyViewHolder(view);
        }

        @Override
        public void onBindSectionViewHolder(SectionViewHolder holder, int sectionPosition, Section section) {
            holder.title.setText(section.title);
            // Every header but the first shows its header view, e.g. with pending and answered
            // sections only the answered one shows it.
            holder.header.setVisibility(sectionPosition > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindChildViewHolder(SurveyViewHolder holder, int sectionPosition, int childPosition, Survey survey) {
            // Holders are recycled, so the click listener is replaced on each bind so that it
            // refers to the survey now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the answered flag as it was at list load: a pending survey opens the
                    // questions and an answered one opens its summary.
                    if (!survey.isAnsweredByUser()) {
                        answerSurvey(survey);
                    } else {
                        loadSummary(survey.getId());
                    }
                }
            });
            holder.nameView.setText(survey.getName());
            // The last row of a section shows the footer and all other rows show the divider, e.g.
            // with 3 surveys, positions 0 and 1 get dividers and position 2 the footer; a section
            // of one shows only the footer.
            if (childPosition < sections.get(sectionPosition).surveys.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.footer.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.GONE);
                holder.footer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * ButterKnife.bind in the constructor fills title and header from the item view.
         */
        class SectionViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            TextView title;

            @BindView(R.id.header)
            View header;

            SectionViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * nameView, divider and footer are bound in the constructor; onBindChildViewHolder
         * switches divider and footer for the last row.
         */
        class SurveyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.name)
            TextView nameView;

            @BindView(R.id.divider)
            View divider;

            @BindView(R.id.footer)
            View footer;

            SurveyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
