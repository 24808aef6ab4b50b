/*
 * Image-load callback for one profile row. If the avatar image fails it shows the profile's
 * initials through the adapter, and if it loads it switches the avatar view to its rounded
 * display. The holder and profile are fixed at construction, so each load needs its own instance.
 */
package app.settings.adapters;

import com.calmetra.vodafonetv.lib.model.Profile;

import app.badge.ImageLoader;
import app.badge.IntentFactory;

public class ProfileTextCallback implements ImageLoader.LoadListener {

    public final ProfileListAdapter adapter;
    public final ProfileListAdapter.ProfileViewHolder holder;
    public final Profile profile;

    public ProfileTextCallback(ProfileListAdapter adapter, ProfileListAdapter.ProfileViewHolder holder, Profile profile) {
        this.adapter = adapter;
        this.holder = holder;
        this.profile = profile;
    }

    @Override
    public void onFailure() {
        adapter.setProfileInitials(holder.shortNameView, IntentFactory.getInitials(profile.name));
    }
    @Override
    public void onSuccess() {
        holder.avatarView.showRoundedImage();
    }
}
