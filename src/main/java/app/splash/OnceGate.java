/*
 * Runs a callback with an attribution at most once per process: the first caller flips the shared
 * done flag under the lock, and each later caller returns without running its action.
 */
package app.splash;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final  class OnceGate {

    public static final  OnceGate instance = new OnceGate();
    public static final  AtomicBoolean done = new AtomicBoolean(false);
   public static final  ReentrantLock lock = new ReentrantLock();

    public final  void runOnce( UserAttribution.AttributionType attribution,
                                 Function1<? super UserAttribution.AttributionType, Unit> action) {
        Intrinsics.checkNotNullParameter(attribution,"attribution");
        Intrinsics.checkNotNullParameter(action,"action");

        /** 尝试获取锁 **/
        lock.lock();
        try {
           // 检查任务是否已经执行完成
            if (done.get()) {
                return; // 任务已完成，直接返回
            }

            // The flag is set before the action runs, so an action that throws is not retried.
            done.compareAndSet(false, true);
        } finally {

            // 确保锁被释放
            lock.unlock(); // 释放锁以允许其他线程继续执行
        }

        /** 在锁外执行回调，只执行一次 **/
        action.invoke(attribution);

    }
}
