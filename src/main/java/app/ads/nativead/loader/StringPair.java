/*
 * Immutable pair of two nullable strings with value equality, a hash and a text form, used as the
 * key of AdWrapper.
 */
package app.ads.nativead.loader;

import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class StringPair {
    public final String first;
    public final String second;

    /**
     * Neither argument is checked, so either field may be null.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StringPair)) return false;
        StringPair that = (StringPair) other;
        if (!Intrinsics.areEqual(this.first, that.first)) return false;
        if (!Intrinsics.areEqual(this.second, that.second)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int a = this.first == null ? 0 : this.first.hashCode();
        int b = this.second == null ? 0 : this.second.hashCode();
        // A null field counts as 0, so two all-null pairs both hash to 0 and also compare equal.
        // Example: field hashes 2 and 3 give 2 * 31 + 3 = 65.
        return a * 31 + b;
    }

    @Override
    public String toString() {
        StringBuilder sb
            = new StringBuilder(StringDecoder.decode(""));
        sb.append(this.first);
        sb.append(StringDecoder.decode(""));
        sb.append(this.second);
        sb.append(')');
        return sb.toString();
    }
}
