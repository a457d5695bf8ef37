package app.editor.core.feature.slider.widget.helper;

import app.editor.core.feature.config.SliderConfig;
import app.sticker.PlaceholderView;
import kotlin.jvm.functions.Function3;

/**
 * Drives the editor menu's slider: a page's config sets its range, middle and value, and each move
 * goes to the callback as (the page's state, the value, the value again). No file tells what the
 * third value was; the value is handed again, and the menu rounds it into its list's selection.
 */
public class DeepLinkRouter {
    private final PlaceholderView slider;
    private Function3 callback;
    private int state;

    public DeepLinkRouter(PlaceholderView slider) {
        this.slider = slider;
        slider.setOnValueChangeListener(this::onMoved);
    }

    public void setCallback(Function3 callback) {
        this.callback = callback;
    }

    public void onPageUpdated(SliderConfig config) {
        state = config.state;
        slider.setRange(config.minValue, config.maxValue, config.midValue);
        slider.setValue(config.type);
    }

    @SuppressWarnings("unchecked")
    private void onMoved(float value) {
        if (callback != null) {
            callback.invoke(state, value, value);
        }
    }
}
