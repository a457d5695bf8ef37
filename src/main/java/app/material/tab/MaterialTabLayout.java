/*
 * Keeps a horizontal strip of group-name labels in step with a horizontal list of material items.
 * setTabData flattens the grouped items, in sort order, into tabs. It builds one label per group
 * present in the map and picks the highlighted group index, handler. Clicking a label clears
 * autoSelect and smooth-scrolls the list to that group's first item. Dragging the list sets
 * autoSelect again, and then the first visible item's group moves the highlight. handler,
 * pollState, pendingGroup and autoSelect are shared by every path; calls that take an index expect
 * tabs to be filled first.
 */
package app.material.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.widget.CustomLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.common.util.DimenUtils;
import app.display.core.core.core.metrics.ScreenSize;
import app.editor.ui.panel.material.R;
import app.editor.ui.panel.material.model.CameraCallbacks;

import kotlin.Unit;

public final class MaterialTabLayout
extends BaseTabView
implements View.OnClickListener {
    public final String functionType;
    /**
     * Group name to its items. Groups whose entry is null are skipped both here and in
     * groupIndexOf, so group indexes count only the groups present.
     */
    public Map<String, ? extends List<CameraCallbacks>> groupedTabs;
    /**
     * Display order of groups. handler indexes the groups present in groupedTabs, not this list.
     */
    public List<String> groupNames;
    /** Index of the currently highlighted group. */
    public int handler;
    /** Whether scrolling the material list may move the group highlight. */
    public boolean autoSelect = true;
    /**
     * All items, flattened group by group in groupNames order. They are passed to the adapter as
     * is, so list positions and tabs indexes match.
     */
    public ArrayList<CameraCallbacks> tabs = new ArrayList<>();
    /**
     * Adapter of the material list. Its select callback is routed to selectTab.
     */
    public MenuView pollCount;
    /** Name of the currently highlighted group. */
    public String pollState = "";
    /**
     * Item last passed to selectTab. postScrollToTab reselects it in the adapter after the data is
     * rebuilt.
     */
    public CameraCallbacks pendingCallback;
    /** Name of the group last clicked by the user. */
    public String pendingGroup = "";

    public MaterialTabLayout(Context context, String functionType) {
        super(context, null, 0, 6, null);
        this.functionType = functionType;
        this.pollCount = new MenuView();
        // Routing taps through selectTab keeps the group highlight and the listener notification
        // in step with the adapter's selection.
        this.pollCount.setOnSelect((position, item) -> {
            selectTab(position);
            return Unit.INSTANCE;
        });
        LayoutInflater.from(context).inflate(R.layout.material_tap_layout, this);
        RecyclerView materialList = (RecyclerView) this.findViewById(R.id.rv_material_list);
        if (materialList != null) {
            RecyclerView.LayoutManager manager = new CustomLayoutManager(context);
            manager.setAutoMeasureEnabled(true);
            materialList.setLayoutManager(manager);
            materialList.setAdapter(this.pollCount);
            materialList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // dragging or idle: user-driven scrolling may update the group again
                    if (newState == 1 || newState == 0) {
                        autoSelect = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs for programmatic scrolls too. After a label click, autoSelect stays
                    // false while the scroll is settling, so the highlight does not jump through
                    // the groups passed on the way. It turns true again only at idle or on a drag.
                    syncGroupWithScroll(recyclerView);
                }
            });
        }
        TextView genderView = (TextView) this.findViewById(R.id.tv_exchange_gender);
        if (genderView != null) {
            genderView.setOnClickListener(v -> {
                MaterialTabListener mListener = getMListener();
                if (mListener != null) {
                    mListener.onExchangeGenderClick();
                }
            });
        }
        RelativeLayout bottomTools = (RelativeLayout) this.findViewById(R.id.rl_bottom_tools);
        if (bottomTools != null) {
            bottomTools.setOnClickListener(v -> {
                MaterialTabListener mListener = getMListener();
                if (mListener != null) {
                    mListener.onBottomToolsClick();
                }
            });
        }
    }

    /**
     * Highlights the label at position and scrolls the strip so that label's left edge sits at the
     * strip's start. Positions outside the children are ignored.
     */
    private final void setGroupScrollToPosition(int position) {
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_groups);
        if (linearLayout == null) {
            return;
        }
        if (position >= 0 && linearLayout.getChildCount() > position) {
            View child = linearLayout.getChildAt(position);
            Object tag = child == null ? null : child.getTag();
            // A label without a tag highlights by the empty name.
            String groupName = "";
            if (tag != null) {
                String text = tag.toString();
                if (text != null) {
                    groupName = text;
                }
            }
            this.highlightGroup(groupName);
            // sum the widths of all group views before the target one
            int offset = 0;
            for (int index = 0; index < position; index++) {
                View previous = linearLayout.getChildAt(index);
                offset += previous == null ? 0 : previous.getWidth();
            }
            HorizontalScrollView scrollView = (HorizontalScrollView) this.findViewById(R.id.hsv_tab_layout);
            if (scrollView != null) {
                scrollView.scrollTo(offset, 0);
            }
        }
    }

    public final String getFunctionType() {
        return this.functionType;
    }

    @Override
    public void onClick(View view) {
        // Cleared before scrolling, so syncGroupWithScroll cannot move the highlight back while
        // the list travels to the clicked group.
        this.autoSelect = false;
        // Every label from createGroupView carries its group name as its tag.
        String groupName = view.getTag().toString();
        // Remembered so that a later setTabData without a default restores this group.
        this.pendingGroup = groupName;
        this.highlightGroup(groupName);
        this.scrollToTabDelayed(groupName);
    }

    @Override
    public void setExchangeGenderTitle(String title) {
        super.setExchangeGenderTitle(title);
        TextView textView = (TextView) this.findViewById(R.id.tv_exchange_gender);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Waits 200 ms, then smooth-scrolls the list to the named item. A null or empty name, or empty
     * tabs, does nothing.
     */
    public final void setMaterialSelected(String name) {
        View view = (RecyclerView) this.findViewById(R.id.rv_material_list);
        if (view != null) {
            view.postDelayed(() -> {
                if (this.tabs.isEmpty() || name == null || name.length() == 0) {
                    return;
                }
                RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_material_list);
                if (recyclerView == null) {
                    return;
                }
                MenuView adapter = this.pollCount;
                int index = adapter == null ? 0 : adapter.indexOfName(name);
                // The scroll uses the index as returned. The group update below runs only for an
                // index inside tabs, and only while autoSelect allows it.
                recyclerView.smoothScrollBy(this.computeTabOffset(index), 0);
                if (index >= 0 && index < this.tabs.size()) {
                    int groupIndex = this.groupIndexOf(this.tabs.get(index));
                    if (this.handler != groupIndex && this.autoSelect) {
                        this.setGroupScrollToPosition(groupIndex);
                        this.handler = groupIndex;
                    }
                }
            }, 200L);
        }
    }

    /**
     * Counts only the groups present in groupedTabs, in the same order setTabData adds labels, so
     * the result is a child index of the strip. Example: with sort [A, B, C] and B missing from
     * the map, an item of C gives 1. A null item, null groupNames or no match gives 0.
     */
    public final int groupIndexOf(CameraCallbacks cameraCallbacks) {
        if (cameraCallbacks == null) {
            return 0;
        }
        List<String> list = this.groupNames;
        if (list == null) {
            return 0;
        }
        int n = 0;
        for (String groupName : list) {
            Map<String, ? extends List<CameraCallbacks>> map = this.groupedTabs;
            if ((map == null ? null : map.get(groupName)) == null) continue;
            if (Objects.equals(cameraCallbacks.getGroupName(), groupName)) {
                return n;
            }
            ++n;
        }
        return 0;
    }

    @Override
    public void setExchangeGenderVisible(boolean bl) {
        super.setExchangeGenderVisible(bl);
        TextView textView = (TextView) this.findViewById(R.id.tv_exchange_gender);
        if (textView == null) return;
        // 0 is View.VISIBLE and 8 is View.GONE.
        textView.setVisibility(bl ? 0 : 8);
    }

    @Override
    public void setTabData(Map<String, ? extends List<CameraCallbacks>> map, List<String> sort, String defaultGroup, boolean useDefault) {
        if (map == null || map.isEmpty()) {
            return;
        }
        this.tabs.clear();
        LinearLayout groupLayout = (LinearLayout) this.findViewById(R.id.ll_groups);
        if (groupLayout != null) {
            groupLayout.removeAllViews();
        }
        this.groupedTabs = map;
        this.groupNames = sort;
        // Preset from the full sort list. The loop below sets it again by present-group index when
        // the group is found.
        if (!useDefault && !TextUtils.isEmpty(this.pendingGroup) && sort.contains(this.pendingGroup)) {
            this.handler = sort.indexOf(this.pendingGroup);
        }
        int selectedPosition = 0;
        int groupIndex = 0;
        for (String groupName : sort) {
            Map<String, ? extends List<CameraCallbacks>> groups = this.groupedTabs;
            if ((groups == null ? null : groups.get(groupName)) == null) continue;
            // Which group wins: with useDefault, defaultGroup. Otherwise pendingGroup when it is
            // in sort, else pollState, the last highlighted name. With no match, handler keeps its
            // earlier value.
            if (useDefault) {
                if (Objects.equals(groupName, defaultGroup)) {
                    this.handler = groupIndex;
                }
            } else if (!TextUtils.isEmpty(this.pendingGroup) && sort.contains(this.pendingGroup)
                    ? Objects.equals(groupName, this.pendingGroup)
                    : Objects.equals(groupName, this.pollState)) {
                this.handler = groupIndex;
            }
            // first tab of the selected group
            if (this.handler == groupIndex) {
                // Example: group A with 3 items and group B with 2, with handler 1, gives
                // selectedPosition 3.
                selectedPosition = this.tabs.size();
            }
            Map<String, ? extends List<CameraCallbacks>> current = this.groupedTabs;
            List<CameraCallbacks> items = current != null ? current.get(groupName) : null;
            if (items == null) {
                items = Collections.emptyList();
            }
            this.tabs.addAll(items);
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_groups);
            if (layout != null) {
                layout.addView(this.createGroupView(groupName));
            }
            groupIndex++;
        }
        MenuView adapter = this.pollCount;
        if (adapter != null) {
            adapter.updateData(this.tabs);
        }
        // Keeps the scrolls below from moving the highlight until the user drags the list.
        this.autoSelect = false;
        // Only the default path calls selectTab and notifies the listener. The other path
        // highlights and reselects pendingCallback without a notification.
        if (useDefault) {
            this.selectAndScroll(selectedPosition);
        } else {
            this.postScrollToTab(selectedPosition);
        }
        View view = (RecyclerView) this.findViewById(R.id.rv_material_list);
        if (view != null) {
            int posTemp = selectedPosition;
            // Posted so the offset is measured after the adapter update is laid out. scrollBy
            // jumps without animation.
            view.post(() -> {
                int offset = this.computeTabOffset(posTemp);
                RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_material_list);
                if (recyclerView == null) return;
                recyclerView.scrollBy(offset, 0);
            });
        }
    }

    /**
     * Bold black for the matching label and grey normal text for the rest. pollState and handler
     * change only on a match, so an unknown name greys every label and leaves both unchanged.
     */
    public final void highlightGroup(String groupName) {
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.ll_groups);
        if (linearLayout == null) {
            return;
        }
        int count = linearLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = linearLayout.getChildAt(index);
            Object tag;
            String childName = child != null && (tag = child.getTag()) != null ? tag.toString() : null;
            if (childName == null) continue;
            View childView = linearLayout.getChildAt(index);
            TextView textView = childView instanceof TextView ? (TextView) childView : null;
            if (textView == null) continue;
            if (Objects.equals(childName, groupName)) {
                this.pollState = groupName;
                this.handler = index;
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
                // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL.
                textView.setTypeface(Typeface.defaultFromStyle(1));
            } else {
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.common_unavailable_text_color));
                textView.setTypeface(Typeface.defaultFromStyle(0));
            }
        }
    }

    @Override
    public void clearTabs() {
        super.clearTabs();
        MenuView menuView = this.pollCount;
        if (menuView != null) {
            menuView.setOnSelect(null);
        }
        this.tabs.clear();
    }

    /** Horizontal distance from the current scroll offset to the tab at {@code n}; each tab is a 4.5th of the screen width. */
    public final int computeTabOffset(int n) {
        // Example: on a 1080 px wide screen each tab is 240 px, so n = 3 targets 720. If the list
        // is already scrolled 300 px, the result is 420. A negative result scrolls left.
        int target = (int) (n * ((int) ScreenSize.getScreenWidth(this.getContext()) / 4.5f));
        RecyclerView view = (RecyclerView) this.findViewById(R.id.rv_material_list);
        return target - (view == null ? 0 : view.computeHorizontalScrollOffset());
    }

    @Override
    public void setContentVisible(boolean bl) {
        super.setContentVisible(bl);
        // The spacer and the label strip swap visibility: the spacer shows only while the content
        // is hidden.
        View space = this.findViewById(R.id.v_material_space);
        if (space != null) {
            space.setVisibility(!bl ? 0 : 8);
        }
        View tabLayout = (HorizontalScrollView) this.findViewById(R.id.hsv_tab_layout);
        if (tabLayout == null) return;
        tabLayout.setVisibility(!bl ? 8 : 0);
    }

    /**
     * Moves the highlight to the group of the first visible item. Nothing happens without a
     * LinearLayoutManager, with no visible item (a negative position), or while autoSelect is
     * false.
     */
    public final void syncGroupWithScroll(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager manager = layoutManager instanceof LinearLayoutManager
                ? (LinearLayoutManager) layoutManager
                : null;
        if (manager == null) {
            return;
        }
        int n = manager.findFirstVisibleItemPosition();
        if (n < 0) {
            return;
        }
        int n2 = this.groupIndexOf(this.tabs.get(n));
        if (this.handler == n2) return;
        if (!this.autoSelect) return;
        this.setGroupScrollToPosition(n2);
        this.handler = n2;
    }

    /**
     * The tag holds the group name that onClick, highlightGroup and setGroupScrollToPosition read
     * back. Text size unit 2 is scaled pixels.
     */
    public final TextView createGroupView(String groupName) {
        TextView textView = new TextView(this.getContext());
        textView.setText(groupName);
        textView.setClickable(true);
        textView.setOnClickListener(this);
        textView.setTag(groupName);
        textView.setTextSize(2, 14.0f);
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(DimenUtils.dp(12), 0, DimenUtils.dp(12), 0);
        return textView;
    }

    /**
     * An index at or past the end of tabs is ignored. Otherwise it records the item, highlights
     * its group, marks it in the adapter and notifies the listener, in that order.
     */
    public final void selectTab(int n) {
        if (this.tabs.size() <= n) {
            return;
        }
        CameraCallbacks cameraCallbacks = this.tabs.get(n);
        this.pendingCallback = cameraCallbacks;
        this.highlightGroup(cameraCallbacks.getGroupName());
        MenuView menuView = this.pollCount;
        if (menuView != null) {
            menuView.select(cameraCallbacks);
        }
        MaterialTabListener mListener = this.getMListener();
        if (mListener == null) return;
        mListener.onTabSelected(cameraCallbacks);
    }

    /**
     * Posted until the strip is laid out, because label widths read as 0 before layout and the
     * strip offset would be wrong. An index past tabs only scrolls the list to that position.
     */
    public final void postScrollToTab(int n) {
        HorizontalScrollView view = (HorizontalScrollView) this.findViewById(R.id.hsv_tab_layout);
        if (view == null) return;
        view.post(() -> {
            if (this.tabs.size() <= n) {
                RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_material_list);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(n);
                }
                return;
            }
            CameraCallbacks cameraCallbacks = this.tabs.get(n);
            this.highlightGroup(cameraCallbacks.getGroupName());
            this.setGroupScrollToPosition(this.groupIndexOf(cameraCallbacks));
            CameraCallbacks selected = this.pendingCallback;
            if (selected == null) return;
            // Reselection is skipped when the remembered item is gone from the new tabs or sits at
            // index 0.
            if (this.tabs.indexOf(selected) <= 0) return;
            MenuView menuView = this.pollCount;
            if (menuView == null) return;
            menuView.select(selected);
        });
    }

    @Override
    public void setBottomToolsVisible(boolean bl) {
        super.setBottomToolsVisible(bl);
        View relativeLayout = (RelativeLayout) this.findViewById(R.id.rl_bottom_tools);
        if (relativeLayout == null) return;
        relativeLayout.setVisibility(bl ? 0 : 8);
    }

    /**
     * After 100 ms, smooth-scrolls the list to the first item of the group. An unknown or empty
     * group targets index 0, scrolling back to the start.
     */
    public final void scrollToTabDelayed(String filterName) {
        this.postDelayed(() -> {
            int n = this.computeTabOffset(this.findTabIndex(filterName));
            RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_material_list);
            if (recyclerView == null) return;
            recyclerView.smoothScrollBy(n, 0);
        }, 100L);
    }

    /** Position of the first tab belonging to the given group, or 0. */
    public final int findTabIndex(String groupName) {
        if (this.tabs.isEmpty()) {
            return 0;
        }
        if (TextUtils.isEmpty(groupName)) {
            return 0;
        }
        // Items of a group sit next to each other in tabs, so the first match is the group's
        // start.
        for (int n = 0; n < this.tabs.size(); n++) {
            if (Objects.equals(groupName, this.tabs.get(n).getGroupName())) {
                return n;
            }
        }
        return 0;
    }

    /**
     * The selection and listener call happen at once. The label highlight and strip scroll wait
     * for layout, so label widths are known.
     */
    public final void selectAndScroll(int n) {
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.findViewById(R.id.hsv_tab_layout);
        if (horizontalScrollView != null) {
            horizontalScrollView.post(() -> {
                if (this.tabs.size() <= n) {
                    return;
                }
                CameraCallbacks cameraCallbacks = this.tabs.get(n);
                this.highlightGroup(cameraCallbacks.getGroupName());
                this.setGroupScrollToPosition(this.groupIndexOf(cameraCallbacks));
            });
        }
        this.selectTab(n);
    }

}
