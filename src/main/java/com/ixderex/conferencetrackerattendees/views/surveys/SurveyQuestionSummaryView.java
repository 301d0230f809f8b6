/*
 * Builds and hosts the read-only summary view for one survey question. createView picks the
 * question by index, finds its summary answer, resolves a subclass by name from the question's
 * summary type and calls that subclass's four-argument constructor. The base constructor stores
 * the survey, question and answer, then inflates the subclass layout.
 */
package com.ixderex.conferencetrackerattendees.views.surveys;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummary;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummaryAnswer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class SurveyQuestionSummaryView extends FrameLayout {

    /**
     * Any failure, such as no class with the derived name or no matching public constructor, is
     * recorded to Crashlytics and yields null, so callers must check the result.
     */
    public static <S extends SurveyQuestionSummaryView> S createView(SurveySummary summary, int index, @NonNull Context context) {
        try {
            SurveyQuestion question = summary.getSurvey().getQuestions().get(index);
            SurveySummaryAnswer answer = findAnswer(summary.getAnswers(), question);

            // The view class is looked up by name from the question's summary type.
            String name = StringUtils.capitalize(question.getSummaryType().name()).concat("SummaryView");
            Class<?> clazz = Class.forName(String.format("%s.%s", getPackage(), name));
            Constructor<? extends SurveyQuestionSummaryView> constructor = clazz.asSubclass(SurveyQuestionSummaryView.class)
                    .getConstructor(Survey.class, SurveyQuestion.class, SurveySummaryAnswer.class, Context.class);

            return (S)constructor.newInstance(summary.getSurvey(), question, answer, context);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * A linear scan that returns the first answer whose question id equals the question's; when
     * none matches it returns null, and that null is passed on to the constructor.
     */
    private static SurveySummaryAnswer findAnswer(List<SurveySummaryAnswer> answers, SurveyQuestion question) {
        for(SurveySummaryAnswer answer : answers) {
            if(answer.getQuestionId().equals(question.getId())) {
                return answer;
            }
        }

        return null;
    }

    private static String getPackage() {
        return SurveyQuestionSummaryView.class.getPackage().getName();
    }

    protected Survey survey;
    protected SurveyQuestion question;
    protected SurveySummaryAnswer answer;

    public SurveyQuestionSummaryView(Survey survey, SurveyQuestion question, SurveySummaryAnswer answer, @NonNull Context context) {
        super(context);

        this.survey = survey;
        this.question = question;
        this.answer = answer;

        // Inflation runs inside the base constructor, before subclass fields are initialised, so
        // getLayoutId must not rely on subclass state.
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();
}
