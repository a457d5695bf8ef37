/*
 * Each byte becomes two hex digits, high half first; the 0xf mask drops the sign, so {10, -1}
 * gives 0aff, and null stays null.
 */
package lib.toolkit.cache.app;

/** Bytes written as lower-case hex. */
public final class BitmapCache {
    private BitmapCache() {
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
