/*
 * Session that can be started and stopped, takes frames and bitmaps to draw, exposes a Bitmap, and
 * accepts a Player listener and an integer quality setting.
 */
package app.render.callback;

import android.graphics.Bitmap;
import app.render.engine.core.player.Player;
import app.ui.model.Session;

public interface BitmapRenderer extends Session
{
	public Bitmap getBitmap();

	public void start();

	public void stop();

	public void setFrame(Bitmap frame);

	public void draw(Bitmap bitmap);

	public void setListener(Player.Listener listener);

	public void setQuality(int quality);
}
