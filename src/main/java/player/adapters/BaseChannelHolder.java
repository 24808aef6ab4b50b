/*
 * Channel list row holder that handles clicks on its row by reading the ChannelTag stored on the
 * clicked view and passing its channel, position and asset to the listener, which must be a
 * ChannelSelectorFragment.ZapperHost.
 */
package player.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.scroll.cast.Tag;

public class BaseChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

  public Tag listener;

  public BaseChannelHolder(View baseitemview, final Tag tag) {
    super(baseitemview);
    this.listener = tag;
  }

  @Override
  public void onClick(View view) {
    performItemClick(view);
  }

  private void performItemClick(final View view) {
    // Untagged views are ignored; ChannelSelectorAdapter gives each bound row's root layout a
    // ChannelTag.
    if (view.getTag() != null) {
      ((app.player.zapper.ChannelSelectorFragment.ZapperHost) listener).onItemClicked(((ChannelSelectorAdapter.ChannelTag) view.getTag()).channel,
          ((ChannelSelectorAdapter.ChannelTag) view.getTag()).position,
          ((ChannelSelectorAdapter.ChannelTag) view.getTag()).asset);
    }
  }
}
