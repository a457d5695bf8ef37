/*
 * Gathers the face-trick pages' picture work behind one shared instance. Glide loads a picture at
 * full size, and scaleBitmap blurs it by shrinking it. saveBitmap writes a JPEG either to the
 * app's pictures folder, where the media scanner indexes it, or to a cache path, and remembers
 * each file by name for findEntry. quality and galleryEnabled are shared state that each later
 * save reads. The rest wraps platform calls: a toast, an image picker, deep-link opening that
 * reports to a router, bold text and a leave-or-save dialog.
 */
package app.reward.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.solnotra.cameraaccts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import app.camera.prefs.FileUtils;
import app.core.bridge.nav.link.DeepLinkRouter;
import app.deeplink.DeepLinkNavigator;
import app.recommend.dialog.ConfirmDialogHelper;
import lib.context.core.AppContextHolder;

/**
 * The face-trick pages' picture helpers in one place (as BitmapLoader, SaveLocationDialog and
 * MediaStoreHelper): load and blur a picture, save one as JPEG (into the gallery when asked), check
 * its size, pick pictures, open a trick's link, ask before leaving.
 */
public final class TrickImages implements BitmapLoader, SaveLocationDialog, MediaStoreHelper {
    /**
     * The only instance, since the constructor is private; all callers share its quality, gallery
     * switch and saved map.
     */
    public static final TrickImages INSTANCE = new TrickImages();
    /**
     * Smallest width and height, in pixels, that isBitmapValid accepts.
     */
    private static final int MIN_SIZE = 64;
    private static final int MAX_SIZE = 2000;

    /**
     * Saved files by file name, filled by saveBitmap and read by findEntry; a concurrent map, so
     * calls from different threads can use it at once.
     */
    private final Map<String, MediaEntry> saved = new ConcurrentHashMap<>();
    private int quality = 90;
    /**
     * When false, saveBitmap writes to the cache even when asked for the gallery.
     */
    private boolean galleryEnabled = true;

    private TrickImages() {
    }

