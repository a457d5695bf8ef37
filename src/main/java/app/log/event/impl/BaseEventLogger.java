/*
 * Convenience logging in layers: boolean pairs become 0/1 ints, int pairs become decimal strings,
 * and each action-plus-two-values triple is put into a Bundle under decoded keys and sent as event
 * 67248245 with flag 0. The overloads without extras fill a fresh Bundle, while the final
 * overloads write into the bundle the caller passes.
 */
package app.log.event.impl;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.log.event.EventSender;
import guard.runtime.system.text.StringDecoder;

@SuppressLint("LongLogTag")
public abstract class BaseEventLogger extends EventSender {

    public BaseEventLogger(String name, int priority, boolean persistent, boolean sampled) {
        super(name, priority, persistent, sampled);
    }

    /**
     * 记录两个布尔值
     */
    public void logBooleans(String action, boolean param0, boolean param1) {
        // This goes through the final extras overloads, so a subclass that overrides logInts or
        // logStrings without extras does not change boolean logging.
        logBooleans(action, param0, param1, null);
    }

    /**
     * 记录两个布尔值
     */
    public final void logBooleans(String action, boolean param0, boolean param1, Bundle extras) {
        // For example, true and false become 1 and 0 and are stored as the strings "1" and "0".
        logInts(action, param0 ? 1 : 0, param1 ? 1 : 0, extras != null ? extras : new Bundle());
    }

    /**
     * 记录两个整数
     */
    public void logInts(String action, int param0, int param1) {
        logStrings(action, String.valueOf(param0), String.valueOf(param1));
    }

    /**
     * 记录两个整数
     */
    public final void logInts(String action, int param0, int param1, Bundle extra) {
        logStrings(action, String.valueOf(param0), String.valueOf(param1), extra);
    }

    /**
     * 记录两个字符串
     */
    public void logStrings(String action, String param0, String param1) {
        // A fresh bundle each call, so separate calls never share entries.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), action);
        bundle.putString(StringDecoder.decode(""), param0);
        bundle.putString(StringDecoder.decode(""), param1);
        send(67248245, bundle, 0, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 记录两个字符串
     */
    public final void logStrings(String action, String param0, String param1, Bundle extra) {
        // A non-null extra is filled in place, so the caller's bundle gains the three entries,
        // replacing any values already under the same keys; send then clones it.
        Bundle bundle = (extra == null) ? new Bundle() : extra;
        bundle.putString(StringDecoder.decode(""), action);
        bundle.putString(StringDecoder.decode(""), param0);
        bundle.putString(StringDecoder.decode(""), param1);
        send(67248245, bundle, 0, StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
