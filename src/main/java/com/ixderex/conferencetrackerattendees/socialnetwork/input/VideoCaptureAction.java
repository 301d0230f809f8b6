/*
 * Records a video with the device camera app and hands the URI it returns to the PostAction
 * listener. start checks camera permission, requesting it together with storage write and running
 * again once it is granted. It then checks that some app handles the capture Intent, registers
 * with MainActivity for the result and launches the recorder. No output file is supplied, so the
 * URI comes from the returned Intent.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.input;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

public class VideoCaptureAction extends PostAction implements MainActivity.OnActivityResult, MainActivity.OnRequestPermissionsResult{

    private static final int REQUEST_VIDEO_CAPTURE = 1;

    private MainActivity activity = AttendeesApplication.getInstance().getActivity();

    public VideoCaptureAction(OnResult onResult) {
        super(onResult);
    }

    public void start() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            activity.setWaiterForPermissionsResult(this);
            ActivityCompat.requestPermissions(activity, new String[]
                    {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return;
        }

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality of 0 asks for low-quality recording, which keeps the file small.
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        if (takeVideoIntent.resolveActivity(activity.getPackageManager()) == null) {
            NiceMessage.alert(activity, R.string.camera_not_supported);
            return;
        }
        activity.setWaiterForActivityResult(this);
        activity.startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        activity.setWaiterForPermissionsResult(null);
        // An interrupted permission request delivers empty results
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result, for CAMERA, is checked; on a grant, start runs again.
            start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity.setWaiterForActivityResult(null);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches the listener, with the saved video's location taken from the
            // result Intent.
            onResult(data.getData());
        }
    }
}
