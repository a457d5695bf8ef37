/*
 * Session with start, stop and finish calls that takes a frame count, an integer quality setting
 * and a Player listener.
 */
package app.render.callback;

import app.render.engine.core.player.Player;
import app.ui.model.Session;

public interface FrameSink extends Session
{
	public void setCount(int count);
	
	public void start();

	public void stop();
	
	public void attach(Player.Listener r);
	
	public void finish();
	
	public void setQuality(int quality);
}
