package app.camera.promotion.impl.data.shader;

/** The payload that a promotion item carries with its position; the files read nothing of it yet. */
public class Analytics {
}
