/*
 * Formats a like count with digit grouping below a million, and as whole millions followed by M+
 * from a million up. It uses one DecimalFormat held in a static field and created on first use.
 */
package app.format;

import java.text.DecimalFormat;

public final class LikeCountFormat {

    public static DecimalFormat sDecimalFormat;

    public static final DecimalFormat getDecimalFormat() {
        return sDecimalFormat;
    }

    public static final void setDecimalFormat(DecimalFormat format) {
        sDecimalFormat = format;
    }

    public static final String formatCount(long likeTimes) {
        return companion.formatCount(likeTimes);
    }

    public final static class Companion {

        public final String formatCount(long likeTimes) {
            String result;
            DecimalFormat format;
            if (getDecimalFormat() == null) {
                // The pattern ,### groups digits in threes, so 12345 prints as 12,345 in a locale
                // that uses commas.
                format = new DecimalFormat(",###");
                setDecimalFormat(format);
            }

            if (likeTimes < 1000000L) {
                format = getDecimalFormat();

                result = format.format(likeTimes);
            } else {
                // Integer division truncates, so 2,999,999 gives 2 and prints 2M+.
                long millions = likeTimes / 1000000;

                format = getDecimalFormat();

                result = format.format(millions) + "M+";

            }

            return result;
        }
    }

    public final static LikeCountFormat.Companion companion = new LikeCountFormat.Companion();
}
