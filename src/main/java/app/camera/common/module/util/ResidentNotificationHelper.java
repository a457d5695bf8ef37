/*
 * Posts and cancels one ongoing, low-importance notification that opens the app's launch activity
 * when tapped. Both methods use the app context from AppContextHolder and the same id, so
 * stopService removes what startService posted, and posting again replaces it.
 */
package app.camera.common.module.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solnotra.cameraaccts.R;

import lib.context.core.AppContextHolder;

/** The resident notification: an ongoing notice that opens the app. */
public final class ResidentNotificationHelper {
    private static final int ID = 1101;
    private static final String CHANNEL = "resident";

    private ResidentNotificationHelper() {
    }

    public static void startService() {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // From API 26 a notification needs a channel; creating the same channel again keeps the
        // existing one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.settings_resident_channel), NotificationManager.IMPORTANCE_LOW));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setOngoing(true);
        // With no launch intent for the package, the notice is posted without a tap action.
        if (launch != null) {
            // The id doubles as the request code, and FLAG_IMMUTABLE stops other apps from filling
            // in the launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, ID, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(ID, builder.build());
    }

    public static void stopService() {
        Context context = AppContextHolder.getContext();
        context.getSystemService(NotificationManager.class).cancel(ID);
    }
}
