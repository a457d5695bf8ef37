/*
 * Abstract presenter for a bottom panel that shows a template preview in templateView, with adView
 * as its exception and reload layout. onViewCreated binds the views, resets the position to zero,
 * loads content and then notifies the operation. setupContent applies the operation's current
 * template and loads it, and reload clicks run setupContent again. Template changes made in the
 * view are forwarded to operation.selectTemplate.
 */
package app.camera.cutout.feature.edit.result.panel;

import android.view.View;

import com.solnotra.cameraaccts.R;

import app.sticker.LayoutStateView;
import app.sticker.TemplateView;

import app.camera.cutout.feature.edit.contract.MediaUtils;
import app.camera.cutout.feature.edit.result.panel.listener.OnTemplateHandleListener;
import app.camera.cutout.feature.template.data.model.bean.Template;
import app.ui.presenter.BasePresenter;
import app.ui.session.UiSession;

public abstract class LayerFactory extends BasePresenter<MediaUtils>
        implements View.OnClickListener, OnTemplateHandleListener {
    public View closeView, retryView, contentView;
    public TemplateView templateView;
    public LayoutStateView adView;
    public View listView;

    @Override
    public int getLayoutId() {
        return R.layout.sc;
    }

    @Override
    public int getDragMinHeight(View view) {
        // Integer math with the multiply done first: a 1000-pixel view gives 300, and a 7-pixel
        // view gives 210 / 100 = 2.
        return view.getHeight() * 30 / 100;
    }

    public abstract void setPosition(int position);

    @Override
    public void onViewCreated() {
        closeView = view.findViewById(R.id.ap2);
        retryView = view.findViewById(R.id.an9);
        contentView = view.findViewById(R.id.a81);
        listView = view.findViewById(R.id.er);
        templateView = view.findViewById(R.id.q_);
        templateView.setOnTemplateHandleListener(this);

        adView = view.findViewById(R.id.o8);
        retryView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Reload reruns setupContent, so the current template is reapplied before loading again.
        adView.setReloadOnclickListener(this::setupContent);
        setPosition(0);
        setupContent();
        // Runs after setupContent, so templateView is bound and loading has been requested before
        // onShow and the simple-play flag apply.
        if (operation != null) {
            operation.onShow();
            templateView.setSimplePlay(operation.isSimplePlay());
        }
    }

    public void setTemplate(Template t) {
        if (templateView != null && t != null) {
            templateView.setCurrentTemplate(t);
        }
    }

    public void applyTemplate() {
        // Without an operation, the view keeps whatever template it already has.
        if (operation != null) {
            Template template = operation.getTemplate();
            templateView.setCurrentTemplate(template);
        }
    }

    public abstract void compare();


    public final void setupContent() {
        applyTemplate();
        templateView.setExceptionLayout(adView);
        templateView.load();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onViewDestroyed() {
        view = null;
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
    }
}
