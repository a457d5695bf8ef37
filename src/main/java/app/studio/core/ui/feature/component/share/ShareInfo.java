package app.studio.core.ui.feature.component.share;

/** The share target of a share presenter's intent. */
public class ShareInfo {
}
