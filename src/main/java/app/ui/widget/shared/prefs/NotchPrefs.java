package app.ui.widget.shared.prefs;

/** Whether the screen has a notch, as the splash measured it. */
public final class NotchPrefs {
    public static final NotchPrefs INSTANCE = new NotchPrefs();
    private volatile boolean notch;

    private NotchPrefs() {
    }

    public void setNotch(boolean notch) {
        this.notch = notch;
    }

    public boolean isNotch() {
        return notch;
    }
}
