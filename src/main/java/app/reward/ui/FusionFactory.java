package app.reward.ui;

public final class FusionFactory {

    /* Age-related fusion types get the age engine; null or any other type falls back to the default loader. */
    public static final FusionEngine createEngine(String engineType) {
        // Needed because a switch on a null String throws NullPointerException.
        if (engineType == null) {
            return new BaseAgeTopicLoader();
        }
        // Matching is exact and case-sensitive, so "Old_Fusion" falls through to the default
        // loader.
        switch (engineType) {
            case "grow_old":
            case "younger":
            case "old_fusion":
            case "younger_fusion":
            case "old_fusion_v3":
            case "younger_fusion_v3":
            case "age_set":
                return new AgeFusionEngine();
            default:
                return new BaseAgeTopicLoader();
        }
    }
}
