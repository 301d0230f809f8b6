/*
 * Connects an AppointmentFragment to the views of its inflated layout: status colour and icon,
 * status text, date, location, user name and info, email, phone, further information, and an
 * actions title with a RecyclerView of actions. Location, email, phone and information are each
 * bound twice, as a container view and as the TextView inside it. The constructor fills every
 * field at once and throws through Utils if any id is missing or has the wrong type. unbind nulls
 * all of them and may be called only once per binding.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.views.UserInfoView;

public final class AppointmentFragment_ViewBinding implements Unbinder {
  private AppointmentFragment target;

  public AppointmentFragment_ViewBinding(AppointmentFragment target, View source) {
    this.target = target;

    // findRequiredView does no type check, so it is used for fields typed as plain View, such as
    // status_color and the containers; findRequiredViewAsType also casts the view to the given
    // class.
    target.statusColorView = Utils.findRequiredView(source, R.id.status_color, "field 'statusColorView'");
    target.statusIconView = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIconView'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.locationContainerView = Utils.findRequiredView(source, R.id.location_container, "field 'locationContainerView'");
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationView'", TextView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfoView'", UserInfoView.class);
    target.emailContainerView = Utils.findRequiredView(source, R.id.email_container, "field 'emailContainerView'");
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.phoneContainerView = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainerView'");
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
    target.informationContainerView = Utils.findRequiredView(source, R.id.information_container, "field 'informationContainerView'");
    target.informationView = Utils.findRequiredViewAsType(source, R.id.information, "field 'informationView'", TextView.class);
    target.actionsTitleView = Utils.findRequiredViewAsType(source, R.id.actions_title, "field 'actionsTitleView'", TextView.class);
    target.actionsView = Utils.findRequiredViewAsType(source, R.id.actions, "field 'actionsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppointmentFragment target = this.target;
    // Clearing target first means a repeated unbind throws instead of nulling fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the old view tree, so the
    // fragment does not keep that tree reachable.
    target.statusColorView = null;
    target.statusIconView = null;
    target.statusView = null;
    target.dateView = null;
    target.locationContainerView = null;
    target.locationView = null;
    target.userNameView = null;
    target.userInfoView = null;
    target.emailContainerView = null;
    target.emailView = null;
    target.phoneContainerView = null;
    target.phoneView = null;
    target.informationContainerView = null;
    target.informationView = null;
    target.actionsTitleView = null;
    target.actionsView = null;
  }
}
