/*
 * Session told through one no-argument call when something completes.
 */
package app.render.callback;

import app.ui.model.Session;

public interface CompletionCallback extends Session
{
	public void onComplete();
}
