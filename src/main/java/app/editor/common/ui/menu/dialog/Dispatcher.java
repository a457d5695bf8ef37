package app.editor.common.ui.menu.dialog;

/** Holds the edit panel that is open; attaching one reads the held layer into it. */
public final class Dispatcher {
    public static EditSession current;

    private Dispatcher() {
    }

    public static void attach(EditSession session) {
        current = session;
        session.refresh();
    }
}
