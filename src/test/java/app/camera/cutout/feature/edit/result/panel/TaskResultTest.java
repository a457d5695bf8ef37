/*
 * Builds a TaskResult panel inside a 1080 by 1200 root, giving it a Photo operation that records
 * each call as a string in `heard`. The panel's items come from a JSON list stored in AppPrefs
 * under KEY_ITEMS, and its template comes from the operation. Together these decide between the
 * tab layout and the title with an empty state. The tests cover item clicks (an ad, or the rate
 * dialog whose third button opens the store), a rate answer arriving after the view is destroyed,
 * and a panel that has no operation.
 */
package app.camera.cutout.feature.edit.result.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.camera.cutout.feature.edit.contract.Photo;
import app.camera.cutout.feature.template.data.model.bean.Template;
import app.camera.cutout.feature.util.AppPrefs;
import app.sticker.LayoutStateView;
import ui.widget.tabs.TabBar;

@RunWith(RobolectricTestRunner.class)
public class TaskResultTest {
    private final List<String> heard = new ArrayList<>();
    private Template template;

    private TaskResult open(Activity activity) {
        // getTemplate reads the template field at call time, so each test sets the field before
        // opening the panel.
        return open(activity, new Photo() {
            @Override public void onShow() { heard.add("show"); }
            @Override public Template getTemplate() { return template; }
            @Override public void selectTemplate(Template t) { heard.add("select " + t.name); }
            @Override public void retry() { heard.add("retry"); }
            @Override public void close() { heard.add("close"); }
            @Override public void showAd(AdBanner banner) { heard.add("ad " + banner.key); }
        });
    }

    private TaskResult open(Activity activity, Photo operation) {
        TaskResult panel = new TaskResult();
        // The operation is set before createView, so the view is built with it already present, or
        // with null in the last test.
        panel.setOperation(operation);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(panel.createView(activity.getLayoutInflater()), new ViewGroup.LayoutParams(1080, 1200));
        return panel;
    }

    /** Clicks the list tab and lays its list out. */
    private static RecyclerView openListTab(TaskResult panel) {
        ((ViewGroup) panel.lyTab).getChildAt(1).performClick();
        RecyclerView rv = panel.rv;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        return rv;
    }

    @Test
    public void listTabShowsTheItems_anItemShowsItsAdOrTheRateDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the two items are stored before the panel reads them
        // at createView. The rate item carries needLogin true.
        activity.getSharedPreferences(AppPrefs.PREFS, Context.MODE_PRIVATE).edit().putString(AppPrefs.KEY_ITEMS,
                "[{\"key\":\"bg1\",\"label\":\"Beach\"},{\"key\":\"rate\",\"label\":\"Rate\",\"needLogin\":true}]").commit();
        template = new Template();
        template.name = "Sea";
        TaskResult panel = open(activity);
        // With items and a template, the tabs show, while the title and the exception layout stay
        // hidden.
        assertEquals(View.VISIBLE, panel.lyTab.getVisibility());
        assertEquals(View.GONE, panel.tvTitle.getVisibility());
        assertEquals(View.GONE, panel.exceptionLayout.getVisibility());

        RecyclerView rv = openListTab(panel);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, rv.getChildCount());
        // Clicking the bg1 row calls showAd with that item, which records "ad bg1".
        rv.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the rate row shows a dialog only after the main looper runs, which is why the
        // looper is idled before the dialog is read.
        rv.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The third child of the dialog's first content view opens an ACTION view for the store
        // page URI.
        buttons.getChildAt(2).performClick();
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.solnotra.cameraaccts", market.getDataString());
        panel.mustache.getChildAt(0).performClick();
        panel.view.findViewById(R.id.an9).performClick();
        panel.view.findViewById(R.id.j5).performClick();
        // Opening and the five clicks together produce show, the ad, selecting the template by its
        // name, retry and close, in that order.
        assertEquals(List.of("show", "ad bg1", "select Sea", "retry", "close"), heard);
    }

    @Test
    public void aRateAnswerAfterThePanelsViewIsGoneShowsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences(AppPrefs.PREFS, Context.MODE_PRIVATE).edit().putString(AppPrefs.KEY_ITEMS,
                "[{\"key\":\"rate\",\"label\":\"Rate\",\"needLogin\":true}]").commit();
        template = new Template();
        TaskResult panel = open(activity);
        RecyclerView rv = openListTab(panel);
        rv.getChildAt(0).performClick();
        // Destroying the panel's view before the looper runs means the rate click's queued work
        // finds no view, and no dialog is ever shown.
        panel.onViewDestroyed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutItemsOrTemplate_theTitleAndTheEmptyStateShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no stored items and a null template, the panel shows its title and the EMPTY state
        // instead of tabs.
        TaskResult panel = open(activity);
        assertEquals(View.VISIBLE, panel.tvTitle.getVisibility());
        assertEquals(View.GONE, panel.lyTab.getVisibility());
        assertEquals(LayoutStateView.LayoutState.EMPTY, panel.exceptionLayout.getLayoutState());
    }

    @Test
    public void aPanelWithoutItsOperationOpensEmptyAndIgnoresClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskResult panel = open(activity, null);
        assertEquals(LayoutStateView.LayoutState.EMPTY, panel.exceptionLayout.getLayoutState());
        // With a null operation, these clicks must not throw. heard stays empty because no
        // recorder is attached.
        panel.view.findViewById(R.id.an9).performClick();
        panel.view.findViewById(R.id.j5).performClick();
        assertTrue(heard.isEmpty());
    }
}
