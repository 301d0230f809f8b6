/*
 * Describes a media item parsed from JSON, turning the server's type string into one of the int
 * constants. URLs and size are read only once the upload is no longer pending. The no-argument
 * constructor lets callers build a local item and fill id, name and pending flag through setters.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Media implements Serializable {

    public static final int MediaTypeOther =  0;
    public static final int MediaTypeImage =  1;
    public static final int MediaTypeVideo =  2;
    public static final int MediaTypeFile =   3;

    private String id;
    private String source;
    private String thumbnail;
    private int type;
    private boolean pending;
    private String name;
    private int width;
    private int height;

    public Media() {
    }

    public Media(JSONObject src) throws JSONException {
        id = src.optString("Id");
        String rawType = src.optString("Type");
        // An unknown or missing type string matches no case, so type keeps its default 0,
        // MediaTypeOther.
        switch (rawType) {
            case "image":
                type = MediaTypeImage;
                break;
            case "video":
                type = MediaTypeVideo;
                break;
            case "file":
                type = MediaTypeFile;
                break;
        }
        // A missing IsPending counts as pending, which skips the block below and leaves source and
        // thumbnail null and width and height 0.
        pending = src.optBoolean("IsPending", true);
        name = src.optString("Original");
        if (!pending) {
            // Once not pending, Source is required and getString throws JSONException without it;
            // both URLs pass through StringUtils.url.
            source = StringUtils.url(src.getString("Source"));
            thumbnail = StringUtils.url(src.optString("Thumbnail"));
            width = src.optInt("Width");
            height = src.optInt("Height");
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
