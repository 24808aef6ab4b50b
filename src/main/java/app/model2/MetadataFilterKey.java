/*
 * Declares fourteen metadata filter keys covering ids, dates, download fields, genre and watched
 * status.
 */
package app.model2;

public enum MetadataFilterKey {
    RecordingId,
    ProgramId,
    SeriesId,
    InternalId,
    DateInterval,
    StartDate,
    DownloadId,
    DownloadTransferId,
    DownloadLicenceContentId,
    DownloadStatus,
    EndDateBetween,
    Genre,
    WatchedStatus,
    Other
}
