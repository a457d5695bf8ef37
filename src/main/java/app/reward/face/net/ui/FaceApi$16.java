/*
 * Fills a request JSONObject with selectMode, the coeffs list joined by commas and, when
 * skipChecksum is false, checksum; invoke delegates to applyCoeffs and returns Unit. Each field is
 * put, so an existing key of the same name is replaced.
 */
package app.reward.face.net.ui;

import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FaceApi$16 extends Lambda<Unit>
        implements Function1<JSONObject, Unit> {
    public final int selectMode;
    public final List<Integer> coeffs;
    public final boolean skipChecksum;
    public final String checksum;

    public final void applyCoeffs(JSONObject obj) {
        try {
            Intrinsics.checkNotNullParameter(obj, "it");
            obj.put("selectMode", selectMode);
            // joins with "," and the defaults for all other joinToString arguments
            obj.put("coeffs", CollectionsKt.joinToString(coeffs, ",", "", "", -1, "...", null));
            if(!skipChecksum) {
                obj.put("checksum", checksum);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Unit invoke(JSONObject obj) {
        applyCoeffs(obj);
        return Unit.INSTANCE;
    }

    public FaceApi$16(int selectMode, List<Integer> list, boolean b, String checksum) {
        super(1);
        this.selectMode = selectMode;
        this.coeffs = list;
        this.skipChecksum = b;
        this.checksum = checksum;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
