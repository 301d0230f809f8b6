/*
 * Shows a grid of media resources loaded with a request supplied by the caller, with a shimmer
 * placeholder during loading. newInstance stores the title, subtitle and request in fields;
 * onViewCreated builds the grid and adapter and then sends the request, whose result fills the
 * adapter or shows an error. Tapping an item opens its source in a remote resource viewer.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.adapters.ResourcesAdapter;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesRequest;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Media;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;

public class ResourcesFragment extends MainActivity.FragmentBase {

    @BindView(R.id.resources_view) ShimmerRecyclerView resourcesView;

    private String subtitle, title;
    private ResourcesRequest request;
    private ResourcesAdapter adapter;

    /**
     * The values are kept in plain fields and the Bundle stays empty, so they are not part of the
     * arguments a recreated fragment receives.
     */
    public static ResourcesFragment newInstance(String title, String subtitle, ResourcesRequest request) {
        Bundle bundle = new Bundle();
        ResourcesFragment fragment = new ResourcesFragment();
        fragment.title = title;
        fragment.subtitle = subtitle;
        fragment.request = request;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String subtitle() {
        return subtitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resources_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        // The adapter must exist before loading starts, since the request callback writes its
        // result into it.
        setupRecycler();
        loadResources();
    }

    private void setupRecycler(){
        // The column count comes from a resource, so it can differ between screen configurations.
        int spans = getResources().getInteger(R.integer.image_grid_columns);
        resourcesView.setLayoutManager(new GridLayoutManager(getContext(), spans));
        adapter = new ResourcesAdapter(getContext());
        adapter.setCallback(new ResourcesAdapterCallback());
        resourcesView.setAdapter(adapter);
    }

    private void loadResources(){
        new Requester<>(request, new InteractionListFilesCallback()).execute();
    }

    private class ResourcesAdapterCallback implements ResourcesAdapter.Callback{

        @Override
        public void onResourceClick(Media media) {
            RemoteResourceViewer viewer = new RemoteResourceViewer(getNavigation().getActivity());
            viewer.setDirectory("posts");
            viewer.show(media.getSource());
        }
    }

    private class InteractionListFilesCallback implements Requester.RequestListener<ResourcesResponse> {

        @Override
        public void onRequestStart() {
            // The shimmer placeholder is hidden again on both success and failure.
            resourcesView.showShimmerAdapter();
        }

        @Override
        public void onRequestFinish(ResourcesResponse response) {
            resourcesView.hideShimmerAdapter();
            // The adapter's contents are replaced by the response's list.
            adapter.swapResources(response.getResources());
        }

        @Override
        public void onRequestFailed(String message) {
            resourcesView.hideShimmerAdapter();
            // The error is shown on the fragment's root view, which is null once the view is gone.
            DefaultSnackbar.error(getView(), message);
        }
    }

}
