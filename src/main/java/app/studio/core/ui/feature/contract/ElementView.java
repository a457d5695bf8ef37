/*
 * View contract that removes an element by index or updates one at an index with int flags.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;
import app.studio.core.ui.feature.app.Element;

public interface ElementView extends BaseView {

    void removeElement(int index);

    void updateElement(int index, Element element, int flags);
}
