package player.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import app.badge.IntentFactory;
import app.badge.ImageLoader;
import app.badge.RailViewUtils;
import app.model2.ImageType;
import app.analytics.tracking.DorsafenUtils;
import app.rail.ItemClickViewHolder;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RailAdapter
 * <p/>
 * Adapter class for the player rail recyclerview
 */
public class RailAdapter extends RecyclerView.Adapter {

    // Application context
    public Context context;
    // List with all items (banners and posters)
    public List<BaseContentObject> items;
    // Rail listener
    public CategoryListener railListener;
    // Item width and height
    public int itemWidth, itemHeight, focusedWidth, focusedHeight, fallbackWidth, fallbackHeight;
    // Info for more items button
    public boolean hasMoreItems = false, showPlaceholder = false;

    /**
     * Constructor.
     *
     * @param context       Application context.
     * @param railListener  Rail pressed listener
     */
    public RailAdapter(Context context, List<BaseContentObject> items, CategoryListener railListener) {
        // Create list
        this.items = new ArrayList<>();
        // Store context
        this.context = context;
        // Store listener
        this.railListener = railListener;
        // Check if there are items
        if(items != null && !items.isEmpty()) {
            // Add items to the list
            this.items.addAll(items);
        }

        // Get dimensions
        float focusedItemHeight = this.context.getResources().getDimension(R.dimen.player_rail_list_height_focused);
        float focusedItemWidth = this.context.getResources().getDimension(R.dimen.player_rail_list_width_focused);
        float defaultBannerWidth = this.context.getResources().getDimension(R.dimen.banner_default_width);
        float defaultBannerHeight = this.context.getResources().getDimension(R.dimen.banner_default_height);
        // Width over height of the default banner, used to keep the banner shape at the focused
        // width.
        float bannerRatio = defaultBannerWidth / defaultBannerHeight;

        // Set sizes for unfocused items
        focusedHeight = (int) focusedItemHeight;
        focusedWidth = (int) focusedItemWidth;
        // Height follows the banner ratio at the focused width; for example a 320 wide focused
        // item with a 16:9 banner gives 180.
        itemHeight = (int) (focusedItemWidth / bannerRatio);
        // Unfocused items use the focused width, so only the height differs from the container.
        itemWidth = focusedWidth;

        // Size asked for the channel logo shown when the banner image cannot be loaded.
        fallbackWidth = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
        fallbackHeight = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_height);
    }

    /**
     * Sets the container and poster state
     *
     * @param holder    The view holder used to configure views.
     * @param mode      The selected state.
     */
    public final void updateState(RailViewHolder holder, RailViewUtils.ImageSlot mode) {
        // Only the banner and hidden states are handled; any other slot hides both views.
        switch (mode) {
            case BANNER:
                holder.bannerContainer.setVisibility(View.VISIBLE);
                holder.posterView.setVisibility(View.GONE);
                break;

            case GONE:
            default:
                holder.bannerContainer.setVisibility(View.GONE);
                holder.posterView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        // One extra cell is added after the items for the more-items entry.
        if (hasMoreItems) {
            return items.size() + 1;
        }

        // The count follows the rail page size plus one rather than the number of loaded items.
        if (showPlaceholder) {

            int pageSize = RailViewUtils.getRailPageSize(null, items.size());
            return pageSize + 1;
        }

        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Clickable is reset each bind because recycled holders may come from any earlier state.
        RailViewHolder viewHolder = (RailViewHolder) holder;
        viewHolder.rootLayout.setClickable(true);

        // Don't show position over rail limit
        if (position > RailViewUtils.getRailLimit(null)) {
            updateState(viewHolder, RailViewUtils.ImageSlot.GONE);
            viewHolder.rootLayout.setTag(R.string.rails_tag_asset, null);
            viewHolder.rootLayout.setTag(R.string.rails_tag_category, null);
            return;
        }

        // Positions beyond the loaded items, such as the extra cell, get no asset and have their
        // recycled views cleared.
        final Asset asset = position < items.size() ? (Asset) items.get(position) : null;

        if (asset != null) {

            // Fallback
            Uri logoBoostUri = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset,
                    PressedChannelLogoImageView.ColorState.DISABLED), fallbackWidth, fallbackHeight));

            // The banner slot is shown before loading so the image and fallback have a visible
            // container.
            updateState(viewHolder, RailViewUtils.ImageSlot.BANNER);
            ImageView imageView = viewHolder.bannerImage;
            TextView textView = viewHolder.titleView;
            RelativeLayout channelFallback = viewHolder.infoArea;
            ImageLoader.LoadMode loadMode = ImageLoader.LoadMode.DEFAULT;

            // get image width
            int width = this.itemWidth;

            // get image height
            int height = this.itemHeight;

            // initialize picture Uri
            Uri imageUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, width, height));
            ImageLoader.ScaleType placeholderScale = ImageLoader.ScaleType.CENTER_INSIDE;

            // important to clear the previous image
            imageView.setImageDrawable(null);

            // create image loading task
            ImageLoader.loadUriWithViewFallback(context, imageUri, logoBoostUri, width, height,
                    fallbackWidth, fallbackHeight, ImageLoader.ScaleType.CENTER_CROP, placeholderScale, ImageLoader.fallbackPlaceholder,
                    imageView, channelFallback, loadMode);

            // Show asset name
            String assetTitle = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
            textView.setText(assetTitle);

            viewHolder.rootLayout.setContentDescription(assetTitle);

            // Tag viewHolder with asset
            viewHolder.rootLayout.setTag(R.string.rails_tag_asset, asset);
            // The category tag is cleared so a recycled row never reports both an asset and a
            // category.
            viewHolder.rootLayout.setTag(R.string.rails_tag_category, null);

        } else {
            viewHolder.bannerImage.setImageDrawable(null);
            viewHolder.titleView.setText(null);
            viewHolder.rootLayout.setContentDescription(null);
            viewHolder.rootLayout.setTag(R.string.rails_tag_asset, null);
            viewHolder.rootLayout.setTag(R.string.rails_tag_category, null);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get current view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_player_rail_list_item, parent, false);
        // Create class holder
        RailViewHolder holder = new RailViewHolder(view, railListener);


        // The container takes the focused size and the image the unfocused size; both are fixed
        // once per holder, not per bind.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.bannerContainer.getLayoutParams();
        rlp.height = focusedHeight;
        rlp.width = focusedWidth;
        holder.bannerContainer.setLayoutParams(rlp);

        rlp = (RelativeLayout.LayoutParams) holder.bannerImage.getLayoutParams();
        rlp.height = itemHeight;
        rlp.width = itemWidth;
        holder.bannerImage.setLayoutParams(rlp);

        return holder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Remove view holder
        super.onViewDetachedFromWindow((RailViewHolder) holder);
    }

    /**
     * RailViewHolder.
     * <p/>
     * View holder for a player rail list item.
     */
    public class RailViewHolder extends ItemClickViewHolder {

        // The root of this list item
        public RelativeLayout rootLayout;
        // Card's image
        public ImageView bannerImage;
        // Asset title
        public TextView titleView;
        // Asset title container
        public RelativeLayout infoArea;
        // The banner container view
        public RelativeLayout bannerContainer;
        // The poster container view
        public RelativeLayout posterView;

        /**
         * Constructor.
         *
         * @param itemView The view for this item.
         */
        public RailViewHolder(View itemView, final CategoryListener listener) {
            // Perform superclass action
            super(itemView, listener);

            // Initialize rootLayout views
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            // The holder itself handles clicks on the root layout.
            rootLayout.setOnClickListener(this);

            // Initialize banner view
            bannerImage = (ImageView) (bannerContainer = (RelativeLayout) itemView.findViewById(R.id.banner_item)).findViewById(R.id.iv_banner);

            ProgressBar pb = (ProgressBar) bannerContainer.findViewById(R.id.pb_progress);
            titleView = (TextView) bannerContainer.findViewById(R.id.tv_name);
            infoArea = (RelativeLayout) bannerContainer.findViewById(R.id.rl_info_area);

            // Initialize poster view
            posterView = (RelativeLayout) itemView.findViewById(R.id.poster_item);
        }
    }
}
