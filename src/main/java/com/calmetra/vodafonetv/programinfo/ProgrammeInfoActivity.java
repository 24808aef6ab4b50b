/*
 * Abstract base for a screen that shows the details of one asset. onCreate copies the asset,
 * channel, rail type and related extras from the launching intent into a ProgramDetailViewModel,
 * finishes when no asset is available, and then calls loadContent. loadContent runs a
 * domain/parental check and a wishlist check before it observes the view models' LiveData. Related
 * rails from RelatedContentViewModel become views in railViews, keyed by category id, which are
 * created once and then filled by subclass hooks. Download status moves over EventBus: background
 * download events start status queries whose request ids map to categories, and main-thread
 * responses merge the results and refresh the matching rail.
 */
package com.calmetra.vodafonetv.programinfo;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderRelatedCategoryUI;
import com.calmetra.vodafonetv.model.RelatedCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.toplevel.TopLevelActivity;

import app.badge.AnalyticsTracker;
import app.badge.BadgeHelper;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.RailType;
import app.tv.rail.content.EpisodeIndex;
import app.related.ProgramDetailViewModel;
import app.related.RelatedContentViewModel;
import f.l.e.drm.download.DownloadState2;
import app.access.AccessControlManager;
import app.analytics2.AnalyticsScreen;
import app.model2.RecordingStatus;
import app.model.FlagHolder;
import app.content.merge.BaseRequest;
import app.asset.list.AssetDownloadStatusResponse;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.programme.info.ProgrammeInfoFragment;
import app.programme.info.SeasonEpisodeListFragment;
import app.device.chooser.AlertDialogFragment;
import app.device.chooser.RecordingsDeleteDialog;
import app.ui.scroll.category.CategoryListener;
import app.ui.scroll.series.SeriesListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is responsible to display all the information about a program
 */
