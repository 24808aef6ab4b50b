/*
 * Base adapter for rails, where each row layout holds eight alternative sections: list, banner,
 * filer banner, disclaimer, view-more, loader, folder and channel. applyVisibility shows one of
 * them per bind. The constructor computes pixel sizes and the application context from the
 * activity through initDimensions. bindItem then uses those values to request list images, set the
 * title, add a subscription or box-set label and, optionally, progress. bindProgress reads
 * download results from catalogSource to draw a progress bar and badges. It does nothing until
 * railType has been assigned, because the constructor leaves that field null. Subclasses choose
 * the holder type and decide which section each position uses.
 */
package app.rail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.pressed.PressedChannelLogoImageView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.asset.list.AssetDownloadStatusResponse;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.RailType;
import app.model2.AssetKind;
import app.model2.ImageType;
import app.ui.scroll.category.CategoryListener;
import app.util.MessageBuilder;

/**
 * Adapter for rail items
 *
 */
public abstract class RailAdapter<T extends RailAdapter.RailViewHolder>
    extends RecyclerView.Adapter<T> {

  /**
   * Rail item view holder
   *
   */
  public class RailViewHolder extends ItemClickViewHolder {

    // List views
    public RelativeLayout listItem;
    public ImageView listImage;
    public ProgressBar listProgress;
    public TextView listName;
    public CheckBox listCheckbox;
    public TextView listSubscriptionType;
    // Banner views
    public RelativeLayout bannerItem;
    public ImageView bannerImage;
    public ProgressBar bannerProgress;
    public TextView bannerName;
    public RelativeLayout bannerInfoArea;
    // Root view
    public RelativeLayout root;
    // At Filer
    public RelativeLayout filerBannerItem;
    public RelativeLayout filerBanner;
    public ImageView filerImage;
    public TextView filerDescription;
    public TextView switchLabel;
    public RelativeLayout filerInfoArea;
    public ImageView arrowImage;
    public TextView filerTitle;
    public TextView filerDetail;
    // Disclaimer
    public RelativeLayout disclaimerItem;
    public TextView disclaimerText;
    // View more
    public RelativeLayout moreItem;
    public Button moreButton;
    public RelativeLayout loadingMore;
    // Folder item view
    public RelativeLayout folderItem;
    public ImageView folderImage;
    public TextView folderName;
    public TextView folderSubscriptionType;
    public RelativeLayout folderInfoArea;
    // Channel item view
    public RelativeLayout channelItem;
    public PressedChannelLogoImageView channelImage;
    public TextView channelName;

    /**
     * All section views are looked up once, and most lookups are chained off their section
     * container. The layout must therefore contain every section, or construction fails on a null
     * view. The root, the delete checkbox, the disclaimer and the more button all report to this
     * holder. The disclaimer and more-button texts are set only here, never during binding.
     */
    public RailViewHolder(View itemView, CategoryListener listener) {
      super(itemView, listener);
      root = itemView.findViewById(R.id.rl_item_root);
      root.setOnClickListener(this);
      // list item
      listItem = root.findViewById(R.id.list_item);
      listImage = listItem.findViewById(R.id.iv_common);
      listProgress = listItem.findViewById(R.id.pb_progress);
      listName = listItem.findViewById(R.id.tv_name);
      TextView listState = listItem.findViewById(R.id.tv_state);
      listSubscriptionType = listItem.findViewById(R.id.tv_subscription_type);
      listCheckbox = listItem.findViewById(R.id.checkbox_delete);
      listCheckbox.setOnCheckedChangeListener(this);
      // banner item
      bannerItem = itemView.findViewById(R.id.banner_list_item);
      bannerInfoArea = bannerItem.findViewById(R.id.rl_info_area);
      bannerImage = bannerItem.findViewById(R.id.iv_banner);
      bannerName = bannerItem.findViewById(R.id.tv_name);
      TextView bannerState = bannerItem.findViewById(R.id.tv_state);
      bannerProgress = bannerItem.findViewById(R.id.pb_progress);
      // At Filer item
      filerBannerItem = itemView.findViewById(R.id.filer_banner_list_item);
      filerBanner = itemView.findViewById(R.id.rl_filer_banner);
      filerImage = itemView.findViewById(R.id.iv_filer_banner);
      filerDescription = itemView.findViewById(R.id.tv_filer_info_description);
      switchLabel = itemView.findViewById(R.id.tv_switch);
      filerInfoArea = filerBannerItem.findViewById(R.id.rl_info_area);
      arrowImage = itemView.findViewById(R.id.iv_button_arrow);
      filerTitle = filerBannerItem.findViewById(R.id.tv_filer_title);
      filerDetail = filerBannerItem.findViewById(R.id.tv_filer_description);
      // disclaimer item
      disclaimerItem = itemView.findViewById(R.id.disclaimer_item);
      disclaimerText = itemView.findViewById(R.id.tv_disclaimer);
      disclaimerText.setText(AppUtils.getStringRes(R.string.channel_info_disclaimer_label));
      disclaimerItem.setOnClickListener(this);
      // view more item
      moreItem = itemView.findViewById(R.id.more_item);
      moreButton = itemView.findViewById(R.id.bt_more);
      moreButton.setText(AppUtils.getStringRes(R.string.rail_button_more));
      moreButton.setOnClickListener(this);
      loadingMore = itemView.findViewById(R.id.pb_loading_more_items);
      // folder item view
      folderItem = itemView.findViewById(R.id.folder_item);
      folderImage = folderItem.findViewById(R.id.iv_folder_banner);
      folderName = folderItem.findViewById(R.id.tv_folder_name);
      folderSubscriptionType = folderItem.findViewById(R.id.tv_subscription_type);
      folderInfoArea = folderItem.findViewById(R.id.rl_info_area);
      // channel item view
      channelItem = itemView.findViewById(R.id.channel_item);
      channelImage = channelItem.findViewById(R.id.iv_channel_img);
      channelName = channelItem.findViewById(R.id.tv_channel_name);
    }
  }

  /**
   * Holds the application context assigned in initDimensions. It is passed to the image loader for
   * every request.
   */
  public Context context;
  // listener for the item click action
  public CategoryListener listener;
  // whether the progress bar is visible or not
  public boolean showProgress;
  // catalog source for getting the progress data from
  public AssetDownloadStatusResponse catalogSource;
  // rail type
  public RailType railType;
  // image sizes
  public int itemImageWidth;
  /**
   * Together with the width, this is the size requested for list and banner pictures in bindItem.
   */
  public int itemImageHeight;

  /**
   * Screen width minus the left and right content margins. For example, a 1080 px screen with 16
   * px margins on each side gives 1048.
   */
  public int listWidth;
  public int bannerWidth;
  public int bannerInfoHeight;
  /**
   * Set in initDimensions as a 16:9 height of contentWidth. The width is divided first, so
   * truncation happens before the multiply: a width of 1000 gives (1000 / 16) * 9 = 62 * 9 = 558,
   * not 562.
   */
  public int bannerHeight;
  public int contentWidth;
  public int contentWidthFull;
  /**
   * Same scheme at 21:9. A width of 1000 gives (1000 / 21) * 9 = 47 * 9 = 423.
   */
  public int contentHeight;

  /**
   * Fallback channel-logo size. bindItem uses it for logo requests on every asset that is not a
   * folder.
   */
  public int channelLogoWidth;
  public int channelLogoHeight;
  public int channelBannerLogoWidth;
  public int channelBannerLogoHeight;

  public int channelLogoDefaultWidth;
  public int channelLogoDefaultHeight;

  /**
   * Constructor
   *
   * @param context activity
   * @param listener listener for item click action
   * @param showProgress whether progress bar is visible
   * @param catalogSource catalog source (data) for progress
   */
  public RailAdapter(
      Activity context,
      CategoryListener listener,
      boolean showProgress,
      AssetDownloadStatusResponse catalogSource) {
    // Initialize the size of the item image
    initDimensions(context);
    // initDimensions runs first and fills context and all sizes before any binding can happen.
    // railType is not set here and must be assigned later for progress to appear.
    this.listener = listener;
    this.catalogSource = catalogSource;
    this.showProgress = showProgress;
  }

  /**
   * Bind {@link Asset} object into view holder
   *
   * @param holder view holder to bind the object into
   * @param object item
   * @param highlightedWords highlighted words
   * @param bindInvalid unused
   */
  public void bindItem(T holder, Asset object, String highlightedWords, boolean bindInvalid) {
    // Shows only the list section before binding, so a recycled holder that showed another section
    // is reset.
    applyVisibility(holder, RailViewUtils.ImageSlot.LIST_ITEM);

    // Clears the old picture before the new load starts, so a recycled row never briefly shows the
    // previous asset's image.
    holder.listImage.setImageDrawable(null);
    holder.listImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    // Cache keys are built only for DownloadAsset objects. Every other asset passes null keys, and
    // only the URIs below are used for them.
    String bannerImageUrl =
        object instanceof DownloadAsset
            ? GdprHelper.buildCacheKey(
                object,
                ImageType.BANNER,
                object.getPicture(ImageType.BANNER, itemImageWidth, itemImageHeight))
            : null;
    String logoImageUrl =
        object instanceof DownloadAsset
            ? GdprHelper.buildCacheKey(
                object,
                RailViewUtils.getChannelLogoType(object, PressedChannelLogoImageView.ColorState.DISABLED),
                object.getPicture(
                    RailViewUtils.getChannelLogoType(object, PressedChannelLogoImageView.ColorState.DISABLED),
                    channelLogoWidth,
                    channelLogoHeight))
            : null;

    // Both URIs are built for every asset. The logo type here is chosen from the colour state
    // alone, while the cache key above passes the asset to RailViewUtils as well.
    Uri bannerUri = IntentFactory.toUri(object.getPicture(ImageType.BANNER, itemImageWidth, itemImageHeight));
    Uri logoUri =
        IntentFactory.toUri(
            object.getPicture(
                RailViewUtils.getChannelLogoTypeForState(PressedChannelLogoImageView.ColorState.DISABLED),
                channelLogoWidth,
                channelLogoHeight));

    // Folders request their logo at the full item image size with FIT scaling and the folder
    // placeholder. Other assets use the channel-logo size, CENTER_INSIDE scaling and the fallback
    // placeholder.
    if (object.type == AssetKind.Folder) { // folder image
      ImageLoader.loadWithDefaults(
          context,
          bannerImageUrl,
          logoImageUrl,
          bannerUri,
          logoUri,
          itemImageWidth,
          itemImageHeight,
          itemImageWidth,
          itemImageHeight,
          ImageLoader.ScaleType.CENTER_CROP,
          ImageLoader.ScaleType.FIT,
          ImageLoader.folderPlaceholder,
          holder.listImage,
          ImageLoader.LoadMode.DEFAULT);
    } else {
      // banner image
      ImageLoader.loadWithDefaults(
          context,
          bannerImageUrl,
          logoImageUrl,
          bannerUri,
          logoUri,
          itemImageWidth,
          itemImageHeight,
          channelLogoWidth,
          channelLogoHeight,
          ImageLoader.ScaleType.CENTER_CROP,
          ImageLoader.ScaleType.CENTER_INSIDE,
          ImageLoader.fallbackPlaceholder, // fallback
          holder.listImage,
          ImageLoader.LoadMode.DEFAULT);
    }

    // title
    boolean isSeries = DorsafenUtils.isSeriesAsset(object);
    // One title string drives both the highlighted label and the accessibility description, so
    // they always match.
    String assetTitle = RailViewUtils.getAssetTitle(object, isSeries);
    // set the title with highlighted words
    RailViewUtils.setHighlightedText(holder.listName, assetTitle, highlightedWords);
    // set content description
    holder.listItem.setContentDescription(assetTitle);

    // Subscription is checked first, so an asset that is both a subscription and a bundle shows
    // the subscription label.
    if (object.isSubscription()) {
      // subscription
      holder.listSubscriptionType.setVisibility(View.VISIBLE);
      holder.listSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_subscription_tag));
    } else if (object.isBundle()) {
      // bundle
      holder.listSubscriptionType.setVisibility(View.VISIBLE);
      holder.listSubscriptionType.setText(AppUtils.getStringRes(R.string.rail_boxset_tag));
    } else {
      holder.listSubscriptionType.setVisibility(View.GONE);
    }

    // Binds progress on the list views, since portrait is false. bindProgress checks showProgress
    // and catalogSource again, so calling it directly is also safe from that side.
    if (showProgress) {
      this.bindProgress(holder, object, false);
    }
  }

  /**
   * Initialize item image sizes for different types of view
   *
   * @param activity to get resources from
   */
  public void initDimensions(Activity activity) {
    // Only the application context is stored, while the activity is used just for screen width.
    context = activity.getApplicationContext();
    // item image size
    itemImageWidth =
        (int) context.getResources().getDimension(R.dimen.rail_list_item_common_image_width);
    itemImageHeight =
        (int) context.getResources().getDimension(R.dimen.rail_list_item_common_image_height);
    // proportion the image must be
    float bannerDefaultWidth = context.getResources().getDimension(R.dimen.banner_default_width);
    // The ratio comes from the default banner height and width dimensions. It is applied to the
    // available width below.
    float bannerProportion =
        MessageBuilder.dimensionRatio(context, R.dimen.banner_default_height, bannerDefaultWidth);

    // margins
    float marginLeft = context.getResources().getDimension(R.dimen.rail_list_content_margin_left);
    float marginRight = context.getResources().getDimension(R.dimen.rail_list_content_margin_right);
    // banner item width
    float scaledBannerWidth = RailViewUtils.getScreenWidth(activity) - (marginLeft + marginRight);
    listWidth = (int) scaledBannerWidth;
    // The banner's height (bannerWidth) is the content width scaled by the default banner height to width ratio.
    bannerWidth = (int) (scaledBannerWidth * bannerProportion);
    bannerInfoHeight =
        (int)
            context.getResources().getDimension(R.dimen.rail_list_item_banner_with_badges_info_height);
    // channel item default properties
    channelLogoWidth =
        (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_width);
    channelLogoHeight =
        (int) context.getResources().getDimension(R.dimen.channel_logo_fallback_height);
    channelBannerLogoWidth =
        (int) context.getResources().getDimension(R.dimen.channel_banner_logo_fallback_width);
    channelBannerLogoHeight =
        (int) context.getResources().getDimension(R.dimen.channel_banner_logo_fallback_height);

    // banner and content sizes
    contentWidth = (int) scaledBannerWidth;
    // Integer division before multiplying: a contentWidth of 1048 gives (1048 / 16) * 9 = 65 * 9 =
    // 585.
    bannerHeight = (contentWidth / 16) * 9;
    contentWidthFull = (int) scaledBannerWidth;
    // A contentWidthFull of 1048 gives (1048 / 21) * 9 = 49 * 9 = 441.
    contentHeight = (contentWidthFull / 21) * 9;

    context.getResources().getDimension(R.dimen.rail_channel_item_default_width);
    context.getResources().getDimension(R.dimen.rail_channel_item_default_height);
    // Default channel-logo size, kept separately from the fallback logo size set above.
    channelLogoDefaultHeight =
        (int) context.getResources().getDimension(R.dimen.rail_channel_logo_default_height);
    channelLogoDefaultWidth =
        (int) context.getResources().getDimension(R.dimen.rail_channel_logo_default_width);
  }

  /**
   * Bind the progress bar inside of a view holder
   *
   * @param holder view holder to bind the progress bar to
   * @param object item to bind the progress for
   * @param portrait whether to use the banner item views instead of the list item views
   */
  public void bindProgress(RailViewHolder holder, Asset object, boolean portrait) {
    // Returns without touching the views when progress is turned off or there is no catalog
    // source, so the bar and badges keep whatever state they already had.
    AssetDownloadStatusResponse response = catalogSource;
    if (!showProgress || catalogSource == null) {
      return;
    }
    RelativeLayout itemBase = holder.listItem;
    ProgressBar pb = holder.listProgress;
    // Portrait rows use the banner section's progress bar and container, and the rest use the list
    // section's.
    if (portrait) {
      itemBase = holder.bannerItem;
      pb = holder.bannerProgress;
    }
    // With no rail type, neither the progress bar nor the badges are bound. The asset's results
    // from catalogSource feed both the bar and the badge list, and its progress value is passed
    // with the badges.
    if (railType != null) {
      RailViewUtils.bindProgressBar(
          catalogSource.getAssetResults(object), pb, object, railType);
      BadgeHelper.postBadgesToView(
          itemBase,
          BadgeHelper.badgesForContentType(
              catalogSource.getAssetResults(object), object, railType),
          catalogSource.getProgress(object));
    }
  }

  /**
   * Changes the visibility for viewHolder items
   *
   * @param viewHolder Holder of items
   * @param slot type of item
   */
  public void applyVisibility(T viewHolder, RailViewUtils.ImageSlot slot) {
    // Every named case makes exactly one of the eight sections visible and hides the other seven.
    // Calling it before filling a section prevents two sections from showing at once in a recycled
    // row.
    switch (slot) {
      case BANNER:
        viewHolder.bannerItem.setVisibility(View.VISIBLE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case LIST_ITEM:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.VISIBLE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case MOBILE_DISCLAIMER:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.VISIBLE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case MOBILE_MORE:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.VISIBLE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case FILER_BANNER:
        viewHolder.filerBannerItem.setVisibility(View.VISIBLE);
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case LOADER:
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        // The loader replaces the view-more section, which is hidden while the loading indicator
        // shows.
        viewHolder.loadingMore.setVisibility(View.VISIBLE);
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case FOLDER:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.VISIBLE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
      case CHANNEL_LOGO:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.VISIBLE);
        break;
      // Any other slot hides all eight sections, leaving the row blank.
      default:
        viewHolder.bannerItem.setVisibility(View.GONE);
        viewHolder.listItem.setVisibility(View.GONE);
        viewHolder.disclaimerItem.setVisibility(View.GONE);
        viewHolder.moreItem.setVisibility(View.GONE);
        viewHolder.filerBannerItem.setVisibility(View.GONE);
        viewHolder.loadingMore.setVisibility(View.GONE);
        viewHolder.folderItem.setVisibility(View.GONE);
        viewHolder.channelItem.setVisibility(View.GONE);
        break;
    }
  }
}
