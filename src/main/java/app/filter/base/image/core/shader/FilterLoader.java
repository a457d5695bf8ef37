package app.filter.base.image.core.shader;

import android.content.Context;

import app.filter.base.image.core.shader.effect.FilterHandle;

/**
 * Loads a camera filter for drawing a picture through it.
 */
public final class FilterLoader {
    public static final FilterLoader INSTANCE = new FilterLoader();

    private FilterLoader() {
    }

    /**
     * Null for the original picture or a filter without its colour transform.
     */
    public FilterHandle load(Context context, ShaderFilter filter) {
        if (filter == null || filter.type == ShaderFilter.TYPE_ORIGINAL || filter.colorMatrix == null
                || filter.colorMatrix.length != 20) {
            return null;
        }
        return new FilterHandle(filter.colorMatrix);
    }
}
