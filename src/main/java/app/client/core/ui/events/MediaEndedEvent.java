package app.client.core.ui.events;

/**
 * Posted on the event bus when full-screen media has ended; it carries no data. The cast service
 * then counts no media as active and may ask for the overlay permission again.
 */
public class MediaEndedEvent {
}
