/*
 * Opens the cutout edit page by its link with an 8x8 PNG shot and works its Templates tab against
 * the stub server, which serves templates, tags and favourites. The helpers find views by their
 * text under the content view, click them, and poll the main looper, since server replies arrive
 * on a worker thread. The tests follow a template through the rewarded ad to the canvas and check
 * that a VIP one is refused. They also add a picked person, keep favourites and recent templates
 * first in the list, filter by tag, and fall back to the cached newest templates once the server
 * stops.
 */
package app.editor.core.ui.cutout.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.studio.core.ui.cutout.edit.CutoutEditActivity;
import cn.minomex.AppDriver;
import lib.prefs.base.PrefsReader;
import stubs.server.StubServer;

/** The cutout page's Templates tab, opened at the page's link as the camera's result page does. */
@RunWith(RobolectricTestRunner.class)
public class CutoutSubPageTest {
    private CutoutEditActivity activity;

    @Before
    public void setUp() throws IOException {
        String url = StubServer.start(0).baseUrl();
        // Both hosts point at the stub.
        PrefsReader.update("camera_common_host.prop", ("template.host=" + url + "\ncollect.host=" + url).getBytes());
        activity = Robolectric.buildActivity(CutoutEditActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/cutout_edit?image_path=" + png("shot")))).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static String png(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A new ARGB_8888 bitmap is fully transparent, so each call writes an 8x8 transparent
            // PNG and returns its path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The text, once it shows (the server's replies come on a worker thread). */
    private View await(String text) throws InterruptedException {
        View view = null;
        // Up to 100 rounds of about 50 ms each, roughly 5 s, running main-thread work before each
        // search.
        for (int i = 0; i < 100 && view == null; i++) {
            ShadowLooper.idleMainLooper();
            view = AppDriver.findText(activity.findViewById(android.R.id.content), text);
            if (view == null) Thread.sleep(50);
        }
        assertNotNull("no " + text, view);
        return view;
    }

    private void click(String text) throws InterruptedException {
        await(text).performClick();
        // Runs whatever the click posted before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** How many templates the list shows, once it shows count of them (or after 5 s). */
    private int listed(int count) throws InterruptedException {
        for (int i = 0; i < 100 && activity.templates.list.getChildCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Returns the real count, so a mismatch shows in the caller's assertion.
        return activity.templates.list.getChildCount();
    }

    private String status() throws InterruptedException {
        // A fixed 300 ms wait followed by a main-looper run gives pending replies time to reach
        // the status line.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return activity.templates.status.getText().toString();
    }

    @Test
    public void aTemplateAppliesAfterTheRewardedAd_aVipOneNotWithoutVip_andAddPersonAddsThePickedPicture() throws Exception {
        click("Templates");
        click("Beach");
        // Picking a template first sets the rewarded-ad key. The template is not applied yet, so
        // the status shows a dash.
        assertEquals("TEMPLATE_CUT_Reward", activity.templates.rewardKey);
        assertEquals("Template: - · people: 1", status());
        // Moves the main looper's clock on by 2 s before the ad's Close is clicked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click("Close");
        assertEquals("Template: Beach · people: 1", status());
        // its picture (120x160 on the server) laid out as the page canvas's top layer
        assertEquals(120, activity.templates.canvas.picture.getWidth());
        // The applied template's layer is layer 1 of the page's edit view.
        assertEquals(activity.templates.canvas.shown, activity.screen.editView.layers.get(1));
        int commits = activity.templates.commits;
        // Picking the already applied template again commits nothing.
        click("Beach");
        assertEquals(commits, activity.templates.commits);

        click("Lantern night · VIP");
        // Without VIP, picking the VIP template leaves the applied one in place.
        assertEquals("Template: Beach · people: 1", status());

        click("Add person");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextOverlayEditor.REQUEST_PERSON, pick.requestCode);
        // A cancelled pick changes nothing; only the OK result carrying a picture raises the count
        // to 2.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(png("friend")))));
        assertEquals("Template: Beach · people: 2", status());
    }

    @Test
    public void favouritesAndRecentTemplatesShowInTheList_aTagListsItsOwn_andADownServerTheCachedNewest() throws Exception {
        click("Templates");
        click("Studio grey");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        click("Close");
        assertEquals("Template: Studio grey · people: 1", status());
        click("Favourite");
        // The star marks the favourite in the list.
        await("Studio grey ★");
        click("Cancel");

        click("Templates");
        View recent = await("Studio grey ★ · recent");
        // The recent favourite is the list's first child.
        assertEquals(recent, activity.templates.list.getChildAt(0));
        click("Travel");
        // The Travel tag lists only its own two templates.
        assertEquals(2, listed(2));
        assertEquals("City walk · VIP", ((TextView) activity.templates.list.getChildAt(1)).getText().toString());
        click("Cancel");

        // With the server stopped, the tab still lists the six cached newest templates.
        StubServer.stop();
        click("Templates");
        await("Film strip");
        assertEquals(6, listed(6));
        assertEquals("no tags without a reply: add person and favourite only", 2, activity.templates.tagRow.getChildCount());
    }
}
