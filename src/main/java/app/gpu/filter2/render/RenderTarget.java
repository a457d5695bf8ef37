package app.gpu.filter2.render;

/**
 * Target handed to BaseFragment.addTarget; its callers use no members of it.
 */
public interface RenderTarget {
}
