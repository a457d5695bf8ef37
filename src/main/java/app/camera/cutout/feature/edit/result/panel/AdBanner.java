/*
 * Plain data holder for one ad result: a bitmap, key, label, media items, cache and template, plus
 * a count that starts at zero.
 */
package app.camera.cutout.feature.edit.result.panel;

import android.graphics.Bitmap;

import java.util.List;

import app.camera.cutout.feature.media.CacheManager;
import app.camera.cutout.feature.media.MediaItem;
import app.camera.cutout.feature.template.data.model.bean.Template;

public class AdBanner {
    public Bitmap bitmap;
    public String key;
    public String label;
    /**
     * When true, TaskResult shows the recommend dialog instead of passing the banner to showAd.
     */
    public boolean needLogin = false;
    public List<MediaItem> items;
    public CacheManager cache;
    public Template template;
    public int count = 0;

    @Override
    public String toString() {
        return super.toString();
    }
}
