/*
 * Adapts a preview-view provider into a Lambda that forwards each invoke call to it, so a lazy
 * holder can call the provider.
 */
package app.camera.capture;

import app.sticker.CameraPreviewView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CameraController$2 extends Lambda<CameraPreviewView> implements Function0<CameraPreviewView> {
    public final Function0<CameraPreviewView> provider;

   // supplies the preview view on first access
    @Override
    public final CameraPreviewView invoke() {
        return this.provider.invoke();
    }

    public CameraController$2(Function0<CameraPreviewView> previewViewProvider) {
        // Arity zero matches Function0, since invoke takes no arguments.
        super(0);
        this.provider = previewViewProvider;
    }
}
