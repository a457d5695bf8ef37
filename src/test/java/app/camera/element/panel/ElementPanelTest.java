/*
 * Robolectric tests of ElementPanel's layout on a 1080-wide screen with 120-pixel elements. Each
 * panel is built on a fresh FrameLayout, given its size by init, and then read through
 * getActiveElements, getInactiveElements and getElements. Elements added with updateElement are
 * expected in free grid slots. saveElements writes the layout to the "camera_element"
 * SharedPreferences under "saved_element", and a second panel's init reads it back. The last test
 * writes that key itself, then checks what CacheManager.loadSavedState leaves there.
 */
package app.camera.element.panel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElementPanelTest {
    /**
     * One application Context; the panels' views and the SharedPreferences used by all three tests
     * come from it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reduces items to their ids in list order, so each whole list can be checked with one equals.
     */
    private static List<Integer> ids(List<ElementItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ElementItem item : items) ids.add(item.getId());
        return ids;
    }

    /**
     * A bare ElementItem with only its id set; updateElement is expected to choose its slot.
     */
    private static ElementItem item(int id) {
        ElementItem item = new ElementItem();
        item.setId(id);
        return item;
    }

    @Test
    public void newElementsTakeTheNextFreeSlotAndTheSavedLayoutComesBack() {
        ElementPanel panel = new ElementPanel(new FrameLayout(app));
        panel.init(1080, 120);
        assertEquals(List.of(20005, 20006, 20007, 20008, 20009), ids(panel.getActiveElements()));
        assertEquals(List.of(20001, 20002, 20003), ids(panel.getInactiveElements()));

        // Below the right column, then below that one; the smart-erase id always joins the bar.
        panel.updateElement(item(20010), true);
        panel.updateElement(item(20012), true);
        panel.updateElement(item(20011), true);
        // 960 is 1080 - 120, the right column, and 240 is 2 * 120, the third row, so this is the
        // slot just under the right column's two defaults.
        assertEquals(new Rect(960, 240, 1080, 360), panel.getElements().get(8).getBounds());
        assertEquals(new Rect(960, 360, 1080, 480), panel.getElements().get(9).getBounds());
        // Element 10 is 20011, added last, yet it takes a bar index rather than a grid Rect.
        assertEquals(5, panel.getElements().get(10).getIndex());
        // The layout goes to SharedPreferences here, and the second panel's init reads it back.
        panel.saveElements();

        ElementPanel again = new ElementPanel(new FrameLayout(app));
        again.init(1080, 120);
        assertEquals(List.of(20005, 20006, 20007, 20008, 20009), ids(again.getActiveElements()));
        // After reloading, 20010 and 20012 follow the three default inactive ids, and 20011 is not
        // in either list.
        assertEquals(List.of(20001, 20002, 20003, 20010, 20012), ids(again.getInactiveElements()));
        // Entry 4 is 20012, which keeps the fourth-row Rect it had before saving.
        assertEquals(new Rect(960, 360, 1080, 480), again.getInactiveElements().get(4).getBounds());
        // The remote flag is off, so smart erase leaves the bar and the stored layout.
        assertEquals(false, app.getSharedPreferences("camera_element", 0).getString("saved_element", "").contains("20011"));
    }

    @Test
    public void aLayoutSavedAtAnotherWidthTakesANewElementAtTheTopRight() {
        ElementPanel panel = new ElementPanel(new FrameLayout(app));
        panel.init(1080, 120);
        // The layout is saved at width 1080, and a panel at width 720 then loads it.
        panel.saveElements();

        ElementPanel narrower = new ElementPanel(new FrameLayout(app));
        narrower.init(720, 120);
        narrower.updateElement(item(20010), true);
        // 720 - 120 = 600, so the new element's Rect is the top-right cell at the new width, at
        // index 3 after the three defaults.
        assertEquals(new Rect(600, 0, 720, 120), narrower.getInactiveElements().get(3).getBounds());
    }

    @Test
    public void startResetsOnlyTheSmartEraseIconState() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("camera_element", 0);
        // Two saved entries, each with a non-zero iconState, so a reset of one shows against the
        // other.
        prefs.edit().putString("saved_element",
                "[{\"id\":20008,\"iconState\":1},{\"id\":20011,\"iconState\":2}]").commit();
        // loadSavedState is expected to write the stored string back, and the test parses it
        // again.
        ElementPanel.CacheManager.loadSavedState();
        JSONArray saved = new JSONArray(prefs.getString("saved_element", null));
        assertEquals(1, saved.getJSONObject(0).getInt("iconState"));
        // Entry 1 (20011) goes from 2 to 0, while entry 0 (20008) keeps its 1.
        assertEquals(0, saved.getJSONObject(1).getInt("iconState"));
    }
}
