package app.reward.ui;

import java.util.ArrayList;
import java.util.List;

import app.reward.data.age.topic.AgeItem;
import app.reward.ui.model.AppConfig;
import kotlin.Pair;

/** Turns a trick's topics into what its menu shows. */
public abstract class MenuRenderer {
    public abstract AppConfig queryResult(String str, String topicName, boolean flag, boolean previous, int age);

    /** The items of one age split by side: first the first side's, then the second's (swapped when asked). */
    public Pair<List<AgeItem>, List<AgeItem>> lookupAges(List<AgeItem> items, boolean swap) {
        List<AgeItem> first = new ArrayList<>();
        List<AgeItem> second = new ArrayList<>();
        for (AgeItem item : items) {
            (item.second ? second : first).add(item);
        }
        return swap ? new Pair<>(second, first) : new Pair<>(first, second);
    }
}
