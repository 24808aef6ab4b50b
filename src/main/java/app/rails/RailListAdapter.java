/*
 * Adapter for a rail of assets in which each item is drawn as a banner, poster, folder, filer card
 * or "show more" loader. The constructor turns dimension resources into fixed pixel sizes.
 * onCreateViewHolder applies those sizes to every layout variant of a holder, and onBindViewHolder
 * picks one variant per asset and shows it through setItemVisibility. When the header flag is on,
 * computeOffsets turns the same per-item widths into a start offset for each position, and it
 * reruns whenever the list is added to or replaced. The logo fallback sizes are only assigned in
 * onCreateViewHolder, so binding depends on a holder having been created first, which RecyclerView
 * does before any bind.
 */
package app.rails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.FilerAsset;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.badge.RailViewUtils.ImageSlot;
import app.model2.ImageType;
import app.ui.scroll.category.CategoryListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The size fields are public ints in pixels, truncated from float resource dimensions;
 * onCreateViewHolder, onBindViewHolder and getRailItemSize all read them, so their values decide
 * both layout and computed offsets.
 */
public class RailListAdapter extends AssetListAdapter {
    /**
     * Full height shared by banner, filer, poster and folder items; banner and filer images
     * subtract the info strip from it.
     */
    public int railHeight;
    public int itemMargin;

    public int bannerWidth;
    public int bannerImageHeight;
    public int bannerImageWidth;

    public int filerHeight;
    public int filerWidth;
    public int filerImageHeight;
    public int filerImageWidth;

    public int posterWidth;
    public int posterHeight;

    public int thumbWidth;
    public int thumbHeight;

    public int folderWidth;
    public int folderHeight;

    /**
     * Zero until the first onCreateViewHolder call, which is the only place they are assigned; the
     * channel-logo fallback request in onBindViewHolder uses them.
     */
    public int logoFallbackWidth;
    public int logoFallbackHeight;

    /**
     * Maps an adapter position to the summed widths of all earlier assets; computeOffsets swaps in
     * a new map instead of clearing this one, so a reference taken before a recompute keeps the
     * old values.
     */
    public Map<Integer, Integer> positionOffsets = new HashMap<>();

    /**
     * Each size is derived once from resources here and never recomputed, so a configuration
     * change only takes effect in a new adapter.
     */
    public RailListAdapter(final Context context,
                           final List<? extends Asset> assets,
                           final CategoryListener listener,
                           final AssetDownloadStatusResponse imageLoader) {
        super(context, assets, listener, imageLoader);

        // Rail height
        final float railHeight = this.context.getResources().getDimension(R.dimen.rail_list_height);
        // Half of the info strip height; it only shortens the filer image, while banner images
        // subtract the whole strip.
        final float bannerInfoHeight = this.context.getResources().getDimension(R.dimen.rail_list_item_banner_info_height) / 2;

        // items margin
        itemMargin = (int) this.context.getResources().getDimension(R.dimen.rail_list_item_margin);

        // RATIO
        final float bannerDefaultWidth = this.context.getResources().getDimension(R.dimen.banner_default_width);
        // Height-to-width ratio of the default banner dimens, applied to a height to get a width:
        // with a rail of 300, an info strip of 60 and a ratio of 1.5, the banner image is 240 high
        // and bannerWidth is 360.
        final float bannerRatio = this.context.getResources().getDimension(R.dimen.banner_default_height) / bannerDefaultWidth;

        //Banner Item
        this.railHeight = (int) railHeight;
        bannerWidth = (int) ((railHeight - this.context.getResources().getDimension(R.dimen.rail_list_item_banner_info_height)) * bannerRatio);
        bannerImageHeight = (int) (railHeight - this.context.getResources().getDimension(R.dimen.rail_list_item_banner_info_height));
        // Uses the already truncated bannerImageHeight, so it can differ by a pixel from
        // bannerWidth, which is computed from the untruncated float.
        bannerImageWidth = (int) (bannerImageHeight * bannerRatio);

        // Filer Banner Item
        filerHeight = (int) railHeight;
        // Same expression as bannerWidth, so filer banner items end up exactly as wide as banner
        // items.
        filerWidth = (int) ((railHeight - this.context.getResources().getDimension(R.dimen.rail_list_item_banner_info_height)) * bannerRatio);
        // With a rail of 300 and an info strip of 60 this is 270, taller than the 240 banner
        // image.
        filerImageHeight = (int) (railHeight - bannerInfoHeight);
        // Built from bannerImageHeight, not filerImageHeight, so it always equals
        // bannerImageWidth.
        filerImageWidth = (int) (bannerImageHeight * bannerRatio);

        // POSTER
        final float posterDefaultWidth = this.context.getResources().getDimension(R.dimen.poster_default_width);

        final float posterRatio = this.context.getResources().getDimension(R.dimen.poster_default_height) / posterDefaultWidth;

        // Poster item
        posterHeight = (int) railHeight;
        // A poster ratio of 0.7 on a 300 rail gives a 210-wide poster; the loader item reuses this
        // size.
        posterWidth = (int) (railHeight * posterRatio);

        //Filer Poster Item
        thumbHeight = filerImageHeight;
        // Thumbnails take the filer image height, e.g. 270 × 0.7 = 189 wide, inside a filer poster
        // item that keeps the full poster size.
        thumbWidth = (int) (filerImageHeight * posterRatio);

        // Folder
        final float folderDefaultWidth = this.context.getResources().getDimension(R.dimen.folder_default_width);
        final float folderRatio = this.context.getResources().getDimension(R.dimen.folder_default_height) / folderDefaultWidth;
        folderHeight = (int) railHeight;
        // Folders fill the rail height too; only their ratio differs from posters.
        folderWidth = (int) (railHeight * folderRatio);

    }

