package app.model;

/**
 * Posted (sticky) once an activity has its session ready and starts its screen.
 */
public class SessionReadyEvent {
}
