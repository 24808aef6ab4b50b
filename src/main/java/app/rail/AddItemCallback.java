/*
 * Image-load listener for a TabletRailAdapter row: on failure it adds the item to the adapter's
 * assetKeys, refreshes that position and recomputes offsets. Success does nothing.
 */
package app.rail;

import app.badge.ImageLoader;

public class AddItemCallback implements ImageLoader.LoadListener {
  public final TabletRailAdapter owner;

  public final String item;

  public final int position;

  public AddItemCallback(TabletRailAdapter owner, String item, int position) {
    this.owner = owner;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onFailure() {
    // The key is recorded before the row is refreshed, so the rebind at this position already sees
    // it.
    owner.assetKeys.add(item);
    owner.notifyItemChanged(position);
    owner.computeOffsets();
  }

  @Override
  public void onSuccess() {
    // no-op
  }
}
