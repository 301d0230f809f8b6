package com.ixderex.commons.services.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.AgreementNotAcceptedException;
import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.SessionExpiredException;

import org.json.JSONObject;

/**
 * This class represents an HTTP Response as a Java class.
 * <p>
 * The default behavior of the class is to throw a exception in case the
 * response contains "success=false", which is considered a business exception.
 * Specific error_flags are mapped to dedicated exceptions in order to handle
 * them properly.
 * 
 */
public class Response<T extends HttpRequest> {

    /**
     * Request which gave birth to this response.
     */
    private T request;

    /**
     * Creates a response with no request associated.
     *
     * @param response response an api-like response server.
     * @throws BusinessException throws an exception in case the response contains
     *                           "success=false"
     */
    @Deprecated
    public Response(JSONObject response) throws BusinessException {
        this(response, null);
    }

    /**
     * Creates a new response.
     *
     * @param response the json response from server.
     * @param request  the request that maps this response.
     * @throws BusinessException throws an exception in case the response contains
     *                           "success=false"
     */
    public Response(JSONObject response, T request) throws BusinessException {
        Log.i(getClass().getName(), response.toString());

        this.request = request;

        // A missing "success" key reads as false, so such a body is handled as an error.
        if (response.optBoolean("success")) {
            return;
        }

        // fetch details
        String errorFlag = response.optString("error_flag");
        // optString gives an empty string for a missing key, so errorFlag and message are never
        // null here.
        String message   = response.optString("message");

        // look for localized flag
        String localized = getLocalizedMessage(errorFlag);

        // set flag if is valid
        if (!TextUtils.isEmpty(localized)) {
            // A string resource named "se_<flag>" replaces the server message; without one the
            // server message is kept.
            message = localized;
        }

        // Matching here is case-sensitive, while the resource lookup lowercases the flag.
        if (errorFlag.equals("sessionexpired")) {
            throw new SessionExpiredException(message);

        } else if (errorFlag.equals("agreementnotaccepted")) {
            throw new AgreementNotAcceptedException(message);

        }

        // Every other unsuccessful body, including one with no error_flag, becomes a plain
        // BusinessException.
        throw new BusinessException(message);

    }

    /**
     * Returns null when no resource exists. Example: flag "SessionExpired" looks up the string
     * "se_sessionexpired".
     */
    private String getLocalizedMessage(String flag) {
        Context context = IxderexApplication.getInstance();
        String key      = "se_" + flag.toLowerCase();

        // get identifier
        Resources res = context.getResources();
        int id        = res.getIdentifier(key, "string", context.getPackageName());
        if (id == 0) return null;

        // get message
        return res.getString(id);
    }

    /**
     * Gets the request used for this reponse.
     *
     * @return the request that maps this response.
     */
    public T getRequest() {
        return request;
    }

}
