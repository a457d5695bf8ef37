package app.filter.gpu.engine.core.model;

import android.content.Context;
import android.graphics.ColorMatrix;

import app.filter.gpu.engine.core.model.entity.CacheEntry;

/** The camera's filters by id; DEFAULT holds the one in use when none is chosen. */
public final class AppConfig {
    public static final Holder DEFAULT = new Holder();

    public final int filterId;

    public AppConfig(int filterId) {
        this.filterId = filterId;
    }

    /** Colour matrices by filter id: 0 none, 1 mono, 2 warm, 3 cool. */
    private static final float[][] MATRICES = {
            null,
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            {1.2f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0},
            {0.8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 1.2f, 0, 0, 0, 0, 0, 1, 0}};

    public static final class Holder {
        private final AppConfig config = new AppConfig(0);

        public AppConfig get() {
            return config;
        }

        /** The filter of the id; an unknown id draws the picture as it is. */
        public CacheEntry getFilter(Context context, int id) {
            float[] values = id > 0 && id < MATRICES.length ? MATRICES[id] : null;
            return new CacheEntry(id, values == null ? null : new ColorMatrix(values), null);
        }
    }
}
