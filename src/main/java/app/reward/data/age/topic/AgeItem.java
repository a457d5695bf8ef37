package app.reward.data.age.topic;

/** One picture of an age topic; second marks the topic's second side. */
public final class AgeItem {
    public final String url;
    public final boolean second;

    public AgeItem(String url, boolean second) {
        this.url = url;
        this.second = second;
    }
}
