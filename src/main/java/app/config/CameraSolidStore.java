/*
 * Builds request URLs for the classify tree, the third-level classify list and the material list.
 * Each joins the host from UrlConfig with a path read from camera_solid_store.prop, or a built-in
 * path when the key is absent. One lazily created instance is shared and built from the
 * application context.
 */
package app.config;

import android.content.Context;

import app.net.hosts.UrlConfig;
import base.prefs.core.store.CacheManager;

public class CameraSolidStore extends CacheManager {

    public static volatile CameraSolidStore instance;

    public CameraSolidStore(Context context) {
        super(context, "camera_solid_store.prop");
    }

    public static CameraSolidStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraSolidStore.class) {
                if (instance == null) {
                    instance = new CameraSolidStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** 三阶分类 分类列表 url 地址 */
    public String getThirdClassifyUrl() {
        // Plain concatenation with no separator added, so with the defaults the result is the host
        // followed by ace/thirdClassifyList, and any slash must come from the host value.
        return getHost() + getThirdClassifyListPath();
    }

    public String getClassifyTreeListPath() {
        return getString("path.ace.m.classify.tree.list", "ace/classifyTreeList");
    }

    public String getThirdClassifyListPath() {
        return getString("path.ace.m.third.classify.list", "ace/thirdClassifyList");
    }

    public String getMaterialListPath() {
        return getString("path.ace.m.material.list", "ace/specialMaterialList");
    }

    public String getHost() {
        return UrlConfig.getCutStoreHost();
    }

    public String getClassifyTreeListUrl() {
        return getHost() + getClassifyTreeListPath();
    }

    public String getMaterialListUrl() {
        return getHost() + getMaterialListPath();
    }
}
