/*
 * Carries one boolean; the false initializer is always overwritten by the constructor argument.
 */
package app.model;

public class OptionHolder {

    public boolean enabled = false;

    public OptionHolder(boolean value) {
        enabled = value;
    }
}
