package com.solnotra.cameraaccts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.minomex.AppDriver;

/** The 30 activities of this package, as the manifest registers them: each opens with its layout. */
@RunWith(RobolectricTestRunner.class)
public class FillerActivitiesTest {

    @Test
    public void eachRegisteredActivityOpensWithItsLayout() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] all = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        int shown = 0;
        for (ActivityInfo info : all) {
            if (!info.name.startsWith("com.solnotra.cameraaccts.")) continue;
            Activity activity = new AppDriver().start(new Intent().setClassName(pkg, info.name));
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(info.name, 1, content.getChildCount());
            assertEquals(info.name, FrameLayout.class, content.getChildAt(0).getClass());
            shown++;
        }
        // one of them holds its layout as a number (2131558738): the pinned id keeps it found
        assertEquals(2131558738, R.layout.if_);
        assertEquals(30, shown);
    }
}
