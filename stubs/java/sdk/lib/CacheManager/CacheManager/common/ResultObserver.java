package sdk.lib.CacheManager.CacheManager.common;

import android.os.Bundle;

/** Stand-in for the account SDK's result watcher. */
public interface ResultObserver {
    void onResult(int code, Bundle bundle);
}
