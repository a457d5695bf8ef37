package core.filter.data.local.store.view;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solnotra.cameraaccts.R;

/**
 * Colours of the camera bar for the preview layout: in layout 0 the preview lies under the bar and
 * its icons stay white; in the other layouts the bar has its own light ground and its icons turn dark.
 */
public final class LayoutIndexHelper {
    private LayoutIndexHelper() {
    }

    public static boolean isDark(int layoutIndex) {
        return layoutIndex != 0;
    }

    public static void applyToView(ImageView view, int layoutIndex) {
        if (view == null) return;
        if (isDark(layoutIndex)) {
            view.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.cn));
        } else {
            view.clearColorFilter();
        }
    }
}
