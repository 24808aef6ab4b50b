package app.profile.picker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.ProfileImageView;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.util.MessageBuilder;
import app.ui.scroll.profile.ProfileListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter {
    public ProfileListener listener;
    public int maxProfiles;
    public Context context;
    public boolean showAddButton;
    public int avatarWidth;
    public int avatarHeight;

    public List<Profile> profiles;
    public boolean filterDefaultUsers = AssetRules.isFeatureDisabled();

    public ProfileAdapter(final Context context, final ProfileListener listener) {
        showAddButton = true;

        this.context = context;
        this.listener = listener;

        avatarWidth = (int) this.context.getResources().getDimension(R.dimen.profile_avatar_width);
        avatarHeight = (int) this.context.getResources().getDimension(R.dimen.profile_avatar_height);
    }

    /**
     * Method which sets and shows a text to the short name field. If the text is null or empty, the
     * field is hidden.
     *
     * @param text The short name of the profile
     */
    public final void setTextOrHide(final TextView view, final String text) {
        // set short name
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the list of profiles which should be shown
     *
     * @param profiles            The profiles
     * @param maxAllowedProfiles The maximum number of profiles for the household. It may be useful
     *                           to see how many can be made if in case it is allowed to create
     *                           more profiles
     */
    public void setProfiles(final List<Profile> profiles, final int maxAllowedProfiles) {

        // A null or empty list, or a disabled filter, keeps the caller's list as is; otherwise
        // default users are copied into a new list, leaving the caller's list untouched.
        if (profiles == null || profiles.isEmpty() || !filterDefaultUsers) {
            this.profiles = profiles;
        } else {
            this.profiles = new ArrayList<>();
            for (final Profile profile : profiles) {
                if (!profile.isDefaultUser) {
                    this.profiles.add(profile);
                }
            }
        }

        // Negative limits are clamped to 0, and with 0 the add item is never shown once profiles
        // are set.
        maxProfiles = Math.max(0, maxAllowedProfiles);
        notifyDataSetChanged();
    }

    /**
     * Besides counting, this updates showAddButton, which onBindViewHolder reads right after
     * calling it. Example: 3 profiles with max 5 gives 4 items; 5 profiles with max 5 gives 5
     * items and no add item.
     */
    @Override
    public int getItemCount() {
        // no profiles set, only the add item is shown
        if (profiles == null) {
            showAddButton = true;
            return 1;
        } else if (profiles.size() < maxProfiles) {
            // there is room for another profile, so the add item is appended
            showAddButton = true;
            return profiles.size() + 1;
        } else {
            showAddButton = false;
            return profiles.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProfileItemViewHolder itemHolder = (ProfileItemViewHolder) holder;
        // reset the recycled avatar
        itemHolder.avatar.clearImages();
        itemHolder.avatar.getRoundedImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        // hide short name, may be displayed based on profile trait
        setTextOrHide(itemHolder.shortNameView, null);
        // last position in the list if we can add a user
        if (position == getItemCount() - 1 && showAddButton) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_profile_add);
            // set add item
            if (drawable == null) {
                // When the drawable cannot be resolved here, loading is handed to ImageLoader.
                ImageLoader.loadResource(context, R.drawable.ic_profile_add, itemHolder.avatar.getRoundedImageView());
            } else {
                itemHolder.avatar.getRoundedImageView().setImageDrawable(drawable);
            }
            itemHolder.nameView.setText(AppUtils.getStringRes(R.string.profile_text_add_new_user));
            itemHolder.shortNameView.setVisibility(View.GONE);

            // A non-Profile tag makes a click on this item call listener.reset().
            itemHolder.rootLayout.setTag(-1);
        } else if (profiles != null) {
            Profile profile = profiles.get(position);

            // set color for background bitmap tint
            RailViewUtils.setAvatarColors(itemHolder.avatar, profile.name);

            //set short profile name property
            String shortName = IntentFactory.getInitials(profile.name);

            // A profile without a photo shows its short name at once; with a photo, the short name
            // only appears if loading fails.
            if (profile.photo == null) {
                setTextOrHide(itemHolder.shortNameView, shortName);
            } else {
                //load avatar if any
                ImageLoader.loadFile(context, profile.photo, avatarWidth, avatarHeight, ImageLoader.ScaleType.CENTER_CROP, itemHolder.avatar.getRoundedImageView(), new ProfileImageCallback(this, itemHolder, shortName));
            }

            itemHolder.nameView.setText(profile.name);

            // The click handler reads this tag to find which profile was chosen.
            itemHolder.rootLayout.setTag(profile);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = MessageBuilder.inflate(parent, R.layout.profile_choose_list_item, parent, false);
        return new ProfileItemViewHolder(v, listener);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((ProfileItemViewHolder) holder);
    }

    /**
     * Class which holds the views used for showing the profile
     */
    public static class ProfileItemViewHolder extends ProfileViewHolder {

        /**
         * The root view
         */
        public RelativeLayout rootLayout;

        /**
         * The view representing its avatar
         */
        public ProfileImageView avatar;

        /**
         * Text view where the shorter name of the profile is shown
         */
        public TextView shortNameView;

        /**
         * View where the name of the profile is shown
         */
        public TextView nameView;

        public ProfileItemViewHolder(final View v, final ProfileListener listener) {
            super(v, listener);
            // The click listener sits on the root layout, the view whose tag onBindViewHolder
            // sets.
            rootLayout = v.findViewById(R.id.rl_profile_item);
            rootLayout.setOnClickListener(this);
            avatar = v.findViewById(R.id.iv_avatar);
            shortNameView = v.findViewById(R.id.tv_shortname);
            nameView = v.findViewById(R.id.tv_name);
        }
    }
}
