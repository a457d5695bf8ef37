/*
 * launch packs the image path, photo id and unlock flag into the intent, and onCreate uses only
 * the path. It decodes the whole file into an ImageView that fits it, centred, inside the screen.
 */
package com.bramerel.edit.free.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** The quick edit screen for a photo: it opens on the given image. */
public class SnapEditActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "image_path";
    private static final String EXTRA_PHOTO_ID = "photo_id";
    private static final String EXTRA_UNLOCK = "unlock_flag";

    public static void launch(Context context, String imagePath, String photoId, int unlockFlag) {
        Intent intent = new Intent(context, SnapEditActivity.class)
                .putExtra(EXTRA_PATH, imagePath)
                .putExtra(EXTRA_PHOTO_ID, photoId)
                .putExtra(EXTRA_UNLOCK, unlockFlag);
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A missing or unreadable path makes decodeFile return null, leaving the view blank.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH)));
        setContentView(image);
    }
}
