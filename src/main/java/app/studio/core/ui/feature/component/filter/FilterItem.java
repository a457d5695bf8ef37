package app.studio.core.ui.feature.component.filter;

/** One filter of a filter view's list. */
public class FilterItem {
}
