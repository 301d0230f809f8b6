/*
 * Presents a bottom-sheet form for proposing an appointment. The guest is either picked through a
 * user search or, when an existing Appointment is passed in, taken from that appointment with the
 * fields prefilled. Pressing done validates the guest and date, copies the form into the
 * Appointment and sends it as an AppointmentSave request through Requester.
 * AppointmentSaveCallback shows a progress bar in place of the button while the request runs. On
 * success it sets the status, dismisses the sheet, shows a confirmation and notifies the optional
 * Callback; on failure it restores the button and shows the error.
 */
package com.ixderex.conferencetrackerattendees.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentSave;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserSearch;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.ixderex.conferencetrackerattendees.views.DatePickerEditText;
import com.ixderex.conferencetrackerattendees.views.SearchTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Date;

public class ScheduleAppointmentDialog {
    private final BottomSheetDialog dialog;
    private final Context context;
    private Appointment appointment;
    private Callback callback;

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.guest)
    SearchTextView guestView;
    @BindView(R.id.information)
    MaterialEditText infoView;
    @BindView(R.id.where)
    MaterialEditText whereView;
    @BindView(R.id.date)
    DatePickerEditText dateView;
    @BindView(R.id.done)
    Button doneView;
    @BindView(R.id.loading)
    ProgressBar progressBar;

    public ScheduleAppointmentDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.schedule_appointment_dialog, null);
        // ButterKnife.bind must run before any view field is used, since it fills them and routes
        // done clicks to onClickDone.
        ButterKnife.bind(this, view);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);

        guestView.setRequest(new UserSearch());
        guestView.enableSuggestions(true);

        dateView.setMode(DatePickerEditText.Mode.dateAndTime);

        // design_bottom_sheet is the container inside Material's BottomSheetDialog. Opening it
        // expanded with a zero peek height and skipCollapsed means a downward drag hides the sheet
        // rather than collapsing it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(0);
    }

    /**
     * Hiding the guest search here switches onClickDone into edit mode: the guest checks are
     * skipped and the passed appointment is kept rather than rebuilt.
     */
    public ScheduleAppointmentDialog(final Context context, Appointment appointment) {
        this(context);
        this.appointment = appointment;

        guestView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getString(R.string.schedule_an_appointment_with_x, appointment.getMate().getFullName()));
        whereView.setText(appointment.getLocation());
        dateView.setDate(appointment.getDate());
        infoView.setText(appointment.getMessage());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    @OnClick(R.id.done)
    void onClickDone() {
        // Guest checks apply only while the search is visible, which is only the case for a new
        // appointment.
        if (guestView.getVisibility() == View.VISIBLE) {
            if (guestView.getSelectedItem() == null) {
                guestView.setError(context.getString(R.string.appointment_guest_validation));
                return;
            } else if (new User(guestView.getSelectedItem()).isMe()) {
                guestView.setError(context.getString(R.string.appointment_guest_not_host_validation));
                return;
            }
        }

        if (dateView.getDate() == null) {
            dateView.setError(context.getString(R.string.appointment_when_validation));
            return;
        } else if (!dateView.getDate().after(new Date())) {
            dateView.setError(context.getString(R.string.appointment_when_future_validation));
            return;
        }

        // An existing appointment is reused, while a new one is built on each try from the guest
        // currently selected.
        if (appointment == null || guestView.getVisibility() == View.VISIBLE) {
            User guest = new User(guestView.getSelectedItem());
            appointment = new Appointment(guest);
        }

        // Location and message are not validated, so empty fields are saved as empty strings.
        appointment.setLocation(whereView.getText().toString());
        appointment.setDate(dateView.getDate());
        appointment.setMessage(infoView.getText().toString());

        // The result arrives in AppointmentSaveCallback, which relies on appointment having been
        // set just above.
        new Requester<>(new AppointmentSave(appointment), new AppointmentSaveCallback()).execute();
    }

    private class AppointmentSaveCallback implements Requester.RequestListener<Response> {
        @Override
        public void onRequestStart() {
            // INVISIBLE keeps the button's space so the layout does not shift, and the hidden
            // button cannot be pressed again while the request runs.
            doneView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestFinish(Response response) {
            // The response body is not inspected; the status follows from who hosts. If the host
            // isMe(), the appointment awaits the guest's confirmation, otherwise the host's.
            appointment.setStatus(appointment.getHost().isMe() ? Appointment.Status.awaitingGuestConfirmation : Appointment.Status.awaitingHostConfirmation);
            dialog.dismiss();

            NiceMessage.build(context, R.drawable.success_dialog_icon)
                    .setMessage(context.getString(R.string.appointment_invitation_sent, appointment.getMate().getFullName()))
                    .setPositiveButton(R.string.ok, null)
                    .create().show();

            // The callback is optional and runs only after the sheet is dismissed and the
            // confirmation shown.
            if (callback != null) {
                callback.onAppointmentCreated();
            }
        }

        @Override
        public void onRequestFailed(String message) {
            // Restores the done button so the user can retry, and shows the request's message in
            // an error snackbar anchored to it.
            doneView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            DefaultSnackbar.error(doneView, message);
        }
    }

    public interface Callback {
        void onAppointmentCreated();
    }
}
