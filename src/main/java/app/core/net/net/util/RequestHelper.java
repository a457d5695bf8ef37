/*
 * Static helpers for form requests: random strings drawn from a 62-character alphabet, and a fixed
 * set of app and device fields.
 */
package app.core.net.net.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.SecureRandom;
import java.util.Locale;

import okhttp3.FormBody;

/** Pieces every form request carries. */
public final class RequestHelper {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestHelper() {
    }

    /**
     * Each character is drawn independently from CHARS with SecureRandom; a length of 0 returns an
     * empty string, and a negative length throws from the StringBuilder constructor.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    /** The package, its version, the device's system and language, and the time. */
    public static void addCommonFields(Context context, FormBody.Builder builder) {
        // Stays empty when the package is not found; a null versionName becomes the text "null".
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // ts is the call time in epoch milliseconds, and lang is a language tag such as en-US.
        builder.add("pkg", context.getPackageName())
                .add("version", version)
                .add("os", String.valueOf(Build.VERSION.SDK_INT))
                .add("lang", Locale.getDefault().toLanguageTag())
                .add("ts", String.valueOf(System.currentTimeMillis()));
    }
}
