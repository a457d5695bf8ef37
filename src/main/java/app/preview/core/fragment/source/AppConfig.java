package app.preview.core.fragment.source;

import app.preview.core.fragment.source.option.callback.ResultCallback;

/** What a camera screen offers its top menu: the flash option and, when it has two cameras, the swap option. */
public interface AppConfig {
    ResultCallback getFlashOption();

    /** Null when there is no other camera to swap to. */
    ResultCallback getSwapOption();
}
