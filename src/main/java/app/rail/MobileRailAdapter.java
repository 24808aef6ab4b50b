/*
 * Binds one category's content into rail rows on mobile: channels as logos, the first asset
 * optionally as a wide banner, folders as posters, and filer assets as info banners. Other assets
 * go through RailAdapter.bindItem. A disclaimer tile and a more tile may follow the content, and
 * when either is shown only the first four items are listed. Each bound row stores its asset or
 * channel and the category as view tags, which ItemClickViewHolder reads to route clicks back to
 * the CategoryListener. Download progress is drawn while binding and can be redrawn later for rows
 * on screen through refreshVisibleItems.
 */
package app.rail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;

import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.model.OptionHolder;
import app.model2.AssetKind;
import app.model2.ImageType;
import app.model2.VideoQuality;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.List;

public class MobileRailAdapter extends RailAdapter {

    public List<BaseContentObject> items = new ArrayList<>();
    public CategoryUI category;
    /**
     * Application context taken from the activity, used for image loads and colour lookups while
     * binding.
     */
    public Context context2;
    public String subtitle;
    public boolean showFirstBanner = false;
    public boolean showMore = false;
    public boolean showLoader = false;
    public boolean showDivider = false;
    /**
     * Set when the category has a description. Together with disclaimerDismissed, it decides
     * whether a disclaimer tile is added.
     */
    public boolean disclaimerEnabled = false;
    public boolean disclaimerDismissed = false;
    public boolean forceMore = false;

    public MobileRailAdapter(Activity context, CategoryUI category, List<? extends BaseContentObject> items, CategoryListener listener, boolean showProgress, boolean showFirstBanner, boolean forceMore, AssetDownloadStatusResponse assetDownloadResponse, boolean showDivider) {
        super(context, listener, showProgress, assetDownloadResponse);
        this.context2 = context.getApplicationContext();
        this.listener = listener;

        this.category = category;
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        this.showFirstBanner = showFirstBanner;

        this.forceMore = forceMore;
        // showMore is computed here from the initial items and recomputed on every getItemCount
        // call, so it follows later setItems calls.
        this.showMore = RailViewUtils.shouldShowEndOfRail(forceMore, this.items, this.category);
        this.showDivider = showDivider;
        this.disclaimerEnabled = RailViewUtils.hasCategoryDescription(this.category);

        initDimensions(context);
    }

    public final boolean shouldShowDisclaimer() {
        return disclaimerEnabled && !disclaimerDismissed;
    }

    /**
     * Returns null instead of throwing for positions outside items. onBindViewHolder relies on
     * this for the loader row, which sits one past the last item.
     */
    public BaseContentObject getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public boolean computeShowMore() {
        return RailViewUtils.shouldShowEndOfRail(forceMore, items, category);
    }

