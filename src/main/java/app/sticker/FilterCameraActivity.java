/*
 * Runs a camera screen whose GL preview is drawn through a colour-matrix filter chosen in the
 * bottom bar. onCreate wires the views to this activity as their listener, then starts the camera
 * only once the camera permission is held. A chosen filter is read from its file as 20
 * comma-separated numbers and handed to the preview as a ShaderFilter, and the banner shows its
 * name. Both shutter requests take a picture; onUploaded sends its path to the result page inside
 * HostActivity and then closes this screen.
 */
package app.sticker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.abc.camera.view.bottom.CameraBottomLayout;
import com.abc.camera.view.menu.CameraTopMenuLayout2;
import com.abc.camera.view.render.FilterRenderer;
import com.bramerel.edit.free.view.CameraXView;
import com.solnotra.cameraaccts.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.camera.element.panel.ElementItem;
import app.camera.element.panel.ElementPanel;
import app.core.common.camera.capture.listener.AbstractRequest;
import app.filter.base.image.core.shader.ShaderFilter;
import app.permission.dialog.PermissionUtils;
import app.preview.callback.CallbackBase;
import app.preview.core.fragment.source.AppConfig;
import app.preview.core.fragment.source.option.callback.ResultCallback;
import app.ui.common.camera.result.UploadResult;
import app.ui.widget.list.BaseActivity;
import core.filter.data.local.store.model.Analytics;
import core.filter.data.local.store.model.FilterManager;
import kotlin.io.FilesKt;

/**
 * The filter camera (deep link xapplink://photoapp.example/takephoto_v2): the GL preview
 * (CameraXView) under its top menu (close, flash, flip), the toolbar elements (ElementPanel), the
 * filter-name banner and the bottom bar (shutter, the store's filter list). A filter picked in the
 * bar is fetched when needed and drawn through its colour matrix; a picture goes to the camera's
 * result page.
 */
