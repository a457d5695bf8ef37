package app.iap.web.fragment.page;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import guard.runtime.system.text.StringDecoder;
import app.core.bridge.link.CacheEntry;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u7b1u78fu7a5u799u78fu7b1u795_2;

public final class ConnectivityChecker$2$1Lambda extends u797u795u78du78fu78du78f_2 implements u791u78fu7a5u7a5u791u78f {
    public final FragmentActivity $activity;

    public final void invokeAction() {
        Activity activity = this.$activity;
        u7b1u78fu7a5u799u78fu7b1u795_2 instance = u7b1u78fu7a5u799u78fu7b1u795_2.ޑޏޥޥޑޏ;
        String string = activity.getString(com.solnotra.cameraaccts.R.string.aka);
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(string, StringDecoder.items(""));
        String format = String.format(string, Arrays.copyOf(new Object[]{this.$activity.getString(com.solnotra.cameraaccts.R.string.au6)}, 1));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(format, StringDecoder.items(""));

        CacheEntry.requestUrl(activity, format);
    }

    public ConnectivityChecker$2$1Lambda(FragmentActivity fragmentActivity) {
        super(0);
        this.$activity = fragmentActivity;
    }

    @Override
    public Object invoke() {
        invokeAction();
        return u78du791_2.ޑޏޥޥޑޏ;
    }
}
