/*
 * Session with a start, stop and finish lifecycle that also receives and exposes a CacheManager,
 * and takes integer limit and index settings plus a clear call.
 */
package app.render.callback;

import app.render.engine.core.view.cache.CacheManager;
import app.ui.model.Session;

public interface Analytics extends Session
{
	public void start();
	
	public void stop();
	
	public void finish();
	
	public CacheManager getSource();
	
	public void accept(CacheManager holder);

	public void setLimit(int limit);
	
	public void clear();

	public void setIndex(int index);
}
