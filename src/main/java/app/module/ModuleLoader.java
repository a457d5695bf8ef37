/*
 * Keeps the first module handler passed to init and ignores every later one; synchronized stops
 * two concurrent first calls from both storing a handler.
 */
package app.module;

import android.app.Application;

import app.support.base.common.support.util.ModuleHandler;

/** The app's modules, started once with their handler. */
public final class ModuleLoader {
    private static ModuleHandler handler;

    private ModuleLoader() {
    }

    public static synchronized void init(Application application, ModuleHandler moduleHandler) {
        if (handler == null) handler = moduleHandler;
    }
}
