/*
 * Base for the interactive question views; createView maps a question's type to a subclass by name
 * and constructs it reflectively. The base constructor parses the question's raw choices and
 * stored answer through the classes the subclass names, then inflates the subclass layout.
 * Subclasses read both through getChoices and getAnswers and report the user's input through
 * getResult.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.views.surveys.answers.AnswerParser;
import com.ixderex.conferencetrackerattendees.views.surveys.choices.ChoiceParser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Constructor;

public abstract class SurveyQuestionView<S extends ChoiceParser, R extends AnswerParser> extends FrameLayout {

    public static <T extends SurveyQuestionView> T createView(Survey survey, int index, @NonNull Context context) {
        try {
            SurveyQuestion question = survey.getQuestions().get(index);

            // The view class is looked up by name from the question's type.
            String name = StringUtils.capitalize(question.getType().name()).concat("SurveyQuestionView");
            Class<?> clazz = Class.forName(String.format("%s.%s", getPackage(), name));
            Constructor<? extends SurveyQuestionView> constructor = clazz.asSubclass(SurveyQuestionView.class)
                    .getConstructor(Survey.class, SurveyQuestion.class, Context.class);

            return (T)constructor.newInstance(survey, question, context);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    private static String getPackage() {
        return SurveyQuestionView.class.getPackage().getName();
    }

    protected final Survey survey;
    protected final SurveyQuestion question;
    private S choices;
    private R answers;

    public SurveyQuestionView(Survey survey, SurveyQuestion question, @NonNull Context context, Class<S> choiceClass, Class<R> answerClass) throws Exception {
        super(context);

        this.survey = survey;
        this.question = question;

        // The choice class needs a public constructor taking the raw choices String, and the
        // answer class needs one taking an Object; otherwise getConstructor throws out of this
        // constructor, and createView catches and logs it.
        Constructor<S> choiceConstructor = choiceClass.getConstructor(String.class);
        this.choices = choiceConstructor.newInstance(question.getChoices());

        Constructor<R> answerConstructor = answerClass.getConstructor(Object.class);
        this.answers = answerConstructor.newInstance(question.getAnswer());

        // Inflating last means the parsed choices exist beforehand, but subclass fields and
        // bindings do not yet exist, so getLayoutId must not depend on subclass state.
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    protected S getChoices() {
        return choices;
    }

    protected R getAnswers() {
        return answers;
    }

    protected abstract int getLayoutId();

    public abstract Object getResult();
}
