/*
 * Row holder that adds nothing: binding an interaction only stores it, changing no view.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.viewholders;

import android.view.View;

public class NoactivityInteractionViewHolder extends InteractionViewHolder {
    public NoactivityInteractionViewHolder(View itemView) {
        super(itemView);
    }
}
