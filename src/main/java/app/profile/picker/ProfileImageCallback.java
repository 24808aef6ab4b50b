/*
 * Handles the result of an asynchronous profile photo load for one bound row. A loaded photo is
 * shown as the rounded avatar. A failed load falls back to the short name text instead.
 */
package app.profile.picker;

import app.badge.ImageLoader;

/**
 * Class which implements a ImageLoader.LoadListener for loading the profile images
 */
public class ProfileImageCallback implements ImageLoader.LoadListener {

    public final ProfileAdapter adapter;
    public final ProfileAdapter.ProfileItemViewHolder holder;
    /**
     * Computed when the row was bound. It is used only on failure, and setTextOrHide hides the
     * view if it is null or empty.
     */
    public final String shortName;

    public ProfileImageCallback(final ProfileAdapter adapter, final ProfileAdapter.ProfileItemViewHolder holder, final String shortName) {
        this.adapter = adapter;
        this.holder = holder;
        this.shortName = shortName;
    }

    @Override
    public void onSuccess() {
        holder.avatar.showRoundedImage();
    }

    @Override
    public void onFailure() {
        adapter.setTextOrHide(holder.shortNameView, shortName);
    }
}
