package cn.minomex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;

/**
 * The phone's other apps: two that take a shared picture (Chat and Mail, ACTION_SEND image/*) and
 * the wallpaper setter (Wallpapers, ACTION_ATTACH_DATA image/*). Each takes what is handed to it
 * as such an app does: a share app prints the text and reads the picture, the wallpaper setter
 * sets the picture as the phone's wallpaper (kept here: Robolectric's WallpaperManager does not
 * load at sdk 35). The phone's chooser starts the one app it would list.
 */
public final class HostApps {
    public static final String WALLPAPERS = "com.example.wallpapers";
    /** The phone's wallpaper, once an app has set one. */
    public static Bitmap wallpaper;

    private HostApps() {
    }

    public static void install() {
        app("com.example.chat", "Chat", Intent.ACTION_SEND);
        app("com.example.mail", "Mail", Intent.ACTION_SEND);
        app(WALLPAPERS, "Wallpapers", Intent.ACTION_ATTACH_DATA);
    }

    private static void app(String pkg, String label, String action) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent started for another app: the app it names (or the chooser's only one) takes it. */
    public static void receive(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (target == null) return;
        if (target.getComponent() == null) {
            List<ResolveInfo> apps = app.getPackageManager().queryIntentActivities(target, 0);
            if (apps.size() != 1) return;
            target.setClassName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name);
        }
        Uri picture = target.getData() != null ? target.getData() : target.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = picture == null ? null : app.getContentResolver().openInputStream(picture)) {
            if (WALLPAPERS.equals(target.getComponent().getPackageName())) {
                wallpaper = BitmapFactory.decodeStream(in);
                System.out.println("  (Wallpapers set the picture as the wallpaper: " + picture + ", "
                        + wallpaper.getWidth() + "x" + wallpaper.getHeight() + ")");
            } else if (target.getComponent().getPackageName().startsWith("com.example.")) {
                System.out.println("  (" + target.getComponent().getPackageName() + " got the share: text "
                        + target.getStringExtra(Intent.EXTRA_TEXT) + ", picture " + picture + ", "
                        + (in == null ? 0 : in.readAllBytes().length) + " bytes)");
            }
        } catch (Exception e) {
            System.out.println("  (" + target.getComponent().getPackageName() + " could not read " + picture + ": " + e + ")");
        }
    }
}
