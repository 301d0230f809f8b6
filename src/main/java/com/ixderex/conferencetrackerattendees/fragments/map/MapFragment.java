/*
 * Shows one conference map image with colored markers. Tapping a marker shows its details in a
 * detail view, and that view's callbacks open a session or fetch a company. The map is stored by
 * newInstance. onViewCreated finds the views, sets the callback, and loads the map's media source
 * as a bitmap with Glide, showing a progress bar while it loads. Only after the bitmap is ready is
 * it set on mapView and the markers added, so markers are always placed on a loaded image. A
 * failed load hides the progress bar and shows an error snackbar.
 */
package com.ixderex.conferencetrackerattendees.fragments.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fetchers.CompanyFetcher;
import com.ixderex.conferencetrackerattendees.fragments.workshop.SessionFragment;
import com.ixderex.conferencetrackerattendees.services.entities.Map;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.MapMarkerDetailView;
import com.ixderex.conferencetrackerattendees.views.MapView;

public class MapFragment extends MainActivity.FragmentBase {
    private Map map;
    private MapView mapView;
    private MapMarkerDetailView detailView;
    private ProgressBar progressBar;

    public static MapFragment newInstance(Map map) {
        MapFragment fragment = new MapFragment();
        fragment.map = map;
        return fragment;
    }

    @Override
    public String title() {
        // TextUtils.isEmpty treats null as empty, so a map with a missing or blank name falls back
        // to the generic maps label.
        return !TextUtils.isEmpty(map.getName()) ? map.getName() : getString(R.string.maps_action);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_fragment, container, false);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        mapView = view.findViewById(R.id.map_view);
        detailView = view.findViewById(R.id.detail_view);
        // The callback is set before loading, so it is in place by the time markers can be tapped.
        detailView.setCallback(new MarkerCallback());
        progressBar = view.findViewById(R.id.loading);

        // The full source is loaded as a Bitmap into an anonymous target. The progress bar shows
        // from the start of the load and is hidden on either outcome.
        Glide.with(requireContext())
                .asBitmap()
                .load(map.getMedia().getSource())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        progressBar.setVisibility(View.GONE);
                        DefaultSnackbar.error(getView(), R.string.map_download_error);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        progressBar.setVisibility(View.GONE);
                        // ImageSource.bitmap wraps the already decoded bitmap for the map view.
                        mapView.setImage(ImageSource.bitmap(bitmap));
                        // Markers are added only here, after the image is set, so they appear only
                        // when the load succeeds.
                        addMarkers();
                    }
                });
    }

    private void addMarkers() {
        // Coordinates are passed as they are. Color.parseColor accepts strings such as #RRGGBB or
        // #AARRGGBB and throws IllegalArgumentException for anything else.
        for (Map.MapMarker marker : map.getMarkers()) {
            MapView.Marker mapMarker = new MapView.Marker(
                    marker.getX(),
                    marker.getY(),
                    Color.parseColor(marker.getColor()));
            // Each loop pass has its own marker variable, so each on-screen marker shows its own
            // details when tapped.
            mapMarker.setOnClickListener(clicked -> detailView.setMarker(marker));
            mapView.addMarker(mapMarker);
        }
    }

    /**
     * Routes the detail view's two actions into this fragment's navigation.
     */
    private class MarkerCallback implements MapMarkerDetailView.Callback {
        @Override
        public void onSessionClick(Workshop workshop) {
            // Pushes a session screen for the workshop attached to the tapped marker.
            getNavigation().push(SessionFragment.Companion.newInstance(workshop));
        }

        @Override
        public void onCompanyClick(String company) {
            // A new CompanyFetcher is created on each click, given the navigation, and asked to
            // fetch by the company string.
            new CompanyFetcher(getNavigation()).fetch(company);
        }
    }
}
