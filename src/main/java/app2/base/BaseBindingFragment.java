/*
 * A base fragment that builds its view from the subclass's inflateBinding. It hands the same
 * binding to onBindingCreated after onViewCreated. getBinding returns null before the first
 * onCreateView.
 */
package app2.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/** A fragment whose view is a view binding, handed to the subclass once it is created. */
public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {
    private VB binding;

    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup group);

    public abstract void onBindingCreated(VB binding, Bundle savedInstanceState);

    public VB getBinding() {
        return binding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new binding is made on each view creation and replaces the previous one.
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super, once the fragment has its view, with the binding that view came
        // from.
        onBindingCreated(binding, savedInstanceState);
    }
}
