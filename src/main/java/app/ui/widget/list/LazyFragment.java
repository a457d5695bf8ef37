package app.ui.widget.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * With lazyLoad on, onLazyCreate waits until the fragment is visible to the user. Until then, a
 * FrameLayout placeholder is the content view, and later setContentView calls fill it.
 */
public class LazyFragment extends BaseFragment {

    // A boolean flag indicating whether the lazy view is created and layout is complete
    public boolean isViewCreated = false;

    // A boolean flag indicating whether to lazy load
    public boolean lazyLoad = true;

    // The last user visible hint: -1 when not set yet, 1 when visible, 0 when hidden
    public int userVisibleState = -1;

    // A boolean flag indicating whether the fragment data is actually loaded
    public boolean isLoaded = false;

    // The layout container, this holds the original layout within the lazy one.
    public FrameLayout container;
    /**
     * Kept so that setUserVisibleHint can pass it to onLazyCreate when creation happens later.
     */
    public Bundle savedState;

    @Override
    @Deprecated
    public final void onStart() {
        super.onStart();
        if (!isViewCreated || isLoaded || !getUserVisibleHint())
            return;

        isLoaded = true;
        // If the view has been created but the fragment data is not loaded
        // And the fragment is supposed to be visible to the user, it starts
        onLazyStart();
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (!isViewCreated || !getUserVisibleHint())
            return;

        // If the lazy view is created
        // And the fragment is supposed to be visible to the user, it resumes
        onLazyResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onFragmentCreate. Once this is 0 or 1, that method uses it
        // instead of getUserVisibleHint().
        userVisibleState = isVisibleToUser ? 1 : 0;

        // The first visible hint after the root view exists runs the deferred onLazyCreate. The
        // flag is set before the call, so a repeated hint cannot create twice.
        if (isVisibleToUser && getRootView() != null) {
            if (isViewCreated) {
                onLazyResume();
            } else {
                isViewCreated = true;
                onLazyCreate(savedState);
                onLazyResume();
            }
        }

        // A hint before the lazy view exists only records visibility. After that, each hint pairs
        // isLoaded with onLazyStart or onLazyStop.
        if (!isViewCreated || getRootView() == null) {
            return;
        }

        if (isVisibleToUser) {
            isLoaded = true;
            onLazyStart();
        } else {
            isLoaded = false;
            onLazyStop();
        }
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (!isViewCreated)
            return;

        onLazyPause();
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        // Checking isLoaded means onLazyStop runs only after a matching onLazyStart.
        if (!isViewCreated || !isLoaded || !getUserVisibleHint())
            return;

        isLoaded = false;
        // If the view has been created and the fragment data is loaded
        // And the fragment is visible to the user, it stops
        onLazyStop();
    }

    /**
     * When the lazy view is destroyed
     */
    public void onLazyDestroy() {
    }

    /** Whether the lazy view is created and the fragment is still added to its page. */
    public boolean isFragmentReady() {
        return isViewCreated && isAdded();
    }

    /**
     * When the lazy view layout is complete
     *
     * @param savedInstanceState The saved instance state
     */
    public void onLazyCreate(Bundle savedInstanceState) {
    }

    @Deprecated
    @Override
    public final void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);
        savedState = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoad = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        // -1 means no hint has been seen yet, so the framework hint decides.
        boolean realVisibility = userVisibleState == -1 ? getUserVisibleHint() : userVisibleState == 1;
        if (lazyLoad) {
            if (realVisibility && !isViewCreated) {
                isViewCreated = true;
                onLazyCreate(savedInstanceState);
            } else {
                // layoutInflater may still be null here, so the host context supplies one.
                LayoutInflater inflater = this.layoutInflater == null ? LayoutInflater.from(getHostContext()) : this.layoutInflater;
                container = new FrameLayout(inflater.getContext());
                View child = onCreateLazyView(inflater, container);
                if (child != null) {
                    container.addView(child);
                }
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Calls super directly, so the placeholder itself becomes the root instead of
                // passing through the redirecting override.
                super.setContentView(container);
            }
        } else {
            isViewCreated = true;
            onLazyCreate(savedInstanceState);
        }
    }

    /**
     * Create the lazy view before the lazy layout is complete, you can do so by your own.
     *
     * @param inflater  The inflate to create the view
     * @param container The parent of the view to create
     * @return The created view
     */
    public View onCreateLazyView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Once the placeholder root has a parent, content replaces the container's children
        // instead of the root. attachToRoot is false so that addView inserts the layout exactly
        // once.
        if (lazyLoad && getRootView() != null && getRootView().getParent() != null) {
            container.removeAllViews();
            View child = layoutInflater.inflate(layoutResId, container, false);
            container.addView(child);
        } else {
            super.setContentView(layoutResId);
        }
    }

    @Override
    public void setContentView(View view) {
        if (lazyLoad && getRootView() != null && getRootView().getParent() != null) {
            container.removeAllViews();
            container.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    @Deprecated
    public void onDestroyView() {
        super.onDestroyView();
        if (isViewCreated) {
            onLazyDestroy();
        }
        // Reset so that a recreated view goes through onLazyCreate again.
        isViewCreated = false;
    }

    /**
     * When the lazy fragment is resumed
     */
    public void onLazyResume() {
    }

    /**
     * When the lazy fragment is paused
     */
    public void onLazyPause() {
    }

    /**
     * When the fragment data is loaded.
     */
    public void onLazyStart() {
    }

    /**
     * When the lazy fragment stops, on onStop() or when it is hidden from the user.
     */
    public void onLazyStop() {
    }

    /** The page's view (its placeholder until the lazy view is made). */
    public View getContentView() {
        return getRootView();
    }

    public View findViewById(int id) {
        View root = getRootView();
        return root == null ? null : root.findViewById(id);
    }

    public boolean isFragmentAlive() {
        return isAdded() && !isDetached() && !isRemoving() && getActivity() != null;
    }
}
