/*
 * View contract holding an ItemInfo through a getter and setter, with reset and release hooks.
 */
package app.studio.core.ui.feature.contract;

import app.base.mvp.BaseView;
import app.studio.core.ui.feature.component.item.ItemInfo;

public interface ItemView extends BaseView {

    void reset();

    ItemInfo getItemInfo();

    void setItemInfo(ItemInfo itemInfo);

    void release();
}
