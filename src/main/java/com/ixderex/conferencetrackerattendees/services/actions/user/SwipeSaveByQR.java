/*
 * Posts a scanned QR code to "swipe.savebyqr" as the single "qr" body field and reads back whether
 * the code was valid. Only a valid code fills in the swipe direction and workshop name. For an
 * invalid code both stay null.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeSaveByQR extends UserPostRequest<SwipeSaveByQR.SwipeSaveByQRResponse> {

    private String code;

    public SwipeSaveByQR(String code) {
        super(SwipeSaveByQRResponse.class);
        this.code = code;
    }

    public static class SwipeSaveByQRResponse extends Response<SwipeSaveByQR> {
        public final SwipeType type;
        public final boolean isValidQR;
        public final String workshopName;

        public SwipeSaveByQRResponse(JSONObject jsonObject, SwipeSaveByQR request) throws BusinessException, JSONException {
            super(jsonObject, request);
            // IsValidQR is required; if it is absent, getBoolean throws JSONException and no
            // response is built.
            isValidQR = jsonObject.getBoolean("IsValidQR");
            if (isValidQR) {
                // The integer is used as an index into the enum order: 0 gives IN, 1 gives OUT,
                // and any other value throws ArrayIndexOutOfBoundsException.
                type = SwipeType.values()[jsonObject.getInt("Type")];
                // optString returns "" rather than throwing when WorkshopName is absent.
                workshopName = jsonObject.optString("WorkshopName");
            } else {
                type = null;
                workshopName = null;
            }
        }
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("qr", code);
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "swipe.savebyqr";
    }

    /**
     * Declaration order is part of the wire format, because the response maps the numeric Type to
     * an entry by its position.
     */
    public enum SwipeType {
        IN, OUT;
    }
}
