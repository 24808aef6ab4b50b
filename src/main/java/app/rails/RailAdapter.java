/*
 * Phone-style rail adapter that renders each Asset as one of three row looks. A folder gets a
 * placeholder and a folder image. A filer banner is drawn from the asset's own drawable and text.
 * A regular item loads its banner image with a channel-logo fallback and is overlaid with progress
 * and badges. Pixel sizes are read once in the constructor and reused for every image request and
 * for the filer banner layout set in onCreateViewHolder. Binding relies on the phone view set of
 * AssetViewHolder and on the loading row that showMore adds.
 */
package app.rails;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.VodafoneTVApp;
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
import app.model2.AssetKind;
import app.model2.ImageType;
import app.ui.scroll.category.CategoryListener;

import java.util.List;

public class RailAdapter extends AssetListAdapter {

  /**
   * Requested pixel size of each item's banner picture, read from dimension resources.
   */
  public int itemImageWidth;
  public int itemImageHeight;

  /**
   * Requested pixel size of the channel-logo image used as the fallback.
   */
  public int channelLogoWidth;
  public int channelLogoHeight;

  // Only used for filer banners
  public int itemWidth;

  /**
   * Filer banner height, equal to itemWidth times the banner height-to-width ratio.
   */
  public int itemHeight;

  /**
   * Extra height added below the filer banner for its info area.
   */
  public int bannerInfoHeight;

  /**
   * Requested pixel size for folder images.
   */
  public int folderWidth;

  public int folderHeight;

  public RailAdapter(Context context, List<? extends Asset> assets, CategoryListener listener, AssetDownloadStatusResponse imageLoader) {
    super(context, assets, listener, imageLoader);

    itemImageWidth = (int) context.getResources().getDimension(R.dimen.rail_list_item_common_image_width);
    itemImageHeight = (int) context.getResources().getDimension(R.dimen.rail_list_item_common_image_height);

    channelLogoWidth = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
    channelLogoHeight = (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_height);

    folderWidth = (int) context.getResources().getDimension(R.dimen.folder_default_width);
    folderHeight = (int) context.getResources().getDimension(R.dimen.folder_default_height);

    // Only the proportion of these two dimensions is used. For example, 180 and 320 give a scale
    // of 0.5625.
    float filerItemHeightPercentage = context.getResources().getDimension(R.dimen.banner_default_height);
    float filerItemWidthPercentage = context.getResources().getDimension(R.dimen.banner_default_width);
    float filerItemScale = filerItemHeightPercentage / filerItemWidthPercentage;

    float itemMarginLeft = context.getResources().getDimension(R.dimen.rail_list_content_margin_left);
    float itemMarginRight = context.getResources().getDimension(R.dimen.rail_list_content_margin_right);

    // The width spans the current activity's screen minus both content margins. With a 1080 px
    // screen and margins of 16 and 16 it is 1048, and the height is 1048 × 0.5625 = 589.5,
    // truncated to 589.
    float filerItemWidth = RailViewUtils.getScreenWidth(VodafoneTVApp.currentActivity) - (itemMarginLeft + itemMarginRight);
    itemWidth = (int) filerItemWidth;
    itemHeight = (int) (filerItemWidth * filerItemScale);

    bannerInfoHeight = (int) context.getResources().getDimension(R.dimen.rail_list_item_banner_with_badges_info_height);
  }

  /**
   * Does nothing without imageLoader. When isSearchAdapter is true it uses the tablet banner
   * views, otherwise the phone list views. Download results and progress both come from
   * imageLoader for the same asset.
   */
  public final void loadBannerImage(AssetViewHolder holder, Asset asset, boolean isSearchAdapter) {
    if (imageLoader != null) {
      RelativeLayout itemView = isSearchAdapter ? holder.bannerItem : holder.listItem;
      ProgressBar progressView = isSearchAdapter ? holder.bannerProgress : holder.listProgress;
      RailViewUtils.bindProgressBar(imageLoader.getAssetResults(asset), progressView, asset, mode);

      // Badges are posted on the chosen container, so those views must have been looked up for the
      // current device type.
      BadgeHelper.postBadgesToView(itemView, BadgeHelper.badgesForContentType(imageLoader.getAssetResults(asset), asset, mode), imageLoader.getProgress(asset));
    }
  }