    @Override
    public int getItemCount() {
        // As a side effect, showMore is refreshed here, and onBindViewHolder reads it right after
        // calling this method.
        showMore = RailViewUtils.shouldShowEndOfRail(forceMore, items, category);

        if (items == null) {
            return 0;
        } else if ((showMore && !shouldShowDisclaimer()) || (!showMore && shouldShowDisclaimer())) {
            return Math.min(items.size(), 4) + 1;
        } else if (showMore) {
            return Math.min(items.size(), 4) + 2;
        } else if (showLoader) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    /**
     * A null list is ignored and leaves the current items in place. Otherwise the contents are
     * replaced and the whole rail is rebound.
     */
    public void setItems(List<? extends BaseContentObject> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * With no asset given, progress is redrawn for every Asset row. With an asset, it is redrawn
     * only for rows whose item has the same id.
     */
    public void refreshVisibleItems(Asset asset, RecyclerView recyclerView) {
        // Iterates over a copy of the items. The array index serves as the layout position because
        // items fill the positions from 0.
        BaseContentObject[] itemsToRefresh = items.toArray(new BaseContentObject[0]);

        for (int i = 0; i < itemsToRefresh.length; i++) {
            if (asset == null && !(itemsToRefresh[i] instanceof Asset)) {
                continue;
            }
            Asset refreshedItem = asset;

            if (refreshedItem == null) {
                // Only assets reach here when no asset is passed.
                refreshedItem = (Asset) itemsToRefresh[i];
            }

            if (itemsToRefresh[i].id == refreshedItem.id) { // Same asset
                if (showProgress) {
                    try {
                        // Uses the same banner condition as onBindViewHolder, so progress is drawn
                        // into the banner layout for the first row.
                        boolean showBanner = (i == 0) && showFirstBanner && (refreshedItem.type != AssetKind.Folder);
                        // findViewHolderForLayoutPosition returns only rows that are laid out. Any
                        // exception while binding a row is swallowed, so the loop goes on with the
                        // next row.
                        bindProgress((RailViewHolder) recyclerView.findViewHolderForLayoutPosition(i), refreshedItem, showBanner);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RailViewHolder itemHolder = (RailViewHolder) holder;
        // Clickable is reset on every bind because channel and filer rows turn it off and the
        // holder may be recycled.
        itemHolder.root.setClickable(true);
        // Rows at or past the count minus the shown tiles get no item. With 10 items and both
        // tiles, the count is 6 and the cutoff is 4, so positions 0 to 3 bind items while 4 and 5
        // fall through to the tile checks.
        BaseContentObject item = position < getItemCount() - (showMore ? 1 : 0) - (shouldShowDisclaimer() ? 1 : 0) ? getItem(position) : null;
        if (item == null) {
            // The disclaimer sits just before the more tile, or last when no more tile is shown.
            // In this branch, position 0 never becomes a disclaimer or more tile.
            if (shouldShowDisclaimer() && (getItemCount() - (showMore ? 2 : 1)) == position && position > 0) {
                applyVisibility(itemHolder, RailViewUtils.ImageSlot.MOBILE_DISCLAIMER);

                // Tagged under rails_tag_disclaimer, which ItemClickViewHolder routes to
                // onCategorySelected.
                itemHolder.disclaimerItem.setTag(R.string.rails_tag_disclaimer, category);
            } else if (showMore && (getItemCount() - 1) == position && position > 0) {
                applyVisibility(itemHolder, RailViewUtils.ImageSlot.MOBILE_MORE);

                // A tap on the more button carries only the category tag, so ItemClickViewHolder
                // sends it to onCategoryRemoved.
                itemHolder.moreButton.setTag(R.string.rails_tag_category, category);
            } else if (showLoader && (getItemCount() - 1) == position) {
                applyVisibility(itemHolder, RailViewUtils.ImageSlot.LOADER);
            }
        } else {

            // All tags are cleared first because a recycled holder may still carry the tags of an
            // earlier row. An old asset tag would take priority over a new channel tag when the
            // row is clicked.
            itemHolder.root.setTag(R.string.rails_tag_channel, null);
            itemHolder.root.setTag(R.string.rails_tag_asset, null);
            itemHolder.root.setTag(R.string.rails_tag_category, null);
            itemHolder.root.setTag(R.string.rails_tag_disclaimer, null);

            String image;
            if (item instanceof Channel) {
                Channel channel = (Channel) item;
                applyVisibility(itemHolder, RailViewUtils.ImageSlot.CHANNEL_LOGO);
                PressedChannelLogoImageView imageHolder = itemHolder.channelImage;
                image = channel.logo(channelLogoDefaultWidth, channelLogoDefaultHeight, imageHolder.isColoredLogo());

                itemHolder.channelName.setText(channel.getName());

                // Without a logo URL, the channel name is shown in the logo's place.
                if (image != null && !image.isEmpty()) {
                    itemHolder.channelImage.setVisibility(View.VISIBLE);
                    itemHolder.channelName.setVisibility(View.GONE);
                    ImageLoader.loadUriWithCallback(this.context2, IntentFactory.toUri(image), channelLogoDefaultWidth, channelLogoDefaultHeight, ImageLoader.ScaleType.CENTER_INSIDE, itemHolder.channelImage, new ImageLoadCallback(this, itemHolder));
                } else {
                    itemHolder.channelImage.setVisibility(View.GONE);
                    itemHolder.channelName.setVisibility(View.VISIBLE);
                }

                // Applying colors and clickable
                Pair fileSelection = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                // The channel is clickable only when GdprHelper finds a file for the HD or SD
                // quality passed. Otherwise the logo and name take the disabled colours and taps
                // on the row are blocked.
                boolean isClickable = (fileSelection != null ? (AssetFile) fileSelection.second : null) != null;
                PressedChannelLogoImageView.ColorState colorState = isClickable ? PressedChannelLogoImageView.ColorState.PRIMARY : PressedChannelLogoImageView.ColorState.DISABLED;
                itemHolder.channelImage.applySource(colorState);
                RailViewUtils.setTextColorForState(itemHolder.channelName, isClickable);
                itemHolder.root.setClickable(isClickable);

                itemHolder.root.setContentDescription(channel.name);
                itemHolder.root.setTag(R.string.rails_tag_channel, channel);
                itemHolder.root.setTag(R.string.rails_tag_category, category);
            } else if (item instanceof Asset) {
                Asset asset = (Asset) item;
                if (asset instanceof FilerAsset) {
                    applyVisibility(itemHolder, RailViewUtils.ImageSlot.FILER_BANNER);
                    FilerAsset filerAsset = (FilerAsset) asset;
                    itemHolder.filerImage.setImageDrawable(filerAsset.drawable);
                    // Each filer row builds its own LayoutParams and sets them on filerBanner at
                    // the end of this branch, after the width and height are chosen.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT

                    );

                    itemHolder.switchLabel.setVisibility(View.GONE);
                    itemHolder.arrowImage.setVisibility(View.GONE);
                    // Shown by default, then hidden again in the GDPR branch, which shows the
                    // description text instead.
                    itemHolder.filerInfoArea.setVisibility(View.VISIBLE);
                    if (filerAsset.isGdprAsset()) {
                        // The GDPR banner is taller by bannerInfoHeight to fit the description.
                        // Only this banner can show the switch-on button.
                        layoutParams.height = bannerWidth + bannerInfoHeight;
                        layoutParams.width = listWidth;
                        itemHolder.filerDescription.setVisibility(View.VISIBLE);
                        itemHolder.filerDescription.setText(filerAsset.description);
                        itemHolder.filerBannerItem.setClickable(false);
                        itemHolder.filerInfoArea.setVisibility(View.GONE);

                        if (filerAsset.isShowButton()) {
                            itemHolder.switchLabel.setVisibility(View.VISIBLE);
                            itemHolder.arrowImage.setVisibility(View.VISIBLE);
                            itemHolder.switchLabel.setText(AppUtils.getStringRes(R.string.common_button_switch_on_now));
                            itemHolder.switchLabel.setClickable(true);
                            // The switch label posts an OptionHolder(false) list update on
                            // AnalyticsBus rather than calling the CategoryListener.
                            itemHolder.switchLabel.setOnClickListener((SwitchLabelListener) -> AnalyticsBus.postListUpdate(new OptionHolder(false)));
                        }
                    } else {
                        layoutParams.height = bannerWidth;
                        layoutParams.width = listWidth;
                        // Plain filer banners are not clickable as a whole row. The GDPR variant
                        // instead disables only filerBannerItem.
                        itemHolder.root.setClickable(false);
                        itemHolder.filerTitle.setText(filerAsset.title);
                        itemHolder.filerDetail.setText(filerAsset.description);
                        itemHolder.filerDescription.setVisibility(View.GONE);
                        itemHolder.filerInfoArea.setVisibility(View.VISIBLE);
                    }
                    itemHolder.filerBanner.setLayoutParams(layoutParams);
                } else if ((position == 0) && showFirstBanner && (asset.type != AssetKind.Folder)) {
                    applyVisibility(itemHolder, RailViewUtils.ImageSlot.BANNER);
                    itemHolder.bannerImage.setImageDrawable(null);
                    String assetHolder = null;
                    // Cache keys are built only for DownloadAsset items. For other assets, both
                    // keys reach the loader as null.
                    boolean isCacheAllowed = asset instanceof DownloadAsset;
                    if (isCacheAllowed) {
                        image = asset.getPicture(ImageType.BANNER, listWidth, bannerWidth);
                        assetHolder = GdprHelper.buildCacheKey(asset, ImageType.BANNER, image);
                    }
                    String assetInfo = null;
                    if (isCacheAllowed) {
                        assetInfo = GdprHelper.buildCacheKey(asset, RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelBannerLogoWidth, channelBannerLogoHeight));
                    }
                    Uri logoUri = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelBannerLogoWidth, channelBannerLogoHeight));
                    Uri bannerUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, listWidth, bannerWidth));
                    // Loads the banner cropped to listWidth by bannerWidth. The channel logo, in
                    // its disabled colour, is the fallback shown in bannerInfoArea.
                    ImageLoader.loadImageWithViewFallback(this.context2, assetHolder, assetInfo, bannerUri, logoUri, listWidth, bannerWidth, channelBannerLogoWidth, channelBannerLogoHeight, ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE, ImageLoader.fallbackPlaceholder, itemHolder.bannerImage, itemHolder.bannerInfoArea, ImageLoader.LoadMode.DEFAULT);

                    if (showProgress) {
                        bindProgress(itemHolder, asset, true);
                    }

                    boolean isSeries = DorsafenUtils.isSeriesAsset(asset);
                    String assetName = RailViewUtils.getAssetTitle(asset, isSeries);
                    // The title is set with subtitle passed for highlighting.
                    RailViewUtils.setHighlightedText(itemHolder.bannerName, assetName, subtitle);
                    itemHolder.bannerItem.setContentDescription(assetName);

                    itemHolder.root.setTag(R.string.rails_tag_asset, asset);
                    itemHolder.root.setTag(R.string.rails_tag_category, category);
                } else if ((shouldShowDisclaimer() && (getItemCount() - (showMore ? 2 : 1)) == position)) {
                    applyVisibility(itemHolder, RailViewUtils.ImageSlot.MOBILE_DISCLAIMER);

                    itemHolder.disclaimerItem.setTag(R.string.rails_tag_disclaimer, category);

                } else if (showMore && (getItemCount() - 1) == position) {
                    applyVisibility(itemHolder, RailViewUtils.ImageSlot.MOBILE_MORE);

                    itemHolder.moreButton.setTag(R.string.rails_tag_category, category);
                } else if (showLoader && (getItemCount() - 1) == position) {
                    applyVisibility(itemHolder, RailViewUtils.ImageSlot.LOADER);
                } else {
                    // Folders get a poster with the folder image, the title and a tag line.
                    // Subscription takes precedence over box set when both flags are set.
                    if (asset.type == AssetKind.Folder) {
                        applyVisibility(itemHolder, RailViewUtils.ImageSlot.FOLDER);
                        itemHolder.folderImage.setImageDrawable(null);
                        String assetHolder = null;
                        boolean isCacheAllowed = asset instanceof DownloadAsset;
                        if (isCacheAllowed) {
                            image = asset.getPicture(ImageType.FOLDER, contentWidthFull, contentHeight);
                            assetHolder = GdprHelper.buildCacheKey(asset, ImageType.FOLDER, image);
                        }
                        Uri imageUri = IntentFactory.toUri(asset.getPicture(ImageType.FOLDER, contentWidthFull, contentHeight));
                        ImageLoader.loadImage(this.context2, assetHolder, null, imageUri, null, contentWidthFull, contentHeight, contentWidthFull, contentHeight, ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_CROP, ImageLoader.folderPlaceholder, itemHolder.folderImage, itemHolder.folderInfoArea, ImageLoader.LoadMode.DEFAULT, false);

                        boolean isSeries = DorsafenUtils.isSeriesAsset(asset);
                        String assetName = RailViewUtils.getAssetTitle(asset, isSeries);
                        itemHolder.folderName.setTextColor(ContextCompat.getColor(this.context2, R.color.primary_color3));
                        itemHolder.folderName.setText(assetName);

                        if (asset.isSubscription()) {
                            itemHolder.folderSubscriptionType.setVisibility(View.VISIBLE);
                            itemHolder.folderSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));
                        } else if (asset.isBundle()) {
                            itemHolder.folderSubscriptionType.setVisibility(View.VISIBLE);
                            itemHolder.folderSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_boxset_tag));
                        } else {
                            itemHolder.folderSubscriptionType.setVisibility(View.GONE);
                        }

                        itemHolder.folderItem.setContentDescription(assetName);
                    } else {
                        // Any other asset is bound by RailAdapter.bindItem with this adapter's
                        // subtitle and divider setting.
                        super.bindItem(itemHolder, asset, subtitle, showDivider);
                    }

