/*
 * Base holder for feed rows that keeps the shown interaction and the host activity in protected
 * fields, which subclasses read while binding.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.InteractionData;

public class InteractionViewHolder<T extends InteractionData> extends RecyclerView.ViewHolder {

    /**
     * Replaced on each bind, since a recycled holder shows a different interaction each time.
     */
    protected Interaction<T> interaction;
    protected MainActivity activity;

    public InteractionViewHolder(View itemView) {
        super(itemView);
    }

    public void setInteraction(Interaction<T> interaction) {
        this.interaction = interaction;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