public abstract class ProgrammeInfoActivity extends AbstractActivity implements SeriesListener,
        ProgrammeInfoFragment.Callbacks, RecordingsDeleteDialog.DeleteListener {

    /**
     * Set in onCreate from RailViewUtils.getAssetKind for the current asset; it is written to the
     * Crashlytics breadcrumbs.
     */
    public RailViewUtils.AssetKind objectType;
    /**
     * Stays UNDEFINED only until onCreate replaces it with
     * RailViewUtils.getSelectedTopLevelScreen().
     */
    public TopLevelActivity.TopLevelScreen entryPoint = TopLevelActivity.TopLevelScreen.UNDEFINED;
    /**
     * Can be null, so hideLoading and loadContent check it before fading it.
     */
    public View loadingView;

    /**
     * Obtained per activity through ViewModelProviders in onCreate; its detailState holds the
     * asset, channel and rail type that the rest of the class reads.
     */
    public ProgramDetailViewModel programmeViewModel;

    public RelatedContentViewModel railsViewModel;

    /**
     * When false, cacheCategory starts no status queries, so rails get no download status updates.
     */
    public boolean collectEnabled = true;
    /**
     * Collects assetResults and assetProgress from successful status responses; an empty
     * successful response clears assetResults.
     */
    public AssetDownloadStatusResponse eventState = new AssetDownloadStatusResponse(null);

    /**
     * Maps a status query request id to the category that asked for it. cacheCategory writes it on
     * the EventBus background thread, and the main-thread response handler removes entries from
     * it.
     */
    public Map<String, CategoryUI> categoriesById = new ConcurrentHashMap<>();

    /**
     * Maps an episode's internalId to its list index; findEpisodeIndex reads it.
     */
    public Map<String, Integer> episodeIndexById = new HashMap<>();
    /**
     * Stays null until assigned; refreshDownloadStates does nothing while it is null.
     */
    public SeasonEpisodeListFragment seasonsController = null;
    /**
     * Holds the last seen download state for each download asset id, so repeated events with an
     * unchanged state can be skipped.
     */
    public Map<String, DownloadState2> downloadStates = new LinkedHashMap<>();
    public View disableScreenView;
    public ImageView contentBackground;
    public TextView titleView;
    public LinearLayout listsArea;
    /**
     * Maps a category id to its rail view in the order the rails were added; folder title removals
     * and status responses use the same keys.
     */
    public Map<String, View> railViews = new LinkedHashMap<>();
    public String screenTitle;
    /**
     * Set by showTitle.
     */
    public boolean titleShown = false;
    /**
     * Becomes true on the first global layout of the background image, just before the header is
     * drawn.
     */
    public boolean layoutReady = false;
    /**
     * A value of -1 means no domain check is due. onCreate sets it from the intent extras, and
     * loadContent resets it to -1 after it shows the error dialog.
     */
    public int expectedId = -1;
    /**
     * Delete listeners registered through onAddOption, keyed by the string the caller passed in.
     */
    public Map<String, RecordingsDeleteDialog.DeleteListener> deleteListeners = new HashMap<>();
    /**
     * Key of the listener that the RecordingsDeleteDialog callbacks go to; onRecordingRequested
     * sets it.
     */
    public String activeListenerKey;


    /**
     * Called from showTitle and once from the first global layout of the background image, so
     * subclasses can check layoutReady.
     */
    public abstract void updateHeader(Asset asset);

    /**
     * Called when detailResult reports a series, just before the full program is requested.
     */
    public abstract void showLoadingState();

    public abstract void hideErrorState();

    /**
     * Called once for each new related category; the returned view is inserted into listsArea and
     * stored in railViews.
     */
    public abstract View createRailView(RailViewUtils.DetailSection section, String title);

    public abstract void onSeasonsLoaded();

    /**
     * Receives the seasons of currentProgram and the pending count carried by the EpisodeIndex.
     */
    public abstract void bindSeasons(List<Season> list, Asset asset, int pendingCount);

    /**
     * Receives only content that has passed GdprHelper.filterAssetObjects.
     */
    public abstract void bindRailItems(View view, CategoryState categoryState,
                                       List<? extends BaseContentObject> contentAssets);

    @Override
    public void refreshContent() {
        // Puts the toolbar title back to the screenTitle taken from the intent, or to the app name
        // as a fallback.
        RailViewUtils.setupToolbarTitle(this, R.id.toolbar, screenTitle);
    }

    /**
     * The title comes from getAssetTitle with the asset's series flag. An empty title hides the
     * view entirely instead of leaving a blank line.
     */
    public void showTitle() {
        titleShown = true;
        TextView titleView = findViewById(R.id.tv_item_title);
        String title = RailViewUtils.getAssetTitle(programmeViewModel.detailState.asset,
                DorsafenUtils.isSeriesAsset((programmeViewModel.detailState.asset)));
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        updateHeader(programmeViewModel.detailState.asset);
    }


    /**
     * Only onCategoryRemoved and onContentMoved do anything; the other three callbacks are empty.
     */
    public final CategoryListener categoryListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI categoryUI) {

        }

        @Override
        public void onCategoryRemoved(CategoryUI categoryUI) {
            // This local shadows the field: the category title becomes the next screen's title,
            // and the field (ProgrammeInfoActivity.this.screenTitle) is passed as the previous
            // title.
            String screenTitle = categoryUI.title;
            // FolderRelatedCategoryUI is tested first, so such a category never reaches the
            // RelatedCategoryUI branch. Folder categories open with a back stack entry, plain
            // related categories without one, and other category types are ignored.
            if (categoryUI instanceof FolderRelatedCategoryUI) {
                Folder folder = (Folder) ((FolderRelatedCategoryUI) categoryUI).asset;
                SecondLevelScreen relatedScreen = RailViewUtils.createFolderScreen(folder);
                startRailFolderScreen(ProgrammeInfoActivity.this, relatedScreen, true);
            } else if (categoryUI instanceof RelatedCategoryUI) {
                SecondLevelScreen relatedScreen = SecondLevelScreen.piToCategory(
                        programmeViewModel.detailState.asset,
                        categoryUI,
                        ProgrammeInfoActivity.this.screenTitle,
                        screenTitle,
                        false,
                        categoryUI.paginated,
                        programmeViewModel.detailState.railType,
                        categoryUI);
                openSecondLevelScreenInternal(
                        relatedScreen, false, forwardAnimations, false
                );
            }
        }

        @Override
        public void onQueryChanged(String query) {

        }

        // A null destination is ignored. A Folder opens a folder screen; any other Asset opens a
        // new details screen that records the current asset as its source and RELATED_RAIL as the
        // rail it came from.
        @Override
        public void onContentMoved(BaseContentObject destination, CategoryUI categoryUI) {
            if (destination != null) {
                if (destination instanceof Folder) {
                    Folder folder = (Folder) destination;
                    SecondLevelScreen relatedScreen = RailViewUtils.createFolderScreen(folder);
                    startFolderScreen(ProgrammeInfoActivity.this, relatedScreen, true);
                } else if (destination instanceof Asset) {
                    Asset asset = (Asset) destination;
                    // The series flag decides which title form getAssetTitle returns for the next
                    // screen.
                    boolean isSeries = asset.isSeries();

                    String assetTitle = RailViewUtils.getAssetTitle(asset, isSeries);

                    SecondLevelScreen relatedScreen = SecondLevelScreen.piToPi(
                            ProgrammeInfoActivity.this.programmeViewModel.detailState.asset,
                            (Asset) destination,
                            ProgrammeInfoActivity.this.screenTitle,
                            assetTitle,
                            programmeViewModel.detailState.railType,
                            RailType.RELATED_RAIL,
                            categoryUI
                    );
                    openAssetScreen(
                            relatedScreen, false, forwardAnimations, false
                    );
                }
            }
        }

        @Override
        public void onContentToggled(BaseContentObject item, boolean isSelected) {

        }
    };

    /**
     * Opens the screen with forward animations; addBackStack decides whether it is added to the
     * back stack.
     */
    public static void startFolderScreen(ProgrammeInfoActivity activity, SecondLevelScreen secondLevelScreen, boolean addBackStack) {
        activity.openSecondLevelScreenInternal(
                secondLevelScreen,
                addBackStack,
                forwardAnimations, false
        );
    }

    /**
     * Same navigation as startFolderScreen, called from onCategoryRemoved for folder categories.
     */
    public static void startRailFolderScreen(final ProgrammeInfoActivity activity, final SecondLevelScreen relatedScreen,
                                             boolean backStack) {
        activity.openSecondLevelScreenInternal(
                relatedScreen,
                backStack,
                forwardAnimations, false
        );
    }

    /**
     * A query starts only when collecting is enabled, the category is not null and the list has at
     * least one asset. The request id returned by runDefaultStatusQuery (which is also given
     * pendingRequestIds) is mapped to the category, so the response can be routed back to its
     * rail.
     */
    public void cacheCategory(CategoryUI categoryUI, final List<? extends Asset> contentAssets) {
        if (collectEnabled && categoryUI != null && contentAssets != null && !contentAssets.isEmpty()) {
            String id = BadgeHelper.runDefaultStatusQuery(contentAssets, pendingRequestIds);
            categoriesById.put(id, categoryUI);
        }
    }

    /**
     * The first episode of the group at position identifies it. For example, with three groups and
     * position 2, the id of the first asset in group 2 is looked up. The method returns -1 for a
     * null season, position >= size, an empty group or an id with no mapping.
     */
    public int findEpisodeIndex(Season season, int position) {
        if (season != null && season.seasonEpisodes != null &&
                season.seasonEpisodes.size() > position && !season.seasonEpisodes.get(position).isEmpty()) {
            String episodeId = season.seasonEpisodes.get(position).get(0).internalId;
            Integer index = episodeIndexById.get(episodeId);
            if (index != null) {
                return index;
            }
        }
        return -1;
    }

    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // The false flag pairs with the true used in loadContent to show the view, with the same
        // 500 duration.
        DorsafenUtils.fadeView(loadingView, 500, false, null);
    }

    /**
     * The order matters: the domain check and the wishlist check can each end the screen through
     * an error dialog before any observer is registered or any load starts.
     */
    public void loadContent() {
        // Id check for parental filtering
        if (expectedId != -1 &&
                (DorsafenUtils.getDomainId() != expectedId ||
                        !AccessControlManager.isContentBlocked(programmeViewModel.detailState.asset,
                                Collections.singletonList(ParentalValueOption.Option.show)))) {
            String title = AppUtils.getStringRes(R.string.error_title_notification_error);
            // The message depends on the asset type: a DownloadAsset gets the download-not-found
            // text, and any other asset gets the record-not-found text.
            String description = AppUtils.getStringRes(programmeViewModel.detailState.asset instanceof DownloadAsset ?
                    R.string.error_message_notification_error_download_not_found :
                    R.string.error_message_notification_error_record_not_found);
            showErrorDialog(title, description);
            // Reset so this check does not run again if loadContent is called later.
            expectedId = -1;
            return;
        }

        // A single wishlist programme that has already ended can't be opened
        RailType type = programmeViewModel.detailState.railType;
        // All conditions must hold: a wishlist rail, a non-series Program, and AssetRules
        // reporting that it has finished. Series and programmes still running go on to load.
        if (type == RailType.WISHLIST_RAIL &&
                programmeViewModel.detailState.asset != null &&
                programmeViewModel.detailState.asset instanceof Program &&
                !programmeViewModel.detailState.asset.isSeries() &&
                !AssetRules.isProgramNotFinished(programmeViewModel.detailState.asset)) {
            showErrorDialog(
                    AppUtils.getStringRes(R.string.common_error_msg_title),
                    AppUtils.getStringRes(R.string.modal_programme_already_ended)
            );
            return;
        }

        // Show the loading view and start observing the programme and its rails
        if (null != loadingView) {
            DorsafenUtils.fadeView(loadingView, 500, true, null);
        }

        programmeViewModel.detailResult.observe(this, result -> {
            // isSeries decides the path: a series shows the loading state and requests the full
            // program, whose result comes back through programLiveData; anything else ends loading
            // at once.
            boolean loading = result.isSeries;
            if (loading) {
                showLoadingState();
                programmeViewModel.loadProgram();
            } else {
                hideLoading();
                hideErrorState();
                onSeasonsLoaded();
            }
        });
        programmeViewModel.programLiveData.observe(this, this::onMediaResult);
        // The emitted list is copied and then cleared. Because LiveData delivers its stored value,
        // clearing it means a later redelivery finds no titles and removes nothing twice. Each
        // title is used as a railViews key, and a missing key is skipped.
        railsViewModel.folderTitles.observe(this, titles -> {
            ArrayList<String> keys = new ArrayList<>(titles);
            titles.clear();

            for (String key : keys) {
                View view = railViews.remove(key);
                if (view != null) {
                    listsArea.removeView(view);
                }
            }
        });
        railsViewModel.categories.observe(this, this::onRailsUpdated);
        // The observers are registered before loadChannel starts the load that feeds them.
        programmeViewModel.loadChannel();
    }

    /**
     * Requires programmeViewModel.currentProgram to be set, because its seasons are passed to
     * bindSeasons together with the index's pendingCount.
     */
    public void onMediaResult(EpisodeIndex index) {
        bindSeasons(programmeViewModel.currentProgram.getSeasons(),
                programmeViewModel.detailState.asset,
                index.pendingCount);
        onSeasonsLoaded();
    }

    /**
     * Works on a copy and clears the emitted list, the same way as the folder title observer, so a
     * redelivered value does not rebuild rails. Only RelatedCategoryUI states are handled. The
     * first time a category id appears, its view is created, inserted at the category's index and
     * loaded; later emissions for that id go to updateRail.
     */
    public void onRailsUpdated(List<CategoryState> categoryStates) {
        ArrayList<CategoryState> copyOfCategories = new ArrayList<>(categoryStates);
        categoryStates.clear();

        for (CategoryState state : copyOfCategories) {
            if (state.categoryUi instanceof RelatedCategoryUI) {
                View rail = railViews.get(state.categoryId);
                if (rail == null) {
                    String railTitle = ((RelatedCategoryUI) state.categoryUi).titleCategoryUI;
                    RailViewUtils.DetailSection detailSection =
                            ((RelatedCategoryUI) state.categoryUi).type;
                    rail = createRailView(detailSection, railTitle);
                    railViews.put(state.categoryId, rail);
                    // The index from indexOfCategory must not be greater than listsArea's current
                    // child count.
                    listsArea.addView(rail, railsViewModel.indexOfCategory(state.categoryId));
                    // The rail is bound only when a later emission for this id arrives through
                    // updateRail.
                    railsViewModel.loadCategory(state, BaseRequest.AuthMode.NORMAL);
                } else {
                    updateRail(state);
                }
            }
        }
    }

    /**
     * Does nothing for a category without a rail view. Items are bound only after the state is
     * loaded and has content, so an empty or unloaded state leaves the rail as it was.
     */
    public final void updateRail(CategoryState state) {
        View rail = railViews.get(state.categoryId);
        if (rail == null) {
            return;
        }
        String title = state.categoryUi.title;
        int contentCount = state.getContent().size();

        if (state.loaded && !state.getContent().isEmpty()) {
            final List<? extends BaseContentObject> contentAssets = GdprHelper.filterAssetObjects(state.getContent());
            bindRailItems(rail, state, contentAssets);
        }
    }

    @Override
    public void onAssetsAdded(Asset asset, List<Asset> assets) {
        RelatedContentViewModel viewModel = railsViewModel;
        ArrayList<Folder> folders = new ArrayList<>();
        if (asset != null && assets != null && !assets.isEmpty()) {
            for (Asset item : assets) {
                if (item instanceof Folder) {
                    Folder folder = (Folder) item;
                    // Only the first two subscription types are kept
                    int ordinal = folder.subscriptionType.ordinal();
                    if (ordinal != 0 && ordinal != 1) {
                        continue;
                    }
                    folders.add(folder);
                }
            }
            List<Folder> cachedFolders = viewModel.foldersByKey.get(asset.internalId);
            if (cachedFolders == null || cachedFolders.size() != folders.size()) {
                viewModel.foldersByKey.put(asset.internalId, folders);
                if (!TextUtils.isEmpty(viewModel.selectedAssetId) && viewModel.selectedAssetId.equals(asset.internalId)) {
                    viewModel.updateFolderCategories(folders);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit RGBA window surface once the window is attached.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void initScreen() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the view lookups below, and listsArea and loadingView are found
        // before loadContent, which uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programme_information_activity);
        RailType railType;

        programmeViewModel = ViewModelProviders.of(this).get(ProgramDetailViewModel.class);
        railsViewModel = ViewModelProviders.of(this).get(RelatedContentViewModel.class);

        if (null != getIntent() && null != getIntent().getExtras()) {
            // When extras are present, the rail type stays UNDEFINED unless an entry point extra
            // is given.
            railType = RailType.UNDEFINED;
            Bundle extras = getIntent().getExtras();
            Asset asset = (Asset) extras.getSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET");
            String assetRequestID = extras.getString("com.calmetra.vodafonetv.intent.extra.SELECTED_ASSET_REQUEST_ID");
            Channel channel = (Channel) extras
                    .getSerializable("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CHANNEL");
            String screenTitle = extras.getString("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_ASSET_SCREEN_TITLE");
            if (TextUtils.isEmpty(screenTitle)) {
                // An empty or missing title falls back to the app name.
                screenTitle = AppUtils.getStringRes(R.string.app_name);
            }

            this.screenTitle = screenTitle;
            if (extras.containsKey("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT")) {
                String entryPoint = extras.getString("com.calmetra.vodafonetv.intent.extra.ENTRY_POINT");
                // The entry point string must match a RailType constant name, since valueOf throws
                // IllegalArgumentException otherwise.
                railType = RailType.valueOf(entryPoint);
            }
            if (extras.containsKey("com.calmetra.vodafonetv.intent.extra.MENU_ITEM_TYPE")) {
                MenuItemType menuItemType = (MenuItemType) extras.getSerializable("com.calmetra.vodafonetv.intent.extra.MENU_ITEM_TYPE");
            }

            EpisodeIndex index = null;
            if (extras.containsKey("com.calmetra.vodafonetv.intent.extra.SELECTED_MEDIA_RESULT")) {
                index = (EpisodeIndex) extras.getSerializable("com.calmetra.vodafonetv.intent.extra.SELECTED_MEDIA_RESULT");
            }

            programmeViewModel.detailState.asset = asset;
            // previousAsset starts out equal to asset.
            programmeViewModel.detailState.previousAsset = asset;
            programmeViewModel.detailState.channel = channel;
            if (railType != null) {
                programmeViewModel.detailState.railType = railType;
            }
            // detailState.title holds the request id extra, and pendingProgram holds the optional
            // EpisodeIndex extra.
            programmeViewModel.detailState.title = assetRequestID;
            programmeViewModel.pendingProgram = index;

            expectedId = RailViewUtils.getDomainExtra(extras);
        }

        // The asset can be null when the extras are missing or carry no asset; the screen then
        // closes before any view or observer is set up.
        if (null == programmeViewModel.detailState.asset) {
            finish();
            return;
        }

        Asset asset = programmeViewModel.detailState.asset;
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crashlytics breadcrumb such as "In programme info with: Title | Series | s2e5", built
        // from the asset's title, series name and season and episode numbers.
        crashlytics.log(new StringBuilder("In programme info with: ")
                .append(asset.title)
                .append(" | ")
                .append(asset.seriesName)
                .append(" | s")
                .append(asset.seasonNumber)
                .append("e")
                .append(asset.episodeNumber)
                .toString());

        entryPoint = RailViewUtils.getSelectedTopLevelScreen();
        objectType = RailViewUtils.getAssetKind(programmeViewModel.detailState.asset);

        crashlytics.log("--- Asset info ---");
        crashlytics.log(new StringBuilder("type: ").append(asset.type).toString());
        crashlytics.log(new StringBuilder("objectType: ").append(objectType).toString());
        crashlytics.log(new StringBuilder("entryPoint: ").append(entryPoint).toString());
        crashlytics.log(new StringBuilder("title: ").append(asset.title).toString());
        crashlytics.log(new StringBuilder("seriesName: ").append(asset.seriesName).toString());
        crashlytics.log(new StringBuilder("seasonNumber: ").append(asset.seasonNumber).toString());
        crashlytics.log(new StringBuilder("episodeNumber: ").append(asset.episodeNumber).toString());

        RailViewUtils.setupToolbar(this, R.id.toolbar, true);

        disableScreenView = findViewById(R.id.v_disable_entire_screen);
        contentBackground = findViewById(R.id.iv_content_bg);
        // The listener runs on the first global layout only, because it removes itself. It marks
        // the layout ready so updateHeader can rely on measured views.
        contentBackground.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutReady = true;
                        updateHeader(programmeViewModel.detailState.asset);
                        contentBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
        listsArea = findViewById(R.id.ll_lists_area);
        loadingView = findViewById(R.id.button_loading);

        loadContent();
    }

    /**
     * A null asset clears the selection. updateFolderCategories gets whatever is cached for the
     * id, which is null when onAssetsAdded has stored nothing for it.
     */
    public void setSelectedAsset(Asset asset) {
        RelatedContentViewModel viewModel = railsViewModel;
        String internalId;
        if (asset != null) {
            internalId = asset.internalId;
        } else {
            internalId = null;
        }
        viewModel.selectedAssetId = internalId;
        viewModel.updateFolderCategories(viewModel.foldersByKey.get(internalId));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs on the EventBus background thread. Events without an asset are dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final app.network.result.DownloadState2 event) {
        if (event == null || event.asset == null) {
            return;
        }

        // Check if download status has change
        boolean eventUpdated = downloadStates.get(event.asset.getDownloadAssetId()) != event.asset.getState();

        //update download status in rail
        boolean hasState = GdprHelper.getFailedStatuses().contains(event.asset.getState());
        event.asset.getState();
        // The new state is stored before the early return, so an identical event that follows
        // stops at the next check.
        downloadStates.put(event.asset.getDownloadAssetId(), event.asset.getState());

        if (!eventUpdated) {
            return;
        }
        if (hasState) {
            // A failed status drops the entry, so the next event for that asset counts as a
            // change.
            downloadStates.remove(event.asset.getDownloadAssetId());
        }

        // One status query is started for each category in categoryList, each covering only this
        // asset.
        List<Asset> contentAssets = Collections.singletonList((Asset) event.asset);
        for (CategoryState category : railsViewModel.categoryList) {
            CategoryUI categoryUI = category.categoryUi;
            cacheCategory(categoryUI, contentAssets);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AssetDownloadStatusResponse event) {
        // Consume the response
        if (!pendingRequestIds.remove(event.message)) {
            return; // It's not even pending, bounce it
        }
        CategoryUI category = categoriesById.remove(event.message);
        // A failed response only removes the mappings. A successful one with results merges them
        // and refreshes the rail keyed by the category's unique identifier; a successful one
        // without results clears assetResults.
        if (category != null && event.success) {
            // Update rail state if there is useful data
            if (event.assetResults != null && !event.assetResults.isEmpty()) {
                eventState.assetResults.putAll(event.assetResults);
                eventState.assetProgress.putAll(event.assetProgress);

                String key = category.getUniqueIdentifier();
                View view = railViews.get(key);
                updateAdapter(view);
            } else {
                eventState.assetResults.clear();
            }
        }
    }


    public final void showErrorDialog(String title, String description) {
        // Both the close button and dismissing the dialog navigate back, so the error always
        // leaves the screen.
        AlertDialogFragment alertDialog = new AlertDialogFragment(
                title,
                description,
                Collections.singletonList(R.string.common_button_close),
                view -> onBackNavigation(),
                dialogInterface -> onBackNavigation()
        );

        getSupportFragmentManager().beginTransaction()
                .add(alertDialog, "AppAlertDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onRecordingRequested(String key, Asset asset, SeriesRecording deleteParams,
                                     List<RecordingStatus> statusList) {
        activeListenerKey = key;
    }

    @Override
    public void deleteAssets(List<Asset> assets, List<SeriesRecording> series) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.deleteAssets(assets, series);
        }
    }

    @Override
    public void deleteSeries(SeriesRecording series) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.deleteSeries(series);
        }
    }

    @Override
    public void deleteEpisodeGroups(SeriesRecording series, List<List<Asset>> selectedEpisodes) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.deleteEpisodeGroups(series, selectedEpisodes);
        }
    }

    @Override
    public void deleteRecording(Recording recording) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.deleteRecording(recording);
        }
    }

    @Override
    public void selectSingleEpisodes(Asset asset, SeriesRecording series) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.selectSingleEpisodes(asset, series);
        }
    }

    @Override
    public void onDismissed(boolean refreshStates) {
        RecordingsDeleteDialog.DeleteListener deleteListener = deleteListeners.get(activeListenerKey);
        if (deleteListener != null) {
            deleteListener.onDismissed(refreshStates);
        }
    }

    @Override
    public void onAddOption(String key, RecordingsDeleteDialog.DeleteListener listener) {
        deleteListeners.put(key, listener);
    }

    @Override
    public void onRemoveOption(String key) {
        deleteListeners.remove(key);
    }

    @Override
    public void onNetworkChanged() {
        Asset asset = this.programmeViewModel.detailState.asset;
        Channel channel = programmeViewModel.detailState.channel;
        String requestId = asset.requestID;

        ChannelCategory defaultCategory = AppConfig.selectDefaultCategory(null);
        // When opened from the watch TV screen with the most watched category,
        // track the request id of the selected channel instead.
        if (defaultCategory != null && RailType.WATCH_TV.equals(this.programmeViewModel.detailState.railType) &&
                programmeViewModel.detailState.channel != null &&
                ChannelCategory.CategoryType.MOST_WATCHED.equals(defaultCategory.getType())) {
            requestId = programmeViewModel.detailState.channel.requestID;
        }

        AnalyticsP2PPData p2PPData = new AnalyticsP2PPData(AnalyticsScreen.PROGRAMME_INFO,
                asset, channel, requestId, null);
        AnalyticsTracker.trackP2P(p2PPData);
    }

    /**
     * Rails that are not shown are skipped. For the others, the whole list of the view's rv_list
     * adapter is redrawn, and a rail without a list or an adapter is ignored.
     */
    public void updateAdapter(View view) {
        if (view == null || !view.isShown()) {
            return;
        }
        view.setVisibility(View.VISIBLE);

        RecyclerView listView = view.findViewById(R.id.rv_list);
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        listView.getAdapter().notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagHolder flags) {
        for (String key : railViews.keySet()) {
            updateAdapter(railViews.get(key));
        }
    }

    @Override
    public boolean consumeBackPress() {
        onBackNavigation();
        return true;
    }

    /**
     * Copies the current state of each downloaded episode into the seasons controller and resets
     * the adapter's seasons. This sync happens only when the adapter exists, but the episode list
     * is rebuilt whenever the controller is set.
     */
    public void refreshDownloadStates() {
        if (seasonsController != null) {
            List<Season> seasons = programmeViewModel.currentProgram.getSeasons();

            if (seasonsController.episodesAdapter != null) {
                if (seasons != null) {
                    for (Season season : seasons) {
                        if (season.seasonEpisodes != null && !season.seasonEpisodes.isEmpty()) {
                            for (List<Asset> episodes : season.seasonEpisodes) {
                                for (Asset episode : episodes) {
                                    if (episode.isADownload()) {
                                        DownloadAsset download = (DownloadAsset) episode;
                                        seasonsController.downloadStates.put(download.getDownloadAssetId(), download.getState());
                                    }
                                }
                            }
                        }
                    }
                }
                seasonsController.episodesAdapter.seasons = seasons;
                seasonsController.episodesAdapter.notifyDataSetChanged();
            }
            if (seasonsController != null) {
                seasonsController.rebuildEpisodeList();
            }
        }
    }

    /**
     * Does nothing while titleView is null; otherwise it shows the related title from
     * railsViewModel.
     */
    public void updateTitleText() {
        if (titleView != null) {
            titleView.setText(railsViewModel.getRelatedTitle(true));
        }
    }
}
