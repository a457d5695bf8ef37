/*
 * The screen where the user picks the two parents' pictures from the gallery and starts a baby
 * prediction. A BabyPredictPresenter, attached in onCreate and detached in onDestroy, does the
 * work and calls back through the PredictView methods here. Each pick opens the system content
 * picker, and its request code tells which parent the picture is for. The result is turned into a
 * readable file path and passed to the presenter's left or right handler. The presenter then asks
 * for consent, shows and hides progress, reports error codes and hands over the two result
 * pictures, which are shown and then opened in a preview page.
 */
package app.baby.predict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.filter.camera.common.pref.CommonSharedPrefs;
import com.solnotra.cameraaccts.R;

import java.io.File;
import java.util.Map;

import app.camera.prefs.FileUtils;
import app.feature.core.baby.PredictView;
import app.sticker.CircleProgressBar;
import app.sticker.HostActivity;

/**
 * The baby-prediction screen (deep link xapplink://photoapp.example/baby_prediction): the two
 * parents' pictures, picked from the gallery, and the predicted babies; its presenter does the work.
 */
public final class BabyPredictActivity extends FragmentActivity implements PredictView {
    /**
     * Request codes of the two pickers; onActivityResult routes the picked file by them.
     */
    private static final int PICK_LEFT = 1;
    private static final int PICK_RIGHT = 2;

    /**
     * Created with the activity, so it lives exactly as long as this instance.
     */
    private final BabyPredictPresenter presenter = new BabyPredictPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area12_baby_predict);
        // Attached before the listeners are set, so any tap reaches a presenter that has a view.
        presenter.attach(this);
        findViewById(R.id.iv_parent_left).setOnClickListener(v -> pick(PICK_LEFT));
        findViewById(R.id.iv_parent_right).setOnClickListener(v -> pick(PICK_RIGHT));
        // Tapping predict calls onStart; the consent dialog calls it again once the user agrees.
        findViewById(R.id.tv_predict).setOnClickListener(v -> presenter.onStart());
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    private void pick(int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when picking was cancelled, when it returned no data, or when the copy failed.
        String path = resultCode == RESULT_OK && data != null ? copyToCache(data.getData()) : null;
        if (path == null) {
            // Only a pick that returned data but could not be copied shows a tip; a cancel stays
            // silent.
            if (resultCode == RESULT_OK && data != null) showTip(getString(R.string.zw));
            return;
        }
        // A result with any other request code is ignored.
        if (requestCode == PICK_LEFT) presenter.onLeftImage(path);
        else if (requestCode == PICK_RIGHT) presenter.onRightImage(path);
    }

    /** A file of the picked picture that the presenter can read, or null. */
    private String copyToCache(Uri uri) {
        // A file: URI already names a readable file, so its path is used as is. Any other scheme,
        // such as content:, is copied to a new .jpg in the cache.
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = FileUtils.getCacheImagePath(this, ".jpg");
        try {
            // A copy that fails or throws gives null, which the caller turns into a tip.
            return FileUtils.copyUri(this, uri, path) ? path : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /** Asks for the consent to send the faces to the server; agreed, the prediction starts. */
    @Override
    public void showPermission() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.area12_face_privacy)
                .setPositiveButton(R.string.area12_agree, (dialog, which) -> {
                    // The consent flag is saved before onStart runs again. Disagree has no
                    // listener and only closes the dialog.
                    CommonSharedPrefs.putBoolean("sp_play_game_name", this, "key_user_privacy", true);
                    presenter.onStart();
                })
                .setNegativeButton(R.string.area12_disagree, null)
                .show();
    }

    @Override
    public void showLoading() {
        ((CircleProgressBar) findViewById(R.id.circle_progress_bar)).show();
    }

    @Override
    public void hideLoading() {
        ((CircleProgressBar) findViewById(R.id.circle_progress_bar)).hide();
    }

    @Override
    public void setBabyPath(String path) {
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.iv_parent_left));
    }

    @Override
    public void setRightPath(String path) {
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.iv_parent_right));
    }

    @Override
    public void showErrorCode(int code) {
        ((TextView) findViewById(R.id.tv_error)).setText(getString(R.string.area12_error_code, code));
    }

    /** The two predictions (coeff -1 and 1 each name the saved picture of one baby), then their preview page. */
    @Override
    public void setResult(String faceId, Map<String, String> results) {
        ((TextView) findViewById(R.id.tv_error)).setText("");
        // Views and coefficients are paired by index: the first view shows coefficient -1 and the
        // second shows 1. A coefficient missing from the map leaves its view as it was.
        int[] views = {R.id.iv_result_1, R.id.iv_result_2};
        String[] coeffs = {"-1", "1"};
        for (int i = 0; i < views.length; i++) {
            String path = results.get(coeffs[i]);
            if (path != null) Glide.with(this).load(new File(path)).into((ImageView) findViewById(views[i]));
        }
        // The preview opens with the whole results map, even when a coefficient is missing.
        HostActivity.startPreview(this, results);
    }
}
