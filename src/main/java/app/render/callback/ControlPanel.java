/*
 * Page that takes an integer mode, shows a menu for a Photo, and is configured with an int, a
 * float and an int.
 */
package app.render.callback;

import app.render.engine.core.photo.Photo;
import app.ui.model.Page;

public interface ControlPanel extends Page
{
	public void setMode(int mode);

	public void showMenu(Photo photo);

	public void configure(int first, float value, int second);
}
