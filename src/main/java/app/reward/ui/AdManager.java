package app.reward.ui;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.camera.core.net.ui.FaceInfo;
import app.main.ui.common.utils.DialogUtils;

/**
 * A face trick's ads and faces: readies the trick's rewarded ad, and holds the faces found on its
 * picture, which the trick page shows as its banners.
 */
public final class AdManager {
    private final String trick;
    private final List<FaceInfo> faces;

    public AdManager(String trick, List<FaceInfo> faces) {
        this.trick = trick;
        this.faces = new ArrayList<>(faces);
    }

    public static void loadAds(AdManager manager, Context context) {
        AdResourceHelper.INSTANCE.prepareAd(manager.trick);
    }

    public static List<FaceInfo> loadBanners(AdManager manager) {
        return new ArrayList<>(manager.faces);
    }

    /** A pop-up the trick page asks for, shown when its screen is alive. */
    public static final class AbstractRequest {
        private final Dialog dialog;

        public AbstractRequest(Dialog dialog) {
            this.dialog = dialog;
        }

        public void show() {
            DialogUtils.show(dialog);
        }
    }
}
