package app.shared.core.base.vip;

import android.content.Context;
import android.content.Intent;

import com.bramerel.edit.free.vip.VipBuyActivity;

/** Opens the VIP purchase page, telling it which feature sent the user. */
public final class AdBanner {
    private AdBanner() {
    }

    public static void open(Context context, String from) {
        context.startActivity(new Intent(context, VipBuyActivity.class)
                .putExtra(VipBuyActivity.EXTRA_SOURCE_KEY, from));
    }
}
