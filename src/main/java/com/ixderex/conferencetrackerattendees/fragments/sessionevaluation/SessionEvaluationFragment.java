/*
 * Shared base for the session evaluation screens: it supplies the title, a subtitle taken from the
 * evaluated workshop's name, slide animations and the submit request. Subclasses provide the
 * SessionEvaluation. submit() sends it with SessionSurveyRate, and the inner callback drives the
 * progress display, snackbar feedback and, after success, a return to the root fragment.
 */
package com.ixderex.conferencetrackerattendees.fragments.sessionevaluation;

import android.os.Handler;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation.SessionSurveyRate;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;

public abstract class SessionEvaluationFragment extends MainActivity.FragmentBase {
    @Override public String title() {
        return getString(R.string.session_evaluation_action);
    }

    @Override public String subtitle() {
        // Requires getSessionEvaluation() and its workshop to be non-null whenever the subtitle is
        // asked for.
        return getSessionEvaluation().getWorkshop().getName();
    }

    protected abstract SessionEvaluation getSessionEvaluation();

    protected void submit() {
        new Requester<>(new SessionSurveyRate(getSessionEvaluation()), new SessionSurveyRateCallback()).execute();
    }

    @Override public boolean hasCustomAnimations() {
        return true;
    }

    @Override public CustomAnimation getAnimations() {
        return new CustomAnimation(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    private class SessionSurveyRateCallback implements Requester.RequestListener<Response> {

        @Override public void onRequestStart() {
            ProgressUtils.show(requireContext(), R.string.submitting, false);
        }

        @Override public void onRequestFinish(Response response) {
            ProgressUtils.hide();
            DefaultSnackbar.alert(getView(), R.string.evaluation_submitted);

            // The 1500 ms delay leaves the success snackbar visible before the whole evaluation
            // stack is unwound.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    getNavigation().backToRootFragment();
                }
            }, 1500);
        }

        @Override public void onRequestFailed(String message) {
            // On failure the screen stays in place with the error message, so the user can submit
            // again.
            ProgressUtils.hide();
            DefaultSnackbar.error(getView(), message);
        }
    }
}