    @Override
    public void addAssets(List<? extends Asset> assets) {
        super.addAssets(assets);
        // Offsets are recomputed after the superclass has changed the list, because computeOffsets
        // reads assets directly.
        computeOffsets();
    }

    @Override
    public void replaceAssets(List<Asset> assets) {
        super.replaceAssets(assets);
        // As in addAssets, the recompute must follow the list change or the map would describe the
        // old list.
        computeOffsets();
    }

    /**
     * Pre-calculate item's offsets taking into account their item type.
     */
    public void computeOffsets() {
        // Start with empty map every time we are requested to re-compute the offsets
        if (!RailViewUtils.isHeaderCsEnabled()) {
            // With the flag off, the existing map is left as it is, which is the initial empty map
            // unless an earlier call filled it.
            return;
        }
        // Positions past the end of the new list must not keep stale entries, hence a fresh map.
        positionOffsets = new HashMap<>();
        int actualPositionOffset = 0;
        int assetPosition = 0;

        Uri uri = null;
        Asset asset = null;
        ImageSlot imageSlot = ImageSlot.GONE;

        // For every item compute its type and add the offset taking into account that type
        while (assetPosition < assets.size()) {
            asset = assets.get(assetPosition);
            int itemSize;
            // Filer assets carry their slot in railItem, so no image lookup is needed for them.
            if (asset instanceof FilerAsset) {
                FilerAsset filerAsset = (FilerAsset) asset;
                imageSlot = filerAsset.railItem;
                itemSize = getRailItemSize(imageSlot);
            } else if (asset instanceof Asset) {
                // Built with the same inputs as in onBindViewHolder so that the slot, and
                // therefore the width, matches the layout the bind step will pick.
                uri = IntentFactory.toUri(asset.getPicture(ImageType.POSTER, posterWidth, posterHeight));
                imageSlot = RailViewUtils.getImageSlot(asset, uri, pendingNames);
                // regular assets are laid out as poster, folder or banner
                switch (imageSlot) {
                    case POSTER:
                        itemSize = getRailItemSize(ImageSlot.POSTER);
                        break;
                    case FOLDER:
                        itemSize = getRailItemSize(ImageSlot.FOLDER);
                        break;
                    // Every slot other than POSTER and FOLDER is measured as a banner, just as the
                    // bind switch falls back to the banner layout.
                    default:
                        itemSize = getRailItemSize(ImageSlot.BANNER);
                        break;
                }
            } else {
                // Only a null element reaches here, since any non-null element of the list is an
                // Asset; it takes zero width.
                imageSlot = ImageSlot.GONE;
                itemSize = getRailItemSize(imageSlot);
            }
            // The stored offset is where the item starts, not where it ends: for poster, banner,
            // poster with widths 210, 436 and 210 (margins included), the offsets are 0, 210 and
            // 646.
            positionOffsets.put(assetPosition, actualPositionOffset);
            actualPositionOffset += itemSize;
            ++assetPosition;
        }
    }

