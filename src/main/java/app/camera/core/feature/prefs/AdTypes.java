package app.camera.core.feature.prefs;

/** Where the photo picker sends the chosen photo ("toWhere" of its link). */
public enum AdTypes {
    Default("edit");

    private final String value;

    AdTypes(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
