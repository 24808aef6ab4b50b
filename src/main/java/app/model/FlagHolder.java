/*
 * Carries one boolean in a public mutable field set by the constructor.
 */
package app.model;

public class FlagHolder {

    public boolean enabled;

    public FlagHolder(boolean value) {
        enabled = value;
    }
}
