package app.editor.ui.panel.material.model;

/** One material of the material bar and the group it is shown under. */
public final class CameraCallbacks {
    private final String name;
    private final String groupName;

    public CameraCallbacks(String name, String groupName) {
        this.name = name;
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }
}
