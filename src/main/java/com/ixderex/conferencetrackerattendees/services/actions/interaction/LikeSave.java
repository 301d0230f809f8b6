/*
 * Adds or removes a like on a target. The like flag chooses the method name, and the target type
 * and id make up the JSON body. After the call, a positive rank in the reply is written to the
 * logged user's stored account, and rank listeners are notified. This happens only when the
 * request ran with no token or with the logged user's own token.
 */
package com.ixderex.conferencetrackerattendees.services.actions.interaction;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.callbacks.RankCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeSave extends UserPostRequest<LikeSave.LikeSaveResponse> {

    private String token;
    private String targetType;
    private String targetId;
    /**
     * Defaults to false, so without setLike(true) the request calls "like.delete".
     */
    private boolean like;

    public LikeSave(String targetType, String targetId) {
        super(LikeSaveResponse.class);
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    @Override
    protected String getMethod() {
        if (like) {
            return "like.save";
        } else {
            return "like.delete";
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> parameters = super.getHeaderParameters();
        if (!TextUtils.isEmpty(token))
            parameters.put("token", token);

        return parameters;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("targettype", targetType);
        parameters.put("targetid", targetId);

        return parameters;
    }

    @Override
    protected void onResult(LikeSaveResponse result) throws Exception {
        // Rank is read with optInt, so a reply without it gives 0 and skips the update.
        if (result.rank > 0) {
            //If token is unknown or equals to logged user's token, that means this rank belongs to logged user.
            if (TextUtils.isEmpty(token) || token.equals(UserSession.getDefault().getLoggedUser().getToken())) {
                User user = UserSession.getDefault().getLoggedUser();
                user.setScore(result.score);
                user.setRank(result.rank);
                // The account is saved through the factory first, so listeners called next read
                // the new score and rank.
                Factory.getInstance().getAccountFactory().update(user);

                RankCallbackCaller.getCaller().call();
            }
        }
    }

    public static class LikeSaveResponse extends Response {

        public final String targetId;
        public final int score;
        public final int rank;

        /**
         * TargetId and Score are required, and a missing one throws JSONException. Rank is
         * optional.
         */
        public LikeSaveResponse(JSONObject obj) throws BusinessException, JSONException {
            super(obj);
            targetId = obj.getString("TargetId");
            score = obj.getInt("Score");
            rank = obj.optInt("Rank");
        }
    }
}
