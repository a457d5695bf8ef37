/*
 * Runs one face trick from photo to unlocked result. A picked image is copied to a cache file,
 * decoded and face-checked behind a loading dialog; when faces are found, prepareImagesAsync runs,
 * and the showBitmap and finishWithResult overrides put up the result and the unlock card. The
 * card's free button loads the rewarded ad, whose impression shows imagePath_OLD and saves it to
 * the gallery once per photo. Each new pick resets unlocked, so the next photo has to be unlocked
 * again.
 */
package app.reward.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.camera.prefs.FileUtils;
import app.reward.ui.feature.module.page.result.ResultItem;
import app.reward.ui.process.FaceCheck;
import app.ui.resulttap.CameraCallbacks;
import app.ui.resulttap.ResultTapAdapter;
import app.ui.resulttap.TapListener;
import kotlin.Unit;

/**
 * A face trick's page (deep link xapplink://photoapp.example/function_play?function=TRICK): the
 * photo picked, its face check, the trick's result shown blurred until the trick's rewarded ad is
 * watched (the result card's free button), then shown and saved into the gallery. The result tab
 * strip switches between the photo and its result.
 */
public final class TrickResultFragment extends BaseRewardFragment {
    /**
     * Request code that ties the picker's answer to onActivityResult.
     */
    private static final int PICK_PHOTO = 11;

    /**
     * Loading dialog of the current face check, dismissed when no face is found or by
     * finishWithResult.
     */
    private PhotoTransitionDialog loading;
    private ImageView resultView;
    private View unlockView;
    private CameraCallbacks card;
    private final ResultTapAdapter tabs = new ResultTapAdapter();
    private Bitmap shown;
    /**
     * Limits the impression handler to one unlock and save per photo; each accepted pick clears
     * it.
     */
    private boolean unlocked;

    public static TrickResultFragment create(String trick) {
        Bundle args = new Bundle();
        // The trick's name travels in the arguments as extra_type.
        args.putString("extra_type", trick);
        args.putBoolean("extra_arg3", true);
        TrickResultFragment fragment = new TrickResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.area12_trick);
        resultView = (ImageView) getRootView().findViewById(R.id.area12_trick_result);
        unlockView = getRootView().findViewById(R.id.area12_trick_unlock);
        getRootView().findViewById(R.id.area12_trick_pick).setOnClickListener(v -> pickPhoto());
        RecyclerView strip = (RecyclerView) getRootView().findViewById(R.id.area12_trick_tabs);
        strip.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
        strip.setAdapter(tabs);
        tabs.setItemClickListener(item -> {
            // The first item, compared by identity, shows the photo decoded afresh from imagePath;
            // any other item shows the last bitmap given to showBitmap.
            resultView.setImageBitmap(item == tabs.getData(0) ? BitmapFactory.decodeFile(imagePath) : shown);
            return Unit.INSTANCE;
        });
        readArguments();
        card = new CameraCallbacks(host, extraType);
        ((ViewGroup) unlockView).addView(card);
        card.setListener(new TapListener() {
            @Override
            public void onItemBound(ResultItem item) {
            }

            @Override
            public void onFreeClick() {
                // The free button only loads the rewarded ad; the unlock itself waits for
                // onAdImpressionHandled.
                loadRewardAd();
            }

            @Override
            public void onTitleBound(String title) {
            }
        });
        initAdPlacement();
        // With no photo yet, the picker opens straight away.
        if (imagePath.isEmpty()) {
            pickPhoto();
        }
    }

    private void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, no data or a detached host end here with nothing
        // changed.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || host == null) {
            return;
        }
        String path = copyToCache(data.getData());
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // A pick that cannot be copied or decoded shows a toast and keeps the previous photo and
        // state.
        if (bitmap == null) {
            Toast.makeText(host, R.string.zw, Toast.LENGTH_SHORT).show();
            return;
        }
        imagePath = path;
        // A new photo locks again: the unlock card and the old tabs go away until the new result
        // is ready.
        unlocked = false;
        unlockView.setVisibility(View.GONE);
        showTabs(null);
        loading = new PhotoTransitionDialog(host, null);
        loading.show();
        loading.setDescription(getString(R.string.area12_checking_face));
        FaceCheck.run(host, bitmap, faces -> {
            // The check answers later on the main thread, so a fragment whose host is gone ignores
            // the answer.
            if (isHostDestroyed()) return Unit.INSTANCE;
            if (faces.isEmpty()) {
                loading.dismissThen(null);
                Toast.makeText(host, R.string.a9c, Toast.LENGTH_SHORT).show();
            } else {
                loading.setDescription(getString(R.string.area12_making));
                prepareImagesAsync();
            }
            return Unit.INSTANCE;
        });
    }

    private String copyToCache(Uri uri) {
        if (uri == null) return null;
        // file URIs are used where they are, without copying; other URIs are copied to a path from
        // FileUtils.getCacheImagePath.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String path = FileUtils.getCacheImagePath(host, ".jpg");
        try (InputStream in = host.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return path;
        } catch (Exception e) {
            // Any failure, including a stream that cannot be opened, gives null, which
            // onActivityResult treats as a bad pick.
            return null;
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        shown = bitmap;
        resultView.setImageBitmap(bitmap);
    }

    /** The strip's results: the photo and the trick's result (none before it is made). */
    private void showTabs(Bitmap result) {
        // An empty list clears the strip; with a result, the photo is item 0 and the result item
        // 1.
        tabs.setData(result == null ? Arrays.<ResultItem>asList() : Arrays.asList(
                new ResultItem(getString(R.string.area15_photo), imagePath), new ResultItem(getString(R.string.area15_result), result)));
        tabs.setSelectedPosition(1);
        tabs.notifyDataSetChanged();
    }

    /** The result is ready behind its blur: the loading goes, the unlock button comes. */
    @Override
    public void finishWithResult() {
        if (loading != null) {
            loading.dismissThen(null);
        }
        // Passes the last shown bitmap to showTabs, which puts it after the photo.
        showTabs(shown);
        unlockView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadSucceeded() {
    }

    @Override
    public void onAdLoadFailed() {
        if (host != null) {
            Toast.makeText(host, R.string.abq, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdClickHandled() {
    }

    /** The rewarded ad was watched: the result shows unblurred and goes into the gallery. */
    @Override
    public void onAdImpressionHandled() {
        // Only the first impression per photo counts, and only once there is a result bitmap and a
        // host.
        if (unlocked || imagePath_OLD == null || host == null) {
            return;
        }
        unlocked = true;
        showBitmap(imagePath_OLD);
        showTabs(imagePath_OLD);
        card.cancelScaleAnimation();
        unlockView.setVisibility(View.GONE);
        // notifyGallery is true, so the picture reaches the gallery unless TrickImages has the
        // gallery switched off.
        String saved = TrickImages.INSTANCE.saveBitmap(host, imagePath_OLD, true);
        Toast.makeText(host, saved == null ? getString(R.string.area12_save_failed) : getString(R.string.area12_saved),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean handleBackPressed(boolean forwardToSuper) {
        return false;
    }
}
