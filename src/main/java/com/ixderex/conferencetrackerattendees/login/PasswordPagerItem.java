/*
 * Asks for the password after the email step, showing the user's name and avatar from the server
 * response. The go key or the next button hides the keyboard, starts the button spinner and passes
 * the typed password with loginCallback to Callback; the caller reports back through that
 * listener, and a failure stops the spinner. The back view and the forgot-password link are
 * handled here as well.
 */
package com.ixderex.conferencetrackerattendees.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.dialog.ForgotPasswordDialog;
import com.ixderex.conferencetrackerattendees.utils.ColorGenerator;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.LoadingButton;

public class PasswordPagerItem extends LinearLayout {
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.next)
    LoadingButton button;
    @BindView(R.id.avatar)
    AvatarImageView avatar;
    @BindView(R.id.user_name)
    TextView userName;

    private Callback callback;
    private LoginData data;
    /**
     * Only failure needs handling, because the spinner must stop so the user can try again.
     * onLoginFinished leaves the button as it is.
     */
    private LoginActivity.LoginServiceCallback loginCallback = new LoginActivity.LoginServiceCallback() {
        @Override
        public void onLoginFailed() {
            button.stop();
        }

        @Override
        public void onLoginFinished() {}
    };

    public PasswordPagerItem(Context context, LoginData loginData, Callback callback) {
        super(context);
        // loginData must carry extras, as throughEmail supplies, because setupUser reads them.
        this.data = loginData;
        this.callback = callback;

        inflate(context, R.layout.password_pager_item, this);
        ButterKnife.bind(this);

        password.setTypeface(Typeface.DEFAULT);
        // Masks the typed characters, while the field keeps the default typeface set on the line
        // above.
        password.setTransformationMethod(new PasswordTransformationMethod());
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's go action submits the same way as the next button; other actions
                // fall through to the editor.
                if (i == EditorInfo.IME_ACTION_GO) {
                    login();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBack();
            }
        });

        setupUser();
    }

    private void setupUser() {
        final int userColor = ColorGenerator.getColorByString(data.extras.id);
        userName.setText(data.extras.fullName);
        // Initials in the user's color appear at once and stay if no photo is set or the photo
        // fails to load.
        avatar.setText(data.extras.fullName, userColor);
        if (!TextUtils.isEmpty(data.extras.photo)) {
            GlideApp.with(getContext())
                    .load(data.extras.photo)
                    .placeholder(avatar.getDrawable())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning true below stops Glide from setting its own error result;
                            // the initials are drawn again instead.
                            avatar.setText(data.extras.fullName, userColor);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the photo into avatar.
                            return false;
                        }
                    })
                    .into(avatar);
        }
    }

    @OnClick(R.id.next)
    void login() {
        // The context must be an Activity for this cast to work.
        KeyboardUtils.hideSoftKeyboard((Activity)getContext());
        // The spinner keeps running until loginCallback.onLoginFailed stops it.
        button.start();

        // No check happens here; an empty password is passed on as it is.
        callback.onPasswordResult(password.getText().toString(), loginCallback);
    }

    @OnClick(R.id.forgot_password)
    void resetPassword() {
        // data.conference must be set before the link is tapped, because its domain is read here.
        new ForgotPasswordDialog(getContext(), data.conference.getDomain(), data.email).show();
    }

    /**
     * onPasswordResult receives the listener, so the caller can report a failed login back.
     */
    public interface Callback {
        void onPasswordResult(String password, LoginActivity.LoginServiceCallback loginCallback);
        void onBack();
    }
}
