/*
 * Holds one shared navigation object and sends deep links to it after rewriting several older
 * package names in the link to a single target name. The static methods forward to one helper
 * instance. That helper reads the volatile field on each call and throws if setNavigationObject
 * has not run first. navigate and canHandle pass on the rewritten link, normalizePath reduces a
 * handled link to its path and query, and parseUri delegates unchanged.
 */
package app.deeplink;

import android.content.Context;
import android.net.Uri;

import app.core.feature.navigation.api.DeepLinkNavigation;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Simple DeepLinkNavigation object to hold a global static
 * instance of DeepLinkNavigation.
 */
public final class DeepLinkNavigator {

    /**
     * The single helper used by the static forwarders below; the null argument only selects the
     * marker constructor.
     */
    public static final DeepLinkHelper companion = new DeepLinkHelper(null);

    /**
     * Stays null until a setter runs; it is volatile so that a value set on one thread is seen by
     * helpers reading it on another.
     */
    public static volatile DeepLinkNavigation sDeepLinkNavigationObject;

    /**
     * Returns the navigation object itself, not the helper, and may return null.
     */
    public static final DeepLinkNavigation getCompanion() {
        return sDeepLinkNavigationObject;
    }

    public static final void setSDeepLinkNavigationObject(DeepLinkNavigation deepLinkNavigation) {
        sDeepLinkNavigationObject = deepLinkNavigation;
    }

    public static final void navigate(String link, Context context, String source) {
        DeepLinkNavigator.companion.navigate(link, context, source);
    }

    public static final boolean canHandle(String link) {
        return DeepLinkNavigator.companion.canHandle(link);
    }

    public static final class DeepLinkHelper {

        public DeepLinkHelper() {
        }

        // The marker argument is unused.
        public DeepLinkHelper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fails on a null object before storing it in the shared field that navigate, canHandle
         * and parseUri read.
         */
        public final synchronized void setNavigationObject(DeepLinkNavigation navObject) {
            Intrinsics.checkNotNullParameter(navObject, "navObject");
            DeepLinkNavigator.setSDeepLinkNavigationObject(navObject);
        }

        /**
         * Rewrites links that start with one of the other known package names
         * to the com.solnotra.cameraaccts package.
         */
        public final String convertPackageName(String link) {
            Intrinsics.checkNotNullParameter(link, "deepLink");
            // Blank links and links that already hold the target name come back unchanged, so
            // rewriting a link twice has no further effect.
            if (StringsKt.isBlank(link) || StringsKt.contains(link, "com.solnotra.cameraaccts", false)) {
                return link;
            }
            // The checks run in this order and only the first matching name is replaced, at every
            // place it occurs in the link.
            if (StringsKt.contains(link, "com.swifthawk.picku.free", false)) {
                return StringsKt.replace(link, "com.swifthawk.picku.free", "com.solnotra.cameraaccts", false);
            }
            if (StringsKt.contains(link, "com.ptu.photoeditor", false)) {
                return StringsKt.replace(link, "com.ptu.photoeditor", "com.solnotra.cameraaccts", false);
            }
            if (StringsKt.contains(link, "cn.xinlv.photoeditor", false)) {
                return StringsKt.replace(link, "cn.xinlv.photoeditor", "com.solnotra.cameraaccts", false);
            }
            // Matches by substring, so it also rewrites longer names that start with this prefix.
            if (StringsKt.contains(link, "com.nipai", false)) {
                return StringsKt.replace(link, "com.nipai", "com.solnotra.cameraaccts", false);
            }
            if (StringsKt.contains(link, "cn.xiuying.photoeditor.free", false)) {
                return StringsKt.replace(link, "cn.xiuying.photoeditor.free", "com.solnotra.cameraaccts", false);
            }
            if (StringsKt.contains(link, "cn.tuka", false)) {
                return StringsKt.replace(link, "cn.tuka", "com.solnotra.cameraaccts", false);
            }
            // This last case replaces unconditionally, so a link holding none of the names comes
            // back with the same content.
            return StringsKt.replace(link, "cn.swifthawk.picku.free", "com.solnotra.cameraaccts", false);
        }

        // A set bit 4 in the mask makes the source fall back to null.
        public static void navigate$default(DeepLinkHelper helper, String link, Context context, String source, int flags, Object o) {
            if ((flags & 4) != 0) {
                source = null;
            }
            helper.navigate(link, context, source);
        }

        public final void navigate(String link, Context context, String source) {
            Intrinsics.checkNotNullParameter(link, "deepLink");
            Intrinsics.checkNotNullParameter(context, "context");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            // Calling this before setNavigationObject fails here with an uninitialized-property
            // exception.
            if (deepLinkNavigation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
                throw null;
            }
            // Navigation always receives the rewritten link, so older package names reach the
            // handler in the target form.
            DeepLinkNavigation.DefaultImpls.navigateDefaults(deepLinkNavigation, context, convertPackageName(link), -1, source, false, 16, null);
        }

        public final boolean canHandle(String link) {
            Intrinsics.checkNotNullParameter(link, "deepLink");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            if (deepLinkNavigation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
                throw null;
            }
            return deepLinkNavigation.canHandle(convertPackageName(link));
        }

        public final String normalizePath(String link) {
            CharSequence query;
            Intrinsics.checkNotNullParameter(link, "path");
            // Unhandled links return unchanged; the check uses the rewritten link, but parsing
            // uses the original.
            if (!canHandle(link)) {
                return link;
            }
            Uri uri = Uri.parse(link);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(path)");
            query = uri.getQuery();
            return (query == null || query.length() == 0) ? uri.getPath() : uri.getPath() + '?' + uri.getQuery();
        }

        public final Uri parseUri(String link) {
            Intrinsics.checkNotNullParameter(link, "path");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            if (deepLinkNavigation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
                throw null;
            }
            // Unlike navigate and canHandle, this passes the link on without rewriting its package
            // name.
            return deepLinkNavigation.parseUri(link);
        }
    }
}
