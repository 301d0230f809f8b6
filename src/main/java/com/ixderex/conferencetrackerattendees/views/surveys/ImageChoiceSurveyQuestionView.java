/*
 * Shows an image question as a grid of pictures the user taps to select, and reports the chosen
 * positions. The base class parses the choices and the earlier answer and inflates the layout; the
 * constructor then binds the grid, and setup attaches the adapter and copies the earlier answer
 * into selections. The adapter reads images from the parsed choices, highlights each position
 * found in selections and toggles entries on tap. getResult hands out a copy of that list.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.surveys.answers.MultipleAnswer;
import com.ixderex.conferencetrackerattendees.views.surveys.choices.ImageArrayChoices;

import java.util.ArrayList;
import java.util.List;

public class ImageChoiceSurveyQuestionView extends SurveyQuestionView<ImageArrayChoices, MultipleAnswer> {

    @BindView(R.id.choices_view) RecyclerView choicesView;

    /**
     * Adapter positions of the chosen images; under single selection, a tap that selects leaves
     * exactly one entry.
     */
    private List<Integer> selections;

    public ImageChoiceSurveyQuestionView(Survey survey, SurveyQuestion question, @NonNull Context context) throws Exception {
        super(survey, question, context, ImageArrayChoices.class, MultipleAnswer.class);

        // Runs after the base constructor has inflated the layout, so choices_view exists to bind,
        // and setup relies on choicesView being set.
        ButterKnife.bind(this);

        setup();
    }

    private void setup() {
        int columns = getResources().getInteger(R.integer.image_grid_columns);
        choicesView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        choicesView.setAdapter(new ImageChoiceAdapter());

        DefaultItemAnimator animator = new DefaultItemAnimator();
        // With change animations off, the notifyItemChanged used to clear a deselected cell
        // redraws it in place instead of cross-fading.
        animator.setSupportsChangeAnimations(false);
        choicesView.setItemAnimator(animator);

        // Copies the stored answer so the grid opens with earlier picks highlighted, and later
        // edits leave the parsed answer list untouched.
        selections = new ArrayList<>(getAnswers().getAnswer());
    }

    @Override
    public Object getResult() {
        // Return a copy so callers can't modify the selections.
        return new ArrayList<>(selections);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_choice_survey_question_view;
    }

    class ImageChoiceAdapter extends RecyclerView.Adapter<ImageChoiceAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_image_choice_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageChoiceAdapter.ViewHolder holder, int position) {
            ImageArrayChoices.ImageChoice choice = getChoices().getImages().get(position);

            // A spinning progress drawable stands in while Glide loads the choice's URL into the
            // cell.
            CircularProgressDrawable drawable = new CircularProgressDrawable(getContext());
            drawable.setStrokeWidth(5f);
            drawable.setCenterRadius(30f);
            drawable.start();
            GlideApp.with(getContext()).load(choice.getUrl()).placeholder(drawable).into(holder.imageView);

            holder.textView.setVisibility(!TextUtils.isEmpty(choice.getText()) ? View.VISIBLE : View.GONE);
            holder.textView.setText(choice.getText());

            boolean selected = selections.contains(position);
            holder.highlightView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current adapter position rather than the bound one,
                    // because the listener outlives this bind call; selected is the new state,
                    // true when the position was not yet chosen.
                    boolean selected = !selections.contains(holder.getAdapterPosition());
                    holder.highlightView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

                    updateSelected(selected, holder.getAdapterPosition());
                }
            });
        }

        /**
         * Deselecting removes the position; selecting under single choice first empties the list
         * and redraws the previously chosen cell, then appends. Example: with [2] selected and
         * single selection, tapping 5 clears the list, refreshes cell 2 so it drops its highlight,
         * and leaves [5].
         */
        private void updateSelected(boolean selected, int position) {
            if(!selected) {
                // Integer.valueOf forces remove(Object), which removes the value; remove(int)
                // would delete by index instead.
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
            return getChoices().getImages().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image) ImageView imageView;
            @BindView(R.id.text) TextView textView;
            @BindView(R.id.highlight) View highlightView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }
}
