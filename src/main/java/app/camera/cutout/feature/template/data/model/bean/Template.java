package app.camera.cutout.feature.template.data.model.bean;

/**
 * A template of the cutout template result panel.
 */
public class Template {
}
