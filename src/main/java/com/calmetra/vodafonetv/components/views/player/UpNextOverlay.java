package com.calmetra.vodafonetv.components.views.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.model2.ImageType;
import app.analytics.tracking.AppUtils;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.PlaybackHelper;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.mytv.transform.UpNextViewModel;
import app.ui.scroll.cast.Anchor;

import java.util.List;

/**
 * Base for the Up Next overlay shown near the end of playback. Subclasses inflate extra views in
 * initViews() and decide in show() which buttons and rails appear.
 */
public abstract class UpNextOverlay
        extends RelativeLayout {
    public TextView assetNameView;
    public RelativeLayout rootLayout;
    public LinearLayout nextEpisodeLayout;
    public TextView playingInLabel;
    public ImageView assetImage;
    public Anchor listener;

    /**
     * Null until setDetails() receives content and again after reset(); every getter below treats
     * null as "nothing to show".
     */
    public UpNextViewModel.UpNextContent details;

    /**
     * Up next offset computed from the current asset and the total time; -1 when not set.
     */
    public long remainingSeconds = -1;

    /**
     * The total time for the current asset.
     */
    public long totalTime = -1;

    /**
     * Whether the UpNext is currently being displayed or not. Set via show().
     */
    public boolean shown = false;
    public TextView seasonEpisodeView;
    public Asset currentAsset;
    public boolean pending;

    public UpNextOverlay(Context context) {
        super(context);
        initViews();
    }

    public UpNextOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpNextOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Synchronized method that updates the time remaining based on cached total time
     */
    public final synchronized void updateRemainingTime() {
        // Both the asset and a total time are needed for the offset; until setTotalTime() sees a
        // usable time, remainingSeconds stays -1.
        if (currentAsset == null || totalTime == -1) {
            return;
        }
        remainingSeconds = PlaybackHelper.getUpNextOffset(currentAsset, totalTime);
    }

    /**
     * Out-of-range or missing rails give null, so callers such as loadRail() must handle null.
     */
    public CategoryState getRail(int index) {
        List<CategoryState> rails = getRails();
        if (index >= 0 && rails != null && index < rails.size()) {
            return rails.get(index);
        }
        return null;
    }

    public void updateRail(CategoryState rail) { }

    /**
     * Runs from every constructor, so subclass overrides run before their own field initializers;
     * they must call super first so the shared views exist.
     */
    public void initViews() {
        inflate(getContext(), R.layout.view_player_up_next_overlay, this);
        rootLayout = findViewById(R.id.rl_root_upnext);
        nextEpisodeLayout = findViewById(R.id.ll_next_episode);
        playingInLabel = findViewById(R.id.tv_playing_in);
        assetImage = findViewById(R.id.iv_image);
        assetNameView = findViewById(R.id.tv_asset_name);
        seasonEpisodeView = findViewById(R.id.tv_asset_season_episode);

        playingInLabel.setText(AppUtils.getStringRes(R.string.player_upnext_playing_in_seconds));
        // This view exists only in the tablet layout, so it may be null here.
        TextView buttonSomethingElse = findViewById(R.id.ctv_button_something_else); // Tablet only
        if (buttonSomethingElse != null) {
            buttonSomethingElse.setText(AppUtils.getStringRes(R.string.player_upnext_button_else));
        }
        TextView tvNextEpisode = findViewById(R.id.tv_next_episode);
        if (tvNextEpisode != null) {
            tvNextEpisode.setText(AppUtils.getStringRes(R.string.player_upnext_next_episode));
        }
    }

    /**
     * Returns whether the player overlay is currently being presented or not.
     *
     * @return whether the player overlay is currently being presented or not.
     */
    public boolean isShowing() {
        // Both the flag set by show() and the real visibility must hold; a hidden view with shown
        // still true counts as not showing.
        return shown && getVisibility() == View.VISIBLE;
    }

    /**
     * Resets the state of the views. Does not notify the listener.
     */
    public void reset() {
        // Clearing shown lets the next show() run again; without it show() returns early and never
        // lays out new content.
        currentAsset = null;
        details = null;
        shown = false;
        remainingSeconds = -1;
        totalTime = -1;
        pending = false;
        nextEpisodeLayout.setVisibility(View.GONE);
        playingInLabel.setText(null);
        assetImage = findViewById(R.id.iv_image);
        assetNameView.setText(null);
        seasonEpisodeView.setText(null);
    }

    /**
     * Returns the next asset.
     *
     * @return the next asset.
     */
    public Asset getNextEpisode() {
        return details != null ? details.nextAsset : null;
    }

    public List<CategoryState> getRails() {
        return details != null ? details.rails : null;
    }

    public int getRailsSize() {
        List<CategoryState> rails = getRails();
        return rails != null ? rails.size() : 0;
    }

    /**
     * Starts the next episode playback.
     *
     * @return true if the next episode will be played, as well as notifies the listener; false otherwise.
     */
    public final boolean playNextEpisode() {
        // Cleared first so the countdown stops whether or not playback starts.
        remainingSeconds = -1;
        // The next episode plays only while its layout is on screen; once a rail replaced it, a
        // tap or countdown does nothing.
        if (nextEpisodeLayout.getVisibility() == View.VISIBLE && getNextEpisode() != null && listener != null) {
            Asset nextEpisode = getNextEpisode();
            ((VideoActivity.UpNextHandler) listener).playAsset(nextEpisode);
            return true;
        }
        return false;
    }

    /**
     * Attached in onAttachedToWindow() and removed on detach, so taps only count while the overlay
     * is in a window.
     */
    public View.OnClickListener imageClickListener = view -> {
        if (view.getId() == R.id.iv_image) {
            playNextEpisode();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        assetImage.setOnClickListener(imageClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        assetImage.setOnClickListener(null);
    }

    public abstract void show();

    /**
     * Sets the UpNext details container. This container has all the information needed for displaying the UpNext (initial title/content info,
     * recommendations, etc.)
     *
     * @param content UpNext details container
     */
    public void setDetails(UpNextViewModel.UpNextContent content) {
        // A null content keeps the previous details; it does not clear them.
        if (content == null) { return; }
        content.toString();
        this.details = content;

        // The current asset must be set before updateRemainingTime(), which returns early while it
        // is null.
        currentAsset = content.originalAsset;
        updateRemainingTime();

        Asset nextItem = getNextEpisode();
        if (nextItem != null) {
            int imageWidth = (int) getResources().getDimension(R.dimen.player_upnext_asset_image_width);
            int imageHeight = (int) getResources().getDimension(R.dimen.player_upnext_asset_image_height);
            int imageLogoWidth = (int) getResources().getDimension(R.dimen.channel_banner_logo_fallback_width);
            int imageLogoHeight = (int) getResources().getDimension(R.dimen.channel_banner_logo_fallback_height);

            Uri imagePath = IntentFactory.toUri(nextItem.getPicture(ImageType.BANNER, imageWidth, imageHeight));
            // The fallback image is the channel logo in its disabled colour state, sized to the
            // logo dimensions, used when the banner cannot be loaded.
            Uri backupImagePath = IntentFactory.toUri(nextItem.getPicture(RailViewUtils.getChannelLogoType(nextItem, PressedChannelLogoImageView.ColorState.DISABLED), imageLogoWidth, imageLogoHeight));
            ImageLoader.loadUriWithFallbacks(getContext(), imagePath, backupImagePath,
                    imageWidth, imageHeight, imageLogoWidth, imageLogoHeight,
                    ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                    ImageLoader.fallbackPlaceholder, assetImage, ImageLoader.LoadMode.DEFAULT);

            String nextAssetName = RailViewUtils.getAssetTitle(nextItem, nextItem.isSeries());
            assetNameView.setText(nextAssetName);

            // Show the season/episode label of the next asset when available
            CharSequence episodeLabel = AppUtils.getEpisodeLabel(nextItem);
            // An empty label leaves the previous text in place; only reset() clears it.
            if ( !TextUtils.isEmpty(episodeLabel)) {
                seasonEpisodeView.setText(episodeLabel);
            }
        }
    }

    /**
     * Ignores a repeated time once an offset exists, and a time below 1 before any total is known,
     * so a 0 from a player not yet ready does not replace the -1 marker. For example, 0 with
     * totalTime -1 is ignored, while 0 after 3600 is accepted.
     */
    public void setTotalTime(long time) {
        if ((time == totalTime && remainingSeconds != -1) || (time < 1 && totalTime == -1)) {
            return;
        }
        this.totalTime = time;
        updateRemainingTime();
    }

    /**
     * Sets the content for the Overlay, containing both the starting title information and (optionally) recommendations.
     *
     * @param content starting title and recommendation information
     */
    public void setUpNextContent(UpNextViewModel.UpNextContent content) {
        if (content != null) {
            setDetails(content);
        }
    }
}
