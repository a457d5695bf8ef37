package app.render.core.core.core.contract;

/** What a renderer view draws. */
public class EditRendererBean {
}
