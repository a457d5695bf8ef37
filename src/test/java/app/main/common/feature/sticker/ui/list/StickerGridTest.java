/*
 * Exercises the sticker grid adapter inside a real RecyclerView on a Robolectric activity: page
 * loading, merging fetched stickers, download progress, selection and the route for paid stickers.
 * Listener calls are recorded as strings in one list, so the final order check covers loading,
 * downloading, selecting and buying together. Each tap clicks a bound row, then measures and lays
 * out the list and drains the main looper, so later holder lookups see rebound rows.
 */
package app.main.common.feature.sticker.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.main.common.feature.sticker.data.list.model.StickerInfo;
import app.main.common.feature.sticker.listener.StickerActionListener;

/** The sticker grid of a category: paging, tap to download with progress, then select; paid ones go to purchase. */
@RunWith(RobolectricTestRunner.class)
public class StickerGridTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void aTapDownloadsWithProgressThenSelectsAndAPaidStickerGoesToPurchase() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeepLinkRouter grid = new DeepLinkRouter(7, "cute", true);
        grid.setLoadListener(new StickerActionListener() {
            public void onStickerSelected(int classifyId, String name, StickerInfo info) { events.add("select " + info.getId()); }
            public void downloadSticker(int classifyId, String name, StickerInfo info) { events.add("download " + info.getId()); }
            public void onStickerClick(String id, String name) { }
            public void loadStickers(int classifyId, int page) { events.add("load " + page); }
        });
        grid.setGoodsList((position, classifyId, name, info) -> events.add("buy " + info.getId()));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(grid);
        activity.setContentView(list);

        // Two loadNextPage calls with no completed load between them must produce a single load,
        // for page 0, as the final event list shows.
        grid.loadNextPage();
        grid.loadNextPage();
        StickerInfo free = new StickerInfo("s1", "", 0);
        grid.setStickers(Arrays.asList(free, new StickerInfo("s2", "", 1)), false);
        // The second batch repeats s1, yet the count is 3, so a sticker already in the list is not
        // added again.
        grid.setStickers(Arrays.asList(new StickerInfo("s1", "", 0), new StickerInfo("s3", "", 0)), false);
        grid.onLoadComplete();
        assertEquals(3, grid.getItemCount());
        layout(list);

        // The first tap on a free sticker without a local path asks for its download; the second
        // tap while it downloads adds no event.
        tap(list, 0);
        tap(list, 0);
        // Progress for s1 is bound into row 0 on the next layout, showing the bar at 40.
        grid.updateProgress("s1", 40);
        layout(list);
        DeepLinkRouter.AbstractRequest row = (DeepLinkRouter.AbstractRequest) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        assertEquals(40, row.progressBar.getProgress());

        // After the download finishes, the next tap reports select rather than download.
        // free.getLocalPath shows the path is written onto the same StickerInfo object that was
        // passed in.
        grid.onDownloadFinished("s1", "/stickers/s1");
        tap(list, 0);
        grid.selectResource("s1");
        layout(list);
        row = (DeepLinkRouter.AbstractRequest) list.findViewHolderForAdapterPosition(0);
        assertTrue(row.selectView.isSelected());
        assertEquals("/stickers/s1", free.getLocalPath());

        // s2, built with 1 as its last argument, is treated as paid: its tap goes to the goods
        // callback as buy and shows the purchase tip and unlock view, while the free row keeps its
        // unlock view gone.
        tap(list, 1);
        DeepLinkRouter.AbstractRequest paid = (DeepLinkRouter.AbstractRequest) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, paid.needBuyTip.getVisibility());
        assertEquals(View.VISIBLE, paid.unlockView.getVisibility());
        assertEquals(View.GONE, row.unlockView.getVisibility());
        assertEquals(Arrays.asList("load 0", "download s1", "select s1", "buy s2"), events);

        // another downloaded sticker selected: the mark moves off the first
        tap(list, 2);
        grid.onDownloadFinished("s3", "/stickers/s3");
        tap(list, 2);
        grid.selectResource("s3");
        layout(list);
        // Only one row keeps the selected mark, so selecting s3 clears it from row 0.
        assertFalse(((DeepLinkRouter.AbstractRequest) list.findViewHolderForAdapterPosition(0)).selectView.isSelected());
        assertTrue(((DeepLinkRouter.AbstractRequest) list.findViewHolderForAdapterPosition(2)).selectView.isSelected());
    }

    /**
     * Measures to a fixed 1080 by 1920 frame and lays out, then idles the main looper so posted
     * adapter updates run before holders are read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row at the position must already be laid out and bound; findViewHolderForAdapterPosition
     * returns null otherwise and the click throws.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout(list);
    }
}
