/*
 * Builds the signed-in POST request that saves an interaction on the server, then reads the saved
 * interaction back from the reply. The constructor takes the token from the logged-in session user
 * and sets the thumbnail size to half the screen width. Setters fill in the other fields before
 * the base request asks for headers, the JSON body and the method name. getPostParameters adds the
 * optional keys only when they have content. The response wraps the first element of "results".
 * Subclasses override onResult and read attachmentInfo directly.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;
import android.util.Base64;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.AttachmentInfo;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.Mention;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionSave extends UserPostRequest<InteractionSave.InteractionSaveResponse> {

    private String token;
    private String type;
    private boolean isPublic;
    private String sourceId;
    private Date sourceDate;
    private String body;
    private List<Mention> mentions;
    /**
     * Protected so that a subclass can read the attachment's local file after the save, while only
     * its name goes into the request body.
     */
    protected AttachmentInfo attachmentInfo;
    private String contextType;
    private String contextId;
    private int thumbnailMediaSize;
    private String notificationTitle;

    public InteractionSave() {
        super(InteractionSaveResponse.class);

        // A user must be logged in when the request is built. setToken can replace this value
        // before the request is sent.
        token = UserSession.getDefault().getLoggedUser().getToken();
        mentions = new ArrayList<>();
        // For example, a screen 1080 pixels wide gives 540. setThumbnailMediaSize overrides this
        // default.
        thumbnailMediaSize = ScreenUtils.getWidth(getContext())/2;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> parameters = super.getHeaderParameters();
        // The token is always added here, unlike the sibling requests, which add it only when it
        // is non-empty.
        parameters.put("token", token);

        return parameters;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("type", type);
        // Booleans and numbers go to the server as strings. type and notificationtitle are always
        // put, and org.json drops a key whose value is null.
        parameters.put("public", isPublic ? "true" : "false");
        parameters.put("sourcedate", DateUtils.toServerISO(sourceDate));
        parameters.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));
        parameters.put("showdefaultphoto", "false");
        parameters.put("photosize", "200");
        parameters.put("notificationtitle", notificationTitle);

        if (!TextUtils.isEmpty(sourceId))
            parameters.put("sourceid", sourceId);

        // The body is sent as Base64 of its UTF-8 bytes, so "hi" becomes "aGk=". NO_WRAP keeps the
        // encoded text on one line with no newlines.
        if (!TextUtils.isEmpty(body)) {
            byte[] data = body.getBytes("UTF-8");

            parameters.put("body", Base64.encodeToString(data, Base64.NO_WRAP));
        }

        // An empty list leaves the key out. Each mention's JSON goes into an array that is sent as
        // a string, not as a nested JSON array.
        if (!mentions.isEmpty()) {
            JSONArray mentionsArray = new JSONArray();
            for (Mention mention : mentions) {
                mentionsArray.put(mention.toJson());
            }

            parameters.put("mentions", mentionsArray.toString());
        }

        if (attachmentInfo != null)
            parameters.put("attachment", attachmentInfo.getName());

        if (!TextUtils.isEmpty(contextType))
            parameters.put("contexttype", contextType);

        if (!TextUtils.isEmpty(contextId))
            parameters.put("contextid", contextId);

        return parameters;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceDate(Date sourceDate) {
        this.sourceDate = sourceDate;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMentions(List<Mention> mentions) {
        this.mentions = mentions;
    }

    public void setAttachmentInfo(AttachmentInfo attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setThumbnailMediaSize(int thumbnailMediaSize) {
        this.thumbnailMediaSize = thumbnailMediaSize;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    @Override
    protected String getMethod() {
        return "interaction.save";
    }

    public static class InteractionSaveResponse extends Response {

        public final Interaction interaction;

        /**
         * Takes the first element of "results". A missing array or an empty one throws
         * JSONException.
         */
        public InteractionSaveResponse(JSONObject obj) throws BusinessException, JSONException {
            super(obj);
            JSONArray results = obj.getJSONArray("results");
            interaction = new Interaction(results.getJSONObject(0));
        }
    }
}
