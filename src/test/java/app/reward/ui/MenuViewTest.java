/*
 * Checks MenuView's static getters against function_play_type.prop, first with nothing written and
 * then after PrefsReader.update stores a set of values, some below their floors. It also checks
 * resolveAgeLabel, which maps a trick name and index to a label.
 */
package app.reward.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.context.core.AppContextHolder;
import lib.prefs.base.PrefsReader;

/** The face-trick settings of function_play_type.prop: defaults, floors, and the age labels. */
@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fetchedSettingsWinButUnlockCountsAndWaitsKeepTheirFloors() {
        // With nothing written, face fusion is locked and the grow-old serve select is 2.
        assertFalse(MenuView.isFaceFusionUnlocked());
        assertEquals(2, MenuView.getGrowOldServeSelect());
        PrefsReader.update("function_play_type.prop", ("face_fusion_unlock_category=1\nface_fusion_unlock_count=0\n"
                + "face_fusion_loading_min_time=2\nmulti_face_fusion_unlock_count=3\nbaby_predict_age=0\n"
                + "grow_old_serve_select=1\ngrow_old_2=-10\n").getBytes());

        assertTrue(MenuView.isFaceFusionUnlocked());
        // A written unlock count of 0 reads as 1, a floor of 1.
        assertEquals(1, MenuView.getFaceFusionUnlockCount());
        assertEquals(3, MenuView.getMultiFaceFusionUnlockCount());
        // A written minimum loading time of 2 reads as 4.
        assertEquals(4, MenuView.getFaceFusionLoadingMinTime());
        // A written baby_predict_age of 0 reads as 3.
        assertEquals(3, MenuView.getBabyPredictAge());
        assertEquals(1, MenuView.getGrowOldServeSelect());
        // grow_old_2 replaces the label at index 2 with -10.
        assertEquals("-10", MenuView.resolveAgeLabel("grow_old", 2));
    }

    @Test
    public void ageLabelsFollowEachTricksOwnIndexing() {
        // For grow_old, indexes 0 and 4 both give now and index 3 gives -6.
        assertEquals("now", MenuView.resolveAgeLabel("grow_old", 0));
        assertEquals("-6", MenuView.resolveAgeLabel("grow_old", 3));
        assertEquals("now", MenuView.resolveAgeLabel("grow_old", 4));
        assertEquals("6", MenuView.resolveAgeLabel("younger", 3));
        // change_gender counts down from index 0: 6, now, -6.
        assertEquals("6", MenuView.resolveAgeLabel("change_gender", 0));
        assertEquals("now", MenuView.resolveAgeLabel("change_gender", 1));
        assertEquals("-6", MenuView.resolveAgeLabel("change_gender", 2));
        assertEquals("1", MenuView.resolveAgeLabel("cartoon_face", 2));
        // An unknown trick gives an empty label, while a null trick gives now.
        assertEquals("", MenuView.resolveAgeLabel("photo_age", 1));
        assertEquals("now", MenuView.resolveAgeLabel(null, 1));
    }
}
