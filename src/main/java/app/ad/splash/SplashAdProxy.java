/*
 * Dynamic-proxy handler that forwards each call reflectively to an AdManager2 target. A method
 * whose name matches the StringDecoder.items result is first passed to the CacheManager listener.
 */
package app.ad.splash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import guard.runtime.system.text.StringDecoder;

import app.ad.sdk.callback.AdManager2;
import app.ad.sdk.core.listener.CacheManager;

public class SplashAdProxy implements InvocationHandler {

    public CacheManager listener;
    public AdManager2 target;

    public SplashAdProxy(AdManager2 target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (method.getName().equals(StringDecoder.items(""))) {
            if (listener != null) {
                listener.onAdDismissed(method);
            }
        }
        if (target != null) {
            return method.invoke(target, args);
        }
        return null;
    }

    public void setListener(CacheManager listener) {
        this.listener = listener;
    }

    /**
     * After this, invoke returns null without forwarding, and getTarget returns null.
     */
    public void release() {
        setListener(null);
        target = null;
    }

    public AdManager2 getTarget() {
        return target;
    }
}
