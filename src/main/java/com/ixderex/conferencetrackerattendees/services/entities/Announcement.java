package com.ixderex.conferencetrackerattendees.services.entities;

import android.net.Uri;
import android.text.TextUtils;

import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An announcement of the conference. Serializable because the detail screen keeps it in its
 * arguments.
 */
public class Announcement implements Serializable {

    private String title;
    private String text;
    private Date date;
    /**
     * Where the announcement came from: a link (a tweet for Twitter announcements) or "".
     */
    private String source;

    /**
     * Title and Date are required; Text and Source fall back to "".
     */
    public Announcement(JSONObject src) throws JSONException {
        title = src.getString("Title");
        text = src.optString("Text");
        date = DateUtils.fromServerISO(src.getString("Date"));
        source = src.optString("Source");
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }

    /**
     * True when the source links to twitter.com (or one of its subdomains).
     */
    public boolean isTwitterSource() {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        Uri uri = Uri.parse(source.contains("://") ? source : "https://" + source);
        String host = uri.getHost();
        return host != null && (host.equals("twitter.com") || host.endsWith(".twitter.com"));
    }
}
