/*
 * Feeds a RecyclerView with a rail of mixed content: channels, filer cards and assets, each drawn
 * as a banner, poster or folder tile. Every row inflates one layout that holds all tile
 * containers, and binding calls showItemType to make just one of them visible. Tile sizes are
 * computed once from dimension resources in computeDimensions. They size the containers in
 * onCreateViewHolder and feed computeOffsets, which caches each position's start offset and is
 * rerun after every list change. getItemCount, computeOffsets and onBindViewHolder share one
 * position rule: an end-of-rail tile, a trailing loader row, and hidden rows beyond the rail
 * limit. Download results and progress in railState drive badges and progress bars, and banner
 * checkboxes report selection toggles through the holder's listener.
 */
package app.rail;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView.ColorState;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.FolderCategoryUI;

import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.ImageLoader.LoadMode;
import app.badge.ImageLoader.ScaleType;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.badge.RailViewUtils.ImageSlot;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.content.model.RailType;
import app.model2.ImageType;
import app.model2.VideoQuality;
import app.ui.scroll.category.CategoryListener;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Untyped adapter: all holders are created as RailViewHolder and cast back when bound or detached.
 */
public class TabletRailAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Backing list. Position i binds items.get(i) unless it is the end-of-rail, loader or hidden
     * position.
     */
    public List<BaseContentObject> items = new ArrayList<>();
    /**
     * Passed with each asset and its poster URI to RailViewUtils.getImageSlot to pick the tile
     * kind; replaceItems clears it.
     */
    public List<String> assetKeys = new ArrayList<>();
    public CategoryListener clickListener;

    /**
     * Added to every tile width in getItemTypeHeight, so offsets include the gap after each tile.
     */
    public int railItemMargin;
    /**
     * This and the following sizes are pixels set by computeDimensions. The constructors run it
     * before anything reads them, and existing holders keep the sizes they were created with.
     */
    public int posterHeight;
    public int posterWidth;
    public int bannerHeight;
    public int bannerWidth;
    public int bannerImageWidth;
    public int bannerImageHeight;
    public int channelLogoWidth;
    public int channelLogoHeight;
    public int channelItemHeight;
    public int channelItemWidth;
    public int folderItemHeight;
    public int folderItemWidth;
    public int folderImageHeight;
    public int folderImageWidth;
    public int channelLogoFallbackWidth;
    public int channelLogoFallbackHeight;
    public int filerBannerWidth;
    public int filerBannerHeight;
    public int filerImageWidth;
    public int filerImageHeight;
    public int filerPosterWidth;
    public int filerPosterHeight;

    /**
     * Stays null when the category-less constructor is used. It is passed to RailViewUtils for
     * page size and rail limit, and set as a row tag.
     */
    public CategoryUI category;

    /**
     * Per-asset download results and progress read by bindArtwork. It must be non-null whenever
     * badges are bound, and mergeRailState only merges into an existing instance.
     */
    public AssetDownloadStatusResponse railState;

    /**
     * Position to starting offset, built by computeOffsets. It keeps its previous contents
     * whenever that method returns early.
     */
    public Map<Integer, Integer> itemOffsets = new HashMap<>();

    /**
     * Passed through to BadgeHelper and RailViewUtils when badges and progress bars are bound.
     */
    public RailType mediaConfig;

    /**
     * When true, getItemCount cuts the rail to the page size plus one trailing end-of-rail tile,
     * unless the loader is showing.
     */
    public boolean hasEndOfRail = false;
    /**
     * Gates only badge and progress binding; the poster, banner and folder images load regardless.
     */
    public boolean imagesEnabled = false;
    /**
     * Chosen at construction. When false, hasEndOfRail stays false and no end tile is shown.
     */
    public boolean endOfRailAllowed;
    /**
     * In selection mode banner checkboxes show the selectedItems state and banner badges are
     * hidden.
     */
    public boolean selectionMode = false;
    /**
     * Forces every bound banner checkbox on and visible, whether or not selection mode is active.
     */
    public boolean allSelected = false;
    /**
     * Adds one extra row after all items; see getItemCount and setLoaderVisible.
     */
    public boolean loaderVisible = false;

    /**
     * Looked up with contains() while binding banners in selection mode. It is emptied whenever a
     * banner binds outside selection mode.
     */
    public List<BaseContentObject> selectedItems = new ArrayList<>();

    /**
     * Rail Adapter Constructor
     */
    public TabletRailAdapter(Context context, CategoryUI categoryUI, List<? extends BaseContentObject> itemList, CategoryListener listener,
                       boolean imagesEnabled, AssetDownloadStatusResponse railState) {
        // Delegates with the end-of-rail tile allowed and the pagination loader flag false.
        this(context, categoryUI, itemList, listener, imagesEnabled, true, railState, false);
    }

    /**
     * Rail Adapter Constructor
     */
    public TabletRailAdapter(Context context, CategoryUI categoryUI, List<? extends BaseContentObject> itemList, CategoryListener listener,
                       boolean imagesEnabled, boolean endOfRailAllowed, AssetDownloadStatusResponse railState, boolean showPaginationLoader) {
        // Context and category are assigned before computeDimensions, which reads resources and
        // checks whether the category is a channel rail.
        this.context = context;
        this.clickListener = listener;
        this.category = categoryUI;
        this.imagesEnabled = imagesEnabled;
        this.railState = railState;
        this.endOfRailAllowed = endOfRailAllowed;
        // A null or empty list leaves the rail empty; the given list is copied element by element
        // into items.
        if (itemList != null && !itemList.isEmpty()) {
            this.items.addAll(itemList);
        }
        // Dimensions must exist before computeOffsets, because offsets are sums of tile widths.
        computeDimensions();
        // Decided once from the initial items. addItems and replaceItems never re-evaluate it.
        if (this.endOfRailAllowed) {
            hasEndOfRail = RailViewUtils.hasEndOfRail(this.items, this.category);
        } else {
            hasEndOfRail = false;
        }
        // Builds the offset map for the initial items.
        computeOffsets();
    }

    /**
     * Rail Adapter Constructor without a category
     */
    public TabletRailAdapter(Context context, List<? extends BaseContentObject> itemList,
                       CategoryListener listener, AssetDownloadStatusResponse railState) {
        // With no category, computeDimensions uses the default rail height, and hasEndOfRail is
        // forced false, so no end tile appears.
        this.context = context;
        this.clickListener = listener;
        this.imagesEnabled = true;
        this.railState = railState;
        this.hasEndOfRail = false;
        if (itemList != null && !itemList.isEmpty()) {
            this.items.addAll(itemList);
        }
        computeDimensions();
        computeOffsets();
    }

    /**
     * Method to append items to the current list
     *
     * @param itemList
     */
    public void addItems(List<? extends BaseContentObject> itemList) {
        // Null or empty input changes nothing.
        if (itemList != null && !itemList.isEmpty()) {
            items.addAll(itemList);
            // Inserted range starts at the old size: 10 existing items plus 5 new gives start 10,
            // count 5.
            notifyItemRangeInserted(items.size() - itemList.size(), itemList.size());
            // Offsets are rebuilt so new positions get entries.
            computeOffsets();
        }
    }

    /**
     * Derives every tile size from the rail height. Widths come from heights times ratios returned
     * by MessageBuilder.getHeightRatio for each tile kind's default dimensions.
     */
    public final void computeDimensions() {
        // Spacing added to tile widths when offsets are computed.
        railItemMargin = (int) context.getResources().getDimension(R.dimen.rail_list_item_margin);

        // Base tile height shared by banner, poster, folder and channel tiles.
        float itemHeight = context.getResources().getDimension(R.dimen.rail_list_height);

        // Channel rails built from a folder category use the taller channel item height instead.
        if (category instanceof FolderCategoryUI && ((FolderCategoryUI) category).isChannelRail) {
            itemHeight = context.getResources().getDimension(R.dimen.rail_channel_item_default_height);
        }

        // Half the banner info strip height. The filer images subtract only this half, so they
        // stand taller than the plain banner image.
        float bannerImageScaleFactor = context.getResources().getDimension(R.dimen.rail_list_item_banner_info_height) / 2.0f;

        // Banner item
        float bannerDefaultHeight = context.getResources().getDimension(R.dimen.banner_default_height);
        // Ratio for banner artwork; multiplying a height by it gives the banner width.
        float bannerRatio = MessageBuilder.getHeightRatio(context, R.dimen.banner_default_width, bannerDefaultHeight);

        // banner item tile view
        bannerHeight = (int) itemHeight;
        // Tile width follows the image area, not the full tile: height 300, info strip 60, ratio
        // 1.5 gives 240 × 1.5 = 360.
        bannerWidth = (int) ((itemHeight - context.getResources()
                .getDimension(R.dimen.rail_list_item_banner_info_height)) * bannerRatio);

        // banner imageview
        bannerImageHeight = (int) (itemHeight - context.getResources()
                .getDimension(R.dimen.rail_list_item_banner_info_height));
        // Same product as bannerWidth when the heights are whole pixels, so the image spans the
        // tile width.
        bannerImageWidth = (int) (bannerImageHeight * bannerRatio);

        // Filer Banner item
        filerBannerHeight = (int) itemHeight;
        // Filer banner tile uses exactly the plain banner tile size.
        filerBannerWidth = (int) ((itemHeight - context.getResources()
                .getDimension(R.dimen.rail_list_item_banner_info_height)) * bannerRatio);

        // Filer Banner imageview
        filerImageHeight = (int) (itemHeight - bannerImageScaleFactor);
        // Width uses bannerImageHeight, so it equals the banner image width. With the numbers
        // above it is 360 wide by 300 − 30 = 270 high.
        filerImageWidth = (int) (bannerImageHeight * bannerRatio);

        // Poster item
        float posterDefaultWidth = context.getResources().getDimension(R.dimen.poster_default_width);
        // Poster ratio from the default poster dimensions; multiplying a height by it gives the
        // poster width.
        float posterRatio = MessageBuilder.getHeightRatio(context, R.dimen.poster_default_height, posterDefaultWidth);

        // Poster item tile view
        posterHeight = (int) itemHeight; // same height as the banner
        // Posters have no info strip, so the full tile height is scaled: 300 × 0.7 = 210.
        posterWidth = (int) (itemHeight * posterRatio);

        // Filer Poster imageview
        filerPosterHeight = (int) (itemHeight - bannerImageScaleFactor);
        // Filer poster image is shorter by the half strip and rescaled: 270 × 0.7 = 189.
        filerPosterWidth = (int) (filerPosterHeight * posterRatio);

        // Fallback image
        channelLogoFallbackWidth = (int) context.getResources().getDimension(
                R.dimen.channel_logo_fallback_width);
        // Fixed fallback logo size, used for channel-logo picture requests and as the fallback
        // load size for banners.
        channelLogoFallbackHeight = (int) context.getResources().getDimension(
                R.dimen.channel_logo_fallback_height);

        // Folder items
        folderItemHeight = (int) itemHeight;
        // 16:9 width from the tile height: 270 high gives 480 wide.
        folderItemWidth = (int) (itemHeight / 9.0f * 16.0f);
        folderImageWidth = folderItemWidth;
        // Integer division runs before the multiply: 480 / 21 = 22, × 9 = 198, rather than the
        // exact 205.7.
        folderImageHeight = (folderImageWidth / 21) * 9;

        // Channel items
        float channelItemDefaultWidth = context.getResources().getDimension(
                R.dimen.rail_channel_item_default_width);
        // Channel tile width ratio from the default channel item dimensions.
        float channelItemRatio = MessageBuilder.getHeightRatio(context,
                R.dimen.rail_channel_item_default_height, channelItemDefaultWidth);

        channelItemHeight = (int) itemHeight;
        channelItemWidth = (int) (itemHeight * channelItemRatio);

        // Channel logo
        channelLogoHeight = (int) context.getResources().getDimension(
                R.dimen.rail_channel_logo_default_height);
        // Fixed channel logo size, also passed when requesting the logo URL and loading it.
        channelLogoWidth = (int) context.getResources().getDimension(
                R.dimen.rail_channel_logo_default_width);
    }

    /**
     * Method to pre compute the starting offset of each item on the list
     */
    public void computeOffsets() {
        if (!RailViewUtils.isHeaderCsEnabled()) {
            // Skipped when the header feature is off; itemOffsets then keeps whatever it held
            // before.
            return;
        }

        // A fresh map, so entries for positions beyond a shorter new list do not survive.
        itemOffsets = new HashMap<>();
        int currentOffset = 0;
        int offset;
        Asset asset;
        Uri uri;
        ImageSlot imageSlot;

        for (int i = 0; i < items.size(); i++) {
            // Branch order matches onBindViewHolder, so each position is measured as the tile it
            // will be bound as.
            if (hasEndOfRail && i == RailViewUtils.getRailPageSize(category, items.size())) {
                offset = getItemTypeHeight(ImageSlot.END_OF_RAILS);
            } else if (loaderVisible && i == getItemCount() - 1) {
                offset = getItemTypeHeight(ImageSlot.LOADER);
            } else if (hasEndOfRail && i > RailViewUtils.getRailLimit(category)) {
                // Hidden positions add zero, so every position after the rail limit shares the
                // same start offset.
                offset = getItemTypeHeight(ImageSlot.GONE);
            } else {
                BaseContentObject item = null;
                if (i < items.size()) {
                    item = items.get(i);
                }

                if (item == null) {
                    // A null item ends the pass; it and any later positions get no entry.
                    return;
                }

                if (item instanceof Channel) {
                    offset = getItemTypeHeight(ImageSlot.CHANNEL_LOGO);
                } else if (item instanceof FilerAsset) {
                    // Filer cards carry their own slot, FILER_BANNER or FILER_POSTER, so their
                    // width follows it.
                    offset = getItemTypeHeight(((FilerAsset) item).railItem);
                } else if (item instanceof Asset) {
                    asset = (Asset) item;
                    uri = IntentFactory.toUri(asset.getPicture(ImageType.POSTER, posterWidth, posterHeight));
                    // Uses the same poster URI size and assetKeys as binding, so the measured slot
                    // matches the shown tile.
                    imageSlot = RailViewUtils.getImageSlot(asset, uri, assetKeys);

                    switch (imageSlot) {
                        case FOLDER:
                            offset = getItemTypeHeight(ImageSlot.FOLDER);
                            break;
                        case POSTER:
                            offset = getItemTypeHeight(ImageSlot.POSTER);
                            break;
                        case BANNER:
                        // Any slot other than folder or poster is measured as a banner, matching
                        // binding.
                        default:
                            offset = getItemTypeHeight(ImageSlot.BANNER);
                            break;
                    }
                } else {
                    // Types that are not channels, filer cards or assets count as zero width.
                    offset = getItemTypeHeight(ImageSlot.GONE);
                }
            }

            // Records the start before adding this tile's extent: two banners 360 wide with a 16
            // margin start at 0 and 376.
            itemOffsets.put(i, currentOffset);
            currentOffset += offset;
        }
    }

    /**
     * Despite its name, returns the tile width plus margin, which is the tile's extent along the
     * rail. The end tile matches the banner width and the loader the poster width, as sized in
     * onCreateViewHolder. A poster 210 wide with a 16 margin gives 226; GONE and any unlisted slot
     * give 0.
     */
    public final int getItemTypeHeight(ImageSlot imageSlot) {
        int height;
        switch (imageSlot) {
            case BANNER:
            case FILER_BANNER:
            case END_OF_RAILS:
                height = bannerWidth + railItemMargin;
                break;
            case POSTER:
            case FILER_POSTER:
            case LOADER:
                height = posterWidth + railItemMargin;
                break;
            case FOLDER:
                height = folderItemWidth + railItemMargin;
                break;
            case CHANNEL_LOGO:
                height = channelItemWidth + railItemMargin;
                break;
            default:
                height = 0;
                break;
        }
        return height;
    }

    /**
     * Method to update list of assets data based on a diff
     *
     * @param updatedItems
     */
    public void updateItemsWithDiff(List<? extends BaseContentObject> updatedItems) {
        // A null or empty update falls through to clearing the rail.
        if (updatedItems != null && !updatedItems.isEmpty()) {
            // The diff must run before items is cleared. DiffCallback keeps a reference to the
            // items list itself, not a copy.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(items, updatedItems));
            items.clear();
            items.addAll(updatedItems);
            // Dispatched after items holds the new contents, so rebinding reads the new data.
            diffResult.dispatchUpdatesTo(this);
        } else if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }

        // Runs on every path, including after clearing. assetKeys is left as it was.
        computeOffsets();
    }

    /**
     * Method to update rail state
     *
     * @param railState
     */
    public void mergeRailState(@Nullable AssetDownloadStatusResponse railState) {
        // Ignored when either state is null, so an adapter built with a null railState never takes
        // merges.
        if (railState != null && this.railState != null) {
            // Keys already present are overwritten and keys absent from the update are kept, for
            // both results and progress.
            this.railState.assetResults.putAll(railState.assetResults);
            this.railState.assetProgress.putAll(railState.assetProgress);
            // Full rebind so every visible badge and progress bar reads the merged state.
            notifyDataSetChanged();
        }
    }

    /**
     * Method to set a new list of assets data
     *
     * @param itemList
     */
    public void replaceItems(List<? extends BaseContentObject> itemList) {
        // Null or empty input keeps the current items, unlike updateItemsWithDiff, which clears
        // them.
        if (itemList != null && !itemList.isEmpty()) {
            items.clear();
            // assetKeys is reset with the items so slot decisions start fresh for the new list.
            assetKeys.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
            // Offsets follow the notification so they match the new list.
            computeOffsets();
        }
    }

    /**
     * Refresh the badges of an asset, or of every item when no asset is given
     *
     * @param asset
     */
    public void refreshAsset(Asset asset, RecyclerView recyclerView) {
        // With a non-null asset, only rows whose id matches it are rebound. With null, each item
        // is treated as its own update, and items that are not assets are skipped.
        List<BaseContentObject> list = items;

        // Loops over the backing list by position, which lines up with adapter positions only
        // before the end-of-rail and loader rows.
        for (int i = 0; i < list.size(); ++i) {
            if (asset == null && !(list.get(i) instanceof Asset)) {
                continue;
            }
            Asset updatedAsset = asset != null ? asset : (Asset) list.get(i);
            // Does nothing when imagesEnabled is false, since badges are not shown then.
            if (list.get(i).id == updatedAsset.id && imagesEnabled) {
                // Poster URI at the tile size, so getImageSlot decides poster versus banner
                // exactly as binding does.
                Uri posterUri = IntentFactory.toUri(updatedAsset.getPicture(ImageType.POSTER, posterWidth, posterHeight));

                try {
                    // Only attached rows have a holder at that layout position. Any exception from
                    // a missing holder or from binding is swallowed, and the loop moves on to the
                    // next position.
                    RailViewHolder viewHolder = (RailViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                    boolean showPoster = RailViewUtils.getImageSlot(updatedAsset, posterUri, assetKeys) == ImageSlot.POSTER;
                    // Rebinds only badges and progress; the artwork image itself is not reloaded.
                    bindArtwork(viewHolder, updatedAsset, showPoster);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds the badge list from railState's results for the asset, then posts it with the asset's
     * progress to the poster or banner container. It binds that tile's progress bar the same way.
     * railState and holder must both be non-null.
     */
    public final void bindArtwork(RailViewHolder holder, Asset asset, boolean showPoster) {
        List<BadgeHelper.BadgeType> badges = BadgeHelper.badgesForContentType(railState.getAssetResults(asset), asset, mediaConfig);
        if (showPoster) {
            BadgeHelper.postBadgesToView(holder.posterItem, badges, railState.getProgress(asset));
            RailViewUtils.bindProgressBar(railState.getAssetResults(asset), holder.posterProgress, asset, mediaConfig);
        } else {
            BadgeHelper.postBadgesToView(holder.bannerItem, badges, railState.getProgress(asset));
            RailViewUtils.bindProgressBar(railState.getAssetResults(asset), holder.bannerProgress, asset, mediaConfig);
        }
    }

    /**
     * Method to show only the layout of the given item type
     *
     * @param holder
     * @param image  to show
     */
    public final void showItemType(RailViewHolder holder, ImageSlot image) {
        switch (image) {
            case BANNER:
                holder.bannerItem.setVisibility(View.VISIBLE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                // The checkbox sits inside the banner tile, so only this case changes its
                // visibility; elsewhere the whole banner is already hidden.
                if (holder.bannerCheckBox != null) {
                    holder.bannerCheckBox.setVisibility(selectionMode || allSelected ? View.VISIBLE : View.GONE);
                }
                break;
            case POSTER:
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.VISIBLE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
            case LOADER:
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.VISIBLE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
            case END_OF_RAILS:
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.VISIBLE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                if (holder.seeMoreText != null) {
                    // See-more text is set on every bind of an end tile.
                    holder.seeMoreText.setText(AppUtils.getStringRes(R.string.eof_title_see_more));
                }
                break;
            case FILER_BANNER:
                holder.filerBannerItem.setVisibility(View.VISIBLE);
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
            case FILER_POSTER:
                holder.filerPosterItem.setVisibility(View.VISIBLE);
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
            case FOLDER:
                holder.folderItem.setVisibility(View.VISIBLE);
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
            case CHANNEL_LOGO:
                holder.channelItem.setVisibility(View.VISIBLE);
                holder.folderItem.setVisibility(View.GONE);
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                break;
            case GONE:
            default:
                holder.bannerItem.setVisibility(View.GONE);
                holder.posterItem.setVisibility(View.GONE);
                holder.endOfRailItem.setVisibility(View.GONE);
                holder.filerBannerItem.setVisibility(View.GONE);
                holder.filerPosterItem.setVisibility(View.GONE);
                holder.loadingMoreItems.setVisibility(View.GONE);
                holder.folderItem.setVisibility(View.GONE);
                holder.channelItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Setting the flag to its current value does nothing, so no duplicate insert or remove is
     * notified.
     */
    public void setLoaderVisible(boolean visibility) {
        if ((visibility && loaderVisible) || (!visibility && !loaderVisible)) return;

        if (!visibility) {
            // The flag is cleared first. getItemCount then drops the extra row and returns the old
            // loader position: 8 items with no end tile gives removal at 8.
            loaderVisible = false;
            notifyItemRemoved(getItemCount());
        } else {
            // The flag is set first so getItemCount − 1 is the new row: 8 items gives a count of 9
            // and an insert at 8.
            loaderVisible = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Method to return the rail current size
     *
     * @return current rail size
     */
    @Override
    public int getItemCount() {
        // The loader takes precedence: while it shows, the count is items plus one, even when an
        // end tile would otherwise cut the rail.
        if (items == null) return 0;
        if (loaderVisible) return items.size() + 1;
        // With an end tile, the count is the page size from RailViewUtils plus one. If that
        // returns 10, the rail has 11 rows.
        return (hasEndOfRail) ? RailViewUtils.getRailPageSize(category, items.size()) + 1 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout and view type serve every position, which is why binding toggles
        // container visibility.
        View v = MessageBuilder.inflate(parent, R.layout.rail_list_item, parent, false);
        // The holder's listener wraps this adapter and the inflated row view.
        final RailViewHolder holder = new RailViewHolder(v, new AssetSelectionListener(this, v));

        // banner item
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Banner tile takes the full rail height and the image-area-derived width.
        params.height = bannerHeight;
        params.width = bannerWidth;
        holder.bannerItem.setLayoutParams(params);

        // banner image view
        RelativeLayout.LayoutParams bannerImageParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        bannerImageParams.height = bannerImageHeight;
        bannerImageParams.width = bannerImageWidth;
        // Banner image height excludes the info strip, leaving the strip below it inside the tile.
        holder.bannerImage.setLayoutParams(bannerImageParams);

        // filer banner item
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.height = filerBannerHeight;
        params.width = filerBannerWidth;
        holder.filerBannerItem.setLayoutParams(params);

        // filer banner image view
        RelativeLayout.LayoutParams filerBannerImageParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        filerBannerImageParams.height = filerImageHeight;
        filerBannerImageParams.width = filerImageWidth;
        // Filer banner image uses the taller filer height with the banner image width.
        holder.filerBannerImage.setLayoutParams(filerBannerImageParams);

        // folder item
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.height = folderItemHeight;
        params.width = folderItemWidth;
        // Folder tile is sized to its 16:9 width and full rail height.
        holder.folderItem.setLayoutParams(params);

        // folder info area
        RelativeLayout.LayoutParams folderInfoParams = (RelativeLayout.LayoutParams) holder.folderInfoArea.getLayoutParams();

        // The info area fills the height left below the folder image: 270 − 198 = 72.
        folderInfoParams.height = folderItemHeight - folderImageHeight;
        folderInfoParams.width = folderItemWidth;

        holder.folderInfoArea.setLayoutParams(folderInfoParams);

        // channel item
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.height = channelItemHeight;
        params.width = channelItemWidth;
        holder.channelItem.setLayoutParams(params);

        // channel logo
        RelativeLayout.LayoutParams channelLogoParams = (RelativeLayout.LayoutParams) holder.channelLogo.getLayoutParams();
        channelLogoParams.height = channelLogoHeight;
        channelLogoParams.width = channelLogoWidth;
        holder.channelLogo.setLayoutParams(channelLogoParams);

        // poster item
        RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        posterParams.height = posterHeight;
        posterParams.width = posterWidth;
        // Poster tile uses the full rail height and poster width.
        holder.posterItem.setLayoutParams(posterParams);

        // loading more items
        holder.loadingMoreItems.setLayoutParams(posterParams);

        // filer poster item
        RelativeLayout.LayoutParams filerPosterParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        filerPosterParams.height = posterHeight;
        filerPosterParams.width = posterWidth;
        // Filer poster tile matches the poster tile. Its image gets the reduced filer size next.
        holder.filerPosterItem.setLayoutParams(filerPosterParams);

        // filer poster image
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        imageParams.height = filerPosterHeight;
        imageParams.width = filerPosterWidth;
        holder.filerPosterImage.setLayoutParams(imageParams);

        // end of rail item
        if (hasEndOfRail) {
            RelativeLayout.LayoutParams eofParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            eofParams.width = bannerWidth;
            eofParams.height = posterHeight;
            holder.endOfRailItem.setLayoutParams(eofParams);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        RailViewHolder holder = (RailViewHolder) viewHolder;

        // The checkbox listener is detached so the setChecked calls below do not report toggles;
        // it is reattached at the end of binding.
        holder.bannerCheckBox.setOnCheckedChangeListener(null);
        // Recycled rows may have been made unclickable by a channel without sources, so
        // clickability is reset first.
        holder.itemRoot.setClickable(true);

        // Same position rules and order as computeOffsets and getItemCount.
        if (hasEndOfRail && i == RailViewUtils.getRailPageSize(category, items.size())) {
            showItemType(holder, ImageSlot.END_OF_RAILS);
            // The end tile carries the category tag and no asset tag.
            holder.itemRoot.setTag(R.string.rails_tag_asset, null);
            holder.itemRoot.setTag(R.string.rails_tag_category, category);
        } else if (loaderVisible && i == getItemCount() - 1) {
            showItemType(holder, ImageSlot.LOADER);
        } else if (hasEndOfRail && i > RailViewUtils.getRailLimit(category)) {
            // Hidden positions clear both tags so the row does not carry data from a recycled
            // binding.
            showItemType(holder, ImageSlot.GONE);
            holder.itemRoot.setTag(R.string.rails_tag_asset, null);
            holder.itemRoot.setTag(R.string.rails_tag_category, null);
        } else {
            BaseContentObject item = null;
            if (i < items.size()) {
                item = items.get(i);
            }

            // A null item stops binding, leaving the row as it was.
            if (item == null) {
                return;
            }

            if (item instanceof Channel) {
                Channel channel = (Channel) item;
                showItemType(holder, ImageSlot.CHANNEL_LOGO);

                // Requests the logo URL at the logo size, in the colored or plain variant the view
                // currently reports.
                String logoUrl = channel.logo(channelLogoWidth, channelLogoHeight, holder.channelLogo.isColoredLogo());
                holder.channelName.setText(channel.getName());

                // The logo is shown when a URL exists; otherwise the channel name text stands in
                // for it.
                if (logoUrl != null && !logoUrl.isEmpty()) {
                    holder.channelLogo.setVisibility(View.VISIBLE);
                    holder.channelName.setVisibility(View.GONE);

                    // Loads the logo centered inside its box, with a callback that gets this
                    // adapter and holder.
                    ImageLoader.loadUriWithCallback(context, IntentFactory.toUri(logoUrl), channelLogoWidth, channelLogoHeight,
                            ScaleType.CENTER_INSIDE, holder.channelLogo, new ErrorStateCallback(this, holder));
                } else {
                    holder.channelLogo.setVisibility(View.GONE);
                    holder.channelName.setVisibility(View.VISIBLE);
                }

                Pair<Channel, AssetFile> sources = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                // The channel counts as playable only if a file was found with the HD and SD
                // qualities passed; a null pair or a null file means none.
                boolean hasSources = sources != null ? (sources.second != null) : false;
                holder.channelLogo.applySource(hasSources ? PressedChannelLogoImageView.ColorState.PRIMARY
                        : PressedChannelLogoImageView.ColorState.DISABLED);

                // Unplayable channels are drawn in the disabled color state and the row ignores
                // clicks.
                holder.itemRoot.setClickable(hasSources);
                holder.itemRoot.setContentDescription(channel.name);
                holder.itemRoot.setTag(R.string.rails_tag_channel, channel);
                holder.itemRoot.setTag(R.string.rails_tag_category, category);
            } else if (item instanceof FilerAsset) {
                FilerAsset filerItem = (FilerAsset) item;

                // Reset on every bind; filer banners that are not GDPR cards turn it off again
                // below.
                holder.filerBannerItem.setClickable(true);
                ImageView imageView;

                if (filerItem.railItem == ImageSlot.FILER_BANNER) {
                    imageView = holder.filerBannerImage;
                    // GDPR cards hide the title; other cards show it and become unclickable.
                    if (filerItem.isGdprAsset()) {
                        holder.filerTitle.setVisibility(View.GONE);
                    } else {
                        holder.filerTitle.setText(filerItem.title);
                        holder.filerTitle.setVisibility(View.VISIBLE);
                        holder.filerBannerItem.setClickable(false);
                    }
                    holder.filerDescription.setText(filerItem.description);

                    // Switch text and arrow appear together, each with a click listener built
                    // around this adapter.
                    if (filerItem.isShowButton()) {
                        holder.filerSwitch.setVisibility(View.VISIBLE);
                        holder.filerSwitch.setText(AppUtils.getStringRes(R.string.common_button_switch_on_now));
                        holder.filerArrow.setClickable(true);
                        holder.filerArrow.setVisibility(View.VISIBLE);
                        holder.filerArrow.setOnClickListener(new ErrorRetryClickListener(this));

                        holder.filerSwitch.setClickable(true);
                        holder.filerSwitch.setOnClickListener(new RetryClickListener(this));
                    } else {
                        holder.filerSwitch.setVisibility(View.GONE);
                        holder.filerArrow.setVisibility(View.GONE);
                    }
                } else {
                    imageView = holder.filerPosterImage;
                }

                // Cleared first so a recycled row never shows the previous item's drawable when
                // this card has none.
                imageView.setImageDrawable(null);
                if (filerItem.drawable != null) {
                    imageView.setImageDrawable(filerItem.drawable);
                    imageView.setScaleType(filerItem.scaleType);
                }

                // Shown after configuring, using the card's own slot to choose the filer banner or
                // filer poster container.
                showItemType(holder, filerItem.railItem);
            } else {
                // Every remaining item is treated as an Asset and tagged with its category for
                // clicks.
                Asset asset = (Asset) item;
                holder.itemRoot.setTag(R.string.rails_tag_asset, asset);
                holder.itemRoot.setTag(R.string.rails_tag_category, category);

                // The disabled-state channel logo is requested at the fallback size and passed as
                // the fallback image for folder and banner loads.
                Uri channelLogoUri = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, ColorState.DISABLED),
                        channelLogoFallbackWidth, channelLogoFallbackHeight));
                Uri posterUri = IntentFactory.toUri(asset.getPicture(ImageType.POSTER, posterWidth, posterHeight));

                // Same inputs as computeOffsets, so the bound tile kind agrees with the cached
                // offsets.
                ImageSlot imageSlot = RailViewUtils.getImageSlot(asset, posterUri, assetKeys);

                switch (imageSlot) {
                    case FOLDER:
                        showItemType(holder, ImageSlot.FOLDER);

                        String title = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
                        // Title from RailViewUtils, told whether the asset is a series.
                        holder.folderName.setText(title);

                        // Subscription is checked before bundle, so an asset that is both shows
                        // only the subscription tag.
                        if (asset.isSubscription()) {
                            holder.subscriptionType.setVisibility(View.VISIBLE);
                            holder.subscriptionType.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));
                        } else if (asset.isBundle()) {
                            holder.subscriptionType.setVisibility(View.VISIBLE);
                            holder.subscriptionType.setText(AppUtils.getStringRes(R.string.rail_boxset_tag));
                        } else {
                            holder.subscriptionType.setVisibility(View.GONE);
                        }

                        String cacheKey = null;

                        // Only downloaded assets get a cache key; for others it stays null.
                        if (asset instanceof DownloadAsset) {
                            cacheKey = GdprHelper.buildCacheKey(asset, ImageType.FOLDER,
                                    asset.getPicture(ImageType.FOLDER,
                                            folderImageWidth, folderImageHeight));
                        }

                        Uri folderImageUri = IntentFactory.toUri(asset.getPicture(ImageType.FOLDER, folderImageWidth, folderImageHeight));

                        // The old image is cleared before loading so a recycled row does not flash
                        // the previous artwork.
                        holder.folderImage.setImageDrawable(null);
                        ImageLoader.loadImage(
                                context,
                                cacheKey,
                                null,
                                folderImageUri,
                                channelLogoUri,
                                folderImageWidth,
                                folderImageHeight,
                                folderImageWidth,
                                folderImageHeight,
                                ScaleType.CENTER_CROP,
                                ScaleType.CENTER_CROP,
                                ImageLoader.folderPlaceholder,
                                holder.folderImage,
                                holder.folderInfoArea,
                                LoadMode.DEFAULT,
                                false);

                        holder.itemRoot.setContentDescription(asset.title);
                        break;
                    case POSTER:
                        showItemType(holder, ImageSlot.POSTER);

                        if (imagesEnabled) {
                            // Badges are bound only when images are enabled; the poster image
                            // loads either way.
                            bindArtwork(holder, asset, true);
                        }

                        String assetId = asset.identifier;
                        holder.posterImage.setImageDrawable(null);
                        // Poster loads at the tile size with center crop. Its callback receives
                        // the asset identifier and this position.
                        ImageLoader.loadAsset(
                                asset,
                                context,
                                ImageType.POSTER,
                                posterWidth,
                                posterHeight,
                                posterWidth,
                                posterHeight,
                                ScaleType.CENTER_CROP,
                                holder.posterImage,
                                new AddItemCallback(this, assetId, i));

                        holder.itemRoot.setContentDescription(asset.title);
                        break;
                    case BANNER:
                        ImageView bannerImage = holder.bannerImage;
                        TextView bannerTitle = holder.bannerName;
                        RelativeLayout bannerInfoArea = holder.bannerInfoArea;
                        ProgressBar bannerProgress = holder.bannerProgress;
                        CheckBox checkBox = holder.bannerCheckBox;

                        // Banner artwork is requested at the image size, not the tile size, since
                        // the info strip takes the rest.
                        int imagePosterWidth = bannerImageWidth;
                        int imagePosterHeight = bannerImageHeight;
                        showItemType(holder, ImageSlot.BANNER);

                        boolean isChecked = false;
                        if (selectionMode) {
                            // contains() relies on the asset's equals to match selected entries.
                            if (selectedItems.contains(asset)) {
                                checkBox.setChecked(true);
                                isChecked = true;
                            } else {
                                checkBox.setChecked(false);
                            }
                        } else {
                            // Any banner bound outside selection mode empties the selection, so it
                            // only persists while selection mode is on.
                            selectedItems.clear();
                        }

                        // Select-all overrides the per-item state and marks the row checked.
                        if (allSelected) {
                            checkBox.setChecked(true);
                            isChecked = true;
                        }

                        // Selection mode hides badges and progress even when images are enabled.
                        if (imagesEnabled && !selectionMode) {
                            bindArtwork(holder, asset, false);
                        } else {
                            BadgeHelper.clearBadges(bannerInfoArea);
                            bannerProgress.setVisibility(View.GONE);
                        }

                        String channelLogoCacheKey = null;
                        String bannerCacheKey = null;

                        // Downloaded assets get cache keys for both the banner and the fallback
                        // logo, built from the same URLs requested below.
                        if (asset instanceof DownloadAsset) {
                            bannerCacheKey = GdprHelper.buildCacheKey(asset, ImageType.BANNER,
                                    asset.getPicture(ImageType.BANNER,
                                            imagePosterWidth, imagePosterHeight));

                            channelLogoCacheKey = GdprHelper.buildCacheKey(asset,
                                    RailViewUtils.getChannelLogoType(asset, ColorState.DISABLED),
                                    asset.getPicture(RailViewUtils.getChannelLogoType(asset, ColorState.DISABLED),
                                            channelLogoFallbackWidth, channelLogoFallbackHeight));
                        }

                        Uri bannerImageUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, imagePosterWidth, imagePosterHeight));

                        bannerImage.setImageDrawable(null);
                        // The checked state is passed as the last argument of the image load.
                        ImageLoader.loadImage(
                                context,
                                bannerCacheKey,
                                channelLogoCacheKey,
                                bannerImageUri,
                                channelLogoUri,
                                imagePosterWidth,
                                imagePosterHeight,
                                channelLogoFallbackWidth,
                                channelLogoFallbackHeight,
                                ScaleType.CENTER_CROP,
                                ScaleType.CENTER_INSIDE,
                                ImageLoader.fallbackPlaceholder,
                                bannerImage,
                                bannerInfoArea,
                                LoadMode.DEFAULT,
                                isChecked);

                        // Reuses the title variable declared in the folder case; Java switch cases
                        // share one scope.
                        title = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
                        bannerTitle.setText(title);
                        holder.itemRoot.setContentDescription(title);
                        break;
                }
            }
        }

        // Reattached after all programmatic checkbox changes, so only user toggles reach
        // onCheckedChanged.
        holder.bannerCheckBox.setOnCheckedChangeListener(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Every holder from onCreateViewHolder is a RailViewHolder, so the cast holds.
        super.onViewDetachedFromWindow((RailViewHolder) holder);
    }

    /**
     * Finds the views of every tile kind once per inflated row so binding can switch between them
     * without further lookups.
     */
    public class RailViewHolder extends ItemClickViewHolder {
        public RelativeLayout itemRoot;
        public RelativeLayout bannerItem;
        public ImageView bannerImage;
        public ProgressBar bannerProgress;
        public TextView bannerName;
        public RelativeLayout bannerInfoArea;
        public CheckBox bannerCheckBox;
        public RelativeLayout posterItem;
        public ImageView posterImage;
        public ProgressBar posterProgress;
        public RelativeLayout filerBannerItem;
        public ImageView filerBannerImage;
        public TextView filerTitle;
        public TextView filerDescription;
        public TextView filerSwitch;
        public ImageView filerArrow;
        public RelativeLayout filerPosterItem;
        public ImageView filerPosterImage;
        public LinearLayout endOfRailItem;
        public TextView seeMoreText;
        public RelativeLayout loadingMoreItems;
        public RelativeLayout folderItem;
        public ImageView folderImage;
        public RelativeLayout folderInfoArea;
        public TextView folderName;
        public TextView subscriptionType;
        public RelativeLayout channelItem;
        public PressedChannelLogoImageView channelLogo;
        public TextView channelName;

        public RailViewHolder(View viewItem, CategoryListener listener) {
            super(viewItem, listener);

            itemRoot = (RelativeLayout) viewItem.findViewById(R.id.rl_item_root);
            // Root clicks are handled by the holder itself.
            itemRoot.setOnClickListener(this);

            bannerItem = (RelativeLayout) viewItem.findViewById(R.id.banner_item);
            bannerImage = (ImageView) bannerItem.findViewById(R.id.iv_banner);
            bannerProgress = (ProgressBar) bannerItem.findViewById(R.id.pb_progress);
            bannerName = (TextView) bannerItem.findViewById(R.id.tv_name);
            bannerInfoArea = (RelativeLayout) bannerItem.findViewById(R.id.rl_info_area);
            TextView bannerState = (TextView) bannerItem.findViewById(R.id.tv_state);
            View bannerOverlay = bannerItem.findViewById(R.id.v_info_area_overlay);
            bannerCheckBox = (CheckBox) bannerItem.findViewById(R.id.checkbox_delete);
            // Set here and detached and reattached by onBindViewHolder around programmatic
            // changes.
            bannerCheckBox.setOnCheckedChangeListener(this);

            posterItem = (RelativeLayout) viewItem.findViewById(R.id.poster_item);
            posterImage = (ImageView) posterItem.findViewById(R.id.iv_poster);
            posterProgress = (ProgressBar) posterItem.findViewById(R.id.pb_progress);
            TextView posterState = (TextView) posterItem.findViewById(R.id.tv_movie_name);

            filerBannerItem = (RelativeLayout) viewItem.findViewById(R.id.filer_banner_item);
            // The filer banner image is looked up from the row root rather than from its tile.
            filerBannerImage = (ImageView) viewItem.findViewById(R.id.iv_filer_banner);
            filerTitle = (TextView) filerBannerItem.findViewById(R.id.tv_filer_title);
            filerDescription = (TextView) filerBannerItem.findViewById(R.id.tv_filer_description);
            filerSwitch = (TextView) filerBannerItem.findViewById(R.id.tv_switch);
            filerArrow = (ImageView) filerBannerItem.findViewById(R.id.iv_button_arrow);

            filerPosterItem = (RelativeLayout) viewItem.findViewById(R.id.filer_poster_item);
            // Filer poster image, resized in onCreateViewHolder to the reduced filer size.
            filerPosterImage = (ImageView) filerPosterItem.findViewById(R.id.iv_filer_poster);

            endOfRailItem = (LinearLayout) viewItem.findViewById(R.id.end_of_rail_item);
            seeMoreText = (TextView) endOfRailItem.findViewById(R.id.tv_see_more);

            // Loader row container, shown only at the extra last position.
            loadingMoreItems = (RelativeLayout) viewItem.findViewById(R.id.pb_loading_more_items);

            folderItem = (RelativeLayout) viewItem.findViewById(R.id.folder_item);
            folderImage = (ImageView) folderItem.findViewById(R.id.iv_folder_banner);
            folderInfoArea = (RelativeLayout) folderItem.findViewById(R.id.rl_info_area);
            folderName = (TextView) folderItem.findViewById(R.id.tv_folder_name);
            subscriptionType = (TextView) folderItem.findViewById(R.id.tv_subscription_type);

            channelItem = (RelativeLayout) viewItem.findViewById(R.id.channel_item);
            // The channel logo view also reports whether a colored logo is wanted and takes the
            // source color state.
            channelLogo = (PressedChannelLogoImageView) channelItem.findViewById(R.id.iv_channel_img);
            channelName = (TextView) channelItem.findViewById(R.id.tv_channel_name);
        }

        /**
         * Reports the toggle for the row's tagged asset, then asks for a rebind. The rebind does
         * not loop back here, because binding detaches this listener before changing the box.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Rows without an asset tag, such as channels or the end tile, report nothing.
            Asset asset = getAssetTag(itemView);
            if (asset != null) {
                listener.onContentToggled(asset, isChecked);
            }

            int position = getAdapterPosition();
            // Skips NO_POSITION (−1), which a holder has while its row is being removed.
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Item identity and content both use equals. Items that are equal count as unchanged, and any
     * other pair counts as different items, giving a removal and an insertion rather than a
     * change.
     */
    public class DiffCallback extends DiffUtil.Callback {
        public List<? extends BaseContentObject> oldItems;
        public List<? extends BaseContentObject> newItems;

        /**
         * Stores the given list references. The old list is the adapter's own items, so this
         * callback is only valid until items is cleared.
         */
        public DiffCallback(List<? extends BaseContentObject> oldItems, List<? extends BaseContentObject> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is decided by equals, the same test used for content.
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Same test as identity, so matched items are always reported as unchanged.
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The default payload is null, so any reported change rebinds the whole row.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
