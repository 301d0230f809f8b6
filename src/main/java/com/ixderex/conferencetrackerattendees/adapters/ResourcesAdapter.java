/*
 * Shows Media items in RecyclerView rows, each with its name and an image. The image is the
 * thumbnail URI loaded into a Fresco SimpleDraweeView when one is given; otherwise it is a
 * drawable chosen by the source's file extension. The adapter keeps its own copy of the list and
 * reports taps through a Callback that is read at tap time.
 */
package com.ixderex.conferencetrackerattendees.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.entities.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of shared files: the thumbnail when there is one, otherwise an icon for the file type,
 * with the file name under it.
 */
public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.ViewHolder> {

    private final Context context;

    private final List<Media> resources = new ArrayList<>();

    private Callback callback;

    /**
     * The context inflates rows and resolves drawables by name.
     */
    public ResourcesAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * show until the next swap; every row is redrawn.
     */
    public void swapResources(List<Media> resources) {
        this.resources.clear();
        this.resources.addAll(resources);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.vh_resource_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Media media = resources.get(position);
        holder.textView.setText(media.getName());
        // Clears what a recycled row showed before.
        holder.imageView.setController(null);

        if (!TextUtils.isEmpty(media.getThumbnail())) {
            // CENTER_CROP fills the cell with the thumbnail, while CENTER below shows the icon at
            // its own size.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setImageURI(Uri.parse(media.getThumbnail()));
        } else {
            // No thumbnail: an icon named after the file extension ("pdf"), or a generic file icon.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            String extension = MimeTypeMap.getFileExtensionFromUrl(media.getSource());
            // getIdentifier returns 0 when no drawable has that name, and that selects the generic
            // icon below.
            int id = context.getResources().getIdentifier(extension, "drawable", context.getPackageName());
            if (id == 0) {
                id = R.drawable.file;
            }
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, id));
        }

        // Taps do nothing until a callback is set; the callback is read when the row is tapped.
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onResourceClick(media);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public interface Callback {
        void onResourceClick(Media media);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
