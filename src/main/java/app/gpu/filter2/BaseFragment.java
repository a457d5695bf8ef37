/*
 * Declares the addTarget contract plus a static bridge that fills in z when a caller leaves it
 * out, then forwards to the instance method.
 */
package app.gpu.filter2;

import app.gpu.filter2.render.RenderTarget;

public interface BaseFragment {
    void addTarget(int i, RenderTarget renderTarget, boolean z);

    public static final class Defaults {
        // Default-argument bridge: bit 4 of the mask selects the default value of z.
        public static void addTarget(BaseFragment baseFragment, int i, RenderTarget renderTarget, boolean z, int i2, Object obj) {
            // A non-null trailing object is rejected before anything is forwarded. A mask of 4
            // forces z to true, and a mask of 0 keeps the caller's z.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: filter");
            } else {
                if ((i2 & 4) != 0) {
                    z = true;
                }
                baseFragment.addTarget(i, renderTarget, z);
            }
        }
    }
}
