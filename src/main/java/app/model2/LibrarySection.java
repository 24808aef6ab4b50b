package app.model2;

/**
 * Helps to identify a content type
 */

public enum LibrarySection {

    /**
     * Helps identifying a WISHLIST  content type
     */
    WISHLIST,
    /**
     * Helps identifying a PURCHASES content type
     */
    PURCHASES,
    /**
     * Helps identifying a RECORDINGS content type
     */
    RECORDINGS
}
