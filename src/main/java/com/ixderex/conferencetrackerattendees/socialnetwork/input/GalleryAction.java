/*
 * Lets the user pick a file of a given MIME type through the system content picker, and hands its
 * URI to the PostAction listener. start first checks read access to storage. If access is missing,
 * it registers with MainActivity for the permission result and requests it, and a grant runs start
 * again. Otherwise it registers for the activity result and launches the picker. On RESULT_OK the
 * picked URI is passed on; a cancel or a denial produces no callback.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.input;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

public class GalleryAction extends PostAction implements MainActivity.OnRequestPermissionsResult, MainActivity.OnActivityResult {

    private static final int REQUEST_FILE_PICK = 1;
    /**
     * Read from the application when the action is created, so the action stays tied to the
     * activity current at that moment.
     */
    private MainActivity activity = AttendeesApplication.getInstance().getActivity();
    /**
     * Given to the picker Intent through setType, to filter which files are offered.
     */
    private final String mimeType;

    public GalleryAction(OnResult onResult, String mimeType) {
        super(onResult);
        this.mimeType = mimeType;
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(activity, new String[]
                    {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(mimeType);
        // Registered before launching, so MainActivity can route the picker's result back here.
        activity.setWaiterForActivityResult(this);
        try {
            activity.startActivityForResult(i, REQUEST_FILE_PICK);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles ACTION_GET_CONTENT for this type; the user gets
            // an alert instead.
            NiceMessage.alert(activity, R.string.no_file_picker_app);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        activity.setWaiterForPermissionsResult(null);
        // An interrupted permission request delivers empty results
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result, for READ_EXTERNAL_STORAGE, is checked; on a grant, start runs
            // again and now passes its check.
            start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity.setWaiterForActivityResult(null);
        if (resultCode == Activity.RESULT_OK) {
            onResult(data.getData());
        }
    }
}
