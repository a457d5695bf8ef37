/*
 * Mutable holder of an index, a text string and string tags.
 */
package app.ad.model;

import java.util.ArrayList;

public class TextEntry {

    public int index;

    public String text;

    public ArrayList<String> tags = new ArrayList<>();
}
