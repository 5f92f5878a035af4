package dev.privera.witchroad;

/** Como um verso da balada é representado. */
public enum Representation {
    REAL, EFFIGY, EFFIGY_SACRIFICE, DARKHOLD;

    /**
     * The match is case-insensitive, and unknown or null names fall back to EFFIGY.
     */
    public static Representation byName(String name) {
        for (Representation r : values()) if (r.name().equalsIgnoreCase(name)) return r;
        return EFFIGY;
    }
}
