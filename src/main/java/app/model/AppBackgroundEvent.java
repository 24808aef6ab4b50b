package app.model;

/**
 * Posted when the app goes to the background: the last activity stopped without navigating to another one of the app's screens.
 */
public class AppBackgroundEvent {
}
