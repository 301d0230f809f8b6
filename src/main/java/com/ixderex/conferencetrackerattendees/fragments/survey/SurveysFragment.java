/*
 * Lists surveys in a paginated recycler view. When a row is tapped, it fetches that survey's
 * summary from the server and pushes a SurveySummaryFragment showing it. The recycler gets its
 * divider and adapter before the first fetch, and only entries of type Survey.SURVEY are
 * requested.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyGetSummary;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyList;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.PaginatedRecyclerView;

public class SurveysFragment extends MainActivity.FragmentBase {

    @BindView(R.id.surveys_view) PaginatedRecyclerView<Survey, SurveyList.SurveyListResponse> surveysView;

    /**
     * Arguments are set to an empty Bundle; the fragment reads no arguments.
     */
    public static SurveysFragment newInstance() {
        Bundle args = new Bundle();
        SurveysFragment fragment = new SurveysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.surveys_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.surveys_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        setupRecycler();
        loadSurveys();
    }

    /**
     * The divider takes its orientation from a default LinearLayoutManager, which is vertical.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager =  new LinearLayoutManager(getContext());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
        surveysView.addItemDecoration(itemDecoration);
        surveysView.setAdapter(new SurveyAdapter());
    }

    /**
     * The request must be set before fetch so the paginated view knows what to load for this and
     * later pages.
     */
    private void loadSurveys() {
        surveysView.setRequest(new SurveyList(Survey.SURVEY));
        surveysView.fetch();
    }

    /**
     * Each tap starts its own summary request, with a loading indicator shown while it runs.
     */
    private void loadSummary(String id) {
        new Requester<>(new SurveyGetSummary(id), new SurveyGetSummaryCallback()).execute();
    }

    /**
     * On success, hides the indicator and pushes the summary screen. On failure, hides it and
     * shows the message in a snackbar over this fragment's root view.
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
        public void onRequestFailed(String failureMessage) {
            ProgressUtils.hide();
            DefaultSnackbar.error(getView(), failureMessage);
        }
    }

    class SurveyAdapter extends PaginatedRecyclerView.Adapter<Survey, SurveyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_survey_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The click listener is set again on every bind, so a recycled row opens the survey now at
         * this position and not the one it showed before.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Survey survey = getItems().get(position);
            holder.itemView.setOnClickListener(view -> loadSummary(survey.getId()));
            holder.nameView.setText(survey.getName());
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.name) TextView nameView;

            /**
             * Binds the row's fields once when the holder is created; binds for recycled rows only
             * change text and the listener.
             */
            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
