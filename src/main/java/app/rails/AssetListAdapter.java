/*
 * Base RecyclerView adapter for rails of Asset items. It owns the backing list, a list of pending
 * names, a display mode and a flag that appends one loading row after the assets. Subclasses
 * create and bind the rows. This class fills, appends to and replaces the list, and reports each
 * change to RecyclerView so rows are inserted or rebound. The nested view holder looks up either a
 * tablet or a phone set of views once per inflated row, so binding code must read only the set
 * that matches the device.
 */
package app.rails;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;

import app.analytics.tracking.DorsafenUtils;
import app.asset.list.AssetDownloadStatusResponse;
import app.content.model.RailType;
import app.rail.ItemClickViewHolder;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.AssetViewHolder> {

  /**
   * Emptied together with the asset list in replaceAssets.
   */
  public List<String> pendingNames;
  /**
   * Created by the constructor; incoming lists are copied into it rather than kept.
   */
  public List<Asset> assets;

  /**
   * May be null; RailAdapter checks it before reading download results or progress.
   */
  public AssetDownloadStatusResponse imageLoader;

  public Context context;

  /**
   * Defaults to SEARCH and is passed along when progress bars and badges are bound.
   */
  public RailType mode;

  /**
   * Starts null; RailAdapter uses it as the text to highlight in item names.
   */
  public String title;

  public CategoryListener listener;

  /**
   * When true, getItemCount reports one extra row after the assets for the loading-more indicator.
   */
  public boolean showMore;

  /**
   * Null or empty input leaves an empty, non-null list. The early return only skips the copy,
   * because every field is already set by then.
   */
  public AssetListAdapter(Context context, List<? extends Asset> assets, CategoryListener listener, AssetDownloadStatusResponse imageLoader) {
    this.assets = new ArrayList<>();
    this.showMore = false;
    this.pendingNames = new ArrayList<>();
    this.mode = RailType.SEARCH;

    this.context = context;
    this.listener = listener;
    this.title = null;
    this.imageLoader = imageLoader;
    if (assets == null || assets.isEmpty()) {
      return;
    }
    this.assets.addAll(assets);
  }

  /**
   * Appends and reports an inserted range that starts at the old size. For example, with 10 assets
   * and 5 added, the size becomes 15 and the range is start 10, count 5. Null or empty input does
   * nothing.
   */
  public void addAssets(List<? extends Asset> assets) {
    if (assets != null && !assets.isEmpty()) {
      this.assets.addAll(assets);
      notifyItemRangeInserted(this.assets.size() - assets.size(), assets.size());
    }
  }

  /**
   * Swaps the whole contents and clears pending names, then requests a full rebind. The argument
   * must not be null, because ArrayList.addAll throws NullPointerException on null.
   */
  public void replaceAssets(List<Asset> assets) {
    this.assets.clear();
    this.assets.addAll(assets);
    pendingNames.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows even when showMore is set.
    if (assets == null) {
      return 0;
    } else if (showMore) {
      return assets.size() + 1;
    } else {
      return assets.size();
    }
  }

  /**
   * Holds the views for every row style of one shared layout. Only the fields for the current
   * device type are looked up; the others stay null.
   */
  public static class AssetViewHolder extends ItemClickViewHolder {

    public TextView searchName;
    public RelativeLayout searchItemRoot;

    public TextView bannerName;
    public ImageView bannerImage;
    public ProgressBar bannerProgress;
    public RelativeLayout bannerItem;
    public RelativeLayout bannerInfoArea;

    public ImageView posterImage;
    public ProgressBar posterProgress;
    public RelativeLayout posterItem;

    public TextView folderName;
    public TextView folderSubscriptionType;
    public ImageView folderImage;
    public RelativeLayout searchFolderItem;

    public RelativeLayout loadingMoreLayout;

    public RelativeLayout filerBannerItem;
    public ImageView filerBannerImage;
    public TextView filerDescription;
    public TextView filerSwitch;
    public ImageView filerPosterImage;
    public RelativeLayout filerPosterItem;
    public ImageView buttonArrow;
    public TextView filerTitle;

    public ImageView commonImage;
    public ProgressBar listProgress;
    public TextView listSubscriptionType;
    public TextView listName;
    public RelativeLayout listItemRoot;
    public RelativeLayout listItem;
    public RelativeLayout listInfoArea;

    public AssetViewHolder(View itemView, CategoryListener listener) {
      super(itemView, listener);

      // Looked up on both device types, since the loading row can appear on either.
      loadingMoreLayout = itemView.findViewById(R.id.pb_loading_more_items);
      // Tablet rows get search, banner, poster, folder and filer views. The root sends its clicks
      // to this holder's own click handling.
      if (DorsafenUtils.isTablet()) {
        searchItemRoot = itemView.findViewById(R.id.rl_item_root);
        searchItemRoot.setOnClickListener(this);
        searchName = itemView.findViewById(R.id.tv_name);

        bannerItem = itemView.findViewById(R.id.banner_item);
        bannerImage = bannerItem.findViewById(R.id.iv_banner);
        bannerProgress = bannerItem.findViewById(R.id.pb_progress);
        bannerName = bannerItem.findViewById(R.id.tv_name);
        bannerInfoArea = bannerItem.findViewById(R.id.rl_info_area);

        posterItem = itemView.findViewById(R.id.poster_item);
        TextView movieName = posterItem.findViewById(R.id.tv_movie_name);
        posterImage = posterItem.findViewById(R.id.iv_poster);
        posterProgress = posterItem.findViewById(R.id.pb_progress);

        searchFolderItem = itemView.findViewById(R.id.search_folder_item);
        folderImage = searchFolderItem.findViewById(R.id.iv_folder_img);
        folderName = searchFolderItem.findViewById(R.id.tv_name);
        folderSubscriptionType = searchFolderItem.findViewById(R.id.tv_subscription_type);

        filerBannerItem = itemView.findViewById(R.id.filer_banner_item);
        filerBannerImage = itemView.findViewById(R.id.iv_filer_banner);
        filerTitle = filerBannerItem.findViewById(R.id.tv_filer_title);
        filerDescription = filerBannerItem.findViewById(R.id.tv_filer_description);
        filerSwitch = filerBannerItem.findViewById(R.id.tv_switch);
        buttonArrow = filerBannerItem.findViewById(R.id.iv_button_arrow);

        filerPosterItem = itemView.findViewById(R.id.filer_poster_item);
        filerPosterImage = filerPosterItem.findViewById(R.id.iv_filer_poster);
      } else {
        // Phone rows get the list item views and a filer banner; RailAdapter binds only these.
        listItemRoot = itemView.findViewById(R.id.rl_item_root);
        listItemRoot.setOnClickListener(this);

        listItem = listItemRoot.findViewById(R.id.list_item);
        commonImage = listItem.findViewById(R.id.iv_common);
        listProgress = listItem.findViewById(R.id.pb_progress);
        listName = listItem.findViewById(R.id.tv_name);
        TextView listState = listItem.findViewById(R.id.tv_state);
        listSubscriptionType = listItem.findViewById(R.id.tv_subscription_type);

        // The phone filer banner uses a different container id and description id from the tablet
        // one.
        filerBannerItem = itemView.findViewById(R.id.filer_banner_list_item);
        filerBannerImage = itemView.findViewById(R.id.iv_filer_banner);
        filerTitle = filerBannerItem.findViewById(R.id.tv_filer_title);
        filerDescription = filerBannerItem.findViewById(R.id.tv_filer_info_description);
        filerSwitch = filerBannerItem.findViewById(R.id.tv_switch);
        buttonArrow = filerBannerItem.findViewById(R.id.iv_button_arrow);
        listInfoArea = filerBannerItem.findViewById(R.id.rl_info_area);
      }
    }
  }
}
