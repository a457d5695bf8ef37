/*
 * Builds TagDrawable badges whose colors follow a mode taken from a feature switch: mode 2 when
 * NIPAI is enabled, otherwise 1. getDimColor and getFullColor return the sr and d5 resources in
 * opposite order for the same mode. createDrawable picks one of two color and padding setups by
 * isDefault, then applies the shared style, level, highlight and text color. currentMode is read
 * fresh on each use.
 */
package app.feature.main.countdown.ui.view.badge.shape;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.solnotra.cameraaccts.R;

import app.common.base.core.device.DisplayUtils;
import app.common.core.util.FeatureSwitch;
import app.common.core.util.widget.drawable.tag.TagDrawable;

public final class CacheManager {
    public static final int getDimColor(Context context, int mode) {
        // Mode 2 picks sr and any other mode picks d5, the reverse of getFullColor's choice.
        return ContextCompat.getColor(context, mode == 2 ? R.color.sr : R.color.d5);
    }

    public static final int getFullColor(Context context, int mode) {
        return ContextCompat.getColor(context, mode == 2 ? R.color.d5 : R.color.sr);
    }

    public static final TagDrawable createDrawable(Context context, boolean isDefault) {
        TagDrawable drawable = new TagDrawable();
        // The default setup uses fixed fo/fp colors and an 11dp second padding; the other uses the
        // mode's dim color with c1 and 12dp.
        if (isDefault) {
            drawable.setColors(ContextCompat.getColor(context, R.color.fo),
                    ContextCompat.getColor(context, R.color.fp));
            drawable.setCornerRadius(DisplayUtils.dpToPx(context, 4f));
            drawable.setPadding(DisplayUtils.dpToPx(context, 4f),
                    DisplayUtils.dpToPx(context, 11f));
            drawable.setSpacing(DisplayUtils.dpToPx(context, 4f));
        } else {
            drawable.setColors(getDimColor(context, currentMode()), ContextCompat.getColor(context, R.color.c1));
            drawable.setCornerRadius(DisplayUtils.dpToPx(context, 4f));
            drawable.setPadding(DisplayUtils.dpToPx(context, 4f),
                    DisplayUtils.dpToPx(context, 12f));
            drawable.setSpacing(DisplayUtils.dpToPx(context, 4f));
        }
        drawable.setStyle(0);
        drawable.setLevel(4);
        // The highlight is on only in mode 2, and the text takes the full color, which is the
        // opposite of the dim one.
        drawable.setHighlighted(isModeTwo(currentMode()));
        drawable.setTextColor(getFullColor(context, currentMode()));
        return drawable;
    }

    // Bit 2 of the mask means the caller left isDefault at its default value (false).
    public static TagDrawable createDrawableWithDefaults(Context context, boolean isDefault, int mask, Object unused) {
        // For example, mask 3 forces isDefault to false, while mask 1 passes the given value
        // through.
        return createDrawable(context, (mask & 2) != 0 ? false : isDefault);
    }

    public static final boolean isModeTwo(int mode) {
        return mode == 2;
    }

    public static final int currentMode() {
        // The switch is queried on every call, so nothing is cached.
        return FeatureSwitch.isEnabled(FeatureSwitch.Feature.NIPAI) ? 2 : 1;
    }

}
