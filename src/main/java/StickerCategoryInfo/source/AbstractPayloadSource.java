/*
 * Abstract base for named byte payload sources, disabled unless a subclass overrides isEnabled.
 */
package StickerCategoryInfo.source;

public abstract class AbstractPayloadSource {
    public abstract String getName();
    public abstract byte[] getPayload();

    public boolean isEnabled() {
        return false;
    }

}
