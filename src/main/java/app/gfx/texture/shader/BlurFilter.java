/*
 * Builds a blur pipeline whose shape depends on ResultCallback.supportsGles30. It wires nodes
 * together with attach and registers them on this entry through addNode, addLayer and
 * exchangeGender. With GLES 3.0, a GaussianBlurShader combines a scaled image with a chain of
 * BlurTexture, SigmaUniform and PassThroughTexture. Otherwise, a scale node, a shape node and a
 * second scale node run in sequence.
 */
package app.gfx.texture.shader;

import android.content.Context;
import app.gfx.text.format.ResultCallback;
import imaging.gl.core.filter.CacheEntry;

public class BlurFilter extends CacheEntry
{
    public GaussianBlurShader imagePath;
    
    public BlurFilter(Context context, float sigmaValue, float outputScale)
    {
        if (ResultCallback.supportsGles30)
        {
            BlurTexture cache = new BlurTexture();
            SigmaUniform sigma = new SigmaUniform(sigmaValue);
            PassThroughTexture source = new PassThroughTexture();
            imaging.gl.core.filter.scale.CacheManager scale = new imaging.gl.core.filter.scale.CacheManager(-4f, 1);
            imagePath = new GaussianBlurShader();
            // outputScale, not sigmaValue, becomes the Gaussian pass's sigma; sigmaValue goes only
            // to the SigmaUniform stage.
            imagePath.setSigma(outputScale);

            // Forms the linear chain BlurTexture to SigmaUniform to PassThroughTexture, and the
            // end of that chain feeds the Gaussian pass.
            cache.attach(sigma);
            sigma.attach(source);
            scale.attach(imagePath);
            source.attach(imagePath);
            // The Gaussian pass takes the scaled image as input 0 and the pass-through chain as input 1
            imagePath.addNode(scale, 0);
            imagePath.addNode(source, 1);
            imagePath.attach(this);

            addNode(cache);
            addNode(scale);
            addLayer(sigma);
            addLayer(source);
            exchangeGender(imagePath);
        }
        else
        {
            // Without GLES 3.0, three nodes form one chain that ends at this entry.
            imaging.gl.core.filter.scale.CacheManager scale = new imaging.gl.core.filter.scale.CacheManager(-2f, 1);
            imaging.gl.core.filter.shape.CacheManager blur = new imaging.gl.core.filter.shape.CacheManager(2, 1.0f);
            imaging.gl.core.filter.scale.CacheManager identity = new imaging.gl.core.filter.scale.CacheManager(-0f, 1);

            scale.attach(blur);
            blur.attach(identity);
            identity.attach(this);

            addNode(scale);
            addLayer(blur);
            exchangeGender(identity);
        }
    }
}
