package app.reward.ui.feature.module.page.result;

/** One result of a face trick in the result tab strip: its name and its icon (url or resource). */
public class ResultItem {
    private final String name;
    private final Object icon;

    public ResultItem(String name, Object icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    /** The icon that the strip loads. */
    public Object onComplete() {
        return icon;
    }
}
