/*
 * Extends the interaction save with two steps after the server accepts it. First, when the
 * returned sender is the logged user, it copies that sender's score and rank into the stored
 * account and notifies rank listeners. Second, when the server returns upload details, it uploads
 * the attached file to that URL. It then keeps fetching the interaction until the media is
 * processed. The upload step blocks the calling thread for up to about a minute and throws if the
 * media never becomes ready.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.callbacks.RankCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.AwsFileUpload;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.Media;
import com.ixderex.conferencetrackerattendees.services.entities.MediaUploadInfo;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.sql.SQLException;
import java.util.Date;

public class PostInteractionSave extends InteractionSave {

    @Override
    protected void onResult(InteractionSaveResponse result) throws Exception {
        handleScoring(result.interaction);
        handleAttachment(result.interaction);
    }

    /**
     * A database failure is recorded to Crashlytics and does not stop the attachment step that
     * follows.
     */
    private void handleScoring(Interaction<PostData> interaction) {
        try {
            User sender = interaction.getData().getSender();
            if (sender == null)
                return;

            String senderId = UserSession.getDefault().getLoggedUser().getId();
            // Only a post sent by the logged user changes the local score and rank.
            if (!senderId.equals(sender.getId()))
                return;

            // The stored account is loaded and updated with the server's values for the sender.
            User user = Factory.getInstance().getAccountFactory().getById(sender.getId());

            user.setScore(sender.getScore());
            user.setRank(sender.getRank());
            Factory.getInstance().getAccountFactory().update(user);

            RankCallbackCaller.getCaller().call();
        } catch (SQLException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Upload details from the server imply that an attachment was sent, so attachmentInfo is
     * expected to be set here. Its local URI is the file that gets uploaded.
     */
    private void handleAttachment(Interaction<PostData> interaction) throws Exception {
        if (interaction.getMediaUploadInfo() == null)
            return;

        MediaUploadInfo uploadInfo = interaction.getMediaUploadInfo();

        AwsFileUpload upload = new AwsFileUpload(uploadInfo.getUrl(),
                attachmentInfo.getUri(), uploadInfo.getMimeType());
        upload.upload(getContext());

        Date startDate = new Date();

        // Poll the saved interaction for up to a minute until the uploaded media is processed
        while (DateUtils.diff(startDate, new Date()) <= 60*1000) {
            // Each pass sleeps twice for one second, so the media is checked about every two
            // seconds plus request time, roughly 30 times within the minute.
            Thread.sleep(1000);
            InteractionGet interactionGet = new InteractionGet(result.interaction.getId());

            try {
                InteractionGet.InteractionGetResponse interactionResponse = interactionGet.execute();
                PostData post = (PostData) interactionResponse.interaction.getData();
                Media media = post.getMedia();
                // Media that is missing or still pending keeps the loop going, and so does a fetch
                // that throws.
                if (media != null && !media.isPending()) {
                    // Copies the processed media into the interaction returned by the save, so
                    // callers see the final media.
                    interaction.getData().setMedia(media);
                    return;
                }
            } catch (Exception e) {
            }

            Thread.sleep(1000);
        }

        // When the time runs out, a BusinessException with the localized failure message is thrown
        // to the caller.
        throw new BusinessException(getContext().getString(R.string.post_could_not_be_submitted));
    }
}
