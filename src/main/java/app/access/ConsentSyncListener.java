package app.access;

import app.security.root.RootCheckListener;

// Forwards the root check result to the auth session manager
public final class ConsentSyncListener implements RootCheckListener {
  
  /**
   * Shared stateless instance, created once in the static initializer because the constructor is
   * private.
   */
  public static final ConsentSyncListener INSTANCE;
  
  private ConsentSyncListener() {
  }
  
  @Override
  public final void onRootCheck(boolean rooted) {
    AuthSessionManager.postAuthEvent(rooted);
  }
  
  static {
    ConsentSyncListener consentSyncListener = new ConsentSyncListener();
    INSTANCE = consentSyncListener;
  }
}
