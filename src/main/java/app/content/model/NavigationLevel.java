package app.content.model;

/**
 * Types of navigation levels
 */
public enum NavigationLevel {
    FIRST_LEVEL,
    SEARCH_LEVEL,
    SEARCH_LEVEL_INFO,
    SECOND_LEVEL,
    /**
     * Mirrors the fields held by NavigationPath.
     */
    ACTION_LEVEL
}
