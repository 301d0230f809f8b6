/*
 * Shows a question's text above a list of the text answers given to it, loaded by a request for
 * the survey and question ids when the view is built. The constructor binds the views, then setup
 * fills in the question, attaches an adapter over the answers list and starts the request. Its
 * callback appends what arrives and redraws the list. Rows hide the name line when an answer has
 * no user.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyAnswerGetTextAnswers;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummaryAnswer;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyTextAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of an open question: the texts answered, each with its author unless the survey is
 * anonymous. Texts can't be counted, so they are fetched from the server instead of the summary.
 */
public class TextSummaryView extends SurveyQuestionSummaryView {
    @BindView(R.id.question)
    TextView questionView;
    @BindView(R.id.answers_view)
    RecyclerView answersView;

    /**
     * Shared by the callback, which fills it, and the adapter, which reads it; empty until the
     * request reports.
     */
    private final List<SurveyTextAnswer> answers = new ArrayList<>();

    public TextSummaryView(Survey survey, SurveyQuestion question, SurveySummaryAnswer answer, Context context) {
        super(survey, question, answer, context);
        // Must come before setup, which uses questionView and answersView.
        ButterKnife.bind(this);
        setup();
    }

    private void setup() {
        questionView.setText(question.getText());
        answersView.setLayoutManager(new LinearLayoutManager(getContext()));
        answersView.setAdapter(new TextAnswerAdapter());
        // The list stays empty until onRequestFinish runs.
        new PaginatedRequester<>(new SurveyAnswerGetTextAnswers(survey.getId(), question.getId()), new TextAnswersCallback()).execute();
    }

    private class TextAnswersCallback extends PaginatedRequester.SimpleRequesterListener<SurveyTextAnswer> {
        @Override
        public void onRequestFinish(List<SurveyTextAnswer> items) {
            // Appends rather than replaces, so each call adds to what earlier calls delivered.
            answers.addAll(items);
            // The whole list is redrawn, since the inserted range is not reported.
            answersView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_summary_view;
    }

    class TextAnswerAdapter extends RecyclerView.Adapter<TextAnswerAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached; RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vh_text_answer_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SurveyTextAnswer answer = answers.get(position);
            holder.textView.setText(answer.getAnswer());
            // Anonymous answers come without their user.
            holder.nameView.setVisibility(answer.getUser() == null ? View.GONE : View.VISIBLE);
            // The text is set only when a user exists, so a recycled row either shows the new name
            // or is hidden.
            if (answer.getUser() != null) holder.nameView.setText(answer.getUser().getFullName());
        }

        @Override
        public int getItemCount() {
            return answers.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text)
            TextView textView;
            @BindView(R.id.name)
            TextView nameView;

            ViewHolder(View itemView) {
                super(itemView);
                // Goes through the two-argument ViewHolder binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
