package app.analytics.manager;

/**
 * Handles request addition/execution.
 *
 */
public interface RequestManager {

}
