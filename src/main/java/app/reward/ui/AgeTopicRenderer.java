/*
 * Filters an age topic map to its age-labelled entries, picks which label to show, and packs the
 * result into an AppConfig. queryResult loads the map from AgeTopicRegistry and keeps the
 * qualifying entries in load order. It then settles the label in three tries: topicName plus "岁"
 * if that key exists, else selectAgeText, else the first key. buildResult splits each entry's
 * items with lookupAges into the AppConfig's two age maps.
 */
package app.reward.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.reward.data.age.topic.AgeItem;
import app.reward.data.age.topic.AgeSets;
import app.reward.data.age.topic.AgeTopicRegistry;
import app.reward.ui.model.AppConfig;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class AgeTopicRenderer extends MenuRenderer {
    /**
     * A key is recorded, in map iteration order, for every non-null list, even when both halves
     * from lookupAges are empty. Only non-empty halves enter the first and second maps, so those
     * maps can hold fewer keys than the key list. topicName is stored unchanged as the chosen
     * label.
     */
    public AppConfig buildResult(Map<String, ? extends List<AgeItem>> map, String topicName, boolean flag) {
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(topicName, "topicName");
        ArrayList<String> arrayList = new ArrayList<>();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        for (String key : map.keySet()) {
            List<AgeItem> list = map.get(key);
            if (list != null) {
                arrayList.add(key);
                Pair<List<AgeItem>, List<AgeItem>> lookupAges = lookupAges(list, false);
                Collection collection = (Collection) lookupAges.getFirst();
                boolean hasSecond = false;
                if (!(collection == null || collection.isEmpty())) {
                    linkedHashMap.put(key, lookupAges.getFirst());
                }
                Collection collection2 = (Collection) lookupAges.getSecond();
                if (!(collection2 == null || collection2.isEmpty())) {
                    hasSecond = true;
                }
                if (hasSecond) {
                    linkedHashMap2.put(key, lookupAges.getSecond());
                }
            }
        }
        AppConfig appConfig = new AppConfig();
        appConfig.setFirstAges(linkedHashMap);
        appConfig.setSecondAges(linkedHashMap2);
        appConfig.setKeys(arrayList);
        appConfig.setTopicName(topicName);
        return appConfig;
    }

    @Override
    public AppConfig queryResult(String str, String topicName, boolean flag, boolean previous, int age) {
        Intrinsics.checkNotNullParameter(topicName, "topicName");
        Map<String, List<AgeItem>> load = AgeTopicRegistry.INSTANCE.load(AgeSets.AGE_SET);
        Map linkedHashMap = new LinkedHashMap();
        Iterator iterator = load.entrySet().iterator();
        while (true) {
            boolean isAgeKey = true;
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            // Only keys that are age labels (a number followed by "岁") are kept
            if (!(StringsKt.endsWith((CharSequence) entry.getKey(), "岁", false) && AgeTextParser.parseAge((String) entry.getKey()) >= 0)) {
                isAgeKey = false;
            }
            if (isAgeKey) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        // With no age-labelled keys, an AppConfig with nothing set is returned and buildResult is
        // skipped.
        if (linkedHashMap.isEmpty()) {
            return new AppConfig();
        }
        String ageText = Intrinsics.stringPlus(topicName, "岁");
        if (true ^ linkedHashMap.isEmpty()) {
            if (!linkedHashMap.containsKey(ageText)) {
                ageText = selectAgeText(linkedHashMap, topicName, previous, age);
            }
        }
        if (true ^ linkedHashMap.isEmpty()) {
            // selectAgeText can return a label that is not a key. For ages [10, 20] with age 5 and
            // previous true, adjacentAgeText returns "5岁", so this falls back to the first key.
            if (!linkedHashMap.containsKey(ageText)) {
                ageText = (String) CollectionsKt.first(linkedHashMap.keySet());
            }
        }
        return buildResult(linkedHashMap, ageText, flag);
    }

    /**
     * Parses every key to an int, in map order. With an empty topicName, the age argument is the
     * reference: if a key has that age, neighborAgeText takes the key beside it; otherwise
     * adjacentAgeText inserts the age and takes its neighbour. A non-empty topicName is parsed
     * with parseAgeOrZero and always goes through adjacentAgeText. The list is never empty when
     * called from queryResult.
     */
    public final String selectAgeText(Map<String, ? extends List<AgeItem>> map, String topicName, boolean previous, int age) {
        ArrayList<Integer> ages = new ArrayList<>();
        for (String key : map.keySet()) {
            ages.add(AgeTextParser.parseAge(key));
        }
        if (!(topicName.length() > 0)) {
            if (ages.isEmpty()) {
                return age + "岁";
            }
            return ages.contains(Integer.valueOf(age)) ? neighborAgeText(ages, age, previous) : adjacentAgeText(ages, age, previous);
        } else if (ages.isEmpty()) {
            return Intrinsics.stringPlus(topicName, "岁");
        } else {
            return adjacentAgeText(ages, AgeTextParser.parseAgeOrZero(topicName), previous);
        }
    }

    // Inserts the age into the sorted list and returns the label of the age next to it
    public final String adjacentAgeText(ArrayList<Integer> arrayList, int age, boolean previous) {
        // Mutates the caller's list, and indexOf finds the first copy of age. Traced on [10, 20,
        // 30] with previous false: 15 lands at index 1 and returns "20岁"; 25 lands one before the
        // end and returns the last, "30岁"; 35 lands last and returns the one before it, "30岁".
        // With previous true, 5 lands at index 0 and returns "5岁" itself.
        arrayList.add(Integer.valueOf(age));
        CollectionsKt.sort(arrayList);
        if (previous) {
            int indexOf = arrayList.indexOf(Integer.valueOf(age));
            if (indexOf >= 1) {
                int previousIndex = indexOf - 1;
                return arrayList.get(previousIndex) + "岁";
            }
            return arrayList.get(0) + "岁";
        } else if (arrayList.indexOf(Integer.valueOf(age)) + 1 < arrayList.size() - 1) {
            int nextIndex = arrayList.indexOf(Integer.valueOf(age)) + 1;
            return arrayList.get(nextIndex) + "岁";
        } else if (arrayList.indexOf(Integer.valueOf(age)) == arrayList.size() - 1) {
            return arrayList.get(arrayList.size() - 2) + "岁";
        } else {
            return arrayList.get(arrayList.size() - 1) + "岁";
        }
    }

    // Returns the label of the age before or after the given one in the sorted list
    public final String neighborAgeText(ArrayList<Integer> arrayList, int age, boolean previous) {
        // Sorts in place and expects age to be in the list, which selectAgeText checks first. On
        // [10, 20, 30] with 20 it returns "10岁" for previous and "30岁" otherwise. At either end
        // the age itself comes back, e.g. 30 going forward gives "30岁".
        CollectionsKt.sort(arrayList);
        if (previous) {
            int indexOf = arrayList.indexOf(Integer.valueOf(age));
            if (indexOf > 0) {
                int previousIndex = indexOf - 1;
                return arrayList.get(previousIndex) + "岁";
            }
            return arrayList.get(0) + "岁";
        } else if (arrayList.indexOf(Integer.valueOf(age)) < arrayList.size() - 1) {
            int nextIndex = arrayList.indexOf(Integer.valueOf(age)) + 1;
            return arrayList.get(nextIndex) + "岁";
        } else {
            return arrayList.get(arrayList.size() - 1) + "岁";
        }
    }
}
