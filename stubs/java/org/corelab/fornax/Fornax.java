package org.corelab.fornax;

/** Stand-in for the device-fingerprint SDK: reports its own version and no device id. */
public final class Fornax {
    public static final Fornax ޑޏޥޥޑޏ = new Fornax();

    public String d() {
        return "";
    }

    public String v() {
        return "0";
    }
}
