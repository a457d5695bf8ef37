/*
 * Checks, parses and opens in-app links. DefaultImpls fills in a default for newTask from a flag
 * mask before navigating.
 */
package app.core.feature.navigation.api;

import android.content.Context;
import android.net.Uri;

/** Opens the app's screens by link. */
public interface DeepLinkNavigation {
    boolean canHandle(String link);

    Uri parseUri(String link);

    void navigate(Context context, String link, int requestCode, String source, boolean newTask);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void navigateDefaults(DeepLinkNavigation navigation, Context context, String link, int requestCode,
                                            String source, boolean newTask, int mask, Object marker) {
            // When bit 16 is set in mask, newTask is forced to false whatever was passed; no other
            // bit changes anything here.
            if ((mask & 16) != 0) {
                newTask = false;
            }
            navigation.navigate(context, link, requestCode, source, newTask);
        }
    }
}
