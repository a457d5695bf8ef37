package ui.shadow.style;

import android.content.Context;
import android.graphics.Color;

import com.blankj.utilcode.util.SizeUtils;

import app.core.main.feature.widget.indicator.option.IndicatorOptions;

/**
 * Builds the options of a page indicator: 6 dp dots 4 dp apart, the selected one 14 dp wide.
 */
public final class IndicatorOptionsFactory {
    private IndicatorOptionsFactory() {
    }

    /**
     * @param onPicture true when the indicator lies on a picture: white dots, which stay readable
     *                  on photos; else grey dots with the selected one green
     */
    public static IndicatorOptions create(Context context, boolean onPicture) {
        IndicatorOptions options = new IndicatorOptions();
        options.setSliderGap(SizeUtils.dp2px(4F));
        options.setSliderWidth(SizeUtils.dp2px(6F), SizeUtils.dp2px(14F));
        if (onPicture) {
            options.setSliderColor(Color.parseColor("#80FFFFFF"), Color.WHITE);
        } else {
            options.setSliderColor(Color.parseColor("#C8CDD5"), Color.parseColor("#4CCB76"));
        }
        return options;
    }
}
