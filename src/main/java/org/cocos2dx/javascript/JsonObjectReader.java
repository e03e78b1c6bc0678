package org.cocos2dx.javascript;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object reader used by NativeTS: parse reads the text, getInt and getString read a key.
 */
public class JsonObjectReader {
    private JSONObject json;

    /**
     * On false, json keeps whatever it held before, or null.
     */
    public boolean parse(String text) {
        try {
            json = new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public int getInt(String key) {
        // A missing or unparseable value gives 0.
        return json.optInt(key);
    }

    public String getString(String key) {
        // A missing key and JSON null both give null, not optString's empty string.
        return json.isNull(key) ? null : json.optString(key);
    }
}
