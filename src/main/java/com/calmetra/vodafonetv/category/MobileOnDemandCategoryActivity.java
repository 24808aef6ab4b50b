/*
 * Runs the phone screen for an on-demand category or folder, shown either as one list with a
 * drop-down category selector or as a vertical stack of rails. initScreen decides what must be
 * fetched first (bundle data, folder menu categories or channel details), and the main-thread
 * event handlers below feed each answer back into showLists, which inflates the layout once and
 * then starts loading content. Each dispatched request's key goes into pendingRequestIds, and
 * pendingRequests maps a query key to the category it loads, so a response is routed to
 * onCategoryLoaded or onPageLoaded only while its key is still tracked. Folder prices and
 * watch-all use their own key lists, bundleRequestIds and watchAllRequestIds, together with the
 * pinDialogPending and watchAllPending flags.
 */
package com.calmetra.vodafonetv.category;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.model.AssetBundle;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.menu.request.ChannelListLoader;
import app.bundle.request.BundlePriceRequest;
import app.bundle.request.BundleDataRequest;
import app.content.merge.MenuCategoriesRequest;
import app.access.EventDispatcher;
import app.content.subscriptions.SubscriptionPricesRequest;
import app.resources.StringResourceIds;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.BadgeHelper;
import app.badge.ImageLoader;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.category.EmptyOnDemandCallback;
import app.category.FolderBackgroundLayoutListener;
import app.category.MobileOnDemandDismissListener;
import app.category.SubscribeOrBuyCallback;
import app.content.model.ContentOffer;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.access.StorageHolder;
import app.analytics2.AnalyticsScreen;
import app.content.merge.BaseRequest;
import app.tv.epg.request.ChannelAssetsRequest;
import app.network.result.MenuResult;
import app.ads.gdpr.AdsResponse;
import app.epg.response.AssetMapResponse;
import app.epg.response.ChannelMenuResponse;
import app.result.catalog.BundleListResult;
import app.result.catalog.PriceMapResult;
import app.result.channels.ChannelListResult;
import app.config.request.MenuAssetListRequest;
import response.catalog.FolderAppResponse;
import response.catalog.SubscriptionPricesResponse;
import response.vod.GetVodAssetsResponse;
import response.vod.VodPricedAssetResponse;
import app.catalog.store.sync.RealmHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.model2.ContentSource;
import app.model2.ErrorHolder;
import app.model2.ImageType;
import app.model2.VideoQuality;
import app.player.zapper.PlaybackSessionManager;
import app.rail.MobileRailAdapter;
import app.decoration.GroupedGridDecoration;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.ErrorMessageManager;
import app.device.chooser.InsertPinDialog;
import app.filterpanel.CategoryFilterView;
import app.ui.scroll.StickyCategoryListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity displays ON Demand Activity
 * for phones and handles showing channels and errors
 */

public class MobileOnDemandCategoryActivity extends MobileCategories {

    /**
     * Height of the category selector strip, read once from resources when the class loads;
     * onQueryChanged subtracts it from a rail's screen position so a scrolled-to rail ends up
     * below the sticky selector instead of under it.
     */
    public static float categoryAreaHeight;
    /**
     * Rail views for multiple-list mode, keyed by their child category. The LinkedHashMap keeps
     * insertion order, which is the visual order that updateScrollListener feeds to the selector
     * and that the day-split handler rebuilds.
     */
    public Map<OnDemandCategoryUI, View> listViews = new LinkedHashMap<>();
    /**
     * The child category whose content fills the single list; getSelectedCategory returns this
     * rather than the screen's own category. It stays null until showLists or a response handler
     * picks one.
     */
    public OnDemandCategoryUI selectedOnDemandCategory;
    /**
     * Maps a request's query key to the category it loads; each response handler removes its entry
     * to know where the assets go. selectCategory clears it, so answers still in flight for the
     * previous category find no entry and are dropped.
     */
    public Map<String, OnDemandCategoryUI> pendingRequests = new HashMap<>();
    /**
     * Menu children kept by initScreen; when channel details arrive, their descriptions and menu
     * items are updated from the matching channels before the lists are refreshed.
     */
    public ArrayList<MenuCategory> menuCategories = new ArrayList<>();
    public LinearLayout multipleListContainer;
    /**
     * Created only when showLists inflates the layout, so methods that use it (selectCategory,
     * updateCategorySelector, onQueryChanged) must not run before that first inflation.
     */
    public CategoryFilterView categorySelector;
    /**
     * Menu category groups held from a MenuResult until the channel details it asked for arrive;
     * the ChannelListResult handler then passes them to loadFolderChildren.
     */
    public Map<String, List<MenuCategory>> pendingAliasesByType;
    /**
     * The scroll listener currently attached to the rail scroll view; updateScrollListener
     * unregisters it before attaching a new one so listeners never pile up.
     */
    public StickyCategoryListener scrollListener;

    /**
     * True until the first showLists call picks listMode from the category; from then on the mode
     * is fixed for the life of the activity.
     */
    public boolean initialLayoutPending = true;
    /**
     * Single-list mode is the default until showLists decides; methods that branch on the mode
     * before then take the single-list path.
     */
    public ListMode listMode = ListMode.SINGLE_LIST;

    /**
     * While true, onOptionClicked shows no new PIN dialog. The purchase and subscription responses
     * and onPinDialogDismissed reset it, and the price handlers also hide the loading screen when
     * they see it set.
     */
    public AtomicBoolean pinDialogPending = new AtomicBoolean(false);
    /**
     * Set when watch-all has to wait for child rails to finish loading; checkWatchAllReady plays
     * only when this is set and watchAllRequestIds is empty.
     */
    public AtomicBoolean watchAllPending = new AtomicBoolean(false);
    /**
     * Query keys of loads sent for watch-all; each GetVodAssetsResponse that is not a normal
     * routed load removes its key here and rechecks readiness.
     */
    public List<String> watchAllRequestIds = new ArrayList<>();
    // Folder price requests
    public List<String> bundleRequestIds = new ArrayList<>();

