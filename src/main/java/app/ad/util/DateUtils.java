/*
 * Calendar helpers in the default time zone: a field-by-field comparison of two instants, a
 * rounded-up day difference, and today's instant at a given clock time.
 */
package app.ad.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtils {
    public static Calendar sourceCalendar = new GregorianCalendar();
    public static Calendar targetCalendar = new GregorianCalendar();

    /**
     * Each call overwrites the two shared static calendars before comparing, and an empty field
     * list returns true.
     */
    public static boolean areFieldsEqual(long sourceTime, long targetTime, int... fields) {
        sourceCalendar.setTimeInMillis(sourceTime);
        targetCalendar.setTimeInMillis(targetTime);
        for (int field : fields) {
            if (sourceCalendar.get(field) != targetCalendar.get(field)) {
                return false;
            }
        }
        return true;
    }

    public static int daysBetween(long startTime, long endTime) {
        // Rounds up any partial day: 1.5 days of millis gives 2, an exact day gives 1, and equal
        // times give 0.
        return (int) Math.ceil(Math.abs(startTime - endTime) * 1.0d / (24 * 60 * 60 * 1000));
    }

    public static boolean isSameDay(long sourceTime, long targetTime) {
        return areFieldsEqual(sourceTime, targetTime, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_YEAR);
    }

    public static long getMillisOfTime(int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
