/*
 * Parses a text question's choices into a list of labels kept in array order, so position 2 of the
 * example is Okay, which is choice index 2.
 */
package com.ixderex.conferencetrackerattendees.views.surveys.choices;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Text choices: a JSON array of strings, e.g. ["Worst","Bad","Okay","Better","Best"].
 */
public class StringArrayChoices extends ChoiceParser {

    private final List<String> strings;

    public StringArrayChoices(String choices) throws JSONException {
        // An empty choices text gives an empty list.
        JSONArray array = toArray(choices);
        strings = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
    }

    public List<String> getStrings() {
        return strings;
    }
}
