package app.net.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a server reply was parsed into.
 */
public class ApiResult<T> {
    public List<T> items = new ArrayList<>();

    public final void parseList(List<T> list) {
        items = list;
    }

    public final List<T> getItems() {
        return items;
    }
}
