/*
 * Shows a post interaction inside a PostView and opens the post's detail screen as a PostFragment
 * pushed on the activity's navigation. A tap on the row opens the detail plainly, while a tap on
 * the post's comment control opens it with the comment field open. setActivity must run before
 * setInteraction, because binding builds the post callback from the activity's navigation.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork.viewholders;

import android.view.View;

import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.fragments.PostFragment;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.socialnetwork.DefaultPostViewCallback;
import com.ixderex.conferencetrackerattendees.views.PostView;

public class PostInteractionViewHolder extends InteractionViewHolder<PostData> {

    private PostView postView;

    public PostInteractionViewHolder(View itemView) {
        super(itemView);
        this.postView = itemView.findViewById(R.id.post);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before an activity is set are ignored, since showDetail needs its
                // navigation.
                if (activity != null) {
                    showDetail(false);
                }
            }
        });
    }

    @Override
    public void setInteraction(Interaction<PostData> interaction) {
        super.setInteraction(interaction);
        // A new callback per bind routes comment taps to this holder's current interaction; a null
        // activity here would throw.
        DefaultPostViewCallback callback = new DefaultPostViewCallback(activity.getNavigation());
        callback.setCommentCallback(new DefaultPostViewCallback.PostCommentCallback() {
            @Override
            public void onCommentClick(Interaction<PostData> interaction) {
                showDetail(true);
            }
        });
        this.postView.setCallback(callback);
        this.postView.setShowIfPinned(true);
        this.postView.setInteraction(interaction);
    }

    private void showDetail(boolean commenting) {
        PostFragment fragment = PostFragment.newInstance(interaction);
        fragment.setOpenCommentField(commenting);
        activity.getNavigation().push(fragment);
    }
}
