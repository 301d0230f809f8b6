/*
 * Form screen that creates a new poll, or edits the one handed to newInstance. The choices for the
 * audience, question type and time-limit unit spinners are read from JSON assets. Picking an
 * audience shows or hides a people search. Picking a type swaps in a PollCreationView that edits
 * the answer choices. onViewCreated gives every widget its adapter and defaults before loadPoll
 * fills them. The save button runs the checks in order, builds a one-question SurveySave and sends
 * it through Requester. The delete menu item, enabled only when editing, sends a SurveyDelete, and
 * both callbacks navigate back on success.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.FileUtils;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyDelete;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveySave;
import com.ixderex.conferencetrackerattendees.services.entities.SearchItem;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.ColorPickerEditText;
import com.ixderex.conferencetrackerattendees.views.DatePickerEditText;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;
import com.ixderex.conferencetrackerattendees.views.polls.PollCreationView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollCreationFragment extends MainActivity.FragmentBase {
    @BindView(R.id.form)
    CoordinatorLayout formView;
    @BindView(R.id.name)
    MaterialEditText nameView;
    @BindView(R.id.question)
    MaterialEditText questionView;
    @BindView(R.id.audience)
    MaterialSpinner audienceView;
    @BindView(R.id.people)
    SearchTextView peopleView;
    @BindView(R.id.type)
    MaterialSpinner typeView;
    @BindView(R.id.dynamic_content_container)
    FrameLayout dynamicContainerView;

    @BindView(R.id.time_limit)
    MaterialEditText timeLimitView;
    @BindView(R.id.time_limit_unit)
    MaterialSpinner timeLimitUnitView;
    @BindView(R.id.anonymous)
    AppCompatCheckBox anonymousView;
    @BindView(R.id.public_results)
    AppCompatCheckBox publicResultsView;
    @BindView(R.id.background_color)
    ColorPickerEditText backgroundColorView;
    @BindView(R.id.fore_color)
    ColorPickerEditText foreColorView;
    @BindView(R.id.schedule_date)
    DatePickerEditText scheduleDateView;
    @BindView(R.id.schedule_time)
    DatePickerEditText scheduleTimeView;

    @BindView(R.id.save)
    Button saveView;

    /**
     * Survey being edited, or null when creating. It is set on the instance by newInstance, not
     * stored in the arguments Bundle.
     */
    private Survey poll;
    /**
     * Choice editor for the selected question type. It is null when that type has none, and both
     * loadPoll and onSaveClick skip their choice handling in that case.
     */
    private PollCreationView pollCreationView;

    public static PollCreationFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null poll gives creation mode. A non-null poll makes onViewCreated call loadPoll and
     * enables the delete menu.
     */
    public static PollCreationFragment newInstance(Survey poll) {
        Bundle args = new Bundle();
        PollCreationFragment fragment = new PollCreationFragment();
        fragment.poll = poll;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String title() {
        // An existing poll is titled by its own name, and a new one by a fixed string.
        return poll != null ? poll.getName() : getString(R.string.creating_poll);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.poll_creation_fragment, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        setupAudience();
        setupType();
        setupTimeLimit();
        setupColors();
        setupSchedule();

        if (poll != null) loadPoll();
    }

    /**
     * Only the first question is read, so the poll must have at least one. This matches
     * onSaveClick, which always sends exactly one question.
     */
    private void loadPoll() {
        // The options menu, and with it delete, is turned on only here, so it appears only when
        // editing.
        setHasOptionsMenu(true);
        saveView.setText(R.string.save);

        nameView.setText(poll.getName());
        questionView.setText(poll.getQuestions().get(0).getText());
        // audienceByValue returns null when no asset entry matches the stored target type.
        audienceView.setSelectedItem(AudienceFactory.audienceByValue(poll.getTargetType()));

        if (!TextUtils.isEmpty(poll.getTargetId())) {
            SearchItem targetItem = new SearchItem(poll.getTargetId(), poll.getTargetName());
            peopleView.setSelectedItem(targetItem);
        }

        // The enum constant name is matched case-insensitively against the type values in the
        // asset.
        typeView.setSelectedItem(TypeFactory.typeByValue(poll.getQuestions().get(0).getType().name()));
        // Choices are restored only if a choice view exists for the selected type once the type
        // has been set.
        if (pollCreationView != null) {
            pollCreationView.setChoices(poll.getQuestions().get(0).getChoices());
            pollCreationView.setAllowMultipleSelection(poll.getQuestions().get(0).isAllowMultipleSelection());
        }

        loadPollTimeLimit();

        anonymousView.setChecked(poll.isAnonymous());
        publicResultsView.setChecked(poll.isShowResults());
        backgroundColorView.setColor(poll.getBackgroundColor());
        foreColorView.setColor(poll.getForeColor());

        // Both pickers get the same Date. The time picker was switched to time mode in
        // setupSchedule, and onSaveClick merges the two back together.
        if (poll.getScheduledPublishDate() != null) {
            scheduleDateView.setDate(poll.getScheduledPublishDate());
            scheduleTimeView.setDate(poll.getScheduledPublishDate());
        }
    }

    // Shows the limit in the largest unit that divides it evenly
    private void loadPollTimeLimit() {
        // A zero or negative limit means no limit, so the field and unit are left empty.
        if (poll.getAnswerTimeLimit() <= 0) return;

        // Example: 7200 seconds gives 7200/86400 = 0.083, not whole. 7200/3600 = 2 is whole, so
        // the form shows "2" with hours. 90 seconds fails the day, hour and minute tests and falls
        // through to "90" seconds.
        double timeLimit = poll.getAnswerTimeLimit() / 86400.0;
        if (timeLimit > 0 && ((timeLimit % 1) == 0.0)) {
            timeLimitView.setText(String.valueOf((int) timeLimit));
            // The second argument is seconds per unit, the same multiplier onSaveClick applies to
            // the entered number.
            timeLimitUnitView.setSelectedItem(new TimeLimitUnit(R.string.poll_time_unit_days, 86400));
            return;
        }

        timeLimit = poll.getAnswerTimeLimit() / 3600.0;
        if (timeLimit > 0 && ((timeLimit % 1) == 0.0)) {
            timeLimitView.setText(String.valueOf((int) timeLimit));
            timeLimitUnitView.setSelectedItem(new TimeLimitUnit(R.string.poll_time_unit_hours, 3600));
            return;
        }

        timeLimit = poll.getAnswerTimeLimit() / 60.0;
        if (timeLimit > 0 && ((timeLimit % 1) == 0.0)) {
            timeLimitView.setText(String.valueOf((int) timeLimit));
            timeLimitUnitView.setSelectedItem(new TimeLimitUnit(R.string.poll_time_unit_minutes, 60));
            return;
        }

        timeLimitView.setText(String.valueOf(poll.getAnswerTimeLimit()));
        timeLimitUnitView.setSelectedItem(new TimeLimitUnit(R.string.poll_time_unit_seconds, 1));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The delete item's listener is attached directly instead of being handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.poll_creation_menu, menu);

        MenuItem deleteMenuItem = menu.findItem(R.id.delete);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                delete();
                return true;
            }
        });
    }

    /**
     * Audience entries come from the asset, and ArrayAdapter shows each one through its toString,
     * which returns text.
     */
    private void setupAudience() {
        List<Audience> audiences = AudienceFactory.all();
        ArrayAdapter audienceAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, audiences);
        audienceView.setAdapter(audienceAdapter);
        audienceView.setOnItemSelected(new MaterialSpinner.OnItemSelected() {
            @Override
            public void onItemSelected(Object selectedItem) {
                // Any change of audience resets the chosen person, because a target found under
                // one audience's query does not belong to another.
                reloadPeopleView();
            }
        });
    }

    /**
     * The selection is always cleared first. Audiences with a non-empty query need a specific
     * target, found through a search that uses that query. Audiences without a query hide the
     * search entirely.
     */
    private void reloadPeopleView() {
        Audience selectedAudience = (Audience) audienceView.getSelectedItem();
        peopleView.setSelectedItem(null);
        if (!TextUtils.isEmpty(selectedAudience.query)) {
            peopleView.setVisibility(View.VISIBLE);
            peopleView.setFloatingLabelText(selectedAudience.peopleName);
            peopleView.setHint(selectedAudience.peopleName);
            peopleView.setQuery(selectedAudience.query);
        } else {
            peopleView.setVisibility(View.GONE);
        }
    }

    /**
     * TypesAdapter is used instead of a plain ArrayAdapter so each type shows its icon.
     */
    private void setupType() {
        List<Type> types = TypeFactory.all();
        typeView.setAdapter(new TypesAdapter(types));
        typeView.setOnItemSelected(new MaterialSpinner.OnItemSelected() {
            @Override
            public void onItemSelected(Object selectedItem) {
                reloadDynamicView();
            }
        });
    }

    private void reloadDynamicView() {
        // The previous choice editor is discarded, so switching type loses any choices entered so
        // far.
        dynamicContainerView.removeAllViews();
        dynamicContainerView.setVisibility(View.GONE);

        Type selectedType = (Type) typeView.getSelectedItem();
        // The asset's value must equal an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        SurveyQuestion.SurveyQuestionType selectedQuestionType = SurveyQuestion.SurveyQuestionType.valueOf(selectedType.value);
        // createView may return null for types without choices. The container then stays hidden
        // and pollCreationView stays null.
        pollCreationView = PollCreationView.createView(selectedQuestionType, getContext());
        if (pollCreationView == null) return;

        dynamicContainerView.addView(pollCreationView);
        dynamicContainerView.setVisibility(View.VISIBLE);
    }

    private void setupTimeLimit() {
        List<TimeLimitUnit> timeLimitUnits = TimeLimitUnitFactory.all();
        ArrayAdapter timeLimitUnitsAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, timeLimitUnits);
        timeLimitUnitView.setAdapter(timeLimitUnitsAdapter);
    }

    private void setupColors() {
        // Only the foreground gets a default colour, black. The background keeps the picker's own
        // default.
        foreColorView.setColor(Color.BLACK);
    }

    private void setupSchedule() {
        // The schedule uses two pickers: one for the date, and this one switched to choose only
        // the time.
        scheduleTimeView.setMode(DatePickerEditText.Mode.time);
    }

    /**
     * The checks run top to bottom, and the first one to fail shows its message, focuses the
     * widget and returns, so only one error is reported per tap.
     */
    @OnClick(R.id.save)
    void onSaveClick() {
        KeyboardUtils.hideSoftKeyboard(requireActivity());

        if (TextUtils.isEmpty(nameView.getText())) {
            nameView.setError(getString(R.string.poll_name_validation));
            nameView.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(questionView.getText())) {
            questionView.setError(getString(R.string.poll_question_validation));
            questionView.requestFocus();
            return;
        }

        if (audienceView.getSelectedItem() == null) {
            audienceView.setError(getString(R.string.poll_audience_validation));
            audienceView.requestFocus();
            return;
        }

        Audience audience = (Audience) audienceView.getSelectedItem();
        // A person is required only when the audience has a search query, which is the same
        // condition that made peopleView visible.
        if (!TextUtils.isEmpty(audience.query) &&
                peopleView.getSelectedItem() == null) {
            peopleView.setError(getString(R.string.poll_people_validation, audience.peopleName.toLowerCase()));
            peopleView.requestFocus();
            return;
        }

        if (typeView.getSelectedItem() == null) {
            typeView.setError(getString(R.string.poll_type_validation));
            typeView.requestFocus();
            return;
        }

        Type type = (Type) typeView.getSelectedItem();

        // A null limit means no time limit is sent, and it stays null when the field is empty.
        Integer timeLimit = null;
        if (!TextUtils.isEmpty(timeLimitView.getText())) {
            if (timeLimitUnitView.getSelectedItem() == null) {
                timeLimitUnitView.setError(getString(R.string.poll_time_limit_unit_validation));
                timeLimitUnitView.requestFocus();
                return;
            }

            TimeLimitUnit selectedUnit = (TimeLimitUnit) timeLimitUnitView.getSelectedItem();
            long seconds;
            try {
                // The cast to long happens before the multiply, so a large product cannot
                // overflow. Example: unit 3600 and text "5" give 18000 seconds. Text that does not
                // parse as an int becomes Long.MAX_VALUE, so the range check below rejects it.
                seconds = (long) selectedUnit.value * Integer.parseInt(timeLimitView.getText().toString());
            } catch (NumberFormatException e) {
                seconds = Long.MAX_VALUE;
            }
            // Values outside the int range are rejected by focusing the field and stopping the
            // save.
            if (seconds > Integer.MAX_VALUE || seconds < Integer.MIN_VALUE) {
                timeLimitView.requestFocus();
                return;
            }
            timeLimit = (int) seconds;
        }

        // Date and time must be given together or left out together. Exactly one of them set is an
        // error.
        if ((scheduleDateView.getDate() != null && scheduleTimeView.getDate() == null) ||
                (scheduleDateView.getDate() == null && scheduleTimeView.getDate() != null)) {
            DefaultSnackbar.alert(formView, R.string.poll_schedule_validation);
            return;
        }

        Date scheduledDate = null;
        if (scheduleDateView.getDate() != null && scheduleTimeView.getDate() != null) {
            // The day comes from the date picker and the clock time from the time picker. The
            // result must be strictly later than now.
            scheduledDate = DateUtils.merge(scheduleDateView.getDate(), scheduleTimeView.getDate());
            if (!scheduledDate.after(new Date())) {
                DefaultSnackbar.alert(formView, R.string.poll_schedule_future_validation);
                return;
            }
        }

        // isReady is checked before validate, so choices still uploading give their own message
        // first.
        if (pollCreationView != null && !pollCreationView.isReady()) {
            DefaultSnackbar.alert(formView, R.string.poll_uploading_choices_validation);
            return;
        }

        if (pollCreationView != null && !pollCreationView.validate()) return;

        // The poll always carries exactly one question, built from the question text and the
        // selected type's enum value.
        SurveyQuestion surveyQuestion = new SurveyQuestion(questionView.getText().toString(),
                SurveyQuestion.SurveyQuestionType.valueOf(type.value));
        if (pollCreationView != null) {
            surveyQuestion.setChoices(pollCreationView.getResult());
            surveyQuestion.setAllowMultipleSelection(pollCreationView.allowMultipleSelection());
        }

        SurveySave surveySave = new SurveySave(nameView.getText().toString(), Collections.singletonList(surveyQuestion), Survey.POLL);
        // When editing, the existing id is attached. A new poll is sent without one.
        if (poll != null) surveySave.setId(poll.getId());
        surveySave.setTargetType(audience.value);
        // The earlier people check guarantees that getSelectedItem is non-null whenever the query
        // is non-empty.
        if (!TextUtils.isEmpty(audience.query)) {
            surveySave.setTargetId(peopleView.getSelectedItem().getId());
        }
        surveySave.setAnswerTimeLimit(timeLimit);
        surveySave.setBackgroundColor(backgroundColorView.getColor());
        surveySave.setForeColor(foreColorView.getColor());
        surveySave.setAnonymous(anonymousView.isChecked());
        surveySave.setShowResults(publicResultsView.isChecked());
        surveySave.setScheduledPublishDate(scheduledDate);

        // The rest happens in PollSaveCallback: progress, a success message and navigation back,
        // or an error snackbar.
        new Requester<>(surveySave, new PollSaveCallback()).execute();
    }

    private void delete() {
        // This is reachable only from the delete menu item, which exists only when poll is
        // non-null.
        new Requester<>(new SurveyDelete(poll.getId()), new SurveyDeleteCallback()).execute();
    }

    /**
     * One audience option parsed from an asset entry. Missing keys become empty strings through
     * optString. An empty query means no specific person is picked.
     */
    private static class Audience {
        final String text;
        final String value;
        final String query;
        final String peopleName;

        Audience(JSONObject jsonObject) {
            text = jsonObject.optString("text");
            value = jsonObject.optString("value");
            query = jsonObject.optString("query");
            peopleName = jsonObject.optString("peoplename");
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static class AudienceFactory {
        /**
         * The asset is re-read and re-parsed on every call. Malformed JSON yields an empty list
         * instead of an exception.
         */
        static List<Audience> all() {
            try {
                String content = FileUtils.getAsset("poll_audiences.json");
                JSONArray jsonArray = new JSONArray(content);
                List<Audience> list = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(new Audience(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }

        /**
         * The lookup is case-insensitive and returns a freshly parsed instance, or null when
         * nothing matches.
         */
        static Audience audienceByValue(String value) {
            List<Audience> audiences = all();
            for(Audience audience: audiences) {
                if (audience.value.equalsIgnoreCase(value)) return audience;
            }
            return null;
        }
    }

    /**
     * One question-type option. value must name a SurveyQuestion.SurveyQuestionType constant.
     */
    private static class Type {
        final String text;
        final String value;
        final @DrawableRes
        int image;

        Type(JSONObject jsonObject) {
            text = jsonObject.optString("text");
            value = jsonObject.optString("value");
            String imageName = jsonObject.optString("image");
            Context context = AttendeesApplication.getInstance();
            // The asset's image name is resolved to a drawable id in this app's package. An
            // unknown name yields 0, which getCommonView treats as no icon.
            image = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static class TypeFactory {
        /**
         * This follows the same pattern as the audience list: the asset is re-read on each call,
         * and bad JSON yields an empty list.
         */
        static List<Type> all() {
            try {
                String content = FileUtils.getAsset("poll_types.json");
                JSONArray jsonArray = new JSONArray(content);
                List<Type> list = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(new Type(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }

        /**
         * Case-insensitive match on value, returning null when no type matches.
         */
        static Type typeByValue(String value) {
            List<Type> types = all();
            for (Type type : types) {
                if (type.value.equalsIgnoreCase(value)) return type;
            }
            return null;
        }
    }

    /**
     * One time-limit unit. value is the number of seconds in the unit, and it defaults to 0 when
     * missing from the asset.
     */
    private static class TimeLimitUnit {
        final String text;
        final int value;

        TimeLimitUnit(JSONObject jsonObject) {
            text = jsonObject.optString("text");
            value = jsonObject.optInt("value");
        }

        /**
         * Used by loadPollTimeLimit to build a unit from a string resource and a seconds
         * multiplier.
         */
        TimeLimitUnit(int textId, int value) {
            text = AttendeesApplication.getInstance().getString(textId);
            this.value = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private static class TimeLimitUnitFactory {
        /**
         * Unit options come from their own asset, and a parse failure yields an empty list.
         */
        static List<TimeLimitUnit> all() {
            try {
                String content = FileUtils.getAsset("poll_time_limit_units.json");
                JSONArray jsonArray = new JSONArray(content);
                List<TimeLimitUnit> list = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(new TimeLimitUnit(jsonArray.getJSONObject(i)));
                }
                return list;
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }
    }

    /**
     * Handles the save request's lifecycle for both new and edited polls.
     */
    private class PollSaveCallback implements Requester.RequestListener<Response> {
        @Override
        public void onRequestStart() {
            ProgressUtils.show(getContext(), R.string.saving, false);
        }

        @Override
        public void onRequestFinish(Response response) {
            ProgressUtils.hide();
            DefaultSnackbar.alert(formView, R.string.poll_saved_successfully);
            // Navigation back waits 1000 ms so the success snackbar is visible before the screen
            // closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNavigation().back();
                }
            }, 1000);
        }

        @Override
        public void onRequestFailed(String error) {
            ProgressUtils.hide();
            DefaultSnackbar.error(formView, error);
        }
    }

    /**
     * After a successful delete the screen closes at once without a message. A failure keeps the
     * screen and shows the error.
     */
    private class SurveyDeleteCallback implements Requester.RequestListener<Response> {
        @Override
        public void onRequestStart() {
            ProgressUtils.show(getContext(), R.string.deleting, false);
        }

        @Override
        public void onRequestFinish(Response response) {
            ProgressUtils.hide();
            getNavigation().back();
        }

        @Override
        public void onRequestFailed(String error) {
            ProgressUtils.hide();
            DefaultSnackbar.error(formView, error);
        }
    }

    /**
     * Draws each type as an icon plus its text, both in the closed spinner and in its dropdown.
     */
    class TypesAdapter extends ArrayAdapter<Type> {
        /**
         * One inflater is created per adapter and reused for every new row.
         */
        LayoutInflater inflater = LayoutInflater.from(getContext());

        public TypesAdapter(List<Type> list) {
            super(requireContext(), R.layout.vh_poll_type, R.id.text, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCommonView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCommonView(position, convertView, parent);
        }

        private View getCommonView(int position, View convertView, ViewGroup parent) {
            View view;
            // New rows get a TypeHolder stored in their tag, and recycled rows reuse that holder
            // instead of looking the views up again.
            if (convertView == null) {
                view = inflater.inflate(R.layout.vh_poll_type, parent, false);
                view.setTag(new TypeHolder(view));
            } else {
                view = convertView;
            }

            Type item = getItem(position);

            TypeHolder holder = (TypeHolder) view.getTag();
            // INVISIBLE rather than GONE keeps the icon's space, so texts line up whether or not a
            // type has an image.
            if (item.image != 0) {
                holder.imageView.setImageResource(item.image);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            holder.textView.setText(item.text);

            return view;
        }

        /**
         * Holds a row's icon and text views, bound to the row view by ButterKnife in its
         * constructor.
         */
        final class TypeHolder {
            @BindView(R.id.image)
            ImageView imageView;
            @BindView(R.id.text)
            TextView textView;

            TypeHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
