/*
 * Tests the ConfigCache that ProviderFactory returns. After refresh, loadConfig for the app key
 * gives metadata that supports deep links. A factory result of another type returns the same
 * metadata object, so both serve from one store. After "cloud_config.prop" names the app key and
 * the stored keys, a third key is stale and gets no settings.
 */
package app.core.util.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.system.metadata.AdMetadata;
import app.core.sdk.types.ProviderType;
import app.core.util.provider.impl.ConfigCache;
import lib.prefs.base.PrefsReader;

/** The ad-unit settings of the app key: fetched once, then served; a category of another key is stale. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void settingsAreFetchedForTheAppKeyAndStaleCategoriesGetNone() {
        // The factory result for this type is expected to be a ConfigCache, and the cast fails
        // otherwise.
        ConfigCache cache = (ConfigCache) ProviderFactory.create(ProviderType.isPermanent);
        cache.refresh(RuntimeEnvironment.getApplication());
        AdMetadata metadata = cache.loadConfig("camera_app_key");
        assertTrue(metadata.isSupportDeepLink());
        // assertSame, not equals, proves the goodsList provider hands out the very object loaded
        // above.
        assertSame(metadata, ProviderFactory.create(ProviderType.goodsList).loadConfig("camera_app_key"));

        // Sets the app key and a stored key; third_key is neither.
        PrefsReader.update("cloud_config.prop", "mediation.appKey=camera_app_key\nmediation.storedKeys=other_key\n".getBytes());
        assertTrue(cache.isStale("third_key"));
        assertNull(cache.loadConfig("third_key"));
    }
}
