/*
 * Mutable holder of a count and a list of string entries.
 */
package app.ad.model;

import java.util.ArrayList;

public class ResultCallback {

    public int count;

    public ArrayList<String> entries = new ArrayList<>();
}
