package app.core.module.edit.effect.data.model;

/**
 * A spiral effect: its name ("Original" is no effect) and the files of its two layers, one
 * drawn behind the person and one in front of the first.
 */
public class AgeItem {
    public final String name;
    public final String firstLayer;
    public final String secondLayer;

    public AgeItem(String name, String firstLayer, String secondLayer) {
        this.name = name;
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
    }

    public String maxCount() {
        return name;
    }

    public String firstLayerPath() {
        return firstLayer;
    }

    public String secondLayerPath() {
        return secondLayer;
    }
}
