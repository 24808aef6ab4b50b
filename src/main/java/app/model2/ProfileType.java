package app.model2;

/**
 * The kind of device profile the app runs as, also the user types of a household profile.
 * AccessControlManager reads the positions: 0 is the mobile app, 2 the TV.
 */
public enum ProfileType {
    APP,
    KIDS,
    TV,
    ATV
}
