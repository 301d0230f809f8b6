/*
 * Hosts the attendee app's main screen: a toolbar, a navigation drawer whose header shows the
 * logged user, their rank and an ad banner, and a container whose fragments are tracked in a
 * manual stack instead of the fragment back stack. onCreate wires the drawer and the user,
 * account, rank and settings callers, shows the home fragment, then either starts the avatar
 * showcase or counts the launch and may ask for a rating. Fragments move through show, back and
 * backToRoot, which keep the stack and one FragmentTransaction in step, and each FragmentBase
 * attach calls reset to refresh title, drawer icon and menu. Fragments reach all of this through
 * the Navigation inner class, and the caller registrations made in onCreate are removed in
 * onDetachedFromWindow.
 */
package com.ixderex.conferencetrackerattendees.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.commons.utils.StorageUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.ads.AdPopupManager;
import com.ixderex.conferencetrackerattendees.callbacks.AccountCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.RankCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.SettingsCallbackCaller;
import com.ixderex.conferencetrackerattendees.callbacks.UserCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.dialog.RateDialog;
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher;
import com.ixderex.conferencetrackerattendees.fragments.home.HomeFragment;
import com.ixderex.conferencetrackerattendees.fragments.home.MainMenuFragment;
import com.ixderex.conferencetrackerattendees.navigation.action.BadgeAction;
import com.ixderex.conferencetrackerattendees.navigation.action.ProfileAction;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationMenuBinder;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdClick;
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdGetNext;
import com.ixderex.conferencetrackerattendees.services.actions.mobilead.MobileAdViewed;
import com.ixderex.conferencetrackerattendees.services.entities.Ad;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.AvatarSetter;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;
import com.ixderex.conferencetrackerattendees.utils.ConferenceUtils;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.RateUtils;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.google.android.material.navigation.NavigationView;
import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Interval for the rating prompt: rateAppIfApply fires when the stored launch count is a
     * positive multiple of this value, so on launches 8, 16, 24 and so on.
     */
    private static final long APP_RUNS_REVIEW = 8;
    /**
     * Storage key for the launch counter that updateAppCounter raises and rateAppIfApply reads.
     */
    private static final String APP_RUNS_COUNT = "APP_RUNS_COUNT";
    /**
     * Storage flag that defaults to true when absent and is cleared as soon as requestAvatarUpdate
     * runs, so the avatar prompt is shown at most once per stored state.
     */
    private static final String REQUEST_AVATAR_UPDATE = "REQUEST_AVATAR_UPDATE";
    /**
     * Storage flag for the swipe, badge and social wall tour; read with a true default by
     * shouldShowCase and cleared at the start of requestShowCase.
     */
    private static final String REQUEST_SHOWCASE = "REQUEST_SHOWCASE";

    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    /**
     * Fragments currently in the container, with the visible one on top and the root at index 0;
     * every fragment change edits this stack and a transaction together so the two stay aligned.
     */
    private Stack<FragmentBase> stack = new Stack<>();
    private Navigation navigation;
    private NavigationView navigationView;
    private NavigationMenuBinder navigationMenuBinder;
    /**
     * Single receiver for activity results; while set, onActivityResult hands every result to it
     * and skips the superclass, so fragments never see those results through the normal route.
     */
    public OnActivityResult waiterForActivityResult;
    /**
     * Same contract as waiterForActivityResult, but for runtime permission results.
     */
    public OnRequestPermissionsResult waiterForPermissionsResult;

    /**
     * Each change to the logged user refreshes the drawer header; runOnUiThread makes the view
     * updates run on the main thread whichever thread the caller fires on.
     */
    private UserCallbackCaller.Callback userCallback = (user, pictureChanged, cloudStorageUpdated) -> runOnUiThread(this::setDrawerData);

    /**
     * Showcase views are held while they are on screen so onBackPressed can hide them; each
     * dismiss listener sets its field back to null.
     */
    private FancyShowCaseView avatarShowCaseView;
    private FancyShowCaseView swipeShowCaseView;
    private FancyShowCaseView badgeShowCaseView;
    private FancyShowCaseView socialWallShowCaseView;

    /**
     * Account changes redraw the drawer header on the main thread, like userCallback.
     */
    private AccountCallbackCaller.Callback accountCallback = () -> runOnUiThread(this::setDrawerData);

    /**
     * Rank changes redraw the score line in the drawer header on the main thread.
     */
    private RankCallbackCaller.Callback scoreCallback = () -> runOnUiThread(this::setDrawerData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the fragment manager restores no
        // fragments, which keeps the container empty so the manual stack starts from scratch with
        // the home fragment.
        super.onCreate(null);
        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if (!ScreenUtils.isTablet(this)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Status bar colouring needs API 21; the flag lets the window draw the bar background so
        // setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        navigation = new Navigation();
        // Registers this activity with the application object before anything below may call back
        // into it.
        AttendeesApplication.getInstance().setActivity(this);
        // Registrations must happen before setDrawerData so no update between reading the session
        // and listening is lost; all four are removed in onDetachedFromWindow.
        UserCallbackCaller.getCaller().addCallback(userCallback);
        AccountCallbackCaller.getCaller().addCallback(accountCallback);
        RankCallbackCaller.getCaller().addCallback(scoreCallback);
        SettingsCallbackCaller.getCaller().addCallback(settingsCallback);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Two drawer listeners: the toggle animates the hamburger icon, and drawerListener
        // refreshes the profile and may start the feature tour when the drawer closes.
        drawer.addDrawerListener(toggle);
        drawer.addDrawerListener(drawerListener);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // The binder fills the drawer menu from the navigation object; invalidateDrawer calls bind
        // again to rebuild it.
        navigationMenuBinder = new NavigationMenuBinder(navigation, navigationView.getMenu());
        navigationMenuBinder.bind();
        View drawerHeader = navigationView.getHeaderView(0);

        drawerHeader.findViewById(R.id.badge).setOnClickListener(view -> {
            drawer.closeDrawer(Gravity.START);
            new BadgeAction().execute(getNavigation());
        });

        // bannerView must be assigned before setDrawerData and setupBanner, and before
        // settingsCallback can fire, since all of them touch it.
        bannerView = drawerHeader.findViewById(R.id.banner);
        setDrawerData();
        setupBanner();
        // Clearing the stack makes the home fragment the root at index 0; no animation because
        // there is nothing to animate from.
        show(HomeFragment.Companion.newInstance(), PushModes.PUSH_CLEAR_STACK, false);
        runUpdates();

        // Handler() binds to this thread's looper, so the ad popup schedule runs on the main
        // thread five seconds after creation.
        new Handler().postDelayed(AdPopupManager.INSTANCE::schedule, 5000);
        // A pending task held by the application, if any, is started once this screen exists;
        // onNewIntent repeats this for later intents.
        AttendeesApplication.MainTask mainTask = AttendeesApplication.getInstance().getMainTask();
        if (mainTask != null) {
            mainTask.start(this);
        }

        // The avatar prompt and the rating prompt are exclusive: on a launch that shows the avatar
        // prompt the run counter is not raised either, so that launch does not count toward the
        // rating interval.
        if (shouldUpdateAvatar()) {
            requestAvatarUpdate();
        } else {
            updateAppCounter();
            rateAppIfApply();
        }

    }

    /**
     * Clears the flag first so the prompt is not repeated even if the user leaves mid-way, then
     * opens the drawer without animation so the header avatar is on screen to be highlighted.
     */
    private void requestAvatarUpdate() {
        StorageUtils.setBoolean(REQUEST_AVATAR_UPDATE, false);
        drawer.openDrawer(Gravity.START, false);
        AvatarImageView avatarView = navigationView.getHeaderView(0).findViewById(R.id.user_avatar);
        // The avatar view is enabled here so it can be the showcase focus and take clicks.
        avatarView.setEnabled(true);
        avatarShowCaseView = new FancyShowCaseView.Builder(this)
                .focusOn(avatarView)
                .closeOnTouch(true)
                .customView(R.layout.tooltip_avatarshowcase, new OnViewInflateListener() {

                    @Override
                    public void onViewInflated(View view) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Margins are set in post because the focus size is only known once the
                        // showcase is laid out; the tooltip is offset right by the focus width and
                        // down by its height, next to the avatar.
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                params.leftMargin = avatarShowCaseView.getFocusWidth();
                                params.topMargin = avatarShowCaseView.getFocusHeight();
                                view.setLayoutParams(params);
                            }

                        });
                        // Tapping the tooltip starts the avatar picker and hides the overlay,
                        // which triggers onDismiss below.
                        view.setOnClickListener(view1 -> {
                            new AvatarSetter().start(MainActivity.this);
                            avatarShowCaseView.hide();
                        });
                    }

                })
                .fitSystemWindows(true)
                .dismissListener(new DismissListener() {
                    // Dismissal closes the drawer opened at the start of this method and clears
                    // the field so onBackPressed skips it.
                    @Override
                    public void onDismiss(String id) {
                        avatarShowCaseView = null;
                        drawer.closeDrawer(Gravity.START);
                    }

                    @Override
                    public void onSkipped(String id) {
                    }
                })
                .enableTouchOnFocusedView(false)
                .build();
        avatarShowCaseView.show();
    }

    /**
     * Builds up to three showcases and runs them in a queue: the animated swipe hint, then the
     * badge highlight when badgeAnchor is non-null, then the social wall highlight. The flag is
     * cleared first so the tour runs once.
     */
    private void requestShowCase(final View badgeAnchor, final View socialWallAnchor) {
        StorageUtils.setBoolean(REQUEST_SHOWCASE, false);
        // Root size is read once, before the overlays exist, and the tooltip position callbacks
        // below use it.
        final int rootViewWidth = getWindow().getDecorView().getRootView().getMeasuredWidth();
        final int rootViewHeight = getWindow().getDecorView().getRootView().getMeasuredHeight();
        swipeShowCaseView = new FancyShowCaseView.Builder(this)
                .customView(R.layout.tooltip_slide_showcase, new OnViewInflateListener() {
                    @Override
                    public void onViewInflated(View view) {

                        // Slides the hint image 100 pixels right and back again for as long as the
                        // showcase is on screen, one second each way.
                        ObjectAnimator tada = ObjectAnimator.ofFloat(view.findViewById(R.id.slide_image), "translationX", 100f);
                        tada.setDuration(1000);
                        tada.setRepeatCount(ObjectAnimator.INFINITE);
                        tada.setRepeatMode(ObjectAnimator.REVERSE);
                        tada.start();
                    }

                })
                .closeOnTouch(true)
                .dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(String id) {
                        swipeShowCaseView = null;
                    }

                    @Override
                    public void onSkipped(String id) {
                    }
                })
                .disableFocusAnimation()
                .build();

        // The badge anchor is null when the menu has no badge or the item is not laid out; the
        // badge step is then left out of the queue.
        if (badgeAnchor != null) {
            badgeShowCaseView = new FancyShowCaseView.Builder(this)
                    .focusOn(badgeAnchor)
                    .closeOnTouch(true)
                    .focusCircleRadiusFactor(0.9)
                    .customView(R.layout.tooltip_badgeshowcase, new OnViewInflateListener() {

                        @Override
                        public void onViewInflated(View view) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            view.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Puts the tooltip against the right edge, left of the badge.
                                    // For example, a 1080-wide root, a 600-wide tooltip and a
                                    // 120-wide badge give a left margin of 360.
                                    params.leftMargin = rootViewWidth - view.getMeasuredWidth() - badgeAnchor.getMeasuredWidth();
                                    // Top margin lifts the tooltip above the focus centre by the
                                    // anchor's height, so it sits over the highlighted badge.
                                    params.topMargin = badgeShowCaseView.getFocusCenterY() - (badgeAnchor.getHeight());
                                    view.setLayoutParams(params);
                                }

                            });
                            // An empty click listener makes the tooltip take the tap itself.
                            view.setOnClickListener(view1 -> {
                            });
                        }
                    })
                    .fitSystemWindows(true)
                    .dismissListener(new DismissListener() {
                        @Override
                        public void onDismiss(String id) {
                            badgeShowCaseView = null;
                        }

                        @Override
                        public void onSkipped(String id) {
                        }
                    })
                    .build();
        }
        socialWallShowCaseView = new FancyShowCaseView.Builder(this)
                .focusOn(socialWallAnchor)
                .closeOnTouch(true)
                .focusCircleRadiusFactor(0.45)
                .customView(R.layout.tooltip_socialwallshowcase, new OnViewInflateListener() {

                    @Override
                    public void onViewInflated(View view) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        view.post(new Runnable() {

                            @Override
                            public void run() {
                                // Places the tooltip just above the social wall tab at the bottom.
                                // For example, root height 1920, tooltip 300 and anchor 150 give a
                                // top margin of 1470.
                                params.topMargin = rootViewHeight - (view.getMeasuredHeight() + socialWallAnchor.getMeasuredHeight());
                                view.setLayoutParams(params);
                            }

                        });
                        view.setOnClickListener(view1 -> {
                        });
                    }

                })
                .fitSystemWindows(true)
                .dismissListener(new DismissListener() {
                    @Override
                    public void onDismiss(String id) {
                        socialWallShowCaseView = null;
                    }

                    @Override
                    public void onSkipped(String id) {
                    }
                })
                .build();
        // Queue order matches the order the views were built; each view is shown after the
        // previous one is dismissed.
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        queue.add(swipeShowCaseView);
        if (badgeShowCaseView != null) {
            queue.add(badgeShowCaseView);
        }
        queue.add(socialWallShowCaseView);
        queue.show();
    }

    private boolean shouldShowCase() {
        // True until requestShowCase has run once.
        return StorageUtils.getBoolean(REQUEST_SHOWCASE, true);
    }

    /**
     * All three conditions must hold: the prompt has not been shown, the logged user has no photo,
     * and the conference setting lets attendees change their avatar.
     */
    private boolean shouldUpdateAvatar() {
        boolean requested = StorageUtils.getBoolean(REQUEST_AVATAR_UPDATE, true);
        if (!requested) {
            return false;
        }

        if (!TextUtils.isEmpty(UserSession.getDefault().getLoggedUser().getPhoto())) {
            return false;
        }

        if (!ConferenceSettings.getBoolean("AllowAttendeeUpdateAvatar")) {
            return false;
        }

        return true;
    }

    private void rateAppIfApply() {
        // Runs after updateAppCounter, so the count already includes this launch.
        long runs = StorageUtils.getLong(APP_RUNS_COUNT);

        if (!RateUtils.shouldAskForAppRating()) {
            return;
        }

        // Zero counts are excluded by the first test even though 0 % 8 is 0; a count of 8 shows
        // the dialog, 9 to 15 do not, 16 does.
        if ((runs >= APP_RUNS_REVIEW) && runs % APP_RUNS_REVIEW == 0) {
            new RateDialog(this).show();
        }
    }

    private void updateAppCounter() {
        long runs = StorageUtils.getLong(APP_RUNS_COUNT);
        // Pre-increment stores the new value, so the first stored count after a missing or zero
        // value is 1.
        StorageUtils.setLong(APP_RUNS_COUNT, ++runs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AttendeesApplication.MainTask mainTask = AttendeesApplication.getInstance().getMainTask();
        if (mainTask != null) {
            mainTask.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks ConferenceUtils to refresh conference data once per creation of this activity.
     */
    private void runUpdates() {
        ConferenceUtils.update();
    }

    /**
     * Replaces any earlier waiter; pass null to let results reach the superclass again.
     */
    public void setWaiterForActivityResult(OnActivityResult waiterForActivityResult) {
        this.waiterForActivityResult = waiterForActivityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (waiterForActivityResult != null) {
            waiterForActivityResult.onActivityResult(requestCode, resultCode, data);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces any earlier permission waiter; null restores the default delivery.
     */
    public void setWaiterForPermissionsResult(OnRequestPermissionsResult waiterForPermissionsResult) {
        this.waiterForPermissionsResult = waiterForPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (waiterForPermissionsResult != null) {
            this.waiterForPermissionsResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private ImageView bannerView;
    /**
     * Listener tied to the banner on screen; loadBanner swaps it for each new banner so only the
     * current ad reports views.
     */
    private BannerAdDrawerListener bannerAdDrawerListener;

    /**
     * Reacts to settings changes only for the logged user's token, and calls setupBanner only when
     * the MobileAdBannerEnabled setting no longer matches whether the banner is visible, e.g.
     * enabled while the banner is gone.
     */
    private SettingsCallbackCaller.Callback settingsCallback = token -> {
        if (!UserSession.getDefault().getLoggedUser().getToken().equals(token)) {
            return;
        }

        boolean showBanner = ConferenceSettings.getBoolean("MobileAdBannerEnabled");
        boolean currentlyShowBanner = bannerView.getVisibility() == View.VISIBLE;
        if ((showBanner && !currentlyShowBanner) || (!showBanner && currentlyShowBanner)) {
            runOnUiThread(this::setupBanner);
        }
    };

    /**
     * Showing the view first means a banner that was hidden becomes visible again when the setting
     * is on; then the next banner ad is requested, and a disabled setting, an empty response or a
     * failure hides it.
     */
    private void setupBanner() {
        bannerView.setVisibility(View.VISIBLE);
        if (!ConferenceSettings.getBoolean("MobileAdBannerEnabled")) {
            hideBanner();
            return;
        }

        new Requester<>(new MobileAdGetNext(Ad.Type.Banner), new Requester.SimpleRequesterListener<MobileAdGetNext.MobileAdGetNextResponse>() {
            @Override
            public void onRequestFinish(MobileAdGetNext.MobileAdGetNextResponse response) {
                // A response with no ad means none is available to show, so the banner slot is
                // removed from the header.
                if (response.getAd() == null) {
                    hideBanner();
                    return;
                }

                loadBanner(response.getAd());
            }

            @Override
            public void onRequestFailed(String message) {
                hideBanner();
            }
        }).execute();
    }

    /**
     * Loads the ad image as a bitmap into the header banner and wires its click and drawer
     * tracking once the image is ready.
     */
    private void loadBanner(final Ad banner) {
        // A load started for a destroyed activity makes Glide throw, and the response can arrive
        // after the activity is gone.
        if (isDestroyed()) {
            return;
        }

        GlideApp.with(this).asBitmap().load(banner.getMedia().getSource()).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                bannerView.setImageBitmap(resource);
                if (banner.getBackgroundColor() != null) {
                    // Color.parseColor accepts forms such as #RRGGBB and throws
                    // IllegalArgumentException on other text.
                    bannerView.setBackgroundColor(Color.parseColor(banner.getBackgroundColor()));
                }
                bannerView.setOnClickListener(v -> onBannerClick(banner));
                // Drops the listener of the previous banner so a view is reported once per drawer
                // opening, for the current ad only.
                if (bannerAdDrawerListener != null) {
                    drawer.removeDrawerListener(bannerAdDrawerListener);
                }
                bannerAdDrawerListener = new BannerAdDrawerListener(banner);
                drawer.addDrawerListener(bannerAdDrawerListener);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                hideBanner();
            }

        });
    }

    /**
     * Closes the drawer and records the click, then opens the ad's link in a viewer when it has
     * one, otherwise opens the sponsoring company's page through the company fetcher.
     */
    private void onBannerClick(Ad banner) {
        drawer.closeDrawer(Gravity.START);
        new Requester<>(new MobileAdClick(banner.getId())).execute();
        if (banner.getLink() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
        } else {
            new CompanyFetcher(navigation).fetch(banner.getCompany().getId());
        }
    }

    private void hideBanner() {
        // GONE also removes the banner's space from the header layout.
        bannerView.setVisibility(View.GONE);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {

        @Override
        public void onDrawerOpened(View drawerView) {
            // Throttles profile refreshes; the threshold 30 * 60 * 1000 is thirty minutes
            // expressed in milliseconds, and a missing stored date always refreshes.
            Date last = StorageUtils.getDate("PROFILE_UPDATE");
            if (last != null && DateUtils.diff(last, new Date()) < 30 * 60 * 1000) {
                return;
            }

            // The stored date is written right after the request starts, so a failed request still
            // waits out the full interval before retrying.
            new Requester<>(new MyProfile()).execute();
            StorageUtils.setDate("PROFILE_UPDATE", new Date());

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            // Continues only while the tour flag is set, that is until requestShowCase has run
            // once.
            if (shouldShowCase()) {

            } else {
                return;
            }
            try {
                // The tour needs the home fragment on top, with the main menu as its selected tab;
                // otherwise nothing happens and the flag stays set for a later close.
                Fragment home = stack.peek();
                if (home instanceof HomeFragment) {
                    // Index 1 of the home fragment's bottom navigation is used as the social wall
                    // anchor.
                    View socialWall = ((HomeFragment) home).navigationView.getViewByIndex(1);
                    FragmentBase menu = ((HomeFragment) home).navigationView.getSelectedItem().getFragment();
                    if (menu instanceof MainMenuFragment) {
                        // When the menu reports a badge, the view at adapter position 8 is the
                        // badge anchor; findViewByPosition returns null if that item is not laid
                        // out.
                        View badge = ((MainMenuFragment) menu).getHasBadge() ? ((MainMenuFragment) menu).menuView.getLayoutManager().findViewByPosition(8) : null;
                        requestShowCase(badge, socialWall);
                    }
                }
            } catch (Exception exception) {
                System.out.println(exception);
            }

        }
    };

    /**
     * Fills the drawer header from the session's logged user and binds the avatar and score
     * clicks; it runs on creation and again on each user, account or rank callback.
     */
    private void setDrawerData() {
        View drawerHeader = navigationView.getHeaderView(0);
        final TextView name = drawerHeader.findViewById(R.id.user_name);
        final TextView email = drawerHeader.findViewById(R.id.user_email);
        final AvatarImageView avatarView = drawerHeader.findViewById(R.id.user_avatar);
        View scoreContainer = drawerHeader.findViewById(R.id.score_container);
        TextView scoreView = drawerHeader.findViewById(R.id.score);

        final User user = UserSession.getDefault().getLoggedUser();
        name.setText(user.getFullName());
        email.setText(user.getEmail());
        avatarView.setAvatar(user);

        // Tapping the avatar leaves the drawer and opens the profile through the navigation
        // object.
        avatarView.setOnClickListener(view -> {
            drawer.closeDrawer(Gravity.START);
            new ProfileAction().execute(getNavigation());
        });

        // The score line is shown only for a positive score.
        scoreContainer.setVisibility(user.getScore() > 0 ? View.VISIBLE : View.GONE);
        // The ordinal format follows the device locale; in English, rank 3 with 120 points reads
        // as "3rd (120)".
        RuleBasedNumberFormat formatter = new RuleBasedNumberFormat(Locale.getDefault(), RuleBasedNumberFormat.ORDINAL);
        scoreView.setText(String.format("%s (%s)", formatter.format(user.getRank()), user.getScore()));

        scoreContainer.setOnClickListener(view ->
                Toast.makeText(this, getString(R.string.rank_n_n_points, user.getRank(), user.getScore()), Toast.LENGTH_SHORT).show()
        );
    }

    /**
     * Fragments reach the stack, toolbar and drawer through this object.
     */
    public Navigation getNavigation() {
        return navigation;
    }

    @Override
    public void onBackPressed() {
        if (avatarShowCaseView != null) {
            avatarShowCaseView.hide();
            avatarShowCaseView = null;
        } else if (swipeShowCaseView != null) {
            swipeShowCaseView.hide();
            swipeShowCaseView = null;
        } else if (badgeShowCaseView != null) {
            badgeShowCaseView.hide();
            badgeShowCaseView = null;
        } else if (socialWallShowCaseView != null) {
            socialWallShowCaseView.hide();
            socialWallShowCaseView = null;
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (!back()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Pushes on top of the current fragment with the default animation.
     */
    public void show(FragmentBase fragment) {
        show(fragment, PushModes.PUSH_NORMAL);
    }

    public void show(FragmentBase fragment, int mode) {
        show(fragment, mode, true);
    }

    /**
     * Hides the current top, then adds or replaces according to mode and commits. Title and drawer
     * state are not refreshed here; the new fragment's onAttach calls reset once it is attached.
     */
    public void show(FragmentBase fragment, int mode, boolean animate) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            // A fragment that reports custom animations must return them from getAnimations, since
            // the result is used without a null check.
            if (fragment.hasCustomAnimations()) {
                FragmentBase.CustomAnimation animation = fragment.getAnimations();
                transaction.setCustomAnimations(animation.showEnter, animation.showExit);
            } else {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            }
        }
        // Hiding rather than removing keeps the previous fragment's views, so back can show it
        // again unchanged.
        if (!stack.isEmpty()) {
            transaction.hide(stack.peek());
        }
        switch (mode) {

            case PushModes.PUSH_CLEAR_STACK:
                // replace removes every fragment in the container, so the stack is emptied to
                // match.
                transaction.replace(R.id.fragment_container, fragment);
                stack.removeAllElements();
                stack.push(fragment);
                break;

            case PushModes.PUSH_NORMAL:
                transaction.add(R.id.fragment_container, fragment);
                stack.push(fragment);
                break;

            // Keeps the root and drops everything above it. For example, stack [Home, A, B]
            // removes B then A and ends as [Home, new]; Home stays hidden under the new fragment.
            // On an empty stack nothing is added.
            case PushModes.PUSH_CLEAR_KEEP_FIRST:
                if (stack.size() > 0) {
                    for (int i = stack.size() - 1; i > 0; i--) {
                        transaction.remove(stack.elementAt(i));
                    }
                    transaction.add(R.id.fragment_container, fragment);
                    FragmentBase firstFragment = stack.elementAt(0);
                    stack.removeAllElements();
                    stack.push(firstFragment);
                    stack.push(fragment);
                }
                break;
        }
        // Allowing state loss lets the commit happen after the state is saved without throwing;
        // such a change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes every fragment above the root and shows the root, animated with the current top's
     * back animations. The stack must not be empty.
     */
    public void backToRoot() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentBase current = stack.peek();
        if (current.hasCustomAnimations()) {
            FragmentBase.CustomAnimation animation = current.getAnimations();
            transaction.setCustomAnimations(animation.backEnter, animation.backExit);
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }

        FragmentBase fragment;
        // Walks from the top down to index 1, leaving index 0 in place.
        for (int i = stack.size() - 1; i > 0; i--) {
            fragment = stack.elementAt(i);
            transaction.remove(fragment);
        }
        fragment = stack.elementAt(0);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        stack.removeAllElements();
        stack.push(fragment);
        // The root is already attached, so no onAttach runs; reset is called directly to refresh
        // the bar.
        reset();
    }

    public boolean back() {
        return back(false);
    }

    /**
     * Returns false only when at most one fragment remains, which onBackPressed treats as a
     * request to leave the app. Without force, a top fragment whose onBack returns false keeps its
     * place, yet true is returned because the press was handled.
     */
    public boolean back(boolean force) {
        if (stack.size() <= 1) {
            return false;
        }

        FragmentBase cFragment = stack.peek();
        if (!force && !cFragment.onBack()) {
            return true;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (cFragment.hasCustomAnimations()) {
            FragmentBase.CustomAnimation animation = cFragment.getAnimations();
            transaction.setCustomAnimations(animation.backEnter, animation.backExit);
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        // The popped fragment is removed, not hidden, and the one below is shown again in the same
        // transaction.
        transaction.remove(stack.pop());
        if (!stack.isEmpty()) {
            transaction.show(stack.peek());
        }
        transaction.commitAllowingStateLoss();

        // The fragment now on top was attached earlier, so reset is called here rather than
        // relying on onAttach.
        reset();
        return true;
    }

    public boolean forceBack() {
        return back(true);
    }

    private void invalidateDrawer() {
        navigationMenuBinder.bind();
    }

    /**
     * Refreshes everything that depends on the top fragment: title, drawer icon and click, options
     * menu, and closes the keyboard. Callers must have a non-empty stack, as it peeks without
     * checking.
     */
    private void reset() {
        invalidateTitle();
        setDrawerState(stack.peek().isDrawerEnabled());
        supportInvalidateOptionsMenu();
        KeyboardUtils.hideSoftKeyboard(this);
    }

    /**
     * Chooses between no navigation icon, an up arrow that goes back, and the drawer toggle, based
     * on the top fragment.
     */
    private void setDrawerState(boolean enabled) {
        if (getSupportActionBar() == null) {
            return;
        }

        if (stack.isEmpty()) {
            return;
        }

        // As in invalidateTitle: a task run in onCreate pushes its fragment before the home one is
        // attached, and supportBack() needs the top attached; its onAttach calls reset() again.
        if (stack.peek().getActivity() == null) {
            return;
        }

        // A fragment that disables the drawer gets no up arrow and no hamburger.
        if (!enabled) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toggle.setDrawerIndicatorEnabled(false);
            toggle.syncState();
            return;
        }

        // The up arrow needs both the fragment's consent and something to go back to; otherwise
        // the icon opens and closes the drawer.
        if (stack.peek().supportBack() && stack.size() > 1) {
            toolbar.setNavigationOnClickListener(new Back());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            toolbar.setNavigationOnClickListener(new Toggle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toggle.setDrawerIndicatorEnabled(true);
            toggle.syncState();
        }
    }

    /**
     * Copies the top fragment's title and subtitle into the action bar; the same guards as
     * setDrawerState skip the call until a bar exists and the top fragment is attached.
     */
    private void invalidateTitle() {
        if (getSupportActionBar() == null) {
            return;
        }

        if (stack.isEmpty()) {
            return;
        }

        if (stack.peek().getActivity() == null) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(stack.peek().title());
        actionBar.setSubtitle(stack.peek().subtitle());
    }

    /**
     * Toolbar navigation click used when the top fragment shows an up arrow; it goes back without
     * forcing, so the fragment's onBack can still refuse.
     */
    private final class Back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            back();
        }

    }

    /**
     * Toolbar navigation click for the hamburger; isDrawerVisible is also true while the drawer is
     * partly open, so a tap mid-slide closes it.
     */
    private final class Toggle implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (drawer.isDrawerVisible(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        UserCallbackCaller.getCaller().removeCallback(userCallback);
        AccountCallbackCaller.getCaller().removeCallback(accountCallback);
        RankCallbackCaller.getCaller().removeCallback(scoreCallback);
        SettingsCallbackCaller.getCaller().removeCallback(settingsCallback);
        // The drawer menu's binder registered itself when onCreate built it.
        SettingsCallbackCaller.getCaller().removeCallback(navigationMenuBinder);
        AccountCallbackCaller.getCaller().removeCallback(navigationMenuBinder);
        super.onDetachedFromWindow();
    }

    /**
     * Base for every fragment shown in the container. It assumes its host is MainActivity and
     * refreshes the host's bar whenever it is attached; subclasses override the hooks below to set
     * titles, animations, drawer use and back handling.
     */
    public static abstract class FragmentBase extends Fragment {

        @Override
        public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            onViewCreated(view);
        }

        protected abstract void onViewCreated(View view);

        @Override
        public void onAttach(Context context) {
            // getActivity is set once super.onAttach returns, so the cast inside getMainActivity
            // works; a host other than MainActivity throws ClassCastException.
            super.onAttach(context);
            getMainActivity().reset();
        }

        @Override
        public View getView() {
            return super.getView();
        }

        /**
         * Cast of the host; callers rely on the fragment being attached to MainActivity.
         */
        private MainActivity getMainActivity() {
            return (MainActivity) getActivity();
        }

        /**
         * The app name is the default title; getString needs the fragment to be attached.
         */
        public String title() {
            return getString(R.string.app_name);
        }

        public String subtitle() {
            return null;
        }

        /**
         * Default allows the up arrow whenever the stack holds more than one fragment, the same
         * test setDrawerState makes.
         */
        public boolean supportBack() {
            return getNavigation().getFragments().size() > 1;
        }

        public void invalidateOptionsMenu() {
            getMainActivity().supportInvalidateOptionsMenu();
        }

        public Navigation getNavigation() {
            return getMainActivity().getNavigation();
        }

        /**
         * Overriding this to return true also requires getAnimations to return a non-null value.
         */
        public boolean hasCustomAnimations() {
            return false;
        }

        public CustomAnimation getAnimations() {
            return null;
        }

        public boolean isDrawerEnabled() {
            return true;
        }

        /**
         * Returning false keeps the fragment on screen when back is pressed without force.
         */
        public boolean onBack() {
            return true;
        }

        /**
         * Animation resource ids handed to setCustomAnimations: the show pair when this fragment
         * is pushed, the back pair when it is popped or the stack returns to the root. As an inner
         * class it is created from within a FragmentBase instance.
         */
        public class CustomAnimation {

            public int showEnter;
            public int showExit;
            public int backEnter;
            public int backExit;

            public CustomAnimation(int showEnter, int showExit, int backEnter, int backExit) {
                this.showEnter = showEnter;
                this.showExit = showExit;
                this.backEnter = backEnter;
                this.backExit = backExit;
            }

        }

    }

    /**
     * Modes for show: add on top, replace all, or keep only the root and add on top.
     */
    public static final class PushModes {

        public static final int PUSH_NORMAL = 0;
        public static final int PUSH_CLEAR_STACK = 1;
        public static final int PUSH_CLEAR_KEEP_FIRST = 2;

    }

    /**
     * Receiver set through setWaiterForActivityResult to take activity results instead of the
     * default delivery.
     */
    public interface OnActivityResult {

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

    /**
     * Receiver set through setWaiterForPermissionsResult to take permission results.
     */
    public interface OnRequestPermissionsResult {

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    }

    /**
     * Ties one banner ad to the drawer: opening the drawer reports the ad as viewed, and closing
     * it unhooks this listener and requests a fresh banner.
     */
    private final class BannerAdDrawerListener implements DrawerLayout.DrawerListener {

        private Ad banner;

        BannerAdDrawerListener(Ad banner) {
            this.banner = banner;
        }

        @Override
        public void onDrawerSlide(View view, float v) {

        }

        @Override
        public void onDrawerOpened(View view) {
            // Reported on every opening while this listener is attached, which lasts until the
            // next close.
            new Requester<>(new MobileAdViewed(banner.getId())).execute();
        }

        @Override
        public void onDrawerClosed(View view) {
            // The listener removes itself on close; setupBanner's eventual loadBanner attaches a
            // new one for the next ad.
            drawer.removeDrawerListener(this);
            // No new ad is requested once the user has logged out.
            if (!UserSession.getDefault().isLogged()) {
                return;
            }
            setupBanner();
        }

        @Override
        public void onDrawerStateChanged(int i) {

        }

    }

    /**
     * Facade that fragments use instead of calling the activity directly; every method runs
     * against this activity's stack, toolbar and drawer.
     */
    public class Navigation {

        public void push(FragmentBase fragment) {
            MainActivity.this.show(fragment);
        }

        public void push(FragmentBase fragment, int mode) {
            MainActivity.this.show(fragment, mode);
        }

        public List<FragmentBase> getFragments() {
            // Returns the live stack, not a copy, so changes made through this list change the
            // activity's navigation state.
            return stack;
        }

        public FragmentBase getVisibleFragment() {
            // Throws EmptyStackException if no fragment has been shown.
            return stack.peek();
        }

        public void backToRootFragment() {
            MainActivity.this.backToRoot();
        }

        public void back() {
            MainActivity.this.back(false);
        }

        public void back(boolean force) {
            MainActivity.this.back(force);
        }

        public void invalidateDrawer() {
            MainActivity.this.invalidateDrawer();
        }

        public void invalidateTitle() {
            MainActivity.this.invalidateTitle();
        }

        public DrawerLayout getDrawerLayout() {
            return drawer;
        }

        /**
         * Makes the given toolbar the support action bar and returns the new bar; getToolbar still
         * returns the toolbar found in onCreate.
         */
        public ActionBar setActionBar(Toolbar toolbar) {
            MainActivity.this.setSupportActionBar(toolbar);
            return getActionBar();
        }

        public ActionBar getActionBar() {
            return MainActivity.this.getSupportActionBar();
        }

        public Toolbar getToolbar() {
            return toolbar;
        }

        public MainActivity getActivity() {
            return MainActivity.this;
        }

        public Context getContext() {
            return getActivity();
        }

    }

}
