/*
 * Takes a photo with the device camera into a file the app creates, and hands that file's URI to
 * the PostAction listener. start checks camera permission, requesting it together with storage
 * write and running again once it is granted. It then checks that some app handles the capture
 * Intent. It creates an empty timestamped JPEG file, gives its provider URI to the camera as the
 * output target, registers with MainActivity for the activity result and launches the camera. On
 * RESULT_OK the stored URI is passed on.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.input;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.utils.MyFileProvider;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCaptureAction extends PostAction implements MainActivity.OnActivityResult, MainActivity.OnRequestPermissionsResult {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private MainActivity activity = AttendeesApplication.getInstance().getActivity();
    /**
     * Kept between start and the activity result, because the camera writes to this URI and the
     * returned Intent is never read.
     */
    private Uri photoURI;

    public PhotoCaptureAction(OnResult onResult) {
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

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with an alert when no installed app handles image capture.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            NiceMessage.alert(activity, R.string.camera_not_supported);
            return;
        }

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            NiceMessage.alert(activity, R.string.error);
        }

        // A failed file creation has already alerted the user; in that case the camera is not
        // launched and photoURI keeps its earlier value.
        if (photoFile != null) {
            photoURI = MyFileProvider.getUriForFile(activity, photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Grants the camera app read access to the provider URI.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.setWaiterForActivityResult(this);
            activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        activity.setWaiterForPermissionsResult(null);
        // An interrupted permission request delivers empty results
        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity.setWaiterForActivityResult(null);
        if (resultCode == Activity.RESULT_OK) {
            // Reports the URI chosen in start; a cancelled capture gives no callback.
            onResult(photoURI);
        }
    }

    private File createImageFile() throws IOException {
        // The prefix is "JPEG_", the 14 digits of this pattern, and "_". createTempFile then
        // appends a generated part and ".jpg", so two shots in the same second still get separate
        // files.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        String timestamp = dateFormat.format(new Date());
        String imageFileName = "JPEG_" + timestamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
