package app.sticker;

import common.config.cloud.remote.store.settings.AppConfig;

/**
 * Per result type (extra_type) settings of the watermark result page from the cloud settings: the
 * ad position of its banner and interstitial (watermark.position.TYPE) and how many results it
 * makes at most (watermark.size.TYPE, 1 when unset).
 */
public final class WatermarkConfig {
    public static final WatermarkConfig INSTANCE = new WatermarkConfig();

    private WatermarkConfig() {
    }

    public int getPosition(String type) {
        Long value = AppConfig.INSTANCE.getLong("watermark.position." + type);
        return value != null ? value.intValue() : 0;
    }

    public int getSize(String type) {
        Long value = AppConfig.INSTANCE.getLong("watermark.size." + type);
        return value != null ? value.intValue() : 1;
    }
}
