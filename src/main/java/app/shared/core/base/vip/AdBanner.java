package app.shared.core.base.vip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens the VIP purchase page, telling it which feature sent the user (for its event log). While
 * the build registers no purchase page, nothing opens and what VIP would free stays locked.
 */
public final class AdBanner {
    public static final String VIP_PAGE = "com.bramerel.edit.free.vip.VipBuyActivity";

    private AdBanner() {
    }

    /** False when there is no purchase page to open. */
    public static boolean open(Context context, String from) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, VIP_PAGE), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        context.startActivity(new Intent().setClassName(context, VIP_PAGE).putExtra("from_source", from));
        return true;
    }
}
