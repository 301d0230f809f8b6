/*
 * Loads the user's stored settings from "usersetting.get", asking only for the HomeSelectedTab key
 * with the token of the account supplied by the AccountProvider. On success, onResult hands the
 * returned UserSettings object and that token to the UserSettings utility. The token is read from
 * the provider at header time and again in onResult, so both uses follow the provider's current
 * account.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.GetRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.AccountProvider;
import com.ixderex.conferencetrackerattendees.utils.UserSettings;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingGet extends GetRequest<UserSettingGet.UserSettingsGetResponse> {

    /**
     * Asked for the account each time a token is needed, rather than the token being captured at
     * construction.
     */
    private AccountProvider provider;

    public UserSettingGet(AccountProvider provider) {
        super(UserSettingsGetResponse.class);
        this.provider = provider;
    }

    public static class UserSettingsGetResponse extends Response {

        public final JSONObject settings;

        public UserSettingsGetResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            // A missing UserSettings object throws JSONException, so onResult never runs for such
            // a response.
            settings = jsonObject.getJSONObject("UserSettings");
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();
        headerParameters.put("keys", getKeys());
        headerParameters.put("token", getToken());
        return headerParameters;
    }

    @Override
    protected void onResult(UserSettingsGetResponse response) {
        // Stores the settings together with the token used for the request.
        UserSettings.setSettings(response.settings, getToken());
    }

    private String getKeys() {
        // A single-element join yields just "HomeSelectedTab"; adding more keys to the list makes
        // them comma-separated, such as "HomeSelectedTab,OtherKey".
        return TextUtils.join(",", Collections.singletonList("HomeSelectedTab"));
    }

    private String getToken() {
        return provider.getAccount().getToken();
    }

    @Override
    protected String getMethod() {
        return "usersetting.get";
    }
}
