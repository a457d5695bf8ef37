/*
 * Keeps one shared AdData reference, reached through a nested holder class whose INSTANCE is
 * created when that class is first initialized; callers assign the public field and read it back
 * through a Guava Optional.
 */
package app.ads.nativead2;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.common.base.Optional;

public class AdHolder {
    public AdData adData;

    public AdHolder() {
    }

    public static AdHolder getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final AdHolder INSTANCE = new AdHolder();

        public static AdHolder getInstance() {
            return INSTANCE;
        }
    }

    @CheckResult
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Optional<AdData> getAdData() {
        // Absent both before adData is assigned and after it is set to null.
        return Optional.fromNullable(adData);
    }

}
