/*
 * Value type that pairs a required AdErrorCodes source with an optional StringPair key. Equality,
 * hashing and the text form are all built from both fields.
 */
package app.ads.nativead.loader;

import guard.runtime.system.text.StringDecoder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AdWrapper {
    public final AdErrorCodes source;
    /**
     * Nullable, because the constructor does not check it and equals and hashCode both handle
     * null.
     */
    public final StringPair key;

    public AdWrapper(AdErrorCodes source, StringPair key) {
        Intrinsics.checkNotNull(source, StringDecoder.decode(""));
        this.source = source;
        this.key = key;
    }

    public final AdErrorCodes getSource() {
        return this.source;
    }

    public final StringPair getKey() {
        return this.key;
    }

    // Default-argument constructor: bit 2 of the mask leaves the key unset (null).
    public AdWrapper(AdErrorCodes source, StringPair key, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 gives 2 & 2 = 2, so key becomes null whatever was passed, while mask 0
        // keeps the given key.
        this(source, (mask & 2) != 0 ? null : key);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AdWrapper)) return false;
        AdWrapper that = (AdWrapper) other;
        // source is compared by reference, while areEqual on key counts two null keys as equal.
        if (this.source != that.source) return false;
        if (!Intrinsics.areEqual(this.key, that.key)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int a = this.source.hashCode();
        int b = this.key == null ? 0 : this.key.hashCode();
        // Example: a source hash of 5 with a null key gives 5 * 31 + 0 = 155.
        return a * 31 + b;
    }

    @Override
    public String toString() {
        StringBuilder sb
            = new StringBuilder(StringDecoder.decode(""));
        sb.append(this.source);
        sb.append(StringDecoder.decode(""));
        sb.append(this.key);
        sb.append(')');
        return sb.toString();
    }
}
