/*
 * Stores a four-key age_set.json through PrefsReader before each test and asks
 * AgeTopicRenderer.queryResult for an AppConfig. The tests read the chosen topic name, the age
 * keys, and the ages split into first and second maps by each entry's second flag. The last check
 * replaces the set with an empty object.
 */
package app.reward.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reward.ui.model.AppConfig;
import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The age menu: only age labels count, each side keeps its own ages, a missing age picks a neighbour. */
@RunWith(RobolectricTestRunner.class)
public class AgeTopicRendererTest {
    private final AgeTopicRenderer renderer = new AgeTopicRenderer();

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Only 30岁 carries second true. The 默认 key is not an age label and stays out of getKeys.
        PrefsReader.update("age_set.json", ("{\"20岁\":[{\"url\":\"a\"}],\"30岁\":[{\"url\":\"b\",\"second\":true}],"
                + "\"40岁\":[{\"url\":\"c\"}],\"默认\":[{\"url\":\"d\"}]}").getBytes());
    }

    @Test
    public void anAgeOfTheSetIsChosenAndTheSidesKeepTheirOwnAges() {
        // "30" picks 30岁. getFirstAges holds 20岁 and 40岁 in order, and getSecondAges holds only
        // 30岁.
        AppConfig result = renderer.queryResult("", "30", false, false, 0);
        assertEquals("30岁", result.getTopicName());
        assertEquals(Arrays.asList("20岁", "30岁", "40岁"), result.getKeys());
        assertEquals(Arrays.asList("20岁", "40岁"), new ArrayList<>(result.getFirstAges().keySet()));
        assertEquals(Arrays.asList("30岁"), new ArrayList<>(result.getSecondAges().keySet()));
    }

    @Test
    public void anAgeOutsideTheSetStepsToItsNeighbourAndAnEmptySetChoosesNothing() {
        // 35 falls between 30 and 40. With the fourth argument true it steps down to 30岁; with
        // false it steps up to 40岁.
        assertEquals("30岁", renderer.queryResult("", "35", false, true, 0).getTopicName());
        assertEquals("40岁", renderer.queryResult("", "35", false, false, 0).getTopicName());
        // A blank age with 30 as the last argument and the flag true gives 20岁, the neighbour
        // below 30.
        assertEquals("20岁", renderer.queryResult("", "", false, true, 30).getTopicName());

        PrefsReader.update("age_set.json", "{}".getBytes());
        // With no ages at all, the topic name is empty rather than a default.
        assertEquals("", renderer.queryResult("", "30", false, false, 0).getTopicName());
    }
}
