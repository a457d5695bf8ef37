/*
 * Callback with a single method that receives a Bitmap, so a lambda can implement it.
 */
package app.render.callback;

import android.graphics.Bitmap;

public interface BitmapListener
{
	public void onBitmap(Bitmap bitmap);
}
