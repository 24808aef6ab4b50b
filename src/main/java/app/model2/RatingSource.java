package app.model2;

/**
 * Identifies the source of the rating
 */
public enum RatingSource {

    /**
     * The source is the rating window
     */
    RatingWindow,

    /**
     * The source is the rating dialog
     */
    RatingDialog,

    /**
     * The source is the data loader
     */
    DataLoader
}
