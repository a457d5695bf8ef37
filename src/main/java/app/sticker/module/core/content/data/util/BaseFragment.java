package app.sticker.module.core.content.data.util;

import java.io.File;

/** File steps of material installs. */
public final class BaseFragment {
    public static final BaseFragment INSTANCE = new BaseFragment();

    private BaseFragment() {
    }

    public File getFile(String path) {
        return new File(path);
    }

    public boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or a folder with all it holds. */
    public boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        return file.delete();
    }
}
