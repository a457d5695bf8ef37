/*
 * Builds the home feed screen entirely in code around one mixed row list that the adapter reads.
 * showRows rebuilds that list from the plain feed or the chosen tab plus the promotions, while the
 * AdTypes router callbacks insert or replace native ads in it directly. The host pushes data
 * through the on…Changed and onFeedLoaded methods, drives the banner timer and the ads with
 * onResume, onStop and clear, and hears scroll states and tab taps through TabListener.
 */
package app.feed.core.home.tab.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.ad.nativead.NativeAdBean;
import app.base.core.common.model.ClassifyItem;
import app.base.core.common.model.TabModel;
import app.base.core.util.web.WebLauncher;
import app.common.base.core.device.DisplayUtils;
import app.deeplink.DeepLinkNavigator;
import app.feed.core.home.page.FormatItem;
import client.core.ads.feed.nativead.AdTypes;
import promo.core.data.banner.BannerInfo;

/**
 * The home feed: category tabs, a banner that turns every 3 s while the screen is in front, the
 * recommendations, and the feed list with the promotions in their places. A tab shows the items of
 * its category; a tap on an item opens its link. The list tells its moves to the listener; the
 * back-to-top bar shows while it is allowed and the list is scrolled down. Native ads go into the
 * list (AdTypes): the top ad at its row, then one every few rows as the list comes to rest; the top
 * ad is refreshed when the screen comes back after its time.
 */
public class HomeTabView extends FrameLayout {
    /**
     * Delay between banner turns, also used for the first turn after onResume.
     */
    private static final long BANNER_TURN_MS = 3000L;
    /** The feed's ad types: the top ad and the row ads (cloud settings feedAd.*). */
    public static final int FEED_TOP_AD = 110;
    public static final int FEED_ROW_AD = 111;

    private final LinearLayout tabs;
    private final HorizontalScrollView tabStrip;
    private final ImageView bannerImage;
    private final TextView bannerTitle;
    private final LinearLayout recommend;
    private final RecyclerView list;
    private final TextView resetBar;
    /**
     * Bound to the main looper so the banner turns run on the thread that may change views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds BannerInfo rows and NativeAdBean ads together; the adapter picks the view type by the
     * element's class.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Set to null by clear; every later use checks for null first.
     */
    private AdTypes feedAds;
    private List<BannerInfo> banners = new ArrayList<>();
    private List<BannerInfo> feed = new ArrayList<>();
    private List<BannerInfo> promotions = new ArrayList<>();
    private List<FormatItem> formats = new ArrayList<>();
    private List<TabModel> models = new ArrayList<>();
    /**
     * Kept inside the banners list by the modulo in showBanner, so the banner tap can index with
     * it.
     */
    private int bannerIndex;
    /**
     * -1 shows the plain feed; any other value is an index into models.
     */
    private int selectedTab = -1;
    private boolean resetAllowed;
    private FragmentManager fragmentManager;
    private TabListener listener;

