/*
 * Holds two int constants; opvault is assigned in a static initializer.
 */
package app.playback;

/**
 * String resource ids.
 */
public final class StringResourceIds {
    public static final int opvault;
    public static final int profiles = 2131821033;

    static {
        opvault = 2131821032;
    }
}
