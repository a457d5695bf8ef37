package cn.minomex;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's gallery under Robolectric, which has none: a MediaStore provider of images kept in
 * a table, each row pointing at a real image file. The host's part, as the system's media provider.
 */
public final class HostGallery extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the gallery as the "media" authority of this run (once: a second call keeps it). */
    public static void install() {
        if (org.robolectric.shadows.ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof HostGallery) return;
        Robolectric.setupContentProvider(HostGallery.class, MediaStore.AUTHORITY);
    }

    /** Writes a small PNG of one colour into a folder of the gallery and lists it in MediaStore. */
    public static Uri addImage(String bucket, String name, int color, long dateAdded) {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "DCIM/" + bucket);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.BUCKET_ID, (long) bucket.hashCode());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        v.put(MediaStore.Images.Media.SIZE, file.length());
        v.put(MediaStore.Images.Media.WIDTH, 64);
        v.put(MediaStore.Images.Media.HEIGHT, 48);
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** A few images in two folders: two in Camera (the newest first), one in Screenshots. */
    public static void addSamples() {
        addImage("Camera", "red.png", Color.RED, 100);
        addImage("Screenshots", "green.png", Color.GREEN, 200);
        addImage("Camera", "blue.png", Color.BLUE, 300);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER,"
                + " date_modified INTEGER, _size INTEGER, width INTEGER, height INTEGER, orientation INTEGER,"
                + " relative_path TEXT, is_pending INTEGER)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (!uri.getPathSegments().isEmpty() && uri.getLastPathSegment().matches("\\d+")) {
            String byId = "_id=" + uri.getLastPathSegment();
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
            // a new item without a file, as an app's save gives it: the gallery makes its file
            // in its folder (the relative path, Pictures/ by default), as the media provider does
            String folder = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "Pictures/";
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), folder);
            dir.mkdirs();
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            if (name != null && type != null && !name.contains(".")) name += "jpeg".equals(type.substring(type.indexOf('/') + 1)) ? ".jpg" : "." + type.substring(type.indexOf('/') + 1);
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name == null ? "item" + System.nanoTime() : name).getAbsolutePath());
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (c == null || !c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
