/*
 * Holds a presenter's view and a main-thread coroutine scope. launchTask starts coroutines in that
 * scope, and release cancels all of them, drops the view, and makes a fresh scope so the presenter
 * can be attached again.
 */
package app.core.common.mvp.contract.base;

import app.core.common.mvp.contract.RequestView;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Base of a presenter: the view it works for, and its tasks on the main thread, cancelled on release. */
public abstract class ResultCallback {
    private RequestView requestView;
    private CoroutineScope scope = CoroutineScopeKt.MainScope();

    public void attachView(RequestView view) {
        requestView = view;
    }

    public RequestView getRequestView() {
        return requestView;
    }

    public Job launchTask(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> task) {
        // With the default start, the task is dispatched to the main thread rather than run
        // inline.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    public void release() {
        CoroutineScopeKt.cancel(scope, null);
        // A cancelled scope cancels every new launch at once, so a fresh scope replaces it.
        scope = CoroutineScopeKt.MainScope();
        requestView = null;
    }
}
