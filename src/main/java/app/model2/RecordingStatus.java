package app.model2;

/**
 * Status filter of recordings in the local store: the server states (scheduled, ongoing,
 * completed) and the states derived on the device (watched or not, available, expired).
 */
public enum RecordingStatus {
    Completed,
    Ongoing,
    Scheduled,
    Watching,
    NotWatched,
    Available,
    NotAvailableYet,
    Expired;

    /**
     * The status of that name, ignoring case; null for an unknown or null name.
     */
    public static RecordingStatus toRecordingStatus(String name) {
        if (name != null) {
            for (RecordingStatus status : values()) {
                if (status.name().equalsIgnoreCase(name)) {
                    return status;
                }
            }
        }
        return null;
    }
}
