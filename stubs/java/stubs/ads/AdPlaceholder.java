package stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the ad SDK stand-ins: the plain block that their ads show, "AD" on blue with a yellow
 * button in the top corner ("Skip" or "Close"). A tap on the block and a tap on the button go to
 * the given listeners.
 */
public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    public static FrameLayout create(Context context, String button, View.OnClickListener onTap, View.OnClickListener onButton) {
        FrameLayout ad = new FrameLayout(context);
        fill(ad, button, onTap, onButton);
        return ad;
    }

    /** Dresses the given layout as the placeholder. */
    public static void fill(FrameLayout ad, String button, View.OnClickListener onTap, View.OnClickListener onButton) {
        Context context = ad.getContext();
        ad.setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32f);
        ad.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView corner = new TextView(context);
        corner.setText(button);
        corner.setTextColor(Color.BLACK);
        corner.setBackgroundColor(Color.rgb(0xF2, 0xC1, 0x4E));
        corner.setPadding(24, 12, 24, 12);
        ad.addView(corner, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        ad.setOnClickListener(onTap);
        corner.setOnClickListener(onButton);
    }
}
