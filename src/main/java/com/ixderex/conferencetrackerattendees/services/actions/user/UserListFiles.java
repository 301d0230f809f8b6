/*
 * Lists the files of the given user through "user.listfiles" and parses each element of "results"
 * into a Media. Along with the base ResourcesRequest headers, it sends the user id and a thumbnail
 * size worked out from the device screen when the request object is created. The response returns
 * the parsed list through getResources, the accessor ResourcesResponse requires.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.utils.ScreenUtils;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesRequest;
import com.ixderex.conferencetrackerattendees.services.actions.ResourcesResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListFiles extends ResourcesRequest<UserListFiles.UserListFilesResponse> {
    private String user;
    /**
     * A field initializer, so it runs right after the ResourcesRequest constructor returns and can
     * use the context that constructor set up. Integer division truncates: a width of 1080 gives
     * 540, and 1081 also gives 540. The value is fixed at construction and does not follow later
     * screen changes.
     */
    private int thumbnailMediaSize = ScreenUtils.getWidth(getContext())/2;

    public UserListFiles(String user) {
        super(UserListFilesResponse.class);
        this.user = user;
    }

    public static class UserListFilesResponse extends ResourcesResponse<UserListFiles> {
        public final List<Media> resources;

        public UserListFilesResponse(JSONObject jsonObject, UserListFiles request) throws BusinessException, JSONException {
            super(jsonObject, request);
            JSONArray results = jsonObject.getJSONArray("results");
            // An empty results array gives an empty list; entries keep the server's order.
            resources = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                JSONObject resourceJson = results.getJSONObject(i);
                Media resource = new Media(resourceJson);
                resources.add(resource);
            }
        }

        @Override
        public List<Media> getResources() {
            return resources;
        }
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();

        // The target user's id; the call to list your own files sends no such header.
        headerParameters.put("user", user);

        // Sent as a decimal string, for example "540".
        headerParameters.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));

        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "user.listfiles";
    }

}
