package app.sticker;

import static app.sticker.LayerCanvasTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.core.feature.menu.manager.Dispatcher;
import app.ui.presenter.BasePresenter;
import app.ui.presenter.Presenter;
import app.ui.session.UiSession;
import photo.editor.effect.ui.adjust.model.AdjustBean;

@RunWith(RobolectricTestRunner.class)
public class PortraitMenuViewTest {
    private static UiSession tab(int number, String title) {
        UiSession session = new UiSession();
        session.number = number;
        session.title = title;
        return session;
    }

    @Test
    public void theTabsSetTheCanvasPortraitBrightnessAndEdgeByTheSlider_autoHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        PhotoEditView canvas = new PhotoEditView(activity, null);
        PortraitMenuView menu = new PortraitMenuView(activity, null);
        screen.addView(canvas, new LinearLayout.LayoutParams(400, 300));
        screen.addView(menu, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(screen);

        // The host's part: the menu adjusts the canvas's portrait blur.
        BlurMaskLayout portrait = canvas.getPortraitEditView();
        List<AdjustBean> applied = new ArrayList<>();
        int[] autos = {0};
        menu.setPortraitListener(new PortraitMenuView.PortraitListener() {
            @Override public AdjustBean getCurrent() { return portrait.getAdjustBean(); }
            @Override public void onValueChanged(AdjustBean bean) { applied.add(bean); portrait.applyAdjustBean(bean); }
            @Override public void onAutoMode() { autos[0]++; }
        });
        // An operation without a presenter (the unknown 999) is dropped from the list.
        menu.setEditMenuManager(new Dispatcher() {
            @Override public Presenter createPresenter(UiSession operation) {
                return operation.number == 999 ? null : new BasePresenter<Object>() {
                    @Override public int getLayoutId() { return 0; }
                    @Override public void onViewCreated() { }
                    @Override public void onViewDestroyed() { }
                };
            }
            @Override public Object createOperation(UiSession operation) { return operation; }
        });
        menu.setSubMenu(Arrays.asList(tab(10208, "Edge"), tab(10201, "Brightness"), tab(999, "?"), tab(10207, "Auto")));
        layout(screen, 400, 600);
        assertEquals(3, menu.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, menu.placeholderView.getVisibility());

        menu.recyclerView.getChildAt(1).performClick();
        layout(screen, 400, 600);
        assertEquals(View.VISIBLE, menu.placeholderView.getVisibility());
        assertEquals("the slider starts at the picture's brightness", 50f, menu.placeholderView.getValue(), 0.01f);
        slide(menu.placeholderView, 0.75f);
        assertSame(portrait.getAdjustBean(), applied.get(applied.size() - 1));
        assertEquals(75f, portrait.getAdjustBean().brightness, 1f);

        layout(screen, 400, 600);
        menu.recyclerView.getChildAt(0).performClick();
        slide(menu.placeholderView, 0.25f);
        assertEquals(25f, portrait.getAdjustBean().pollCount, 1f);
        assertEquals("the edge leaves the brightness", 75f, portrait.getAdjustBean().brightness, 1f);

        layout(screen, 400, 600);
        menu.recyclerView.getChildAt(2).performClick();
        assertEquals(View.GONE, menu.placeholderView.getVisibility());
        assertEquals(1, autos[0]);
        assertTrue(menu.hidden);
    }

    private static void slide(PlaceholderView slider, float share) {
        long now = SystemClock.uptimeMillis();
        float density = slider.getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float x = radius + share * (slider.getWidth() - 2 * radius);
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, slider.getHeight() / 2f, 0);
        slider.dispatchTouchEvent(event);
        event.recycle();
    }
}
