/*
 * Finishable session that receives integer action codes, each paired with an array of vertices.
 */
package app.render.callback;

import app.geometry.core.model.Vertex;
import app.ui.model.Session;

public interface BaseFragment extends Session
{
	public void finish();
	
	public void dispatch(int actionCode, Vertex[] vertices);
}
