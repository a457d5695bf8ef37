/*
 * Drives the cutout sub-page of a TextOverlayEditor. onShow registers a result listener, switches
 * the editor to mode 6 and loads the layers onto the canvas. onItemSelected either applies a
 * picked request at once or, outside preview, parks an unlocked item the rules allow in pending
 * until the listener's onConfirm applies it. current holds the applied request; it is written here
 * and, through the static accessors, by CutoutSubPageListener. The one listener built in the
 * constructor is the instance passed to both addListener and bindRevealListener.
 */
package app.editor.core.ui.cutout.edit;

import app.sdk.common.common.common.access.ResultCallback;
import app.editor.core.ui.cutout.common.EventBus;
import app.editor.core.ui.cutout.common.MediaUtils;
import app.editor.core.ui.analytics.StringLookup;
import app.editor.core.ui.model.data.request.base.AbstractRequest;

/**
 * 抠图子页面
 */
public class CutoutSubPage implements MediaUtils {
    // 外部类引用
    public final TextOverlayEditor editor;

    // 状态变量
    public AbstractRequest current;        // 当前选中项
    /**
     * Set only on the deferred path of onItemSelected and never cleared in this class;
     * CutoutSubPageListener reads it on each confirm.
     */
    public AbstractRequest pending;        // 待切换选中项
    /**
     * Holds the confirm callback, a CutoutSubPageListener bound to this page.
     */
    public ResultCallback.ConfirmCallback pollCount;

    /**
     * 构造函数
     * @param activity 外部类实例
     */
    public CutoutSubPage(TextOverlayEditor activity) {
        this.editor = activity;
        this.current = null;
        this.pending = null;
        // One listener per page, so every addListener and bindRevealListener call below passes the
        // same instance.
        this.pollCount = new CutoutSubPageListener(this);
    }

    /**
     * 获取当前选中项
     * @param page 页面实例
     * @return 当前选中项
     */
    public static AbstractRequest getCurrent(CutoutSubPage page) {
        return page.current;
    }
    
    /**
     * 获取待切换选中项
     * @param page 页面实例
     * @return 待切换选中项
     */
    public static AbstractRequest getPending(CutoutSubPage page) {
        return page.pending;
    }
    
    /**
     * 设置当前选中项
     * @param page 页面实例
     * @param pc 选中项
     * @return 当前选中项
     */
    public static AbstractRequest setCurrent(CutoutSubPage page, AbstractRequest pc) {
        // Lets CutoutSubPageListener make a deferred item current once its apply succeeds.
        page.current = pc;
        return pc;
    }


    /**
     * 显示子场景
     */
    @Override
    public void onShow() {
        
        // 抠图结果回调
        TextOverlayEditor.addListener(editor, pollCount);
        
        TextOverlayEditor.setLoading(editor, true);

        // 切换状态到抠图
        TextOverlayEditor.setMode(editor, 6);
        // Both the data and its page are checked, so current keeps its previous value when either
        // is null.
        if (TextOverlayEditor.getData(editor) != null) {
            if (TextOverlayEditor.getData(editor).page != null) {
                // 更新当前选中项
                current = TextOverlayEditor.getData(editor).page;
            }
        }
        
        // 设置画布
        TextOverlayEditor.getCanvas(editor).setAdapter(TextOverlayEditor.getConfig(editor).getTemplateId());
        TextOverlayEditor.getSession(editor).load(TextOverlayEditor.getLayerSource(editor).getLayersList(), TextOverlayEditor.getCanvas(editor));

        // 记录日志
        StringLookup.report(
            "cutout_sub_page",
            TextOverlayEditor.findTemplate(editor) != null ? TextOverlayEditor.getTemplateInfo(editor).id : null,
            TextOverlayEditor.findLayerPreview(editor) != null ? TextOverlayEditor.getLayerInfo(editor).previewId : null,
            "template",
            null,
            null,
            TextOverlayEditor.findSubRoot(editor) != null ? TextOverlayEditor.getSubRoot(editor).goodsList : null,
            TextOverlayEditor.findPoller(editor) != null ? TextOverlayEditor.getPoller(editor).pollCount : null,
            0L,
            0L
        );
    }
    
