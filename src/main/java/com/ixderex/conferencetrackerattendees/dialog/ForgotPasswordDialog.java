/*
 * Runs a password-reset form in an AlertDialog, with an email field prefilled by the caller and a
 * captcha image with an answer field. A captcha challenge is requested on construction and on each
 * reload tap, and the inner Reload listener stores the returned token and loads the matching
 * image. Pressing reset checks the email and sends email, token and answer as a
 * RequestPasswordChange, with this class as its listener. Success closes the dialog and says the
 * mail was sent; failure shows the message and fetches a new captcha.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.services.base.ServerConfiguration;
import com.ixderex.commons.utils.MessageBox;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.account.CaptchaGetChallenge;
import com.ixderex.conferencetrackerattendees.services.actions.account.RequestPasswordChange;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

public class ForgotPasswordDialog implements Requester.RequestListener<Response> {
    private final Context context;
    private final AlertDialog dialog;
    private final String domain;

    @BindView(R.id.email)
    EditText email;

    @BindView(R.id.captcha_image)
    ImageView image;

    @BindView(R.id.captcha)
    EditText captcha;

    /**
     * Token from the latest captcha challenge. It is null until the first one returns and is
     * replaced on each reload, so the answer sent matches the image last loaded.
     */
    private String token;
    private Reload reload = new Reload();

    public ForgotPasswordDialog(Context context, String domain, String email) {
        this.domain = domain;
        this.context = context;

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.forgot_password_dialog, null);
        ButterKnife.bind(this, dialogView);

        this.email.setText(email);

        dialogView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload.execute();
            }
        });

        // The first challenge is requested before the dialog is built or shown.
        reload.execute();

        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.NiceMessageTheme);
        builder.setTitle(R.string.forgot_password);
        builder.setView(dialogView);
        builder.setCancelable(false);
        // The null listener is replaced in onShow, because AlertDialog's own handler would dismiss
        // the dialog even when validation fails.
        builder.setPositiveButton(R.string.reset_password, null);
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog is shown, so it is wired here.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reset();
                    }
                });
            }
        });
    }

    private void reset() {
        // Only the email is checked for emptiness; an empty captcha answer is still sent.
        if (TextUtils.isEmpty(email.getText())) {
            NiceMessage.alert(context, R.string.email_validation);
            return;
        }

        final String email = this.email.getText().toString();
        final String captcha = this.captcha.getText().toString();
        new Requester<>(new RequestPasswordChange(context, domain, email, token, captcha), this).execute();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onRequestStart() {
        ProgressUtils.show(context, R.string.wait, false);
    }

    @Override
    public void onRequestFinish(Response response) {
        dialog.dismiss();
        ProgressUtils.hide();
        NiceMessage.alert(context, R.string.reset_password_email_sent_message);
    }

    /**
     * Each failure fetches a fresh challenge, which also clears the typed answer.
     */
    @Override
    public void onRequestFailed(String message) {
        ProgressUtils.hide();
        NiceMessage.alert(context, message);
        reload.execute();
    }

    private final class Reload implements Requester.RequestListener<CaptchaGetChallenge.CaptchaGetChallengeResponse> {

        public void execute() {
            new Requester<>(new CaptchaGetChallenge(context), this).execute();
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onRequestFinish(CaptchaGetChallenge.CaptchaGetChallengeResponse response) {
            token = response.token;
            // The previous answer is cleared because it belongs to the old image.
            captcha.setText(null);

            final String url = String.format(
                    "%s/service/?action=captcha.getimage&captchatoken=%s", ServerConfiguration.getInstance().getServer().getDomain(), token);

            GlideApp
                    .with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image);
        }

        @Override
        public void onRequestFailed(String message) {
            MessageBox.show(context, message);
        }
    }
}
