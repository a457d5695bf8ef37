/*
 * Shows the portrait editing sub-menu: a horizontal list of tabs, one Presenter per UiSession, and
 * a slider wrapped by a DeepLinkRouter. setEditMenuManager should come before setSubMenu, because
 * rebuildMenu needs the Dispatcher to create each presenter and skips every session while it is
 * null. Choosing a tab goes through onItemChanged to handleResult, which either starts auto mode
 * or loads the slider with a range and a starting value from the listener's current AdjustBean.
 * Moving the slider calls SliderCallback, which updates the tab selection and, through
 * applyMenuValue, writes the rounded value back into that bean and reports it. The hidden flag and
 * the slider's visibility are shared by rebuildMenu, handleResult, reset and showIfHidden.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import com.solnotra.cameraaccts.R;

import app.editor.core.feature.slider.widget.helper.DeepLinkRouter;
import app.ads.core.modules.tracking.EventTracker;
import app.editor.core.feature.menu.manager.Dispatcher;
import photo.editor.effect.ui.adjust.model.AdjustBean;
import app.editor.core.feature.config.SliderConfig;
import app.common.base.core.device.DisplayUtils;
import app.ui.presenter.Presenter;
import app.ui.session.UiSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 人像编辑的子菜单
 */
public final class PortraitMenuView extends FrameLayout {
    /**
     * Supplies the AdjustBean this view edits in place; getCurrent may return null, and then
     * slider moves and tab changes do nothing to it.
     */
    public interface PortraitListener {
        @Nullable AdjustBean getCurrent();
        void onValueChanged(@NonNull AdjustBean bean);
        void onAutoMode();
    }

    /**
     * rebuildMenu skips any session already present as a key here; reset empties it.
     */
    public final HashMap<UiSession, Presenter> entryCache = new HashMap<>();
    public DeepLinkRouter sliderHelper;
    public PlaceholderView placeholderView;
    public RecyclerView recyclerView;
    public PortraitMenuAdapter adapter;
    public Dispatcher editMenuManager;
    public PortraitListener portraitListener;
    public List<? extends UiSession> subMenuItems;
    /**
     * Set true when rebuildMenu finds a selected item or the auto tab is chosen, and false when a
     * slider tab is chosen; showIfHidden resumes the adapter only while it is true.
     */
    public boolean hidden;

