/*
 * Shows and edits the logged-in attendee's profile, and lets the attendee replace their avatar.
 * Once the view exists, onViewCreated fills the avatar from the session, locks fields according to
 * conference settings and requests MyProfile; onRequestFinish then copies the returned user into
 * the form. Picking a photo runs a permission check, an image chooser, a square crop and an
 * upload, and a successful upload leaves its id in photoId. The hosting screen calls
 * accountChanged to tell whether the form differs from a user. It calls savingAccount to copy the
 * form and any pending photo id into that user and the save parameters, which consumes photoId.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.FileUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.account.MyProfile;
import com.ixderex.conferencetrackerattendees.services.actions.account.MySaveProfile;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserLoadMyPhoto;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.ConferenceSettings;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ProfileFragment extends MainActivity.FragmentBase implements Requester.RequestListener<MyProfile.ProfileResponse>,
        MainActivity.OnActivityResult, AccountSaving {
    /**
     * Request code for the image chooser, told apart in onActivityResult from the crop request
     * code.
     */
    private static final int SELECT_PHOTO = 1;
    /**
     * Largest accepted cropped image in bytes: 5 * 1024 * 1024 = 5,242,880, which the size message
     * reports as 5.
     */
    private static final int MAX_SIZE = 5 * 1024 * 1024;

    /**
     * Read once when the fragment is constructed, so both flags stay fixed for its lifetime.
     */
    private boolean fieldsEditable = ConferenceSettings.getBoolean("AllowAttendeeUpdateInfo");
    private boolean avatarEditable = ConferenceSettings.getBoolean("AllowAttendeeUpdateAvatar");

    @BindView(R.id.add_photo)     Button addPhoto;
    @BindView(R.id.avatar)        AvatarImageView avatar;
    @BindView(R.id.avatar_progress) ProgressBar avatarProgress;

    @BindView(R.id.first_name)    EditText firstName;
    @BindView(R.id.middle_name)   EditText middleName;
    @BindView(R.id.last_name)     EditText lastName;
    @BindView(R.id.street)        EditText street;
    @BindView(R.id.city)          EditText city;
    @BindView(R.id.state)         EditText state;
    @BindView(R.id.zip)           EditText zip;
    @BindView(R.id.phone)         EditText phone;
    @BindView(R.id.email)         EditText email;
    @BindView(R.id.title)         EditText title;
    @BindView(R.id.company)       EditText company;

    @BindView(R.id.hide_contact_info) SwitchCompat hideContactInfo;
    @BindView(R.id.hide_contact_info_container) View hideContactInfoContainer;

    /**
     * Id returned by the last successful photo upload that has not been saved yet; null means
     * there is no new photo to send.
     */
    private String photoId;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public String title() {
        return requireContext().getString(R.string.profile_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        // Shows the cached session user's avatar right away, before the server copy of the profile
        // arrives.
        User user = UserSession.getDefault().getLoggedUser();
        avatar.setAvatar(user);
        avatar.setEnabled(avatarEditable);
        // Formats the phone number as it is typed, including text set later from the loaded
        // profile.
        phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // Only phone, address, title and the contact switch follow fieldsEditable; the name, email
        // and company fields are not changed here.
        phone.setFocusable(fieldsEditable);
        street.setFocusable(fieldsEditable);
        city.setFocusable(fieldsEditable);
        state.setFocusable(fieldsEditable);
        zip.setFocusable(fieldsEditable);
        title.setFocusable(fieldsEditable);
        hideContactInfo.setEnabled(fieldsEditable);

        // The switch's container is hidden entirely when the conference does not display contact
        // info, whatever fieldsEditable says.
        boolean displayContactInfo = ConferenceSettings.getBoolean("DisplayContactInfo");
        hideContactInfoContainer.setVisibility(displayContactInfo ? View.VISIBLE : View.GONE);

        // Loads the server profile with this fragment as listener, so results arrive in
        // onRequestStart, onRequestFinish and onRequestFailed below.
        downloadData();
    }

    /**
     * Both the add-photo button and the avatar open the picker. Without storage read permission it
     * only asks for it and returns; onRequestPermissionsResult calls back here once it is granted.
     */
    @OnClick({R.id.add_photo, R.id.avatar})
    public void changePicture() {
        int granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (granted != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not checked when the result arrives.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.image_picker_title)), SELECT_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant of the first permission retries the picker; a denial or an empty result array
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            changePicture();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the activity's result waiter first, so this fragment stops receiving results
        // unless a step below registers it again.
        getNavigation().getActivity().setWaiterForActivityResult(null);

        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                // Registers again before the crop starts, because UCrop is launched from the
                // activity and its result reaches the activity rather than this fragment.
                getNavigation().getActivity().setWaiterForActivityResult(this);

                // The crop writes to a new image file; if that file can't be created, the picker
                // error is shown and no crop starts.
                File to = FileUtils.createImageFile(getContext());
                Uri toUri = Uri.fromFile(to);

                // Crops to a square, with the output capped at 640 by 480 pixels.
                UCrop.of(data.getData(), toUri)
                        .withMaxResultSize(640, 480)
                        .withAspectRatio(1, 1)
                        .start(getActivity());
            } catch (IOException e) {
                NiceMessage.alert(getContext(), R.string.image_picker_error);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = UCrop.getOutput(data);
                // A null stream is turned into an exception so it reaches the shared error alert
                // below.
                InputStream is = getContext().getContentResolver().openInputStream(uri);
                if (is == null) {
                    throw new FileNotFoundException();
                }
                boolean tooLarge;
                try {
                    // The stream is closed in finally even if available() throws; an image over
                    // MAX_SIZE stops here with a message and is neither shown nor uploaded.
                    tooLarge = is.available() > MAX_SIZE;
                } finally {
                    is.close();
                }
                if (tooLarge) {
                    // The 5 passed to the message is MAX_SIZE expressed in megabytes.
                    String message = getString(R.string.profile_image_max_size_message, 5);
                    NiceMessage.alert(getContext(), message);
                    return;
                }

                // Shows the cropped file as a local preview before the upload finishes.
                Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                avatar.setImageBitmap(bitmap);

                // Clears any earlier upload id, so that while this upload runs, or if it fails,
                // accountChanged and savingAccount see no pending photo.
                photoId = null;
                uploadPhoto(uri);
            } catch (Exception e) {
                NiceMessage.alert(getContext(), R.string.image_picker_error);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            NiceMessage.alert(getContext(), R.string.image_picker_error);
        }
    }

    private void uploadPhoto(Uri uri) {
        // Uploads the cropped image separately from the profile save; the listener dims and
        // disables the avatar while it runs, so it can't be tapped again.
        UserLoadMyPhoto photo = new UserLoadMyPhoto(getContext(), uri);
        new Requester<UserLoadMyPhoto.UserLoadMyPhotoResponse>(photo, new Requester.RequestListener<UserLoadMyPhoto.UserLoadMyPhotoResponse>() {
            @Override
            public void onRequestStart() {
                avatarProgress.setVisibility(View.VISIBLE);
                avatar.setAlpha(0.25f);
                avatar.setEnabled(false);
            }

            @Override
            public void onRequestFinish(UserLoadMyPhoto.UserLoadMyPhotoResponse response) {
                avatarProgress.setVisibility(View.GONE);
                avatar.setAlpha(1.0f);
                avatar.setEnabled(true);

                // Keeps the returned id so the next save sends it; the add-photo button is hidden
                // because the user now has a photo.
                photoId = response.photoId;
                addPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onRequestFailed(String error) {
                avatarProgress.setVisibility(View.GONE);
                DefaultSnackbar.alert(getView(), error);
                // Puts the session user's avatar back in place of the local preview; photoId stays
                // null, so the failed image is never saved.
                User user = UserSession.getDefault().getLoggedUser();
                avatar.setAvatar(user);
                avatar.setAlpha(1.0f);
                avatar.setEnabled(true);
            }
        }).execute();
    }

    private void downloadData() {
        new Requester<>(new MyProfile(), this).execute();
    }

    @Override
    public void onRequestStart() {
        // Shown while the profile loads, and hidden in both the finish and the failure callback.
        ProgressUtils.show(getContext(), R.string.loading, false);
    }

    @Override
    public void onRequestFinish(MyProfile.ProfileResponse response) {
        ProgressUtils.hide();

        User user = response.user;
        avatar.setAvatar(user);
        // The add-photo button appears only when avatars are editable and the user has no photo
        // yet: editable with an empty photo gives VISIBLE, and any stored photo gives GONE.
        addPhoto.setVisibility(avatarEditable && TextUtils.isEmpty(user.getPhoto()) ? View.VISIBLE : View.GONE);

        firstName.setText(user.getFirstName());
        middleName.setText(user.getMiddleName());
        lastName.setText(user.getLastName());
        email.setText(user.getEmail());
        phone.setText(user.getPhoneNumber());

        street.setText(user.getStreetAddress());
        city.setText(user.getCity());
        state.setText(user.getState());
        zip.setText(user.getZip());
        // Company is optional on the user, so its field keeps its current text when none is set.
        if (user.getCompany() != null) {
            company.setText(user.getCompany().getName());
        }
        title.setText(user.getTitle());

        // The switch means hide, so it shows the inverse of the user's display flag.
        hideContactInfo.setChecked(!user.isDisplayContactInfo());
    }

    @Override
    public void onRequestFailed(String error) {
        ProgressUtils.hide();
        DefaultSnackbar.error(getView(), error);
    }

    @Override
    public void savingAccount(User user, MySaveProfile.Parameters parameters) {
        // Copies the editable form back into the given user; email and company are shown but not
        // written back.
        user.setFirstName(firstName.getText().toString());
        user.setMiddleName(middleName.getText().toString());
        user.setLastName(lastName.getText().toString());

        user.setPhoneNumber(phone.getText().toString());

        user.setStreetAddress(street.getText().toString());
        user.setCity(city.getText().toString());
        user.setState(state.getText().toString());
        user.setZip(zip.getText().toString());

        user.setTitle(title.getText().toString());

        // Inverts the switch again to turn hide back into display.
        user.setDisplayContactInfo(!hideContactInfo.isChecked());

        // Hands the pending upload id to the save request and clears it, so a later save does not
        // send the same photo again.
        parameters.photoId = photoId;
        photoId = null;
    }

    @Override
    public boolean accountChanged(User user) {
        // Compares the form with the given user field by field and stops at the first difference;
        // it covers the same fields that savingAccount writes.
        boolean result = false;
        if (!result) result = !user.getFirstName().equals(firstName.getText().toString());
        if (!result) result = !user.getMiddleName().equals(middleName.getText().toString());
        if (!result) result = !user.getLastName().equals(lastName.getText().toString());

        if (!result) result = !user.getPhoneNumber().equals(phone.getText().toString());

        if (!result) result = !user.getStreetAddress().equals(street.getText().toString());
        if (!result) result = !user.getCity().equals(this.city.getText().toString());
        if (!result) result = !user.getState().equals(state.getText().toString());
        if (!result) result = !user.getZip().equals(zip.getText().toString());

        if (!result) result = !user.getTitle().equals(title.getText().toString());

        // Because the switch is inverted, equal values mean a change: a user with display true and
        // the switch checked (hide) gives true.
        if (!result) result = user.isDisplayContactInfo() == hideContactInfo.isChecked();

        // A finished but unsaved upload also counts as a change, even when every text field
        // matches.
        if (!result) result = photoId != null;
        return result;
    }
}
