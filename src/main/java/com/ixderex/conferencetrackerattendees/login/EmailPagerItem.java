/*
 * Collects the email address that starts login and asks the server whether that address can log
 * in. Tapping next or pressing the keyboard's go action validates the field, hides the keyboard
 * and runs a CheckReadyToLogin request. That request's listener starts and stops the button
 * spinner and hands the address and response to Callback. Scan and cancel taps are forwarded too,
 * and taps on two hidden inputs build the sequence checked in inputCode.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.content.Context;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.account.CheckReadyToLogin;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.LoadingButton;

public class EmailPagerItem extends LinearLayout {
    /**
     * The sequence inputCode matches, one letter per left or right tap.
     */
    private static final String CODE = "LRRLRR";

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.next)
    LoadingButton button;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.qr_login)
    Button scan;

    private final Callback callback;

    /**
     * Taps entered so far; null means no sequence is in progress.
     */
    private String currentInput;

    public EmailPagerItem(Context context, Callback callback) {
        super(context);
        this.callback = callback;

        inflate(context, R.layout.email_pager_item, this);
        ButterKnife.bind(this);

        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the go action is consumed. Other actions return false, so the editor
                // handles them itself.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        loadConferences();
                        return true;
                }
                return false;
            }
        });

        scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onScan();
            }
        });

        // Cancel is offered only when a session is already logged in.
        if (!UserSession.getDefault().isLogged()) {
            cancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.cancel)
    void cancel() {
        callback.onCancel();
    }

    @OnClick(R.id.next)
    void loadConferences() {
        // Invalid input sets the field error and sends no request.
        if (!validFields()) return;
        KeyboardUtils.hideSoftKeyboard(getContext());

        // The listener is built here, so it records the address before the request starts.
        Requester<CheckReadyToLogin.CheckReadyToLoginResponse> conferencesRequester = new Requester<>(new CheckReadyToLogin(email.getText().toString()), new EmailGetConferencesCallback());
        conferencesRequester.execute();
    }

    private boolean validFields() {
        // Empty text is checked on its own, but it sets the same message as a malformed address.
        if (email.getText().toString().length() == 0) {
            email.setError(getContext().getString(R.string.email_validation));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            email.setError(getContext().getString(R.string.email_validation));
            return false;
        }
        return true;
    }

    @OnClick(R.id.left_input)
    void leftInput() {
        inputCode("L");
    }

    @OnClick(R.id.right_input)
    void rightInput() {
        inputCode("R");
    }

    // Hidden tap sequence that opens the server configuration options
    private void inputCode(String s) {
        // Worked example: taps L, R, R give "LRR", a prefix of CODE, so the input is kept, and
        // three more taps L, R, R give "LRRLRR", which opens the options. A wrong tap such as L
        // then L gives "LL", which is not a prefix, so the whole attempt is dropped and the next
        // tap starts a new sequence.
        currentInput = currentInput != null? currentInput + s: s;
        if (currentInput.equals(CODE)) {
            ServerConfiguration.getInstance().showOptions(getContext());
            currentInput = null;
        } else if (!CODE.startsWith(currentInput)) {
            currentInput = null;
        }
    }

    private final class EmailGetConferencesCallback implements Requester.RequestListener<CheckReadyToLogin.CheckReadyToLoginResponse> {
        private final String sentEmail = email.getText().toString();

        @Override
        public void onRequestStart() {
            button.start();
        }

        @Override
        public void onRequestFinish(CheckReadyToLogin.CheckReadyToLoginResponse response) {
            button.stop();
            // Sends the field's text as it read when the request was made.
            callback.onEmailResult(sentEmail, response);
        }

        @Override
        public void onRequestFailed(String failMessage) {
            button.stop();
            // The parent must be a View; the failure message is shown there as a snackbar.
            DefaultSnackbar.alert((View) getParent(), failMessage);
        }
    }

    /**
     * onEmailResult receives the submitted address together with the server response.
     */
    public interface Callback {
        void onScan();
        void onEmailResult(String email, CheckReadyToLogin.CheckReadyToLoginResponse response);
        void onCancel();
    }
}
