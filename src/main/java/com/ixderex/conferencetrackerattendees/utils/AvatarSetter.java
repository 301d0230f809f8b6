/*
 * Lets the user replace their profile photo: it gets storage read permission, opens an image
 * chooser, hands the chosen image to UCrop for a square crop, checks the cropped file against a 5
 * MB limit, uploads it and then requests the profile again. Each step runs through the activity's
 * result hooks: before every launch the setter registers itself as the waiter, and each result
 * handler clears it first. start must be called before anything else, since it sets the activity
 * every handler uses.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.FileUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserLoadMyPhoto;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AvatarSetter implements MainActivity.OnRequestPermissionsResult, MainActivity.OnActivityResult {

    /**
     * Tells the chooser's result apart from UCrop's own REQUEST_CROP code in onActivityResult.
     */
    private static final int SELECT_PHOTO = 2;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    private static final int MAX_SIZE = 5 * 1024 * 1024;
    private MainActivity activity;

    public void start(MainActivity activity) {
        this.activity = activity;
        changePicture();
    }

    private void changePicture() {
        // On denial nothing further happens; on grant the flow restarts here through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.activity.setWaiterForPermissionsResult(this);
            // The request code is not checked when the result comes back.
            int REQUEST_CODE = 0;
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE);
            return;
        }

        // Registered before launching so the chooser's result reaches onActivityResult here.
        this.activity.setWaiterForActivityResult(this);
        Intent choose = new Intent();
        choose.setType("image/*");
        choose.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(
                Intent.createChooser(choose, activity.getString(R.string.image_picker_title)),
                SELECT_PHOTO
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.activity.setWaiterForPermissionsResult(null);
        // An empty result (cancelled) or a denial ends the flow silently.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changePicture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first; only the branch that launches UCrop registers again, since the crop
        // result also returns through the activity.
        this.activity.setWaiterForActivityResult(null);
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                this.activity.setWaiterForActivityResult(this);
                final Uri imageUri = data.getData();
                // Destination for the cropped image; if it cannot be created, the IOException
                // leads to an error alert.
                File file = FileUtils.createImageFile(activity);
                Uri outFile = Uri.fromFile(file);
                // Forces a 1:1 crop and caps output at 640 wide and 480 high; UCrop.start reports
                // back with REQUEST_CROP.
                UCrop.of(imageUri, outFile)
                        .withMaxResultSize(640, 480)
                        .withAspectRatio(1, 1)
                        .start(activity);
            } catch (IOException e) {
                NiceMessage.alert(activity, R.string.image_picker_error);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                Uri resultUri = UCrop.getOutput(data);
                InputStream imageStream = activity.getContentResolver().openInputStream(resultUri);
                if (imageStream != null) {
                    int size;
                    try {
                        // available() serves as the size estimate; the stream is closed in finally
                        // even if it throws.
                        size = imageStream.available();
                    } finally {
                        imageStream.close();
                    }
                    // A 6 MB file exceeds 5,242,880 bytes, and the message shows MAX_SIZE / (1024
                    // * 1024) = 5.
                    if (size > MAX_SIZE) {
                        NiceMessage.alert(activity, activity.getString(R.string.profile_image_max_size_message, MAX_SIZE / (1024 * 1024)));
                        return;
                    }
                    uploadPhoto(resultUri);
                } else {
                    // A null stream is routed through the catch below to the same error alert.
                    throw new FileNotFoundException();
                }
            } catch (Exception e) {
                NiceMessage.alert(activity, R.string.image_picker_error);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            NiceMessage.alert(activity, R.string.image_picker_error);
        }
    }

    private void uploadPhoto(Uri fileUri) {
        UserLoadMyPhoto action = new UserLoadMyPhoto(activity, fileUri);
        // Asks the upload action to save automatically; the upload runs through the listener
        // below.
        action.setAutoSave(true);
        new Requester<>(action, new UserLoadMyPhotoCallback()).execute();
    }

    private class UserLoadMyPhotoCallback implements Requester.RequestListener<UserLoadMyPhoto.UserLoadMyPhotoResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.show(activity, R.string.saving, false);
        }

        @Override
        public void onRequestFinish(UserLoadMyPhoto.UserLoadMyPhotoResponse response) {
            ProgressUtils.hide();
            // Requests the profile again with no listener, so its result or failure is not shown
            // here.
            new Requester<>(new MyProfile()).execute();
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            ProgressUtils.hide();
            NiceMessage.alert(activity, errorMessage);
        }
    }

}
