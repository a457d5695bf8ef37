package org.hera.crash.ndk;

/** Stand-in for the crash SDK's native ANR capture: nothing is captured. */
public final class ANRCapture {
    private ANRCapture() {
    }

    public static void nativeInit() {
    }
}
