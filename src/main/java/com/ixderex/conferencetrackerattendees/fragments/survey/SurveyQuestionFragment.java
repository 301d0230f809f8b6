/*
 * Shows one question of a survey or poll and lets the attendee answer it. On the last question it
 * sends all answers to the server; otherwise it pushes a fresh instance of the same fragment for
 * the next question. Every instance holds the same Survey object, so answers stored into its
 * questions by earlier screens are carried forward and sent together by submit. A countdown
 * derived from the publish date and the answer time limit runs while the fragment is visible. It
 * is cancelled when the fragment is hidden, destroyed or left with back, and it reveals an
 * expiration overlay when time runs out.
 */
package com.ixderex.conferencetrackerattendees.fragments.survey;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.receivers.SurveySummarySchedulerReceiver;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveyAnswerSave;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.surveys.SurveyQuestionView;

import java.util.Calendar;
import java.util.Date;

public class SurveyQuestionFragment extends MainActivity.FragmentBase {

    @BindView(R.id.next) Button nextView;
    @BindView(R.id.question) TextView questionView;
    @BindView(R.id.left_time) TextView leftTimeView;
    @BindView(R.id.container) LinearLayout containerView;
    @BindView(R.id.background) View backgroundView;
    @BindView(R.id.expiring) View expiringView;
    @BindView(R.id.expiration_message) TextView expirationMessageView;

    /**
     * Holds the running countdown, or null when none runs; stopExpirationTimer cancels it and sets
     * it back to null, so calling stop twice is harmless.
     */
    private CountDownTimer countDownTimer;
    private SurveyQuestion question;
    private Survey survey;
    private SurveyQuestionView choicesView;
    /**
     * Position of this screen's question in the survey's question list; the last index (size - 1)
     * makes this the screen that submits.
     */
    private int questionIndex;

    /**
     * The question is looked up eagerly, so questionIndex must be a valid index into the survey's
     * questions or the list lookup fails here.
     */
    private static SurveyQuestionFragment newInstance(Survey survey, int questionIndex) {
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        fragment.survey = survey;
        fragment.question = survey.getQuestions().get(questionIndex);
        fragment.questionIndex = questionIndex;
        return fragment;
    }

    /**
     * Entry point for a survey, which always starts at the first question.
     */
    public static SurveyQuestionFragment newInstance(Survey survey) {
        return newInstance(survey, 0);
    }

    @Override
    public String title() {
        // A SURVEY is titled as a survey and any other type as a poll.
        return getString(survey.getType() == Survey.SURVEY
                ? R.string.surveys_action
                : R.string.polls_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_question_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        attachContentView();
        backgroundView.setBackgroundColor(survey.getBackgroundColor());
        questionView.setTextColor(survey.getForeColor());
        questionView.setText(question.getText());
        // For a three-question survey, index 2 equals size - 1, so only the third screen shows
        // submit instead of next.
        if(questionIndex == survey.getQuestions().size() - 1) {
            nextView.setText(R.string.submit);
        }
        // Uses the same survey-versus-poll rule as title() to choose the ended message.
        expirationMessageView.setText(survey.getType() == Survey.SURVEY
                ? R.string.survey_has_ended
                : R.string.poll_has_ended);
        startExpirationTimerIfApply();
    }

    /**
     * The countdown runs only while the fragment is shown. Showing it again recomputes the
     * remaining time from the clock, so time spent hidden still counts against the limit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            startExpirationTimerIfApply();
        }
        else {
            stopExpirationTimer();
        }
    }

    @Override
    public void onDestroyView() {
        stopExpirationTimer();
        super.onDestroyView();
    }

    /**
     * When no choices view can be built for the question, the next button is disabled so that
     * submitPressed is never reached with a null choicesView, and the user is warned with a
     * snackbar.
     */
    private void attachContentView() {
        choicesView = SurveyQuestionView.createView(survey, questionIndex, getContext());
        if(choicesView == null) {
            nextView.setEnabled(false);
            DefaultSnackbar.alert(containerView, R.string.survey_question_invalid);
            return;
        }
        containerView.addView(choicesView);
    }

    /**
     * Stores the current answer into the shared Survey before leaving, so it is not lost from the
     * survey object when this screen is popped.
     */
    @Override
    public boolean onBack() {
        if(choicesView != null) {
            question.setAnswer(choicesView.getResult());
        }
        stopExpirationTimer();
        return super.onBack();
    }

    /**
     * The answer is stored first so that, on the last question, submit sends the survey with this
     * answer included. Otherwise the next screen gets the same survey object and index + 1.
     */
    @OnClick(R.id.next)
    void submitPressed() {
        question.setAnswer(choicesView.getResult());
        if(questionIndex == survey.getQuestions().size() - 1) {
            submit();
            return;
        }
        getNavigation().push(SurveyQuestionFragment.newInstance(survey, questionIndex + 1));
    }

    /**
     * No timer is used when there is no positive limit or no publish date. Example: published at
     * 10:00:00 with a limit of 300 gives an end of 10:05:00. At 10:03:20 a countdown starts with
     * 100 s left; at 10:06:00 the overlay is shown at once.
     */
    private void startExpirationTimerIfApply() {
        if(survey.getAnswerTimeLimit() <= 0 || survey.getPublishDate() == null) {
            return;
        }
        // Answers are accepted until the publish date plus the answer time limit (in seconds)
        Date endTime = DateUtils.add(survey.getPublishDate(), Calendar.SECOND, survey.getAnswerTimeLimit());
        if(endTime.after(new Date())) {
            startExpirationTimer();
            return;
        }
        showSurveyAsExpired();
    }

    private void stopExpirationTimer() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Recomputes the same end time and counts down with a one-second tick. The direct update after
     * start fills the label right away instead of leaving it blank until the first tick.
     */
    private void startExpirationTimer() {
        Date endTime = DateUtils.add(survey.getPublishDate(), Calendar.SECOND, survey.getAnswerTimeLimit());
        long remainingMillis = DateUtils.diff(new Date(), endTime);
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeLeftValue(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clears the field before showing the overlay, so a later stop from hide, destroy
                // or back does nothing.
                stopExpirationTimer();
                showSurveyAsExpired();
            }
        }.start();
        updateTimeLeftValue(remainingMillis);
    }

