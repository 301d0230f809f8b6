/*
 * Edits a multiple-choice poll's answers, typed one per line, and its allow-multiple checkbox.
 * setChoices turns a saved JSON array back into lines of text. lines() turns the typed text into
 * trimmed, non-blank choices. validate and getResult both read that same list, so what passes
 * validation is exactly what is saved.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Text choices typed one a line; saved as the JSON array of strings that
 * MultipleChoiceSurveyQuestionView reads.
 */
public class MultipleChoicePollCreationView extends PollCreationView {

	@BindView(R.id.choices)
	EditText choicesView;

	@BindView(R.id.checkbox)
	AppCompatCheckBox multipleChoiceView;

	public MultipleChoicePollCreationView(Context context) {
		super(context);
		// Binding runs after super, so the @BindView fields are filled before any setter here uses
		// them. ButterKnife throws if R.id.choices or R.id.checkbox is missing.
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.multiple_choice_poll_creation_view;
	}

	@Override
	public void setChoices(String choices) {
		super.setChoices(choices);
		// An edited poll shows its saved choices again, one a line.
		try {
			// For example, ["Yes","No"] shows as "Yes\nNo". Text that is not a JSON array clears
			// the box.
			JSONArray array = new JSONArray(choices);
			List<String> lines = new ArrayList<>(array.length());
			for (int i = 0; i < array.length(); i++) {
				lines.add(array.getString(i));
			}
			choicesView.setText(TextUtils.join("\n", lines));
		} catch (JSONException e) {
			choicesView.setText(null);
		}
	}

	@Override
	public boolean allowMultipleSelection() {
		return multipleChoiceView.isChecked();
	}

	@Override
	public void setAllowMultipleSelection(boolean allow) {
		multipleChoiceView.setChecked(allow);
	}

	@Override
	public boolean validate() {
		// Fewer than two non-blank lines are rejected: "Yes\n \n" gives a single choice and fails.
		if (lines().size() < 2) {
			DefaultSnackbar.alert(this, R.string.multiple_choice_creation_validation);
			return false;
		}
		return true;
	}

	@Override
	public String getResult() {
		// For example, the typed text " Yes \nNo" is saved as ["Yes","No"].
		return new JSONArray(lines()).toString();
	}

	/** The non-blank lines typed, trimmed. */
	private List<String> lines() {
		List<String> lines = new ArrayList<>();
		// Only "\n" splits lines. Duplicate lines are kept as separate choices.
		for (String line : choicesView.getText().toString().split("\n")) {
			if (!line.trim().isEmpty()) {
				lines.add(line.trim());
			}
		}
		return lines;
	}
}
