/*
 * Session that sets a float scale and binds a ScaleListener, with reset, pause, resume and
 * shutdown calls; its methods are implicitly public.
 */
package app.render.callback;

import app.media.core.input.event.ScaleListener;
import app.ui.model.Session;

public interface ScaleController extends Session
{
	void reset();
	
	void pause();

	void setScale(float scale);
	
	void resume();
	
	void shutdown();
	
	void bindListener(ScaleListener listener);
}
