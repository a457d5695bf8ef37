package sdk.lib.CacheManager.CacheManager.common;

import android.content.Context;

/** Stand-in for the account SDK's error handler: the SDK hands it each error code its server answers. */
public abstract class BaseFragment {
    public abstract void onError(Context context, int code, String message);
}
