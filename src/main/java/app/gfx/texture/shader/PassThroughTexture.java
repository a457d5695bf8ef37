/*
 * Texture stage feeding the Gaussian pass's second input, with its shader from TextFormatter.
 */
package app.gfx.texture.shader;

import app.text.format.TextFormatter;

public class PassThroughTexture extends Texture
{
    public PassThroughTexture()
    {
    }

	@Override
	public String getShaderSource()
	{
		return TextFormatter.getSymbolText();
	}
}
