/*
 * Subclasses supply the binding and set up their views in onBindingCreated.
 */
package camera.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base activity that shows a view binding as its content.
 */
public abstract class AbstractRequest<VB extends ViewBinding> extends AppCompatActivity {
    private VB binding;

    public abstract VB inflateBinding(LayoutInflater inflater);

    public abstract void onBindingCreated(VB binding, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation comes after super.onCreate and before setContentView, so the root is already
        // the content when onBindingCreated runs.
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        onBindingCreated(binding, savedInstanceState);
    }
}
