/*
 * Image-load listener whose success and failure handlers both do nothing.
 */
package app.rails;

import app.badge.ImageLoader;

public class NoOpCallback implements ImageLoader.LoadListener {
  public NoOpCallback(RailAdapter rail_adapter) {
  }

  @Override
  public void onFailure() {
  }

  @Override
  public void onSuccess() {
  }
}
