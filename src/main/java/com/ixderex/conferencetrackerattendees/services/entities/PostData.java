/*
 * Payload of a post: body text, sender, optional media, mentions, and like and comment counters
 * that like, dislike, comment and uncomment adjust locally. Equality ignores text and compares
 * only the counters and the liked flag, so two posts with the same counts are equal even if their
 * bodies differ. updateWithData copies those counters in, while copyDynamicData takes over the
 * media.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostData extends InteractionData implements Serializable {

    private String body;
    private User sender;
    private Media media;
    private int likes;
    private boolean liked;
    private int comments;
    /**
     * Initialized here so a post without MentionsJson, or one built with the empty constructor,
     * still has an empty list.
     */
    private List<Mention> mentions = new ArrayList<>();

    public PostData() {
    }

    public PostData(JSONObject src) throws JSONException {
        body = src.optString("Body");
        // Sender is required; parsing throws JSONException without it.
        sender = new User(src.getJSONObject("Sender"));
        if (src.has("Media")) {
            media = new Media(src.getJSONObject("Media"));
        }
        if (src.has("MentionsJson")) {
            // Mentions arrive as a JSON array encoded inside a string field and are parsed a
            // second time here.
            JSONArray array = new JSONArray(src.getString("MentionsJson"));
            mentions = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                mentions.add(new Mention(array.getJSONObject(i)));
            }
        }
        likes = src.optInt("Likes");
        liked = src.optBoolean("Liked");
        // The comment count is read from the Interactions key.
        comments = src.optInt("Interactions");
    }

    public void comment() {
        comments++;
    }

    public void uncomment() {
        comments--;
    }

    /**
     * Sets the flag and raises the count, e.g. 4 likes and not liked becomes 5 and liked.
     */
    public void like() {
        liked = true;
        likes++;
    }

    /**
     * Reverses like: 5 and liked becomes 4 and not liked.
     */
    public void dislike() {
        liked = false;
        likes--;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public int getLikes() {
        return likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getComments() {
        return comments;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !o.getClass().equals(getClass())) {
            return false;
        }
        PostData other = (PostData) o;
        if (likes != other.likes) {
            return false;
        }
        if (comments != other.comments) {
            return false;
        }
        return liked == other.liked;
    }

    /**
     * Copies only the counters and the liked flag; body, sender, media and mentions stay as they
     * are.
     */
    public void updateWithData(PostData postData) {
        likes = postData.likes;
        liked = postData.liked;
        comments = postData.comments;
    }

    @Override
    public boolean isDeletableUsingAccount(User user) {
        // True only when the sender's id matches the user's id; Interaction checks for moderators
        // before calling this.
        return sender.getId().equals(user.getId());
    }

    @Override
    public void copyDynamicData(InteractionData data) {
        // Only media is taken over, and only from another PostData; any other payload type is
        // ignored.
        if (!(data instanceof PostData)) {
            return;
        }
        PostData postData = (PostData) data;
        media = postData.getMedia();
    }
}
