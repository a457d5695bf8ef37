/*
 * Base activity that inflates a subclass's view binding in onCreate, shows its root and keeps it
 * for getBinding. Subclasses can block the back key by overriding isBackEnabled.
 */
package camera.core;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base activity that shows a view binding as its content.
 */
public abstract class AdTypes<VB extends ViewBinding> extends AppCompatActivity {
    private VB binding;

    public abstract VB inflateBinding(LayoutInflater inflater);

    public abstract void onBindingCreated(VB binding, Bundle savedInstanceState);

    /** Whether the back key leaves this screen. */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * Null until onCreate has inflated it, so subclasses should read it only from onBindingCreated
     * on.
     */
    public final VB getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        onBindingCreated(binding, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When isBackEnabled returns false, the press is dropped and the screen stays open.
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }
}
