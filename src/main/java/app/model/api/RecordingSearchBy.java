/*
 * Search modes for recordings; Gson writes them by constant name.
 */
package app.model.api;

public enum RecordingSearchBy {
  Other, ByRecordingID, ByStartDate, ByRecordingStatus
}
