package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.minomex.AppDriver;

/** The about page: icon, name, version and copyright under a bar whose close button ends the page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final AppDriver phone = new AppDriver();

    @Test
    public void showsTheAppAndClosesWithTheBarButton() {
        Activity about = phone.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));

        assertNotNull(((ImageView) about.findViewById(R.id.app_icon)).getDrawable());
        String text = phone.visibleText();
        assertTrue(text, text.contains("[app_name=Camera]"));
        assertTrue(text, text.contains("[app_version=Version 1.0]"));
        assertTrue(text, text.contains("[copyright=Copyright © Camera. All rights reserved.]"));
        assertEquals("Camera", ((QMUITopBar) about.findViewById(R.id.toolbar)).getTitle().toString());

        about.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        phone.settle();
        assertTrue(about.isFinishing());
    }
}
