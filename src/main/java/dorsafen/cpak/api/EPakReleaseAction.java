package dorsafen.cpak.api;

/**
 * Action to perform when releasing Pak instance
 */
public enum EPakReleaseAction {
    /**
     * Default pak release
     */
    PAK_RELEASE_DEFAULT,
    /**
     * Erase the database
     */
    PAK_RELEASE_ERASE_DB
}
