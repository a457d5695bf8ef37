package app.main.module.feature.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a template server reply: its items and whether the server holds more after them.
 */
public final class AdTypes<T> {
    public final List<T> list = new ArrayList<>();
    public boolean hasMore;
}
