package app.model;

/**
 * Asks the activity on screen to show the app rating dialog.
 */
public class ShowRatingEvent {
}
