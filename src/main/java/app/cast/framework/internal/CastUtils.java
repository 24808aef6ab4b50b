/*
 * Declares no members; it is a final, empty class.
 */
package app.cast.framework.internal;

public final class CastUtils {
}
