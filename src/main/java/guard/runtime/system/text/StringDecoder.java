package guard.runtime.system.text;

/**
 * The code's hidden strings pass through here. They come with empty or encoded arguments; this
 * decodes nothing and hands back what it is given.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String items(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