                    // Tags are set after binding, so clicks on folders and regular items reach
                    // onContentMoved with this category.
                    itemHolder.root.setTag(R.string.rails_tag_asset, asset);
                    itemHolder.root.setTag(R.string.rails_tag_category, category);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_list_item, parent, false);
        RailViewHolder viewHolder = new RailViewHolder(view, this.listener);

        // The banner and the filer banner both start at listWidth by bannerWidth. Filer rows later
        // replace their banner's params with their own.
        RelativeLayout.LayoutParams baseLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT

        );
        baseLayoutParams.height = bannerWidth;
        baseLayoutParams.width = listWidth;

        viewHolder.bannerImage.setLayoutParams(baseLayoutParams);
        viewHolder.filerBanner.setLayoutParams(baseLayoutParams);

        // The folder tile is contentWidth wide and bannerHeight tall, and its image fills
        // contentWidthFull by contentHeight. The info area below takes the remaining height, so
        // with a bannerHeight of 200 and a contentHeight of 150 it gets 50.
        RelativeLayout.LayoutParams folderItemLayoutParams = new RelativeLayout.LayoutParams(contentWidth, bannerHeight);
        viewHolder.folderItem.setLayoutParams(folderItemLayoutParams);

        RelativeLayout.LayoutParams folderImageLayoutParams = new RelativeLayout.LayoutParams(contentWidthFull, contentHeight);
        viewHolder.folderImage.setLayoutParams(folderImageLayoutParams);

        RelativeLayout.LayoutParams folderInfoAreaLayoutParams = new RelativeLayout.LayoutParams(contentWidthFull, bannerHeight - contentHeight);
        folderInfoAreaLayoutParams.addRule(RelativeLayout.BELOW, viewHolder.folderImage.getId());
        viewHolder.folderInfoArea.setLayoutParams(folderInfoAreaLayoutParams);
        return viewHolder;
    }

    /**
     * Adds nothing to RailAdapter.RailViewHolder. It only passes the view and listener through.
     */
    public class RailViewHolder extends RailAdapter.RailViewHolder {

        public RailViewHolder(View view, CategoryListener listener) {
            super(view, listener);
        }
    }
}