    static {
        // Runs in a static initializer through the application context, so the library app context
        // must already exist when this class is first loaded.
        categoryAreaHeight = VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.rail_category_area_height);
    }

    /**
     * Opens a folder's own screen on top of this one with forward animations; the same call as
     * openCategoryScreen, kept as a separate entry point for folder content.
     */
    public static void openFolderCategory(MobileOnDemandCategoryActivity activity, SecondLevelScreen screen, boolean animate) {
        activity.openSecondLevelScreenInternal(screen, animate, AbstractActivity.forwardAnimations, false);
    }

    /**
     * Opens a child category as its own second-level screen, used when a rail or selector entry
     * has more content than fits here.
     */
    public static void openCategoryScreen(MobileOnDemandCategoryActivity activity, SecondLevelScreen screen, boolean animate) {
        activity.openSecondLevelScreenInternal(screen, animate, AbstractActivity.forwardAnimations, false);
    }

    @Override
    public boolean isRecommendationEnabled() {
        // Recommendations are enabled only in single-list mode while the selected child is a
        // folder whose folder has subscription logic; every other mode, selection or a null folder
        // gives false.
        if (listMode == ListMode.SINGLE_LIST) {
            if (selectedOnDemandCategory != null && selectedOnDemandCategory instanceof FolderCategoryUI) {
                Folder folder = ((FolderCategoryUI) selectedOnDemandCategory).folder;
                return folder != null && folder.hasSubscriptionLogic();
            }
        }
        return false;
    }

    @Override
    public void onLoadingStarted(PlayableItem loading) {
        // After the base handling, the loading screen is hidden and the watch-all label is dimmed
        // while the item loads; onPlayRequested restores full opacity.
        super.onLoadingStarted(loading);
        hideLoadingScreen();
        setWatchAllAlpha(true);
    }

    @Override
    public void initScreen() {
        // Four paths: an unloaded bundle folder without bundle data asks for it (answered by
        // BundleListResult); a bundle folder with data asks for its channels' details or builds
        // categories directly; an unloaded plain folder asks for menu categories (answered by
        // MenuResult); anything else asks for channel details of its menu children. Each
        // dispatched request's key is tracked in pendingRequestIds so only the matching handler
        // continues.
        if (selectedCategory != null && selectedCategory instanceof OnDemandCategoryUI) {
            if (selectedCategory instanceof FolderCategoryUI && !((FolderCategoryUI) selectedCategory).isCategoryLoaded()) {
                if (((FolderCategoryUI) selectedCategory).folder.isBundle()) {
                    if (((FolderCategoryUI) selectedCategory).folder.bundleData == null) {
                        // A random UUID becomes the session key, so the BundleListResult handler
                        // can tell this answer from others on the event bus.
                        BaseRequest request = new BundleDataRequest(UUID.randomUUID().toString(), Collections.singletonList(((FolderCategoryUI) selectedCategory).folder), true);
                        EventDispatcher.dispatchUpdate(request);
                        pendingRequestIds.add(request.sessionKey);
                    } else {
                        // Bundle already have the data needed
                        final Folder folder = ((FolderCategoryUI) selectedCategory).folder;
                        final ArrayList<Integer> channelIds = new ArrayList<>();

                        if (folder != null) {
                            if (folder.bundleData != null && folder.bundleData.getKalturaChannels() != null) {
                                for (KalturaChannel kalturaChannel : folder.bundleData.getKalturaChannels()) {
                                    if (kalturaChannel != null) {
                                        channelIds.add(kalturaChannel.getId());
                                    }
                                }
                            }
                        }
                        // With channel ids, the loader's returned key is tracked and the
                        // ChannelListResult handler rebuilds the bundle categories; with none,
                        // categories are built straight from the bundle data and the lists are
                        // shown without another round trip.
                        if (!channelIds.isEmpty()) {
                            pendingRequestIds.add(((ChannelListLoader) RealmHelper.getPageCallback()).loadChannelInfo(channelIds));
                        } else {
                            RailViewUtils.loadBundleChannelCategories(selectedCategory);
                            showLists();
                        }
                    }
                } else {
                    // Requests the menu categories for the folder's channel list; the MenuResult
                    // handler turns the answer into child categories or asks for channel details
                    // first.
                    BaseRequest request = new MenuCategoriesRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.NORMAL, folder.channels, true);
                    EventDispatcher.dispatchUpdate(request);
                    pendingRequestIds.add(request.sessionKey);
                }
            } else {
                final ArrayList<Integer> channelIds = new ArrayList<>();
                // Menu children without a menu item are skipped. Only the kept ones are stored in
                // menuCategories for the later channel update. A category without a menu category
                // (a loaded folder) has no menu children.
                for (MenuCategory category : selectedCategory.menuCategory != null ? selectedCategory.menuCategory.children : Collections.<MenuCategory>emptyList()) {
                    // Children without a menu item are skipped entirely, so they are neither
                    // updated later nor counted for channel lookups.
                    if (category.menuItem != null) {
                        menuCategories.add(category);
                        // Only Kaltura and KSQL items reference a channel id
                        if (category.menuItem.type == MenuItemType.ItemType.KALTURA || category.menuItem.type == MenuItemType.ItemType.KSQL) {
                            // The alias is parsed as a channel id, with -1 for anything
                            // non-numeric: an alias of "123" adds 123, while "abc" adds nothing.
                            int channelId = AppUtils.parseIntOr(category.menuItem.alias, -1);
                            if (channelId != -1) {
                                channelIds.add(channelId);
                            }
                        }
                    }
                }
                // No channel ids means nothing to fetch, so the lists are shown at once; otherwise
                // refreshListAdapters runs later from the ChannelListResult handler after
                // descriptions are filled in.
                if (channelIds.isEmpty()) {
                    refreshListAdapters();
                } else {
                    pendingRequestIds.add(((ChannelListLoader) RealmHelper.getPageCallback()).loadChannelInfo(channelIds));
                }
            }
        }
    }

    public void showLists() {
        // Called again after each data response; the layout is inflated only on the first call,
        // while later calls either set the first selection, re-drive pending requests, or only
        // refresh folder prices.
        if (selectedCategory != null && selectedCategory instanceof OnDemandCategoryUI) {

            if (initialLayoutPending) {
                // For example a category whose shouldLoadMoreLayout returns true gets the stacked
                // rails layout, any other gets the single list; clearing initialLayoutPending
                // keeps that choice for later calls.
                listMode = ((OnDemandCategoryUI) selectedCategory).shouldLoadMoreLayout() ? ListMode.MULTIPLE_LIST : ListMode.SINGLE_LIST;
                initialLayoutPending = false;
            }

            // A ViewStub can be inflated only once, so the reference is dropped after inflation
            // and this whole block runs a single time.
            if (viewStub != null) {
                viewStub.setLayoutResource(listMode == ListMode.MULTIPLE_LIST ? R.layout.rails_fragment : R.layout.category_activity);
                viewStub.inflate();
                viewStub = null;

                final ViewGroup toolbarContainer = setToolbarTitle();
                if (toolbarContainer != null) {
                    toolbarContainer.setVisibility(View.VISIBLE);
                }

                ImageView ivChromecast = findViewById(R.id.iv_chromecast);
                // The iv_chromecast view is taken out of its RelativeLayout parent on this screen;
                // a missing view or another parent type leaves it as is.
                if (ivChromecast != null && ivChromecast.getParent() != null && ivChromecast.getParent() instanceof RelativeLayout) {
                    ((RelativeLayout)ivChromecast.getParent()).removeView(ivChromecast);
                }

                if (listMode == ListMode.MULTIPLE_LIST) {
                    multipleListContainer = findViewById(R.id.ll_lists_area);
                    if (selectedCategory instanceof FolderCategoryUI) {
                        // Display folder rail
                        RelativeLayout railFolder = findViewById(R.id.folder_background_item);
                        RelativeLayout folderBackgroundArea = railFolder.findViewById(R.id.rl_folder_background_area);
                        railFolder.setVisibility(View.VISIBLE);
                        ImageView folderBackground = findViewById(R.id.iv_folder_background);
                        TextView folderBackgroundDescription = findViewById(R.id.tv_folder_background_description);
                        folderBackgroundDescription.setText(((FolderCategoryUI) selectedCategory).folder.description);

                        float leftMarginDimension = getResources().getDimension(R.dimen.rail_list_content_margin_left);
                        float rightMarginDimension = getResources().getDimension(R.dimen.rail_list_content_margin_right);
                        // The image width is the screen width minus both side margins, and the
                        // height keeps the width-to-height ratio of the background dimens. For a
                        // 1080 px screen with 16 px margins and a 9:16 height-to-width ratio, the
                        // width is 1048 and the height 589 after the int cast drops 589.5.
                        float adjustedScreenWidth = RailViewUtils.getScreenWidth(this) - (leftMarginDimension + rightMarginDimension);
                        float imageDimensionProportion = getResources().getDimension(R.dimen.folder_rail_background_height) / getResources().getDimension(R.dimen.folder_rail_background_width);

                        int imageRailWidth = (int) adjustedScreenWidth;
                        int imageRailHeight = (int) (adjustedScreenWidth * imageDimensionProportion);

                        // One LayoutParams object sizes both the image and its surrounding area,
                        // so the two always match.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.height = imageRailHeight;
                        layoutParams.width = imageRailWidth;
                        folderBackground.setLayoutParams(layoutParams);
                        folderBackgroundArea.setLayoutParams(layoutParams);

                        // Clearing the drawable first keeps a previous image from showing while
                        // the new one loads.
                        folderBackground.setImageDrawable(null);
                        ImageLoader.loadAsset(((FolderCategoryUI) selectedCategory).folder,
                                this,
                                ImageType.FOLDER_BACKGROUND,
                                imageRailWidth,
                                imageRailHeight,
                                imageRailWidth,
                                imageRailHeight,
                                ImageLoader.ScaleType.CENTER_CROP, folderBackground, new EmptyOnDemandCallback(this));
                    }
                } else {
                    // Display folder background
                    if (folder != null) {
                        final View folderBackgroundView = findViewById(R.id.folder_bg);
                        folderBackgroundView.setVisibility(View.VISIBLE);

                        backgroundImage = findViewById(R.id.iv_folder_background);
                        bottomBarLayout = findViewById(R.id.fl_video);
                        descriptionText = findViewById(R.id.tv_folder_background_description);
                        descriptionText.setText(folder.description);
                        buttonsLayout = findViewById(R.id.rl_buttons_area);
                        buttonsScrollView = findViewById(R.id.hsv_buttons);
                        optionsContainer = findViewById(R.id.ll_buttons_area);
                        headerLayout = findViewById(R.id.rl_folder_background_area);

                        // The listener waits for the header to be measured before laying out the
                        // background view, since the header's size is unknown before the first
                        // layout pass.
                        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FolderBackgroundLayoutListener(this, folderBackgroundView));
                        setOverlayVisibility(View.VISIBLE);

                        // Background media plays only when the folder has a background and the app
                        // does not skip background media; every other outcome just keeps the
                        // overlay showing.
                        if (folder != null && folder.background != null && !AppUtils.shouldSkipBackgroundMedia()) {
                            String type = "type=" + folder.background.type;
                            String sound = "sound=" + folder.background.sound;


                            if (AssetRules.isNonMobileOrAllowed() && folderCategory.isEnableFolderBgVideo()) {
                                // Switches on the background type's ordinal: ordinal 0 plays only
                                // when storage says the folder has not been shown yet and
                                // otherwise does nothing further, falling through to ordinal 2
                                // when not shown; ordinal 2 always tries to play; any other
                                // ordinal shows the overlay.
                                switch (folder.background.type.ordinal()) {
                                    case 0:
                                        if (StorageHolder.getStorage().isFolderShown(folder.id)) {
                                            break;
                                        }
                                        // fall through
                                    case 2:
                                        // Looks up the folder's stream files for HD and SD; a
                                        // missing pair or an empty file list leaves the overlay
                                        // showing instead of playing.
                                        Pair assetsPair = GdprHelper.findAssetStream(Collections.singletonList(folder), VideoQuality.HD, VideoQuality.SD);
                                        if (assetsPair == null || assetsPair.second == null || ((List) assetsPair.second).isEmpty()) {
                                            setOverlayVisibility(View.VISIBLE);
                                        } else {
                                            // The first stream file is used, and its path becomes
                                            // the tracking id of the background playback.
                                            assetFile = (AssetFile) ((List) assetsPair.second).get(0);
                                            trackingId = assetFile.path;

                                            Context applicationContext = getApplicationContext();
                                            AppUtils.initContext(VodafoneTVLibApp.getContext());
                                            // The player is built on the application context; if
                                            // creation returns null the overlay is shown and
                                            // nothing plays.
                                            playerManager = PlaybackSessionManager.create(applicationContext, playerListener, playbackRequestListener, null);

                                            if (playerManager != null) {
                                                playerManager.attachView(bottomBarLayout);
                                            } else {
                                                setOverlayVisibility(View.VISIBLE);
                                            }
                                        }
                                        break;
                                    default:
                                        setOverlayVisibility(View.VISIBLE);
                                }
                            } else {
                                setOverlayVisibility(View.VISIBLE);
                            }
                        } else {
                            setOverlayVisibility(View.VISIBLE);
                        }
                    } else {
                        findViewById(R.id.folder_bg).setVisibility(View.GONE);
                    }
                }
                clearSheetBehavior();

                // Get views
                categorySelector = new CategoryFilterView(this,
                        (RecyclerView) findViewById(R.id.rv_category_selector),
                        (LinearLayout) findViewById(R.id.ll_category_selector),
                        (TextView) findViewById(R.id.tv_header_category),
                        (ImageView) findViewById(R.id.iv_category_arrow),
                        findViewById(R.id.v_category_overlay),
                        categoryListener);

            }

            // Only the single-list folder header sets optionsContainer. Because showLists runs
            // repeatedly, the buttons and their groups are cleared first so each call rebuilds
            // them without duplicates.
            if (optionsContainer != null) {
                optionsContainer.removeAllViews();
                optionGroups.clear();

                // Folder buttons
                for (AssetActions.ButtonType button : AssetActions.getFolderActions(getFolder())) {
                    switch (button) {
                        // Watch-all gets the green style and an explicit label; every other folder
                        // action gets the grey style and a null label, leaving addFolderButton to
                        // decide the text.
                        case WATCH_ALL: {
                            RailViewUtils.addFolderButton(this, optionsContainer,
                                    RailViewUtils.ButtonStyle.GREEN,
                                    AppUtils.getStringRes(R.string.folder_button_watch_all),
                                    optionClickListener,
                                    optionGroups,
                                    AssetActions.ButtonType.WATCH_ALL);
                        }
                        break;
                        default: {
                            RailViewUtils.addFolderButton(this, optionsContainer,
                                    RailViewUtils.ButtonStyle.GREY,
                                    null,
                                    optionClickListener,
                                    optionGroups,
                                    button);
                        }
                        break;
                    }
                }

                // Runs after all buttons are added so the margin adjustment applies to the button
                // that really ends the row.
                fixLastOptionMargin();
            }

            List<OnDemandCategoryUI> categories = ((OnDemandCategoryUI) selectedCategory).children;
            // Bundle folder without subcategories
            if (selectedCategory instanceof FolderCategoryUI && ((FolderCategoryUI) selectedCategory).folder.isBundle() &&
                    (categories == null || categories.isEmpty())) {
                loadFolderBundleData();
                return;
            }

            // First pass in stacked mode: the page size becomes 5 and a rail is added for each
            // child from index 0. With three children, rails go in at 0, 1 and 2, and each starts
            // loading through onRetryClicked.
            if (listMode == ListMode.MULTIPLE_LIST && listViews.isEmpty()) {
                pageSize = 5;
                addListViews(0);
            } else if (listMode == ListMode.SINGLE_LIST && selectedOnDemandCategory == null) {
                // A category that has neither a menu category nor a folder lists only its own
                // assets: it is added as its own single child so the selector and scroll listener
                // see one entry, and its stored assets go to onPageLoaded without a request.
                if (selectedCategory.menuCategory == null && !(selectedCategory instanceof FolderCategoryUI)) {
                    // The category shows its own assets as its only child
                    setupRecyclerView();
                    OnDemandCategoryUI onDemandCategory = (OnDemandCategoryUI) selectedCategory;
                    onDemandCategory.children.add(onDemandCategory);
                    selectedOnDemandCategory = (OnDemandCategoryUI) selectedCategory;
                    onPageLoaded(selectedOnDemandCategory.assets, true, new Throwable());
                    updateScrollListener();
                    return;
                }
                // KSQL categories are prepared from page one with normal merge rules, then split
                // by how many children they have: none, more than one, or exactly one.
                if (RailViewUtils.isKsqlCategory(selectedCategory) && selectedCategory instanceof OnDemandCategoryUI) {
                    selectedCategory.willRequest(RailViewUtils.getRailType(selectedCategory), RailViewUtils.getItemLimit(selectedCategory, true, false));
                    selectedCategory.resetPageNumber();
                    selectedCategory.context.setMergeRules(ContentMergePaginationContext.MergeRules.NORMAL);
                    boolean hasSubcategories = categories != null && !categories.isEmpty();
                    boolean multipleSubcategories = hasSubcategories && categories.size() > 1;
                    String query = null;

                    // With no children, secure streaming asks for everything grouped by days, and
                    // the day-split branch of the AssetMapResponse handler later builds one child
                    // per day; otherwise it pages normally with no grouping.
                    if (!hasSubcategories) {
                        if (AssetRules.isSecureStreamingEnabled()) {
                            selectedCategory.context.pageSize = RailViewUtils.getItemLimit(selectedCategory, true, true);
                            selectedCategory.context.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                            ((OnDemandCategoryUI) selectedCategory).splitBy = ChannelAssetsRequest.GroupingMode.DAYS;
                        } else {
                            selectedCategory.context.pageSize = pageSize;
                            ((OnDemandCategoryUI) selectedCategory).splitBy = ChannelAssetsRequest.GroupingMode.NONE;
                            ((OnDemandCategoryUI) selectedCategory).context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
                        }

                        setupRecyclerView();
                        hideLoadingScreen();
                        // The returned text is the key that the response handlers match against
                        // their message; an empty key means nothing can be loaded, so the
                        // empty-result error screen appears instead.
                        query = RailViewUtils.resolveCategoryText(selectedCategory, BaseRequest.AuthMode.NORMAL, null, null);
                        if (!TextUtils.isEmpty(query)) {
                            pendingRequestIds.add(query);
                            pendingRequests.put(query, (OnDemandCategoryUI) selectedCategory);
                        } else {
                            showErrorScreen(AppUtils.getStringRes(R.string.rail_empty_result), null, false);
                        }
                        return;

                    } else if (multipleSubcategories) {
                        // Several children: each is set up for paged loading with no grouping, the
                        // first becomes the selection and only it is loaded now; the others load
                        // when picked in the selector.
                        for (OnDemandCategoryUI subCategory : categories) {
                            subCategory.willRequest(RailViewUtils.getRailType(selectedCategory), RailViewUtils.getItemLimit(selectedCategory, true, false));
                            subCategory.context.pageSize = pageSize;
                            subCategory.splitBy = ChannelAssetsRequest.GroupingMode.NONE;
                            subCategory.context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
                        }
                        selectedOnDemandCategory = categories.get(0);

                        setupRecyclerView();
                        hideLoadingScreen();
                        loadContent(false);
                        updateScrollListener();
                        return;
                    } else {
                        // Exactly one child: it becomes the selection and its context is cleared.
                        // Under secure streaming the toolbar takes its title, or the app name when
                        // the title is empty, and it loads all items grouped by day.
                        selectedOnDemandCategory = categories.get(0);
                        selectedOnDemandCategory.willRequest(RailViewUtils.getRailType(selectedCategory), RailViewUtils.getItemLimit(selectedCategory, true, false));
                        selectedOnDemandCategory.context.clearContext();

                        if (AssetRules.isSecureStreamingEnabled()) {
                            title = !TextUtils.isEmpty(selectedOnDemandCategory.title) ? selectedOnDemandCategory.title : AppUtils.getStringRes(R.string.app_name);
                            setToolbarTitle();
                            selectedOnDemandCategory.context.pageSize = RailViewUtils.getItemLimit(selectedCategory, true, true);
                            selectedOnDemandCategory.context.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                            selectedOnDemandCategory.splitBy = ChannelAssetsRequest.GroupingMode.DAYS;
                        } else {
                            selectedOnDemandCategory.context.pageSize = pageSize;
                            selectedOnDemandCategory.splitBy = ChannelAssetsRequest.GroupingMode.NONE;
                            selectedOnDemandCategory.context.contextMode = ContentMergePaginationContext.PaginationMode.PAGESIZE;
                        }

                        setupRecyclerView();
                        hideLoadingScreen();
                        loadContent(false);
                        updateScrollListener();
                        return;
                    }
                } else {
                    // Other categories select their first child, or the category itself when it
                    // has no children.
                    if (categories != null && !categories.isEmpty()) {
                        selectedOnDemandCategory = categories.get(0);
                    } else {
                        selectedOnDemandCategory = OnDemandCategoryUI.class.cast(selectedCategory);
                    }
                }
                // Get the toolbar disclaimer
                updateToolbarDisclaimer();

                // Configure list
                setupRecyclerView();
                // Hide loading
                hideLoadingScreen();
                // Show content if we haven't done it yet
                loadContent(false);
                updateScrollListener();
            } else if (!pendingRequests.isEmpty()) {
                // On later calls with outstanding requests: if a child is already selected, the
                // pending map is dropped and that child reloads from its saved context history.
                if (selectedOnDemandCategory != null) {
                    // A category is already selected
                    pendingRequests.clear();
                    if (selectedOnDemandCategory.context != null)
                        selectedOnDemandCategory.context.restoreContextFromHistory();
                    loadContent(false);
                } else {
                    // With no selection yet, each distinct category whose key is no longer in
                    // pendingRequestIds is retried once; two keys pointing to the same category
                    // give a single retry because of the contains check.
                    final ArrayList<OnDemandCategoryUI> pendingCategories = new ArrayList<>();
                    for (String pendingRequest : pendingRequests.keySet()) {
                        if (!pendingRequestIds.contains(pendingRequest) && !pendingCategories.contains(pendingRequests.get(pendingRequest))) {
                            pendingCategories.add(pendingRequests.get(pendingRequest));
                        }
                    }
                    pendingRequests.clear();

                    for (OnDemandCategoryUI category : pendingCategories) {
                        if (category.context != null)
                            category.context.restoreContextFromHistory();
                        onRetryClicked(category);
                    }
                }
            } else {
                // No first pass and nothing pending, so only the folder prices are requested
                // again.
                loadFolderBundleData();
            }
        }
    }

    /**
     * Adds rails only for children that have none yet, numbering new rails from index; the
     * day-split handler uses this to append the remaining children after the day rails it
     * inserted.
     */
    public final void addListViews(int index) {
        List<OnDemandCategoryUI> categories = ((OnDemandCategoryUI) selectedCategory).children;
        for (OnDemandCategoryUI category : categories) {
            if (!listViews.containsKey(category)) {

                String categoryTitle = category.title;

                String alias = "none";
                if (category.menuCategory != null) {
                    if (category.menuCategory.menuItem != null) {
                        alias = category.menuCategory.menuItem.alias;
                    }
                }
                int childrens = category.children.size();
                View container = createRailView(category.title, index);
                listViews.put(category, container);
                multipleListContainer.addView(container);
                // Starts the new rail's load the same way the retry button does, through
                // loadCategoryRail.
                onRetryClicked(category);
                index++;
            }
        }
        updateScrollListener();
    }

    public final void refreshListAdapters() {
        // Clearing the flag lets loadContent start a fresh load once showLists runs.
        loadInProgress = Boolean.FALSE;

        showLists();
        // Each inherited category view whose list has an adapter has its items registered again,
        // filtered by BadgeHelper, so badge state follows the refreshed data.
        for (CategoryUI category : categoryViews.keySet()) {
            View view = categoryViews.get(category);
            View rv = view.findViewById(R.id.rv_list);
            if (rv instanceof RecyclerView) {
                RecyclerView.Adapter adapter = ((RecyclerView) rv).getAdapter();
                if (adapter != null) {
                    registerCategory(category, BadgeHelper.filterAssets(((MobileRailAdapter) adapter).items));
                }
            }
        }
    }

    public final void loadFolderBundleData() {
        // Display prices if appropriate
        if (listMode == ListMode.SINGLE_LIST) {
            final Folder folder = getFolder();
            if (folder != null) {
                if (folder.hasSubscriptionLogic()) {
                    // Request subscription prices
                    BaseRequest request = new SubscriptionPricesRequest(AppUtils.getAppKeyName(), Collections.singletonList(folder.subscriptionId));
                    EventDispatcher.dispatchUpdate(request);
                    bundleRequestIds.add(request.sessionKey);
                } else if (folder.isBundle()) {
                    BaseRequest request = new BundlePriceRequest(AppUtils.getAppKeyName(), new ArrayList<>(Collections.singletonList(this.folder.collectionId)));
                    EventDispatcher.dispatchUpdate(request);
                    bundleRequestIds.add(request.sessionKey);
                }
            }
        }
    }

    /**
     * Synchronized so the flag and the key list are read together. onWatchAllClicked calls it with
     * true after dispatching; each watch-all answer calls it with false. With two rails requested,
     * the first answer leaves one key and nothing happens, the second empties the list and opens
     * watch-all; if no key was added at all, the first call opens it at once.
     */
    public final synchronized void checkWatchAllReady(boolean waiting) {
        if (waiting) {
            watchAllPending.set(true);
        }
        // Play once every pending watch all request has answered
        if (watchAllRequestIds.isEmpty() && watchAllPending.get()) {
            openWatchAll();
        }
    }

    public void onPinDialogDismissed(DialogInterface dialog) {
        // Refreshes the folder buttons and clears the PIN flag; for a channel-rail folder selected
        // in single-list mode, selecting it again reloads its content after the purchase flow.
        refreshFolderButtons();
        pinDialogPending.set(false);

        hideLoadingScreen();
        if (listMode == ListMode.SINGLE_LIST && selectedOnDemandCategory != null && selectedOnDemandCategory instanceof FolderCategoryUI && ((FolderCategoryUI) selectedOnDemandCategory).isChannelRail) {
            selectCategory(null, selectedOnDemandCategory);
        }
    }

    public final void loadCategoryRail(CategoryUI category, boolean forWatchAll) {
        if (category instanceof OnDemandCategoryUI) {
            // The request is prepared with the activity's page size; KSQL categories also use
            // normal merge rules.
            category.willRequest(RailViewUtils.getRailType(category), pageSize);
            String query = RailViewUtils.resolveCategoryText(category, BaseRequest.AuthMode.NORMAL, null, null);
            if (RailViewUtils.isKsqlCategory(category)) {
                category.context.setMergeRules(ContentMergePaginationContext.MergeRules.NORMAL);
            }
            if (!TextUtils.isEmpty(query)) {
                String alias = "none";
                if (((OnDemandCategoryUI) category).menuCategory != null) {
                    if (((OnDemandCategoryUI) category).menuCategory.menuItem != null) {
                        alias = ((OnDemandCategoryUI) category).menuCategory.menuItem.alias;
                    }
                }
                int page = category.context.getPageNumber();

                // A normal load is tracked in both maps so its answer is routed to the category; a
                // watch-all load is tracked only in watchAllRequestIds, so the
                // GetVodAssetsResponse handler treats its answer as a watch-all step.
                if (!forWatchAll) {
                    pendingRequestIds.add(query);
                    pendingRequests.put(query, (OnDemandCategoryUI) category);
                } else {
                    watchAllRequestIds.add(query);
                }
            } else if (!forWatchAll) {
                if (listMode == ListMode.MULTIPLE_LIST) {
                    View railRow = listViews.get(category);
                    showRailError(railRow, category, AppUtils.getStringRes(R.string.rail_empty_result), null, false);
                } else {
                    showErrorScreen(AppUtils.getStringRes(R.string.rail_empty_result), null, false);
                }
            }
        }
    }

    public final void setWatchAllAlpha(boolean setAlpha) {
        // Returns at once without an options row or with no buttons in it.
        if (null == optionsContainer || 0 == optionsContainer.getChildCount()) {
            return;
        }
        try {
            for (int index = 0; index < optionsContainer.getChildCount(); index++) {
                View nextChild = optionsContainer.getChildAt(index);
                if (null != nextChild) {
                    // The scan stops at the first child without an id tag. The tag is parsed as an
                    // int and compared to the watch-all tag resource; a non-numeric tag throws,
                    // which the catch below absorbs, ending the scan.
                    Object idObject = nextChild.getTag(AssetActions.ButtonTag.ID.tagId);
                    if (null == idObject) {
                        return;
                    } else {
                        int buttonType = Integer.valueOf(String.valueOf(idObject));
                        if (buttonType == R.string.button_tag_watch_all) {
                            final TextView buttonText = nextChild.findViewById(R.id.tv_button_text);
                            if (buttonText != null) {
                                // 0.7 dims the watch-all label while something loads; 1.0 restores
                                // it.
                                if (setAlpha) {
                                    buttonText.setAlpha(0.7f);
                                } else {
                                    buttonText.setAlpha(1.0f);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Buttons with unexpected tags stop the update
        }
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    public void onCategoryLoaded(OnDemandCategoryUI category, boolean success, List<Asset> result, Throwable e) {
        if (result != null) {
            int assetsCollected = result.size();
        }
        // The category's request is closed first so its context records the result whether or not
        // any rail view exists for it.
        category.finishedRequest(success, usePaging);

        // In stacked mode the answer fills that category's rail, and a category without a rail
        // view is ignored; in single-list mode the answer goes straight to onPageLoaded.
        if (listMode == ListMode.MULTIPLE_LIST) {
            View railRow = listViews.get(category);
            if (railRow != null) {
                // A successful but empty recommendation rail with consent given is filled with
                // assets built locally by DorsafenUtils instead of showing the empty message.
                if (success && (result == null || result.isEmpty()) && category.isRecommendation() && AssetRules.hasGdprConsent()) {
                    result = DorsafenUtils.buildRailAssets(this, category, 0);
                }
                if (!success) {
                    showRailError(railRow, category, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), true);
                } else if (result != null && !result.isEmpty()) {
                    // Badges are turned off for rails inside a folder; the field passed next to it
                    // is the activity-wide badge setting.
                    final boolean useBadges = !(selectedCategory instanceof FolderCategoryUI);

                    railRow.findViewById(R.id.v_loading_list).setVisibility(View.GONE);
                    RecyclerView rv = railRow.findViewById(R.id.rv_list);
                    View divider = railRow.findViewById(R.id.v_list_divider);
                    MobileRailAdapter adapter = new MobileRailAdapter(this, category, result, categoryListener, this.useBadges, useBadges, true, null, RailViewUtils.isDownloadsCategory(category));
                    adapter.railType = RailViewUtils.getRailType(selectedCategory);
                    rv.setAdapter(adapter);

                    // A non-scrolling vertical layout manager, with the rail's height set from its
                    // adapter, lets the outer scroll view do all the scrolling.
                    LinearLayoutManager layoutManager = new UnscrollableLinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    rv.setLayoutManager(layoutManager);
                    RailViewUtils.updateRailHeight(rv, adapter);
                    // The divider is hidden when the end-of-rail item is shown.
                    if (RailViewUtils.shouldShowEndOfRail(true, result, selectedCategory)) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    registerCategory(category, result);
                } else {
                    showRailError(railRow, category, AppUtils.getStringRes(R.string.rail_empty_result), null, false);
                }
            }
        } else {
            onPageLoaded(result, success, e);
        }
    }

    public final void selectCategory(String pendingQuery, CategoryUI category2) {
        // Given only a query, the child with that unique identifier is looked up; no match, or a
        // category that is not on-demand, leaves the selection unchanged. A current selection must
        // already exist, because its context is cleared before switching.
        if (category2 == null) {
            for (OnDemandCategoryUI category : ((OnDemandCategoryUI) selectedCategory).children) {
                if (category.getUniqueIdentifier().equals(pendingQuery)) {
                    category2 = category;
                    break;
                }
            }
        }
        if (!(category2 instanceof OnDemandCategoryUI)) {
            return;
        }

        selectedOnDemandCategory.clearContext();
        selectedOnDemandCategory = (OnDemandCategoryUI) category2;
        categorySelector.setSelectedCategory(selectedOnDemandCategory);

        if (contentList != null) {
            contentList.clear();
        }
        allContentLoaded = loadInProgress = Boolean.FALSE;

        // Dropping pending requests makes answers still in flight for the old child find no
        // category and be ignored.
        pendingRequests.clear();
        showLoadingScreen(false);
        recyclerView.scrollToPosition(0);

        // KSQL children split by day already hold their assets from the day-split answer, so they
        // are shown directly; every other child is loaded.
        if (RailViewUtils.isKsqlCategory(selectedOnDemandCategory) && selectedOnDemandCategory.splitBy == ChannelAssetsRequest.GroupingMode.DAYS) {
            onPageLoaded(selectedOnDemandCategory.assets, true, new Throwable());
        } else {
            loadContent(false);
        }

        updateToolbarDisclaimer();
    }

    public final void updateToolbarDisclaimer() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The selected folder's disclaimer takes precedence over the menu category
            // description; the info button shows only when the chosen text is non-empty.
            String description = null;
            if ((selectedOnDemandCategory instanceof FolderCategoryUI) && (((FolderCategoryUI) selectedOnDemandCategory).folder != null) && !TextUtils.isEmpty(((FolderCategoryUI) selectedOnDemandCategory).folder.disclaimerInfo)) {
                description = ((FolderCategoryUI) selectedOnDemandCategory).folder.disclaimerInfo;
            } else if (selectedOnDemandCategory != null && selectedOnDemandCategory.menuCategory != null) {
                description = selectedOnDemandCategory.menuCategory.description;
            }

            final String disclaimerText = description;
            // The text is copied into a final local so the click handler opens the disclaimer
            // screen with the value chosen now.
            RailViewUtils.setDisclaimerInfo(toolbar, !TextUtils.isEmpty(description), view -> {
                // Disclaimer / description dialog
                startIntent(IntentFactory.createDisclaimerIntent(getApplicationContext(), disclaimerText), true);
            });
        }
    }

    public final void updateScrollListener() {
        // Without a content view there is nothing to attach to, so the method returns before
        // touching the selector.
        View mainView = getContentView();
        if (mainView == null) {
            return;
        }
        final ArrayList<CategoryUI> visibleCategories = new ArrayList<>();
        final Map<CategoryUI, View> visibleBounds = new LinkedHashMap<>(listViews.size());

        // In stacked mode only visible rails are listed, in their on-screen order, and no entry is
        // preselected; the sticky listener below tracks their views while scrolling.
        if (listMode == ListMode.MULTIPLE_LIST) {

            for (CategoryUI category : listViews.keySet()) {
                if (listViews.get(category).getVisibility() == View.VISIBLE) {
                    String categoryTitle = category.title;
                    visibleCategories.add(category);
                    visibleBounds.put(category, listViews.get(category));
                }
            }
            // Update category selector
            updateCategorySelector(visibleCategories, null);
        } else if (listMode == ListMode.SINGLE_LIST) {
            // In single-list mode the selector area is shown with all children and the first one
            // selected; no scroll listener is attached because the list itself scrolls.
            if (((OnDemandCategoryUI) selectedCategory).children == null || ((OnDemandCategoryUI) selectedCategory).children.isEmpty()) {
                return;
            }

            RelativeLayout categoryArea = findViewById(R.id.rl_category_selector_root);
            categoryArea.setVisibility(View.VISIBLE);
            visibleCategories.addAll(((OnDemandCategoryUI) selectedCategory).children);
            updateCategorySelector(visibleCategories, visibleCategories.get(0));
            return;
        }

        ScrollView scrollView = mainView.findViewById(R.id.sv_scroll_area);

        // Any previous listener is unregistered before its replacement is attached, so exactly one
        // sticky listener follows the current rail map.
        if (scrollListener == null) {
            scrollListener = new StickyCategoryListener(categorySelector, mainView, visibleBounds, true);
        } else {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            scrollListener = new StickyCategoryListener(categorySelector, mainView, visibleBounds, true);
        }
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

    }

    @Override
    public void onOptionClicked(AssetActions.ButtonType button, ContentOffer clientContentOfferAbstract) {

        // No folder yet
        final Folder folder = getFolder();
        if (folder == null) {
            return;
        }

        // While a purchase flow is pending no new dialog opens; otherwise the PIN dialog is shown,
        // then the insert PIN dialog whose callback subscribes or buys with the chosen button and
        // offer.
        if (!pinDialogPending.get()) {
            RailViewUtils.showDefaultPinChangeDialog(getSupportFragmentManager(), () -> new InsertPinDialog(new SubscribeOrBuyCallback(this, button, folder, clientContentOfferAbstract), true)
                    .show(getSupportFragmentManager(), "InsertPinDialog"), null);
        }
    }

    public final void updateCategorySelector(List<CategoryUI> categories, CategoryUI selectedCategory) {
        categorySelector.setCategories(categories, true);
        // With zero or one category there is nothing to switch to, so the selector is disabled.
        if (categories.size() <= 1) {
            categorySelector.disable();
        } else {
            categorySelector.enable();
        }
        // When a selection is passed, the first entry in the list is the one marked as selected.
        if (selectedCategory != null) {
            categorySelector.setSelectedCategory(categories.get(0));
        }
    }

    @Override
    public void onWatchAllClicked() {

        ArrayList<OnDemandCategoryUI> allCategories = new ArrayList<>();
        // Collects folder children whose content has not been fully requested yet; children with
        // no context are skipped.
        if (selectedCategory != null && selectedCategory instanceof FolderCategoryUI) {
            for (OnDemandCategoryUI category : ((FolderCategoryUI) selectedCategory).children) {
                if (category.context != null) {
                    if (!category.context.allContentRequested) {
                        allCategories.add(category);
                    }
                }
            }
        }
        // If every child already has its content, playback starts at once; otherwise each missing
        // child is loaded for watch-all and checkWatchAllReady plays when the last answer arrives.
        if (allCategories.isEmpty()) {
            openWatchAll();
        } else {
            watchAllPending.set(true);
            hideLoadingScreen();

            for (OnDemandCategoryUI category : allCategories) {
                loadCategoryRail(category, true);
            }
            checkWatchAllReady(true);
        }
    }

    public final void openWatchAll() {
        hideLoadingScreen();
        CategoryUI category = selectedCategory;
        ArrayList<Asset> allAssets = new ArrayList<>();
        // Gathers every VOD asset that has streams from each child's unmerged list, in child
        // order, so the bundle plays children in the order they are listed.
        if (category instanceof FolderCategoryUI) {
            for (OnDemandCategoryUI childCategory : ((FolderCategoryUI) category).children) {
                if (childCategory.context != null && childCategory.context.unmergedList != null) {
                    for (Asset asset : childCategory.context.unmergedList) {
                        if (asset.instanceType == ContentSource.VOD && asset.streams != null) {
                            allAssets.add(asset);
                        }
                    }
                }
            }
        }
        // All gathered assets play as one bundle; when none qualify, a dialog explains that there
        // is nothing to watch.
        if (!allAssets.isEmpty()) {
            // Launch player
            hideLoadingScreen();
            viewModel.playBundle(new AssetBundle(allAssets));
        } else {
            // No assets available
            showErrorDialog(AppUtils.getStringRes(R.string.folder_dialog_empty_watch_all_title),
                    AppUtils.getStringRes(R.string.folder_dialog_empty_watch_all_message),
                    Collections.singletonList(R.string.common_button_ok),
                    null);
        }
    }

    @Override
    public void onPlayRequested(PlayableItem playable) {
        // Restores the watch-all label to full opacity, starts the player screen with the item's
        // bundle and ads settings, and removes the loading message.
        setWatchAllAlpha(false);
        startIntentWithTransition(IntentFactory.createPlaybackIntent(getApplicationContext(), playable.bundle, playable.adsConfig), true, true, true);
        hideLoadingScreen();
        errorHandler.removeMessage(ErrorMessageManager.ErrorType.NORMAL_LOADING);
    }

    @Override
    public CategoryUI getSelectedCategory() {
        // Returns the child shown in the list, not the screen's own category; it is null before a
        // child is chosen.
        return selectedOnDemandCategory;
    }

    @Override
    public void onConsentRequired(androidx.core.util.Pair<PlayableItem, AdsResponse> pair) {
        super.onConsentRequired(pair);
        hideLoadingScreen();
    }

    @Override
    public void onRetryClicked(CategoryUI category) {
        // Retries always reload as a normal routed load, never as a watch-all step.
        if (category instanceof OnDemandCategoryUI) {
            loadCategoryRail(category, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read the intent extras
        readIntentExtras();

        if (selectedCategory != null && selectedCategory instanceof FolderCategoryUI) {
            setTheme(R.style.AppFolderTheme);
        }
        super.onCreate(savedInstanceState);

        // The listener is created after the base setup; the rail adapters and selector built later
        // receive it.
        categoryListener = new CategoryListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VodPricedAssetResponse response) {
        // Handles a rental answer only when its key is still tracked. Success refreshes the
        // buttons, clears the PIN flag, records the rental and may show a data bundle promotion.
        if (pendingRequestIds.remove(response.message)) {
            if (response.success) {
                refreshFolderButtons();
                pinDialogPending.set(false);

                hideLoadingScreen();

                AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, null, response.assets, null);
                showDataBundlePromotion(response.thirdPartyApp, null);

            } else {
                pinDialogPending.set(false);

                // On failure an error dialog shows the folder title, or an empty title when no
                // folder is known, with the mapped error message.
                final Asset folder = getFolder();
                // Show error dialog
                final AlertDialogFragment errorDialog = new AlertDialogFragment(folder != null ? folder.title : "", IntentFactory.getErrorMessage(getApplicationContext(), response.error, StringResourceIds.class, null), Collections.singletonList(R.string.common_button_close),
                        view -> {
                            hideLoadingScreen();
                            AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        }, null);
                // Committing with state loss allowed lets the dialog be added even after the
                // activity has saved its state.
                getSupportFragmentManager().beginTransaction().add(errorDialog, "AppAlertDialog").commitAllowingStateLoss();

                // The failed rental is recorded with the error code, or null when the response
                // carries no error.
                AnalyticsTracker.trackRent(response.seriesAsset, response.itemPrice, response.error != null ? response.error.errorCode : null, null, null);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void loadContent(boolean forceReload) {
        if (selectedOnDemandCategory != null) {
            // The lock and flag make sure only one load for the selected child is in flight;
            // refreshListAdapters and selectCategory reset the flag so the next load can start.
            synchronized (loadInProgress) {
                if (!loadInProgress) {
                    loadInProgress = Boolean.TRUE;
                    loadCategoryRail(selectedOnDemandCategory, false);
                }
            }
        } else if (forceReload && RailViewUtils.isKsqlCategory(selectedCategory)) {
            loadCategoryRail(selectedCategory, false);
        }

    }

    @Override
    public void loadNextPageIfNeeded(int firstVisibleItem, int visibleItemCount) {
        // Paging only for categories with a menu category
        if (selectedOnDemandCategory != null && selectedOnDemandCategory.menuCategory != null) {
            super.loadNextPageIfNeeded(firstVisibleItem, visibleItemCount);
        }
    }

    @Override
    public void updateItemDecoration(CategoryUI category) {
        if (recyclerView != null) {
            // The previous decoration is removed first so spacing does not accumulate on repeated
            // calls.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            // Channel-rail folders get a grid decoration with the same spacing horizontally and
            // vertically across 2 columns; other categories use the base decoration.
            if (category instanceof FolderCategoryUI && ((FolderCategoryUI) category).isChannelRail) {
                final int spacing = getResources().getDimensionPixelOffset(R.dimen.channel_rail_folder_grid_spacing);
                final GroupedGridDecoration decoration = new GroupedGridDecoration(spacing, spacing, 2);
                recyclerView.addItemDecoration(decoration);
                itemDecoration = decoration;
            } else {
                super.updateItemDecoration(category);
            }
        }
    }

    @Override
    public void onNetworkChanged() {
        // Records a folder page view for folder screens, otherwise a see-more view with the screen
        // title.
        if (selectedCategory instanceof FolderCategoryUI) {
            AnalyticsTracker.trackPage(AnalyticsScreen.FOLDER);
        } else {
            AnalyticsTracker.trackSeeMore(title);
        }
    }

    @Override
    public void setLayoutManager(CategoryUI category) {
        if (recyclerView != null) {
            LinearLayoutManager manager = null;
            // Channel rails use a two column grid
            if (category instanceof FolderCategoryUI && ((FolderCategoryUI) category).isChannelRail) {
                // A new manager is created only when the current one is of the wrong kind, so
                // switching between children of the same kind keeps the existing manager.
                if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                    manager = new GridLayoutManager(this, 2);
                    final GridLayoutManager.SpanSizeLookup newspan = new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            try {
                                BaseContentObject item = getRailAdapter().getItem(i);
                                return (item != null && item instanceof Channel) ? 1 : 2;
                            } catch (Exception e) {
                                // A failing item lookup falls back to a full-row span so the grid
                                // still lays out.
                                return 2;
                            }
                        }
                    };
                    ((GridLayoutManager) manager).setSpanSizeLookup(newspan);
                }
            } else if (recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                manager = new LinearLayoutManager(this);
            }
            if (manager != null) {
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
            }
        }
    }

    @Override
    public boolean consumeBackPress() {
        // Back first collapses an expanded selector; otherwise it navigates back. It always
        // reports the press as consumed.
        if (categorySelector != null && categorySelector.isExpanded()) {
            categorySelector.animateExpansion(false);
            return true;
        }
        onBackNavigation();
        return true;
    }

    @Override
    public void showErrorMessage(ErrorHolder errorHolder) {
        super.showErrorMessage(errorHolder);
        hideLoadingScreen();
    }

    /**
     * EVENTS FOR MAIN THREAD
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FolderAppResponse response) {
        // Handles a subscription answer only when its key is still tracked. On success, if no data
        // bundle promotion is shown, the dismiss handling runs at once so the buttons refresh and
        // the PIN flag clears either way.
        if (pendingRequestIds.remove(response.message)) {
            if (response.success) {
                final MobileOnDemandDismissListener dismissedListener = new MobileOnDemandDismissListener(this);
                if (!showDataBundlePromotion(response.thirdPartyApp, dismissedListener)) {
                    dismissedListener.activity.onPinDialogDismissed(null);
                }
            } else {
                pinDialogPending.set(false);

                // On failure the dialog title names the folder being subscribed to, or uses an
                // empty name when the response has no folder.
                final String errorTitle = IntentFactory.formatString(AppUtils.getStringRes(R.string.programme_information_button_subscribe_to), new String[]{response.folder != null ? response.folder.title : ""});
                final String errorMessage = IntentFactory.getErrorMessage(getApplicationContext(), response.error, StringResourceIds.class, null);

                // Show error dialog
                final AlertDialogFragment errorDialog = new AlertDialogFragment(errorTitle, errorMessage, Collections.singletonList(R.string.common_button_close),
                        view -> {
                            hideLoadingScreen();
                            AlertDialogFragment.dismissIfShowing(getSupportFragmentManager());
                        }, null);
                getSupportFragmentManager().beginTransaction().add(errorDialog, "AppAlertDialog").commitAllowingStateLoss();

            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PriceMapResult priceMap) {
        // Only prices this screen asked for are handled here; any other price map goes to the base
        // class. A matching collection id updates the folder's bundle price and redraws the
        // buttons.
        if (bundleRequestIds.remove(priceMap.message)) {
            final Folder folder = getFolder();
            if (priceMap.prices != null && folder != null && priceMap.prices.containsKey(folder.collectionId)) {
                folder.bundlePrice = priceMap.prices.get(folder.collectionId);
                refreshFolderButtons();
            }

            // A price arriving during a purchase flow also ends the loading state and clears the
            // PIN flag.
            if (pinDialogPending.get()) {
                hideLoadingScreen();
                pinDialogPending.set(false);
            }
        } else {
            super.onEventMainThread(priceMap);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscriptionPricesResponse prices) {
        // Same handling as bundle prices, keyed by the folder's subscription id.
        if (bundleRequestIds.remove(prices.message)) {
            final Folder folder = getFolder();
            if (prices.subscriptionPrices != null && folder != null && prices.subscriptionPrices.containsKey(folder.subscriptionId)) {
                folder.subscriptionPrice = prices.subscriptionPrices.get(folder.subscriptionId);
                refreshFolderButtons();
            }

            if (pinDialogPending.get()) {
                hideLoadingScreen();
                pinDialogPending.set(false);
            }
        } else {
            super.onEventMainThread(prices);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetMapResponse result) {
        if (pendingRequestIds.remove(result.message)) {
            // The routing entry is removed even for day-split answers, which apply to the screen's
            // own category rather than to a looked-up one.
            OnDemandCategoryUI pendingCategory = pendingRequests.remove(result.message);

            if (result.listType == ChannelAssetsRequest.GroupingMode.DAYS) {
                final LinkedHashMap<OnDemandCategoryUI, List<Asset>> expandedCategories = new LinkedHashMap<>();
                if (result.success) {
                    // Each non-empty day becomes a new child, one level deeper, titled with a day
                    // header built from its assets. A map with days holding 3, 0 and 2 assets
                    // gives two children; empty days are skipped.
                    for (Map.Entry<String, List<Asset>> entry : result.assetMap.entrySet()) {
                        final List<Asset> categoryAssets = entry.getValue();
                        if (categoryAssets != null && !categoryAssets.isEmpty()) {
                            final OnDemandCategoryUI expandedCategory = new OnDemandCategoryUI(selectedCategory.menuCategory,
                                    RailViewUtils.getDaySplitHeader(getApplicationContext(), categoryAssets), false, false, false, false, ((OnDemandCategoryUI) selectedCategory).level + 1);
                            expandedCategory.splitBy = ChannelAssetsRequest.GroupingMode.DAYS;
                            expandedCategories.put(expandedCategory, categoryAssets);
                        }
                    }
                }

                final boolean success = result.success;
                final Throwable error = result.throwable;

                // On failure, stacked mode adds an error rail with retry at the top and then rails
                // for the children from index 1; single-list mode shows an error screen with
                // retry.
                if (!success) {
                    selectedCategory.finishedRequest(false, false);
                    if (listMode == ListMode.MULTIPLE_LIST) {
                        View container = createRailView(selectedCategory.title, 0);
                        listViews.put((OnDemandCategoryUI) selectedCategory, container);
                        multipleListContainer.addView(container);


                        showRailError(container, selectedCategory, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), true);
                        addListViews(1);
                    } else {
                        if (recyclerView == null) {
                            setupRecyclerView();
                        }
                        showErrorScreen(AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry), true);
                    }
                    return;
                }
                // On success in stacked mode, the category's own rail is removed and one rail per
                // day is inserted at the top in map order.
                if (listMode == ListMode.MULTIPLE_LIST) {
                    if (listViews.containsKey(selectedCategory)) {
                        View container = listViews.remove(selectedCategory);
                        multipleListContainer.removeView(container);
                    }

                    int index = 0;
                    final LinkedHashMap<OnDemandCategoryUI, View> newViews = new LinkedHashMap<>();
                    final LinkedHashMap<OnDemandCategoryUI, View> existingViews = new LinkedHashMap<>(listViews);

                    for (Map.Entry<OnDemandCategoryUI, List<Asset>> entry : expandedCategories.entrySet()) {
                        final OnDemandCategoryUI category = entry.getKey();
                        final List<Asset> assets = entry.getValue();
                        category.assets = assets;
                        final int assetsCollected = assets != null ? assets.size() : 0;

                        View container = createRailView(category.title, index);
                        newViews.put(category, container);
                        multipleListContainer.addView(container, index);
                        index++;
                    }
                    // Day rails come first, followed by the rails already shown
                    listViews.clear();
                    for (Map.Entry<OnDemandCategoryUI, View> entry : newViews.entrySet()) {
                        listViews.put(entry.getKey(), entry.getValue());
                        onCategoryLoaded(entry.getKey(), success, entry.getKey().assets, error);
                    }
                    for (Map.Entry<OnDemandCategoryUI, View> entry : existingViews.entrySet()) {
                        listViews.put(entry.getKey(), entry.getValue());
                    }

                    // Children that still lack a rail are then added after the day rails.
                    addListViews(index);


                } else {
                    if (recyclerView == null) {
                        setupRecyclerView();
                    }

                    // In single-list mode the children are replaced by the day categories, in map
                    // order, and the first day becomes the selection; no days at all shows the
                    // empty-result screen.
                    List<OnDemandCategoryUI> categories = ((OnDemandCategoryUI) selectedCategory).children;
                    if (categories != null) {
                        categories.clear();
                    }

                    int index = 0;
                    for (Map.Entry<OnDemandCategoryUI, List<Asset>> entry : expandedCategories.entrySet()) {
                        OnDemandCategoryUI category = entry.getKey();
                        List<Asset> assets = entry.getValue();
                        category.assets = assets;
                        int assetsCollected = assets != null ? assets.size() : 0;
                        if (index == 0) {
                            selectedOnDemandCategory = category;
                        }
                        ((OnDemandCategoryUI) selectedCategory).children.add(index, category);
                        index++;
                    }

                    if (selectedOnDemandCategory != null) {
                        onCategoryLoaded(selectedOnDemandCategory, success, selectedOnDemandCategory.assets, error);
                        updateScrollListener();
                    } else {
                        showErrorScreen(AppUtils.getStringRes(R.string.rail_empty_result), null, false);
                    }
                    return;
                }
            } else if (pendingCategory != null) {
                // A response for a category that was not yet selected adopts that category as the
                // current one. One whose category was dropped from routing (another selection) is
                // ignored.
                if (selectedOnDemandCategory == null) {
                    selectedOnDemandCategory = pendingCategory;
                }
                if (listMode != ListMode.MULTIPLE_LIST && recyclerView == null) {
                    setupRecyclerView();
                }
                onCategoryLoaded(pendingCategory, result.success, result.getAssets(), result.throwable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelMenuResponse result) {
        if (pendingRequestIds.remove(result.message)) {
            // A channel list for a category gets its decoration and layout manager set before the
            // rows are added, so channel rails appear as a grid.
            OnDemandCategoryUI category = pendingRequests.remove(result.message);
            if (category != null) {
                updateItemDecoration(category);
                setLayoutManager(category);
                final List<Channel> channels = result.channels;
                final int assetsCollected = channels != null ? channels.size() : 0;
                category.finishedRequest(result.success, usePaging);
                onPageLoaded(channels, result.success, result.throwable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVodAssetsResponse result) {
        // A routed answer fills its category; an untracked answer that matches a watch-all key
        // counts toward watch-all readiness instead.
        if (pendingRequestIds.remove(result.message)) {
            OnDemandCategoryUI category = pendingRequests.remove(result.message);
            if (category != null) {
                updateItemDecoration(category);
                setLayoutManager(category);
                onCategoryLoaded(category, result.success, result.assets, result.throwable);
            }
        } else if (watchAllRequestIds.remove(result.message)) {
            checkWatchAllReady(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuAssetListRequest result) {
        // Routed menu asset lists go to onCategoryLoaded; untracked answers are ignored.
        if (pendingRequestIds.remove(result.message)) {
            OnDemandCategoryUI category = pendingRequests.remove(result.message);
            if (category != null) {
                onCategoryLoaded(category, result.success, result.assets, result.throwable);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuResult result) {
        // Expects a folder screen, since the selected category is read as a folder; the folder's
        // channel entries are parsed as ids and non-numeric entries skipped.
        if (pendingRequestIds.remove(result.message)) {
            final ArrayList<Integer> channelIds = new ArrayList<Integer>();
            if (selectedCategory != null) {
                for (int i = 0; i < ((FolderCategoryUI) selectedCategory).folder.channels.size(); i++) {
                    int channelId = AppUtils.parseIntOr(((FolderCategoryUI) selectedCategory).folder.channels.get(i), -1);
                    if (channelId != -1) {
                        channelIds.add(channelId);
                    }
                }
            }

            // With no channel ids, children are built from the returned groups and shown at once;
            // otherwise the groups are kept and channel details are requested first.
            if (channelIds.isEmpty()) {
                final int categories = result.categories.size();
                RailViewUtils.loadFolderChildren(MobileOnDemandCategoryActivity.this, selectedCategory, result.categoriesByGroup, null);
                showLists();
                loadFolderBundleData();
            } else {
                pendingAliasesByType = result.categoriesByGroup;
                pendingRequestIds.add(((ChannelListLoader) RealmHelper.getPageCallback()).loadChannelInfo(channelIds));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BundleListResult result) {
        if (pendingRequestIds.remove(result.message)) {
            // The answer's bundle whose id matches the folder's collection id is stored on the
            // folder and its channel categories are built; an empty answer only marks the folder's
            // categories as loaded.
            final CategoryUI category = selectedCategory;

            // Update the data in the collection
            if (result.bundles != null && !result.bundles.isEmpty()) {
                final Folder folder = ((FolderCategoryUI) category).folder;
                for (KalturaBundleData bundleData : result.bundles) {
                    if (folder.collectionId.equals(bundleData.getId())) {
                        folder.bundleData = bundleData;
                        break;
                    }
                }
                // Update
                RailViewUtils.loadBundleChannelCategories(category);
            } else {
                // Mark as loaded
                ((FolderCategoryUI) category).categoryLoaded = true;
            }
            // Both paths show the lists and then request the folder prices.
            showLists();
            loadFolderBundleData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChannelListResult result) {
        if (pendingRequestIds.remove(result.message)) {
            // A null or empty channel list leaves the screen as it is.
            if (result.channels != null && !result.channels.isEmpty()) {
                final Folder folder = getFolder();
                if (folder != null) {
                    // A bundle folder's channels are merged into its bundle data before its
                    // categories are rebuilt; a plain folder builds its children from the groups
                    // kept by the MenuResult handler.
                    if (folder.isBundle()) {
                        if (folder.bundleData != null) {
                            GdprHelper.updateBundleChannels(Collections.singletonList(folder.bundleData), result.channels);
                        }
                        // Update
                        RailViewUtils.loadBundleChannelCategories(selectedCategory);
                        showLists();
                        loadFolderBundleData();
                    } else {
                        final int categories = result.channels.size();
                        RailViewUtils.loadFolderChildren(MobileOnDemandCategoryActivity.this, selectedCategory, pendingAliasesByType, result.channels);
                        showLists();
                        loadFolderBundleData();
                    }
                } else {
                    // Update categories with the channel description and url
                    for (MenuCategory category : menuCategories) {
                        if (category.menuItem.type == MenuItemType.ItemType.KALTURA || category.menuItem.type == MenuItemType.ItemType.KSQL) {
                            int channelId = AppUtils.parseIntOr(category.menuItem.alias, -1);
                            if (channelId != -1) {
                                for (KalturaChannel channel : result.channels) {
                                    if (channel.getId() == channelId) {
                                        category.description = GdprHelper.getChannelDescription(channel);
                                        MenuItemType updatedType = new MenuItemType(category.configType, channel.getUrl());
                                        if (updatedType.isValid()) {
                                            category.menuItem = updatedType;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    refreshListAdapters();
                }
            }
        }
    }

    /**
     * SINGLE_LIST shows one child at a time in a RecyclerView with a drop-down selector;
     * MULTIPLE_LIST stacks one rail per child inside a scroll view.
     */
    public enum ListMode {
        SINGLE_LIST,
        MULTIPLE_LIST
    }

    /**
     * Receives rail and selector events; selecting and toggling content do nothing here.
     */
    public class CategoryListener implements app.ui.scroll.category.CategoryListener {
        // Category selected
        @Override
        public void onCategorySelected(CategoryUI category) {
        }

        // Open the category screen
        @Override
        public void onCategoryRemoved(CategoryUI category) {
            // Opens an on-demand category as its own screen; other category types are ignored.
            if (category instanceof OnDemandCategoryUI) {
                openCategoryScreen(MobileOnDemandCategoryActivity.this,
                        RailViewUtils.createOnDemandScreen((OnDemandCategoryUI) category), true);
            }
        }

        // Content selected
        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI source) {
            // A folder opens its own screen, an asset opens its programme screen titled for series
            // or single items, and a channel starts live playback; other content types and null do
            // nothing.
            if (content != null) {
                if (content instanceof Folder) {
                    // Open folder screen
                    openFolderCategory(MobileOnDemandCategoryActivity.this,
                            RailViewUtils.createFolderScreen((Folder) content), true);
                } else if (content instanceof Asset) {
                    // Open programme screen
                    final Asset asset = (Asset) content;
                    openAssetScreen(SecondLevelScreen.generalToPi(asset,
                            RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                            RailViewUtils.getRailType(selectedOnDemandCategory), source), true, AbstractActivity.forwardAnimations, false);
                } else if (content instanceof Channel) {
                    // Play channel
                    final Channel channel = (Channel) content;
                    // A channel with no HD or SD file found does nothing.
                    final Pair streams = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                    if (streams != null) {
                        final PlayableItem item = new LiveItem(null, channel, (AssetFile) streams.second);
                        // The playback key is derived from the channel, and the item is marked as
                        // started from a folder channel and not yet active.
                        item.key = DorsafenUtils.resolveRequestId("", item.channel);
                        item.playerSource = VideoActivity.PlaybackSource.FOLDER_CHANNEL;
                        item.active = false;

                        errorHandler.showLoading(true);
                        viewModel.startWatch(item);
                    }
                }
            }
        }

        // Content toggled
        @Override
        public void onContentToggled(BaseContentObject content, boolean selected) {
        }

        // Query changed
        @Override
        public void onQueryChanged(String query) {
            View mainView = getContentView();
            if (mainView == null) {
                return;
            }

            // In single-list mode the selector closes and the matching child replaces the current
            // one.
            if (listMode == ListMode.SINGLE_LIST) {
                categorySelector.animateExpansion(false);
                selectCategory(query, null);
            } else {
                ScrollView scrollView = mainView.findViewById(R.id.sv_scroll_area);
                View listView = null;
                CategoryUI selectedCategory = null;
                // In stacked mode the rail whose category has the chosen identifier is looked up
                // along with its list view.
                for (CategoryUI category : listViews.keySet()) {
                    if (category.getUniqueIdentifier().equals(query)) {
                        selectedCategory = category;
                        listView = listViews.get(category).findViewById(R.id.rv_list);
                        break;
                    }
                }

                // A rail whose category has menu children, or whose adapter reports more content
                // than it shows, opens its own screen instead of scrolling to it.
                if (selectedCategory != null && listView != null) {
                    if (selectedCategory.menuCategory != null && (selectedCategory.menuCategory.children != null && !selectedCategory.menuCategory.children.isEmpty())) {
                        categorySelector.animateExpansion(false);
                        onCategoryRemoved(selectedCategory);
                        return;
                    } else {
                        final RecyclerView railView = (RecyclerView) listView;
                        MobileRailAdapter adapter = (MobileRailAdapter) railView.getAdapter();
                        if (adapter != null && adapter.computeShowMore()) {
                            categorySelector.animateExpansion(false);
                            onCategoryRemoved(selectedCategory);
                            return;
                        }
                    }
                }

                if (listView != null && scrollView != null) {
                    int[] listInWindowLocation = new int[2];
                    int[] scrollInWindowLocation = new int[2];

                    listView.getLocationOnScreen(listInWindowLocation);
                    scrollView.getLocationOnScreen(scrollInWindowLocation);

                    // Scrolls so the rail's top sits just below the selector strip: with the list
                    // at y 900, the scroll view at y 200 and a 120 px strip, the scroll moves by
                    // 580.
                    listInWindowLocation[1] -= categoryAreaHeight;

                    // Scroll to the selected list
                    categorySelector.animateExpansion(false);
                    scrollView.scrollBy(0, listInWindowLocation[1] - scrollInWindowLocation[1]);
                }
            }
        }
    }
}
