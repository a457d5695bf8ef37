/*
 * Finishable session that accepts a CacheManager and exposes one, through the same three method
 * signatures that Analytics declares.
 */
package app.render.callback;

import app.render.engine.core.view.cache.CacheManager;
import app.ui.model.Session;

public interface ResultSink extends Session
{
	public void finish();
	
	public CacheManager getSource();
	
	public void accept(CacheManager r);
}
