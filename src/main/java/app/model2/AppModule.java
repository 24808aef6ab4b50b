/*
 * Declares five application module constants, from ANALYTICS to SMARTWATCH.
 */
package app.model2;

public enum AppModule {
    ANALYTICS,
    COMPANION,
    PLAYER,
    NOTIFICATIONS,
    SMARTWATCH
}
