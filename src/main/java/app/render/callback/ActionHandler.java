/*
 * Page callback that receives an action carrying two strings, or a dismissal.
 */
package app.render.callback;

import app.ui.model.Page;

public interface ActionHandler extends Page
{
	public void onAction(String first, String second);

	public void onDismiss();
}
