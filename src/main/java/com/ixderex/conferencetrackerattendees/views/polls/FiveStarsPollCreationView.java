/*
 * Lets a poll author edit the label attached to each of five star ratings. Moving the rating bar
 * reloads the description field with that star's label. Edits in the field are written back into
 * the values list at the selected star's index. getResult serialises all labels as a JSON array,
 * and setChoices replaces the labels from a JSON array string, falling back to the five defaults
 * when it is empty or unparseable.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FiveStarsPollCreationView extends PollCreationView implements TextWatcher {
	private final static List<String> defaultValues =
			Arrays.asList("Worst", "Bad", "Okay", "Better", "Best");
	/**
	 * This is a mutable copy because afterTextChanged calls set on it; editing the shared static
	 * defaults would affect every instance.
	 */
	private List<String> values = new ArrayList<>(defaultValues);

	@BindView(R.id.rating)
	RatingBar ratingBar;

	@BindView(R.id.description)
	MaterialEditText descriptionView;

	public FiveStarsPollCreationView(Context context) {
		super(context);

		// Views must be bound before setup uses them.
		ButterKnife.bind(this);
		setup();
	}

	private void setup() {
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A rating of 0 would index values at -1, so it is forced to 1.
				if (rating == 0) {
					ratingBar.setRating(1);
				}
				reloadTexts();
			}
		});
		
		descriptionView.addTextChangedListener(this);

		reloadTexts();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.five_stars_poll_creation_view;
	}

	@Override
	public void setChoices(String choices) {
		super.setChoices(choices);
		this.values = new ArrayList<>(recreateValues());
		reloadTexts();
	}

	private List<String> recreateValues() {
		if (TextUtils.isEmpty(choices)) {
			return defaultValues;
		}
		try {
			JSONArray jsonValues = new JSONArray(choices);
			List<String> list = new ArrayList<>(jsonValues.length());
			for (int i = 0; i < jsonValues.length(); i++) {
				list.add(jsonValues.getString(i));
			}
			return list;
		} catch (JSONException e) {
			return defaultValues;
		}
	}

	private void reloadTexts() {
		descriptionView.setFloatingLabelText(getContext().getString(R.string.value_for_star_x, (int)ratingBar.getRating()));
		descriptionView.setHint(descriptionView.getFloatingLabelText());
		// Star n reads index n-1. Setting the text fires afterTextChanged, which stores the same
		// string back.
		descriptionView.setText(values.get((int)(ratingBar.getRating() - 1)));
		descriptionView.setSelection(descriptionView.getText().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		values.set((int)(ratingBar.getRating() - 1), s.toString());
	}

	@Override
	public String getResult() {
		return new JSONArray(values).toString();
	}


}
