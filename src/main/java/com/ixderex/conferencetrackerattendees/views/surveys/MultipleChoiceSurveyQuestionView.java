/*
 * Shows a text question as a vertical list of checkboxes and reports the chosen positions. The
 * base class parses the choices and the earlier answer and inflates the layout; the constructor
 * binds the list, and setup attaches the adapter and copies the earlier answer into selections.
 * Each row's checkbox mirrors membership in selections, and taps on either the row or the checkbox
 * go through updateSelected. getResult returns a copy of the list.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.views.surveys.answers.MultipleAnswer;
import com.ixderex.conferencetrackerattendees.views.surveys.choices.StringArrayChoices;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceSurveyQuestionView extends SurveyQuestionView<StringArrayChoices, MultipleAnswer> {

    @BindView(R.id.choices_view) RecyclerView choicesView;

    private List<Integer> selections;

    public MultipleChoiceSurveyQuestionView(Survey survey, SurveyQuestion question, @NonNull Context context) throws Exception {
        super(survey, question, context, StringArrayChoices.class, MultipleAnswer.class);

        ButterKnife.bind(this);

        setup();
    }

    private void setup() {
        choicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        choicesView.setAdapter(new MultipleChoiceAdapter());

        // A copy, so checked rows start from the earlier answer while edits leave the parsed
        // answer untouched.
        selections = new ArrayList<>(getAnswers().getAnswer());
    }

    @Override
    public Object getResult() {
        // Return a copy so callers can't modify the selections.
        return new ArrayList<>(selections);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiple_choice_survey_question_view;
    }

    class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vh_multiple_choice_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String string = getChoices().getStrings().get(position);

            // Setup on click item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    updateSelected(holder.checkBox.isChecked(), holder.getAdapterPosition());
                }
            });

            // Setup on click checkbox.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelected(holder.checkBox.isChecked(), holder.getAdapterPosition());
                }
            });

            // Set on every bind so a recycled row shows this position's state rather than the last
            // one it displayed; setChecked does not fire the click listeners, so rebinding never
            // changes selections.
            holder.checkBox.setChecked(selections.contains(position));
            holder.checkBox.setTextColor(survey.getForeColor());
            holder.checkBox.setText(string);
        }


        /**
         * Deselecting removes the position value; selecting under single choice clears the earlier
         * pick and rebinds its row so it unchecks, then appends. Example: with selections [1] and
         * single choice, tapping row 3 gives [3] and redraws row 1 unchecked.
         */
        private void updateSelected(boolean selected, int position) {
            if(!selected) {
                // Integer.valueOf picks remove(Object); remove(int) would drop an entry by index.
                selections.remove(Integer.valueOf(position));
                return;
            }

            if(!question.isAllowMultipleSelection() && !selections.isEmpty()) {
                int exclude = selections.get(0);
                selections.clear();
                notifyItemChanged(exclude);
            }

            selections.add(position);
        }

        @Override
        public int getItemCount() {
            return getChoices().getStrings().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.checkbox) AppCompatCheckBox checkBox;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }
}
