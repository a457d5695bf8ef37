/*
 * Shows a single fragment full-screen in a container created in code, picking it from the intent:
 * a fragment class named in the "page" extra, a trick taken from the link's function parameter, or
 * else the results preview. The static starters build those intents. Back is first offered to the
 * page, and the activity handles it only when the page does not consume it.
 */
package app.sticker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solnotra.cameraaccts.R;

import java.util.HashMap;
import java.util.Map;

import app.feature.module.preview.PreviewFragment;
import app.photo.edit.camera.result.page.AdContainer;
import app.photo.edit.camera.result.page.contract.AbstractRequest;
import app.reward.ui.TrickResultFragment;
import app.ui.widget.list.BaseActivity;

/**
 * The page that hosts a fun feature's fragment: a face trick (deep link
 * xapplink://photoapp.example/function_play?function=TRICK), the preview of a result
 * (PreviewFragment), or a page named by class (extra "page", its arguments the intent's extras,
 * such as the camera's result page).
 */
public class HostActivity extends BaseActivity {
    /**
     * Carries a HashMap of picture paths for the preview.
     */
    public static final String EXTRA_IMAGE_MAP = "image_map";
    public static final String EXTRA_PAGE = "page";

    public static void start(Context context, Class<? extends Fragment> page, Bundle args) {
        // The args are added first and the page name after, so a "page" key inside args is
        // overwritten by the class name.
        context.startActivity(new Intent(context, HostActivity.class).putExtras(args).putExtra(EXTRA_PAGE, page.getName()));
    }

    /** The camera's result page on a picture just taken. */
    public static void startCameraResult(Context context, String path) {
        Bundle args = new Bundle();
        args.putString("image_path", path);
        // Records the camera screen as the source for the result page.
        args.putString("form_source", "photograph_page");
        start(context, AdContainer.class, args);
    }

    /** Opens the preview of results: coeff -> picture, picture -> result name, "tPath"/"bPath" the parents. */
    public static void startPreview(Context context, Map<String, String> imageMap) {
        // The map is copied into a HashMap, which is Serializable, so it can be passed as an extra
        // whatever map type the caller supplies.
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
        Fragment page;
        Uri link = getIntent().getData();
        String named = getIntent().getStringExtra(EXTRA_PAGE);
        // A named page takes priority over the link, and the link over the preview, which receives
        // a null map when the intent has none.
        if (named != null) {
            // The factory creates the class by name, so the fragment needs a public constructor
            // that takes no arguments; all the intent's extras, including "page", become its
            // arguments.
            page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), named);
            page.setArguments(getIntent().getExtras());
        } else if (link != null && link.getQueryParameter("function") != null) {
            page = TrickResultFragment.create(link.getQueryParameter("function"));
        } else {
            PreviewFragment preview = new PreviewFragment();
            preview.setImageMap((Map<String, String>) getIntent().getSerializableExtra(EXTRA_IMAGE_MAP));
            page = preview;
        }
        // commitNow adds the page at once, so findFragmentById in onBackPressed can find it right
        // away.
        getSupportFragmentManager().beginTransaction().replace(R.id.area12_host_page, page).commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.area12_host_page);
        // A preview that returns true has handled Back itself, and the activity stays open.
        if (page instanceof PreviewFragment && ((PreviewFragment) page).onBackPressed(false)) {
            return;
        }
        if (page instanceof AbstractRequest && ((AbstractRequest) page).onBackPressed()) return;
        super.onBackPressed();
    }
}
