package app2.camera.video.editor;

/** A video effect: the filter's effect type and its name. */
public class Effect {
    private final long id;
    private final String name;

    public Effect(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
