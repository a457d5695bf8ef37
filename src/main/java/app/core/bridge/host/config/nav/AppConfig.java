package app.core.bridge.host.config.nav;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.camera.core.newphoto.notify.CacheManager;
import kotlin.io.ByteStreamsKt;
import lib.prefs.base.PrefsReader;

/**
 * Loads the new-photo notice settings (new_photo.json: a fetched copy wins over the shipped one)
 * and reloads them when a new copy is fetched, telling the listener then.
 */
public class AppConfig {
    public static final String FILE = "new_photo.json";
    private static final String TAG = "NewPhotoConfig";

    private volatile LoadListener listener;
    private boolean watching;

    /** The settings are read through the program's settings files, whatever the context. */
    public AppConfig(Context context) {
    }

    public void attach(LoadListener listener) {
        this.listener = listener;
    }

    /** Reads the settings now; a later fetched copy is read again and reported. */
    public void load() {
        read();
        if (!watching) {
            watching = true;
            PrefsReader.addListener(name -> {
                LoadListener current = listener;
                if (FILE.equals(name) && current != null) {
                    read();
                    current.onCancel();
                }
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /** Stops reporting. */
    public void initGoodsList() {
        listener = null;
    }

    private void read() {
        try (InputStream in = PrefsReader.openStream(FILE)) {
            if (in == null) return;
            CacheManager.setInstance(CacheManager.fromJson(new String(ByteStreamsKt.readBytes(in), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.w(TAG, "new photo settings unreadable", e);
        }
    }

    public interface LoadListener {
        /** New settings were read. */
        void onCancel();
    }
}
