/*
 * Lists user profiles in settings, optionally followed by an add-profile row. getItemCount decides
 * whether that row exists and stores the result in showAddButton, which onBindViewHolder reads, so
 * the count must be taken before a position is bound. Each row carries its Profile, or -1 for the
 * add row, as the view tag, and BaseProfileViewHolder turns clicks into ProfileListener calls from
 * those tags. When sync is enabled the adapter and each holder are read-only: no add row, no edit
 * label and no row clicks.
 */
package app.settings.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.ProfileImageView;
import com.calmetra.vodafonetv.lib.model.Profile;

import app.analytics.tracking.AppUtils;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.util.MessageBuilder;
import app.ui.scroll.profile.ProfileListener;

import java.util.List;

/**
 * This adapter class is used to work with generic profile information.
 */
public class ProfileListAdapter extends RecyclerView.Adapter {

    /**
     * Set by the owner after construction; while it is null the list shows only the add row.
     */
    public List<Profile> profiles;
    public Context context;
    public ProfileListener listener;
    public boolean showAddButton = true;
    public String selectedProfileId;
    /**
     * Defaults to 0, in which case a non-null list never gets an add row.
     */
    public int maxProfiles;
    public boolean readOnly = AppUtils.isSyncEnabled();
    public int photoSize;

    /**
     * Constructor.
     */
    public ProfileListAdapter(Context context, ProfileListener listener) {
        this.context = context;
        this.listener = listener;
        photoSize = context.getResources().getDimensionPixelSize(R.dimen.settings_user_list_photo_size);
    }

    @Override
    public int getItemCount() {
        // A null list still yields one row, the add row, whatever readOnly says.
        if (profiles == null) {
            showAddButton = true;
            return 1;
        }
        // Example: 3 profiles, maxProfiles 5 and not read-only gives 4 rows, the last being the
        // add row; at 5 profiles the add row goes.
        if (profiles.size() < maxProfiles && !readOnly) {
            showAddButton = true;
            return profiles.size() + 1;
        }
        showAddButton = false;
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProfileViewHolder profileHolder = (ProfileViewHolder) holder;

        // Holders are recycled, so the avatar's images, scale type and background are reset before
        // either kind of row is bound.
        profileHolder.avatarView.clearImages();
        profileHolder.avatarView.getRoundedImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        profileHolder.avatarView.getRoundedImageView().setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_color83));
        profileHolder.editView.setText(AppUtils.getStringRes(R.string.settings_edit_profile));
        // The divider is hidden on the final row, whether that row is a profile or the add row.
        profileHolder.dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // The getItemCount calls here also refresh showAddButton before it is tested.
        if (position == getItemCount() - 1 && showAddButton) {
            // Set add button
            profileHolder.nameView.setText(AppUtils.getStringRes(R.string.profile_text_add_new_user));
            profileHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color2_60));
            ImageLoader.loadResourceWithScale(context, R.drawable.ic_profile_add, photoSize, photoSize, R.drawable.ic_profile_add, ImageLoader.ScaleType.CENTER_CROP, profileHolder.avatarView.getRoundedImageView());
            // A non-Profile tag makes a click on this row call the listener's reset.
            profileHolder.rootLayout.setTag(-1);
            profileHolder.rootLayout.setTag(-1);
            profileHolder.editView.setVisibility(View.GONE);
            profileHolder.shortNameView.setVisibility(View.GONE);
            profileHolder.signInStatusView.setVisibility(View.INVISIBLE);

        } else if (profiles != null) {
            // Positions map straight into profiles, since the add row, when present, is always
            // last.
            final Profile profile = profiles.get(position);
            profileHolder.nameView.setText(profile.name);
            RailViewUtils.setAvatarColors(profileHolder.avatarView, profile.name);

            // Without a photo the initials are shown instead; a photo is loaded with a
            // ProfileTextCallback that is handed the holder and profile.
            if (profile.photo == null) {
                String shortName = IntentFactory.getInitials(profile.name);

                TextView shortNameView = profileHolder.shortNameView;
                if (!TextUtils.isEmpty(shortName)) {
                    shortNameView.setText(shortName);
                    shortNameView.setVisibility(View.VISIBLE);
                } else {
                    shortNameView.setVisibility(View.GONE);
                }

            } else {
                profileHolder.shortNameView.setVisibility(View.GONE);
                ImageLoader.loadFile(context, profile.photo, photoSize, photoSize,
                        ImageLoader.ScaleType.CENTER_CROP, profileHolder.avatarView.getRoundedImageView(),
                        new ProfileTextCallback(this, profileHolder, profile));
            }

            // The selected profile is matched case-insensitively here, while the name colour below
            // uses an exact match against getProfileSiteGuid.
            profileHolder.signInStatusView.setVisibility(profile.id.equalsIgnoreCase(selectedProfileId) ? View.VISIBLE : View.INVISIBLE);
            // Define edit visibility
            profileHolder.editView.setVisibility(profile.id.equalsIgnoreCase(selectedProfileId) && !readOnly && !profile.isDefaultUser ? View.VISIBLE : View.GONE);
            // Store objects
            profileHolder.editView.setTag(profile);
            // The tags on both views are what BaseProfileViewHolder.onClick dispatches on.
            profileHolder.rootLayout.setTag(profile);

            String profileSiteGuid = AppUtils.getProfileSiteGuid();
            if (profile.id.equals(profileSiteGuid)) {
                profileHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.primary_color2));
            } else {
                profileHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.secondary_color2_60));
            }
        }
    }

    /**
     * Shows the initials in the view, or hides the view when there are none.
     */
    public void setProfileInitials(TextView shortNameView, String shortName) {
        // Same rule as the no-photo branch in onBindViewHolder: an empty or null string hides the
        // view.
        if (!TextUtils.isEmpty(shortName)) {
            shortNameView.setText(shortName);
            shortNameView.setVisibility(View.VISIBLE);
        } else {
            shortNameView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = MessageBuilder.inflate(viewGroup, R.layout.settings_user_list_item, viewGroup, false);
        return new ProfileViewHolder(view, listener);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow((ProfileViewHolder) holder);
    }


    public static class ProfileViewHolder extends BaseProfileViewHolder {

        public LinearLayout rootLayout;
        public View signInStatusView;
        public ProfileImageView avatarView;

        public TextView nameView;
        public TextView shortNameView;
        public TextView editView;
        public View dividerView;
        /**
         * Read once per holder at creation, so a later change to the sync setting does not reach
         * existing holders.
         */
        public boolean readOnly = AppUtils.isSyncEnabled();


        public ProfileViewHolder(View view, ProfileListener listener) {
            super(view, listener);
            // find views
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_root);
            signInStatusView = view.findViewById(R.id.v_user_sign_in_status);
            avatarView = (ProfileImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            shortNameView = (TextView) view.findViewById(R.id.tv_shortname);
            editView = (TextView) view.findViewById(R.id.tv_user_edit);
            dividerView = view.findViewById(R.id.v_divider);


            // A read-only row is made unclickable and gets no listener, so neither selection nor
            // the add row reaches onClick.
            if (readOnly) {
                rootLayout.setClickable(false);
            } else {
                rootLayout.setOnClickListener(this);
            }


        }

    }
}
