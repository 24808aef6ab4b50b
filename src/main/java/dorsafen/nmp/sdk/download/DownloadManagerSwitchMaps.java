/*
 * Builds tables that turn the ordinal of a Playlist.Type, DownloadError or DownloadState constant
 * into a small case number, so a switch can index an int array instead of comparing constants.
 * Each table is sized from values().length, so every ordinal has a slot, and a slot left at 0
 * marks a constant with no case of its own. The three tables are filled once, in order, when the
 * class is first loaded.
 */
package dorsafen.nmp.sdk.download;

// Lookup tables mapping enum constants to switch case labels.
public class DownloadManagerSwitchMaps {
    /**
     * Created at field initialization, before the static block runs, while the other two tables
     * are allocated inside that block just before they are filled.
     */
    public static final int[] $SwitchMap$dorsafen$nmp$sdk$download$Playlist$Type = new int[Playlist.Type.values().length];
    public static final int[] $SwitchMap$dorsafen$nmp$sdk$download$DownloadError;
    public static final int[] $SwitchMap$dorsafen$nmp$sdk$download$DownloadState;

    static {
        try {
            // Reading the constant throws NoSuchFieldError if it is absent at run time, and the
            // catch then leaves its slot at 0 so the next entry still gets filled.
            Playlist.Type type = Playlist.Type.PLAYLIST_MASTER;
            $SwitchMap$dorsafen$nmp$sdk$download$Playlist$Type[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Playlist.Type type = Playlist.Type.PLAYLIST_MEDIA;
            $SwitchMap$dorsafen$nmp$sdk$download$Playlist$Type[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Playlist.Type type = Playlist.Type.PLAYLIST_INVALID;
            $SwitchMap$dorsafen$nmp$sdk$download$Playlist$Type[2] = 3;
        } catch (NoSuchFieldError e) {}
        // Slots 1, 3 and 8 are never written, so those DownloadError ordinals keep 0 and reach a
        // switch's default branch, while labels still count up 1 to 8 across the written slots.
        $SwitchMap$dorsafen$nmp$sdk$download$DownloadError = new int[DownloadError.values().length];
        try {
            DownloadError error = DownloadError.ERROR_UNKNOWN;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_MISFORMATTED_MANIFEST;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_HTTP_UNHANDLED_CODE;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_HTTP_DATA_ERROR;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_HTTP_TOO_MANY_REDIRECTS;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_INSUFFICIENT_SPACE;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[7] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_NO_STORAGE_ACCESS;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[9] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadError error = DownloadError.ERROR_HTTP_403;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadError[10] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$dorsafen$nmp$sdk$download$DownloadState = new int[DownloadState.values().length];
        try {
            DownloadState state = DownloadState.STATE_PREPARING;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadState state = DownloadState.STATE_PREPARED;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadState state = DownloadState.STATE_RUNNING;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadState state = DownloadState.STATE_PAUSED;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // The index is the ordinal, not mValue: STATE_SUCCESSFUL is declared fifth, so slot 4
            // gets label 5 even though its mValue is 100.
            DownloadState state = DownloadState.STATE_SUCCESSFUL;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            DownloadState state = DownloadState.STATE_FAILED;
            $SwitchMap$dorsafen$nmp$sdk$download$DownloadState[5] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
