/*
 * Unpacks a downloaded zip into its install folder. downloadSticker and downloadStore only choose
 * the folder through installDir. install first unpacks everything into a sibling ".tmp" folder,
 * and it replaces the old copy only once every entry is written. A failed unpack therefore leaves
 * the earlier install in place.
 */
package app.sticker.module.core.content.data.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.sticker.module.core.content.data.Sticker.Data.StickerInfo;
import app.sticker.module.core.content.data.Store.StoreBean;

/**
 * Installs a downloaded material package: the zip is unpacked into files/materials/installed/
 * TYPE/ID (a sticker) or TYPE/store-ID (a store package), replacing an older copy.
 */
public final class StickerDownloadHelper {
    public static final StickerDownloadHelper INSTANCE = new StickerDownloadHelper();

    private StickerDownloadHelper() {
    }

    public static File installDir(Context context, int type, String name) {
        // Characters outside letters, digits, dot, underscore and hyphen become "_". For example,
        // "a/b c" gives "a_b_c", so a slash in a name cannot add folder levels.
        return new File(context.getFilesDir(), "materials/installed/" + type + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public void downloadSticker(Context context, String path, StickerInfo info) {
        install(path, installDir(context, info.getType(), info.getId()));
    }

    public void downloadStore(Context context, String path, StoreBean bean) {
        install(path, installDir(context, bean.getType(), "store-" + bean.getId()));
    }

    private static void install(String path, File dir) {
        File tmp = new File(dir.getPath() + ".tmp");
        // Clears a leftover ".tmp" folder from an earlier failed run, so stale files do not mix
        // into this install.
        BaseFragment.INSTANCE.deleteFile(tmp.getPath());
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(tmp, entry.getName());
                // Rejects entries such as "../x" whose canonical path leaves the ".tmp" folder.
                // The exception goes to the catch, which deletes the partial folder.
                if (!out.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside package folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zips need not list folder entries, so the parent folders of each file are
                // created here.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            // On any IOException the old install stays, and the caller is not told.
            BaseFragment.INSTANCE.deleteFile(tmp.getPath());
            return;
        }
        // The old copy is deleted only after the full unpack succeeds.
        BaseFragment.INSTANCE.deleteFile(dir.getPath());
        tmp.renameTo(dir);
    }
}
