/*
 * Holds one interaction whose payload type is chosen at run time. The JSON constructor reads the
 * common fields first and then builds the payload by reflection from the "Type" value. For that to
 * work, each type needs an InteractionData subclass in this package with a JSONObject constructor.
 * Equality and hashing use the id alone, while equalsData compares payloads. Deletion is allowed
 * for moderators, or else decided by the payload's own rule. Context is an inner class parsed from
 * the optional "Context" object.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.GuidUtils;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction<T extends InteractionData> implements Serializable {

    public static final String INTERACTION_WORKSHOP = "workshop";
    public static final String INTERACTION_USER = "user";

    private String id;
    private Date sourceDate;
    private Date serverDate;
    private String type;
    private T data;
    private MediaUploadInfo mediaUploadInfo;
    private String sourceId;
    private Context context;
    private boolean pinned;

    public Interaction() {
        // A new interaction gets a freshly generated id; type, dates and data stay null until set.
        id = GuidUtils.newUUID();
    }

    public Interaction(JSONObject src) throws JSONException {
        id = src.getString("Id");
        type = src.optString("Type");
        // ServerDate is required, so getString throws JSONException when it is absent, while Type
        // and SourceDate fall back to optString's empty string.
        serverDate = DateUtils.fromServerISO(src.getString("ServerDate"));
        sourceDate = DateUtils.fromServerISO(src.optString("SourceDate"));
        // A missing SourceId becomes an empty string, and any value present is stored upper-cased.
        sourceId = src.optString("SourceId", "").toUpperCase();
        pinned = src.optBoolean("Pinned");
        // This must run after type is assigned, because prepareData builds the class name from it;
        // the cast to T is unchecked.
        data = (T) prepareData(src);
        if (src.has("Context")) {
            context = new Context(src.getJSONObject("Context"));
        }
        if (src.has("MediaUploadInfo")) {
            mediaUploadInfo = new MediaUploadInfo(src.getJSONObject("MediaUploadInfo"));
        }
    }

    /**
     * Builds an interaction with type "noactivity" and a fresh id, and no data or dates.
     */
    public static Interaction createForNoActivity() {
        Interaction interaction = new Interaction();
        interaction.type = "noactivity";
        return interaction;
    }

    private String getPackage() {
        return getClass().getPackage().getName();
    }

    // Resolves the data class by naming convention: <package>.<Type>Data
    private InteractionData prepareData(JSONObject json) {
        // The type, passed through StringUtils.capitalize, sits between the package name and
        // "Data", so a type whose capitalized form is "Post" resolves to PostData in this package.
        String className = String.format("%s.%sData", getPackage(), StringUtils.capitalize(type));
        try {
            // The class needs a public constructor taking a JSONObject; an exception thrown inside
            // that constructor reaches the catch wrapped by reflection.
            return (InteractionData) Class.forName(className).getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            // Any failure (an unknown type, no matching constructor or a parse error) is recorded
            // to Crashlytics and leaves data null instead of failing the whole parse.
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public Date getSourceDate() {
        return sourceDate;
    }

    public void setSourceDate(Date sourceDate) {
        this.sourceDate = sourceDate;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public MediaUploadInfo getMediaUploadInfo() {
        return mediaUploadInfo;
    }

    public Context getContext() {
        return context;
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public boolean equals(Object obj) {
        // Two interactions are equal when their ids match, whatever their payloads differ in,
        // which matches hashCode below.
        return obj instanceof Interaction && ((Interaction<?>) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Compares payloads only: different concrete data classes are never equal, otherwise the data
     * class's own equals decides, which for PostData looks at counters rather than text.
     */
    public boolean equalsData(Interaction other) {
        if (!getData().getClass().equals(other.getData().getClass())) {
            return false;
        }
        return getData().equals(other.getData());
    }

    /**
     * Moderators may delete any interaction; for everyone else the payload decides, which is false
     * by default in InteractionData and true for the sender in PostData.
     */
    public boolean isDeletableUsingAccount(User user) {
        if (user.isModerator()) {
            return true;
        }
        return data.isDeletableUsingAccount(user);
    }

    /**
     * Summary of the item the interaction is attached to; all four keys are required and getInt
     * throws if Interactions isn't numeric.
     */
    public final class Context {

        public final String id;
        public final String type;
        public final String title;
        public final int interactions;

        Context(JSONObject src) throws JSONException {
            id = src.getString("Id");
            type = src.getString("InteractionContextType");
            title = src.getString("InteractionContextTitle");
            interactions = src.getInt("Interactions");
        }

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

    }

}
