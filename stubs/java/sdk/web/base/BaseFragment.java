package sdk.web.base;

/** Stand-in for the web SDK's entry: it keeps its keys, the app's router and options. */
public final class BaseFragment {
    public static final BaseFragment iconRes = new BaseFragment();

    private String[] keys;
    private Object router;
    private WebOptions options;

    private BaseFragment() {
    }

    public void init(String... values) {
        keys = values;
    }

    public void setRouter(Object value) {
        router = value;
    }

    public void attachRouter(Object value) {
        router = value;
    }

    public void setOptions(WebOptions value) {
        options = value;
    }
}
