/*
 * Stand-in for the maker's face-trick server (the tricks.host endpoints v1|v2/camera/changeface/*
 * that app.camera.core.net.ui.FaceApi calls). No served package can age, swap or fuse faces, so
 * this one is plain: it keeps each uploaded picture under its checksum and answers every trick
 * with that same picture, in the reply format the client parses ({"code":0,"data":...}). A trick
 * on a picture it doesn't hold, or a record it never made, gets an error code.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FaceTricks {
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();
    /** Record id -> the picture checksum and the coefficients asked for. */
    private static final Map<String, JSONObject> RECORDS = new ConcurrentHashMap<>();

    static void register() {
        for (String version : new String[] {"/v1/camera/changeface/", "/v2/camera/changeface/"}) {
            StubServer.route(version, request -> {
                try {
                    return trick(request);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            });
        }
        StubServer.route("/face/image/", request -> {
            byte[] picture = PICTURES.get(request.path.substring("/face/image/".length()).replace(".jpg", ""));
            return picture == null ? new StubServer.Response(404, "text/plain", new byte[0])
                    : new StubServer.Response(200, "image/jpeg", picture);
        });
    }

    private static StubServer.Response trick(StubServer.Request request) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        byte[] upload = null;
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = multipart(request.body, type.substring(type.indexOf("boundary=") + 9));
            body = new JSONObject(new String(parts.getOrDefault("data", "{}".getBytes()), StandardCharsets.UTF_8));
            upload = parts.get("file");
        } else if (request.body.length > 0) {
            body = new JSONObject(request.bodyText());
        } else if (request.query != null) {
            for (String pair : request.query.split("&")) {
                String[] kv = pair.split("=", 2);
                body.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String checksum = upload != null ? store(upload)
                : first(body, "checksum", "id", "aid");
        String trick = request.path.substring(request.path.indexOf("/changeface/") + 12);
        if (trick.equals("record/result")) {
            JSONObject record = RECORDS.get(body.optString("id"));
            return record == null ? error(404, "no such record") : ok(images(body.optString("id"), record));
        }
        if (checksum == null || !PICTURES.containsKey(checksum)) {
            return error(412, "no picture");
        }
        String base = "http://" + request.headers.getOrDefault("host", "127.0.0.1") + "/face/image/";
        if (trick.equals("appearance/score")) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(PICTURES.get(checksum)));
            int width = image == null ? 0 : image.getWidth();
            int height = image == null ? 0 : image.getHeight();
            JSONObject face = new JSONObject().put("id", 0).put("score", 0).put("age", 0).put("real_age", 0)
                    .put("location", new JSONObject().put("x1", 0).put("y1", 0).put("x2", width).put("y2", height));
            return ok(new JSONObject().put("id", UUID.randomUUID().toString()).put("checksum", checksum)
                    .put("originSize", new JSONObject().put("width", width).put("height", height))
                    .put("scores", new JSONArray().put(face)));
        }
        String coeffs = body.has("coeffs") ? body.optString("coeffs") : body.optString("coeff", "0");
        JSONObject record = new JSONObject().put("checksum", checksum).put("coeffs", coeffs).put("base", base);
        String id = UUID.randomUUID().toString();
        RECORDS.put(id, record);
        if (request.path.startsWith("/v1/")) {
            JSONObject data = images(id, record);
            if (trick.equals("fusion")) {
                data.getJSONArray("changeImages").getJSONObject(0).put("mid", body.optString("mid"));
            }
            return ok(data);
        }
        return ok(new JSONObject().put("id", id));
    }

    /** The record's picture once for each coefficient asked for. */
    private static JSONObject images(String id, JSONObject record) throws JSONException {
        JSONArray list = new JSONArray();
        for (String coeff : record.optString("coeffs").split(",")) {
            list.put(new JSONObject().put("url", record.optString("base") + record.optString("checksum") + ".jpg")
                    .put("coeff", coeff.trim().isEmpty() ? 0 : (int) Double.parseDouble(coeff.trim())));
        }
        return new JSONObject().put("id", id).put("changeImages", list);
    }

    private static String first(JSONObject body, String... keys) {
        for (String key : keys) {
            if (!body.optString(key).isEmpty()) return body.optString(key);
        }
        return null;
    }

    private static String store(byte[] picture) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(picture)) hex.append(String.format("%02x", b));
            PICTURES.put(hex.toString(), picture);
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Response ok(JSONObject data) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("code", 0).put("msg", "").put("data", data).toString());
    }

    private static StubServer.Response error(int code, String msg) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("code", code).put("msg", msg).toString());
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headerStart = start + mark.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, mark, headerStart);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
