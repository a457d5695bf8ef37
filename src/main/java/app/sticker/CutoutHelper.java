/*
 * Builds a deep link that opens the cutout editor on a picture with the chosen settings, and hands
 * it to the app's router. A caller gets a Launcher from create, sets the values it needs through
 * its setters, then calls startActivity; toUri can also be read alone. Settings never set go into
 * the link as their Java defaults (0, false) or as an empty string.
 */
package app.sticker;

import android.app.Activity;
import android.net.Uri;

import app.camera.core.feature.router.link.DeepLinkRouter;

/** Opens the cutout editor (its xapplink page) on a picture. */
public final class CutoutHelper {
    private CutoutHelper() {
    }

    /**
     * Holds every value of one link; the setters return nothing, so each is a separate statement,
     * and they can come in any order before toUri or startActivity.
     */
    public static final class Launcher {
        private final String page;
        private int type;
        private int maxCount;
        private boolean showSave;
        private int aspect;
        private String title = "";
        private app.router.core.model.link.DeepLinkRouter router;
        private String imagePath;

        private Launcher(String page) {
            this.page = page;
        }

        public static Launcher create(String page) {
            return new Launcher(page);
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setShowSave(boolean showSave) {
            this.showSave = showSave;
        }

        public void setAspect(int aspect) {
            this.aspect = aspect;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setRouter(app.router.core.model.link.DeepLinkRouter router) {
            this.router = router;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /** The link that opens the editor with these settings. */
        public Uri toUri() {
            // Each setting becomes one query parameter, numbers and the flag as their decimal or
            // "true"/"false" text, so a launcher with only the page set gives type=0, maxCount=0,
            // showSave=false, aspect=0, an empty title and an empty image_path.
            return new Uri.Builder().scheme("xapplink").authority("photoapp.example").path("/cutout_edit")
                    .appendQueryParameter("page", page)
                    .appendQueryParameter("type", String.valueOf(type))
                    .appendQueryParameter("maxCount", String.valueOf(maxCount))
                    .appendQueryParameter("showSave", String.valueOf(showSave))
                    .appendQueryParameter("aspect", String.valueOf(aspect))
                    .appendQueryParameter("title", title)
                    .appendQueryParameter("image_path", imagePath == null ? "" : imagePath)
                    .build();
        }

        /** False when no page of the app opens the cutout editor. */
        public boolean startActivity(Activity activity) {
            // Only the router's source field is read; without a router the link is opened with a
            // null source.
            String source = router == null ? null : router.source;
            // The link is passed as text together with the page, and this call's boolean is
            // returned unchanged.
            return DeepLinkRouter.open(activity, toUri().toString(), page, source);
        }
    }
}
