/*
 * Holds two fixed integer resource id constants referenced by name.
 */
package app.reward.ui;

public final class ResourceIds {
    public static final int keep = 2131755017;
    public static final int face_recognition = 2131755013;
}
