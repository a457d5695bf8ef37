/*
 * Immutable fortune values that come with a face's score, each held as a string.
 */
package app.camera.core.net.ui;

/** The fortune that comes with an appearance score. */
public final class Photo {
    /**
     * luckyNumber and the index fields are strings too; nothing here parses or checks them.
     */
    public final String compositeIndex;
    public final String loveIndex;
    public final String workIndex;
    public final String financialIndex;
    public final String healthIndex;
    public final String luckyColor;
    public final String luckyNumber;
    public final String todayOverview;

    public Photo(String compositeIndex, String loveIndex, String workIndex, String financialIndex, String healthIndex,
            String luckyColor, String luckyNumber, String todayOverview) {
        this.compositeIndex = compositeIndex;
        this.loveIndex = loveIndex;
        this.workIndex = workIndex;
        this.financialIndex = financialIndex;
        this.healthIndex = healthIndex;
        this.luckyColor = luckyColor;
        this.luckyNumber = luckyNumber;
        this.todayOverview = todayOverview;
    }
}
