package app.cast.framework.internal;

/**
 * Marks listeners for changes to the cast state.
 */
public interface CastStateCallback {
}
