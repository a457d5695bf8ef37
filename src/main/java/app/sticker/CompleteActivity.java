/*
 * Runs the screen shown after an image is saved: it reads the saved image path, a cached bitmap
 * path and analytics info from the launching intent, creates a share presenter, and fills a list
 * adapter with templates. The presenter drives the page through the CompleteView callbacks, which
 * update the adapter, the error view and toasts. Clicks on header buttons, list items and
 * watermark dialog buttons are routed back to the presenter, or out through deep links and
 * sharing. Most user actions first send an analytics event and are skipped entirely when remote
 * feature ten is off.
 */
package app.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.filter.camera.lite.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.core.base.BitmapCache;
import app.ui.widget.list.LoadState;
import app.camera.core.base.BaseMvpActivity;
import app.camera.core.feature.complete.adapter.Builder;
import app.camera.core.feature.complete.adapter.GraffitiItem;
import app.camera.core.feature.complete.dialog.BaseFragment;
import app.camera.core.feature.complete.dialog.RemoveWatermarkDialog;
import app.camera.core.feature.complete.presenter.impl.SharePresenterImpl;
import app.camera.core.feature.complete.view.CompleteView;
import app.config.remote.RemoteFlags;
import app.camera.core.feature.complete.adapter.ItemListener;
import app.camera.core.feature.prefs.AdTypes;
import app.camera.prefs.PermissionEventBus;
import app.camera.core.feature.router.link.DeepLinkRouter;
import app.camera.core.feature.share.ShareHelper;
import app.core.main.feature.stats.EventTracker;
import app.shared.core.base.model.StatisticInfo;
import app.shared.core.base.vip.AdBanner;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Acts as the presenter's view, as the adapter's callback builder and as a permission event
 * subscriber; the adapter and presenter fields are shared by nearly every method.
 */