  @Override
  public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_list_item, parent, false);
    AssetViewHolder holder = new AssetViewHolder(listItemView, listener);

    // One params object, sized to the filer banner plus its info area, is shared by the image and
    // its container so both get the same size. Every row is created this way regardless of view
    // type.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    params.height = (itemHeight + bannerInfoHeight);
    params.width = itemWidth;

    holder.filerBannerImage.setLayoutParams(params);
    holder.filerBannerItem.setLayoutParams(params);

    return holder;
  }

  @Override
  public void onBindViewHolder(AssetViewHolder holder, int position) {
    final AssetViewHolder vh = holder;
    // The loading row is handled first and returns before assets.get, because its position equals
    // assets.size().
    if (getItemCount() - 1 == position && showMore) {
      vh.listItem.setVisibility(View.INVISIBLE);
      vh.loadingMoreLayout.setVisibility(View.VISIBLE);
      return;
    }

    // Rows are recycled, so the loading indicator and the filer banner are hidden again for normal
    // items.
    vh.loadingMoreLayout.setVisibility(View.INVISIBLE);

    final Asset asset = assets.get(position);

    // The asset is stored as a tag on the clickable root; filer rows clear it back to null.
    vh.listItemRoot.setTag(R.string.rails_tag_asset, asset);

    vh.listItem.setVisibility(View.VISIBLE);
    vh.filerBannerItem.setVisibility(View.GONE);

    // Folders show a placeholder with no badges or progress. The folder image then loads with a
    // callback that ignores the result.
    if (asset.type == AssetKind.Folder) {
      BadgeHelper.clearBadges(vh.listItemRoot);
      vh.listProgress.setVisibility(View.GONE);
      vh.commonImage.setImageResource(R.drawable.img_folder_placeholder);
      vh.commonImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

      ImageLoader.loadAsset(asset, context, ImageType.FOLDER, folderWidth, folderHeight, folderWidth, folderHeight, ImageLoader.ScaleType.CENTER_CROP, vh.commonImage, new NoOpCallback(this));
    } else if (asset instanceof FilerAsset) {
      vh.listItemRoot.setTag(R.string.rails_tag_asset, null);

      FilerAsset filerAsset = (FilerAsset) asset;
      vh.listItem.setVisibility(View.GONE);
      vh.filerBannerImage.setImageDrawable(filerAsset.drawable);

      vh.filerBannerItem.setVisibility(View.VISIBLE);
      vh.filerBannerItem.setClickable(false);
      // The switch, arrow and info area are hidden before the button check, so a recycled row that
      // showed them does not keep them.
      vh.filerSwitch.setVisibility(View.GONE);
      vh.buttonArrow.setVisibility(View.GONE);
      vh.listInfoArea.setVisibility(View.GONE);

      vh.filerDescription.setVisibility(View.VISIBLE);
      vh.filerDescription.setText(filerAsset.description);

      // Only filer assets that ask for a button get the switch text and a click listener that
      // posts a list update.
      if (filerAsset.isShowButton()) {
        vh.filerSwitch.setVisibility(View.VISIBLE);
        vh.buttonArrow.setVisibility(View.VISIBLE);
        vh.filerSwitch.setText(AppUtils.getStringRes(R.string.common_button_switch_on_now));
        vh.filerSwitch.setClickable(true);
        vh.filerSwitch.setOnClickListener(new SwitchClickListener(this));
      }
    } else {
      // The banner URI is the main image and the disabled-state channel logo is the fallback, each
      // requested at its own size.
      final Uri primaryUri = IntentFactory.toUri(asset.getPicture(ImageType.BANNER, itemImageWidth, itemImageHeight));
      final Uri placeholder = IntentFactory.toUri(asset.getPicture(RailViewUtils.getChannelLogoType(asset, PressedChannelLogoImageView.ColorState.DISABLED), channelLogoWidth, channelLogoHeight));

      // Background, image and scale are reset before loading so a recycled row does not keep
      // showing the previous picture.
      vh.commonImage.setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_color66));
      vh.commonImage.setImageDrawable(null);
      vh.commonImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      ImageLoader.loadUriWithFallbacks(
        context,
        primaryUri,
        placeholder,
        itemImageWidth,
        itemImageHeight,
        channelLogoWidth,
        channelLogoHeight,
        ImageLoader.ScaleType.CENTER_CROP,
        ImageLoader.ScaleType.CENTER_INSIDE,
        ImageLoader.fallbackPlaceholder,
        vh.commonImage,
        ImageLoader.LoadMode.DEFAULT
      );

      // With imageLoader present, the progress bar is bound here and again inside loadBannerImage,
      // which also posts badges. Without it, badges and progress are cleared.
      if (imageLoader != null) {
        RailViewUtils.bindProgressBar(imageLoader.getAssetResults(asset), vh.listProgress, asset, mode);
        loadBannerImage(vh, asset, false);
      } else {
        BadgeHelper.clearBadges(vh.listItemRoot);
        vh.listProgress.setVisibility(View.GONE);
      }
    }

    // The title is built with a series flag and highlighted against the adapter's title field.
    final String title = RailViewUtils.getAssetTitle(asset, DorsafenUtils.isSeriesAsset(asset));
    RailViewUtils.setHighlightedText(vh.listName, title, this.title);

    // Reapplies list item visibility after every branch: it is hidden only for filer assets.
    vh.listItem.setVisibility(asset instanceof FilerAsset ? View.GONE : View.VISIBLE);
    // Subscription is checked first, so it wins when an asset is also a bundle.
    if (asset.isSubscription()) {
      vh.listSubscriptionType.setVisibility(View.VISIBLE);
      vh.listSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));
    } else if (asset.isBundle()) {
      vh.listSubscriptionType.setVisibility(View.VISIBLE);
      vh.listSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_boxset_tag));
    } else {
      vh.listSubscriptionType.setVisibility(View.GONE);
    }
  }
}
