/*
 * Loads a frame list from a stub server whose address is written into the frame host preference,
 * then taps the fourth frame, whose config reports a newer version. The click callback records
 * applied frames and the close callback counts calls. Together they show that the tap applied
 * nothing, left the frame not downloaded and raised the update dialog, and that dismissing the
 * dialog closed the menu.
 */
package app.sticker;

import static app.sticker.LayerCanvasTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.photo.edit.feature.dialog.MenuDialog;
import app.photo.edit.feature.frame.list.data.FrameItem;
import kotlin.Unit;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** The frame list's version check (the list's way on the cutout page: FramesTabTest). */
@RunWith(RobolectricTestRunner.class)
public class FrameListViewLayoutTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aFrameWhoseConfigIsOfANewerVersionAsksToUpdateAndDropsItsFiles() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start(0);
        // The frame host preference points at the stub server before loadFrames runs, so the
        // list's requests go to it.
        PrefsReader.update("camera_common_host.prop", ("frame.host=" + server.baseUrl()).getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameListViewLayout frames = new FrameListViewLayout(activity, null);
        // loadFrames is given this state view, so it is attached beside the list inside the
        // activity's content.
        LayoutStateView state = new LayoutStateView(activity);
        root.addView(frames);
        root.addView(state);
        activity.setContentView(root);
        List<FrameItem> applied = new ArrayList<>();
        frames.setOnFrameClick(frame -> {
            applied.add(frame);
            return Unit.INSTANCE;
        });
        // A one-element array lets the lambda count close calls, because a captured local int
        // can't be reassigned.
        int[] closed = {0};
        frames.setCloseMenu(() -> {
            closed[0]++;
            return Unit.INSTANCE;
        });

        frames.loadFrames(state, 0);
        RecyclerView list = frames.findViewById(com.solnotra.cameraaccts.R.id.ame);
        // Position 3 is the fourth frame; its view holder exists only once the list has loaded and
        // bound that row.
        await(() -> list.findViewHolderForAdapterPosition(3) != null);

        // Frame 4's config is of version 2: the files go and the update question shows.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(applied.isEmpty());
        FrameItem fourth = ((app.photo.edit.feature.frame.list.data.Builder) list.getAdapter()).getData(3);
        assertFalse(fourth.isDownloaded());
        // Its answer closes the menu.
        dialog.dismiss();
        // A dialog delivers its dismiss callbacks through the main looper, so the looper is idled
        // before the close count is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(closed[0] > 0);
    }
}
