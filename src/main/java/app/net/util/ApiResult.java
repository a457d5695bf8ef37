package app.net.util;

import java.util.Collections;
import java.util.List;

/** One page of items from the server and whether it is the last one. */
public final class ApiResult<T> {
    private boolean end;
    private List<T> items = Collections.emptyList();

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
