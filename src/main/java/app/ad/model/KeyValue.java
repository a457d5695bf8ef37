/*
 * Mutable holder pairing an integer code with a string label.
 */
package app.ad.model;

public class KeyValue {

    public int code;

    public String label;
}
