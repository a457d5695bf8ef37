package app.edit.sticker;

/** One built-in sticker of the sticker editor: its drawable. */
public final class Sticker {
    private final int resId;

    public Sticker(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
