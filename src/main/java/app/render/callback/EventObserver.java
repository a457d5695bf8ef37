/*
 * Finishable session that is handed EventCallback instances from the widget event package.
 */
package app.render.callback;

import app.render.engine.core.view.widget.event.EventCallback;
import app.ui.model.Session;

public interface EventObserver extends Session
{
	public void finish();
	
	public void onEvent(EventCallback callback);
}