    /**
     * Views are inflated and wired during construction, so the setters below can be called right
     * after the view is created.
     */
    public PortraitMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews();
    }

    public final void setEditMenuManager(@NonNull Dispatcher manager) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        this.editMenuManager = manager;
    }

    public final void setPortraitListener(@Nullable PortraitListener listener) {
        this.portraitListener = listener;
    }

    /**
     * Replaces the session list and rebuilds the tabs at once, so any Dispatcher set after this
     * call is not used until the next rebuild.
     */
    public final void setSubMenu(@Nullable List<? extends UiSession> operations) {
        this.subMenuItems = operations;
        rebuildMenu();
    }

    /**
     * Guarded so that a second call does not inflate again, add a second decoration, or replace
     * the adapter or slider helper; the layout manager, however, is replaced on each call.
     */
    public final void initViews() {
        // 如果布局文件未加载
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.o4, this);
        }
        
        // 每次都重新查找视图
        PlaceholderView sliderView = findViewById(R.id.bw);
        // The slider stays hidden until a slider tab is chosen in handleResult.
        sliderView.setVisibility(GONE);
        if (sliderHelper == null) {
            Intrinsics.checkNotNullExpressionValue(sliderView, "this");
            sliderHelper = new DeepLinkRouter(sliderView);
        }
        this.placeholderView = sliderView;

        RecyclerView list = (RecyclerView) findViewById(R.id.eu);
        LinearLayoutManager manager = new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(manager);
        // 添加居中适配
        if (list.getItemDecorationCount() == 0) {
            list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    Intrinsics.checkNotNullParameter(outRect, "outRect");
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(parent, "parent");
                    Intrinsics.checkNotNullParameter(state, "state");
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        // Left inset for the first tab is half the screen width minus 35dp; for
                        // example, on a 1080px screen where 35dp is 105px this gives 540 - 105 =
                        // 435px, so the list can scroll its first tab toward the middle.
                        outRect.left = DisplayUtils.getScreenWidth(parent.getContext()) / 2 - DisplayUtils.dpToPx(parent.getContext(), 35f);
                    } else {
                        Integer count = parent.getAdapter() == null ? null : parent.getAdapter().getItemCount();
                        if (parent.getAdapter() != null && count != null) {
                            // The last tab is the one whose position plus one equals the item
                            // count; with 3 items, position 2 gets the same inset on its right.
                            int adjustedPosition = position + 1;                            
                            if (adjustedPosition == count) {
                                outRect.right = DisplayUtils.getScreenWidth(parent.getContext()) / 2 - DisplayUtils.dpToPx(parent.getContext(), 35f);
                            }                            
                        }
                    }
                }
            });
        }
        // 设置适配器
        if (adapter == null) {
            adapter = new PortraitMenuAdapter();
        }
        this.recyclerView = list;
        if (adapter != null) {
            // Adapter events are routed to the static helpers, which receive this view explicitly.
            adapter.setOnItemChanged(presenter -> onItemChanged(this, presenter));
        }
        if (adapter != null) {
            adapter.setOnItemSelected(view -> centerViewInList(this, view));
        }
        if (sliderHelper != null) {
            // Kotlin three-argument callback for the slider; the first argument is the value type,
            // the second the value, and the third is rounded and used as the selected tab
            // position.
            final class SliderCallback extends Lambda implements Function3 {
                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    onScroll(((Number) o).intValue(), ((Number) o1).floatValue(), ((Number) o2).floatValue());
                    return Unit.INSTANCE;
                }

                public final void onScroll(int type, float brightness, float pollCount) {
                    if (adapter != null) {
                        // Rounds half up before truncating, so 2.6 selects position 3 and 2.4
                        // selects position 2.
                        adapter.setSelectedPosition((int) (pollCount + 0.5f));
                    }
                    dispatchScroll(PortraitMenuView.this, type, brightness);
                }

                public SliderCallback() {
                    // Declares an arity of three to the Kotlin Lambda base class.
                    super(3);
                }
            }
            sliderHelper.setCallback(new SliderCallback());
        }
    }

    /**
     * Clears the adapter, then builds one presenter for each session; presenters get the
     * Dispatcher's operation and the session before being added in list order.
     */
    public final void rebuildMenu() {
        if (adapter != null) {
            adapter.clear();
        }
        List<? extends UiSession> operations = subMenuItems;
        if (operations != null) {
            for (UiSession operation : operations) {
                if (entryCache.containsKey(operation)) {
                        // Sessions already in the cache are left out of the rebuilt list.
                        continue;
                    }
                    Dispatcher dispatcher = this.editMenuManager;
                    if (dispatcher == null) {
                        continue;
                    }
                    Presenter presenter = dispatcher.createPresenter(operation);
                    if (presenter == null) {
                        continue;
                    }
                    // Read again so the operation comes from whatever Dispatcher is set at this
                    // point.
                    dispatcher = this.editMenuManager;
                    presenter.setOperation(dispatcher == null ? null : dispatcher.createOperation(operation));
                    presenter.setSession(operation);
                    if (adapter != null) {
                        adapter.addItem(presenter);
                    }
            }
        }
        if (this.recyclerView != null) {
            // Sets the adapter again so the RecyclerView shows the rebuilt items.
            this.recyclerView.setAdapter(adapter);
        }
        Presenter selected = adapter == null ? null : adapter.getSelected();
        // With no selected presenter the method stops here, leaving hidden and the slider as they
        // were.
        if (selected == null) {
            return;
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        if (placeholderView != null) {
            placeholderView.setVisibility(GONE);
        }
        hidden = true;
    }

    /**
     * Resumes the adapter once after a hidden state and clears the flag, so repeated calls do
     * nothing until the view is hidden again.
     */
    public final void showIfHidden() {
        if (hidden) {
            if (adapter != null) adapter.onResume();            
            hidden = false;
        }
    }

    /**
     * Drops the selection before clearing the items, then empties the cache and hides the slider;
     * the list stays empty until setSubMenu rebuilds it.
     */
    public final void reset() {
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
        if (adapter != null) {
            adapter.clear();
        }
        entryCache.clear();
        if (placeholderView != null) {
            placeholderView.setVisibility(GONE);
        }
    }

    /**
     * Scrolls by the distance from the tapped tab's centre to half the screen width; a tab with
     * left 600 and width 200 on a 1080px screen scrolls 700 - 540 = 160px to the right.
     */
    public static final void centerViewInList(PortraitMenuView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int offset = DisplayUtils.getScreenWidth(view.getContext()) / 2;
        int moveX = view.getLeft() + view.getWidth() / 2 - offset;
        if (this$0.recyclerView != null) {
            this$0.recyclerView.smoothScrollBy(moveX, 0);
        }
    }

    public static final void dispatchScroll(PortraitMenuView this$0, int type, float value) {            
        this$0.applyMenuValue(type, value);
    }

    /**
     * Rounds the slider value half up for non-negative input (49.6 becomes 50.0), then stores it
     * by type: 0 writes brightness and 7 writes pollCount. Other types leave the bean unchanged,
     * but onValueChanged is still called.
     */
    public final void applyMenuValue(int type, float value) {
        PortraitListener listener = this.portraitListener;
        if (listener == null) {
            return;
        }
        AdjustBean bean = listener.getCurrent();
        if (bean == null) {
            return;
        }
        float selected = (int) (value + 0.5f);
        if (type != 0) {
            if (type == 7) {
                bean.pollCount = selected;
            }
        } else {
            bean.brightness = selected;
        }
        listener.onValueChanged(bean);
    }

    /**
     * Logs the tab first, then sets up the slider for it; with no listener the current bean is
     * null and handleResult returns before changing anything.
     */
    public static final void onItemChanged(PortraitMenuView this$0, Presenter presenter) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(presenter, "it");
        this$0.trackTabEvent(presenter);
        PortraitListener listener = this$0.portraitListener;
        this$0.handleResult(listener == null ? null : listener.getCurrent(), presenter);
    }

    public final void trackTabEvent(Presenter<Object> presenter) {
        String stateName;
        // Only these three session numbers are logged; any other tab returns without an event.
        switch (presenter.getSession().number) {
            case 10208: {
                stateName = "edge";
                break;
            }    
            case 10201: {
                stateName = "brightness";
                break;
            }            
            case 10207: {
                stateName = "auto";
                break;
            }
            default: {
                return;
            }
        }
        EventTracker.track("edit_portrait_function", null, null, "tab_portrait",
                null, null, null, null, stateName, null, null, null,
                null, null, null, null, null, 130806, null);
    }

    /**
     * Needs a non-null current bean even for the auto tab, so without one the auto mode callback
     * is never reached.
     */
    public final void handleResult(AdjustBean current, Presenter<?> presenter) {
        UiSession session = presenter.getSession();
        if (current == null) {
            return;
        }
        // Filled in only by the two slider tabs; the auto tab and unknown sessions return before
        // it is used.
        SliderConfig updated = new SliderConfig();
        switch (session.number) {
            case 10207: {
                // Auto mode hides the slider and leaves the slider configuration as it was.
                this.hidden = true;
                if (this.placeholderView != null) {
                    this.placeholderView.setVisibility(GONE);
                }
                PortraitListener listener = this.portraitListener;
                if (listener != null) {
                    listener.onAutoMode();
                }
                return;
            }
            case 10208: {
                this.hidden = false;
                if (this.placeholderView != null) {
                    this.placeholderView.setVisibility(VISIBLE);
                }
                updated.setMinValue(0.0f);
                updated.setMaxValue(100.0f);
                updated.setMidValue(0.0f);
                updated.setType(current.pollCount);
                // State 7 matches the type that applyMenuValue writes into pollCount.
                updated.setState(7);
                break;
            }
            case 10201: {
                this.hidden = false;
                if (this.placeholderView != null) {
                    this.placeholderView.setVisibility(VISIBLE);
                }
                updated.setMinValue(0.0f);
                updated.setMaxValue(100.0f);
                // The midpoint is 50 here and 0 for the other slider tab; state 0 matches the type
                // that applyMenuValue writes into brightness.
                updated.setMidValue(50.0f);
                updated.setType(current.brightness);
                updated.setState(0);
                break;
            }
            default: {
                return;
            }
        }
        // 调整
        if (sliderHelper != null) {
            // Hands the new range and starting value to the slider helper, whose later moves come
            // back through SliderCallback.
            sliderHelper.onPageUpdated(updated);
        }
    }

}
