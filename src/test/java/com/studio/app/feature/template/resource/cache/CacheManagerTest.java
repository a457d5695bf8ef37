/*
 * Checks that a template whose archive is already on disk is taken from the cache, and that a
 * checksum mismatch throws the archive away. templateZip writes a zip whose template.json names a
 * handler resource and one effects task. The test records the handler in DownloadRecordDao and
 * creates the effect's local file, so both can be found without a network. CacheManager.download
 * then reports success through its callback, and the parsed TemplateData carries the recorded and
 * local paths. A changed md5 sends the manager back to downloading the template.
 */
package com.studio.app.feature.template.resource.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.storage.data.db.download.record.DownloadRecordDao;
import com.studio.app.feature.editor.template.data.TemplateData;
import com.studio.app.feature.effects.resource.util.EffectPathUtils;
import com.studio.app.feature.store.bean.model.material.ResourceItem;
import com.studio.app.feature.store.util.DownloadPathsKt;
import com.studio.app.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib.context.core.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static final String URL = "https://materials.example/t/tpl.zip";

    /**
     * Writes the archive into the download folder computed for the application and the given id,
     * under the file name that the template address ends with.
     */
    private File templateZip(Application app) throws Exception {
        File zip = new File(DownloadPathsKt.getDownloadFilePath(app, 700000), "tpl.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("template.json"));
            // The handler id h1 matches the download record saved in the test; the effect task is
            // matched by its address instead.
            out.write(("{\"content\":{\"handler\":{\"id\":\"h1\",\"url\":\"https://materials.example/h.zip\"}},"
                    + "\"list\":[{\"task\":{\"id\":\"e1\",\"url\":\"https://materials.example/fx/e1.zip\","
                    + "\"type\":\"effects\"}}]}").getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    @Test
    public void cachedTemplateTakesRecordedAndLocalResourcesOrIsFetchedAgainOnMd5Mismatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The context holder is set up before any cache or path helper runs.
        AppContextHolder.init(app);
        File zip = templateZip(app);
        // Records h1 as already downloaded at a fixed path, which the cached template should
        // report as the handler's path.
        DownloadRecordDao.INSTANCE.save(app, "h1", "/saved/h.zip", "template");
        File effect = new File(EffectPathUtils.getLocalPath("https://materials.example/fx/e1.zip"));
        // An empty file at the effect's local path is enough for the template to report that path
        // for the task.
        assertTrue(effect.createNewFile());

        ResourceItem item = new ResourceItem("t1", false);
        item.setUrl(URL);
        // Uses the md5 of the zip just written, so the cache check passes.
        item.setMd5(FileUtils.md5(zip));
        CacheManager manager = new CacheManager();
        assertTrue(manager.isTemplateCached(item));
        CountDownLatch done = new CountDownLatch(1);
        manager.setCallback(new CacheManager.DownloadCallback() {
            public void onProgress(int current, int total) { }
            public void onProgress(int progress) { }
            public void onSuccess() { done.countDown(); }
            public void onError() { }
        });
        manager.download(app, item);
        // Completion arrives through the callback; the test waits up to five seconds for
        // onSuccess.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        TemplateData data = manager.getGoodsList();
        assertEquals(CacheManager.State.DONE, manager.getState());
        assertEquals("/saved/h.zip", data.getContent().getHandler().getPath());
        assertEquals(effect.getAbsolutePath(), data.getList().get(0).getTask().getPath());

        // Any other checksum fails the cache check.
        item.setMd5("0000");
        assertFalse(manager.isTemplateCached(item));
        manager.download(app, item);
        ShadowLooper.idleMainLooper();
        // The mismatched archive is deleted, and the manager moves to downloading the template
        // again.
        assertFalse(zip.exists());
        assertEquals(CacheManager.State.DOWNLOAD_TEMPLATE, manager.getState());
    }
}
