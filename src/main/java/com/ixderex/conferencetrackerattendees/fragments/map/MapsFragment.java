/*
 * Shows the available maps as a grid of thumbnails with names. On view creation it builds a grid
 * whose column count comes from an integer resource, then runs a MapList request with this
 * fragment as listener. A shimmer placeholder shows while the request runs and is hidden on finish
 * or failure. A non-empty response replaces the maps list that the adapter reads by position; an
 * empty one leaves the list as it was and shows an alert. Tapping a map that has markers opens
 * MapFragment, and tapping one without markers opens its source file in RemoteResourceViewer.
 */
package com.ixderex.conferencetrackerattendees.fragments.map;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.MapList;
import com.ixderex.conferencetrackerattendees.services.entities.Map;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.RemoteResourceViewer;
import com.ixderex.conferencetrackerattendees.views.shimmer.ShimmerRecyclerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class MapsFragment extends MainActivity.FragmentBase
    implements Requester.RequestListener<MapList.MapListResponse> {
  private ShimmerRecyclerView mapsView;

  /**
   * Starts empty, so the adapter reports zero items until a response arrives. onRequestFinish
   * replaces this list rather than adding to it.
   */
  private List<Map> maps = new ArrayList<>();
  private MapsAdapter mapsAdapter;

  public static MapsFragment newInstance() {
      return new MapsFragment();
  }

  @Override
  public String title() {
    return getString(R.string.maps_action);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.maps_fragment, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view) {
    mapsView = view.findViewById(R.id.maps_view);
    setupRecycler();
    loadImages();
  }

  private void setupRecycler() {
    // The column count comes from resources, so it can differ by screen configuration.
    int columns = getResources().getInteger(R.integer.image_grid_columns);
    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), columns);

    mapsView.setLayoutManager(layoutManager);
    mapsAdapter = new MapsAdapter();
    mapsView.setAdapter(mapsAdapter);
  }

  private void loadImages() {
    // This fragment is the listener, so the request's start, finish and failure land in the three
    // methods below.
    new Requester<>(new MapList(), this).execute();
  }

  @Override
  public void onRequestStart() {
    mapsView.showShimmerAdapter();
  }

  @Override
  public void onRequestFinish(MapList.MapListResponse response) {
    mapsView.hideShimmerAdapter();

    // An empty result keeps the current list and shows an alert instead of leaving a blank grid
    // with no explanation.
    if (response.maps.isEmpty()) {
      DefaultSnackbar.alert(getView(), R.string.no_maps);
      return;
    }

    // The whole list reference is replaced, so every row is redrawn with notifyDataSetChanged.
    maps = response.maps;
    mapsAdapter.notifyDataSetChanged();
  }

  @Override
  public void onRequestFailed(String error) {
    mapsView.hideShimmerAdapter();
    // The error text from the request is shown as given.
    DefaultSnackbar.error(getView(), error);
  }

  class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      int layoutId = R.layout.vh_resource_item;
      View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
      return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      final Map map = maps.get(position);
      holder.textView.setText(map.getName());
      // The controller is cleared first, so a recycled row that takes the icon branch does not
      // keep showing the previous map's thumbnail.
      holder.imageView.setController(null);

      String thumbnail = map.getMedia().getThumbnail();
      if (!TextUtils.isEmpty(thumbnail)) {
        // CENTER_CROP fills the cell with the photo. The icon branch uses CENTER, which keeps the
        // icon at its natural size.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Progressive rendering lets progressive JPEGs show a coarse image before the full
        // download finishes.
        ImageRequest request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(thumbnail))
            .setProgressiveRenderingEnabled(true)
            .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(holder.imageView.getController())
            .build();

        holder.imageView.setController(controller);

      } else {
        // No thumbnail: show an icon named after the file extension, or a generic file icon
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        // For example, a source ending in hall.pdf gives the extension pdf, which is looked up as
        // a drawable named pdf. getIdentifier returns 0 when no drawable has that name, so the
        // generic file icon is used instead.
        String extension = MimeTypeMap.getFileExtensionFromUrl(map.getMedia().getSource());
        int id = getResources().getIdentifier(extension, "drawable", requireContext().getPackageName());

        if (id == 0) {
          id = R.drawable.file;
        }

        Drawable drawable = ContextCompat.getDrawable(requireContext(), id);

        holder.imageView.setImageDrawable(drawable);

      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Whether the map has markers picks the screen. With none, there is nothing to overlay,
          // so the raw file opens in the viewer; otherwise the interactive map opens.
          if (map.getMarkers().isEmpty()) {
            RemoteResourceViewer viewer = new RemoteResourceViewer(getNavigation().getActivity());
            viewer.setDirectory("maps");
            viewer.show(map.getMedia().getSource());

          } else {
            getNavigation().push(MapFragment.newInstance(map));
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return maps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.image) SimpleDraweeView imageView;
      @BindView(R.id.text) AppCompatTextView textView;

      /**
       * ButterKnife.bind finds the binding class for this holder and fills imageView and textView,
       * failing if either id is missing from the row layout.
       */
      ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }
}
