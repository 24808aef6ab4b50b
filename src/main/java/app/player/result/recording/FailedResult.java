/*
 * LoadResult subtype with no fields of its own; new instances report succeeded as false.
 */
package app.player.result.recording;

import app.player.result.LoadResult;

public class FailedResult extends LoadResult {
  public FailedResult(String messageLabel, Integer messageButton) {
  }
}