    /**
     * Compute the layout width of a rail item, including the item margin.
     *
     * @param imageSlot used to choose appropriate rail item size
     * @return size of item
     */
    public final int getRailItemSize(ImageSlot imageSlot) {
        // Every width includes one itemMargin, so summing consecutive sizes yields start offsets
        // with the gaps counted.
        switch (imageSlot) {
            case BANNER:
                return bannerWidth + itemMargin;
            // bannerWidth equals filerWidth by construction, so filer banners take the same space
            // as banners.
            case FILER_BANNER:
                return bannerWidth + itemMargin;
            case POSTER:
            // The loader shares the poster size, which matches the poster LayoutParams given to
            // loadingMoreLayout in onCreateViewHolder.
            case LOADER:
            case FILER_POSTER:
                return posterWidth + itemMargin;
            case FOLDER:
                return folderWidth + itemMargin;
            // A zero width makes the next item start at the same offset as this one.
            case GONE:
            default:
                return 0;
        }
    }

    /**
     * Both callers invoke this only when imageLoader is not null, since it calls imageLoader
     * without a check.
     */
    public void loadItemImages(AssetViewHolder assetViewHolder,
                               Asset asset,
                               boolean isPoster) {
        // Badges come from the asset's download results and the adapter mode, and are computed
        // once for whichever container is chosen below.
        List<BadgeHelper.BadgeType> badges = BadgeHelper.badgesForContentType(imageLoader.getAssetResults(asset), asset, this.mode);

        // isPoster selects the poster container and progress bar; otherwise the banner ones get
        // the same badges and progress.
        if (isPoster) {
            BadgeHelper.postBadgesToView(assetViewHolder.posterItem, badges, imageLoader.getProgress(asset));
            RailViewUtils.bindProgressBar(imageLoader.getAssetResults(asset),
                    assetViewHolder.posterProgress,
                    asset, mode);
        } else {
            BadgeHelper.postBadgesToView(assetViewHolder.bannerItem, badges, imageLoader.getProgress(asset));
            RailViewUtils.bindProgressBar(imageLoader.getAssetResults(asset),
                    assetViewHolder.bannerProgress,
                    asset, mode);

        }
    }

