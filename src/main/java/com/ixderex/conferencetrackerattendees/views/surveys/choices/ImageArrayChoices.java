/*
 * Parses an image question's choices into a list of URL and caption pairs in array order, so a
 * list position is a choice index.
 */
package com.ixderex.conferencetrackerattendees.views.surveys.choices;

import com.ixderex.commons.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Image choices: a JSON array of {"Url": ..., "Text": ...} objects, as ImageChoicePollCreationView
 * saves them.
 */
public class ImageArrayChoices extends ChoiceParser {

    private final List<ImageChoice> images;

    public ImageArrayChoices(String choices) throws JSONException {
        JSONArray array = toArray(choices);
        // Sized to the array, which is empty for an empty choices text.
        images = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, which fails the
            // whole parse.
            images.add(new ImageChoice(array.getJSONObject(i)));
        }
    }

    public List<ImageChoice> getImages() {
        return images;
    }

    public static class ImageChoice {

        private final String url;

        private final String text;

        /**
         * Reads the two keys leniently: a missing key gives an empty string rather than an
         * exception.
         */
        ImageChoice(JSONObject jImageChoice) {
            // Stored URLs may be relative to the server.
            url = StringUtils.url(jImageChoice.optString("Url"));
            text = jImageChoice.optString("Text");
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }
}