public final class CompleteActivity extends BaseMvpActivity
        implements CompleteView, Builder, PermissionEventBus.Subscriber {
    /**
     * Assigned in onCreate after the presenter is attached; every later use null-checks it, so
     * calls made before then do nothing.
     */
    public SharePresenter presenter;
    /**
     * Null when the launching intent carries no statistic extra; every analytics call below passes
     * null for each field in that case.
     */
    public StatisticInfo statistic;
    /**
     * Created in bindViews; every callback null-checks it, so presenter results that arrive before
     * binding are dropped.
     */
    public GraffitiItem adapter;
    /**
     * Never null after readIntentExtras: a missing extra becomes an empty string.
     */
    public String imagePath = "";
    public String bitmapCachePath = "";

    @Override
    public int getLayoutId() {
        return com.solnotra.cameraaccts.R.layout.ab;
    }

    /**
     * Order matters: extras must be read before the presenter loads content, and the adapter must
     * exist before presenter callbacks can fill it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so permission events reach only a live
        // page.
        PermissionEventBus.register(this);
        readIntentExtras();
        SharePresenterImpl newPresenter = new SharePresenterImpl();
        attachPresenter(newPresenter);

        this.presenter = newPresenter;

        // Builds the adapter before loadCompleteContent so presenter callbacks such as
        // showTemplates find it.
        bindViews();
        loadCompleteContent();

        StatisticInfo statistic = this.statistic;
        // Sends the page-view event on every create; unlike the click events it is not gated by a
        // remote flag.
        EventTracker.trackSimple(
                "saved_page",
                statistic == null ? null : statistic.data,
                statistic == null ? null : statistic.type,
                null,
                statistic == null ? null : statistic.id,
                null, null, null,
                statistic == null ? null : statistic.time,
                null, null, 1768, null
        );
    }

    /**
     * The adapter's activity reference and click listeners hold this activity, so they are cleared
     * here to drop those references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionEventBus.unregister(this);
        GraffitiItem adapter = this.adapter;
        if (adapter != null) {
            adapter.bindActivity(null);
            adapter.setOnItemClick(null);
            adapter.setOnItemLongClick(null);
        }
    }

    /**
     * Delivered on the main thread because it touches the adapter and opens the share panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionEventBus.AbstractRequest message) {
        Integer code = message == null ? null : message.getCode();
        // Only a request with code 6 reacts; it does the same as removeWatermark when feature
        // eight is on: point the adapter at the cached bitmap, then show the share panel.
        if (code != null && code == 6) {
            GraffitiItem adapter = this.adapter;
            if (adapter != null) {
                adapter.setCachePath(this.bitmapCachePath);
            }
            SharePresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.showSharePanel();
            }
        }
    }

    /**
     * Each view lookup is null-checked, so a layout without one of these views just skips that
     * listener.
     */
    public final void bindViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_complete_back);
        if (backView != null) {
            backView.setOnClickListener(v -> backClick(this, v));
        }

        ImageView menuView = (ImageView) findViewById(R.id.iv_complete_menu);
        if (menuView != null) {
            menuView.setOnClickListener(v -> menuClick(this, v));
        }

        ImageView shareEntry = (ImageView) findViewById(R.id.iv_complete_share);
        if (shareEntry != null) {
            shareEntry.setOnClickListener(v -> shareClick(this, v));
        }

        // The adapter is bound to this activity, which serves as its Builder callback.
        GraffitiItem adapter = new GraffitiItem();
        adapter.bindActivity(this);

        // A normal item click forwards to presenter.onItemClick, while a long click asks the
        // presenter to request templates again.
        adapter.setOnItemClick(new ReloadAction());
        adapter.setOnItemLongClick(new RetryAction());

        this.adapter = adapter;

        RecyclerView templateList = (RecyclerView) findViewById(R.id.rv_complete_content);
        if (templateList != null) {
            templateList.setAdapter(this.adapter);
        }
    }

    /**
     * Passes both paths and the statistic to the presenter, then requests the template list;
     * nothing happens if no presenter is set.
     */
    public final void loadCompleteContent() {
        SharePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.loadContent(imagePath, bitmapCachePath, statistic);
            presenter.requestTemplates();
        }
    }

    /**
     * Both path extras fall back to an empty string; the statistic extra is cast directly, so a
     * value of another Serializable type would throw here.
     */
    public final void readIntentExtras() {
        String stringExtra = getIntent().getStringExtra("image_path");
        imagePath = (stringExtra == null) ? "" : stringExtra;

        String stringExtra2 = getIntent().getStringExtra("no_market_original_bitmap_cache_file_path");
        bitmapCachePath = (stringExtra2 == null) ? "" : stringExtra2;

        statistic = (StatisticInfo) getIntent().getSerializableExtra("extra_statistic");

        // The remaining extras are read but their values are not used.
        getIntent().getStringExtra("puzzle_type");

        getIntent().getIntExtra("picture_count", 0);

        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra("extra_arg1", 0);
        }

        Intent intent2 = getIntent();
        if (intent2 != null) {
            intent2.getIntExtra("extra_arg2", 0);
        }
    }

    /**
     * Guards callbacks that may arrive after the page starts finishing or is destroyed, so they do
     * not touch views that are going away.
     */
    public final boolean isViewAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showSavedToast() {
        if (!isViewAlive()) return;
        TextView toast = (TextView) findViewById(R.id.tv_toast);
        // 0 is View.VISIBLE; hideSavedToast uses 8, View.GONE.
        if (toast != null) toast.setVisibility(0);
    }

    @Override
    public void hideSavedToast() {
        if (!isViewAlive()) return;
        TextView toast = (TextView) findViewById(R.id.tv_toast);
        if (toast != null) toast.setVisibility(8);
    }

    @Override
    public void showProgressBar() {
        CircleProgressBar progressBar = (CircleProgressBar) findViewById(R.id.circle_co_progress_bar);
        if (progressBar != null) progressBar.show();
    }

    @Override
    public void hideProgressBar() {
        CircleProgressBar progressBar = (CircleProgressBar) findViewById(R.id.circle_co_progress_bar);
        if (progressBar != null) progressBar.hide();
    }

    /**
     * Each navigation method opens a deep link tagged with "saved_page" as both source values and
     * then finishes this page.
     */
    @Override
    public void openSelectPhoto() {
        String key = AdTypes.Default.getValue();
        DeepLinkRouter.open(this,
                "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=1&toWhere=" + key,
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openTakePhoto() {
        // With feature twenty-four on, the plain takephoto link is used; otherwise the
        // takephoto_v2 link.
        String schema = RemoteFlags.isFeatureTwentyFourOn()
                ? "xapplink://photoapp.example/takephoto"
                : "xapplink://photoapp.example/takephoto_v2";
        DeepLinkRouter.open(this, schema, "saved_page", "saved_page");
        finish();
    }

    @Override
    public void openCollage() {
        DeepLinkRouter.open(this, "xapplink://photoapp.example/collage", "saved_page", "saved_page");
        finish();
    }

    @Override
    public void openMakeHeader(boolean useRefJob) {
        // true becomes isMakeHeader=1 and false becomes isMakeHeader=0.
        String flag = useRefJob ? "1" : "0";
        DeepLinkRouter.open(this,
                "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=21&isMakeHeader=" + flag,
                "saved_page",
                "saved_page");
        finish();
    }

    @Override
    public void openFunctionPlay(String functionType) {
        Intrinsics.checkNotNullParameter(functionType, "functionType");
        DeepLinkRouter.open(this,
                "xapplink://photoapp.example/function_play?function=" + functionType + "&type=camera",
                "saved_page", "saved_page");
        finish();
    }

    /**
     * Skipped once the page is finishing; otherwise the adapter is first told whether the two
     * paths match and then given the list.
     */
    @Override
    public void showTemplates(List<ItemListener> templates, boolean fromRemote) {
        Intrinsics.checkNotNullParameter(templates, "list");
        if (!isViewAlive()) return;

        GraffitiItem adapter = this.adapter;
        if (adapter != null) {
            // True only when the image path and the cached bitmap path are equal strings, for
            // example when both extras carry the same file.
            adapter.setFeedResult(Intrinsics.areEqual(imagePath, bitmapCachePath));
        }

        // The same adapter instance, used through its BitmapCache type, stores the list and
        // whether it came from the remote source.
        BitmapCache bitmapCache = this.adapter;
        if (bitmapCache != null) {
            bitmapCache.setData(templates, fromRemote);
        }
    }

    /**
     * The message is required non-null but only the error view is shown; the text is not
     * displayed.
     */
    @Override
    public void showErrorMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        FrameLayout errorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (errorLoading != null) {
            errorLoading.setVisibility(0);
        }
    }

    @Override
    public void reloadBitmap() {
        GraffitiItem adapter = this.adapter;
        if (adapter != null) {
            adapter.setCachePath(this.bitmapCachePath);
        }
    }

    /**
     * When feature ten is off, neither the event nor the presenter call happens.
     */
    @Override
    public void onPlayAgain() {
        if (!RemoteFlags.isFeatureTenOn()) return;

        StatisticInfo statistic = this.statistic;
        EventTracker.track(
                "saved_page",
                statistic == null ? null : statistic.data,
                "again",
                statistic == null ? null : statistic.type,
                null, null, null,
                statistic == null ? null : statistic.id,
                null,
                "free",
                null, null, null, null, null, null, null,
                130352, null
        );

        SharePresenter presenter = this.presenter;
        if (presenter != null) presenter.playAgain();
    }

    /**
     * After the zoom event, shows a dialog fragment whose arguments carry the path under
     * "image_path"; the class name is the fragment tag.
     */
    @Override
    public void zoomImage(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "path");
        if (!RemoteFlags.isFeatureTenOn()) return;

        StatisticInfo statistic = this.statistic;
        EventTracker.track(
                "saved_page",
                statistic == null ? null : statistic.data,
                "zoom",
                statistic == null ? null : statistic.type,
                null, null, null,
                statistic == null ? null : statistic.id,
                null,
                "free",
                null, null, null, null, null, null, null,
                130352, null
        );

        BaseFragment dialog = new BaseFragment();
        dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("image_path", filePath)));
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        dialog.show(supportFragmentManager, BaseFragment.class.getName());
    }

    /**
     * First hides the error view, then maps the tri-state result onto the adapter's load state.
     */
    @Override
    public void showLoadState(Boolean fullSuccess, String errorMessage) {
        if (!isViewAlive()) return;

        FrameLayout errorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (errorLoading != null) {
            errorLoading.setVisibility(8);
        }

        // null with a non-blank message sets NET_ERROR and shows the message as a toast; null with
        // a null or blank message changes nothing more.
        if (fullSuccess == null) {
            boolean messageIsNull = (errorMessage == null || StringsKt.isBlank(errorMessage));
            if (!messageIsNull) {
                BitmapCache adapter = this.adapter;
                if (adapter != null) adapter.setState(LoadState.NET_ERROR);

                if (!(errorMessage == null || errorMessage.length() == 0)) {
                    collage.common.ui.toast.AdTypes.show(errorMessage);
                }
            }
        } else if (Intrinsics.areEqual(fullSuccess, Boolean.TRUE)) {
            BitmapCache adapter = this.adapter;
            if (adapter != null) {
                adapter.setState(LoadState.COMPLETE);
            }
        } else if (Intrinsics.areEqual(fullSuccess, Boolean.FALSE)) {
            BitmapCache adapter = this.adapter;
            if (adapter != null) {
                adapter.setState(LoadState.NO_DATA);
            }
        }
    }

    @Override
    public void showErrorLoading() {
        FrameLayout errorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (errorLoading != null) {
            errorLoading.setVisibility(0);
        }
    }

    /**
     * The custom transition is applied only when other activities sit below this one in the task;
     * the router is then told to finish with its flag set to false.
     */
    @Override
    public void finishWithTransition() {
        if (!isTaskRoot()) {
            overridePendingTransition(com.solnotra.cameraaccts.R.anim.o, com.solnotra.cameraaccts.R.anim.p);
        }
        DeepLinkRouter.finishWithTransition(this, false);
        finish();
    }

    /**
     * The path argument is not used for sharing; the file shared is chosen from the two stored
     * paths.
     */
    @Override
    public void shareImage(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "path");
        if (!RemoteFlags.isFeatureTenOn()) return;

        StatisticInfo statistic = this.statistic;
        EventTracker.track(
                "saved_page",
                statistic == null ? null : statistic.data,
                "share",
                statistic == null ? null : statistic.type,
                null, null, null,
                statistic == null ? null : statistic.id,
                null,
                "free",
                null,
                "more",
                null, null, null, null, null,
                128304, null
        );

        GraffitiItem adapter = this.adapter;
        // True only when an adapter exists and reports sharing enabled; null from either side
        // counts as false.
        boolean shareSuccess = Intrinsics.areEqual(adapter == null ? null : adapter.isShareEnabled(), Boolean.TRUE);

        // Example: with sharing enabled the cached bitmap path is shared, otherwise the original
        // image path, always as a one-element list.
        List<String> sharePath = shareSuccess
                ? CollectionsKt.listOf(bitmapCachePath)
                : CollectionsKt.listOf(imagePath);

        ShareHelper.share(this, null, null, null, sharePath, false);
    }

    /**
     * Logs the same event values as shareImage before deciding between the dialog and the share
     * panel.
     */
    @Override
    public void removeWatermark(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "path");
        if (!RemoteFlags.isFeatureTenOn()) return;

        StatisticInfo statistic = this.statistic;
        EventTracker.track(
                "saved_page",
                statistic == null ? null : statistic.data,
                "share",
                statistic == null ? null : statistic.type,
                null, null, null,
                statistic == null ? null : statistic.id,
                null,
                "free",
                null,
                "more",
                null, null, null, null, null,
                128304, null
        );

        // With feature eight off, a dialog is shown instead; cancel goes to the presenter and
        // confirm opens the banner screen with the statistic data.
        boolean feature8 = RemoteFlags.isFeatureEightOn();
        if (!feature8) {
            RemoveWatermarkDialog watermark = new RemoveWatermarkDialog();

            watermark.setOnCancel(new RemoveAction1());
            watermark.setOnConfirm(new RemoveAction2());

            watermark.show(getSupportFragmentManager(), "removeWaterMark");
            return;
        }

        // Same steps as the code 6 permission event: point the adapter at the cached bitmap, then
        // show the share panel.
        GraffitiItem adapter = this.adapter;
        if (adapter != null) adapter.setCachePath(this.bitmapCachePath);

        SharePresenter presenter = this.presenter;
        if (presenter != null) presenter.showSharePanel();
    }

    /**
     * Unlike showLoadState, this updates the feed list rather than the adapter state.
     */
    @Override
    public void showFeedResult(Boolean hasResult, String errorMessage) {
        if (!isViewAlive()) return;

        FrameLayout errorLoading = (FrameLayout) findViewById(R.id.iv_error_loading);
        if (errorLoading != null) {
            // The error view is hidden only when hasResult is TRUE; FALSE or null shows it.
            errorLoading.setVisibility(Intrinsics.areEqual(hasResult, Boolean.TRUE) ? 8 : 0);
        }

        // A non-blank message shows a fixed string resource, not the message itself, and takes
        // precedence over the FALSE case.
        boolean messageValid = !(errorMessage == null || StringsKt.isBlank(errorMessage));
        if (messageValid) {
            String commonError = getString(com.solnotra.cameraaccts.R.string.a19);
            collage.common.ui.toast.AdTypes.show(commonError);
        } else if (Intrinsics.areEqual(hasResult, Boolean.FALSE)) {
            String errorText = getString(com.solnotra.cameraaccts.R.string.o1);
            collage.common.ui.toast.AdTypes.show(errorText);
        } else {
            // Reached when there is no message and hasResult is TRUE or null; the feed list is
            // scrolled back to its first item.
            RecyclerView feedList = (RecyclerView) findViewById(R.id.rv_template_feed);
            if (feedList != null) feedList.scrollToPosition(0);
        }
    }

    /**
     * Page changes need no handling on this screen.
     */
    @Override
    public void onPageChanged(int position) {
    }

    /**
     * Unlike the other click events, the template id is sent in the field where the other events
     * send the statistic id.
     */
    @Override
    public void onTemplateClicked(String templateId) {
        Intrinsics.checkNotNullParameter(templateId, "id");
        if (!RemoteFlags.isFeatureTenOn()) return;

        StatisticInfo statistic = this.statistic;
        EventTracker.track(
                "saved_page",
                statistic == null ? null : statistic.data,
                "template",
                statistic == null ? null : statistic.type,
                null, null, null,
                templateId,
                null,
                "free",
                null, null, null, null, null, null, null,
                130352, null
        );

        SharePresenter presenter = this.presenter;
        if (presenter != null) presenter.onTemplateSelected(templateId);
    }


    /**
     * Header share button; goes through shareImage, so the feature ten gate and the event apply.
     */
    public static final void shareClick(CompleteActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.shareImage("");
    }

    /**
     * Done button: sends the "done" event and hands control to presenter.onDone, but only when
     * feature ten is on.
     */
    public static final void menuClick(CompleteActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (!RemoteFlags.isFeatureTenOn()) {
            return;
        }
        StatisticInfo statistic = this$0.statistic;
        EventTracker.track("saved_page", statistic == null ? null : statistic.data, "done", statistic == null ? null : statistic.type, null, null, null, statistic == null ? null : statistic.id, null, "free", null, null, null, null, null, null, null, 130352, null);
        SharePresenter presenter = this$0.presenter;
        if (presenter != null) {
            presenter.onDone();
        }
    }

    /**
     * The back event is always sent, with no remote-flag gate, before normal back handling runs.
     */
    public static final void backClick(CompleteActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        StatisticInfo statistic = this$0.statistic;
        EventTracker.track("saved_page", statistic == null ? null : statistic.data, "back", statistic == null ? null : statistic.type, null, null, null, statistic == null ? null : statistic.id, null, "free", null, null, null, null, null, null, null, 130352, null);
        this$0.onBackPressed();
    }

    /**
     * Cancel action of the watermark dialog; like the other three action classes, invoke runs
     * invokeImpl and returns Unit.INSTANCE.
     */
    private final class RemoveAction1 extends Lambda<Unit> implements Function0<Unit> {
        public final void invokeImpl() {
            SharePresenter presenter = CompleteActivity.this.presenter;
            if (presenter != null) {
                presenter.onWatermarkDialogCancel();
            }
        }

        RemoveAction1() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invokeImpl();
            return Unit.INSTANCE;
        }
    }

    /**
     * Set as the adapter's item-click callback in bindViews.
     */
    private final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
        public final void invokeImpl() {
            SharePresenter presenter = CompleteActivity.this.presenter;
            if (presenter != null) {
                presenter.onItemClick();
            }
        }

        ReloadAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invokeImpl();
            return Unit.INSTANCE;
        }
    }

    /**
     * Set as the adapter's long-click callback; each call asks the presenter for the template list
     * again.
     */
    private final class RetryAction extends Lambda<Unit> implements Function0<Unit> {
        public final void invokeImpl() {
            SharePresenter presenter = CompleteActivity.this.presenter;
            if (presenter != null) {
                presenter.requestTemplates();
            }
        }

        RetryAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invokeImpl();
            return Unit.INSTANCE;
        }
    }

    /**
     * Confirm action of the watermark dialog; opens the banner screen from this activity, passing
     * the statistic data or null.
     */
    private final class RemoveAction2 extends Lambda<Unit> implements Function0<Unit> {
        public final void invokeImpl() {
            StatisticInfo statistic = CompleteActivity.this.statistic;
            AdBanner.open(CompleteActivity.this, statistic == null ? null : statistic.data);
        }

        RemoveAction2() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invokeImpl();
            return Unit.INSTANCE;
        }
    }
}
