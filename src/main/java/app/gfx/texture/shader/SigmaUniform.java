/*
 * Texture stage that carries a fixed sigma uniform, u_Sigma, and takes its size from the node
 * passed into setup before configuring.
 */
package app.gfx.texture.shader;

import android.opengl.GLES20;
import app.text.format.TextFormatter;
import imaging.gl.core.input.CacheManager;

public class SigmaUniform extends Texture
{
    public int sigmaLocation;
    public float sigma;
    
    public SigmaUniform(float sigmaValue)
    {
        this.sigma = sigmaValue;
    }

    @Override
    public void setup(int onComplete, CacheManager child, boolean isAudioEnabled)
    {
        // When the flag is set, the existing program is released before the stage is set up again.
        if (isAudioEnabled)
        {
            releaseProgram();
        }
        
        this.onComplete = onComplete;
        // Width and height are copied from child before configure runs, so configuration sees the
        // new size.
        setWidth(child.getWidth());
        setHeight(child.getHeight());

        configure();
    }
    
    @Override
    public void applyUniforms()
    {
        super.applyUniforms();
        GLES20.glUniform1f(sigmaLocation, this.sigma);
    }
    
    @Override
    public String getShaderSource()
    {        
        return TextFormatter.getSuffixText();
    }
    
    @Override
    public void fetchLocations()
    {
        super.fetchLocations();
        this.sigmaLocation = GLES20.glGetUniformLocation(programHandle, "u_Sigma");
    }
}
