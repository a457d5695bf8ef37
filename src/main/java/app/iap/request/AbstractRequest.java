package app.iap.request;

import org.json.JSONException;
import org.json.JSONObject;

/** A server request of the H5 activity page: its path on the page's host and the fields it sends. */
public final class AbstractRequest {
    public final String path;
    private final String[] names;
    private final String[] values;

    public AbstractRequest(String path, String action, String type, String from, String to, String index,
                           String user, String mode, String offset, String size) {
        this.path = path;
        this.names = new String[] {"action", "type", "from", "to", "index", "user", "mode", "offset", "size"};
        this.values = new String[] {action, type, from, to, index, user, mode, offset, size};
    }

    /** The fields as the request body; a field the page left out is not sent. */
    public void fill(JSONObject body) throws JSONException {
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) body.put(names[i], values[i]);
        }
    }
}
