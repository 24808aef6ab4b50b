/*
 * Feeds a grid RecyclerView with asset tiles. setAssets packs the incoming assets into lines of
 * spanCount columns, where ordinary assets take one column as posters and promotions take two as
 * banners, and hands the rail view a map of which adapter positions sit on each line.
 * onBindViewHolder sizes each tile from the width, height, totalWidth and aspectRatio fields,
 * loads the poster or banner image with a channel logo fallback, and tags the root view with its
 * AssetUI for the click handler in BaseAssetViewHolder. Download and watch state lives in
 * lineState: mergeLineState updates it, and bindItemState and refreshAsset read it to draw
 * progress bars, state text and badges. Until setAssets runs, assets is null and getItemCount
 * reports zero, so nothing is bound.
 */
package app.dashboard.rail;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.components.views.CustomTlmRecyclerView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.model.AssetUI;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.RailType;
import app.model2.ImageType;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.ui.scroll.slot.Placeholder;

import app.model2.ContentSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.MessageBuilder;

/**
 * Raw adapter type, so onBindViewHolder casts each holder to AssetViewHolder, which
 * onCreateViewHolder creates for every position.
 */
public class AssetRailAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * Packed tiles built by setAssets; null until the first call, which getPictureFormat,
     * getItemCount and refreshAsset check for.
     */
    public List<AssetUI> assets;

    public CustomTlmRecyclerView recyclerView;

    /**
     * Single column tile size in pixels; if either width or height is zero, binding falls back to
     * the default poster or banner dimensions.
     */
    public float width;

    public float height;

    public float totalWidth;

    /**
     * Used as the banner pixel height when binding; derived from totalWidth in the constructor.
     */
    public float aspectRatio;

    public float spacing;

    /**
     * Columns per line; setAssets packs against it and caps the rail at spanCount * 50 cells.
     */
    public int spanCount;

    /**
     * Click target for the holders; BaseAssetViewHolder casts it to
     * TabletDashboardFragment.ScreenNavigatorHost.
     */
    public Placeholder host;

    /**
     * Decides state text and click routing; MYTV, SEARCH and ONDEMAND each get their own handling.
     */
    public TopLevelActivity.TopLevelScreen screenType;

    /**
     * Per asset download results and progress, merged by mergeLineState and read when drawing
     * progress bars and badges.
     */
    public AssetDownloadStatusResponse lineState = new AssetDownloadStatusResponse(null);

    public AssetRailAdapter(Context context,
                            CustomTlmRecyclerView recyclerView,
                            int spacing,
                            float width,
                            float height,
                            int spanCount,
                            Placeholder host,
                            TopLevelActivity.TopLevelScreen screenType) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.host = host;
        this.recyclerView = recyclerView;
        this.spanCount = spanCount;
        this.screenType = screenType;
        this.spacing = spacing;
        // Width of a banner spanning two columns plus the gap between them, e.g. width 100 and
        // spacing 10 give 210.
        this.totalWidth = width * 2 + this.spacing;

        float ratio = MessageBuilder.ratioFor(this.context, R.dimen.banner_default_height,
                context.getResources().getDimension(R.dimen.banner_default_width));

        // totalWidth divided by the ratio becomes the banner height that onBindViewHolder uses
        // when width and height are set.
        this.aspectRatio = (totalWidth / ratio);
    }

    /**
     * Returns POSTER before setAssets has run; otherwise position must be a valid index into the
     * packed list.
     */
    public ImageType getPictureFormat(int position) {
        if (assets == null) {
            return ImageType.POSTER;
        }

        return assets.get(position).pictureFormat;
    }

    /**
     * A null response wipes all stored state. Otherwise entries are merged in, overwriting keys
     * present in the response and keeping the rest. Every tile is rebound afterwards.
     */
    public void mergeLineState(AssetDownloadStatusResponse response) {
        if (response == null) {
            lineState.assetResults.clear();
            lineState.assetProgress.clear();
        } else {
            lineState.assetResults.putAll(response.assetResults);
            lineState.assetProgress.putAll(response.assetProgress);
        }

        notifyDataSetChanged();
    }

    /**
     * Packs the input into lines of spanCount columns in order, pulling a later asset forward when
     * the current one does not fit the rest of a line. When no later asset fits, the previous tile
     * is widened into a banner to close the line. Pulled-forward assets are removed from the
     * passed list, so the caller's list changes.
     */
    public void setAssets(List<Asset> assets) {
        List<AssetUI> finalAssets = new ArrayList<>();
        if (assets != null && !assets.isEmpty()) {
            // Cell budget of 50 full lines. It is only checked after a line has filled, so the
            // line in progress is completed before packing stops.
            int totalAssetsToAdd = spanCount * 50;
            int spaceLeft = spanCount;
            for (int i = 0; i < assets.size(); i++) {

                Asset asset = assets.get(i);
                int space = asset.instanceType != ContentSource.PROMOTION ? 1 : 2;
                // Assets take one column and promotions take two, shown as a banner.
                if (spaceLeft >= space) {
                    //It fits, insert in the list
                    finalAssets.add(new AssetUI(asset,
                            asset.instanceType != ContentSource.PROMOTION ? ImageType.POSTER : ImageType.BANNER,
                            space));
                    spaceLeft -= space;
                    totalAssetsToAdd -= space;

                    //This line still has space, keep filling it with the next asset
                    if (spaceLeft != 0) {
                        continue;
                    }
                    // Reached only when a line has just filled, so the budget check falls on a
                    // line boundary.
                    if (totalAssetsToAdd < 1) {
                        break;
                    }
                } else {
                    //Go to the next item and see if it can be added
                    int counter = i + 1;
                    if (counter < assets.size()) {
                        for (int c = counter; c < assets.size(); c++) {
                            Asset nextAsset = assets.get(c);
                            int nextAssetSpace = nextAsset.instanceType != ContentSource.PROMOTION ? 1 : 2;

                            if (spaceLeft >= nextAssetSpace) {
                                finalAssets.add(new AssetUI(nextAsset,
                                        nextAsset.instanceType != ContentSource.PROMOTION ? ImageType.POSTER : ImageType.BANNER,
                                        nextAssetSpace));
                                spaceLeft -= nextAssetSpace;
                                totalAssetsToAdd -= nextAssetSpace;
                                assets.remove(c);
                                // Steps back so that, after the loop's increment, the asset that
                                // did not fit is tried again on the next line.
                                i--;
                                break;
                            }
                        }
                    }

                    //If there is still space available, set the last item to occupy the rest of it
                    if (spaceLeft > 0) {
                        // Example with spanCount 2 and input [poster X, promo Y]: no later asset
                        // fits beside X, so X grows to two cells as a banner, and i steps back so
                        // Y is retried on the next line.
                        AssetUI lastAssetUI = finalAssets.remove(finalAssets.size() - 1);
                        lastAssetUI.spaceOccupied += spaceLeft;
                        lastAssetUI.pictureFormat = ImageType.BANNER;
                        finalAssets.add(lastAssetUI);
                        i--;
                    }

                    // Cells given to the widened tile also count against the budget, since
                    // spaceLeft still holds the leftover here.
                    totalAssetsToAdd -= spaceLeft;
                    if (totalAssetsToAdd < 1) {
                        break;
                    }
                }
                // Reached only after a line closes, because the continue above skips this step
                // while a line still has room.
                spaceLeft = spanCount;
            }
        }
        this.assets = finalAssets;

        // Group the item positions by the line they occupy
        HashMap linesMap = new HashMap<>();
        ArrayList<Integer> linePositions = new ArrayList<>();
        int lineSpaceLeft = spanCount;
        int line = 0;
        int position = 0;
        // Relies on the packing above: each line's spaceOccupied values add up to exactly
        // spanCount, so lineSpaceLeft hits zero at every line end.
        for (AssetUI assetUI : finalAssets) {
            lineSpaceLeft -= assetUI.spaceOccupied;
            linePositions.add(position);
            if (lineSpaceLeft == 0) {
                linesMap.put(line, linePositions);
                linePositions = new ArrayList<>();
                lineSpaceLeft = spanCount;
                line++;
            }
            position++;
        }
        // A partly filled last line, left when the input runs out mid-line, is still recorded.
        if (lineSpaceLeft != spanCount) {
            linesMap.put(line, linePositions);
        }
        recyclerView.setAssetPositionLinesMap(linesMap);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return assets == null ? 0 : assets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dashboard_list_item, viewGroup, false);
        return new AssetViewHolder(v, host, screenType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AssetViewHolder holder = (AssetViewHolder) viewHolder;
        AssetUI assetUI = assets.get(position);
        // Passed on to bindItemState, which only shows MYTV state text when this is true.
        boolean isMytv = screenType == TopLevelActivity.TopLevelScreen.MYTV;

        Asset asset = assetUI.asset;
        ImageType pictureFormat = assetUI.pictureFormat;
        int w = (int) width;
        int h = (int) height;

        // Any format other than BANNER is treated as a poster. A banner with a set size spans
        // totalWidth by aspectRatio, e.g. width 100 and spacing 10 give a 210 pixel wide banner.
        switch (pictureFormat) {
            default:
                if (w == 0 || h == 0) {
                    w = (int) context.getResources().getDimension(R.dimen.poster_default_width);
                    h = (int) context.getResources().getDimension(R.dimen.poster_default_height);
                }
                break;
            case BANNER:
                if (w == 0 || h == 0) {
                    w = (int) context.getResources().getDimension(R.dimen.banner_default_width);
                    h = (int) context.getResources().getDimension(R.dimen.banner_default_height);
                } else {
                    w = (int) totalWidth;
                    h = (int) aspectRatio;
                }
                break;
        }
        Point size = new Point(w, h);
        int expectedWidth = size.x;
        int expectedHeight = size.y;

        // Fallback logo size, used both to request the logo picture and to size the loader's
        // fallback image.
        int fallbackChannelLogoWidth = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
        int fallbackChannelLogoHeight = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_height);

        // Logo for the disabled color state, passed to the loader as the fallback image for both
        // posters and banners.
        Uri channel_fallback = IntentFactory.toUri(
                asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), fallbackChannelLogoWidth, fallbackChannelLogoHeight));

        //Configure view size
        RelativeLayout.LayoutParams bannerImageParams = new RelativeLayout.LayoutParams(-1, -1);
        // A single params object is shared by the banner image, poster image and poster layout, so
        // all three get the same size.
        bannerImageParams.width = expectedWidth;
        bannerImageParams.height = expectedHeight;
        holder.bannerImage.setLayoutParams(bannerImageParams);
        holder.posterImage.setLayoutParams(bannerImageParams);
        holder.posterLayout.setLayoutParams(bannerImageParams);
        GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(-1, -1);
        // Row height comes from the height field (or the default poster height when it is zero),
        // even for banners, whose images use aspectRatio.
        params.height = height != 0 ? (int) height
                : (int) context.getResources().getDimension(R.dimen.poster_default_height);

        switch (pictureFormat) {
            default:
                // Cache keys are only built for downloaded assets; other assets pass null keys to
                // the loader.
                String posterCacheKey = (asset instanceof DownloadAsset)
                        ? GdprHelper.buildCacheKey(asset, ImageType.POSTER, asset.getPicture(ImageType.POSTER, expectedWidth, expectedHeight))
                        : null;
                String posterFallbackCacheKey = (asset instanceof DownloadAsset)
                        ? GdprHelper.buildCacheKey(asset,
                                RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED),
                                asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED),
                                        fallbackChannelLogoWidth, fallbackChannelLogoHeight))
                        : null;
                // Cleared first so a recycled holder does not keep showing the previous asset's
                // image while the new one loads.
                holder.posterImage.setImageDrawable(null);
                ImageLoader.loadWithDefaults(context, posterCacheKey, posterFallbackCacheKey,
                        IntentFactory.toUri(asset.getPicture(ImageType.POSTER, expectedWidth, expectedHeight)), channel_fallback,
                        expectedWidth, expectedHeight, fallbackChannelLogoWidth, fallbackChannelLogoHeight,
                        ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                        ImageLoader.fallbackPlaceholder, holder.posterImage, ImageLoader.LoadMode.DEFAULT);
                applyPictureFormat(holder, RailViewUtils.ImageSlot.POSTER);
                break;
            case BANNER:
                // Only banners set the title text; poster tiles leave nameText as it was.
                holder.nameText.setText(RailViewUtils.getAssetTitle(asset, asset.isSeries()));
                String bannerCacheKey = (asset instanceof DownloadAsset)
                        ? GdprHelper.buildCacheKey(asset, ImageType.BANNER, asset.getPicture(ImageType.BANNER, expectedWidth, expectedHeight))
                        : null;
                String bannerFallbackCacheKey = (asset instanceof DownloadAsset)
                        ? GdprHelper.buildCacheKey(asset,
                                RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED),
                                asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED),
                                        fallbackChannelLogoWidth, fallbackChannelLogoHeight))
                        : null;
                Uri bannerUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, expectedWidth, expectedHeight));
                holder.bannerImage.setImageDrawable(null);
                // Unlike the poster load, the banner load also receives infoArea along with the
                // image view.
                ImageLoader.loadImageWithViewFallback(context, bannerCacheKey, bannerFallbackCacheKey, bannerUri, channel_fallback,
                        expectedWidth, expectedHeight, fallbackChannelLogoWidth, fallbackChannelLogoHeight,
                        ImageLoader.ScaleType.CENTER_CROP, ImageLoader.ScaleType.CENTER_INSIDE,
                        ImageLoader.fallbackPlaceholder, holder.bannerImage, holder.infoArea, ImageLoader.LoadMode.DEFAULT);
                applyPictureFormat(holder, RailViewUtils.ImageSlot.BANNER);
                break;
        }
        // The tag is what BaseAssetViewHolder.onClick reads to find the tapped asset.
        holder.rootLayout.setLayoutParams(params);
        holder.rootLayout.setContentDescription(IntentFactory.contentDescription(asset));
        holder.rootLayout.setTag(assetUI);
        bindItemState(assetUI, holder, isMytv);
    }

    /**
     * Hides whichever area is not in use; any other slot hides both areas.
     */
    public final void applyPictureFormat(AssetViewHolder holder, RailViewUtils.ImageSlot format) {
        switch(format) {
            case POSTER:
                holder.bannerLayout.setVisibility(View.GONE);
                holder.posterLayout.setVisibility(View.VISIBLE);
                break;
            case BANNER:
                holder.bannerLayout.setVisibility(View.VISIBLE);
                holder.posterLayout.setVisibility(View.GONE);
                break;
            default:
                holder.bannerLayout.setVisibility(View.GONE);
                holder.posterLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Poster tiles have no state text, so only banners set it. The progress bar and badge parent
     * follow the same banner or poster choice.
     */
    public final void bindItemState(AssetUI assetUI, AssetViewHolder holder, boolean isMytv) {
        Asset asset = assetUI.asset;

        ProgressBar progressBar;
        RelativeLayout progressParent;
        TextView stateText = null;

        if (assetUI.pictureFormat == ImageType.BANNER) {
            progressBar = holder.progressBar;
            stateText = holder.stateText;
            progressParent = holder.bannerLayout;
        } else {
            progressBar = holder.posterProgress;
            progressParent = holder.posterLayout;
        }

        // Only MYTV and SEARCH change the state text; other screens leave its visibility as it
        // was.
        switch (screenType) {
            case MYTV: {
                if (isMytv) {
                    // A true result selects the continue-watching text; otherwise series and
                    // non-series assets get different labels.
                    boolean showStateText = RailViewUtils.bindProgressBar(
                            lineState.getAssetResults(asset),
                            progressBar,
                            asset,
                            RailType.WATCH_NEXT_RAIL);

                    if (stateText != null) {
                        if (showStateText) {
                            stateText.setText(AppUtils.getStringRes(R.string.tlm_mytv_text_continue_watching));
                        } else {
                            if (asset.isSeries()) {
                                stateText.setText(AppUtils.getStringRes(R.string.tlm_mytv_text_tv_series));
                            } else {
                                stateText.setText(AppUtils.getStringRes(R.string.tlm_mytv_text_watch_now));
                            }
                        }
                        stateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (stateText != null) {
                        stateText.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case SEARCH: {
                if (stateText != null) {
                    stateText.setVisibility(View.GONE);
                }
                break;
            }
        }

        // Badges are posted for every screen, using the watch-next rail type and the stored
        // progress.
        BadgeHelper.postBadgesToView(progressParent, BadgeHelper.badgesForContentType(
                lineState.getAssetResults(asset),
                asset,
                RailType.WATCH_NEXT_RAIL),
                lineState.getProgress(asset));
    }

    /**
     * Swaps in the updated asset wherever the ids match, then redraws the download state for each
     * position without a full data set change. A null asset skips the swap and only redraws.
     */
    public void refreshAsset(Asset asset, RecyclerView recyclerView) {
        if (assets == null) {
            return;
        }

        for (int i = 0; i < assets.size(); i++) {
            AssetUI assetUI = assets.get(i);

            if (asset != null && assets.get(i).asset.id == asset.id) {
                assetUI.asset = asset;
            }

            if (assets.get(i).asset.id == assetUI.asset.id) {
                // Positions without a laid-out holder yield null. The resulting exception is
                // caught, so the loop moves on to the next position.
                try {
                    bindItemState(assetUI,
                            (AssetViewHolder) recyclerView.findViewHolderForLayoutPosition(i),
                            screenType == TopLevelActivity.TopLevelScreen.MYTV);
                } catch (Exception e) { }
            }
        }
    }

    /**
     * Holds both the banner views and the poster views of one inflated tile.
     */
    public class AssetViewHolder extends BaseAssetViewHolder {

        public RelativeLayout rootLayout;
        // Banner layout variables
        public RelativeLayout bannerLayout;
        public ImageView bannerImage;
        public TextView nameText;
        public RelativeLayout infoArea;
        public TextView stateText;
        public ProgressBar progressBar;
        // Poster layout variables
        public RelativeLayout posterLayout;
        public ImageView posterImage;
        public ProgressBar posterProgress;

        public AssetViewHolder(View itemView, Placeholder host, TopLevelActivity.TopLevelScreen screenType) {
            super(itemView, host, screenType);
            // getting view reference
            rootLayout = RelativeLayout.class.cast(itemView.findViewById(R.id.rl_item_root));
            // Banner
            bannerLayout = RelativeLayout.class.cast(itemView.findViewById(R.id.banner_list_item));
            bannerImage = ImageView.class.cast(itemView.findViewById(R.id.iv_banner));
            infoArea = RelativeLayout.class.cast(itemView.findViewById(R.id.rl_info_area));
            stateText = TextView.class.cast(itemView.findViewById(R.id.tv_state));
            nameText = TextView.class.cast(itemView.findViewById(R.id.tv_name));
            progressBar = ProgressBar.class.cast(itemView.findViewById(R.id.pb_progress));
            // Poster
            posterLayout = RelativeLayout.class.cast(itemView.findViewById(R.id.poster_item));
            posterImage = ImageView.class.cast(posterLayout.findViewById(R.id.iv_poster));
            // The lookup is scoped to posterLayout, so it cannot match the banner's view with the
            // same pb_progress id.
            posterProgress = ProgressBar.class.cast(posterLayout.findViewById(R.id.pb_progress));
            TextView name = TextView.class.cast(posterLayout.findViewById(R.id.tv_movie_name));
            // Clicks go to BaseAssetViewHolder.onClick, which reads the AssetUI tag set during
            // binding.
            rootLayout.setOnClickListener(this);
        }

    }
}
