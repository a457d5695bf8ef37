package app.ui.widget.util;

/** Whether the web page that the user left by its close or cancel buttons is to be shown again. */
public final class PageState {
    public static final Companion Companion = new Companion();

    private PageState() {
    }

    public static final class Companion {
        private Boolean value;

        private Companion() {
        }

        public Boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
