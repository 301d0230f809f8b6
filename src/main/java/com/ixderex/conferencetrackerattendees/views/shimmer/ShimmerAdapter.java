/*
 * Feeds a RecyclerView a fixed number of rows, all inflated from one layout resource and each told
 * only to bind itself; ShimmerRecyclerView builds one and swaps it in while the real adapter
 * waits.
 */
package com.ixderex.conferencetrackerattendees.views.shimmer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Placeholder adapter: a fixed number of shimmering copies of the demo row.
 */
public class ShimmerAdapter extends RecyclerView.Adapter<ShimmerViewHolder> {

    private final int itemCount;

    /**
     * Not final: a new layout id applies only to holders created afterwards, since nothing here
     * notifies the RecyclerView.
     */
    private int layoutReference;

    public ShimmerAdapter(int layoutReference, int itemCount) {
        this.layoutReference = layoutReference;
        this.itemCount = itemCount;
    }

    public void setLayoutReference(int layoutReference) {
        this.layoutReference = layoutReference;
    }

    @NonNull
    @Override
    public ShimmerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShimmerViewHolder(LayoutInflater.from(parent.getContext()), parent, layoutReference);
    }

    @Override
    public void onBindViewHolder(@NonNull ShimmerViewHolder holder, int position) {
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
