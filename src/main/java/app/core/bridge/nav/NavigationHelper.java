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

import u797u791u799u7a5u795u795u7a5u78f.u78du797u799u791u78fu78f.u7a5u795u795u7a5u7a5u7b1_2;
import u797u791u799u7a5u795u795u7a5u78f.u78du797u799u791u78fu78f.u7a5u797u7a5u797u799u78du797u78d_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;

public final class NavigationHelper {
    public static final NavigationHelper INSTANCE = new NavigationHelper();

    public final boolean isUnnatural(Context context) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(context, StringDecoder.decode(""));
        return UserAttribution.instance.getCurrentAttribution(context) == UserAttribution.AttributionType.UNNATURAL;
    }

    public final Class<MainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    public final boolean launchSnapEdit(Context context, String imagePath, String photoId, int unlockFlag) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(context, StringDecoder.decode(""));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(imagePath, StringDecoder.decode(""));
        if (UserAttribution.instance.isUnnatural(context)) {
            return false;
        }
        SnapEditActivity.launch(context, imagePath, photoId, unlockFlag);
        return true;
    }

    public final void openMainActivity(Activity activity, boolean clearTask, String extraText) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(activity, StringDecoder.decode(""));
        Intent intent = new Intent(activity, MainActivity.class);
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra(StringDecoder.decode(""), extraText);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        activity.startActivity(intent);
    }

    public final void notifyMainActivity(FragmentActivity activity) {
        MainActivity target;
        if (activity instanceof MainActivity) {
            target = (MainActivity) activity;
        } else {
            target = null;
        }
        if (target != null) {
            target.refreshContent();
        }
    }

    public final Fragment createFragment() {
        return new RecordsFragment();
    }

    public final String sanitizeString(String input) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(input, StringDecoder.decode(""));
        return "";
    }

    public final void startMainWithExtras(Activity activity, boolean clearTask, String firstExtra, String secondExtra, String lastExtra) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(activity, StringDecoder.decode(""));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(firstExtra, StringDecoder.decode(""));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(secondExtra, StringDecoder.decode(""));
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(StringDecoder.decode(""), firstExtra);
        intent.putExtra(StringDecoder.decode(""), lastExtra);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Matching links open the ad screen on top of the main screen
        if (u7a5u797u7a5u797u799u78du797u78d_2.ޱޏޥޙޏޱޕ(firstExtra, StringDecoder.decode(""), false, 2, null) && u7a5u795u795u7a5u7a5u7b1_2.ޕޏޏޏ(firstExtra, StringDecoder.decode(""), false, 2, null)) {
            Intent dspIntent = new Intent(activity, AdActivity.class);
            dspIntent.putExtra(StringDecoder.decode(""), AdConfig.INSTANCE.getAdType());
            dspIntent.putExtra(StringDecoder.decode(""), true);
            dspIntent.putExtra(StringDecoder.decode(""), AdConfig.INSTANCE.getAdUnit());
            activity.startActivities(new Intent[]{intent, dspIntent});
            return;
        }
        activity.startActivity(intent);
        DeepLinkNavigator.Companion.handleDeepLink(firstExtra, activity, lastExtra);
    }
}
