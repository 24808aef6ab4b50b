package app.player.result;

import app.model2.ErrorHolder;

public class LoadResult {
  // Checks if operation succeeded
  public boolean succeeded;
  // The error when loading
  public ErrorHolder response;
  // The exception when loading
  public Throwable error;

  /**
   * Always marks the result as failed, stores the error holder and clears the throwable field.
   */
  public void setResult(Throwable error, ErrorHolder exceptionError) {
    this.succeeded = false;
    this.error = null;
    this.response = exceptionError;
  }
}
