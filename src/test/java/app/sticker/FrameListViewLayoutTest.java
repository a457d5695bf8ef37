package app.sticker;

import static app.sticker.LayerCanvasTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class FrameListViewLayoutTest {
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void framesAreListedByGroupDownloadedWithTheirConfigAndANewerConfigAsksToUpdate() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        StubServer server = StubServer.start(0);
        PrefsReader.update("camera_common_host.prop", ("frame.host=" + server.baseUrl()).getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameListViewLayout frames = new FrameListViewLayout(activity, null);
        LayoutStateView state = new LayoutStateView(activity);
        root.addView(frames);
        root.addView(state);
        activity.setContentView(root);
        List<FrameItem> applied = new ArrayList<>();
        frames.setOnFrameClick(frame -> {
            applied.add(frame);
            return Unit.INSTANCE;
        });

        frames.loadFrames(state, 0);
        await(() -> state.getLayoutState() == LayoutStateView.LayoutState.DATA);
        LinearLayout tabs = frames.findViewById(com.solnotra.cameraaccts.R.id.tu);
        assertEquals("Classic", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Wood", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView list = frames.findViewById(com.solnotra.cameraaccts.R.id.ame);
        assertEquals(4, list.getAdapter().getItemCount());
        await(() -> list.findViewHolderForAdapterPosition(3) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !applied.isEmpty());
        FrameItem first = applied.get(0);
        assertEquals(1, first.getId());
        assertTrue(first.isDownloaded());
        assertArrayEquals(new int[]{20, 20, 20, 20}, first.getTileSize());
        // The downloaded frame goes round a photo in the frame preview.
        FramePreviewView preview = new FramePreviewView(activity, null);
        preview.setCenterBitmap(LayerCanvasTestSupport.solid(200, 200, android.graphics.Color.GREEN));
        preview.setFrame(first);
        await(() -> preview.pieces.size() == 8 && !preview.loading);
        assertEquals(8, preview.pieces.size());

        // Frame 4's config is of a newer version: the files go and the update question shows.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MenuDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, applied.size());
        FrameItem fourth = (FrameItem) ((app.photo.edit.feature.frame.list.data.Builder) list.getAdapter()).getData(3);
        assertFalse(fourth.isDownloaded());
    }
}
