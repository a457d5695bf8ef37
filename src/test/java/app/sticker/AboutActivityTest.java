/*
 * The app is driven from launch to the about page: consent, the main screen's mine tab, then the
 * about row. The test checks the icon, the texts and the bar title, then taps the top bar's back
 * button. That button must finish the page and leave MainActivity on top.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.minomex.AppDriver;
import cn.minomex.MainActivity;

/** The about page: icon, name, version and copyright under a bar whose close button ends the page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final AppDriver phone = new AppDriver();

    @Test
    public void showsTheAppAndClosesWithTheBarButton() {
        // from the start: consent, the main screen's mine tab, its about row
        AppDriver.installProviders();
        // The labels and ids are what AppDriver.click matches. "id/" targets a view id; any other
        // string targets visible text.
        phone.launch();
        phone.click("同意");
        phone.click("id/ll_set");
        phone.click("id/ll_about");
        Activity about = phone.top();
        assertEquals(AboutActivity.class, about.getClass());

        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());
        // visibleText reports entries shaped as [view id=text], so each check pins both the view
        // and its string.
        String text = phone.visibleText();
        assertTrue(text, text.contains("[app_name=Camera]"));
        assertTrue(text, text.contains("[app_version=Version 1.0]"));
        assertTrue(text, text.contains("[copyright=Copyright © Camera. All rights reserved.]"));
        assertEquals("Camera", ((QMUITopBar) about.findViewById(R.id.toolbar)).getTitle().toString());

        // The back arrow uses the top bar library's own item id, not one from the app's R.
        about.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        // Settling lets the finish take effect before isFinishing and the new top activity are
        // checked.
        phone.settle();
        assertTrue(about.isFinishing());
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
