package app.ui.image.filter.data;

/** The filter chosen for the background layer of the layer canvas. */
public class AbstractRequest {
}
