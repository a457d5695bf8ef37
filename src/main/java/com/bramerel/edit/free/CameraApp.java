package com.bramerel.edit.free;

import android.app.Application;
import android.content.Context;

import app.recommend.dialog.PrivacyDialog;
import app.sdk.init.SdkInitializer;
import app.splash.AdTypes;
import common.activity.base.lifecycle.ActivityStack;
import lib.context.core.AppContextHolder;

/**
 * The program's Application: holds the context for the code, watches the activities (a user
 * attributed UNNATURAL comes back through the splash), and runs the start-up init at once when the
 * privacy terms were agreed on an earlier run; on the first run the splash runs it after the
 * consent.
 */
public class CameraApp extends Application {
    public static long registerWakeTime;
    private static CameraApp instance;

    public static Context getGlobalContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        ActivityStack.INSTANCE.register(AdTypes.instance);
        registerActivityLifecycleCallbacks(ActivityStack.INSTANCE);
        if (PrivacyDialog.isAgreed(this)) {
            SdkInitializer.init(this);
        }
    }
}
