/*
 * Stand-in for the template server's cutout endpoints (template.host v1/template/*, collect.host
 * v1/collect/update) that app.cutout.template.repository.CutoutTemplateRepository calls. It pages
 * the catalogue kept in stubs/www/template/catalogue.json: tags, templates of a tag or a type from
 * a cursor (startFrom: the id after which a page starts, 0 for the newest), the pages of a
 * resource with their counts, the unread (new) count, and favourites kept in memory.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CutoutTemplates {
    private static final Set<Long> FAVOURITES = ConcurrentHashMap.newKeySet();

    static void register() {
        StubServer.route("/v1/template/", request -> {
            try {
                return template(request);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        StubServer.route("/v1/collect/update", request -> {
            try {
                return collect(request);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static StubServer.Response collect(StubServer.Request request) throws JSONException {
        Map<String, String> query = query(request.query);
        long id = Long.parseLong(query.getOrDefault("id", "0"));
        if (!"3".equals(query.get("type")) || id == 0) return reply(1, null);
        if ("1".equals(query.get("collect"))) FAVOURITES.add(id); else FAVOURITES.remove(id);
        return reply(0, new JSONObject().put("id", id).put("collect", FAVOURITES.contains(id)));
    }

    private static StubServer.Response template(StubServer.Request request) throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(
                new File(StubServer.findRoot(), "template/catalogue.json").toPath()), StandardCharsets.UTF_8));
        JSONArray templates = catalogue.getJSONArray("templates");
        JSONObject body = request.body.length == 0 ? new JSONObject() : new JSONObject(request.bodyText());
        switch (request.path) {
            case "/v1/template/tag/list":
                return reply(0, catalogue.getJSONArray("tags"));
            case "/v1/template/list":
                return reply(0, page(templates, body.optLong("classifyId"), -1, body));
            case "/v1/template/type/list": {
                JSONArray categories = new JSONArray();
                JSONArray tags = catalogue.getJSONArray("tags");
                for (int i = 0; i < tags.length(); i++) {
                    long classifyId = tags.getJSONObject(i).getLong("id");
                    if (classifyId == 0) continue;
                    JSONObject page = page(templates, classifyId, body.optInt("type", -1), body);
                    if (page.getJSONArray("list").length() > 0) categories.put(page.put("classifyId", classifyId));
                }
                return reply(0, categories);
            }
            case "/v1/template/unread": {
                int num = 0;
                for (int i = 0; i < templates.length(); i++) if (templates.getJSONObject(i).optBoolean("isNew")) num++;
                return reply(0, new JSONObject().put("num", num));
            }
            case "/v1/template/page": {
                JSONArray pages = catalogue.getJSONObject("pages").optJSONArray(query(request.query).get("id"));
                if (pages == null) return reply(0, new JSONArray());
                JSONArray answer = new JSONArray();
                for (int p = 0; p < pages.length(); p++) {
                    JSONObject page = pages.getJSONObject(p);
                    String ids = "," + page.getJSONArray("classifyIds").join(",") + ",";
                    int count = 0;
                    for (int i = 0; i < templates.length(); i++) {
                        if (ids.contains("," + templates.getJSONObject(i).getInt("classifyId") + ",")) count++;
                    }
                    answer.put(new JSONObject().put("id", page.get("id")).put("name", page.get("name")).put("count", count));
                }
                return reply(0, answer);
            }
            default:
                return new StubServer.Response(404, "text/plain", new byte[0]);
        }
    }

    /** Up to num templates of the category (0: all) and type (-1: all) whose id is below startFrom. */
    private static JSONObject page(JSONArray templates, long classifyId, int type, JSONObject body) throws JSONException {
        int num = body.optInt("num", 20);
        long startFrom = body.optLong("startFrom");
        JSONArray list = new JSONArray();
        boolean hasMore = false;
        for (int i = 0; i < templates.length(); i++) {
            JSONObject template = new JSONObject(templates.getJSONObject(i).toString());
            if (classifyId != 0 && template.getLong("classifyId") != classifyId) continue;
            if (type != -1 && template.getInt("type") != type) continue;
            if (startFrom != 0 && template.getLong("id") >= startFrom) continue;
            if (list.length() == num) {
                hasMore = true;
                break;
            }
            long id = template.getLong("id");
            list.put(template.put("collected", FAVOURITES.contains(id))
                    .put("preview", "template/" + id + ".png").put("zipUrl", "template/" + id + ".zip"));
        }
        return new JSONObject().put("list", list).put("hasMore", hasMore);
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static StubServer.Response reply(int code, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", code == 0 ? "" : "bad request");
        if (data != null) json.put("data", data);
        return StubServer.Response.json(json.toString());
    }
}
