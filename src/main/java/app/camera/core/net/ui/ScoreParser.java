package app.camera.core.net.ui;

import android.graphics.BitmapFactory;

import app.net.util.ApiResult;
import kotlin.jvm.functions.Function1;

/** Reads the faces of a score reply; the uploaded picture's size stands in for a missing one. */
public final class ScoreParser implements Function1<Object, ApiResult<FaceInfo>> {
    public final BitmapFactory.Options options;

    public ScoreParser(BitmapFactory.Options options) {
        this.options = options;
    }

    @Override
    public ApiResult<FaceInfo> invoke(Object json) {
        return FaceApi.access$parseFaceInfos(FaceApi.INSTANCE, json, options.outWidth, options.outHeight);
    }
}
