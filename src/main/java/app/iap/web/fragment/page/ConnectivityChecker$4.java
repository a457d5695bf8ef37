package app.iap.web.fragment.page;

import org.json.JSONObject;
import org.tercel.libexportedwebview.webview.TercelWebView;

import guard.runtime.system.text.StringDecoder;
import app.config.remote.RemoteFlags;
import app.vip.equity.ResultListener;
import app.vip.equity.web.js.ResultCallback;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u791u799u7b1u78fu791u78du797u7a5u799_2;

// 内部类：实现消息回调
public final class ConnectivityChecker$4 implements ResultListener.MessageHandler {
    public final ResultCallback listener;
    public final TercelWebView webView;

    public static final void dispatch(final ResultCallback listener, final JSONObject jsonObject) {
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(listener, StringDecoder.items(""));
        u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(jsonObject, StringDecoder.items(""));

        // 通过回调发送JSON数据，返回结果不做处理
        listener.send(StringDecoder.items(""), jsonObject, ConnectivityChecker$4::ignore);
    }

    public static final void ignore(final String s) {
    }

    public ConnectivityChecker$4(final TercelWebView webView, final ResultCallback listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onMessage(final String value) {
        try {
            u791u799u7b1u78fu791u78du797u7a5u799_2.ޥޏޙޏޙ(value, StringDecoder.items(""));

            // 模式为 2 时，构造JSON对象并在WebView线程中发送
            if (RemoteFlags.getModeA() == 2) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.items(""), value);
                jsonObject.put(StringDecoder.items(""), RemoteFlags.getModeA());

                webView.post(() -> ConnectivityChecker$4.dispatch(listener, jsonObject));
            }

        } catch (Throwable Throwable) {
            throw rethrow(Throwable);
        }
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
