package app.media.core.core.listener;

import androidx.fragment.app.Fragment;

/** Stand-in for the picture-selector library's permission interceptor: the app checks and asks. */
public interface ConnectivityChecker {
    boolean hasPermissions(Fragment fragment, String[] permissions);

    void requestPermissions(Fragment fragment, String[] permissions, AdManager2 callback);
}
