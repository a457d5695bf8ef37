package app.ui.widget.list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity: sets the layout that the subclass names and styles the system bars. */
public abstract class CacheEntry extends AppCompatActivity {

    public abstract int getLayoutResId();

    public void initImmersionBar() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        initImmersionBar();
    }
}
