package app.iap.web.fragment.vip;

import android.content.Context;

import com.filter.camera.common.pref.CommonSharedPrefs;

/** The goods bought on this device: a goods bound to another can be bought once only. */
public final class LayerFactory {
    public static final LayerFactory INSTANCE = new LayerFactory();
    private static final String PREFS = "vip_bought_goods";

    private LayerFactory() {
    }

    // Keeps a goods as bought.
    public void init(Context context, String goodsId) {
        CommonSharedPrefs.putBoolean(PREFS, context, goodsId, true);
    }

    // Whether the goods may be bought: not yet bought here.
    public boolean isAllowed(Context context, String goodsId) {
        return !CommonSharedPrefs.getBoolean(PREFS, context, goodsId, false);
    }
}
