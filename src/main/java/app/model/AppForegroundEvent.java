package app.model;

/**
 * Posted when the app comes back to the foreground; the counterpart of AppBackgroundEvent.
 */
public class AppForegroundEvent {
}
