/*
 * Ends the current cast session through the cast context's session manager, passing true so
 * casting also stops; without a context it does nothing.
 */
package app.cast;

import com.google.android.gms.cast.framework.CastContext;

public class SessionStopTask implements Runnable {

  public final CastManager controller;

  public SessionStopTask(CastManager controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    CastContext castContext = controller.castContext;
    if (castContext != null) {
      castContext.getSessionManager().endCurrentSession(true);
    }
  }
}
