package app.gl.filter.texture;

/**
 * How a bitmap is placed in the viewport: whole and centred (FIT), covering it and centred
 * (CROP), or stretched to it (FILL).
 */
public enum FitConfig {
    FIT, CROP, FILL
}
