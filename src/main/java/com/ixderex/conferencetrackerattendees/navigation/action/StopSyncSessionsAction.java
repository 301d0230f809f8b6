/*
 * Menu entry that removes the default calendar made by session sync, and is listed only while
 * CalendarProxy reports that it exists. When WRITE_CALENDAR is missing, execute registers this
 * object as the activity's permission waiter, requests both calendar permissions and stops. The
 * permission result clears the waiter and, if granted, runs execute again. A successful removal
 * shows a snackbar and then notifies the optional callback.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.utils.CalendarProxy;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;

public class StopSyncSessionsAction extends NavigationAction implements MainActivity.OnRequestPermissionsResult {

	/**
	 * Optional listener. It may stay null, and it is only called after the calendar has been
	 * removed.
	 */
	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void onSessionsSyncStopped();
	}

	public StopSyncSessionsAction() {
		super(R.string.stop_sync_sessions_action, R.drawable.sync_sessions_action);
	}

	@Override
	public boolean isVisible() {
		return CalendarProxy.exists();
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		MainActivity activity = navigation.getActivity();
		// Only WRITE_CALENDAR is checked, even though READ_CALENDAR is requested along with it.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			// The waiter is registered before the request so that the activity can route the
			// permission result back to onRequestPermissionsResult.
			activity.setWaiterForPermissionsResult(this);
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 0);
			return;
		}
		CalendarProxy.removeDefaultCalendar();
		DefaultSnackbar.alert(navigation.getVisibleFragment().getView(), R.string.session_sync_stopped);
		if (callback != null) {
			callback.onSessionsSyncStopped();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The activity is taken from the application singleton rather than from the navigation
		// passed to execute.
		MainActivity activity = AttendeesApplication.getInstance().getActivity();
		activity.setWaiterForPermissionsResult(null);
		// Only the first result is checked, which belongs to WRITE_CALENDAR, the first permission
		// requested. A denial ends the flow with no message.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Running execute again repeats the permission check, so the removal happens only once
			// the permission is held.
			execute(activity.getNavigation());
		}
	}

}
