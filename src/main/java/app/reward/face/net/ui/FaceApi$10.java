/*
 * One-argument function that turns a raw response object into an ApiResult of PredictItem by
 * handing it to FaceApi.access$parsePredictItems on the FaceApi singleton; it holds no state, so
 * the shared INSTANCE serves every caller.
 */
package app.reward.face.net.ui;

import app.reward.ui.PredictItem;
import app.camera.core.net.ui.FaceApi;
import app.net.util.ApiResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceApi$10 extends Lambda<ApiResult<PredictItem>>
        implements Function1<Object, ApiResult<PredictItem>> {
    public static final FaceApi$10 INSTANCE = new FaceApi$10();

    @Override
    public final  ApiResult<PredictItem> invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return FaceApi.access$parsePredictItems(FaceApi.INSTANCE, it);
    }

    public FaceApi$10() {
        super(1);
    }
}
