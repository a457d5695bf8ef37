/*
 * Dynamic-proxy handler around an AdManager target. Each call is forwarded reflectively, and a
 * call whose method name matches either of two names from StringDecoder.items is first handed to
 * the CacheManager listener. dispatchAdEvent lets that listener later end the ad by mapping the
 * Method to onAdSkip or onAdTimeOver on the target. After release, invoke returns null and
 * dispatchAdEvent does nothing.
 */
package app.ad.splash;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import guard.runtime.system.text.StringDecoder;

import app.ad.sdk.callback.AdManager;
import app.ad.sdk.core.listener.CacheManager;

public class AdListenerProxy implements InvocationHandler {

    public CacheManager listener;
    public AdManager target;

    public AdListenerProxy(AdManager target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (isDismissMethod(method)) {
            if (listener != null) {
                listener.onAdDismissed(method);
            }
        }
        if (target == null) {
            return null;
        }
        return method.invoke(target, args);
    }

    /**
     * Forwards the end of the ad to the target as either a skip or a time-over.
     */
    public void dispatchAdEvent(Method method) {
        if (target == null) {
            return;
        }
        // Only a name equal to this StringDecoder.items result counts as a skip, and any other
        // name is reported as a time-over.
        if (TextUtils.equals(method.getName(), StringDecoder.items(""))) {
            target.onAdSkip();
        } else {
            target.onAdTimeOver();
        }
    }

    public void release(){
        setListener(null);
        target = null;
    }

    public void setListener(CacheManager listener) {
        this.listener = listener;
    }

    public final boolean isDismissMethod(Method method) {
        return method.getName().equals(StringDecoder.items("")) || method.getName().equals(StringDecoder.items(""));
    }

}
