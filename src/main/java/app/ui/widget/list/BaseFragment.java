/*
 * Lets subclasses build the view in onFragmentCreate. onCreateView keeps the inflater and the
 * container, calls the hook, and returns the root the hook set through setContentView. The root is
 * cleared in onDestroyView.
 */
package app.ui.widget.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment whose subclasses build their view in onFragmentCreate with setContentView.
 */
public class BaseFragment extends Fragment {
    public LayoutInflater layoutInflater;
    private ViewGroup parent;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        parent = container;
        // The inflater and parent must be stored before this call because setContentView(int)
        // inflates with them; if the hook sets no content, null is returned and the fragment has
        // no view.
        onFragmentCreate(savedInstanceState);
        return rootView;
    }

    /** Called once for each view the fragment creates; set the content here. */
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResId) {
        // Nothing is attached here; the fragment manager adds the returned view to the container
        // itself.
        rootView = layoutInflater.inflate(layoutResId, parent, false);
    }

    public void setContentView(View view) {
        rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cleared, getRootView returns null until the next onCreateView sets a new root.
        rootView = null;
    }
}
