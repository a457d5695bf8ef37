package com.sdk.plus;

import android.app.Application;

/**
 * Stand-in for the keep-alive SDK: it takes the app's components and its init, and keeps nothing
 * alive.
 */
public final class WusManager {
    private static final WusManager INSTANCE = new WusManager();

    public static WusManager getInstance() {
        return INSTANCE;
    }

    public void registerUserActivity(Class<?> cls) {
    }

    public void registerUserService(Class<?> cls) {
    }

    public void registerProvider(Class<?> cls) {
    }

    public void init(Application application) {
    }
}
