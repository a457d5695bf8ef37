/*
 * Tests the layer list adapter ResultCallback with three rows of types 1, 2 and 3, which the
 * adapter titles Background, Layer and Add Layer. Holders are created and bound by hand. Container
 * and delete clicks are then checked against the rows' checked flags and the operation listener,
 * which records "operation:type" strings.
 */
package camera.studio.feature.edit.panel.operation.simplify.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.studio.feature.edit.filter.FilterParams;
import camera.studio.feature.edit.image.model.ImageItem;
import camera.studio.feature.edit.panel.operation.simplify.bean.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class SimplifyListTest {

    /**
     * Builds a row of the given type and title. The titles passed here are null or empty, yet the
     * adapter shows its own text for each type.
     */
    private static CacheManager row(int type, String title) {
        CacheManager row = new CacheManager();
        row.type = type;
        row.title = title;
        return row;
    }

    @Test
    public void rowsCheckOneAtATimeAndDeleteDropsAFilter() {
        CacheManager filter = row(1, null);
        filter.filterParams = new FilterParams();
        filter.filterParams.preview = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        CacheManager picture = row(2, "");
        picture.image = new ImageItem();
        CacheManager add = row(3, null);
        ResultCallback list = new ResultCallback();
        list.setItems(Arrays.asList(filter, picture, add));
        List<String> heard = new ArrayList<>();
        // Each event is recorded as operation code and row type, so the whole click sequence can
        // be compared as one string.
        list.setOperationListener((operation, row) -> heard.add(operation + ":" + row.getType()));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<ResultCallback.AbstractRequest> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ResultCallback.AbstractRequest holder = list.onCreateViewHolder(parent, 0);
            list.onBindViewHolder(holder, i);
            rows.add(holder);
        }
        assertEquals("Background", rows.get(0).tvTitle.getText().toString());
        assertEquals("Layer", rows.get(1).tvTitle.getText().toString());
        assertEquals("Add Layer", rows.get(2).tvTitle.getText().toString());

        // The first two clicks report 1:2 and then 1:1 and move the check to the filter row. The
        // repeat click on row 0 reports 0:1 and leaves it checked.
        rows.get(1).getContainer().performClick();
        rows.get(0).getContainer().performClick();
        rows.get(0).getContainer().performClick();
        assertTrue(filter.isChecked());
        assertFalse(picture.isChecked());
        // The add row reports 0:3, does not become checked, and clears the filter row's check.
        rows.get(2).getContainer().performClick();
        assertEquals("[1:2, 1:1, 0:1, 0:3]", heard.toString());
        assertFalse(add.isChecked());
        assertFalse(filter.isChecked());

        // Delete on the filter row clears its filter params, unchecks it and reports 2:1.
        rows.get(0).getDeleteButton().performClick();
        assertNull(filter.getFilterParams());
        assertFalse(filter.isChecked());
        assertEquals("2:1", heard.get(4));
    }
}
