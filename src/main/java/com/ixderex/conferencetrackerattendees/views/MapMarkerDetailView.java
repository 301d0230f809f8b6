/*
 * A bottom sheet that shows what a tapped map marker stands for. init inflates the layout and
 * caches its child views when the view is constructed. setup runs on attach, installs a hideable
 * BottomSheetBehavior and starts it hidden, so setMarker, hide and isShowing work only once the
 * view is attached. setMarker clears the old content and fills the sheet for a company, a room or
 * a plain marker; for a room it fetches the current workshop, and markerGeneration drops replies
 * that arrive after another marker was picked. The nested Behavior lets a sibling RelativeLayout
 * end where the sheet's shadow ends.
 */
package com.ixderex.conferencetrackerattendees.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Map;
import com.ixderex.conferencetrackerattendees.services.entities.Room;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.DateFormat;

/**
 * The Requester is given an anonymous wrapper, not this object; it forwards to the listener
 * methods below only while its generation is still current.
 */
public class MapMarkerDetailView extends LinearLayout implements Requester.RequestListener<WorkshopList.WorkshopListResponse> {

    private View shadowView;
    private View labelContainer;
    private TextView labelView;
    private View detailsContainer;
    private TextView titleView;
    private TextView subtitleView;
    private ProgressBar progressBar;

    private DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
    private BottomSheetBehavior behavior;
    private Callback callback;
    /**
     * Goes up by one on each setMarker. Example: pick room A (generation 1), then room B
     * (generation 2); A's reply compares 1 with 2 and is ignored, so it cannot overwrite B's
     * details.
     */
    private int markerGeneration;

    public interface Callback {
        void onSessionClick(Workshop workshop);

        void onCompanyClick(String companyId);
    }


    public MapMarkerDetailView(Context context) {
        super(context);

        init();
    }

    public MapMarkerDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        setup();
    }

    private void init() {
        inflate(getContext(), R.layout.map_marker_detail_view, this);

        shadowView = findViewById(R.id.shadow);

        labelContainer = findViewById(R.id.label_container);
        labelView = findViewById(R.id.label);

        detailsContainer = findViewById(R.id.details_container);
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        progressBar = findViewById(R.id.loading);
    }

    /**
     * The cast needs the parent to be a CoordinatorLayout, so this view must sit directly inside
     * one; requestLayout lets the new behavior take part in the next layout pass.
     */
    private void setup() {
        ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(new BottomSheetBehavior());
        requestLayout();

        behavior = BottomSheetBehavior.from(this);
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setMarker(Map.MapMarker marker) {
        // Collapsed height is the shadow plus the label strip, so a collapsed sheet shows only the
        // label; heights read before the first layout pass are 0.
        behavior.setPeekHeight(shadowView.getHeight() + labelContainer.getHeight());

        // Clears everything the previous marker set, including its click handler, so no title,
        // times or click target carries over to the new marker.
        markerGeneration++;
        titleView.setVisibility(GONE);
        titleView.setText(null);
        subtitleView.setVisibility(GONE);
        subtitleView.setText(null);
        progressBar.setVisibility(GONE);
        detailsContainer.setOnClickListener(null);

        // Companies are matched by "companies" in the entity name and are checked before rooms, so
        // a name containing both words counts as a company; a marker without an entity takes the
        // plain-label branch.
        boolean isCompany = marker.getEntity() != null && marker.getEntity().getEntityName().contains("companies");
        if (isCompany) {
            labelView.setText(marker.getEntity().getTitle());

            titleView.setVisibility(VISIBLE);
            titleView.setText(R.string.view_company_details);
            detailsContainer.setOnClickListener(v -> {
                callback.onCompanyClick(marker.getEntity().getId());
            });

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            boolean isRoom = marker.getEntity() != null && marker.getEntity().getEntityName().contains("rooms");
            if (isRoom) {
                labelView.setText(marker.getEntity().getTitle());
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                Room room = new Room(marker.getEntity());
                // The title and subtitle stay hidden until the request below fills them in.
                loadCurrentSession(room);
            } else {
                labelView.setText(marker.getLabel());

                titleView.setVisibility(VISIBLE);
                titleView.setText(R.string.marker_no_description);

                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    private void loadCurrentSession(Room room) {
        // Only the first workshop of the reply is read in onRequestFinish.
        WorkshopList workshopList = new WorkshopList(true);
        workshopList.setRoom(room);
        workshopList.setPage(0, 1);

        // Captured so each callback can check whether this request still belongs to the marker on
        // screen.
        final int generation = markerGeneration;
        new Requester<>(workshopList, new Requester.RequestListener<WorkshopList.WorkshopListResponse>() {
            @Override
            public void onRequestStart() {
                if (generation == markerGeneration) {
                    MapMarkerDetailView.this.onRequestStart();
                }
            }

            @Override
            public void onRequestFinish(WorkshopList.WorkshopListResponse response) {
                if (generation == markerGeneration) {
                    MapMarkerDetailView.this.onRequestFinish(response);
                }
            }

            @Override
            public void onRequestFailed(String error) {
                if (generation == markerGeneration) {
                    MapMarkerDetailView.this.onRequestFailed(error);
                }
            }
        }).execute();
    }

    @Override
    public void onRequestStart() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onRequestFinish(WorkshopList.WorkshopListResponse response) {
        progressBar.setVisibility(GONE);

        // An empty list shows the "no active session" text with no subtitle and no click handler.
        if (!response.workshops.isEmpty()) {
            Workshop workshop = response.workshops.get(0);

            if (callback != null) {
                detailsContainer.setOnClickListener(v -> {
                    callback.onSessionClick(workshop);
                });
            }

            titleView.setText(workshop.getName());
            titleView.setVisibility(VISIBLE);

            // The times come from the locale's short time format, e.g. "9:00 AM - 10:30 AM" in a
            // US English locale.
            String times = String.format("%s - %s", formatter.format(workshop.getStartTime()), formatter.format(workshop.getEndTime()));
            subtitleView.setText(times);
            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setText(R.string.no_active_session);
            titleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRequestFailed(String error) {
        // On failure only the spinner goes away; the title and subtitle stay hidden and the label
        // stays on screen.
        progressBar.setVisibility(GONE);
    }

    /**
     * Collapses to the peek height instead of hiding, so isShowing still returns true after this
     * call.
     */
    public void hide() {
        if (!isShowing()) {
            return;
        }

        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isShowing() {
        return behavior.getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /**
     * Attached to a RelativeLayout sibling of the sheet. The (Context, AttributeSet) constructor
     * is the signature CoordinatorLayout needs to create a behavior named in XML.
     */
    public static class Behavior extends CoordinatorLayout.Behavior<RelativeLayout> {

        public Behavior(Context context, AttributeSet attrs) {
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
            return dependency instanceof MapMarkerDetailView;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout child, View dependency) {
            // The child ends at the sheet's top plus its shadow height. Example: sheet top at 1500
            // px and a 12 px shadow give a height of 1512 px, so the child reaches under the
            // shadow.
            int height = (int) dependency.getY() + dependency.findViewById(R.id.shadow).getHeight();
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The new params carry no behavior, so this one is set again to keep the child
            // tracking the sheet; returning true tells CoordinatorLayout that the child changed.
            params.setBehavior(this);
            child.setLayoutParams(params);
            child.invalidate();
            return true;
        }

    }

}
