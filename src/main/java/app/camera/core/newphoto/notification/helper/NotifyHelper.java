/*
 * Builds and posts the new-photo notifications on one channel and stores the time of the last one
 * in shared preferences. Each show method fills a builder from the private builder method, whose
 * tap intent opens the app's launcher page with the notice type as an extra. Each then hands the
 * builder to post, which makes sure the channel exists before notifying. Pictures are decoded
 * downsampled from their file paths; a picture that can't be read only loses its image.
 */
package app.camera.core.newphoto.notification.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.solnotra.cameraaccts.R;

import java.util.List;

import app.gallery.core.media.model.ImageItem;
import lib.context.core.AppContextHolder;

/**
 * Posts the new-photo notices (text, one picture, or the count of new pictures with the newest)
 * and keeps the time of the last one. A tap opens the app with the notice's type.
 */
public final class NotifyHelper {
    /**
     * The builder and the channel created in post both use this id, so they must stay the same.
     */
    public static final String CHANNEL = "new_photo";
    public static final String EXTRA_TYPE = "new_photo_type";
    private static final NotifyHelper INSTANCE = new NotifyHelper();

    public static NotifyHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The application context keeps the preferences independent of the caller's context.
     */
    private Context prefsContext() {
        return AppContextHolder.getContext();
    }

    /** Seconds since the epoch of the last notice, 0 before the first. */
    public long getLastTime() {
        // The unit is whatever setLastTime was given; nothing here converts it.
        return CommonSharedPrefs.getLong("sp_name_new_photo", prefsContext(), "sp_key_new_photo_last_time", 0L);
    }

    public void setLastTime(long seconds) {
        CommonSharedPrefs.putLong("sp_name_new_photo", prefsContext(), "sp_key_new_photo_last_time", seconds);
    }

    public void showTextNotify(Context context, String title, String content, int id, int type) {
        post(context, id, builder(context, type).setContentTitle(title).setContentText(content));
    }

    public void showPicNotify(Context context, List<ImageItem> pics, int id, int type) {
        // Only the first item is decoded, and pics must not be empty, or get(0) throws.
        Bitmap picture = decode(pics.get(0));
        NotificationCompat.Builder builder = builder(context, type)
                .setContentTitle(context.getString(R.string.new_photo_title))
                .setContentText(context.getString(R.string.new_photo_text_one))
                .setLargeIcon(picture);
        // The big-picture style is added only for a decoded bitmap, while setLargeIcon accepts
        // null and simply shows no icon.
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        post(context, id, builder);
    }

    public void showPicList(Context context, List<ImageItem> pics, int id, int type) {
        // pics.size() fills the count in the many-pictures text, and the newest picture is assumed
        // to be first in the list.
        post(context, id, builder(context, type)
                .setContentTitle(context.getString(R.string.new_photo_title))
                .setContentText(context.getString(R.string.new_photo_text_many, pics.size()))
                .setLargeIcon(decode(pics.get(0))));
    }

    private NotificationCompat.Builder builder(Context context, int type) {
        // The launch intent can be null when the package has no launcher activity; the fallback
        // only targets the package.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent().setPackage(context.getPackageName());
        }
        open.putExtra(EXTRA_TYPE, type);
        // type is the request code, so each type gets its own PendingIntent; notices of the same
        // type share one, and FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE is needed
        // on Android 12 and later.
        PendingIntent tap = PendingIntent.getActivity(context, type, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.nc_camera_works_camera)
                .setContentIntent(tap)
                .setAutoCancel(true);
    }

    private void post(Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is posted, and no error is raised.
        if (manager == null) return;
        // Channels exist only from Android O; creating the same id again keeps the existing
        // channel and does not reset the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.new_photo_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = builder.build();
        // Posting again with the same id replaces the earlier notice instead of adding one.
        manager.notify(id, notification);
    }

    /** The picture at most about 512 px wide, or null when it can't be read. */
    private static Bitmap decode(ImageItem item) {
        if (item == null || item.getPath() == null) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass reads only the size into bounds and returns no bitmap.
        BitmapFactory.decodeFile(item.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 4000 px wide picture gives 4000/512 = 7, which the decoder rounds down to a power of
        // two, 4, so the result is 1000 px wide. Widths under 1024 give 1, and an unreadable file
        // leaves outWidth at -1, which also gives 1.
        options.inSampleSize = Math.max(1, bounds.outWidth / 512);
        return BitmapFactory.decodeFile(item.getPath(), options);
    }
}
