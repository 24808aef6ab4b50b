package app.model2;

/**
 * Source of a rating shown for an asset; stored by name.
 */
public enum RatingSource2 {
    PARENTAL_RATING,
    PARENTAL_ADVISORY,
    IMDB,
    ROTTEN_TOMATOES
}
