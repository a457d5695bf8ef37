/*
 * Holds the single JDConfiguration for the process. On the first call, getInstance loads the class
 * named by IMPL_CLASS_QUALIFIED_NAME through reflection, checks that it extends this class, and
 * caches it in a volatile field under mLock. Subclasses supply the app id through getAppId.
 */
package org.brilaria.mediation.jd;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;

import guard.runtime.system.text.StringDecoder;

@Keep
public abstract class JDConfiguration {
    /**
     * Decoded once at class initialization, then passed to Class.forName.
     */
    public static final String IMPL_CLASS_QUALIFIED_NAME = StringDecoder.items("");

    public static final String PARENT_CLASS_QUALIFIED_NAME = StringDecoder.items("");

    /**
     * Volatile, so a thread that reads it outside the lock sees a fully constructed object.
     */
    @Nullable
    public static volatile JDConfiguration sJDConfiguration;

    @NonNull
    public static final Object mLock = new Object();

    @CheckResult
    @Keep
    @NonNull
    public abstract String getAppId();

    @Keep
    @NonNull
    public static JDConfiguration getInstance() {
        // The outer check skips locking once the field is set. The inner check stops two threads
        // that both saw null from each creating an instance.
        if (sJDConfiguration == null) {
            synchronized (mLock) {
                if (sJDConfiguration == null) {
                    try {
                        Class<?> cls = Class.forName(IMPL_CLASS_QUALIFIED_NAME);
                        // Needs an accessible no-argument constructor; otherwise the exceptions
                        // caught below are thrown.
                        Object provider = cls.newInstance();
                        // A class that is not a JDConfiguration fails with
                        // IllegalArgumentException before it is stored.
                        Preconditions.checkArgument(provider instanceof JDConfiguration, StringDecoder.items(""));
                        sJDConfiguration = (JDConfiguration) provider;
                    } catch (ClassNotFoundException e) {
                        // Each reflection failure is rethrown unchecked and leaves the field null,
                        // so a later call tries again.
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sJDConfiguration;
    }
}
