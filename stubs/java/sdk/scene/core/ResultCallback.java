package sdk.scene.core;

/**
 * Stand-in for the scene SDK's record of the scene (a promoted feature outside the app) the user
 * last came back from. No scene SDK runs here, so there is never one.
 */
public final class ResultCallback {
    private ResultCallback() {
    }

    public static String getCurrentId() {
        return null;
    }
}
