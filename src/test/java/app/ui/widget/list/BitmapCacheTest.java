/*
 * Tests a RecyclerView adapter base that appends a loading footer after its data rows, using Rows,
 * which shows each string in a TextView. The load-more callback set by setPollState fires only
 * once the footer scrolls into view, and not again while the state is LOADING. setOnComplete
 * switches the footer text, and the handler from setHandler runs when the footer is clicked after
 * an error. replaceData with a longer or shorter list must keep the footer after the last row.
 * Lists are built through show(), which idles the main looper so the first layout has run.
 */
package app.ui.widget.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** A list with a loading footer: item clicks, asking for more at the end, retry after an error. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    @Test
    public void footerAsksForMoreAtTheEndAndRetriesAfterAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rows adapter = new Rows();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) rows.add("row " + i);
        adapter.setData(rows);
        // One-element arrays serve as mutable counters for the lambdas. clicked starts at -1 so
        // "never clicked" can be told apart from position 0.
        int[] asked = new int[1], retried = new int[1], clicked = {-1};
        // The load-more callback marks the footer LOADING at once. That state is what must stop a
        // second request when the list scrolls again.
        adapter.setPollState(() -> {
            asked[0]++;
            adapter.setOnComplete(LoadState.LOADING);
            return Unit.INSTANCE;
        });
        adapter.setHandler(() -> {
            retried[0]++;
            return Unit.INSTANCE;
        });
        adapter.setItemClickListener((view, position) -> {
            clicked[0] = position;
            return Unit.INSTANCE;
        });
        RecyclerView list = show(activity, adapter);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, clicked[0]);
        // With thirty 100 px rows, the footer at position 30 stays out of view after a 5 px
        // scroll, so nothing is requested.
        list.scrollBy(0, 5);
        assertEquals("the footer is not in view yet", 0, asked[0]);
        list.scrollToPosition(30);
        list.scrollBy(0, 100000);
        // Idling lets any request posted during the first scroll run before the second scroll, so
        // a duplicate request would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);
        assertEquals("a running load is not asked for twice", 1, asked[0]);
        TextView footerText = list.findViewHolderForAdapterPosition(30).itemView.findViewById(R.id.loading_footer_text);
        assertEquals(activity.getString(R.string.loading_footer_loading), footerText.getText().toString());

        // Switching to NET_ERROR rebinds the footer, and 500 ms of looper time lets any posted
        // update run before the text is read.
        adapter.setOnComplete(LoadState.NET_ERROR);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        footerText = list.findViewHolderForAdapterPosition(30).itemView.findViewById(R.id.loading_footer_text);
        assertEquals(activity.getString(R.string.loading_footer_net_error), footerText.getText().toString());
        // Clicking the footer in the error state must call the retry handler exactly once.
        list.findViewHolderForAdapterPosition(30).itemView.performClick();
        assertEquals(1, retried[0]);
    }

    @Test
    public void aLongerOrShorterNextPageMovesTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rows adapter = new Rows();
        adapter.setData(new ArrayList<>(List.of("a", "b", "c")));
        RecyclerView list = show(activity, adapter);

        // Passing true replaces the data with the next page. Growing from three rows to five puts
        // "e" at position 4, with the footer after it.
        adapter.replaceData(List.of("a", "b", "c", "d", "e"), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("e", ((TextView) list.findViewHolderForAdapterPosition(4).itemView).getText().toString());
        adapter.replaceData(List.of("a"), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Shrinking to one row leaves two children: the row and the footer. The footer is
        // recognised by its view type, Integer.MAX_VALUE.
        assertEquals(2, list.getChildCount());
        assertEquals(Integer.MAX_VALUE, list.findViewHolderForAdapterPosition(1).getItemViewType());
    }

    private static RecyclerView show(Activity activity, Rows adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Each row is a TextView with a fixed height of 100 px showing its string, so scroll distances
     * in the tests map directly to rows.
     */
    static final class Rows extends BitmapCache<String> {
        @Override
        public ItemHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new ItemHolder(view);
        }

        @Override
        public void bindItemViewHolder(ItemHolder holder, int position) {
            ((TextView) holder.itemView).setText(getData(position));
        }
    }
}
