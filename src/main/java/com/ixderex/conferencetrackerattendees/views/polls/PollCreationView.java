package com.ixderex.conferencetrackerattendees.views.polls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;

import java.lang.reflect.Constructor;

/**
 * The extra input a poll type needs (its choices). Subclasses are named after the capitalized
 * question type plus "PollCreationView", live in this package and have a public (Context)
 * constructor.
 */
public abstract class PollCreationView extends FrameLayout {

	/**
	 * Returns null for a type that has no creation view (it needs no choices), or after reporting
	 * to Crashlytics if the view cannot be created.
	 */
	public static PollCreationView createView(SurveyQuestion.SurveyQuestionType type, @NonNull Context context) {
		try {
			String name = StringUtils.capitalize(type.name()).concat("PollCreationView");
			Class<?> clazz = Class.forName(String.format("%s.%s", PollCreationView.class.getPackage().getName(), name));
			Constructor<? extends PollCreationView> constructor = clazz.asSubclass(PollCreationView.class)
				.getConstructor(Context.class);
			return constructor.newInstance(context);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			return null;
		}
	}

	/**
	 * The raw choices of the poll being edited, as the server stores them.
	 */
	protected String choices;

	public PollCreationView(@NonNull Context context) {
		super(context);
		// Inflated before the subclass constructor body, so subclasses bind views right after
		// super() returns.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
	}

	public void setChoices(String choices) {
		this.choices = choices;
	}

	public void setAllowMultipleSelection(boolean allow) {
	}

	public boolean allowMultipleSelection() {
		return false;
	}

	/**
	 * False while the choices are still being prepared (e.g. uploading).
	 */
	public boolean isReady() {
		return true;
	}

	public boolean validate() {
		return true;
	}

	/**
	 * The choices to save with the poll's question.
	 */
	public abstract String getResult();

	protected abstract int getLayoutId();
}
