/*
 * Exercises two parts of the result screen under Robolectric: the horizontal tab adapter and the
 * result card. The first test lays out a two-item RecyclerView by hand, clicks the second holder's
 * root, and checks both the adapter's selected position and the item passed to the click listener.
 * The second test builds a card for a known trick name, checks its picture and scale animation,
 * and counts free-button callbacks before and after the listener is cleared.
 */
package app.ui.resulttap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.reward.ui.feature.module.R;
import app.reward.ui.feature.module.page.result.ResultItem;
import lib.context.core.AppContextHolder;

/** The result tab strip moves its highlight and hands on the tapped result; the card's free button. */
@RunWith(RobolectricTestRunner.class)
public class ResultTapTest {
    @Test
    public void aTapSelectsTheResultAndHandsItOn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        ResultTapAdapter adapter = new ResultTapAdapter();
        List<ResultItem> tapped = new ArrayList<>();
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE. It
        // records each item so the test can check which one was handed on.
        adapter.setItemClickListener(item -> {
            tapped.add(item);
            return kotlin.Unit.INSTANCE;
        });
        adapter.setData(List.of(new ResultItem("Older", R.drawable.result_pic_grow_old), new ResultItem("Younger", R.drawable.result_pic_younger)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out explicitly at 1080x400 makes the RecyclerView create holders
        // for both items without waiting for a frame, so position 1 can be looked up below.
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);

        ResultTapViewHolder second = (ResultTapViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Younger", second.getTitleView().getText().toString());
        // The click goes to the root view, not the title. It must move the selected position to 1
        // and deliver the Younger item to the listener.
        second.getRootView().performClick();
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals("Younger", tapped.get(0).getName());
    }

    @Test
    public void theCardShowsTheTrickPictureAndItsFreeButtonCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCallbacks card = new CameraCallbacks(activity, "grow_old");
        assertNotNull(((ImageView) card.findViewById(R.id.iv_transfer_pic)).getDrawable());
        assertNotNull(card.getScaleAnimation());
        // A single-element array lets the anonymous listener increment a counter owned by the
        // enclosing method.
        int[] frees = {0};
        card.setListener(new TapListener() {
            @Override
            public void onItemBound(ResultItem item) {
            }

            @Override
            public void onFreeClick() {
                frees[0]++;
            }

            @Override
            public void onTitleBound(String title) {
            }
        });
        TextView free = card.findViewById(R.id.tvFreeView);
        free.performClick();
        // After clearListener, the second click must not reach the old listener, so the count
        // stays at 1.
        card.clearListener();
        free.performClick();
        assertEquals(1, frees[0]);
        card.cancelScaleAnimation();
        assertNull(card.getScaleAnimation());
        // A trick name the card does not know leaves the picture without a drawable.
        assertNull(((ImageView) new CameraCallbacks(activity, "unknown").findViewById(R.id.iv_transfer_pic)).getDrawable());
    }
}
