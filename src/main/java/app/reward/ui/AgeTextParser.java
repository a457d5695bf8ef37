package app.reward.ui;

/** Reads the age out of an age label such as "30岁". */
public final class AgeTextParser {
    private AgeTextParser() {
    }

    /** The number before "岁", or -1 when the label holds none. */
    public static int parseAge(String label) {
        if (label == null) {
            return -1;
        }
        String digits = label.endsWith("岁") ? label.substring(0, label.length() - 1) : label;
        try {
            return Integer.parseInt(digits.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int parseAgeOrZero(String label) {
        return Math.max(parseAge(label), 0);
    }
}
