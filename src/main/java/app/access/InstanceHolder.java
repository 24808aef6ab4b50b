/*
 * Holds one public static instance field, which stays null until a caller assigns it.
 */
package app.access;

public class InstanceHolder {
    public static InstanceHolder instance = null;
}
