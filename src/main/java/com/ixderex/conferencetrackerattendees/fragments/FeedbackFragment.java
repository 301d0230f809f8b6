/*
 * Shows a feedback form with a category dropdown and a comments field, checks both on submit, and
 * sends them as a FeedbackSave request through Requester. The inner callback shows a progress
 * dialog while the request runs. On success it shows a confirmation snackbar and then navigates
 * back to the root fragment after a delay. On failure it shows the returned error message and
 * leaves the form filled in so it can be sent again.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.FeedbackSave;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FeedbackFragment extends MainActivity.FragmentBase {

    public static FeedbackFragment newInstance() {
        // The arguments Bundle stays empty because the fragment takes no parameters.
        Bundle arguments = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @BindView(R.id.background)
    CoordinatorLayout backgroundView;
    @BindView(R.id.category)
    MaterialSpinner categoryView;
    @BindView(R.id.comments)
    MaterialEditText commentsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment, container, false);

        // Fills the three @BindView fields and attaches the submit click handler to this inflated
        // view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        setupCategories();
    }

    private void setupCategories() {
        // The four options are fixed literals. The spinner's text, not an index, is what gets
        // sent.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                new String[] {
                        "Suggestion",
                        "New feature",
                        "Error report",
                        "Other"
                }
        );
        categoryView.setAdapter(adapter);
    }

    @OnClick(R.id.submit)
    void onSubmitClick() {
        // Validation stops at the first failure. With no category chosen and empty comments, only
        // the category error is shown.
        if (categoryView.getSelectedItem() == null) {
            categoryView.setError(getString(R.string.category_validation));
            return;
        }

        if (commentsView.getText().length() == 0) {
            commentsView.setError(getString(R.string.comments_validation));
            return;
        }

        // The keyboard is hidden before the request starts, so it is not left open over the
        // progress dialog.
        KeyboardUtils.hideSoftKeyboard(getContext());

        // A new Requester is built on each valid submit, so each tap that passes validation sends
        // one request.
        new Requester<>(
                new FeedbackSave(categoryView.getText().toString(), commentsView.getText().toString()),
                new FeedbackSaveCallback()
        ).execute();
    }

    private final class FeedbackSaveCallback implements Requester.RequestListener<Response> {
        @Override
        public void onRequestStart() {
            ProgressUtils.show(getContext(), R.string.saving, false);
        }

        @Override
        public void onRequestFinish(Response response) {
            ProgressUtils.hide();

            DefaultSnackbar.alert(backgroundView, R.string.feedback_submitted);

            // The return to the root fragment is delayed by 1500 ms, so the confirmation snackbar
            // is visible briefly first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNavigation().backToRootFragment();
                }
            }, 1500);
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            // The progress dialog is hidden on failure as well as on success.
            ProgressUtils.hide();

            DefaultSnackbar.error(backgroundView, errorMessage);
        }
    }
}
