package app.ui.widget.list;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/** Base of the app's plain pages: paints the status bar in a colour resource. */
public class BaseActivity extends AppCompatActivity {
    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
