/*
 * Holds a name, a path and a date string, and orders instances by that date with the newest first.
 * The date is parsed as month, day and time with no year, so every entry is compared within the
 * same default year. toString reports only the date.
 */
package app.cutout.guide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdTypes implements Comparable<AdTypes> {

    public String name;
    public String path;
    public String date; // 时间

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "LocalTemplateBean{" +
                "date='" + date + '\'' +
                '}';
    }

    // Later dates sort first; an entry without a date comes before the other
    @Override
    public int compareTo(AdTypes o) {
        if (date == null) return o.date == null ? 0 : -1;
        if (o.date == null) return 1;
        // Example: "05-02 10:00:00" against "05-01 10:00:00" gives mine > theirs and returns -1,
        // so this entry sorts first. A date that cannot be parsed counts as 0 and is ordered by
        // that value.
        long mine = this.parseTime(date);
        long theirs = this.parseTime(o.date);
        if (mine == theirs) return 0;
        return mine < theirs ? 1 : -1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Returns 0 when the date cannot be parsed
    public final long parseTime(String date) {
        try {
            // A new formatter is built on each call because a shared SimpleDateFormat is not
            // thread-safe. Month and day are read with the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            Date parse = format.parse(date);
            if (parse != null) {
                return parse.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }
}
