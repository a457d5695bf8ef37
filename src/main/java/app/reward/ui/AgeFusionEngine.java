package app.reward.ui;

/** The engine of the age tricks (grow old, younger, age fusion). */
public final class AgeFusionEngine extends BaseAgeTopicLoader {
    @Override
    protected String engineType() {
        return "age_fusion";
    }
}
