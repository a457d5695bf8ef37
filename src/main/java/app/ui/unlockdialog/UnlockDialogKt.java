/*
 * Creates a new BottomUnlockDialog, returned as BaseBottomDialog so callers chain the base
 * setters.
 */
package app.ui.unlockdialog;

public final class UnlockDialogKt {
    public static final BaseBottomDialog createDialog() {
        return new BottomUnlockDialog();
    }
}
