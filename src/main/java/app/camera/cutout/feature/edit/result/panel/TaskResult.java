/*
 * Presenter for a result panel that shows either a single template preview (mustache) with a title
 * or, when LayerState reports visible, two tabs that switch between that preview and a horizontal
 * list of items loaded from AppPrefs. Clicking a list item requests an ad through
 * ConnectivityChecker. The parsed AdBanner goes to operation.showAd or, when it needs login, a
 * recommend dialog opens instead. Retry and close clicks, template changes and onShow are
 * forwarded to the operation, which may be null, and session changes update the title.
 */
package app.camera.cutout.feature.edit.result.panel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.widget.tabs.TabBar;

import com.solnotra.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.sticker.LayoutStateView;
import app.sticker.TemplateView;

import app.camera.cutout.feature.edit.contract.Photo;
import app.camera.cutout.feature.edit.config.LayerState;
import app.camera.cutout.feature.edit.result.panel.adapter.ResultCallback;
import app.camera.cutout.feature.edit.result.panel.listener.OnTemplateHandleListener;
import app.camera.cutout.feature.dialog.RecommendDialog;
import app.camera.cutout.feature.util.AppPrefs;
import app.camera.cutout.feature.util.MarketLauncher;
import app.camera.cutout.feature.template.data.model.bean.Template;
import app.camera.cutout.common.helper.CacheEntry;
import app.camera.widget.tab.TabItem;
import app.camera.widget.tab.OnTabSelectListener;
import app.camera.widget.entity.SimpleTabItem;
import app.ui.presenter.BasePresenter;
import app.ui.session.UiSession;

public class TaskResult extends BasePresenter<Photo>
        implements View.OnClickListener, OnTemplateHandleListener {
    /**
     * Attaches the listener before CacheEntry.show, then sets the title and icon on the same
     * dialog.
     */
    public static void buildRecommendDialog(Context context, RecommendDialog.Listener listener) {
        RecommendDialog dlg = new RecommendDialog(context);
        dlg.setListener(listener);
        CacheEntry.show(dlg);
        dlg.setTitle(R.string.ao6);
        dlg.setIcon(R.drawable.a7n);
    }

    /**
     * Confirm opens the market page for the package id given here; cancel does nothing.
     */
    public static void showRecommendDialog(Context context) {
        buildRecommendDialog(context, new RecommendDialog.Listener() {
            @Override
            public void onConfirm() {
                MarketLauncher.openMarket(context, "com.solnotra.cameraaccts");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.sb;
    }

    public TemplateView mustache;
    public RecyclerView rv;
    public TabBar lyTab;
    public TextView tvTitle;
    public ResultCallback callback;
    public LayoutStateView exceptionLayout;

    @Override
    public void onClick(View v) {
        // These ids match the close and retry views bound in onViewCreated; each action is skipped
        // when no operation is attached.
        switch (v.getId()) {
            case R.id.an9:
                if (operation != null) {
                    operation.retry();
                }
                break;
            case R.id.j5:
                if (operation != null) {
                    operation.close();
                }
                break;
        }
    }

    public final void initExceptionLayout() {
        applyTemplate();
        mustache.setExceptionLayout(exceptionLayout);
        mustache.load();
    }


    @Override
    public void onViewCreated() {
        View close = view.findViewById(R.id.j5);
        View retry = view.findViewById(R.id.an9);
        tvTitle = view.findViewById(R.id.b0r);
        lyTab = view.findViewById(R.id.ey);
        rv = view.findViewById(R.id.amk);
        mustache = view.findViewById(R.id.q_);
        mustache.setOnTemplateHandleListener(this);
        exceptionLayout = view.findViewById(R.id.o8);
        exceptionLayout.setReloadOnclickListener(this::initExceptionLayout);
        // Must follow the lookups above, since it touches tvTitle, lyTab, mustache and rv and may
        // build the tabs and the list.
        setContentVisible(LayerState.isVisible());
        retry.setOnClickListener(this);
        close.setOnClickListener(this);
        if (session != null) {
            tvTitle.setText(session.title);
        }
        // Loads the preview only after the visibility setup, leaving onShow as the last step.
        initExceptionLayout();
        if (operation != null) {
            operation.onShow();
        }
    }

    public final void setContentVisible(boolean visible) {
        AppPrefs prefs = AppPrefs.instance;
        prefs.load();
        // Visible mode leaves the mustache and rv visibility as they were; tab selection decides
        // between them later.
        if (visible) {
            tvTitle.setVisibility(View.GONE);
            lyTab.setVisibility(View.VISIBLE);
            initTabs();
            initRecyclerView();
        } else {
            // Hidden mode shows only the title and preview, hides the list, and builds no tabs or
            // adapter.
            tvTitle.setVisibility(View.VISIBLE);
            lyTab.setVisibility(View.GONE);
            mustache.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDestroyed() {
        view = null;
    }

    public final void initTabs() {
        ArrayList<TabItem> mTabEntities = new ArrayList<>();
        Resources res = view.getContext().getResources();
        // The listener below tests for position 0, the first tab added here.
        mTabEntities.add(new SimpleTabItem(1, res.getString(R.string.any), 0, 0));
        mTabEntities.add(new SimpleTabItem(2, res.getString(R.string.a11), 0, 0));
        lyTab.setTabData(mTabEntities);
        lyTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    // show preview
                    rv.setVisibility(View.GONE);
                    mustache.setVisibility(View.VISIBLE);
                    mustache.refresh();
                } else {
                    // show list
                    mustache.setVisibility(View.GONE);
                    // Relies on initRecyclerView having set callback; setContentVisible runs it
                    // right after initTabs. With zero items, both the preview and the list stay
                    // hidden.
                    if (callback.getItemCount() == 0) {
                        rv.setVisibility(View.GONE);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                        // Sets the exception layout to its DATA state whenever the list is shown.
                        exceptionLayout.setLayoutState(LayoutStateView.LayoutState.DATA);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public int getDragMinHeight(View view) {
        return view.getHeight() * 30 / 100;
    }

    public final void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        AppPrefs prefs = AppPrefs.instance;
        // The raw list from AppPrefs.load is passed straight to the adapter.
        List items = prefs.load();
        callback = new ResultCallback(view.getContext(), items, (p) -> {
            if (operation != null) {
                ConnectivityChecker.requestAd(p, (response) -> {
                    AdBanner banner = ConnectivityChecker.parseAd(response);
                    // The view may have been destroyed by the time the response arrives;
                    // onViewDestroyed nulls view, so the dialog is skipped in that case.
                    if (banner.needLogin) {
                        if (view != null) {
                            showRecommendDialog(view.getContext());
                        }
                    } else {
                        operation.showAd(banner);
                    }
                });
            }
            // The click callback returns null for every item.
            return null;
        });
        rv.setAdapter(callback);
    }

    @Override
    public void onTemplateChanged(Template t) {
        if (operation != null) {
            operation.selectTemplate(t);
        }
    }

    @Override
    public void onSessionChanged(UiSession t) {
        this.session = t;
        // tvTitle is null until onViewCreated, so an early session is stored and applied to the
        // title there.
        if (session != null && tvTitle != null) {
            tvTitle.setText(t.title);
        }
    }

    public void setTemplate(Template t) {
        // Null templates and calls made before view creation are ignored.
        if (mustache != null && t != null) {
            mustache.setCurrentTemplate(t);
        }
    }

    public final void applyTemplate() {
        // Unlike setTemplate, a missing operation passes null to setCurrentTemplate instead of
        // skipping the call.
        Template template = operation == null ? null : operation.getTemplate();
        mustache.setCurrentTemplate(template);
    }
}
