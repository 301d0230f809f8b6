/*
 * Fetches the users who liked a given target, built on UserListRequest. All inputs are headers:
 * the target type and id, the optional token, and fixed photo and bookmark options. The response
 * receives the request too, and it turns each element of "results" into a User. getUsers exposes
 * that list through the contract of UserListResponse.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListRequest;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeList extends UserListRequest<LikeList.LikeListResponse> {

    private String token;
    private String targetType;
    private String targetId;

    public LikeList(String targetType, String targetId) {
        super(LikeListResponse.class);
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        // An empty or null token leaves the header to the base request.
        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        params.put("targettype", targetType);
        params.put("targetid", targetId);

        // Fixed options sent with every call: no default photo, photos at size 200, and bookmarks
        // included.
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");

        params.put("bookmarks", "true");

        return params;
    }

    @Override
    protected String getMethod() {
        return "like.list";
    }

    public static class LikeListResponse extends UserListResponse<LikeList> {

        public final List<User> users;

        /**
         * Each element of "results" becomes one User, in the server's order. A missing array
         * throws JSONException.
         */
        public LikeListResponse(JSONObject obj, LikeList request) throws BusinessException, JSONException {
            super(obj, request);

            JSONArray results = obj.getJSONArray("results");
            users = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); ++i) {
                JSONObject jsonUser = results.getJSONObject(i);
                User user = new User(jsonUser);
                users.add(user);
            }
        }

        /**
         * Supplies the parsed list to the base UserListResponse, which declares this accessor.
         */
        @Override
        public List<User> getUsers() {
            return users;
        }
    }
}
