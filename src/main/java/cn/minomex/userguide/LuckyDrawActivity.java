/*
 * Hosts a single web page fragment in a FrameLayout built in code, and gives the fragment the
 * lottery placement as its source.
 */
package cn.minomex.userguide;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.solnotra.cameraaccts.R;

import app.iap.web.fragment.webpage.ConnectivityChecker;

/** The draw screen the benefits page opens after its reward ad: the H5 activity page of the lottery. */
public final class LuckyDrawActivity extends AppCompatActivity {
    public static final String PLACEMENT = "lottery";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs an id so the fragment transaction can place the page, and
        // android.R.id.primary serves as that id.
        content.setId(android.R.id.primary);
        setContentView(content);
        setTitle(R.string.lucky_draw_title);
        // With saved state, the fragment manager restores the existing page, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ConnectivityChecker page = new ConnectivityChecker();
            page.setSource(PLACEMENT);
            // commitNow adds the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, page).commitNow();
        }
    }
}
