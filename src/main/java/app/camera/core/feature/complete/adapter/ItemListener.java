/*
 * Immutable row model for a result-page template, built from a CutoutTemplate by of.
 */
package app.camera.core.feature.complete.adapter;

import app.main.module.feature.model.response.data.template.CutoutTemplate;

/** A template of the result page's feed. */
public final class ItemListener {
    public final String id;
    public final String name;
    public final String preview;
    public final boolean locked;

    public ItemListener(String id, String name, String preview, boolean locked) {
        this.id = id;
        this.name = name;
        this.preview = preview;
        this.locked = locked;
    }

    public static ItemListener of(CutoutTemplate template) {
        // String.valueOf turns the id into text whatever its source type, so a numeric id 42
        // becomes "42".
        return new ItemListener(String.valueOf(template.id), template.name, template.preview, template.locked);
    }
}
