/*
 * Lists the users who picked a given choice on one survey question through surveyanswer.getusers.
 * It builds on UserListRequest, adding the survey id, question id and choice number plus fixed
 * photo options to the base parameters. Each element of the reply's results array becomes a User
 * returned by getUsers.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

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

public class SurveyAnswerGetUsers extends UserListRequest<SurveyAnswerGetUsers.SurveyAnswerGetUsersResponse> {

    private String survey;
    private String question;
    private int choice;

    public SurveyAnswerGetUsers(String survey, String question, int choice) {
        super(SurveyAnswerGetUsersResponse.class);
        this.survey = survey;
        this.question = question;
        this.choice = choice;
    }

    @Override
    public HashMap<String, String> getParameters() {
        final HashMap<String, String> params = super.getParameters();
        params.put("surveyid", survey);
        params.put("questionid", question);
        // The int choice is sent as its decimal string, so choice 2 becomes "2".
        params.put("choice", String.valueOf(choice));
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");
        return params;
    }

    @Override
    protected String getMethod() {
        return "surveyanswer.getusers";
    }

    public static class SurveyAnswerGetUsersResponse extends UserListResponse<SurveyAnswerGetUsers> {

        /**
         * Public and non-final, so outside code can replace the list that getUsers returns.
         */
        public List<User> users;

        public SurveyAnswerGetUsersResponse(JSONObject data, SurveyAnswerGetUsers request) throws BusinessException, JSONException {
            super(data, request);
            // A missing results key throws JSONException and stops construction; an empty array
            // gives an empty user list.
            JSONArray results = data.getJSONArray("results");

            users = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                users.add(new User(results.getJSONObject(i)));
            }
        }

        @Override
        public List<User> getUsers() {
            return users;
        }
    }
}
