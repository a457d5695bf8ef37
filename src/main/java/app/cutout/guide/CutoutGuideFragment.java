/*
 * Drives a step-by-step tip overlay on a cutout editing screen. updateGuide runs on resume, on a
 * template change and after each cancel; it reads the saved progress stage and calls showGuide.
 * showGuide checks several gates and then anchors a tip, through the static show and dismiss
 * helpers, to the add-portrait button (stage 1), the host's list (0x100) or the save button
 * (4096). Tip listeners and direct taps forward to the DialogCallback held in goodsList. The
 * cancel listener dismisses the tip and re-runs updateGuide, so the next pending stage appears.
 */
package app.cutout.guide;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnotra.cameraaccts.R;

import app.widget.common.AdLoader;
import lib.context.core.AppContextHolder;
import app.config.remote.RemoteFlags;
import app.main.common.module.data.net.bean.template.AbstractRequest;
import app.main.common.module.edit.callback.DialogCallback;
import app.main.ui.recommend.stats.StringLookup;
import app.main.common.settings.CutoutSwitch;
import app.sdk.core.template.filter.util.Logger;

import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.dismiss;
import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.getProgress;
import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.isPending;
import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.isShowing;
import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.saveProgress;
import static app.main.common.feature.cutout.edit.guide2.AbstractRequest.show;

public class CutoutGuideFragment extends LayerFactory {
    /**
     * Once false, updateGuide returns at once for the rest of this instance's life.
     */
    public boolean formSource = true;
    /**
     * Set when add-portrait is triggered, so that stage 16 counts as running until finishCutout
     * clears it.
     */
    public boolean keyStr = false;
    public boolean emotion = false;
    /**
     * Set only when the save tip is scheduled; after that, template changes no longer re-run
     * updateGuide.
     */
    public boolean guideShown = false;
    public View guideView;
    public View addPortraitButton;
    public View saveButton;
    public AbstractRequest template;
    public AdLoader cancelListener;

    /**
     * Falls back to the application context while the view does not exist.
     */
    private Context getContext() {
        return view == null ? AppContextHolder.getContext() : view.getContext();
    }

    @Override
    public void updateGuide() {
        if (!formSource) {
            return;
        }
        int stage = getProgress();
        // Stage 4369 ends the guide flow for this screen
        if (stage == 4369) {
            formSource = false;
            return;
        }
        if (isShowing()) {
            return;
        }
        // Net effect: showGuide runs unless the stage is at least 0x101 and the guide was already
        // shown. For example, stage 0x100 always retries, while stage 0x1000 retries only until
        // guideShown is set.
        if (isStageReached(stage) && !guideShown) {
            showGuide();
        } else {
            if (!isStageReached(stage)) {
                showGuide();
            }
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        guideView = view.findViewById(R.id.es);
        guideView.setVisibility(View.VISIBLE);
        addPortraitButton = view.findViewById(R.id.a6c);
        addPortraitButton.setOnClickListener(this);
        saveButton = view.findViewById(R.id.an_);
        saveButton.setOnClickListener(this);
        // host may be unset here; setEmotion stores the value so it can still be applied at this
        // point.
        if (host != null) {
            host.setEmotion(emotion);
        }
    }

    @Override
    public void onStepChanged(int step) {
        if (guideView == null) {
            return;
        }
        // Steps 0 and 1 show the guide view and step 2 hides it. Because showGuide requires a
        // visible guide view, step 2 blocks new tips.
        switch (step) {
            case 0:
                guideView.setVisibility(View.VISIBLE);
                break;
            case 1:
                guideView.setVisibility(View.VISIBLE);
                break;
            case 2:
                guideView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateGuide();
    }

    public void setEmotion(boolean emotion) {
        this.emotion = emotion;
        if (host != null) {
            host.setEmotion(emotion);
        }
    }

    public final boolean isStageReached(int stage) {
        // 0x101 is 257, the first value above the 0x100 list stage.
        return stage >= 0x101;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Direct taps act like the tip listeners but do not call StringLookup.key.
        if (id == R.id.a6c) {
            if (goodsList != null) {
                keyStr = true;
                ((DialogCallback) goodsList).onAddPortrait();
            }
        } else if (id == R.id.an_) {
            dismissGuide();
            if (goodsList != null) {
                ((DialogCallback) goodsList).onSave();
            }
        }
    }

    // No-op here; subclasses may override
    public void dismissGuide() {
    }

    public void setTemplate(AbstractRequest template) {
        this.template = template;
    }

    public boolean isCutoutRunning() {
        return keyStr && isPending(16);
    }

    public void finishCutout() {
        keyStr = false;
        saveProgress(16);
    }

    public final boolean canShowGuide() {
        // When no template was set, host must be non-null, because the template is then read from
        // it.
        AbstractRequest mAImageTemplate = template == null ? host.getCurrentTemplate() : template;
        return mAImageTemplate != null && !mAImageTemplate.isEmpty()
                && !CutoutSwitch.isEnabled()
                && !Logger.isEnabledFor(mAImageTemplate.getState());
    }

    @Override
    public void onTemplateChanged(AbstractRequest template) {
        super.onTemplateChanged(template);
        if (!guideShown) {
            updateGuide();
        }
    }

    public final void showGuide() {
        if (isCutoutRunning()) {
            return;
        }
        if (guideView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!canShowGuide()) {
            return;
        }
        if (view == null || RemoteFlags.isAvailable()) {
            return;
        }
        // Clears any tip already on screen before the next one is chosen.
        dismiss();
        if (isPending(1)) {
            // Posting defers the show until the anchor button's queued layout work has run.
            addPortraitButton.post(() -> {
                show(getContext(),
                        addPortraitButton, getAddPortraitListener(), getCancelListener(), 1,
                        AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.fk));
            });
        } else if (isPending(0x100)) {
            RecyclerView shareButton = host.getGuideTargetView();
            // With an empty list, no tip is anchored. The host gets the cancel listener instead,
            // which can later dismiss and re-run updateGuide.
            if (host.getDataCount() > 0) {
                show(getContext(),
                        shareButton, null, host.getCurrentTemplate() != null ? getCancelListener() : null, 0x100, 0);
            } else {
                host.post(() -> host.setCancelListener(getCancelListener()));
            }
        } else if (isPending(4096)) {
            if (host.getCurrentTemplate() != null) {
                // Marked before posting, so a template change arriving before the tip appears does
                // not schedule it again.
                guideShown = true;
                saveButton.post(() -> {
                    show(getContext(),
                            saveButton, getSaveListener(), s -> dismiss(), 4096, AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.fk));
                });
            }
        }
    }

    public app.widget.common.AdTypes getSaveListener() {
        return s -> {
            dismissGuide();
            if (goodsList != null) {
                ((DialogCallback) goodsList).onSave();
            }
            StringLookup.key( "cutout_guide",null, null,
                    "guide", "cutout_cut_page",
                    "save", null, null);
        };
    }

    public app.widget.common.AdTypes getAddPortraitListener() {
        return s -> {
            if (goodsList != null) {
                keyStr = true;
                ((DialogCallback) goodsList).onAddPortrait();
            }
            StringLookup.key( "cutout_guide",null, null,
                    "guide", "cutout_cut_page",
                    "add_portrait", null, null);
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (host != null && RemoteFlags.isAvailable()) {
            host.cancel();
        }
    }

    public AdLoader getCancelListener() {
        // Created lazily once and reused, so every show call and the host receive the same
        // instance.
        if (cancelListener == null) {
            cancelListener = s -> {
                if (view != null) {
                    dismiss();
                    updateGuide();
                }
            };
        }
        return cancelListener;
    }
}
