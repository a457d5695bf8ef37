/*
 * Reads a unit id's native-ad strategy and position id from the cloud settings, under
 * nativeAd.strategy.ID and nativeAd.posId.ID. Its single instance is reached through
 * StrategyManager.Companion.getInstance().
 */
package app.ads.nativead;

import common.config.cloud.remote.store.settings.AppConfig;

/** The native-ad strategy and position id of a unit id, from the cloud settings (nativeAd.*). */
public final class StrategyManager {
    public static final Companion Companion = new Companion();
    private static final StrategyManager INSTANCE = new StrategyManager();

    private StrategyManager() {
    }

    public String getStrategy(String unitId) {
        // The unit id is appended to the key as it is, so a unit "X" is read from
        // nativeAd.strategy.X.
        return AppConfig.INSTANCE.getString("nativeAd.strategy." + unitId);
    }

    public String getPositionId(String unitId) {
        return AppConfig.INSTANCE.getString("nativeAd.posId." + unitId);
    }

    public static final class Companion {
        private Companion() {
        }

        public StrategyManager getInstance() {
            return INSTANCE;
        }
    }
}
