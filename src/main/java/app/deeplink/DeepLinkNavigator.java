package app.deeplink;

import android.content.Context;
import android.net.Uri;

import app.core.feature.navigation.api.DeepLinkNavigation;
import u797u791u799u7a5u795u795u7a5u78f.u78du797u799u791u78fu78f.u7a5u795u795u7a5u7a5u7b1_2;
import u797u791u799u7a5u795u795u7a5u78f.u78du797u799u791u78fu78f.u7a5u797u7a5u797u799u78du797u78d_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u799u78du797u795_2;

/**
 * Simple DeepLinkNavigation object to hold a global static
 * instance of DeepLinkNavigation.
 */
public final class DeepLinkNavigator {

    public static final DeepLinkHelper companion = new DeepLinkHelper(null);

    /**
     * Volatile, so a value set on one thread is seen by readers on others. It stays null until
     * setNavigationObject runs, and every helper lookup fails before then.
     */
    public static volatile DeepLinkNavigation sDeepLinkNavigationObject;

    public static final DeepLinkNavigation getCompanion() {
        return sDeepLinkNavigationObject;
    }

    public static final void setSDeepLinkNavigationObject(DeepLinkNavigation deepLinkNavigation) {
        sDeepLinkNavigationObject = deepLinkNavigation;
    }

    /**
     * These static entry points fail unless setNavigationObject has already run.
     */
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
        public DeepLinkHelper(u799u78du797u795_2 marker) {
            this();
        }

        /**
         * Only setters take this lock; readers go through the volatile field without locking.
         */
        public final synchronized void setNavigationObject(DeepLinkNavigation navObject) {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(navObject, "navObject");
            DeepLinkNavigator.setSDeepLinkNavigationObject(navObject);
        }

        /**
         * Rewrites links that start with one of the other known package names
         * to the com.solnotra.cameraaccts package.
         */
        public final String convertPackageName(String link) {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(link, "deepLink");
            // Checks run in order and the first match returns, so reordering the names can change
            // the result.
            if (u7a5u797u7a5u797u799u78du797u78d_2.ޥޕޕޥޥޱ(link) || u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "com.solnotra.cameraaccts", false, 2, null)) {
                return link;
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "com.swifthawk.picku.free", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "com.swifthawk.picku.free", "com.solnotra.cameraaccts", false, 4, null);
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "com.ptu.photoeditor", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "com.ptu.photoeditor", "com.solnotra.cameraaccts", false, 4, null);
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "cn.xinlv.photoeditor", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "cn.xinlv.photoeditor", "com.solnotra.cameraaccts", false, 4, null);
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "com.nipai", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "com.nipai", "com.solnotra.cameraaccts", false, 4, null);
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "cn.xiuying.photoeditor.free", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "cn.xiuying.photoeditor.free", "com.solnotra.cameraaccts", false, 4, null);
            }
            if (u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(link, "cn.tuka", false, 2, null)) {
                return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "cn.tuka", "com.solnotra.cameraaccts", false, 4, null);
            }
            // A link that matched none of the names above still gets this last replacement rather
            // than being returned as is.
            return u7a5u797u7a5u797u799u78du797u78d_2.ޙޙޥޑ(link, "cn.swifthawk.picku.free", "com.solnotra.cameraaccts", false, 4, null);
        }

        // A set bit 4 in the mask makes the source fall back to null.
        public static void navigate$default(DeepLinkHelper helper, String link, Context context, String source, int flags, Object o) {
            if ((flags & 4) != 0) {
                source = null;
            }
            helper.navigate(link, context, source);
        }

        public final void navigate(String link, Context context, String source) {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(link, "deepLink");
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(context, "context");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            if (deepLinkNavigation == null) {
                // Reaching this branch always ends in an exception: if the call does not throw,
                // throw null raises a NullPointerException.
                u791u799u7b1u78fu791u78du797u7a5u799_2.ޱޙލ("sDeepLinkNavigationObject");
                throw null;
            }
            // The link is converted before navigation, so callers may pass any of the listed
            // package names.
            DeepLinkNavigation.DefaultImpls.navigateDefaults(deepLinkNavigation, context, convertPackageName(link), -1, source, false, 16, null);
        }

        public final boolean canHandle(String link) {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(link, "deepLink");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            if (deepLinkNavigation == null) {
                u791u799u7b1u78fu791u78du797u7a5u799_2.ޱޙލ("sDeepLinkNavigationObject");
                throw null;
            }
            // Uses the same conversion as navigate, so both give the same answer for a given link.
            return deepLinkNavigation.canHandle(convertPackageName(link));
        }

        public final String normalizePath(String link) {
            CharSequence query;
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(link, "path");
            // Throws through canHandle if no navigation object is set. Links it cannot handle come
            // back untouched, with scheme and host.
            if (!canHandle(link)) {
                return link;
            }
            Uri uri = Uri.parse(link);
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(uri, "parse(path)");
            query = uri.getQuery();
            return (query == null || query.length() == 0) ? uri.getPath() : uri.getPath() + '?' + uri.getQuery();
        }

        public final Uri parseUri(String link) {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(link, "path");
            DeepLinkNavigation deepLinkNavigation = DeepLinkNavigator.getCompanion();
            if (deepLinkNavigation == null) {
                u791u799u7b1u78fu791u78du797u7a5u799_2.ޱޙލ("sDeepLinkNavigationObject");
                throw null;
            }
            // Unlike navigate and canHandle, the link is passed through without package
            // conversion.
            return deepLinkNavigation.parseUri(link);
        }
    }
}
