/*
 * Connects ProfileFragment's annotated fields to the views of its inflated layout, and sends
 * clicks on the add-photo button and the avatar to changePicture. The constructor looks up each
 * view by id inside the source view, casts it to the field's type and assigns it on the target;
 * unbind undoes all of it. The two clickable views are also kept in their own fields, so unbind
 * can remove their listeners after the fragment's references are cleared.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as released.
   */
  private ProfileFragment target;

  /**
   * Add-photo button, kept so its click listener can be detached on unbind.
   */
  private View view7f0a0046;

  /**
   * Avatar view, kept for the same reason.
   */
  private View view7f0a006c;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.add_photo, "field 'addPhoto' and method 'changePicture'");
    target.addPhoto = Utils.castView(view, R.id.add_photo, "field 'addPhoto'", Button.class);
    view7f0a0046 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts changePicture
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'changePicture'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", AvatarImageView.class);
    view7f0a006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePicture();
      }
    });
    // The remaining views only need a lookup and a cast, with no listeners.
    target.avatarProgress = Utils.findRequiredViewAsType(source, R.id.avatar_progress, "field 'avatarProgress'", ProgressBar.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.middleName = Utils.findRequiredViewAsType(source, R.id.middle_name, "field 'middleName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.street, "field 'street'", EditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", EditText.class);
    target.zip = Utils.findRequiredViewAsType(source, R.id.zip, "field 'zip'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", EditText.class);
    target.hideContactInfoContainer = Utils.findRequiredView(source, R.id.hide_contact_info_container, "field 'hideContactInfoContainer'");
    target.hideContactInfo = Utils.findRequiredViewAsType(source, R.id.hide_contact_info, "field 'hideContactInfo'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer refers to views of a discarded layout.
    target.addPhoto = null;
    target.avatar = null;
    target.avatarProgress = null;
    target.firstName = null;
    target.middleName = null;
    target.lastName = null;
    target.street = null;
    target.city = null;
    target.state = null;
    target.zip = null;
    target.phone = null;
    target.email = null;
    target.title = null;
    target.company = null;
    target.hideContactInfoContainer = null;
    target.hideContactInfo = null;

    // Removing the listeners also drops the anonymous listeners' references to the fragment.
    view7f0a0046.setOnClickListener(null);
    view7f0a0046 = null;
    view7f0a006c.setOnClickListener(null);
    view7f0a006c = null;
  }
}
