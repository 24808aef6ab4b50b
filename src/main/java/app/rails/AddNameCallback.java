/*
 * Image-load listener for a RailListAdapter row: on failure it adds the item to pendingNames,
 * refreshes that position and recomputes offsets. Success does nothing.
 */
package app.rails;

import app.badge.ImageLoader;

public class AddNameCallback implements ImageLoader.LoadListener {
  public final RailListAdapter owner;

  public final String item;

  public final int position;

  public AddNameCallback(RailListAdapter owner, String item, int position) {
    this.owner = owner;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onFailure() {
    // The name is recorded before the row is refreshed, so the rebind at this position already
    // sees it.
    owner.pendingNames.add(item);
    owner.notifyItemChanged(position);
    owner.computeOffsets();
  }

  @Override
  public void onSuccess() {
    // no-op
  }
}
