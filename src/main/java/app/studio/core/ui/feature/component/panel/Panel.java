package app.studio.core.ui.feature.component.panel;

/** The tool panel an editor view shows. */
public class Panel {
}
