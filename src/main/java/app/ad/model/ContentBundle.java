/*
 * Plain mutable data holder grouping a title with lists of text entries, result callbacks and
 * key-value pairs.
 */
package app.ad.model;

import java.util.ArrayList;

public class ContentBundle {

    public ArrayList<TextEntry> texts = new ArrayList<>();

    public ArrayList<ResultCallback> bundles = new ArrayList<>();

    public ArrayList<KeyValue> pairs = new ArrayList<>();

    public String title;

}
