/*
 * Background part of the first-run startup, launched by AgreedPrivacyInit.initOnCreate on the IO
 * dispatcher. Its single step starts the startup manager, then initializes camera flags and the
 * SDK initializer. It then starts or stops Scope based on the first-click preference, refreshes
 * the config with false, starts background services and completes with Unit, in that order.
 */
package app.core.bridge.nav;

import android.app.Application;

import guard.runtime.system.text.StringDecoder;
import app.common.base.feature.camera.CameraFlags;
import app.camera.prefs.CameraPreferences;
import app.common.base.feature.camera.ConfigRefresher;
import app.common.base.feature.camera.Scope;
import app.common.base.feature.sdk.SdkInitializer;
import app.service.core.BackgroundServices;
import app.startup.core.StartupManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.bramerel.edit.free.AppSdkAgreedPrivacyInit$onCreateInit$2", f = "AppSdkAgreedPrivacyInit.kt", l = {}, m = "invokeSuspend")
public final class OnCreateInitTask extends SuspendLambda
        implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public int state;
    public final Application application;

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body never suspends, so state only ever holds 0; any other value means the same
        // instance was resumed again, and it is rejected.
        if (state != 0) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        ResultKt.throwOnFailure(result);
        StartupManager.process(application).start(application);
        CameraFlags.init(application);
        SdkInitializer.companion.getInstance().init(application);
        if (CameraPreferences.getInstance().isFirstClick()) {
            Scope.start();
        } else {
            Scope.stop();
        }
        ConfigRefresher.refresh(ConfigRefresher.INSTANCE, false, 1, null);
        BackgroundServices.start(application);
        return Unit.INSTANCE;
    }

    public OnCreateInitTask(Application application, Continuation<? super OnCreateInitTask> completion) {
        super(2, (Continuation) completion);
        this.application = application;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each launch gets a fresh instance carrying the same application, so state starts at 0
        // for every run.
        return (Continuation<Unit>) (Continuation) new OnCreateInitTask(application, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // invoke builds that fresh instance and runs its body directly, with Unit as the resume
        // value.
        return ((OnCreateInitTask) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

}