    /**
     * Reposts itself after each run, so it keeps going until removed in onStop or clear.
     */
    private final Runnable turnBanner = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner there is nothing to turn to, but the timer still keeps
            // ticking.
            if (banners.size() > 1) showBanner(bannerIndex + 1);
            handler.postDelayed(this, BANNER_TURN_MS);
        }
    };

    public HomeTabView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(context);
        tabStrip = new HorizontalScrollView(context);
        tabStrip.addView(tabs);
        column.addView(tabStrip);
        bannerImage = new ImageView(context);
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerImage.setBackgroundColor(Color.parseColor("#DDEFE4"));
        column.addView(bannerImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));
        bannerTitle = text(context, 16);
        column.addView(bannerTitle);
        recommend = new LinearLayout(context);
        column.addView(recommend);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Rows());
        // Height 0 with weight 1 lets the list take whatever height the column leaves.
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column);
        // The router callbacks are where AdTypes places its ads; they edit rows and notify the
        // adapter by position.
        feedAds = new AdTypes(context, FEED_TOP_AD, "home_feed_top", FEED_ROW_AD, "home_feed", null, new AdTypes.DeepLinkRouter() {
            @Override
            public void onAdInserted(int pos, NativeAdBean ad, boolean isCache) {
                // Clamps the position so add never throws: pos 10 with 4 rows appends at index 4,
                // pos -1 inserts at 0.
                int at = Math.max(0, Math.min(pos, rows.size()));
                rows.add(at, ad);
                list.getAdapter().notifyItemInserted(at);
            }

            @Override
            public void onAdChanged(int pos, NativeAdBean ad) {
                // Replaces only a slot that already holds an ad; any other position is inserted
                // instead, so feed items are never overwritten.
                if (pos >= 0 && pos < rows.size() && rows.get(pos) instanceof NativeAdBean) {
                    rows.set(pos, ad);
                    list.getAdapter().notifyItemChanged(pos);
                } else {
                    onAdInserted(pos, ad, false);
                }
            }
        }, list);
        resetBar = text(context, 14);
        resetBar.setText("回到顶部");
        resetBar.setBackgroundColor(Color.parseColor("#4CCB76"));
        resetBar.setTextColor(Color.WHITE);
        resetBar.setVisibility(GONE);
        // Scrolls straight to the top and hides the bar at once rather than waiting for the next
        // scroll event.
        resetBar.setOnClickListener(v -> {
            list.scrollToPosition(0);
            resetBarOff();
        });
        addView(resetBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        bannerImage.setOnClickListener(v -> {
            // The index is the one last shown, so the tap opens the banner on screen.
            if (!banners.isEmpty()) open(banners.get(bannerIndex));
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                // Dragging maps to onAdPaused, settling to onAdPausedAgain, and any other state,
                // such as idle, to onAdDismissed.
                if (listener == null) return;
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) listener.onAdPaused();
                else if (state == RecyclerView.SCROLL_STATE_SETTLING) listener.onAdPausedAgain();
                else listener.onAdDismissed();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Shows the bar only while allowed and the list is off its top; an offset of 0
                // hides it.
                resetBar.setVisibility(resetAllowed && rv.computeVerticalScrollOffset() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        return view;
    }

    private int dp(float value) {
        return DisplayUtils.dpToPx(getContext(), value);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds all tab views; a null list leaves no tabs, and each tab keeps its own index for the
     * tap.
     */
    public void onTabListChanged(List<ClassifyItem> items) {
        tabs.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            ClassifyItem item = items.get(i);
            TextView tab = text(getContext(), 15);
            tab.setText(item.name);
            final int index = i;
            tab.setOnClickListener(v -> {
                selectTab(index);
                // Reports the tapped item with event type 1 after switching the rows.
                if (listener != null) listener.onAdEvent(item, 1);
            });
            tabs.addView(tab);
        }
    }

    public void setTabClassifyVisible(boolean visible) {
        tabStrip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void onBannerListChanged(List<BannerInfo> items) {
        // A null list counts as empty; a new list always starts again from its first banner.
        banners = items == null ? new ArrayList<>() : items;
        showBanner(0);
    }

    private void showBanner(int index) {
        if (banners.isEmpty()) {
            // No banners: the image is hidden and the title cleared, and bannerIndex keeps its old
            // value.
            bannerImage.setVisibility(GONE);
            bannerTitle.setText(null);
            return;
        }
        // Wraps the index, e.g. with 3 banners the turn after index 2 asks for 3 and shows 0.
        bannerIndex = index % banners.size();
        BannerInfo banner = banners.get(bannerIndex);
        bannerImage.setVisibility(VISIBLE);
        bannerTitle.setText(banner.title);
        Glide.with(this).load(banner.imageUrl).into(bannerImage);
    }

    public void onRecommendListChanged(List<BannerInfo> items) {
        recommend.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            BannerInfo item = items.get(i);
            TextView view = text(getContext(), 14);
            view.setText(item.title);
            view.setOnClickListener(v -> open(item));
            recommend.addView(view);
        }
    }

    public void onFeedLoaded(List<BannerInfo> items) {
        feed = items == null ? new ArrayList<>() : items;
        showRows();
    }

    public void onAdFormatChanged(List<FormatItem> items) {
        formats = items == null ? new ArrayList<>() : items;
        showRows();
    }

    public void onAdListUpdated(List<BannerInfo> items) {
        promotions = items == null ? new ArrayList<>() : items;
        showRows();
    }

    public void onListReady(ArrayList<TabModel> tabModels) {
        models = tabModels == null ? new ArrayList<>() : tabModels;
        // A selection past the end of the new models falls back to the plain feed.
        if (selectedTab >= models.size()) selectedTab = -1;
        showRows();
    }

    private void selectTab(int index) {
        selectedTab = index;
        // Colours the chosen tab green and the others dark grey; children are the TextViews made
        // in onTabListChanged.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#4CCB76") : Color.DKGRAY);
        }
        showRows();
    }

    /** The feed (or the chosen tab's items), with the promotions in their places. */
    private void showRows() {
        // Clearing also drops native ads placed earlier, so they are loaded again below.
        rows.clear();
        // The source items are copied into rows, so promotions never go into the feed or tab lists
        // themselves.
        rows.addAll(selectedTab >= 0 && selectedTab < models.size() ? models.get(selectedTab).items : feed);
        int next = 0;
        // Formats are taken in order, each with the next promotion; positions count earlier
        // inserts. With 5 rows, formats at 2 and 9 and promotions A and B, A goes to index 2 (6
        // rows), then 9 is past the end, so the loop stops and B is unused.
        for (FormatItem format : formats) {
            if (next >= promotions.size() || format.position > rows.size()) break;
            rows.add(format.position, promotions.get(next++));
        }
        // The whole list was replaced, so a full refresh is needed instead of ranged
        // notifications.
        list.getAdapter().notifyDataSetChanged();
        // Ads are only requested when there are rows to put them among.
        if (feedAds != null && !rows.isEmpty()) {
            feedAds.loadAds();
            feedAds.setStartPosition(0);
        }
    }

    private void open(BannerInfo item) {
        // Items without a link do nothing; links starting with http open in the web screen with
        // the item id as source, anything else goes to the deep-link navigator.
        if (item.link == null || item.link.isEmpty()) return;
        if (item.link.startsWith("http")) {
            WebLauncher.INSTANCE.open(getContext(), item.link, item.id);
        } else {
            DeepLinkNavigator.navigate(item.link, getContext(), "home_feed");
        }
    }

    public void onResume() {
        // Removing first keeps a single pending turn, so repeated onResume calls never stack
        // timers.
        handler.removeCallbacks(turnBanner);
        handler.postDelayed(turnBanner, BANNER_TURN_MS);
        if (feedAds != null) feedAds.onHostResume();
    }

    public void onStop() {
        handler.removeCallbacks(turnBanner);
        if (feedAds != null) feedAds.enableFormSource();
    }

    public void clear() {
        // Drops every pending post on this handler, including the banner turn, then releases the
        // ads and nulls them so later calls skip them.
        handler.removeCallbacksAndMessages(null);
        if (feedAds != null) {
            feedAds.release();
            feedAds = null;
        }
    }

    public void resetBarOff() {
        resetBar.setVisibility(GONE);
    }

    public void setResetBarStatus(boolean allowed) {
        resetAllowed = allowed;
        // Turning the bar off hides it now; turning it on waits for the next scroll to show it.
        if (!allowed) resetBarOff();
    }

    private final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 is an ad: an empty frame that onBindViewHolder fills with the ad's own view.
            if (viewType == 1) {
                FrameLayout slot = new FrameLayout(parent.getContext());
                slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(slot) {
                };
            }
            // Image is child 0 and title child 1; onBindViewHolder reads them by those indices.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(parent.getContext());
            image.setBackgroundColor(Color.parseColor("#F2F2F2"));
            row.addView(image, new LinearLayout.LayoutParams(dp(64), dp(64)));
            row.addView(text(parent.getContext(), 15));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof NativeAdBean ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (rows.get(position) instanceof NativeAdBean) {
                View ad = ((NativeAdBean) rows.get(position)).getNativeAd();
                // A view can have only one parent, so the ad is taken out of any earlier slot
                // before it is added, or addView would throw.
                if (ad.getParent() instanceof ViewGroup) ((ViewGroup) ad.getParent()).removeView(ad);
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(ad);
                return;
            }
            BannerInfo item = (BannerInfo) rows.get(position);
            ViewGroup row = (ViewGroup) holder.itemView;
            ((TextView) row.getChildAt(1)).setText(item.title);
            Glide.with(row).load(item.imageUrl).into((ImageView) row.getChildAt(0));
            // Rebound on every bind because holders are reused for other items.
            row.setOnClickListener(v -> open(item));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
