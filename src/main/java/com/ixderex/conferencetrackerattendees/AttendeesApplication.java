/*
 * Serves as the app-wide singleton: at startup it sets up image loading, process lifecycle
 * observation and notification channels, and on first use it creates the ORMLite database helper.
 * It also holds the current MainActivity and a pending MainTask, both of which other components
 * read. When a session expires it shows a dialog on the registered activity before logging out, or
 * logs out at once if no activity is registered. A MainTask travels as an Intent extra built by
 * MainTaskIntent.Builder; the service stores it here and opens Splash or MainActivity, and
 * MainTask.start clears the stored task before running it.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.utils.GuidUtils;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.Splash;
import com.ixderex.conferencetrackerattendees.data.DataBaseHelper;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.AppLifecycleListener;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.Serializable;

public class AttendeesApplication extends IxderexApplication {

    /**
     * Created by the first getHelper call and released in onDestroy; null means no helper is
     * currently held.
     */
    private DataBaseHelper helper;

    /**
     * Registered through setActivity; when it is null, onSessionExpired skips the dialog and
     * MainTaskIntent routes through Splash.
     */
    private MainActivity activity;

    /**
     * Task waiting to run: MainTaskIntent stores it and MainTask.start sets it back to null.
     */
    private MainTask mainTask;

    public static AttendeesApplication getInstance() {
        // The cast relies on the base class instance being this subclass, which holds when this
        // class is the one the platform creates.
        return (AttendeesApplication) IxderexApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        MessagingService.setupChannels();
    }

    public DataBaseHelper getHelper() {
        // The helper is acquired lazily once, and that one acquisition is matched by the single
        // releaseHelper call in onDestroy.
        if (helper == null) {
            helper = OpenHelperManager.getHelper(this, DataBaseHelper.class);
        }
        return helper;
    }

    public boolean isInForeground() {
        // STARTED or RESUMED means at least one activity of the process is visible.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onTerminate() {
        // The helper is released through onDestroy before the superclass tears down.
        onDestroy();
        super.onTerminate();
    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            // Resetting to null lets a later getHelper call acquire a fresh helper instead of
            // returning a released one.
            helper = null;
        }

        super.onDestroy();
    }

    @Override
    public String applicationName() {
        return getString(R.string.app_name);
    }

    public MainActivity getActivity() {
        return activity;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionExpired(String errorMessage) {
        if (activity == null) {
            logout();
        } else {
            // Logout waits until the user dismisses the message.
            NiceMessage.show(activity, errorMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout();
                }
            });
        }
    }

    public void logout() {
        // Any exception thrown while clearing the session or switching screens is recorded to
        // Crashlytics and not propagated.
        try {
            // clear userSession
            UserSession.getDefault().logout();

            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK is needed because this starts an activity from the application context;
            // CLEAR_TASK drops every activity in the task, so Back cannot return to logged-in
            // screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AttendeesApplication.getInstance().getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public MainTask getMainTask() {
        return mainTask;
    }

    public void setMainTask(MainTask mainTask) {
        this.mainTask = mainTask;
    }

    /**
     * Serializable so that a task can be carried as an Intent extra; subclasses put the work in
     * execute and callers invoke start.
     */
    public static abstract class MainTask implements Serializable {

        private static final long serialVersionUID = -6279370341789259004L;

        public final void start(Context context) {
            // Clearing the stored task first means a task read back from the application is not
            // found again on a later check and run twice.
            AttendeesApplication.getInstance().setMainTask(null);
            execute(context);
        }

        protected abstract void execute(Context context);
    }

    /**
     * Handles intents built by Builder on the IntentService worker thread, saves the carried task
     * and brings up a screen that can run it.
     */
    public static class MainTaskIntent extends IntentService {
        public static final String MAIN_TASK = "MAIN_TASK";

        public MainTaskIntent() {
            super("MainTaskIntent");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // With no logged-in user the intent is dropped: no task is stored and no screen is
            // opened.
            if (!UserSession.getDefault().isLogged()) {
                return;
            }

            // A null intent stores null and so clears any task that was pending.
            MainTask mainTask = intent != null ? (MainTask) intent.getSerializableExtra(MAIN_TASK) : null;
            AttendeesApplication.getInstance().setMainTask(mainTask);

            if (AttendeesApplication.getInstance().getActivity() == null) {
                splash();
            } else {
                main();
            }
        }

        private void main() {
            Intent intent = new Intent(this, MainActivity.class);
            // SINGLE_TOP reuses a MainActivity already at the top of the stack instead of stacking
            // a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        private void splash() {
            Intent intent = new Intent(this, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        public static class Builder {
            private Context context;
            private MainTask task;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder setTask(MainTask task) {
                this.task = task;
                return this;
            }

            public Intent build() {
                Intent intent = new Intent(context, MainTaskIntent.class);
                // A fresh UUID action makes each built intent distinct under Intent.filterEquals,
                // so PendingIntents made from different builds do not match one another.
                intent.setAction(GuidUtils.newUUID());
                intent.putExtra(MAIN_TASK, task);
                return intent;
            }
        }
    }
}
