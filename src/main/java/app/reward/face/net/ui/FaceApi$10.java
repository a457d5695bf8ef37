package app.reward.face.net.ui;

import app.net.util.ApiResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton that passes its argument unchanged to FaceApi.request and returns the
 * resulting ApiResult.
 */
public final class FaceApi$10 extends Lambda<ApiResult<TricksBean>>
        implements Function1<Object, ApiResult<TricksBean>> {
    public static final FaceApi$10 INSTANCE = new FaceApi$10();

    @Override
    public final  ApiResult<TricksBean> invoke(Object it) {
        // A null argument throws here, before any request is made.
        Intrinsics.checkNotNullParameter(it, "it");
        return FaceApi.request(FaceApi.INSTANCE, it);
    }

    public FaceApi$10() {
        super(1);
    }
}
