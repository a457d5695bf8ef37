/*
 * Shows ConfirmDialogHelper over a fresh AppCompat activity twice, first with a description and
 * then with none. Both dialogs write their callbacks into one list, so a single test checks the
 * confirm path, the close path and the order in which they fired.
 */
package app.recommend.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import com.solnotra.cameraaccts.R;

/** The common confirm dialog: its texts, and confirm or close reach the callback and close it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogHelperTest {
    /**
     * Shared by both dialogs in the test, so entry order is tap order.
     */
    private final List<String> heard = new ArrayList<>();

    private ConfirmDialogHelper show(CharSequence desc) {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity is created.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = c.setup().get();
        ConfirmDialogHelper helper = new ConfirmDialogHelper(activity, "Delete?", desc, new ConfirmDialogHelper.ResultCallback() {
            @Override
            public void onConfirm() {
                heard.add("confirm");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        helper.show();
        // Runs posted main-looper work so the dialog is really on screen before the test inspects
        // it.
        ShadowLooper.idleMainLooper();
        return helper;
    }

    @Test
    public void confirmAndCloseReachTheCallback() {
        ConfirmDialogHelper helper = show("It can't be undone");
        assertTrue(helper.isShowing());
        TextView desc = helper.dialog.findViewById(R.id.common_confirm_dialog_desc);
        assertEquals("It can't be undone", desc.getText().toString());
        helper.confirmButton.performClick();
        // Confirm dismisses the dialog as well as calling onConfirm.
        assertFalse(helper.isShowing());

        ConfirmDialogHelper second = show(null);
        // A null description hides its view instead of showing empty text.
        assertEquals(View.GONE, second.dialog.findViewById(R.id.common_confirm_dialog_desc).getVisibility());
        second.dialog.findViewById(R.id.common_confirm_dialog_close).performClick();
        assertFalse(second.isShowing());
        // One entry per dialog, in order, proves the confirm tap did not also call onCancel.
        assertEquals(List.of("confirm", "cancel"), heard);
    }
}
