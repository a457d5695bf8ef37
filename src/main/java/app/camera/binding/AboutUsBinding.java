/*
 * Gives typed access to the views of the about-us layout so that callers avoid repeated lookups.
 * Either inflate overload builds the layout and passes the new root to bind. bind looks up five
 * required child views by resource id and builds the holder. bind can also be called on a root
 * that is already inflated. All fields are final and set once in the constructor, so each holder
 * stays tied to one view tree.
 */
package app.camera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUITopBar;

import app.camera.LayoutIds;
import app.camera.ResourceIds;

public final class AboutUsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView appVersion;

    @NonNull
    public final TextView copyright;

    @NonNull
    public final QMUITopBar toolbar;

    public AboutUsBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView appIcon,
        @NonNull TextView appName,
        @NonNull TextView appVersion,
        @NonNull TextView copyright,
        @NonNull QMUITopBar toolbar
    ) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appVersion = appVersion;
        this.copyright = copyright;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that was passed to bind. When inflated with attachToParent false,
        // callers must place this root themselves, for example as an activity content view.
        return rootView;
    }

    @NonNull
    public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutUsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with false lets the inflater give the root layout params from the parent
        // without attaching it. With true, inflate would return the parent rather than the
        // layout's own top view. Callers that pass true must also pass a non-null parent.
        View root = inflater.inflate(LayoutIds.nc_camera_activity_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutUsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the first
        // view not found. For example, if app_name is absent, checking stops there and the
        // exception names app_name.
        missingId: {
            id = ResourceIds.app_icon;
            ImageView appIcon = rootView.findViewById(id);
            if (appIcon == null) {
                break missingId;
            }

            id = ResourceIds.app_name;
            TextView appName = rootView.findViewById(id);
            if (appName == null) {
                break missingId;
            }

            id = ResourceIds.app_version;
            TextView appVersion = rootView.findViewById(id);
            if (appVersion == null) {
                break missingId;
            }

            id = ResourceIds.copyright;
            TextView copyright = rootView.findViewById(id);
            if (copyright == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            QMUITopBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires rootView itself to be a LinearLayout. Any other root type fails
            // here with ClassCastException.
            return new AboutUsBinding((LinearLayout) rootView, appIcon, appName, appVersion, copyright, toolbar);
        }
        // This is reached only through a break. getResourceName turns the numeric id left in id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