public class FilterCameraActivity extends BaseActivity implements AppConfig, CallbackBase,
        CameraBottomLayout.CameraStateListener, AbstractRequest {
    /**
     * Identifies this screen's permission request, so onRequestPermissionsResult can ignore the
     * results of other requests.
     */
    private static final int REQUEST_CAMERA = 11;

    CameraXView cameraView;
    CameraTopMenuLayout2 topMenu;
    CameraBottomLayout bottomBar;
    FilterRenderer filterBanner;
    ElementPanel elementPanel;
    /**
     * Last state reported by the bottom bar, kept only so it can be given back through
     * getCameraState.
     */
    private int cameraState;

    /**
     * Index 0 of items is the flash-off icon and 1 the flash-on icon, matching getSelectedIndex;
     * the menu hides the option while the front camera is active.
     */
    private final ResultCallback flashOption = new ResultCallback() {
        private final List<Item> items = Arrays.asList(() -> R.drawable.camera_flash_off, () -> R.drawable.camera_flash_on);

        @Override
        public void onClick() {
            cameraView.toggleFlash();
        }

        @Override
        public boolean isHidden() {
            return cameraView.cameraFront;
        }

        @Override
        public List<Item> getItems() {
            return items;
        }

        @Override
        public int getSelectedIndex() {
            return cameraView.flashOn ? 1 : 0;
        }
    };

    /**
     * Offers no icons and always reports index 0; a click is forwarded straight to the preview.
     */
    private final ResultCallback swapOption = new ResultCallback() {
        @Override
        public void onClick() {
            cameraView.toggleRecording();
        }

        @Override
        public boolean isHidden() {
            return false;
        }

        @Override
        public List<Item> getItems() {
            return Arrays.asList();
        }

        @Override
        public int getSelectedIndex() {
            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_filter_activity);
        cameraView = findViewById(R.id.camera_filter_preview);
        topMenu = findViewById(R.id.camera_filter_top_menu);
        bottomBar = findViewById(R.id.camera_filter_bottom_bar);
        filterBanner = findViewById(R.id.camera_filter_banner);
        // the banner starts hidden; this screen shows it over the preview
        filterBanner.setVisibility(View.VISIBLE);
        filterBanner.setListener(this, () -> { });
        // The menu is bound before the bottom bar, banner and preview listeners; all of them
        // report back to this activity.
        topMenu.bind(this, this);
        topMenu.setContainer("photograph_page");
        bottomBar.setListener(this);
        bottomBar.loadFilters();
        // Makes the preview report a saved picture to onUploaded.
        cameraView.mediaListener = this;
        // the screen stands upright: a picture turns by the sensor's angle alone
        cameraView.setOrientation(0);
        // The toolbar is built before the permission check, so it appears even while permission is
        // still pending.
        showElements(findViewById(R.id.camera_filter_elements));
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            // The camera is attached to this activity's lifecycle only when the camera permission
            // is already held; otherwise the system is asked and onRequestPermissionsResult
            // attaches it later.
            cameraView.attachLifecycle(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        // An empty result array, as when the request is interrupted, is treated the same as a
        // denial: a toast is shown and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.attachLifecycle(this);
        } else {
            Toast.makeText(this, R.string.nc_camera_select_no_permission, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** The pinned toolbar elements in their saved order, one icon each. */
    private void showElements(LinearLayout toolbar) {
        // The same pixel size is used to set up the panel and for each icon's width and height.
        int size = getResources().getDimensionPixelSize(R.dimen.camera_element_size);
        elementPanel = new ElementPanel(toolbar);
        elementPanel.init(getResources().getDisplayMetrics().widthPixels, size);
        for (ElementItem item : elementPanel.getActiveElements()) {
            ImageView icon = new ImageView(this);
            // Each element shows only its first drawable.
            icon.setImageResource(item.getDrawables()[0]);
            toolbar.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The element order is saved each time the screen pauses, not only when it is destroyed.
        elementPanel.saveElements();
    }

    @Override
    public ResultCallback getFlashOption() {
        return flashOption;
    }

    @Override
    public ResultCallback getSwapOption() {
        return swapOption;
    }

    @Override
    public void onStateChanged(int state) {
        cameraState = state;
    }

    /** Draws the preview and the pictures through the filter's colour matrix. */
    @Override
    public void onFilterChanged(Analytics analytics) {
        // A filter file downloaded locally is preferred over the store's cache; if neither has a
        // path, the filter is not ready and the current one stays in use.
        String path = analytics.localPath != null ? analytics.localPath : FilterManager.cache.getCachedPath(analytics);
        if (path == null) return;
        // The file is trimmed and split on commas with any surrounding whitespace, so "1, 0,0 ,0,
        // ..." yields clean entries; a count other than 20 leaves the preview unchanged.
        String[] numbers = FilesKt.readText(new File(path), kotlin.text.Charsets.UTF_8).trim().split("\\s*,\\s*");
        if (numbers.length != 20) return;
        float[] matrix = new float[20];
        for (int i = 0; i < 20; i++) {
            matrix[i] = Float.parseFloat(numbers[i]);
        }
        cameraView.setFilter(new ShaderFilter(analytics.id, 0, matrix));
        // The filter is remembered only after its matrix has been applied.
        FilterManager.cache.setFilterKey(analytics);
        // The banner takes another Analytics type, built here from the name alone.
        filterBanner.displayFilter(new app.filter.core.core.core.model.Analytics(analytics.name));
    }

    @Override
    public void onTakePhotoRequested() {
        cameraView.takePicture();
    }

    @Override
    public void onShootRequested() {
        cameraView.takePicture();
    }

    @Override
    public int getCameraState() {
        return cameraState;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onDismiss() {
    }

    /** The saved picture opens the camera's result page. */
    @Override
    public void onUploaded(UploadResult result) {
        HostActivity.startCameraResult(this, result.getPath());
        // Closing the camera means Back from the result page does not return here.
        finish();
    }
}
