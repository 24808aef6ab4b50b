/*
 * When the channel image fails to load, this hides the image and shows the channel name text in
 * its place; a successful load changes nothing.
 */
package app.rail;

import android.view.View;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {
    public final MobileRailAdapter.RailViewHolder holder;

    public ImageLoadCallback(MobileRailAdapter adapter, MobileRailAdapter.RailViewHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override
    public void onError(Exception ignored) {
        holder.channelImage.setVisibility(View.GONE);
        holder.channelName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
    }
}
