/*
 * Lists the calling user's own files through "user.listmyfiles" and parses each element of
 * "results" into a Media. It adds to the base ResourcesRequest headers only a thumbnail size,
 * worked out from the device screen when the request object is created. No user id is sent, unlike
 * the request that lists another user's files. The response returns the parsed list through
 * getResources.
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

public class UserListMyFiles extends ResourcesRequest<UserListMyFiles.UserListMyFilesResponse> {

    /**
     * Initialised right after the ResourcesRequest constructor returns, so getContext is available
     * here. Half the screen width with truncation: 720 gives 360, and 721 also gives 360.
     */
    private int thumbnailMediaSize = ScreenUtils.getWidth(getContext())/2;

    public UserListMyFiles() {
        super(UserListMyFilesResponse.class);
    }

    public static class UserListMyFilesResponse extends ResourcesResponse<UserListMyFiles> {

        public final List<Media> resources;

        public UserListMyFilesResponse(JSONObject jsonObject, UserListMyFiles request) throws BusinessException, JSONException {
            super(jsonObject, request);
            JSONArray results = jsonObject.getJSONArray("results");
            // A missing "results" array throws JSONException; an empty one gives an empty list.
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

        // The only header this request adds; for example a 1080-pixel-wide screen sends "540".
        headerParameters.put("thumbnailmediasize", String.valueOf(thumbnailMediaSize));

        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "user.listmyfiles";
    }
}
