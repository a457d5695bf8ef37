package app.shared.core.base.model;

import java.io.Serializable;

/**
 * Where a result came from, handed from page to page for the event log: the feature (data), its
 * kind (type: "camera", "collage", "make_header", "select_photo", or a function name), the item's
 * id and the time it took.
 */
public class StatisticInfo implements Serializable {
    public String data;
    public String type;
    public String id;
    public String time;
}
