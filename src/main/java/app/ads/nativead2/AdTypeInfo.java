/*
 * Carries an ad type name; getType returns it, null until assigned.
 */
package app.ads.nativead2;

public class AdTypeInfo {
    public String typeName;

    public AdTypeInfo() {

    }

    public String getType() {
        return typeName;
    }
}