    /**
     * 检查是否在预览模式
     * @return 是否在预览模式
     */
    @Override
    public boolean isInPreview() {
        return TextOverlayEditor.isPreviewing(editor);
    }
    
    /**
     * 获取当前选中项
     * @return 当前选中项
     */
    @Override
    public AbstractRequest currentSelection() {
        // Re-read from the session on every call, overwriting whatever onItemSelected or the
        // listener stored before.
        current = TextOverlayEditor.getSession(editor).currentRequest();
        return current;
    }
    
    /**
     * 选择项
     * @param pc 选中项
     */
    @Override
    public void onItemSelected(AbstractRequest pc) {
        // With no current item every pick goes through; otherwise a pick whose key equals the
        // current key is ignored.
        if (current != null) {
            // 如果相同，不切换
            if (current.getKey().equals(pc.getKey())) {
                return;
            }
        }

        // 更新预览条
        if (TextOverlayEditor.getPreviewBar(editor) != null) {
            // The preview bar shows the item before any apply result, and also on the deferred
            // path that returns early.
            TextOverlayEditor.getPreviewBar(editor).showItem(pc);
        }

        if (TextOverlayEditor.isPreviewing(editor)) {
            // The listener is registered again each time an item is picked in preview.
            TextOverlayEditor.addListener(editor, pollCount);

            TextOverlayEditor.applyRequest(editor, pc, success -> {
                if (success) {
                    current = pc;
                    
                    // The overlay is enabled only when the request is not locked.
                    TextOverlayEditor.setOverlayEnabled(editor, !pc.isLocked());
                    // 设置为选中状态
                    if (TextOverlayEditor.getSelector(editor) != null) {
                        TextOverlayEditor.getSelector(editor).setSelected(current);
                        // The selector is refreshed only while refresh is not paused; the
                        // non-preview branch sets the selection without refreshing.
                        if (!TextOverlayEditor.isRefreshPaused(editor)) {
                            TextOverlayEditor.getSelector(editor).refresh();
                        }
                    }

                    // 加载新项
                    TextOverlayEditor.getSession(editor).select(pc);
                }
            });
            // commitChanges is called whether or not the apply callback reports success.
            TextOverlayEditor.commitChanges(editor);
        } else {
            // Outside preview, an unlocked item whose key the rules allow is not applied here: it
            // goes into pending, the template id, the type "temp_cutout" and the reward key are
            // set, and the listener is bound. Its onConfirm then applies the item. A locked item
            // skips this and is applied below with the overlay disabled.
            if (!pc.isLocked() && ResultCallback.rules.isAllowed(pc.getKey())) {
                
                pending = pc;
                
                TextOverlayEditor.setTemplateId(editor, pc.getKey());
                TextOverlayEditor.setTemplateType(editor, "temp_cutout");
                
                TextOverlayEditor.setRewardKey(editor, "TEMPLATE_CUT_Reward");
                TextOverlayEditor.bindRevealListener(editor, pollCount);
                
                // Returning skips applyRequest and commitChanges, so current stays on the old item
                // until the listener applies pending.
                return;
            }
            
            // Locked items and keys the rules reject are applied at once.
            TextOverlayEditor.applyRequest(editor, pc, success -> {
                if (success) {
                    
                    current = pc;
                
                    TextOverlayEditor.setOverlayEnabled(editor, !pc.isLocked());
                    // 设置为选中状态
                    if (TextOverlayEditor.getSelector(editor) != null) {
                        TextOverlayEditor.getSelector(editor).setSelected(current);
                    }

                    // 加载新项
                    TextOverlayEditor.getSession(editor).select(pc);
                }
            });
            TextOverlayEditor.commitChanges(editor);
        }
    }
    
    /**
     * 隐藏子场景
     */
    @Override
    public void onHide() {
        TextOverlayEditor.hideCutout(editor);
    }
    
    /**
     * 添加人物
     */
    @Override
    public void onAddPerson() {        
        TextOverlayEditor.setPersonPanel(editor, true);
        TextOverlayEditor.showPersonPicker(editor);
        
        TextOverlayEditor.trackEvent(editor, "add_person");
    }
    
    /**
     * 销毁
     */
    @Override
    public void close() {
        // Only the event bus registration is undone here.
        EventBus.unregister(this);
    }
}
