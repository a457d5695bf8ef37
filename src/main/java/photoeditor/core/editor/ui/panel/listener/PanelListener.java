/*
 * Callbacks a material panel receives for mode changes, item selection, page scrolling, cutout
 * state, loading, applying and closing; PanelListenerDefaults.applyPosition turns a direct page
 * pick into onPageScrolled with offset zero.
 */
package photoeditor.core.editor.ui.panel.listener;

import photoeditor.base.tool.CutoutTool;
import photoeditor.core.editor.ui.data.remote.bean.MaterialItem;

/** A material panel of the photo editor (backgrounds, stickers, cutouts). */
public interface PanelListener {
    void onModeChanged(int mode);

    void onSelect(MaterialItem request, int tab, int select);

    void onPageScrolled(int position, float offset, int tab);

    void onPageSelected(int tab);

    void onStateChanged(MaterialItem request, CutoutTool tool);

    void startLoading();

    void onApply();

    void close();
}
