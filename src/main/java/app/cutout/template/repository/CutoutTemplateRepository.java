package app.cutout.template.repository;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.lib.core.net.http.base.request.AbstractRequest;
import app.main.module.feature.TemplateList;
import app.main.module.feature.model.response.data.template.CutoutTemplate;
import app.main.module.feature.util.AdTypes;
import app.net.hosts.UrlConfig;
import app.net.util.ApiException;
import app.net.util.ApiResult;
import app.net.util.HttpRequest;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The cutout templates of the template server: tags, template pages per tag or per type,
 * favourites and the unread count. Replies are cached in "template_share_pref" (the tag list, the
 * newest templates, the unread count). Calls block: run them off the main thread.
 */
public final class CutoutTemplateRepository {
    public static final CutoutTemplateRepository INSTANCE = new CutoutTemplateRepository();

    private static final String KEY_UNREAD = "unread_num";
    private static final String KEY_TAGS = "tag_list";
    private static final String KEY_NEW_TEMPLATES = "tag_new_templates";

    private final Lazy<SharedPreferences> prefs = LazyKt.lazy(CutoutTemplateRepository$15.INSTANCE);

    private CutoutTemplateRepository() {
    }

    /** The tags, or the cached ones when the server sends none. */
    public static AdTypes<TemplateList.CutoutTemplate> loadTags() throws ApiException {
        return HttpRequest.execute(UrlConfig.getTemplateHost() + "v1/template/tag/list", "",
                CutoutTemplateRepository$3.INSTANCE, null, CutoutTemplateRepository$14.INSTANCE, false);
    }

    /** A page of a tag's templates from startFrom on; tag 0 (the newest) is cached. */
    public static AdTypes<CutoutTemplate> loadTemplates(long classifyId, int num, long startFrom) throws ApiException {
        return HttpRequest.execute(UrlConfig.getTemplateHost() + "v1/template/list", "",
                new CutoutTemplateRepository$4(classifyId, num, startFrom), null,
                new CutoutTemplateRepository$2(classifyId, num), false);
    }

    /** A page of the templates of one type (-1: every type), each with its category. */
    public static AdTypes<CutoutTemplate> loadTemplatesOfType(int num, long startFrom, int type) throws ApiException {
        return HttpRequest.execute(UrlConfig.getTemplateHost() + "v1/template/type/list", "",
                new CutoutTemplateRepository$12(num, startFrom, type), null,
                CutoutTemplateRepository$13.INSTANCE, false);
    }

    /** Asks the server how many templates the user has not seen and keeps the number. */
    public static int loadUnreadNum() throws ApiException {
        HttpRequest.execute(UrlConfig.getTemplateHost() + "v1/template/unread", "",
                CutoutTemplateRepository$10.INSTANCE, null, CutoutTemplateRepository$1.INSTANCE, false);
        return getUnreadNum();
    }

    public static int getUnreadNum() {
        return INSTANCE.prefs.getValue().getInt(KEY_UNREAD, 0);
    }

    /** The cached newest templates (tag 0), for a start without the server. */
    public static AdTypes<CutoutTemplate> getCachedNewTemplates() {
        String text = INSTANCE.prefs.getValue().getString(KEY_NEW_TEMPLATES, null);
        try {
            return parseCachedTemplateList(INSTANCE, text == null ? null : new JSONObject(text));
        } catch (JSONException e) {
            return new AdTypes<>();
        }
    }

    /** The pages of the template resource id, each with its template count. */
    public static ApiResult<AbstractRequest> parseTemplatePage(String id) throws ApiException {
        return HttpRequest.execute(UrlConfig.getTemplateHost() + "v1/template/page?id=" + id, "",
                null, null, data -> {
                    ApiResult<AbstractRequest> result = new ApiResult<>();
                    JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null) continue;
                        AbstractRequest page = new AbstractRequest();
                        page.id = item.optLong("id");
                        page.name = item.optString("name");
                        page.count = item.optInt("count");
                        result.getItems().add(page);
                    }
                    return result;
                }, false);
    }

    /** Marks the item id of the kind type (3: a template) as a favourite or not; the reply as is. */
    public static Object updateCollect(int type, int id, boolean favourite) throws ApiException {
        return HttpRequest.execute(UrlConfig.getCollectHost() + "v1/collect/update?type=" + type + "&id=" + id
                + "&collect=" + (favourite ? 1 : 0), "", null, null, CutoutTemplateRepository$11.INSTANCE, false);
    }

    public static void cacheUnreadNum(CutoutTemplateRepository repository, Object data) {
        if (data instanceof JSONObject) {
            repository.prefs.getValue().edit().putInt(KEY_UNREAD, ((JSONObject) data).optInt("num")).apply();
        }
    }

    public static void cacheTagList(CutoutTemplateRepository repository, JSONArray tags) {
        repository.prefs.getValue().edit().putString(KEY_TAGS, tags.toString()).apply();
    }

    /** The tags of the reply; with fallBack, the cached tags when the reply holds none. */
    public static AdTypes<TemplateList.CutoutTemplate> parseTagList(CutoutTemplateRepository repository, Object data,
            boolean fallBack) {
        JSONArray array = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        if (array.length() == 0 && fallBack) {
            try {
                array = new JSONArray(repository.prefs.getValue().getString(KEY_TAGS, "[]"));
            } catch (JSONException e) {
                array = new JSONArray();
            }
        }
        AdTypes<TemplateList.CutoutTemplate> tags = new AdTypes<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) tags.list.add(TemplateList.CutoutTemplate.parse(item));
        }
        return tags;
    }

    /** Keeps the first num templates of the newest tag's reply. */
    public static void cacheTagNewTemplates(CutoutTemplateRepository repository, JSONObject data, int num) {
        JSONArray list = data.optJSONArray("list");
        if (list == null || list.length() == 0) return;
        JSONArray kept = new JSONArray();
        for (int i = 0; i < list.length() && i < num; i++) kept.put(list.opt(i));
        try {
            repository.prefs.getValue().edit()
                    .putString(KEY_NEW_TEMPLATES, new JSONObject().put("list", kept).toString()).apply();
        } catch (JSONException ignored) {
            // a JSONArray always goes into a new JSONObject
        }
    }

    /** A page {"list":[templates],"hasMore":b}. */
    public static AdTypes<CutoutTemplate> parseCachedTemplateList(CutoutTemplateRepository repository, Object data) {
        AdTypes<CutoutTemplate> page = new AdTypes<>();
        if (!(data instanceof JSONObject)) return page;
        addTemplates(page, ((JSONObject) data).optJSONArray("list"), 0);
        page.hasMore = ((JSONObject) data).optBoolean("hasMore");
        return page;
    }

    /** A page [{"classifyId":c,"list":[templates]}...]: the templates of every category, in order. */
    public static AdTypes<CutoutTemplate> parseTemplateListWithCategory(CutoutTemplateRepository repository,
            Object data) {
        AdTypes<CutoutTemplate> page = new AdTypes<>();
        if (!(data instanceof JSONArray)) return page;
        JSONArray categories = (JSONArray) data;
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category == null) continue;
            addTemplates(page, category.optJSONArray("list"), category.optLong("classifyId"));
            page.hasMore |= category.optBoolean("hasMore");
        }
        return page;
    }

    private static void addTemplates(AdTypes<CutoutTemplate> page, JSONArray list, long classifyId) {
        if (list == null) return;
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) page.list.add(CutoutTemplate.parse(item, classifyId));
        }
    }
}
