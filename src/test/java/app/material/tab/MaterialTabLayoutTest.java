/*
 * Checks the material tab bar: group names taken in sort order become a row of text tabs, the
 * items of all groups fill one list, and the current group, its text colour and the listener calls
 * follow taps and list selection. setTabData takes the group map, the sort order, a default group
 * and a first-load flag, and a sorted name with no group is skipped. The bar posts work to the
 * main looper, so tests idle it before reading views. The second test shows a reload with the flag
 * false keeping the group last clicked instead of the default.
 */
package app.material.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.editor.ui.panel.material.model.CameraCallbacks;

@RunWith(RobolectricTestRunner.class)
public class MaterialTabLayoutTest {

    @Test
    public void groupsFollowSelectionAndTellThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialTabLayout bar = new MaterialTabLayout(activity, "face");
        activity.setContentView(bar);
        List<String> heard = new ArrayList<>();
        bar.setMListener(new MaterialTabListener() {
            @Override public void onTabSelected(CameraCallbacks m) { heard.add("tab:" + m.getName()); }
            @Override public void onExchangeGenderClick() { heard.add("gender"); }
            @Override public void onBottomToolsClick() { heard.add("tools"); }
        });
        Map<String, List<CameraCallbacks>> groups = new LinkedHashMap<>();
        groups.put("Hair", List.of(new CameraCallbacks("h1", "Hair"), new CameraCallbacks("h2", "Hair"), new CameraCallbacks("h3", "Hair")));
        groups.put("Beard", List.of(new CameraCallbacks("b1", "Beard"), new CameraCallbacks("b2", "Beard")));

        // An empty map yields no tabs even with a sort order and a default group given.
        bar.setTabData(new LinkedHashMap<>(), List.of("Hair"), "Hair", true);
        assertTrue(bar.tabs.isEmpty());
        // Missing has no entry in the map, so only Hair and Beard get name views (2) and the list
        // holds 3 + 2 = 5 items; the default Beard selects its first item, b1, and tells the
        // listener.
        bar.setTabData(groups, List.of("Hair", "Missing", "Beard"), "Beard", true);
        ShadowLooper.idleMainLooper();
        LinearLayout names = bar.findViewById(R.id.ll_groups);
        assertEquals(2, names.getChildCount());
        assertEquals(5, ((RecyclerView) bar.findViewById(R.id.rv_material_list)).getAdapter().getItemCount());
        assertEquals(List.of("tab:b1"), heard);
        assertEquals("Beard", bar.pollState);
        assertEquals(Color.BLACK, ((TextView) names.getChildAt(1)).getCurrentTextColor());

        // Tapping the Hair name changes the current group and its colour but reports no item, as
        // the final listener list has no h1.
        names.getChildAt(0).performClick();
        assertEquals("Hair", bar.pollState);
        assertEquals(Color.BLACK, ((TextView) names.getChildAt(0)).getCurrentTextColor());
        // Index 4 in the flat list is b2 (0 to 2 are Hair, 3 and 4 Beard), so the current group
        // follows back to Beard and the listener hears b2.
        bar.selectTab(4);
        assertEquals("Beard", bar.pollState);
        bar.findViewById(R.id.tv_exchange_gender).performClick();
        bar.findViewById(R.id.rl_bottom_tools).performClick();
        assertEquals(List.of("tab:b1", "tab:b2", "gender", "tools"), heard);

        // Hiding the content collapses the tab scroller and shows the spacer view in its place.
        bar.setContentVisible(false);
        assertEquals(View.GONE, bar.findViewById(R.id.hsv_tab_layout).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.v_material_space).getVisibility());
    }

    @Test
    public void aReloadKeepsTheGroupLastClickedBehindAMissingOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialTabLayout bar = new MaterialTabLayout(activity, "face");
        activity.setContentView(bar);
        Map<String, List<CameraCallbacks>> groups = new LinkedHashMap<>();
        groups.put("Hair", List.of(new CameraCallbacks("h1", "Hair")));
        groups.put("Beard", List.of(new CameraCallbacks("b1", "Beard")));
        // Missing comes first in the sort but has no group, so child 1 of the name row is Beard,
        // not Hair.
        List<String> sort = List.of("Missing", "Hair", "Beard");
        bar.setTabData(groups, sort, "Hair", true);
        ShadowLooper.idleMainLooper();
        ((LinearLayout) bar.findViewById(R.id.ll_groups)).getChildAt(1).performClick();

        // A reload with the first-load flag false keeps Beard, the group last clicked, instead of
        // the Hair default.
        bar.setTabData(groups, sort, "Hair", false);
        ShadowLooper.idleMainLooper();
        assertEquals("Beard", bar.pollState);
    }
}
