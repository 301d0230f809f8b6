/*
 * Asks "user.printmybadge" to generate the caller's badge, optionally for a chosen template. It
 * then waits in onResult for the resulting background job. The response carries a job id and any
 * templates the server lists. With a job id, onResult polls BgJobGetStatus about once a second
 * until one poll reports success or the time window closes, and then throws a BusinessException.
 * Because onResult sleeps and runs further requests, it blocks its thread for the length of the
 * wait.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.services.actions.BgJobGetStatus;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Template;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPrintMyBadge extends UserPostRequest<UserPrintMyBadge.UserPrintMyBadgeResponse> {

    /**
     * Null when the no-argument constructor is used, which leaves the body empty.
     */
    private String template;

    public UserPrintMyBadge() {
        super(UserPrintMyBadgeResponse.class);
    }

    public UserPrintMyBadge(String template) {
        this();
        this.template = template;
    }

    public static class UserPrintMyBadgeResponse extends Response<UserPrintMyBadge> {
        public final String jobId;
        /**
         * Starts empty and stays empty when the response has no "Templates" array.
         */
        public final List<Template> templates = new ArrayList<>();

        public UserPrintMyBadgeResponse(JSONObject jsonObject, UserPrintMyBadge request) throws BusinessException, JSONException {
            super(jsonObject, request);
            // optString yields "" when JobId is absent, which onResult treats as no job to wait
            // for.
            jobId = jsonObject.optString("JobId");
            JSONArray jsonArray = jsonObject.optJSONArray("Templates");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException and aborts the
                    // whole response.
                    this.templates.add(new Template(jsonArray.getJSONObject(i)));
                }
            }
        }
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        // Null and "" both leave the template out, so the body becomes an empty JSON object.
        if (!TextUtils.isEmpty(template)) {
            parameters.put("template", template);
        }
        return parameters;
    }

    @Override
    protected void onResult(UserPrintMyBadgeResponse result) throws Exception {
        // Without a job id the call finishes at once and nothing is polled.
        if (TextUtils.isEmpty(result.jobId))
            return;

        // Poll the background job status for up to 30 seconds
        Date date = new Date();
        while (DateUtils.diff(date, new Date()) <= 30000L) {
            // The sleep comes before each poll, so the first status check happens a second after
            // the badge response arrives.
            Thread.sleep(1000);

            // A new status request is built on every pass rather than reused.
            BgJobGetStatus job = new BgJobGetStatus(result.jobId);
            try {
                BgJobGetStatus.BgJobGetStatusResponse response = job.execute();
                // A response whose succeed is false just goes round the loop again until the
                // window closes.
                if (response.succeed) {
                    return;
                }
            } catch (Exception ex) {
                // ignore
            }
        }

        // Reached only when no poll succeeded within the window; the message comes from the
        // localized string resources.
        throw new BusinessException(getContext().getString(R.string.badge_could_not_be_generated));
    }

    @Override
    protected String getMethod() {
        return "user.printmybadge";
    }
}
