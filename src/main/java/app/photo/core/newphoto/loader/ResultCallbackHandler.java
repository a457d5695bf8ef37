/*
 * Runs photo-loading requests on a private background HandlerThread, with handleMessage executing
 * each queued message there in order. attach records the application context, starts the thread,
 * loads AppConfig and queues a Start request under 1000, whose dispatch result becomes the
 * ResultCallback. The lifecycle callbacks record lifecycleState and queue Cancel, StringLookup or
 * Analytics requests, which are then dispatched with that callback's result. A 1007 message calls
 * release, which tears down the config, the pending messages and the thread.
 */
package app.photo.core.newphoto.loader;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.photo.core.newphoto.loader.notify.Analytics;
import app.photo.core.newphoto.loader.notify.Cancel;
import app.photo.core.newphoto.loader.notify.Request;
import app.photo.core.newphoto.loader.notify.Start;
import app.photo.core.newphoto.loader.notify.StringLookup;
import app.core.bridge.host.config.nav.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import lib.context.core.AppContextHolder;

public final class ResultCallbackHandler extends CacheEntry implements AppConfig.LoadListener, Handler.Callback {
    /**
     * Holds the application context and gates every message-sending method: each one returns early
     * while this is null.
     */
    public Context appContext;
    /**
     * -1 before onStart and after onDestroy, 1 after onStart, 2 after onPause; onResume leaves it
     * unchanged. Every dispatch receives the value current on the handler thread.
     */
    public int lifecycleState = -1;
    public AppConfig settings;
    public Handler view;
    public HandlerThread handlerThread;
    /**
     * Set only by the 1000 message and left null when dispatch returns anything other than a
     * ResultCallback.
     */
    public ResultCallback handler;

    // 1000 creates the callback, 1007 releases everything, any other message is dispatched with the current result.
    @Override
    public boolean handleMessage(Message msg) {
        Intrinsics.checkNotNull(msg, "msg");
        switch (msg.what) {
            case 1000:
                // A null or non-Request obj yields a null request, so handler becomes null.
                Request request = msg.obj instanceof Request ? (Request) msg.obj : null;
                Object result = request == null ? null : request.dispatch(view, null, lifecycleState);
                handler = result instanceof ResultCallback ? (ResultCallback) result : null;
                break;
            case 1007:
                release();
                break;
            default:
                request = msg.obj instanceof Request ? (Request) msg.obj : null;
                if (request != null) {
                    // Because 1000 is queued first to this same Handler, later messages normally
                    // see handler already assigned.
                    request.dispatch(view, handler == null ? null : handler.getResult(), lifecycleState);
                }
        }
        return true;
    }

    public final void initGoodsList() {
        if (settings != null) {
            return;
        }

        // The listener is attached before load is called; because settings is non-null afterwards,
        // repeat calls do nothing until release clears it.
        AppConfig config = new AppConfig(AppContextHolder.getContext());
        config.attach(this);
        config.load();
        settings = config;
    }

    public void release() {
        try {
            // Failures are swallowed so the fields below are still cleared, letting startThread
            // and initGoodsList rebuild them later.
            if (settings != null) {
                settings.initGoodsList();
            }
        } catch (Exception ignore) {
        }
        settings = null;

        if (view != null) {
            // A null token removes every pending message and callback, so queued requests are
            // dropped.
            view.removeCallbacksAndMessages(null);
            view = null;
        }

        try {
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
        } catch (Exception ignore) {
        }
        handlerThread = null;
    }

    @Override
    public void onCancel() {
        if (appContext == null) {
            return;
        }

        // Unlike onPause and onResume, this path does not need a callback, and it restarts the
        // thread and config if release has run.
        startThread();

        initGoodsList();

        if (view == null) {
            return;
        }

        Message message = Message.obtain();
        message.what = 1004;
        message.obj = new Cancel();
        view.sendMessage(message);
    }

    @Override
    public void onPause() {
        // Recorded before the guards, so the state changes even when no message is sent.
        lifecycleState = 2;

        if (appContext == null) {
            return;
        }

        if (handler == null) {
            return;
        }

        if (view == null) {
            return;
        }

        Message message = Message.obtain();
        message.what = 1005;
        message.obj = new StringLookup();
        view.sendMessage(message);
    }

    @Override
    public void onStart() {
        lifecycleState = 1;
    }

    @Override
    public void onResume() {

        if (appContext == null) {
            return;
        }

        if (handler == null) {
            return;
        }

        if (view == null) {
            return;
        }

        Message message = Message.obtain();
        message.what = 1006;
        message.obj = new Analytics();
        view.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        lifecycleState = -1;
    }

    public final void startThread() {
        // Only one thread exists at a time. release clears handlerThread, so a later call starts a
        // fresh thread.
        if (handlerThread != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("new_photo_thread");
        thread.start();
        view = new Handler(thread.getLooper(), this);
        handlerThread = thread;
    }

    @Override
    public void attach(Context context) {

        if (context == null) {
            return;
        }

        // Only the first non-null context is stored; later calls are ignored, even after release.
        if (appContext == null) {
            // An Application is kept as is; for example, an Activity is replaced by its
            // application context.
            appContext = !(context instanceof Application) ? context.getApplicationContext() : context;
            startThread();
            initGoodsList();

            if (view == null) {
                return;
            }

            Message message = Message.obtain();
            message.what = 1000;
            message.obj = new Start();
            view.sendMessage(message);
        }
    }
}
