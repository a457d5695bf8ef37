package camera.studio.feature.edit.filter;

import android.graphics.Bitmap;

/**
 * A filter applied in the editor: its type and a preview of the result.
 */
public class FilterParams {
    public int type;
    public Bitmap preview;

    public Bitmap getPreview() {
        return preview;
    }
}
