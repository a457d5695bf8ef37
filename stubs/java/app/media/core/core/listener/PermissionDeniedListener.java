package app.media.core.core.listener;

import androidx.fragment.app.Fragment;

/** Stand-in for the picture-selector library's handler of a refused permission. */
public interface PermissionDeniedListener {
    void onDenied(Fragment fragment, String[] permissions, int requestCode, RequestCallback callback);
}