    /**
     * Ticks can still arrive after the fragment is detached, and getString needs an attached
     * fragment, so those updates are dropped.
     */
    private void updateTimeLeftValue(long millisUntilFinished) {
        if(getActivity() == null || !isAdded()) {
            return;
        }
        leftTimeView.setVisibility(View.VISIBLE);
        // Example: 3725000 ms becomes 3725 s, which is split by secondsToHoursMinutesSeconds into
        // the three values the time-left string takes.
        int seconds = (int) millisUntilFinished / 1000;
        int[] hms = DateUtils.secondsToHoursMinutesSeconds(seconds);
        leftTimeView.setText(getString(R.string.n_time_left, hms[0], hms[1], hms[2]));
    }

    /**
     * Hides the countdown label and fades the overlay in from fully transparent over 500 ms.
     */
    private void showSurveyAsExpired() {
        leftTimeView.setVisibility(View.GONE);
        expiringView.setAlpha(0);
        expiringView.setVisibility(View.VISIBLE);
        expiringView.animate().alpha(1).setDuration(500).start();
    }

    /**
     * Hides the soft keyboard, then sends the whole survey with the answers recorded by every
     * question screen.
     */
    private void submit() {
        KeyboardUtils.hideSoftKeyboard(getContext());
        new Requester<>(new SurveyAnswerSave(survey), new SurveyAnswersSaveCallback()).execute();
    }

    /**
     * Disables next while the request runs so repeated taps can't send the answers twice. On
     * success it schedules the summary notification only for surveys that show results and have a
     * time limit, then returns to the root fragment 1.5 s later so the snackbar can be seen first.
     * On failure it re-enables next so the user can retry.
     */
    private class SurveyAnswersSaveCallback implements Requester.RequestListener<Response> {

        @Override
        public void onRequestStart() {
            nextView.setEnabled(false);
            ProgressUtils.show(getContext(), R.string.submitting, false);
        }

        @Override
        public void onRequestFinish(Response response) {
            ProgressUtils.hide();
            if(survey.isShowResults() && survey.getAnswerTimeLimit() > 0) {
                SurveySummarySchedulerReceiver.scheduleNotification(survey, requireContext());
            }
            DefaultSnackbar.alert(containerView, R.string.survey_submitted);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNavigation().backToRootFragment();
                }
            }, 1500);
        }

        @Override
        public void onRequestFailed(String message) {
            ProgressUtils.hide();
            DefaultSnackbar.error(containerView, message);
            nextView.setEnabled(true);
        }
    }
}
