package com.ixderex.conferencetrackerattendees.services.actions.media;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.ConnectionException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.AwsFileUpload;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.AttachmentInfo;
import com.ixderex.conferencetrackerattendees.services.entities.Media;
import com.ixderex.conferencetrackerattendees.services.entities.MediaUploadInfo;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a file as a media file of the user, in three steps like a post with an attachment: the
 * save announces the file and gets an upload address, the file is uploaded there, and the media
 * file is read again until the server has processed it. The response then holds the ready media.
 */
public class MediaFileSave extends UserPostRequest<MediaFileSave.MediaFileSaveResponse> {
    private AttachmentInfo attachmentInfo;

    public MediaFileSave(AttachmentInfo attachmentInfo) {
        super(MediaFileSaveResponse.class);
        this.attachmentInfo = attachmentInfo;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        // Only the file name is posted; the content goes to the upload address afterwards.
        parameters.put("name", attachmentInfo.getName());
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "mediafile.save";
    }

    @Override
    protected void onResult(MediaFileSaveResponse result) throws Exception {
        // Without upload info the server already has what it needs.
        if (result.uploadInfo == null) {
            return;
        }

        AwsFileUpload upload = new AwsFileUpload(result.uploadInfo.getUrl(),
                attachmentInfo.getUri(), result.uploadInfo.getMimeType());
        upload.upload(getContext());

        if (!result.media.isPending()) {
            return;
        }

        Date startDate = new Date();

        // Poll for up to a minute until the uploaded file is processed, as PostInteractionSave does
        while (DateUtils.diff(startDate, new Date()) <= 60 * 1000) {
            Thread.sleep(1000);
            try {
                Media media = new MediaFileGet(result.media.getId()).execute().media;
                if (!media.isPending()) {
                    result.media = media;
                    return;
                }
            } catch (Exception e) {
            }
            Thread.sleep(1000);
        }

        // Not ready within the minute: the caller keeps its previous media and shows the error.
        throw new ConnectionException();
    }

    public static class MediaFileSaveResponse extends Response {
        /**
         * Pending until the upload is processed; onResult replaces it with the ready one.
         */
        public Media media;
        private final MediaUploadInfo uploadInfo;

        public MediaFileSaveResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);
            // Only the first result is read: the media file, with the upload address in
            // "MediaUploadInfo".
            JSONObject result = data.getJSONArray("results").getJSONObject(0);
            media = new Media(result);
            JSONObject info = result.optJSONObject("MediaUploadInfo");
            uploadInfo = info != null ? new MediaUploadInfo(info) : null;
        }
    }

    /**
     * Reads one media file by id; used only while waiting for an upload to be processed.
     */
    private static class MediaFileGet extends UserGetRequest<MediaFileGet.MediaFileGetResponse> {
        private String id;

        MediaFileGet(String id) {
            super(MediaFileGetResponse.class);
            this.id = id;
        }

        @Override
        public HashMap<String, String> getParameters() {
            HashMap<String, String> params = super.getParameters();
            params.put("id", id);
            return params;
        }

        @Override
        protected String getMethod() {
            return "mediafile.get";
        }

        public static class MediaFileGetResponse extends Response {
            public final Media media;

            public MediaFileGetResponse(JSONObject data) throws BusinessException, JSONException {
                super(data);
                media = new Media(data.getJSONArray("results").getJSONObject(0));
            }
        }
    }
}
