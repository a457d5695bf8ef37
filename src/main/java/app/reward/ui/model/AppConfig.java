/*
 * Holds one age menu's state as plain mutable fields, each starting empty rather than null.
 */
package app.reward.ui.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.reward.data.age.topic.AgeItem;

/** What an age menu shows: its age labels, the items of each side by label and the label chosen. */
public final class AppConfig {
    /**
     * LinkedHashMap keeps age labels in the order they were added.
     */
    private Map<String, List<AgeItem>> firstAges = new LinkedHashMap<>();
    private Map<String, List<AgeItem>> secondAges = new LinkedHashMap<>();
    /**
     * A separate list of labels; nothing in this class keeps it matching the maps' keys.
     */
    private List<String> keys = new ArrayList<>();
    private String topicName = "";

    /**
     * Getters and setters pass the stored map or list itself, not a copy, so a change made through
     * either shows in this object.
     */
    public Map<String, List<AgeItem>> getFirstAges() {
        return firstAges;
    }

    public void setFirstAges(Map<String, List<AgeItem>> firstAges) {
        this.firstAges = firstAges;
    }

    public Map<String, List<AgeItem>> getSecondAges() {
        return secondAges;
    }

    public void setSecondAges(Map<String, List<AgeItem>> secondAges) {
        this.secondAges = secondAges;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
