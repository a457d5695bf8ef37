/*
 * onCreateView makes an empty frame as the root before calling initView, so initView can use
 * setContentView and findViewById on it. That frame is the view the fragment returns.
 */
package com.core.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A fragment that builds its content in initView, by setContentView and findViewById. */
public abstract class BaseFragment extends Fragment {
    private FrameLayout root;

    public abstract void initView(Bundle savedInstanceState);

    public void setContentView(int layoutId) {
        // Before onCreateView, root is null and this throws. Clearing first makes a second call
        // replace the layout instead of stacking on it.
        root.removeAllViews();
        LayoutInflater.from(root.getContext()).inflate(layoutId, root, true);
    }

    public View findViewById(int id) {
        return root == null ? null : root.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        initView(savedInstanceState);
        return root;
    }
}
