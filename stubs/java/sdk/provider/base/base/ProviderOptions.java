package sdk.provider.base.base;

/** Stand-in for the navigation provider's options: on or off, and the app's settings. */
public final class ProviderOptions {
    private boolean enabled;
    private Object settings;

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setSettings(Object value) {
        settings = value;
    }

    public ProviderOptions build() {
        return this;
    }
}
