/*
 * Reads play-type settings as integers from the "function_play_type.prop" store through
 * PrefsReader.getInt, each getter passing its own default. Some getters clamp the value to a floor
 * with Math.max, and some turn it into a flag by testing for a positive number. The age getters
 * gather two or three settings into a fresh list in a fixed order. resolveAgeLabel combines those
 * lists with a play type and a 1-based index to produce a label string. The class holds no state
 * of its own.
 */
package app.reward.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lib.prefs.base.PrefsReader;

public class MenuView {
    /**
     * Order matters: resolveAgeLabel maps index 1 to grow_old_1, 2 to grow_old_2 and 3 to
     * grow_old_3, which default to [-2, -4, -6].
     */
    public static List<Integer> getGrowOldAges() {
        int i = PrefsReader.getInt("function_play_type.prop", "grow_old_1", -2);
        int i2 = PrefsReader.getInt("function_play_type.prop", "grow_old_2", -4);
        int i3 = PrefsReader.getInt("function_play_type.prop", "grow_old_3", -6);
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i));
        arrayList.add(Integer.valueOf(i2));
        arrayList.add(Integer.valueOf(i3));
        return arrayList;
    }

    /**
     * Returned as stored with 2 as the default; unlike the clamped getters, no range is enforced.
     */
    public static int getGrowYoungerServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "grow_younger_serve_select", 2);
    }

    public static int getExchangeGenderServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "exchange_gender_serve_select", 0);
    }

    public static int getMagicFaceServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "magic_face_serve_select", 2);
    }

    public static int getFaceValueServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "face_value_serve_select", 0);
    }

    public static Boolean hasFaceValueFortune() {
        // Any positive setting counts as true, so 0 or a negative value gives false; the default 1
        // gives true.
        return Boolean.valueOf(PrefsReader.getInt("function_play_type.prop", "face_value_has_fortune", 1) > 0);
    }

    public static int getGrowOldServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "grow_old_serve_select", 2);
    }

    public static int getFaceFusionServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "face_fusion_serve_select", 2);
    }

    public static boolean isFaceFusionUnlocked() {
        // True only for a positive value; the default 0 gives false.
        return PrefsReader.getInt("function_play_type.prop", "face_fusion_unlock_category", 0) > 0;
    }

    public static int getFaceFusionLoadingMinTime() {
        // Math.max makes 4 a floor: a stored 2 becomes 4, while 7 is kept.
        return Math.max(PrefsReader.getInt("function_play_type.prop", "face_fusion_loading_min_time", 4), 4);
    }

    public static int getFaceFusionUnlockCount() {
        // Floored at 1, so 0 or a negative count still yields 1.
        return Math.max(PrefsReader.getInt("function_play_type.prop", "face_fusion_unlock_count", 1), 1);
    }

    public static int getMultiFusionServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "multi_fusion_serve_select", 2);
    }

    public static boolean isMultiFaceFusionUnlocked() {
        return PrefsReader.getInt("function_play_type.prop", "multi_face_fusion_unlock_category", 0) > 0;
    }

    public static int getMultiFaceFusionUnlockCount() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "multi_face_fusion_unlock_count", 1), 1);
    }

    public static int getBabyPredictServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "baby_predict_serve_select", 0);
    }

    public static int getBabyPredictAge() {
        int i = PrefsReader.getInt("function_play_type.prop", "baby_predict_age", 3);
        // Zero and negative values fall back to 3 rather than to a floor of 1, so a stored -1
        // returns 3.
        return i <= 0 ? 3 : i;
    }

    /**
     * The index is 1-based into the age lists. A negative index or a null or empty playType gives
     * "now". So does index 0 for every type but change_gender, where index 1 means "now" instead.
     * With defaults, ("grow_old", 2) returns "-4" and ("younger", 4) returns "now", since the list
     * has only three entries. ("change_gender", 2) returns "-6", and an unknown type returns
     * "now".
     */
    public static String resolveAgeLabel(String playType, int index) {
        if (index < 0 || TextUtils.isEmpty(playType)) {
            return "now";
        }
        if (index == 0 && !"change_gender".equals(playType)) {
            return "now";
        }
        if (index == 1 && "change_gender".equals(playType)) {
            return "now";
        }
        List<Integer> ages;
        String label = "now";
        switch (playType) {
            case "grow_old":
                ages = getGrowOldAges();
                // Index is at least 1 here, so index - 1 stays inside the list whenever size is at
                // least index.
                if (ages.size() >= index) {
                    label = String.valueOf(ages.get(index - 1));
                }
                break;
            case "younger":
                ages = getYoungAges();
                if (ages.size() >= index) {
                    label = String.valueOf(ages.get(index - 1));
                }
                break;
            // cartoon_face gives "1" and photo_age an empty string for any index that reaches the
            // switch.
            case "cartoon_face":
                label = "1";
                break;
            case "photo_age":
                label = "";
                break;
            case "change_gender":
                ages = getChangeGenderAges();
                if (ages.size() >= index) {
                    // Index 0 gets this far only for change_gender and reads the first age, "6" by
                    // default. Index 1 returned earlier, so the first age is reached only through
                    // index 0.
                    if (index != 0) {
                        label = String.valueOf(ages.get(index - 1));
                    } else {
                        label = String.valueOf(ages.get(0));
                    }
                }
                break;
            default:
                break;
        }
        return label;
    }

    public static int getFusionAgeYoungerUnlockCount() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_age_younger_unlock_count", 1), 1);
    }

    public static int getFusionAgeOldUnlockCount() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_age_old_unlock_count", 1), 1);
    }

    public static int getFusionAgeYoungerSelectIndex() {
        // Select indexes are floored at 1 like the unlock counts, so a stored 0 becomes 1.
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_age_younger_select_index", 1), 1);
    }

    public static int getFusionAgeOldSelectIndex() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_age_old_select_index", 1), 1);
    }

    public static int getFusionYoungerServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "fusion_younger_serve_select", 0);
    }

    public static int getFusionYoungerV3UnlockCount() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_younger_v3_unlock_count", 1), 1);
    }

    public static int getFusionOldServeSelect() {
        return PrefsReader.getInt("function_play_type.prop", "fusion_old_serve_select", 0);
    }

    public static int getFusionOldV3UnlockCount() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "fusion_old_v3_unlock_count", 1), 1);
    }

    public static List<Integer> getChangeGenderAges() {
        // resolveAgeLabel relies on this two-entry order: index 0 reads change_gender_man and
        // index 2 reads change_gender_woman.
        int i = PrefsReader.getInt("function_play_type.prop", "change_gender_man", 6);
        int i2 = PrefsReader.getInt("function_play_type.prop", "change_gender_woman", -6);
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i));
        arrayList.add(Integer.valueOf(i2));
        return arrayList;
    }

    public static List<Integer> getYoungAges() {
        // Defaults give [2, 4, 6]; resolveAgeLabel reads these for "younger" with indexes 1 to 3.
        int i = PrefsReader.getInt("function_play_type.prop", "young_1", 2);
        int i2 = PrefsReader.getInt("function_play_type.prop", "young_2", 4);
        int i3 = PrefsReader.getInt("function_play_type.prop", "young_3", 6);
        List arrayList = new ArrayList();
        arrayList.add(Integer.valueOf(i));
        arrayList.add(Integer.valueOf(i2));
        arrayList.add(Integer.valueOf(i3));
        return arrayList;
    }

    public static int getDelayGrowOld() {
        // Delays have no floor, so a stored 0 or negative number is returned as is; each defaults
        // to 5.
        return PrefsReader.getInt("function_play_type.prop", "delay_grow_old", 5);
    }

    public static int getDelayFusion() {
        return PrefsReader.getInt("function_play_type.prop", "delay_fusion", 5);
    }

    public static int getDelayGrowYoung() {
        return PrefsReader.getInt("function_play_type.prop", "delay_grow_young", 5);
    }

    public static int getDelayChangeGender() {
        return PrefsReader.getInt("function_play_type.prop", "delay_change_gender", 5);
    }

    public static int getDelayMagicFaceTwoDimensional() {
        return PrefsReader.getInt("function_play_type.prop", "delay_magic_face_two_dimensional", 5);
    }

    public static int getDelayMagicFace3d() {
        return PrefsReader.getInt("function_play_type.prop", "delay_magic_face_3d", 5);
    }

    public static int getDelayMagicFace() {
        return PrefsReader.getInt("function_play_type.prop", "delay_magic_face", 5);
    }

    public static int getOtherTricksLoadingMinTime() {
        return Math.max(PrefsReader.getInt("function_play_type.prop", "other_tricks_loading_min_time", 4), 4);
    }

    public static int getSaveLoadingMinTime() {
        // Here the floor and the default are both 5.
        return Math.max(PrefsReader.getInt("function_play_type.prop", "save_loading_min_time", 5), 5);
    }

    /**
     * Constant false; no setting is read.
     */
    public static boolean isLegacyDisabled() {
        return false;
    }

    public static boolean isFeatureDisabled() {
        return false;
    }
}
