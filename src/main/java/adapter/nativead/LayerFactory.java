package adapter.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

import app.ads.nativead.loader.track.AdEventReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Renders a self-rendered native ad: its title and description in a plain layout, which is
 * registered with the ad (the whole layout is its click view) after the binder sets the listener.
 * An ad that is no longer ready gives no view.
 */
public final class LayerFactory {
    private final Analytics ad;
    private final Function0<String> posId;
    private final Function0<String> describe;

    public LayerFactory(Analytics ad, Function0<String> posId, Function0<String> describe) {
        this.ad = ad;
        this.posId = posId;
        this.describe = describe;
    }

    public View render(Activity activity, ViewGroup container, Function0<Unit> binder) {
        if (!ad.ad.isReady()) return null;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xF6));
        root.setPadding(24, 24, 24, 24);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        TextView description = new TextView(activity);
        description.setText(ad.getDescription());
        description.setTextColor(Color.DKGRAY);
        root.addView(title);
        root.addView(description);
        binder.invoke();
        ad.ad.registerView(root, Collections.singletonList(root));
        AdEventReporter.INSTANCE.reportInfo(posId.invoke(), describe.invoke() + " render");
        return root;
    }
}
