/*
 * Finishable session that handles events carrying an AdBanner from the widget banner package.
 */
package app.render.callback;

import app.render.engine.core.view.widget.banner.AdBanner;
import app.ui.model.Session;

public interface PageHandler extends Session
{
	public void finish();
	
	public void handleEvent(AdBanner adBanner);
}
