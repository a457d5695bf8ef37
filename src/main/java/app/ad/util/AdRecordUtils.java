/*
 * Keeps ad bookkeeping in the "ad_record" preferences: a global count clamped to 0..100, plain
 * timestamps stored under caller-supplied keys, and per-action records stored as a "time,count"
 * string. incrementRecordCount writes those records and getValidCount reads them, and both count
 * only within the current calendar day via DateUtils.isSameDay. markAdShown combines an increment
 * with a timestamp write.
 */
package app.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.filter.camera.common.pref.CommonSharedPrefs;

public class AdRecordUtils {

    public static String countKey = "_k_a_d_c";
    public static String lastTimeKey = "_k_i_a_d_l_t";
    public static String lastAdTimeKey = "_k_a_d_l_t";
    /**
     * Upper bound for the global count, applied on both read and write.
     */
    public static int maxCount = 100;
    public static String lastRewardTimeKey = "_k_a_r_l_t";

    public static void addCount(Context context, int value) {
        // Example: stored 98 plus 5 gives 103, clamped to 100; stored 3 plus -10 gives -7, clamped
        // to 0.
        int realValue = getCount(context) + value;
        if (realValue < 0) {
            realValue = 0;
        }
        if (realValue > maxCount) {
            realValue = maxCount;
        }
        CommonSharedPrefs.putInt("ad_record", context, "k_s_e_n", realValue);
    }

    public static int getCount(Context context) {
        // Clamps again on read, so a value saved while maxCount was larger (it is public and
        // mutable) still comes back in range.
        int realValue = CommonSharedPrefs.getInt("ad_record", context, "k_s_e_n", 0);
        if (realValue > maxCount) {
            realValue = maxCount;
        }
        if (realValue < 0) {
            realValue = 0;
        }

        return realValue;
    }


    public static void saveLastTime(Context context) {
        long currentTime = System.currentTimeMillis();

        // Mode 0 equals Context.MODE_PRIVATE, the mode the other methods pass by name.
        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        pref.edit().putLong(lastTimeKey, currentTime).apply();
    }

    public static long getLastTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        return pref.getLong(lastTimeKey, 0);
    }

    public static void saveTimeForKey(Context context, String adKey) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        pref.edit().putLong(adKey, currentTime).apply();
    }

    public static long getTimeForKey(Context context, String adKey) {
        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        return pref.getLong(adKey, 0);
    }

    public static String getRecord(Context context, String actionKey) {
        SharedPreferences pref = context.
                getSharedPreferences("ad_record", Context.MODE_PRIVATE);

        return pref.getString(actionKey, null);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.
                getSharedPreferences("ad_record", Context.MODE_PRIVATE);

        return pref.getLong(key, defaultValue);
    }

    public static int getIntValue(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("ad_record", Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    /**
     * 获取同一天内，有效的记录数量
     */
    public static int getValidCount(Context context, String actionKey) {
        int result = 0;
        String infos = getRecord(context, actionKey);
        if (TextUtils.isEmpty(infos)) {
            return 0;
        }
        String[] params = infos.split(",");
        // Anything other than exactly one comma-separated pair counts as no record.
        if (params == null || params.length != 2) {
            return 0;
        }

        // The time part is parsed outside the try, so a non-numeric time throws instead of
        // returning 0.
        long lastTime = Long.parseLong(params[0]);
        long currentTime = System.currentTimeMillis();
        // Example: a record "t,4" returns 4 when t falls on today's date, and 0 when it falls on
        // any other day.
        if (!DateUtils.isSameDay(lastTime, currentTime)) {

            return 0;
        }
        try {
            result = Integer.parseInt(params[1]);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * 标识有效的广告已展示
     */
    public static void markAdShown(Context context, String actionKey, String timeKey) {
        long currentTime = System.currentTimeMillis();

        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        // increment record
        incrementRecordCount(context, actionKey);
        // set current time
        pref.edit().putLong(timeKey, currentTime).apply();
    }

    public static void incrementRecordCount(Context context, String actionKey) {
        long currentTime = System.currentTimeMillis();
        int currentShowCount = 0;
        int newValidCount;
        long lastMillis;
        SharedPreferences pref = context.getSharedPreferences("ad_record", 0);
        String actionTimeAndCount = pref.getString(actionKey, null);
        if (!TextUtils.isEmpty(actionTimeAndCount)) {
            String[] params = actionTimeAndCount.split(",");
            if (params != null && params.length == 2) {
                lastMillis = 0;
                try {
                    lastMillis = Long.parseLong(params[0]);
                } catch (NumberFormatException e) {
                    lastMillis = 0;
                }
                // get valid count of last time
                if (DateUtils.isSameDay(currentTime, lastMillis)) {
                    // A non-numeric count part throws NumberFormatException here, unlike the
                    // guarded time part.
                    currentShowCount = Integer.parseInt(params[1]);
                }
            }
        }
        newValidCount = currentShowCount + 1;
        // The time is replaced with now on every increment: "t,3" from today becomes "now,4", and
        // from an earlier day "now,1".
        pref.edit().putString(actionKey, currentTime + "," + newValidCount).apply();
    }

    public static void saveCurrentTime(Context context, String key) {
        long currentTime = System.currentTimeMillis();
        // Same effect as saveTimeForKey.
        context.getSharedPreferences("ad_record", 0).edit().putLong(key, currentTime).apply();
    }
}
