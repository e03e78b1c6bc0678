package i.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object reader used by NativeTS: a parses, b reads an int, c reads a string.
 */
public class a {
    private JSONObject json;

    public boolean a(String text) {
        try {
            json = new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public int b(String key) {
        return json.optInt(key);
    }

    public String c(String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
