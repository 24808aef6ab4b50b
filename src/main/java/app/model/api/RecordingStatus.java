/*
 * Recording states; countValidStatusSize returns one less than the four constants, 3.
 */
package app.model.api;

public enum RecordingStatus {
  Completed, Ongoing, Scheduled, Cancelled;

  public static int countValidStatusSize() {
    return RecordingStatus.values().length - 1;
  }
}
