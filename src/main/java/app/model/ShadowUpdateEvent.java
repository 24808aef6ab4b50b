package app.model;

/**
 * Asks the activity on screen to update its bottom shadow.
 */
public class ShadowUpdateEvent {
}
