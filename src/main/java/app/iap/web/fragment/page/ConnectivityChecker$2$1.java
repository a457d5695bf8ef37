package app.iap.web.fragment.page;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.solnotra.cameraaccts.R;

import java.util.Arrays;

import guard.runtime.system.text.StringDecoder;
import app.core.bridge.link.CacheEntry;
import app.iap.nav.AbstractRequest;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u7b1u78fu7a5u799u78fu7b1u795_2;

// 请求回调实现类
public final class ConnectivityChecker$2$1 implements AbstractRequest {
    public final FragmentActivity activity;

    public ConnectivityChecker$2$1(final FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 无论成功还是失败，处理方式相同
        Activity activity = this.activity;
        u7b1u78fu7a5u799u78fu7b1u795_2 instance = u7b1u78fu7a5u799u78fu7b1u795_2.ޑޏޥޥޑޏ;
        final String string = activity.getString(R.string.aka);
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(string, StringDecoder.items(""));
        final String format = String.format(string, Arrays.copyOf(new Object[]{this.activity.getString(R.string.au6)}, 1));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(format, StringDecoder.items(""));

        CacheEntry.requestUrl(activity, format);

    }

    @Override
    public void onFailure() {
        // 无论成功还是失败，处理方式相同
        Activity activity = this.activity;
        u7b1u78fu7a5u799u78fu7b1u795_2 instance = u7b1u78fu7a5u799u78fu7b1u795_2.ޑޏޥޥޑޏ;
        final String string = activity.getString(R.string.aka);
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(string, StringDecoder.items(""));
        final String format = String.format(string, Arrays.copyOf(new Object[]{this.activity.getString(R.string.au6)}, 1));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޏލ(format, StringDecoder.items(""));

        CacheEntry.requestUrl(activity, format);
    }
}
