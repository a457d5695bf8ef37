/*
 * Turns a raw fusion reply into changed images by handing it to FaceApi's change-image reader.
 */
package app.camera.core.net.ui;

import app.net.util.ApiResult;
import kotlin.jvm.functions.Function1;

/** Reads the changed images of a fusion reply. */
public final class FusionV1Parser implements Function1<Object, ApiResult<ChangeImage>> {
    /**
     * It holds no state, so one shared instance serves every call.
     */
    public static final FusionV1Parser instance = new FusionV1Parser();

    @Override
    public ApiResult<ChangeImage> invoke(Object json) {
        return FaceApi.access$parseChangeImages(FaceApi.INSTANCE, json);
    }
}
