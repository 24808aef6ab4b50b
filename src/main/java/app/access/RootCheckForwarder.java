package app.access;

import app.security.root.RootCheckListener;

// Forwards the root check result to the auth session manager
public final class RootCheckForwarder implements RootCheckListener {
  
  /**
   * Shared stateless instance, created once in the static initializer because the constructor is
   * private.
   */
  public static final RootCheckForwarder INSTANCE;
  
  private RootCheckForwarder() {
  }
  
  @Override
  public final void onRootCheck(boolean rooted) {
    AuthSessionManager.postAuthEvent(rooted);
  }
  
  static {
    INSTANCE = new RootCheckForwarder();
  }
}
