package app.cast;

import app.cast.framework.internal.b_2;

public class SessionStopTask implements Runnable {

  public final CastManager controller;

  public SessionStopTask(CastManager controller) {
    this.controller = controller;
  }

  @Override
  public void run() {
    b_2 castContext = controller.castContext;
    if (castContext != null) {
      castContext.c().b(true);
    }
  }
}
