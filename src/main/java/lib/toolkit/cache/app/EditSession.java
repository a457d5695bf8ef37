/*
 * Streams the file through a MessageDigest in 8 KB blocks, so the file's size does not bound
 * memory, and returns the raw digest bytes, 32 of them for SHA-256. A missing or unreadable file,
 * or an unknown algorithm, gives null.
 */
package lib.toolkit.cache.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A file's digest under the named algorithm; null when it can't be read. */
public final class EditSession {
    private EditSession() {
    }

    public static byte[] options(String algorithm, File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
