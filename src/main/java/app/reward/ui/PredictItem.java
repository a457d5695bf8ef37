/*
 * Immutable value holding an image url, an integer coefficient and a result id, with equality and
 * hashing over all three fields.
 */
package app.reward.ui;

import kotlin.jvm.internal.Intrinsics;

public final class PredictItem {
    public final String url;
    public final int coeff;
    public final String resultId;

    /**
     * url and resultId must be non-null, since Kotlin's checkNotNullParameter throws otherwise;
     * this lets hashCode call their hashCode without a null check.
     */
    public PredictItem(String url, int coeff, String resultId) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(resultId, "resultId");
        this.url = url;
        this.coeff = coeff;
        this.resultId = resultId;
    }

    public final String getUrl() {
        return url;
    }

    public final int getCoeff() {
        return coeff;
    }

    public final String getResultId() {
        return resultId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PredictItem)) return false;
        PredictItem that = (PredictItem) other;
        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        if (this.coeff != that.coeff) return false;
        return Intrinsics.areEqual(this.resultId, that.resultId);
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier combination over the same fields equals compares, so equal items
        // hash equal. Two items with the same strings and coeff 2 versus 3 differ by exactly 31.
        int result = url.hashCode();
        result = 31 * result + coeff;
        result = 31 * result + resultId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TricksBean(url=" + url + ", coeff=" + coeff + ", resultId=" + resultId + ")";
    }
}
