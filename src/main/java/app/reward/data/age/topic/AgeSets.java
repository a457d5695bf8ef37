package app.reward.data.age.topic;

/** The age topic sets and the settings file each one is read from. */
public enum AgeSets {
    AGE_SET("age_set.json");

    public final String fileName;

    AgeSets(String fileName) {
        this.fileName = fileName;
    }
}
