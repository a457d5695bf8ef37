/*
 * Holds one shared instance whose start hands the agreement request to the given face helper.
 */
package app.editor.gallery.page.face.agreement;

import app.camera.common.module.service.face.FaceApiHelper;

/** Starts the face-API agreement. */
public final class FaceApiLauncher {
    public static final FaceApiLauncher sInstance = new FaceApiLauncher();

    /**
     * Private, so sInstance is the only instance.
     */
    private FaceApiLauncher() {
    }

    public void start(FaceApiHelper helper) {
        helper.requestAgreement();
    }
}
