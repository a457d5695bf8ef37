/*
 * Holds one template at a time and shows it in a preview ImageView, with a name label added in
 * code. load() checks for a template and, for web previews, the network before calling refresh(),
 * which sets the name and the picture. The outcome goes to the exception layout the host gives, if
 * there is one. A tap on the preview hands the current template to the listener.
 */
package app.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.camera.cutout.feature.edit.result.panel.listener.OnTemplateHandleListener;
import app.camera.cutout.feature.template.data.model.bean.Template;
import app.common.base.net.ConnectivityChecker;

/**
 * Shows one cutout template: its preview picture and, unless in simple play, its name. load()
 * puts the state on the exception layout (empty without a template, no network for a web
 * preview while offline); a tap on the preview takes the template.
 */
public class TemplateView extends FrameLayout {
    private final ImageView preview;
    private final TextView name;
    private OnTemplateHandleListener listener;
    private LayoutStateView exceptionLayout;
    private Template current;
    private boolean simplePlay;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        name = new TextView(context);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        preview.setOnClickListener(v -> {
            // Nothing is sent until both a listener and a template are set.
            if (listener != null && current != null) listener.onTemplateChanged(current);
        });
    }

    public void setOnTemplateHandleListener(OnTemplateHandleListener listener) {
        this.listener = listener;
    }

    public void setSimplePlay(boolean simplePlay) {
        this.simplePlay = simplePlay;
        name.setVisibility(simplePlay ? GONE : VISIBLE);
    }

    public void setCurrentTemplate(Template template) {
        current = template;
    }

    public void setExceptionLayout(LayoutStateView exceptionLayout) {
        this.exceptionLayout = exceptionLayout;
    }

    public void load() {
        if (current == null) {
            setState(LayoutStateView.LayoutState.EMPTY);
            return;
        }
        // Any preview starting with http, https included, counts as web; a local path still loads
        // while offline.
        boolean web = current.preview != null && current.preview.startsWith("http");
        if (web && !ConnectivityChecker.isConnected()) {
            setState(LayoutStateView.LayoutState.NO_NET);
            return;
        }
        refresh();
        // The data state is set only after the name and the picture have been requested.
        setState(LayoutStateView.LayoutState.DATA);
    }

    public void refresh() {
        if (current == null) {
            return;
        }
        name.setText(current.name);
        // Set again here, so the name follows simple play after each refresh.
        name.setVisibility(simplePlay ? GONE : VISIBLE);
        if (current.preview != null && current.preview.startsWith("http")) {
            // Web previews load through Glide, and others are decoded from the file path; a null
            // preview leaves the previous picture in place.
            Glide.with(this).load(current.preview).into(preview);
        } else if (current.preview != null) {
            preview.setImageBitmap(BitmapFactory.decodeFile(current.preview));
        }
    }

    private void setState(LayoutStateView.LayoutState state) {
        // Without an exception layout, the state is dropped.
        if (exceptionLayout != null) exceptionLayout.setLayoutState(state);
    }
}
