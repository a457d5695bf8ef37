package app.camera.prefs;

/** An SD-card path was written to without a granted storage-access tree. */
public class StorageException extends Exception {
    public StorageException() {
        super("no storage access to the SD card");
    }
}
