package app.ads.core.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the ad module's full-screen pages: the window flags first, then the page's layout. */
public abstract class CacheEntry extends AppCompatActivity {

    public abstract int getLayoutResId();

    public void applyFullScreenFlags() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyFullScreenFlags();
        setContentView(getLayoutResId());
    }
}
