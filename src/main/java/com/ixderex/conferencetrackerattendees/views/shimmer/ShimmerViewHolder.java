/*
 * Wraps a caller-chosen item layout inside a shimmer container so a RecyclerView row can show as
 * an animated placeholder. The constructor makes the shimmer layout the row's root and puts the
 * given layout inside it. The setters pass angle, color, duration and background to that
 * container, and bind starts its animation.
 */
package com.ixderex.conferencetrackerattendees.views.shimmer;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {
    private ShimmerLayout mShimmerLayout;

    public ShimmerViewHolder(LayoutInflater inflater, ViewGroup parent, int viewHolderLayout) {
        // attachToRoot is false because RecyclerView attaches itemView to the parent itself.
        super(inflater.inflate(R.layout.viewholder_shimmer, parent, false));
        // The cast only works if the root of viewholder_shimmer is a ShimmerLayout; any other root
        // fails here with ClassCastException.
        mShimmerLayout = (ShimmerLayout) itemView;
        // attachToRoot is true here so the caller's layout becomes a child of the shimmer
        // container and is covered by its effect.
        inflater.inflate(viewHolderLayout, mShimmerLayout, true);
    }

    public void setShimmerAngle(int shimmerAngle) {
        mShimmerLayout.setShimmerAngle(shimmerAngle);
    }

    public void setShimmerColor(int shimmerColor) {
        mShimmerLayout.setShimmerColor(shimmerColor);
    }

    public void setShimmerViewHolderBackground(Drawable shimmerViewHolderBackground) {
        // A null background leaves the container's current background in place.
        if (shimmerViewHolderBackground != null)
            setBackground(shimmerViewHolderBackground);
    }

    public void setShimmerAnimationDuration(int shimmerAnimationDuration) {
        mShimmerLayout.setShimmerAnimationDuration(shimmerAnimationDuration);
    }

    public void bind() {
        mShimmerLayout.startShimmerAnimation();
    }

    private void setBackground(Drawable shimmerViewHolderBackgound) {
        mShimmerLayout.setBackground(shimmerViewHolderBackgound);
    }
}
