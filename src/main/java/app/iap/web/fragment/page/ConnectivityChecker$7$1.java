package app.iap.web.fragment.page;

import app.core.bridge.config.BaseFragment;

import u797u791u799u7a5u795u795u7a5u78f.u78du791_2;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

public final class ConnectivityChecker$7$1 extends u797u795u78du78fu78du78f_2 implements u791u78fu7a5u7a5u791u78f {
    public final ConnectivityChecker this$0;

    public final void invokeAction() {
		// 设置标志为 true
        BaseFragment.iconRes.setValue(true);

		// 获取当前的回调函数
        u791u78fu7a5u7a5u791u78f<u78du791_2> callback = this.this$0.getCallback();

		// 如果回调不为空，执行回调
        if (callback != null) {
            callback.invoke();
        }
    }

    public ConnectivityChecker$7$1(ConnectivityChecker connectivityChecker) {
        super(0);
        this.this$0 = connectivityChecker;
    }

    @Override
    public Object invoke() {
        invokeAction();
        return u78du791_2.ޑޏޥޥޑޏ;
    }
}
