/*
 * Two-input shader node that adds a float sigma uniform, u_Sigma, to its base class:
 * fetchLocations looks up the uniform's location and applyUniforms uploads the stored value.
 */
package app.gfx.texture.shader;

import android.opengl.GLES20;
import app.text.format.TextFormatter;
import imaging.gl.core.filter.DeepLinkRouter;

public class GaussianBlurShader extends DeepLinkRouter
{
    public float sigma;
    public int sigmaLocation;
    
    public GaussianBlurShader()
    {
        // Two inputs
        super(2);
    }
    
    /**
     * Only stores the value; it reaches the GPU on the next applyUniforms call.
     */
    public void setSigma(float sigma)
    {
        this.sigma = sigma;
    }

    @Override
    public void render()
    {
        System.currentTimeMillis();
        super.render();
        System.currentTimeMillis();
    }
    
    @Override
    public void applyUniforms()
    {
        super.applyUniforms();
        // sigmaLocation stays 0 until fetchLocations has run.
        GLES20.glUniform1f(sigmaLocation, this.sigma);
    }

    @Override
    public String getShaderSource()
    {
        return TextFormatter.getHeaderText();
    }

    @Override
    public void fetchLocations()
    {
        super.fetchLocations();
        this.sigmaLocation = GLES20.glGetUniformLocation(programHandle, "u_Sigma");
    }
}
