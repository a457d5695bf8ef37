package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solnotra.cameraaccts.R;

import app.config.BaseHostKt;
import app.sticker.WebActivity;
import common.util.app.tools.AppUtils;

/**
 * The intents of the app's pages that live on its site (privacy policy and service agreement) and
 * the about page's texts.
 */
public final class CameraCallbacks {
    public static final Companion Companion = new Companion();
    private static final CameraCallbacks INSTANCE = new CameraCallbacks();

    public Intent getPrivacyPolicyIntent(Context context) {
        return page(context, R.string.nc_camera_mine_private, "privacy.html");
    }

    public Intent getUserServiceAgreementIntent(Context context) {
        return page(context, R.string.nc_camera_mine_service, "agreement.html");
    }

    /** The line under the app's name on the about page: its version. */
    public String getPrivacyText(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return context.getString(R.string.nc_camera_about_version, version);
    }

    /** The foot line of the about page: the copyright. */
    public String getTermsText(Context context) {
        return context.getString(R.string.nc_camera_about_copyright, AppUtils.getTitle());
    }

    /** The site's pages open in the app's own web page screen. */
    private static Intent page(Context context, int title, String name) {
        return WebActivity.createIntent(context, context.getString(title), BaseHostKt.getOfficialUrl() + name);
    }

    public static final class Companion {
        private Companion() {
        }

        public CameraCallbacks getInstance() {
            return INSTANCE;
        }
    }

    /** Shares the app, its name and site, through the system's share sheet. */
    public Intent shareIntent(Context context) {
        String text = context.getString(R.string.nc_camera_share_text, context.getString(R.string.app_name),
                BaseHostKt.getOfficialUrl());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, context.getString(R.string.nc_camera_mine_share));
    }

    /** The feedback page on the app's site. */
    public Intent feedbackIntent(Context context) {
        return page(context, R.string.nc_camera_mine_feedback, "feedback.html");
    }
}
