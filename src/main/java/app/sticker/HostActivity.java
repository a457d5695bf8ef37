package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solnotra.cameraaccts.R;

import java.util.HashMap;
import java.util.Map;

import app.feature.module.preview.PreviewFragment;
import app.ui.widget.list.BaseActivity;

/** The page that hosts a fun feature's fragment: the preview of a result (PreviewFragment). */
public class HostActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_MAP = "image_map";

    /** Opens the preview of results: coeff -> picture, picture -> result name, "tPath"/"bPath" the parents. */
    public static void startPreview(Context context, Map<String, String> imageMap) {
        context.startActivity(new Intent(context, HostActivity.class)
                .putExtra(EXTRA_IMAGE_MAP, new HashMap<>(imageMap)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.area12_host_page);
        setContentView(content);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setImageMap((Map<String, String>) getIntent().getSerializableExtra(EXTRA_IMAGE_MAP));
        getSupportFragmentManager().beginTransaction().replace(R.id.area12_host_page, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.area12_host_page);
        if (page instanceof PreviewFragment && ((PreviewFragment) page).onBackPressed(false)) {
            return;
        }
        super.onBackPressed();
    }
}
