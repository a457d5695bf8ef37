package app.AbstractRequest.CacheManager;

import android.os.Bundle;

import sdk.lib.CacheManager.CacheManager.common.ResultObserver;

public final class CacheManager$1 implements ResultObserver {
    /**
     * Results are accepted and discarded.
     */
    @Override
    public void onResult(int i, Bundle bundle) {
    }
}
