package noncommercial.camerax;

import android.graphics.Bitmap;

/** An editor page of the photo-edit screen: hands over the edited picture to save, or null. */
public interface PhotoGenerator {
    Bitmap getBitmap();
}
