/*
 * Initializing begin$ calls begin$(), which reads Holder.INSTANCE and so forces Holder's class
 * initialization.
 */
package app.ad.loader;

/**
 * 接口初始化时通过 begin$ 触发 Holder 的类初始化。
 */
public interface InitGuard {

    boolean begin$ = begin$();

    static boolean begin$() {
        Holder holder = Holder.INSTANCE;
        return true;
    }

    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