    @Override
    public Bitmap loadBitmap(Context context, String uri) throws InterruptedException, ExecutionException {
        // Blocks until Glide has the picture at its original size, so it has to be called off the
        // main thread; a failed load surfaces as ExecutionException.
        return Glide.with(context).asBitmap().load(uri).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    /** A blurred copy of the same size: shrunk by the given factor and stretched back. */
    @Override
    public Bitmap scaleBitmap(Context context, Bitmap bitmap, int options) {
        if (bitmap == null) {
            return null;
        }
        // A factor below 1 counts as 1, which gives a same-size copy with no blur. Example: a
        // 1000x600 picture with options 8 shrinks to 125x75 and is stretched back to 1000x600,
        // losing detail.
        int factor = Math.max(options, 1);
        // Each side is kept at least 1 pixel, so a 5-pixel side with factor 8 becomes 1 instead of
        // 0, which createScaledBitmap would reject.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / factor, 1),
                Math.max(bitmap.getHeight() / factor, 1), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    @Override
    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int getQuality() {
        return quality;
    }

    @Override
    public void setEnabled(boolean enabled) {
        galleryEnabled = enabled;
    }

    /** Writes the picture as JPEG, into the gallery's folder and media index when asked; null on failure. */
    @Override
    public String saveBitmap(Context context, Bitmap bitmap, boolean notifyGallery) {
        if (bitmap == null) {
            return null;
        }
        boolean gallery = notifyGallery && galleryEnabled;
        // Gallery files are named IMG_ plus the current time in milliseconds; other saves take the
        // path FileUtils.getCacheImagePath gives.
        File file = gallery ? new File(getStoragePath(true), "IMG_" + System.currentTimeMillis() + ".jpg")
                : new File(FileUtils.getCacheImagePath(context, ".jpg"));
        // Makes the folder first, since FileOutputStream cannot create a file in a folder that
        // does not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // A failed write returns null and records nothing in the saved map.
            return null;
        }
        if (gallery) {
            // Only gallery saves are scanned into the media index; cache files stay out of it.
            MediaScannerConnection.scanFile(context, new String[] {file.getPath()}, new String[] {"image/jpeg"}, null);
        }
        // Recorded for gallery and cache saves alike; a later file with the same name replaces the
        // entry.
        saved.put(file.getName(), new MediaEntry(file.getName(), file.getPath()));
        return file.getPath();
    }

    @Override
    public MediaEntry findEntry(String key) {
        // A null key gives null instead of reaching the map, which throws on null keys.
        return key == null ? null : saved.get(key);
    }

    @Override
    public String getStoragePath(boolean external) {
        Context context = AppContextHolder.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable; that case, and
        // every call with external false, uses a pictures folder in internal storage.
        File dir = external ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        return (dir != null ? dir : new File(context.getFilesDir(), "pictures")).getPath();
    }

    @Override
    public void compressToFile(Context context, File file, int width, int height, int quality) {
        // A missing or non-image file decodes to null and is left as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return;
        }
        // Scales to exactly width by height, so the aspect ratio changes when they differ from the
        // picture's.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Opening the stream empties the original file before the new JPEG is written into it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException ignored) {
            // the file keeps what was written
        }
    }

    @Override
    public boolean isBitmapValid(Bitmap bitmap) {
        // Only a lower bound is checked here: 64x1000 passes, 63x1000 fails.
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() >= MIN_SIZE && bitmap.getHeight() >= MIN_SIZE;
    }

    @Override
    public boolean checkBitmap(Bitmap bitmap) {
        return isBitmapValid(bitmap);
    }

    @Override
    public int getMinSize() {
        return MIN_SIZE;
    }

    @Override
    public int getMaxSize() {
        return MAX_SIZE;
    }

    @Override
    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchPicker(Activity activity, int requestCode, boolean multiple) {
        // The picked images come back to the activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple), requestCode);
    }

    /** Opens the link of the trick (target) if the app can; the router hears which link opened. */
    @Override
    public void navigate(Context context, String target, String source, DeepLinkRouter router, String extra) {
        // A null or unhandled target still reaches the router, as null, so the router always hears
        // whether a link opened.
        boolean can = target != null && DeepLinkNavigator.canHandle(target);
        if (can) {
            DeepLinkNavigator.navigate(target, context, source);
        }
        if (router != null) {
            router.onRouted(can ? target : null);
        }
    }

    @Override
    public void startTransition(Context context, String from, String to, DeepLinkRouter router, String tag) {
        navigate(context, to, from, router, tag);
    }

    @Override
    public void bindText(Context context, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, R.color.area12_button));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void styleText(Context context, TextView textView) {
        bindText(context, textView);
    }

    /**
     * Asks whether to leave in the common confirm dialog: confirm (leave) runs onConfirm, close
     * (shown only with showCancel) the click listener.
     */
    @Override
    public boolean showConfirmDialog(Activity activity, FragmentManager fragmentManager, boolean cancelable,
            boolean showCancel, Runnable onConfirm, View.OnClickListener clickListener) {
        // A missing or finishing activity gets no dialog and false; true means the dialog was
        // shown.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ConfirmDialogHelper helper = new ConfirmDialogHelper(activity, activity.getString(R.string.area12_leave_ask), null,
                new ConfirmDialogHelper.ResultCallback() {
                    @Override
                    public void onConfirm() {
                        onConfirm.run();
                    }

                    @Override
                    public void onCancel() {
                        clickListener.onClick(null);
                    }
                });
        helper.dialog.setCancelable(cancelable);
        helper.show();
        helper.confirmButton.setText(R.string.area12_leave);
        TextView close = helper.dialog.findViewById(R.id.common_confirm_dialog_close);
        close.setText(R.string.area12_save);
        // Without showCancel the close view is hidden, leaving the confirm button.
        close.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        return true;
    }
}
