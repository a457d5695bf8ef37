/*
 * First stage of the GLES 3.0 blur chain, with its shader from TextFormatter.
 */
package app.gfx.texture.shader;

import app.text.format.TextFormatter;

public class BlurTexture extends Texture
{
    public BlurTexture()
    {
    }

	@Override
	public String getShaderSource()
	{
		return TextFormatter.getWarningText();
	}
}
