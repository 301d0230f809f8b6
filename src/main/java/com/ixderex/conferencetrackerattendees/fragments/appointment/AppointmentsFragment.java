/*
 * Lists the user's appointments in three sections, waiting for confirmation, confirmed, and
 * rejected or cancelled, and lets the user schedule a new appointment or open an existing one.
 * Data flows from an AppointmentListMine request through AppointmentListMineCallback into the
 * appointments field. groupAndReload then sorts that field into Section objects and installs a
 * fresh AppointmentsAdapter. ButterKnife must bind the views in onCreateView before onViewCreated
 * uses appointmentsView. The list is regrouped whenever the fragment becomes visible again, and
 * fetched anew whenever the schedule dialog fires its callback.
 */
package com.ixderex.conferencetrackerattendees.fragments.appointment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.dialog.ScheduleAppointmentDialog;
import com.ixderex.conferencetrackerattendees.services.actions.appointment.AppointmentListMine;
import com.ixderex.conferencetrackerattendees.services.entities.Appointment;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.github.clans.fab.FloatingActionButton;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppointmentsFragment extends MainActivity.FragmentBase {
    public static AppointmentsFragment newInstance() {
        Bundle args = new Bundle();

        AppointmentsFragment fragment = new AppointmentsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String title() {
        return getString(R.string.appointments_action);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointments_fragment, container, false);

        // Binding fills appointmentsView and fab and wires the add button to makeAppointment;
        // everything after onCreateView relies on these fields being set.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        setupRecycler();

        loadAppointments();
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        appointmentsView.setLayoutManager(manager);
    }

    private void loadAppointments() {
        new Requester<>(new AppointmentListMine(), new AppointmentListMineCallback()).execute();
    }

    @OnClick(R.id.add)
    void makeAppointment() {
        ScheduleAppointmentDialog dialog = new ScheduleAppointmentDialog(requireContext());
        // Each time the dialog fires its callback, the whole list is requested again, which also
        // shows the shimmer again.
        dialog.setCallback(() -> loadAppointments());
        dialog.show();
    }

    /**
     * Only the change to visible rebuilds the sections from the stored appointments; hiding does
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            groupAndReload();
        }
    }

    private void groupAndReload() {
        // Nothing loaded yet (or the last load returned no appointments)
        if (appointments == null) {
            return;
        }

        // Sections are created in a fixed order, so indexes 0, 1 and 2 below mean waiting,
        // confirmed, and rejected or cancelled; the same order sets their order on screen.
        List<Section> sections = new ArrayList<>();
        sections.add(new Section(R.string.waiting_for_confirmation));
        sections.add(new Section(R.string.confirmeds));
        sections.add(new Section(R.string.rejected_and_cancelled));

        for (Appointment appointment : appointments) {
            // Each listed status goes to exactly one section; a status not listed here matches no
            // case, so that appointment is not shown, and a null status makes the enum switch
            // throw NullPointerException.
            switch (appointment.getStatus()) {
                case awaitingHostConfirmation:
                case awaitingGuestConfirmation:
                    sections.get(0).appointments.add(appointment);
                    break;
                case confirmed:
                    sections.get(1).appointments.add(appointment);
                    break;
                case rejectedByHost:
                case rejectedByGuest:
                case cancelled:
                    sections.get(2).appointments.add(appointment);
                    break;
            }
        }

        // Empty sections are left out, so adapter section positions need not match 0, 1, 2: with
        // nothing pending, confirmed becomes section 0.
        List<Section> items = new ArrayList<>();

        for (Section section : sections) {
            if (section.appointments.isEmpty()) {
                continue;
            }

            items.add(section);
        }

        // A new adapter is installed on every call rather than the old one being notified.
        appointmentsView.setAdapter(new AppointmentsAdapter(items));
    }

    /**
     * The base class passes a section position to section binds and, for appointment rows, a
     * section position plus a child position within that section.
     */
    class AppointmentsAdapter extends SectionRecyclerViewAdapter<Section, Appointment, AppointmentsAdapter.SectionViewHolder, AppointmentsAdapter.ViewHolder> {
        List<Section> sections;
        /**
         * Created once per adapter and reused for each row: long date style, short time style,
         * default locale.
         */
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

        public AppointmentsAdapter(List<Section> sectionItemList) {
            // Keeps the same list the base class gets, so onBindChildViewHolder can read each
            // section's size.
            super(AppointmentsFragment.this.getContext(), sectionItemList);
            this.sections = sectionItemList;
        }

        @Override
        public SectionViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
            return new SectionViewHolder(LayoutInflater.from(sectionViewGroup.getContext()).inflate(R.layout.vh_section_item, sectionViewGroup, false));
        }

        @Override
        public ViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.vh_appointment_item, childViewGroup, false));
        }

        @Override
        public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, Section sectionItem) {
            sectionViewHolder.title.setText(sectionItem.title);
            // The header view is hidden only for the first displayed section; for example,
            // confirmed at position 1 shows its header.
            sectionViewHolder.header.setVisibility(sectionPosition > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBindChildViewHolder(ViewHolder appointmentViewHolder, int sectionPosition, int childPosition, Appointment appointmentItem) {
            // Holders are recycled, so the click listener is set again on every bind; it opens
            // AppointmentFragment for this row's appointment.
            appointmentViewHolder.itemView.setOnClickListener(v -> getNavigation().push(AppointmentFragment.Companion.newInstance(appointmentItem)));

            appointmentViewHolder.titleView.setText(appointmentItem.getMate().getFullName());

            // A non-empty location puts date and location into the appointment_date_location
            // string; a null or empty location shows the date alone.
            if (!TextUtils.isEmpty(appointmentItem.getLocation())) {
                appointmentViewHolder.descriptionView.setText(getString(
                        R.string.appointment_date_location,
                        formatter.format(appointmentItem.getDate()),
                        appointmentItem.getLocation())
                );
            } else {
                appointmentViewHolder.descriptionView.setText(formatter.format(appointmentItem.getDate()));
            }

            // Every row but the last in a section shows a divider, and the last shows the footer
            // instead. With 3 appointments, children 0 and 1 satisfy child < 3 - 1 = 2 and get a
            // divider, while child 2 gets the footer.
            if (childPosition < sections.get(sectionPosition).appointments.size() - 1) {
                appointmentViewHolder.divider.setVisibility(View.VISIBLE);
                appointmentViewHolder.footer.setVisibility(View.GONE);
            } else {
                appointmentViewHolder.divider.setVisibility(View.GONE);
                appointmentViewHolder.footer.setVisibility(View.VISIBLE);
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            TextView title;

            @BindView(R.id.header)
            View header;

            SectionViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title)
            TextView titleView;

            @BindView(R.id.description)
            TextView descriptionView;

            @BindView(R.id.divider)
            View divider;

            @BindView(R.id.footer)
            View footer;

            ViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Pairs a title string resource id with the appointments groupAndReload adds; getChildItems
     * returns that same list, not a copy.
     */
    class Section implements com.intrusoft.sectionedrecyclerview.Section<Appointment> {

        private int title;
        private List<Appointment> appointments = new ArrayList<>();

        private Section(int title) {
            this.title = title;
        }

        @Override
        public List<Appointment> getChildItems() {
            return appointments;
        }
    }

    /**
     * Last non-empty result from the request; it stays null until one arrives, and groupAndReload
     * returns early while it is null.
     */
    private List<Appointment> appointments;

    @BindView(R.id.appointments_view)
    ShimmerRecyclerView appointmentsView;

    @BindView(R.id.add)
    FloatingActionButton fab;

    /**
     * Handles the list request by working on the fragment's views directly, so appointmentsView
     * and fab must still be bound when a callback runs.
     */
    private final class AppointmentListMineCallback implements Requester.RequestListener<AppointmentListMine.AppointmentListMineResponse> {
        @Override
        public void onRequestStart() {
            appointmentsView.showShimmerAdapter();
        }

        @Override
        public void onRequestFinish(AppointmentListMine.AppointmentListMineResponse result) {
            appointmentsView.hideShimmerAdapter();

            // The add button is revealed 250 ms after every finished load, even an empty one; a
            // failed load does not reveal it.
            new Handler().postDelayed(() -> {
                fab.show(true);
            }, 250);

            // An empty result only alerts: appointments keeps its earlier value and the sections
            // are not rebuilt.
            if (result.appointments.isEmpty()) {
                DefaultSnackbar.alert(getView(), R.string.no_appointments);
                return;
            }

            // The field must be set before groupAndReload, because the grouping reads the field,
            // not the result.
            appointments = result.appointments;
            groupAndReload();
        }

        @Override
        public void onRequestFailed(String errorMessage) {
            // On failure the placeholder is hidden and the message shown; appointments keeps its
            // previous value.
            appointmentsView.hideShimmerAdapter();
            DefaultSnackbar.error(getView(), errorMessage);
        }
    }
}
