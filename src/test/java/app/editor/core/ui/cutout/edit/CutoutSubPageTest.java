package app.editor.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.editor.core.ui.model.data.request.base.AbstractRequest;

@RunWith(RobolectricTestRunner.class)
public class CutoutSubPageTest {
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aRewardTemplateAppliesAfterTheAd_aLockedOneAtOnce_andAddPersonOpensThePicker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        TextOverlayEditor editor = new TextOverlayEditor(activity);
        editor.layerSource.layers.add("girl");
        CutoutSubPage page = editor.subPage;
        page.onShow();
        assertEquals(6, editor.mode);
        assertEquals(1, editor.canvas.layers.size());

        AbstractRequest beach = new AbstractRequest("beach", false);
        page.onItemSelected(beach);
        assertNull(editor.canvas.template);
        assertEquals("TEMPLATE_CUT_Reward", editor.rewardKey);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View close = findText(activity.findViewById(android.R.id.content), "Close");
        assertNotNull(close);
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(beach, editor.canvas.template);
        assertEquals(beach, editor.selector.selected);
        assertEquals(beach, page.current);

        AbstractRequest vip = new AbstractRequest("vip_city", true);
        page.onItemSelected(vip);
        assertEquals(vip, editor.canvas.template);
        assertFalse(editor.overlayEnabled);
        int commits = editor.commits;
        page.onItemSelected(new AbstractRequest("vip_city", true));
        assertEquals(commits, editor.commits);

        page.onAddPerson();
        assertTrue(editor.personPanel);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("add_person", editor.events.get(0));
    }
}
