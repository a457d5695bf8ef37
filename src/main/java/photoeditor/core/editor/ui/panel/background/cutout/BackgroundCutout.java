package photoeditor.core.editor.ui.panel.background.cutout;

import photoeditor.base.tool.CutoutTool;

/** Cuts the person out of the background: how far the mask has come, and of which material. */
public class BackgroundCutout extends CutoutTool {
    public int progress;
    public String title;
    public int redraws;

    public void updateMask(int progress, String title) {
        this.progress = progress;
        this.title = title;
    }

    public void redraw() {
        redraws++;
    }
}
