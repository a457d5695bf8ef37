package app.iap.web.fragment.page;

import android.webkit.ValueCallback;

import guard.runtime.system.text.StringDecoder;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;

// 内部类：接收字符串结果的回调
public final class ConnectivityChecker$12 implements ValueCallback<String> {
    public final String key = StringDecoder.items("");

    @Override
    public void onReceiveValue(final String value) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(value, StringDecoder.items(""));

        // 以固定的键交给结果处理
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޙޏޗޙލޑޑޏ(this.key, value);
    }
}
