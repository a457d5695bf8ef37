package app.ads.sdk.adapter;

import app.ad.loader.AdLoader;

/** The runner of the batch (loaded-then-shown) ads. */
public final class CameraCallbacks extends AdRunner<AdLoader> {
}
