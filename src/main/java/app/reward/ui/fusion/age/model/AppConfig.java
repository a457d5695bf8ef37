package app.reward.ui.fusion.age.model;

/** One face-fusion job as an engine sets it up: the two faces, the mode and the output height. */
public final class AppConfig {
    public final String engineType;
    public final String avatar1Id;
    public final String avatar2Id;
    public final boolean isUltraMode;
    public final boolean hasRefImg;
    public final int height;

    public AppConfig(String engineType, String avatar1Id, String avatar2Id, boolean isUltraMode, boolean hasRefImg,
            int height) {
        this.engineType = engineType;
        this.avatar1Id = avatar1Id;
        this.avatar2Id = avatar2Id;
        this.isUltraMode = isUltraMode;
        this.hasRefImg = hasRefImg;
        this.height = height;
    }
}
