/*
 * Picasso callback for a tablet rail row: when the logo image fails, it hides the logo and shows
 * the channel name text instead.
 */
package app.rail;

import android.view.View;

import com.squareup.picasso.Callback;

public class ErrorStateCallback implements Callback {
  public final TabletRailAdapter.RailViewHolder holder;

  public ErrorStateCallback(TabletRailAdapter adapter, TabletRailAdapter.RailViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onError(Exception exception) {
    // Both visibilities are set because the row may be recycled and still show the opposite state.
    holder.channelLogo.setVisibility(View.GONE);
    holder.channelName.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess() {
    // no-op
  }
}
