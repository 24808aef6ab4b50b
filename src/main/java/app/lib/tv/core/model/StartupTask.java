package app.lib.tv.core.model;

/**
 * An optional part of the app's start: the application runs each one it lists (all of them by
 * default) when it starts for a country.
 */
public enum StartupTask {
    DataLoader,
    RatingDialog,
    RatingWindow
}
