/*
 * Parses UTF-8 bytes as a JSON object and serializes it again, returning the text "null" if
 * decoding fails or the input is not a JSON object.
 */
package app.net.util;

import org.json.JSONObject;

public class JsonUtil {
    public static String toJsonString(byte[] bytes) {
        JSONObject json;
        try {
            String s = new String(bytes, "utf-8");
            json = new JSONObject(s);
        } catch (Exception e) {
            json = null;
        }
        return json != null ? json.toString() : "null";
    }
}
