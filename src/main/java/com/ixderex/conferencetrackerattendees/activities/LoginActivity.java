/*
 * Runs a step-by-step login inside a pager that the user cannot swipe; pages are appended as the
 * user moves forward and removed on Back. The email page comes first, then a conference picker
 * when the email matches more than one conference, then a password page. A camera barcode scan can
 * instead supply a code that logs in directly. Both routes call LoginManager through
 * LoginCallback, which returns LOGIN_SUCCESS if a session already exists, or otherwise logs the
 * session in and opens MainActivity. The shared data object collects the email, conference,
 * password or code across the steps.
 */
package com.ixderex.conferencetrackerattendees.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.commons.views.ExtensiveViewPager;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.login.ConferencesPagerItem;
import com.ixderex.conferencetrackerattendees.login.EmailPagerItem;
import com.ixderex.conferencetrackerattendees.login.LoginData;
import com.ixderex.conferencetrackerattendees.login.PasswordPagerItem;
import com.ixderex.conferencetrackerattendees.services.actions.account.CheckReadyToLogin;
import com.ixderex.conferencetrackerattendees.services.actions.base.LoginManager;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginActivity extends Activity {

    /**
     * Result codes: LOGIN_CANCEL is set by Back on the first page, and LOGIN_SUCCESS when the
     * login adds to a session that already exists.
     */
    public static final int LOGIN_CANCEL = 0;
    public static final int LOGIN_SUCCESS = 1;

    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private static final int BARCODE_SCAN = 1;

    @BindView(R.id.root_view)
    CoordinatorLayout rootView;

    @BindView(R.id.content_view)
    LinearLayout contentView;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.conference_image)
    ImageView conferenceImage;

    @BindView(R.id.conference_title)
    TextView conferenceTitle;

    @BindView(R.id.pager)
    ExtensiveViewPager pager;

    /**
     * Pages double as the pager's views in display order; index 0 is always the email page, and
     * pages are only added or removed at the end.
     */
    private List<LinearLayout> pages = new ArrayList<>();

    /**
     * Null until the email step or a scan fills it, and replaced by each later email result or
     * scan.
     */
    private LoginData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        // clear data only if the user is not logged in
        if (!UserSession.getDefault().isLogged()) {
            // An existing session means this screen is adding a conference, so stored data is
            // wiped only for a first login.
            clearAllData();
        }
        setupPager();
    }

    private void clearAllData() {
        try {
            Factory.getInstance().logout();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void setupPager() {
        // With paging disabled, only the callbacks and Back move between pages; an offscreen limit
        // of 3 keeps every page instantiated, since there are never more than three.
        pager.setPagingEnabled(false);
        pager.setOffscreenPageLimit(3);

        pages.add(new EmailPagerItem(this, emailCallback));

        pager.setAdapter(new LoginAdapter());
    }

    /**
     * True if the conference is already stored locally; on a SQLException it stays true, which
     * blocks the login as if the conference were already connected.
     */
    private boolean isAlreadyLoggedIn(Conference conference) {
        boolean result = true;
        try {
            result = Factory.getInstance().getConferenceFactory().getById(conference.getId()) != null;
        } catch (SQLException e) {
        }
        return result;
    }

    // start scanning
    private void startScanning() {
        // Without camera permission the request is made first, and onRequestPermissionsResult
        // calls this method again once permission is granted.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            startActivityForResult(new Intent(this, BarcodeScanActivity.class), BARCODE_SCAN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result from a cancelled request, or a denial, does nothing; requestCode is not
        // checked because only one permission is ever requested.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        startScanning();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case BARCODE_SCAN: {
                // A cancelled scan leaves data and the pages untouched.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String content = intent.getStringExtra("scan_content");
                data = LoginData.throughCode(content);
                loginWithCode();
                break;
            }
        }
    }

    /**
     * Needs data.conference, email and password, which askForPasswordUsingConference and
     * onPasswordResult set before this runs.
     */
    private void loginWithCredentials(LoginServiceCallback callback) {
        LoginManager service = new LoginManager(new LoginCallback(callback));
        service.login(data.conference.getDomain(), data.email, data.password);
    }

    private final class LoginAdapter extends PagerAdapter {

        private LoginAdapter() {
            super();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = pages.get(position);
            collection.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // For a page no longer in the list this returns POSITION_NONE, so notifyDataSetChanged
            // makes the pager destroy its view; the remaining pages keep their index.
            int position;
            int index = pages.indexOf(object);
            if (index >= 0) {
                position = index;
            } else {
                position = POSITION_NONE;
            }
            return position;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private EmailPagerItem.Callback emailCallback = new EmailPagerItem.Callback() {
        @Override
        public void onScan() {
            startScanning();
        }

        @Override
        public void onEmailResult(String email, CheckReadyToLogin.CheckReadyToLoginResponse response) {
            if (response.conferences.isEmpty()) {
                NiceMessage.show(LoginActivity.this, R.string.no_conferences_for_email);
                return;
            }
            data = LoginData.throughEmail(email, response);

            // With a single conference the picker is skipped, so the password page ends up at
            // index 1 instead of 2.
            if (response.conferences.size() == 1) {
                Conference conference = response.conferences.get(0);
                conferencesCallback.onConferencePicked(conference);
            } else {
                ConferencesPagerItem page = new ConferencesPagerItem(LoginActivity.this, data, conferencesCallback);
                pages.add(page);
                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(1);
            }
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    private ConferencesPagerItem.Callback conferencesCallback = new ConferencesPagerItem.Callback() {
        @Override
        public void onConferencePicked(Conference conference) {
            // A conference already stored is refused with an alert. 2592000000 ms is 30 × 24 ×
            // 3600 × 1000, which is 30 days; a missing last date counts as recent, and anything
            // beyond the limit needs confirmation first.
            if (isAlreadyLoggedIn(conference)) {
                NiceMessage.alert(LoginActivity.this, getString(R.string.conference_connected, conference.getTitle()));
            } else if (conference.getLastDate() == null || DateUtils.diff(conference.getLastDate(), new Date()) <= 2592000000L) {
                // last date is at most 30 days away
                askForPasswordUsingConference(conference);
            } else {
                askConfirmationForConference(conference);
            }
        }

        private void askConfirmationForConference(Conference conference) {
            NiceMessage.ask(LoginActivity.this, R.string.old_conference_confirmation, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    askForPasswordUsingConference(conference);
                }
            });
        }

        private void askForPasswordUsingConference(Conference conference) {
            // The conference is stored in data before the password page is built, because that
            // page and loadToolbar read it from data.
            data.conference = conference;
            loadToolbar();

            PasswordPagerItem page = new PasswordPagerItem(LoginActivity.this, data, passwordCallback);
            pages.add(page);
            pager.getAdapter().notifyDataSetChanged();
            // The password page is the last page, at index 1 or 2 depending on whether the picker
            // was shown.
            pager.setCurrentItem(pages.size() - 1);
        }

        @Override
        public void onBack() {
            onBackPressed();
        }
    };

    private PasswordPagerItem.Callback passwordCallback = new PasswordPagerItem.Callback() {
        @Override
        public void onPasswordResult(String password, LoginServiceCallback callback) {
            data.password = password;
            loginWithCredentials(callback);
        }

        @Override
        public void onBack() {
            onBackPressed();
        }
    };

    private void loginWithCode() {
        // The progress dialog cannot be cancelled; loginServiceCallback hides it on success and on
        // failure alike.
        ProgressUtils.show(this, R.string.wait, false);

        LoginManager service = new LoginManager(new LoginCallback(loginServiceCallback));
        service.login(data.code);
    }

    private class LoginCallback implements LoginManager.Callback {

        private LoginServiceCallback callback;

        public LoginCallback(LoginServiceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLogged() {
            // The page callback runs first so its progress UI resets before any navigation.
            callback.onLoginFinished();

            // check if the user was already connected
            if (UserSession.getDefault().isLogged()) {
                // An existing session means a conference was added, so control goes back to the
                // caller instead of restarting the main screen.
                setResult(LoginActivity.LOGIN_SUCCESS);
                finish();
            } else {
                // On a first login the session is marked as logged in, and then MainActivity
                // replaces the task.
                UserSession.getDefault().login();
                startMainActivity();
            }
        }

        @Override
        public void onLoginFailed(RequestError error) {
            callback.onLoginFailed();

            // open alert
            DefaultSnackbar.alert(rootView, error.getMessage());

            // When a session exists, data stored for other conferences is kept; only a failed
            // first login truncates local storage.
            if (UserSession.getDefault().isLogged()) {
                return;
            }

            // clear local data, ask for a reinstall if that fails
            try {
                Factory.getInstance().truncate();
            } catch (Exception e) {
                NiceMessage.error(LoginActivity.this, R.string.reinstall_app);
            }
        }
    }

    public interface LoginServiceCallback {
        void onLoginFinished();

        void onLoginFailed();
    }

    /**
     * Used only by the barcode-code login; the credential login passes the password page's own
     * callback.
     */
    private LoginServiceCallback loginServiceCallback = new LoginServiceCallback() {
        @Override
        public void onLoginFinished() {
            ProgressUtils.hide();
        }

        @Override
        public void onLoginFailed() {
            ProgressUtils.hide();
        }
    };

    private void loadToolbar() {
        // The conference photo is loaded without disk caching. On success the app bar is tinted
        // with the photo's dominant color; on failure the title and the conference color are shown
        // instead. Either way the bar fades in over 500 ms.
        GlideApp.with(this).asBitmap().load(data.conference.getPhoto()).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                conferenceImage.setVisibility(View.VISIBLE);
                conferenceImage.setImageBitmap(resource);
                appBarLayout.setBackgroundColor(ColorUtils.getDominantColor(resource));
                appBarLayout.animate().alpha(1).setDuration(500).start();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                conferenceTitle.setText(data.conference.getTitle());
                conferenceTitle.setVisibility(View.VISIBLE);
                appBarLayout.setVisibility(View.VISIBLE);
                appBarLayout.setBackgroundColor(data.conference.getColor());
                appBarLayout.animate().alpha(1).setDuration(500).start();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back on the first page cancels the login altogether.
        if (pager.getCurrentItem() == 0) {
            setResult(LOGIN_CANCEL);
            super.onBackPressed();
            return;
        }

        pager.setCurrentItem(pager.getCurrentItem() - 1);
        // The last page is removed 200 ms after the pager starts moving back, so the slide can
        // finish before that view is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pages.remove(pages.size() - 1);
                pager.getAdapter().notifyDataSetChanged();
            }
        }, 200);

        // getCurrentItem already holds the earlier index here. The header is hidden when going
        // back before the conference step: to page 0 with one conference, or to page 0 or 1 with
        // several. For example, going back from the password page at 2 to the picker at 1 with two
        // conferences hides it.
        if ((data.extras.conferences.size() == 1 && pager.getCurrentItem() == 0) || (data.extras.conferences.size() > 1 && pager.getCurrentItem() < 2)) {
            appBarLayout.setAlpha(0);
            conferenceImage.setVisibility(View.GONE);
            conferenceTitle.setVisibility(View.GONE);
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK removes this login screen and any earlier activities from the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
