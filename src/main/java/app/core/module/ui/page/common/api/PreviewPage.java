package app.core.module.ui.page.common.api;

/** A page of HostActivity that may take the back press itself. */
public interface PreviewPage {
    boolean isHandled();
}
