/*
 * Lets an attendee check in only when the device is within a configured distance of a configured
 * point, and optionally print a badge afterwards. The "SelfCheckInData" setting holds three
 * semicolon-separated numbers: latitude, longitude and the maximum distance in metres. execute
 * saves the navigation and shows a two-item menu. The chosen item sets printBadge and starts the
 * location lookup, which first asks for location permission if needed and resumes once it is
 * granted. A fix within range sends the check-in request, and on success either a dialog shows or
 * PrintBadgeAction runs. The navigation and printBadge fields carry state across these
 * asynchronous steps.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.actions.UIAction;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.services.actions.user.AttendeeSelfCheckIn;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.Arrays;
import java.util.List;

public class SelfCheckInAction extends NavigationAction implements MainActivity.OnRequestPermissionsResult {

    /**
     * Set by the timeout runnable so that a location fix arriving afterwards is ignored.
     */
    private boolean locationTimeout;
    private MainActivity.Navigation navigation;
    /**
     * Chosen by the menu item and read only when the check-in request succeeds.
     */
    private boolean printBadge;

    public SelfCheckInAction() {
        super(R.string.self_sign_in_action, R.drawable.self_check_in_action);
    }

    @Override public boolean isVisible() {
        // Visible only for the "attendee" role with a setting that splits into exactly three
        // parts: "1.5;2.5;100" gives 3 and shows the entry, while "1.5;2.5" gives 2 and hides it.
        if (UserSession.getDefault().getLoggedUser().respondsToRole("attendee")) {
            String settings = ConferenceSettings.getString("SelfCheckInData");
            if (!TextUtils.isEmpty(settings)) {
                return TextUtils.split(settings, ";").length == 3;
            }
        }

        return false;
    }

    @Override public void execute(MainActivity.Navigation nav) {
        navigation = nav;

        // Each item sets printBadge before starting the lookup, so the chosen item decides what
        // happens after a successful check-in.
        List<UIAction> actions = Arrays.asList(new CheckIn(), new CheckInAndPrintBadge());
        DefaultMenu dialog = new DefaultMenu();
        dialog.show(nav.getContext(), actions);
    }

    private void startLookingForLocation() {
        final MainActivity activity = navigation.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Registers before asking so MainActivity forwards the answer here; the request code 0
            // is never checked.
            activity.setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            // Stops here, and the lookup starts again from onRequestPermissionsResult only if
            // permission is granted; a denial ends the flow silently.
            return;
        }

        ProgressUtils.loading(activity);

        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(navigation.getContext());

        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Reset on each run, because the same instance can run the lookup again after an earlier
        // timeout.
        locationTimeout = false;
        final Handler timeoutHandler = new Handler();
        // A one-element array lets the timeout runnable, created first, reach the callback that is
        // assigned after it.
        final LocationCallback[] locationCallback = new LocationCallback[1];
        final Runnable timeoutRunnable = new Runnable() {
            @Override public void run() {
                locationTimeout = true;
                client.removeLocationUpdates(locationCallback[0]);
                ProgressUtils.hide();
                NiceMessage.alert(activity, R.string.check_in_not_available);
            }
        };
        // 10 * 1000 ms is ten seconds; with no fix by then, updates stop and the "not available"
        // alert shows.
        timeoutHandler.postDelayed(timeoutRunnable, 10 * 1000L);

        locationCallback[0] = new LocationCallback() {
            @Override public void onLocationResult(LocationResult result) {
                // Removing updates first makes the callback fire only once; a fix that arrives
                // after the timeout is dropped by the next check.
                client.removeLocationUpdates(this);
                if (locationTimeout) return;

                // Cancels the pending timeout so its alert cannot appear after a fix is handled.
                timeoutHandler.removeCallbacks(timeoutRunnable);
                ProgressUtils.hide();

                Location loc = result.getLastLocation();

                // The setting is read again here rather than kept from isVisible, so its current
                // value is used.
                String settings = ConferenceSettings.getString("SelfCheckInData");
                String[] parts = TextUtils.split(settings, ";");

                double latitude = Double.parseDouble(parts[0]);
                double longitude = Double.parseDouble(parts[1]);
                double maxDistance = Double.parseDouble(parts[2]);

                Location location = new Location("");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                // distanceTo is in metres: with a limit of 100 and the device 150 m away, check-in
                // is refused and the conference address is shown.
                if (location.distanceTo(loc) > maxDistance) {
                    String address = UserSession.getDefault().getLoggedUser().getConference().getAddress();
                    String title = activity.getString(R.string.check_in_not_allowed, address);
                    View view = LayoutInflater.from(activity).inflate(R.layout.linking_message, null);
                    ((TextView) view.findViewById(R.id.message)).setText(title);
                    NiceMessage.build(activity)
                            .setView(view)
                            .setCancelable(true)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                } else {
                    // A distance exactly equal to the limit still counts as within range.
                    checkIn(loc);
                }

            }
        };
        client.requestLocationUpdates(request, locationCallback[0], null);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the registration so later permission answers are not sent to this action.
        navigation.getActivity().setWaiterForPermissionsResult(null);
        // Only the first result is checked; an empty array, as when the prompt is cancelled,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLookingForLocation();
        }
    }

    private void checkIn(Location location) {
        // Sends the device's own fix, not the configured point.
        AttendeeSelfCheckIn action = new AttendeeSelfCheckIn(location);
        new Requester<>(action, new AttendeeSelfCheckInCallback()).execute();
    }

    private final class CheckIn implements UIAction {
        @Override public void execute(Context context) {
            printBadge = false;
            startLookingForLocation();
        }

        @Override public int getImage() {
            return 0;
        }

        @Override public int getTitle() {
            return R.string.check_in;
        }
    }

    private final class CheckInAndPrintBadge implements UIAction {
        @Override public void execute(Context context) {
            printBadge = true;
            startLookingForLocation();
        }

        @Override public int getImage() {
            return 0;
        }

        @Override public int getTitle() {
            return R.string.check_in_and_print_badge;
        }
    }

    private final class AttendeeSelfCheckInCallback implements Requester.RequestListener<Response> {

        @Override public void onRequestStart() {
            ProgressUtils.show(navigation.getContext(), R.string.checking_in, false);
        }

        @Override public void onRequestFinish(Response result) {
            ProgressUtils.hide();
            // The menu choice decides the follow-up: a success dialog, or the full badge flow.
            if (!printBadge) {
                NiceMessage.build(navigation.getContext(), R.drawable.success_dialog_icon)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
            } else {
                // A new PrintBadgeAction with this navigation runs its own request, template
                // choice and printing steps.
                new PrintBadgeAction().execute(navigation);
            }
        }

        @Override public void onRequestFailed(String errorMessage) {
            ProgressUtils.hide();
            NiceMessage.alert(navigation.getContext(), errorMessage);
        }
    }
}
