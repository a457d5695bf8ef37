/*
 * Gathers navigation entry points behind one shared instance: attribution checks through
 * UserAttribution, launching SnapEditActivity, and starting MainActivity with task flags and
 * extras. The two MainActivity launchers build similar intents, but the one taking extras can also
 * stack AdActivity above MainActivity, or else pass its first extra to DeepLinkNavigator after
 * starting it. Most methods check their reference parameters for null through Intrinsics before
 * using them.
 */
package app.core.bridge.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.minomex.MainActivity;

import com.bramerel.edit.free.edit.SnapEditActivity;

import app.sticker.AdActivity;

import app.splash.UserAttribution;

import app.purchase.records.ui.RecordsFragment;

import guard.runtime.system.text.StringDecoder;
import app.common.bridge.util.ads.AdConfig;
import app.deeplink.DeepLinkNavigator;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationHelper {
    /**
     * Eager singleton; the class declares no fields, so sharing it carries no state between
     * callers.
     */
    public static final NavigationHelper INSTANCE = new NavigationHelper();

    /**
     * True only when the attribution that UserAttribution reports for this context is UNNATURAL.
     */
    public final boolean isUnnatural(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        return UserAttribution.instance.getCurrentAttribution(context) == UserAttribution.AttributionType.UNNATURAL;
    }

    public final Class<MainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    public final boolean launchSnapEdit(Context context, String imagePath, String photoId, int unlockFlag) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(imagePath, StringDecoder.decode(""));
        // Uses UserAttribution's own isUnnatural rather than the method above; a false result
        // tells callers SnapEditActivity was not started, and photoId passes through without a
        // null check.
        if (UserAttribution.instance.isUnnatural(context)) {
            return false;
        }
        SnapEditActivity.launch(context, imagePath, photoId, unlockFlag);
        return true;
    }

    public final void openMainActivity(Activity activity, boolean clearTask, String extraText) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        Intent intent = new Intent(activity, MainActivity.class);
        // setFlags replaces any existing flags, so the intent carries exactly one of CLEAR_TASK or
        // CLEAR_TOP.
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // extraText has no null check, so a null value is stored as a null String extra.
        intent.putExtra(StringDecoder.decode(""), extraText);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        activity.startActivity(intent);
    }

    public final void notifyMainActivity(FragmentActivity activity) {
        MainActivity target;
        // Only a MainActivity is refreshed; any other activity, or null, makes this call do
        // nothing.
        if (activity instanceof MainActivity) {
            target = (MainActivity) activity;
        } else {
            target = null;
        }
        if (target != null) {
            target.refreshContent();
        }
    }

    /**
     * Returns a new RecordsFragment on each call, so callers own the instance.
     */
    public final Fragment createFragment() {
        return new RecordsFragment();
    }

    public final String sanitizeString(String input) {
        Intrinsics.checkNotNullParameter(input, StringDecoder.decode(""));
        return "";
    }

    /**
     * Stores firstExtra and lastExtra and routes on firstExtra: a matching link starts AdActivity
     * over MainActivity, otherwise MainActivity starts and the deep link is followed.
     */
    public final void startMainWithExtras(Activity activity, boolean clearTask, String firstExtra, String secondExtra, String lastExtra) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(firstExtra, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(secondExtra, StringDecoder.decode(""));
        Intent intent = new Intent(activity, MainActivity.class);
        // Makes the same flag choice as openMainActivity, in a single expression.
        intent.setFlags(clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(""), firstExtra);
        intent.putExtra(StringDecoder.decode(""), lastExtra);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Matching links open the ad screen on top of the main screen
        if (StringsKt.startsWith(firstExtra, StringDecoder.decode(""), false) && StringsKt.contains(firstExtra, StringDecoder.decode(""), false)) {
            // Ad type and unit are read from AdConfig when this runs, not cached.
            Intent dspIntent = new Intent(activity, AdActivity.class);
            dspIntent.putExtra(StringDecoder.decode(""), AdConfig.INSTANCE.getAdType());
            dspIntent.putExtra(StringDecoder.decode(""), true);
            dspIntent.putExtra(StringDecoder.decode(""), AdConfig.INSTANCE.getAdUnit());
            // startActivities stacks both intents in array order, with AdActivity on top, so
            // leaving the ad returns to MainActivity; the return skips DeepLinkNavigator for these
            // links.
            activity.startActivities(new Intent[]{intent, dspIntent});
            return;
        }
        activity.startActivity(intent);
        // startActivity only queues the launch, so navigation is requested while MainActivity is
        // still starting.
        DeepLinkNavigator.companion.navigate(firstExtra, activity, lastExtra);
    }
}
