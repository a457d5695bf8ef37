package app.reward.ui;

import java.util.ArrayList;
import java.util.List;

import app.reward.ui.fusion.age.model.AppConfig;

/** The default fusion engine: keeps the jobs it set up until it is released. */
public class BaseAgeTopicLoader implements FusionEngine {
    protected final List<AppConfig> jobs = new ArrayList<>();

    protected String engineType() {
        return "fusion";
    }

    @Override
    public void release() {
        jobs.clear();
    }

    @Override
    public AppConfig create(String avatar1Id, String avatar2Id, boolean isUltraMode, boolean hasRefImg, int height) {
        AppConfig job = new AppConfig(engineType(), avatar1Id, avatar2Id, isUltraMode, hasRefImg, height);
        jobs.add(job);
        return job;
    }
}
