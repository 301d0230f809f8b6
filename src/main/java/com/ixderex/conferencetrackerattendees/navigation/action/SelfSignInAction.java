/*
 * Menu entry, shown to attendees when "SelfSignInEnabled" is on, that opens the QR scanning screen
 * once camera permission is held. If permission is missing, the action registers itself with
 * MainActivity as the receiver of the permission answer, asks for it, and calls startScanning
 * again when it is granted. A denial ends the flow with nothing shown. The navigation saved in
 * execute is what the later permission callback uses.
 */
package com.ixderex.conferencetrackerattendees.navigation.action;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.ScanQRCodeActivity;
import com.ixderex.conferencetrackerattendees.navigation.base.NavigationAction;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;

public class SelfSignInAction extends NavigationAction implements MainActivity.OnRequestPermissionsResult {

    private MainActivity.Navigation navigation;

    public SelfSignInAction() {
        super(R.string.self_sign_in_action, R.drawable.self_sign_in_action);
    }

    @Override public boolean isVisible() {
        return UserSession.getDefault().getLoggedUser().isAttendee()
                && ConferenceSettings.getBoolean("SelfSignInEnabled");
    }

    @Override public void execute(MainActivity.Navigation nav) {
        navigation = nav;
        startScanning();
    }

    private void startScanning() {
        if (ContextCompat.checkSelfPermission(navigation.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Registers before asking so the answer is routed back here.
            navigation.getActivity().setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(navigation.getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
            // Stops here, and scanning starts only from the permission callback.
            return;
        }
        Intent intent = new Intent(navigation.getContext(), ScanQRCodeActivity.class);
        navigation.getActivity().startActivity(intent);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the registration so later permission answers go elsewhere.
        navigation.getActivity().setWaiterForPermissionsResult(null);
        // An empty result array, as when the prompt is cancelled, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        }
    }
}
