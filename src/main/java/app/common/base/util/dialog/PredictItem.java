/*
 * Builds and shows an AlertDialog from six optional strings kept at construction. The picture and
 * check box go into a vertical layout set as the dialog's view, while the title, message and
 * negative button are added only when their text is non-empty. The positive button is always
 * present and falls back to the platform's OK label. Neither button has a click listener, so a tap
 * only dismisses the dialog.
 */
package app.common.base.util.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

/**
 * The prompt dialog the H5 page asks for: its title and text, the picture the page saved last (when
 * there is one), its buttons and a check box; an empty text leaves its part out.
 */
public final class PredictItem {
    private final String title;
    private final String imagePath;
    private final String text;
    private final String ok;
    private final String cancel;
    private final String checkbox;

    public PredictItem(String title, String imagePath, String text, String ok, String cancel, String checkbox) {
        this.title = title;
        this.imagePath = imagePath;
        this.text = text;
        this.ok = ok;
        this.cancel = cancel;
        this.checkbox = checkbox;
    }

    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    public AlertDialog show(Activity activity) {
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        // The path must name an existing regular file; a missing path or a folder leaves the
        // picture out.
        if (has(imagePath) && new File(imagePath).isFile()) {
            ImageView picture = new ImageView(activity);
            picture.setAdjustViewBounds(true);
            // A file that doesn't decode gives a null bitmap, which leaves the image view empty.
            picture.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            body.addView(picture);
        }
        if (has(checkbox)) {
            CheckBox box = new CheckBox(activity);
            box.setText(checkbox);
            body.addView(box);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(body)
                .setPositiveButton(has(ok) ? ok : activity.getString(android.R.string.ok), null);
        if (has(title)) builder.setTitle(title);
        if (has(text)) builder.setMessage(text);
        if (has(cancel)) builder.setNegativeButton(cancel, null);
        // show() creates and displays the dialog in one step and returns it to the caller.
        return builder.show();
    }
}
