/*
 * Shows a list of rail assets, each row with a title, subscription tag, optional badges, broadcast
 * time or live progress, and a banner image. Callers fill it through updateAssets, which drops
 * finished programs and refreshes the whole list. onCreateViewHolder inflates a row and records
 * the banner size, and onBindViewHolder then fills that row from the asset at its position. Badge
 * data is used only when the adapter was built with showImages. Row clicks go to the holder, which
 * is given the CategoryListener.
 */
package app.rail;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.customfont.CustomBadge;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.model2.ImageType;
import app.ui.scroll.category.CategoryListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RailListAdapter extends RecyclerView.Adapter {
    public Context context;
    public CategoryListener itemListener;

    public List<? extends Asset> assets;
    /**
     * Banner size in pixels, read from resources in onCreateViewHolder, so it is 0 until the first
     * row has been created.
     */
    public int itemImageWidth;
    public int itemImageHeight;
    /**
     * Channel logo size used for the fallback image; read once in the constructor.
     */
    public int fallbackHeight;
    public int fallbackWidth;

    /**
     * Source of badge and download progress data; it is created, and read, only when showImages is
     * true.
     */
    public AssetDownloadStatusResponse imageOptions;
    public boolean showImages = false;
    /**
     * Formats program start and end as 24-hour HH:mm in the device locale, for example 09:05.
     */
    public SimpleDateFormat timeFormat;

    public RailListAdapter(final Context context,
                           final CategoryListener itemListener,
                           boolean showImages) {
        // An empty list, so construction starts with no items.
        List<? extends Asset> assets = new ArrayList<>();
        this.context = context;
        this.itemListener = itemListener;
        // Must exist before updateAssets runs, because updateAssets clears this list and copies
        // into it.
        this.assets = new ArrayList<>();
        updateAssets(assets);
        if (showImages) {
            imageOptions = new AssetDownloadStatusResponse(null);
        }
        this.showImages = showImages;
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        fallbackWidth = (int) this.context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
        fallbackHeight = (int) this.context.getResources().getDimension(R.dimen.channel_logo_fallback_height);
    }

    /**
     * Replaces the contents with the given assets minus those whose program has finished. A null
     * or empty argument leaves the adapter empty.
     */
    public void updateAssets(final List<? extends Asset> assets) {
        this.assets.clear();
        if (assets != null && !assets.isEmpty()) {
            ((List<Asset>) this.assets).addAll(assets);

            // The caller's list is emptied after its contents are copied, so a caller cannot reuse
            // it afterwards.
            assets.clear();
            // Finished programs are collected first and removed afterwards, because removing from
            // this.assets while iterating it would throw ConcurrentModificationException. For
            // example, [ended, live, upcoming] leaves [live, upcoming].
            List<Asset> trash = new ArrayList<>();
            for (Asset asset : this.assets) {
                if (!AssetRules.isProgramNotFinished(asset)) {
                    trash.add(asset);
                }
            }
            if (!trash.isEmpty()) {
                this.assets.removeAll(trash);
            }
        }
        // Sent for an empty input too, so rows already on screen are cleared with the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.assets == null ? 0 : this.assets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // Holders always come from onCreateViewHolder, so this cast holds.
        final RailItemViewHolder holder = (RailItemViewHolder) itemHolder;
        final Asset asset = assets.get(position);

        final RailViewUtils.ImageSlot slot = RailViewUtils.ImageSlot.LIST_ITEM;

        holder.itemLayout.setVisibility(View.VISIBLE);

        // BADGES
        if (showImages) {
            // Badges are computed from the asset's download results and drawn, together with its
            // download progress, into the item layout.
            BadgeHelper.postBadgesToView(
                    holder.itemLayout,
                    BadgeHelper.badgesForSlot(imageOptions.getAssetResults(asset), asset, 3),
                    imageOptions.getProgress(asset));
        }

        holder.nameView.setText(AppUtils.getAssetDisplayTitle(context, asset));
        holder.subscriptionView.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));

        // The image is shown only for programs that have already started
        boolean showImage = true;
        // There are three timing cases. An ended program shows its time range without progress. A
        // live one shows a progress bar and the currently-airing text. A future one shows its time
        // range and hides the image.
        if (asset instanceof Program) {
            final Program program = (Program) Program.class.cast(asset);
            final String time = IntentFactory.formatProgramTime(program.startDate, program.endDate, timeFormat);
            holder.timeView.setVisibility(View.VISIBLE);
            if (AssetRules.isPast(program.endDate)) {
                holder.progressBar.setVisibility(View.GONE);
                holder.timeView.setText(time);
            } else if (!AssetRules.isInFuture(program.startDate)) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(RailViewUtils.getProgressPercent(program.duration, program.startDate));
                holder.timeView.setText(AppUtils.getStringRes(R.string.tvguide_programme_info_currently_airing));
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.timeView.setText(time);
                showImage = false;
            }
        } else {
            showImage = false;
        }

        if (showImage) {
            holder.imageView.setVisibility(View.VISIBLE);
            // Clearing the drawable first keeps a recycled row from showing the previous asset's
            // image while the new one loads.
            holder.imageView.setImageDrawable(null);
            // For rating-restricted assets the banner URL is null, so only the channel logo URL is
            // supplied to the loader.
            Uri imageUrl = !AccessControlManager.isRatingRestricted(asset) ? IntentFactory.toUri(asset.getPicture(ImageType.BANNER, itemImageWidth, itemImageHeight)) : null;
            Uri fallbackUrl = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), fallbackWidth, fallbackHeight));
            // The banner is center-cropped to the row image size; the logo is fitted inside its
            // own fallback size.
            ImageLoader.loadUriWithFallbacks(context, imageUrl, fallbackUrl, itemImageWidth, itemImageHeight, fallbackWidth, fallbackHeight, ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE, ImageLoader.fallbackPlaceholder, holder.imageView, ImageLoader.LoadMode.DEFAULT);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // The asset is tagged on the root so click handling can read it back from the view; only
        // playable assets are made clickable.
        holder.rootLayout.setTag(R.string.rails_tag_asset, asset);
        holder.rootLayout.setClickable(RailViewUtils.isPlayableAsset(asset));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_list_item, parent, false);

        final RailItemViewHolder holder = new RailItemViewHolder(itemView, itemListener);

        // Read on each row creation; binding always follows creation, so banners are never
        // requested at size 0.
        itemImageWidth = (int) this.context.getResources().getDimension(R.dimen.rail_list_item_common_image_width);
        itemImageHeight = (int) this.context.getResources().getDimension(R.dimen.rail_list_item_common_image_height);
        return holder;
    }

    /**
     * Looks up the row's views once. This relies on the rail_list_item layout nesting every view
     * inside list_item, which in turn sits inside rl_item_root.
     */
    public class RailItemViewHolder extends ItemClickViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout itemLayout;
        public ImageView imageView;
        public ProgressBar progressBar;
        public TextView nameView;
        public TextView timeView;
        public TextView subscriptionView;

        public RailItemViewHolder(View itemView, CategoryListener listener) {
            super(itemView, listener);

            this.rootLayout = (RelativeLayout) RelativeLayout.class.cast(itemView.findViewById(R.id.rl_item_root));
            // The holder itself listens for clicks on the root; whether a row responds is set per
            // bind through setClickable.
            this.rootLayout.setOnClickListener(this);

            this.itemLayout = (RelativeLayout) RelativeLayout.class.cast(rootLayout.findViewById(R.id.list_item));

            this.imageView = (ImageView) ImageView.class.cast(itemLayout.findViewById(R.id.iv_common));
            this.progressBar = (ProgressBar) ProgressBar.class.cast(itemLayout.findViewById(R.id.pb_progress));
            this.nameView = (TextView) TextView.class.cast(itemLayout.findViewById(R.id.tv_name));
            this.timeView = (TextView) TextView.class.cast(itemLayout.findViewById(R.id.tv_time));
            final TextView stateView = (TextView) TextView.class.cast(itemLayout.findViewById(R.id.tv_state));
            this.subscriptionView = (TextView) TextView.class.cast(itemLayout.findViewById(R.id.tv_subscription_type));

            final LinearLayout badgesView = (LinearLayout) LinearLayout.class.cast(itemLayout.findViewById(R.id.ll_badges));
            final CustomBadge favBadgeView = (CustomBadge) CustomBadge.class.cast(itemLayout.findViewById(R.id.first_badge));
            final CustomBadge watchedBadgeView = (CustomBadge) CustomBadge.class.cast(itemLayout.findViewById(R.id.second_badge));
        }
    }
}
