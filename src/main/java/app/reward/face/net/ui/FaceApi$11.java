/*
 * Stateless one-argument function that rejects a null input, then returns the String produced by
 * FaceApi.access$parseId for the raw object; INSTANCE is the single shared copy.
 */
package app.reward.face.net.ui;

import app.camera.core.net.ui.FaceApi;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceApi$11 extends Lambda<String>
        implements Function1<Object, String> {
    public static final FaceApi$11 INSTANCE = new FaceApi$11();

    @Override
    public final  String invoke(Object it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return FaceApi.access$parseId(FaceApi.INSTANCE, it);
    }

    public FaceApi$11() {
        super(1);
    }
}
