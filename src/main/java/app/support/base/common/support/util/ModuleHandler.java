package app.support.base.common.support.util;

/** The app's handler of the module loader. */
public final class ModuleHandler {
}
