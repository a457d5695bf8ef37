package app.net.util;

import java.util.ArrayList;
import java.util.List;

/** One page of items from the server and whether it is the last one. */
public final class ApiResult<T> {
    private boolean end;
    private List<T> items = new ArrayList<>();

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

    /** The items a reply was parsed into. */
    public void parseList(List<T> list) {
        this.items = list;
    }
}
