package app.camera.cutout.feature.template.data.model.bean;

/**
 * A template of the cutout template result panel.
 */
public class Template {
    public String id;
    public String name;
    /** A file path or an http(s) address of the template's preview picture. */
    public String preview;
}