    /**
     * Each case sets all seven sub-views, so a recycled holder never keeps a container visible
     * from the slot it had before.
     */
    public final void setItemVisibility(AssetViewHolder assetViewHolder,
                                        ImageSlot imageSlot) {
        switch (imageSlot) {
            case BANNER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.VISIBLE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                // searchName is made visible only for banners; every other case hides it.
                assetViewHolder.searchName.setVisibility(View.VISIBLE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                // Only the banner case touches bannerProgress; loadItemImages or the bind step
                // then decides its final state.
                assetViewHolder.bannerProgress.setVisibility(View.GONE);
                break;
            case POSTER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.VISIBLE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                break;
            case LOADER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                break;
            case FILER_BANNER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.VISIBLE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                break;
            case FILER_POSTER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.VISIBLE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                break;
            case FOLDER:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.VISIBLE);
                break;
            // GONE and any unlisted slot hide everything, leaving an empty holder.
            case GONE:
            default:
                assetViewHolder.loadingMoreLayout.setVisibility(View.GONE);
                assetViewHolder.posterItem.setVisibility(View.GONE);
                assetViewHolder.bannerItem.setVisibility(View.GONE);
                assetViewHolder.filerBannerItem.setVisibility(View.GONE);
                assetViewHolder.filerPosterItem.setVisibility(View.GONE);
                assetViewHolder.searchName.setVisibility(View.GONE);
                assetViewHolder.searchFolderItem.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Bind order matters: the visibility for the chosen slot is set first, then images and badges
     * are loaded into the now-visible views.
     */
    @Override
    public void onBindViewHolder(final AssetViewHolder holder, final int position) {

        final AssetViewHolder assetViewHolder = (AssetViewHolder) holder;

        // this is verification for "Show more" item
        // it should be included only at the end of whole collection
        if (getItemCount() - 1 == position && showMore) {
            // Only the last position with showMore set shows the loader; any asset data from an
            // earlier bind stays in the hidden views.
            setItemVisibility(assetViewHolder, ImageSlot.LOADER);
        } else {

            Asset asset = null;

            // The bounds check keeps a position past the list, such as one with no asset, from
            // throwing; such a holder is left unchanged.
            if (position < assets.size()) {
                asset = assets.get(position);
            }

            if (asset != null) {
                if (asset instanceof FilerAsset) {
                    //Set Filler banner item, poster item, image, title and description
                    final ImageView imageView;
                    FilerAsset filerAsset = (FilerAsset) asset;
                    // Made clickable by default, then turned off only for non-GDPR filer banners
                    // that show a title; GDPR and poster filers stay clickable.
                    assetViewHolder.filerBannerItem.setClickable(true);
                    if (filerAsset.railItem == ImageSlot.FILER_BANNER) {
                        imageView = assetViewHolder.filerBannerImage;
                        //hide the title for gdpr assets, otherwise show the title of the filer asset
                        if (filerAsset.isGdprAsset()) {
                            assetViewHolder.filerTitle.setVisibility(View.GONE);
                        } else {
                            assetViewHolder.filerTitle.setText(filerAsset.title);
                            assetViewHolder.filerTitle.setVisibility(View.VISIBLE);
                            assetViewHolder.filerBannerItem.setClickable(false);
                        }
                        //get description from filer asset
                        assetViewHolder.filerDescription.setText(filerAsset.description);
                        assetViewHolder.filerDescription.setVisibility(View.VISIBLE);
                        //if the button is present set appropriate elements and functionality
                        if (filerAsset.isShowButton()) {
                            assetViewHolder.filerSwitch.setVisibility(View.VISIBLE);
                            //set appropriate text to switch button
                            assetViewHolder.filerSwitch.setText(AppUtils.getStringRes(R.string.common_button_switch_on_now));
                            assetViewHolder.buttonArrow.setClickable(true);
                            assetViewHolder.buttonArrow.setVisibility(View.VISIBLE);
                            // New listeners are attached on every bind with the button, replacing
                            // those from any earlier bind of the holder.
                            assetViewHolder.buttonArrow.setOnClickListener(new ShowClickListener(this));
                            assetViewHolder.filerSwitch.setClickable(true);
                            assetViewHolder.filerSwitch.setOnClickListener(new FilerClickListener(this));
                        } else {
                            // Without a button the switch and arrow are hidden, but listeners from
                            // an earlier bind remain attached to the hidden views.
                            assetViewHolder.filerSwitch.setVisibility(View.GONE);
                            assetViewHolder.buttonArrow.setVisibility(View.GONE);
                        }
                    } else {
                        imageView = assetViewHolder.filerPosterImage;
                    }

                    // Cleared first so a recycled holder shows nothing when this filer asset has
                    // no drawable.
                    imageView.setImageDrawable(null);
                    Drawable drawable = filerAsset.drawable;
                    //set drawable image if exists
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        // The scale type changes only together with a drawable, so a filer without
                        // one keeps whatever scale type the view last had.
                        imageView.setScaleType(filerAsset.scaleType);
                    }
                    // The container is picked from railItem alone, independently of which image
                    // view was filled above.
                    setItemVisibility(assetViewHolder, filerAsset.railItem);
                } else {

                    //the channel logo in its disabled state, used as fallback for the banner image
                    Uri channelLogoImageUri = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), logoFallbackWidth, logoFallbackHeight));
                    // Same poster request and pendingNames as computeOffsets, so the slot chosen
                    // here matches the width counted there.
                    final Uri posterImageUri = IntentFactory.toUri(asset.getPicture(ImageType.POSTER, posterWidth, posterHeight));
                    ImageSlot imageSlot = RailViewUtils.getImageSlot(asset,
                            posterImageUri, pendingNames);
                    switch (imageSlot) {
                        case BANNER:
                        // LOADER, GONE and any other unlisted slot fall through to the banner
                        // layout, matching computeOffsets, which measures them as banners.
                        default:

                            final RelativeLayout bannerInfoArea = assetViewHolder.bannerInfoArea;
                            final ProgressBar progressBar = assetViewHolder.bannerProgress;

                            setItemVisibility(assetViewHolder, ImageSlot.BANNER);

                            // Without an imageLoader, badges and the progress bar are cleared so a
                            // recycled banner does not show another asset's state.
                            if (imageLoader != null) {
                                loadItemImages(assetViewHolder, asset, false);
                            } else {
                                BadgeHelper.clearBadges(bannerInfoArea);
                                progressBar.setVisibility(View.GONE);
                            }

                            String title = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
                            // The title is highlighted against the adapter's title field.
                            RailViewUtils.setHighlightedText(assetViewHolder.bannerName, title, this.title);

                            // Cleared before the asynchronous load so the previous asset's banner
                            // is not shown while the new one arrives.
                            assetViewHolder.bannerImage.setImageDrawable(null);

                            Uri bannerUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER,
                                    bannerImageWidth, bannerImageHeight));

                            // If the banner image cannot be loaded, the disabled channel logo is
                            // loaded instead at the fallback size with centre-inside scaling,
                            // while the banner itself uses centre-crop.
                            ImageLoader.loadUriWithViewFallback(
                                    context,
                                    bannerUri,
                                    channelLogoImageUri,
                                    bannerImageWidth,
                                    bannerImageHeight,
                                    logoFallbackWidth,
                                    logoFallbackHeight,
                                    ImageLoader.ScaleType.CENTER_CROP,
                                    ImageLoader.ScaleType.CENTER_INSIDE,
                                    ImageLoader.fallbackPlaceholder,
                                    assetViewHolder.bannerImage,
                                    bannerInfoArea,
                                    ImageLoader.LoadMode.DEFAULT);
                            break;
                        case POSTER:

                            setItemVisibility(assetViewHolder, ImageSlot.POSTER);

                            if (imageLoader != null) {
                                // Unlike the banner case, nothing is cleared here when imageLoader
                                // is null.
                                loadItemImages(assetViewHolder, asset, true);
                            }
                            /*
                             * Asset identifier handed to the image load callback.
                             */
                            final String assetIdentifier = asset.identifier;

                            // Cleared so the old poster does not stay visible until the
                            // asynchronous load completes.
                            assetViewHolder.posterImage.setImageDrawable(null);

                            // The callback receives the identifier and position captured at bind
                            // time, which stay fixed even if the holder is rebound before the load
                            // finishes.
                            ImageLoader.loadAsset(asset, context, ImageType.POSTER, posterWidth,
                                    posterHeight, posterWidth, posterHeight,
                                    ImageLoader.ScaleType.CENTER_CROP,
                                    assetViewHolder.posterImage,
                                    new AddNameCallback(this, assetIdentifier,
                                            position));
                            break;
                        // A non-filer asset in a filer slot only gets the container switched on;
                        // no image or text is bound.
                        case FILER_BANNER:
                            setItemVisibility(assetViewHolder, ImageSlot.FILER_BANNER);
                            break;
                        case FILER_POSTER:
                            setItemVisibility(assetViewHolder, ImageSlot.FILER_POSTER);
                            break;
                        case FOLDER:

                            setItemVisibility(assetViewHolder, ImageSlot.FOLDER);

                            final String assetTitle = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
                            assetViewHolder.folderName.setText(assetTitle);
                            // Subscription takes precedence: an asset that is both a subscription
                            // and a bundle is tagged as a subscription.
                            if (asset.isSubscription()) {
                                assetViewHolder.folderSubscriptionType.setVisibility(View.VISIBLE);
                                assetViewHolder.folderSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));
                            } else if (asset.isBundle()) {
                                assetViewHolder.folderSubscriptionType.setVisibility(View.VISIBLE);
                                assetViewHolder.folderSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_boxset_tag));
                            } else {
                                assetViewHolder.folderSubscriptionType.setVisibility(View.GONE);
                            }
                            // The placeholder is set first so the folder shows something until
                            // loadAsset delivers the image.
                            assetViewHolder.folderImage.setImageResource(R.drawable.img_folder_placeholder);
                            ImageLoader.loadAsset(asset, context, ImageType.FOLDER, folderWidth, folderHeight, folderWidth, folderHeight, ImageLoader.ScaleType.CENTER_CROP, assetViewHolder.folderImage, new EmptyCallback(this));
                            // The raw asset title is used here, not the series-aware title shown
                            // in folderName.
                            assetViewHolder.searchItemRoot.setContentDescription(asset.title);
                            break;

                    }
                }
                // Every non-null asset, filer or not, is stored on the root view, replacing
                // whatever a previous bind left there.
                assetViewHolder.searchItemRoot.setTag(R.string.rails_tag_asset, asset);
            }
        }
    }

    /**
     * Each block sets fixed pixel sizes; the MATCH_PARENT or WRAP_CONTENT passed to each
     * constructor is overwritten straight away.
     */
    @Override
    public AssetViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View assetItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rail_list_item, parent, false);

        final AssetViewHolder assetViewHolder = new AssetViewHolder(assetItem, listener);

        // Configure each item...
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            // The whole banner item takes the full rail height, while bannerImage below is shorter
            // by the info strip.
            bannerParams.height = railHeight;
            bannerParams.width = bannerWidth;
            assetViewHolder.bannerItem.setLayoutParams(bannerParams);
        }
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            bannerParams.height = bannerImageHeight;
            bannerParams.width = bannerImageWidth;
            assetViewHolder.bannerImage.setLayoutParams(bannerParams);
        }
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            bannerParams.height = filerHeight;
            bannerParams.width = filerWidth;
            assetViewHolder.filerBannerItem.setLayoutParams(bannerParams);
        }
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            bannerParams.height = filerImageHeight;
            bannerParams.width = filerImageWidth;
            assetViewHolder.filerBannerImage.setLayoutParams(bannerParams);
        }
        {
            final RelativeLayout.LayoutParams posterParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            posterParams.height = posterHeight;
            posterParams.width = posterWidth;
            assetViewHolder.posterItem.setLayoutParams(posterParams);
            // The loader and poster item share one LayoutParams object, so the loader takes the
            // poster size and any later change to that object affects both views.
            assetViewHolder.loadingMoreLayout.setLayoutParams(posterParams);
        }
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            bannerParams.height = posterHeight;
            bannerParams.width = posterWidth;
            // Filer poster items take the poster size, while their image is the smaller thumbnail
            // set just below.
            assetViewHolder.filerPosterItem.setLayoutParams(bannerParams);
        }
        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            // Thumbnail height equals filerImageHeight, so the image is shorter than the
            // poster-sized item around it.
            bannerParams.height = thumbHeight;
            bannerParams.width = thumbWidth;

            assetViewHolder.filerPosterImage.setLayoutParams(bannerParams);
        }

        // Reassigned on every holder creation with the same resource values; binding reads them,
        // and creation always happens first.
        logoFallbackWidth = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
        logoFallbackHeight = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_height);

        {
            final RelativeLayout.LayoutParams bannerParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            bannerParams.height = folderHeight;
            bannerParams.width = folderWidth;
            assetViewHolder.searchFolderItem.setLayoutParams(bannerParams);
            // Folder item and folder image share one LayoutParams object, so the image always
            // matches the item's size.
            assetViewHolder.folderImage.setLayoutParams(bannerParams);

        }

        return assetViewHolder;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onViewDetachedFromWindow(AssetViewHolder holder) {
        super.onViewDetachedFromWindow((AssetViewHolder) holder);
    }

}
