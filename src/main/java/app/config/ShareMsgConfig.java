/*
 * Loads share-page settings from camera_share_msg.json through PrefsReader and builds a share
 * message from localized text plus a page-specific link. The constructor loads once and registers
 * a listener, so a later change to that file reloads the fields in place. parseConfig fills the
 * per-page URL fields and the text map, and getShareText joins the text from getLocalText with the
 * URL from getPageUrl.
 */
package app.config;

import android.text.TextUtils;

import com.bramerel.edit.free.CameraApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.camera.prefs.MenuRenderer;

import kotlin.Unit;
import lib.prefs.base.PrefsReader;

/**
 * 分享页面配置
 */
public class ShareMsgConfig {

    public static volatile ShareMsgConfig instance;
    /**
     * Keys are lowercased locale strings such as zh_cn or en, and the map is rebuilt on each
     * parse.
     */
    public Map<String, String> textMap = new HashMap<>();


    public String editUrl;

    public String cameraUrl;

    public String cutoutUrl;

    public String faceswapUrl;

    public String screenshotUrl;

    public String albumUrl;

    public ShareMsgConfig() {
        load();
        PrefsReader.addListener(path -> {
            reloadIfChanged(path);
            return Unit.INSTANCE;
        });
    }

    public static synchronized ShareMsgConfig getInstance() {
        if (instance == null) {
            synchronized (ShareMsgConfig.class) {
                if (instance == null) {
                    instance = new ShareMsgConfig();
                }
            }
        }
        return instance;
    }

    public void reloadIfChanged(String path) {
        // Any path containing the file name triggers a reload, so both a bare name and a full path
        // match.
        if (!TextUtils.isEmpty(path) && path.contains("camera_share_msg.json")) {
            load();
        }
    }

    public final void load() {
        CameraApp.getGlobalContext();
        InputStream in = null;
        // Any read or JSON error is swallowed, and the fields keep their previous values. The
        // stream is closed in every case.
        try {
            in = PrefsReader.openStream("camera_share_msg.json");
            String jsonStr = readStream(in);
            JSONObject json = new JSONObject(jsonStr);
            parseConfig(json);
        } catch (Exception e) {
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public String getShareText(String pageTag) {
        String txt = getLocalText();
        String url = getPageUrl(pageTag);
        // Returns null unless both parts are non-empty. For example, some text and an edit_page
        // URL give the text, a newline, then the URL.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(url)) {
            return null;
        }
        return txt + "\n" + url;
    }

    public String getPageUrl(String pageTag) {
        // pageTag must not be null, because a string switch throws on null. gallery_detail_page
        // and photos_page share the album URL, and unknown tags give null.
        switch (pageTag) {
            case "screen_shot_ui":
                return screenshotUrl;
            case "photograph_page":
                return cameraUrl;
            case "gallery_detail_page":
            case "photos_page":
                return albumUrl;
            case "edit_page":
                return editUrl;
            case "cutout_edit_page":
                return cutoutUrl;
            case "faceswap_edit_page":
                return faceswapUrl;
            default:
                return null;
        }
    }

    public final String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = br.readLine()) != null) {
            // Every line, the last one included, gets a trailing newline, which JSON parsing
            // ignores.
            sb.append(line).append('\n');
        }
        String content = sb.toString();
        return content;
    }

    /**
     * 先按完整 locale 查找文案，再按语言查找，最后回退到 en 的文案
     */
    public String getLocalText() {
        Locale locale = MenuRenderer.getLocale();
        // For a zh_CN locale this tries zh_cn, then zh, then en. An empty string counts as missing
        // at each step.
        String lang = locale.toString().toLowerCase();
        String text = textMap.get(lang);
        if (TextUtils.isEmpty(text)) {
            lang = locale.getLanguage().toLowerCase();
            text = textMap.get(lang);
        }
        if (TextUtils.isEmpty(text)) {
            text = textMap.get("en");
        }
        return text;
    }

    public final void parseConfig(JSONObject config) {
        if (null == config) {
            return;
        }
        // Old texts are cleared first, so a file without a text object leaves the map empty and
        // getLocalText returns null.
        textMap.clear();
        JSONObject array = config.optJSONObject("text");

        // optString gives an empty string for an absent key, which getShareText treats as no URL
        // for that page.
        cutoutUrl = config.optString("cutout_url");
        screenshotUrl = config.optString("screenshot_url");
        albumUrl = config.optString("album_url");
        editUrl = config.optString("edit_url");
        faceswapUrl = config.optString("faceswap_url");
        config.optString("url");
        config.optString("status_url");
        config.optString("sticker_url");
        cameraUrl = config.optString("camera_url");

        if (array != null) {
            Iterator<String> iterator = array.keys();
            String key;
            String text;
            while (iterator.hasNext()) {
                key = iterator.next();
                text = array.optString(key);
                textMap.put(key.toLowerCase(), text);
            }
        }
    }
}
