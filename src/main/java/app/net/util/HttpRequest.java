package app.net.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kotlin.jvm.functions.Function1;

/**
 * A JSON POST to the server: the caller fills the request object, the server answers
 * {"code":0,"data":...} and the caller's parser turns "data" into the result.
 */
public final class HttpRequest {
    private HttpRequest() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T post(String url, Function1<?, ?> fill, Function1<?, ?> parse)
            throws IOException, JSONException {
        JSONObject body = new JSONObject();
        ((Function1<JSONObject, ?>) fill).invoke(body);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            JSONObject reply;
            try (InputStream in = connection.getInputStream()) {
                reply = new JSONObject(read(in));
            }
            if (reply.optInt("code", -1) != 0) {
                throw new IOException("server error " + reply.optInt("code", -1) + ": " + reply.optString("msg"));
            }
            Object data = reply.opt("data");
            if (data instanceof String) {
                data = new JSONTokener((String) data).nextValue();
            }
            return (T) ((Function1<Object, ?>) parse).invoke(data == null ? JSONObject.NULL : data);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
