package app.iap.web.fragment.page;

import app.core.bridge.net.ConnectionState;

import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u78fu791u78f.u791u78fu7a5u7a5u791u78f;
import u797u791u799u7a5u795u795u7a5u78f.u795u7b1.u795u795u78du78fu78du7b1.u797u795u78du78fu78du78f_2;

public final class ConnectivityChecker$3 extends u797u795u78du78fu78du78f_2 implements u791u78fu7a5u7a5u791u78f {
    // 单例实例
    public static final ConnectivityChecker$3 INSTANCE = new ConnectivityChecker$3();

    public final boolean check() {
        return ConnectionState.isConnected();
    }

    public ConnectivityChecker$3() {
        super(0);
    }

    @Override
    public Object invoke() {
        return check() ? Boolean.TRUE : Boolean.FALSE;
    }
}
