/*
 * Image-load listener whose success and failure handlers both do nothing.
 */
package app.rails;

import app.badge.ImageLoader;

public class EmptyCallback implements ImageLoader.LoadListener {
  public EmptyCallback(RailListAdapter rail_list_adapter) {
  }

  @Override
  public void onFailure() {
  }

  @Override
  public void onSuccess() {
  }
}
