/*
 * Forwards clicks on a channel item to the listener given at construction, passing along the
 * ChannelPrograms stored in the clicked view's tag.
 */
package app.dashboard.rail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.content.model.ChannelPrograms;
import app.ui.scroll.listener.ChannelClickListener;

public class ChannelClickHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ChannelClickListener clickListener;

    public ChannelClickHolder(View itemView, ChannelClickListener listener) {
        super(itemView);
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null or other tag fails the instanceof check, and the click is dropped.
        if (v.getTag() instanceof ChannelPrograms) {
            clickListener.onChannelClicked((ChannelPrograms) v.getTag());
        }
    }
}
