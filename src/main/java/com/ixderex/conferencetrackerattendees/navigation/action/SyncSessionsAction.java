/*
 * Menu entry that copies the user's own sessions into the device calendar, listed only while
 * CalendarProxy reports that no calendar exists. First, execute asks for confirmation. Next, sync
 * checks the calendar permission and either requests it or starts an asynchronous WorkshopListMine
 * request. When that request finishes, its listener passes the workshops to schedule. Finally,
 * schedule clears the existing events, inserts each workshop, and reports the outcome with a
 * snackbar and the optional callback.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopListMine;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.utils.CalendarProxy;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.util.List;

public class SyncSessionsAction extends NavigationAction implements MainActivity.OnRequestPermissionsResult {

	/**
	 * Optional listener, called only when every workshop was inserted.
	 */
	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void onSessionsSynced();
	}

	public SyncSessionsAction() {
		super(R.string.sync_sessions_action, R.drawable.sync_sessions_action);
	}

	@Override
	public boolean isVisible() {
		return !CalendarProxy.exists();
	}

	@Override
	public void execute(MainActivity.Navigation navigation) {
		// Nothing is loaded until the user confirms; choosing cancel closes the dialog and does
		// nothing else.
		NiceMessage.build(navigation.getContext(), R.drawable.question_dialog_icon)
				.setMessage(R.string.sync_sessions_confirmation)
				.setPositiveButton(R.string.sync_calendar, (dialogInterface, i) -> sync())
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
	}

	private void sync() {
		MainActivity activity = AttendeesApplication.getInstance().getActivity();
		// Only WRITE_CALENDAR is checked. Without it, this object waits for the permission result,
		// and loadSessions is not called.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			activity.setWaiterForPermissionsResult(this);
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 0);
			return;
		}
		loadSessions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		MainActivity activity = AttendeesApplication.getInstance().getActivity();
		activity.setWaiterForPermissionsResult(null);
		// If the first result, WRITE_CALENDAR, is granted, execute runs again, so the user sees
		// the confirmation dialog a second time before the sync continues.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			execute(activity.getNavigation());
		}
	}

	private void loadSessions() {
		// Requester runs the request with a new listener each time, so the listener's activity
		// field is taken when loading starts.
		new Requester<>(new WorkshopListMine(), new WorkshopListMineCallback()).execute();
	}

	private void schedule(List<Workshop> workshops) {
		// The existing events are removed first, so syncing again does not leave duplicate
		// entries.
		CalendarProxy.removeEvents();
		MainActivity activity = AttendeesApplication.getInstance().getActivity();
		boolean success = true;
		// The loop stops at the first failed insert, and events inserted before that stay in the
		// calendar. For example, with five workshops where the third fails, two are inserted, an
		// error snackbar appears and the callback is not called.
		for (Workshop w : workshops) {
			if (!CalendarProxy.insertWorkshop(w)) {
				success = false;
				break;
			}
		}
		// On success the callback runs before the success snackbar; on failure only the error
		// snackbar is shown.
		if (success) {
			if (callback != null) {
				callback.onSessionsSynced();
			}
			DefaultSnackbar.alert(activity.getNavigation().getVisibleFragment().getView(), R.string.session_sync_succeed);
		} else {
			DefaultSnackbar.error(activity.getNavigation().getVisibleFragment().getView(), R.string.session_sync_failed);
		}
	}

	private final class WorkshopListMineCallback implements Requester.RequestListener<WorkshopListMine.WorkshopListMineResponse> {

		MainActivity activity = AttendeesApplication.getInstance().getActivity();

		@Override
		public void onRequestStart() {
			// The progress indicator stays up while the request runs, and both the finish and the
			// failure paths hide it.
			ProgressUtils.show(activity, R.string.syncing, false);
		}

		@Override
		public void onRequestFinish(WorkshopListMine.WorkshopListMineResponse response) {
			ProgressUtils.hide();
			schedule(response.getWorkshops());
		}

		@Override
		public void onRequestFailed(String errorMessage) {
			ProgressUtils.hide();
			// The request's error message is shown as it is, on the view of the fragment that is
			// currently visible.
			DefaultSnackbar.error(activity.getNavigation().getVisibleFragment().getView(), errorMessage);
		}

	}

}
