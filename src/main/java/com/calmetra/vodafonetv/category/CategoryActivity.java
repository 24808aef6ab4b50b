/*
 * Base screen that shows the rails of one selected category and opens deeper screens from them.
 * onCreate reads the selected category, badge flag, title and grouping from intent extras.
 * Subclasses build one rail view per category in viewsByCategory and implement reloadCategory for
 * retries. Clicks on rails and items go through itemClickListener and categoryListener. They end
 * in openCategory, navigateToCategory or the push helpers, which open a second-level screen, an
 * asset screen or live playback. Download updates and status responses arrive as main-thread bus
 * events, are recorded in downloadStates and stateHolder, and trigger refreshAssetItem on the rail
 * views.
 */
package com.calmetra.vodafonetv.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FolderCategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.OnDemandCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.badge.RailViewUtils;
import app.badge.IntentFactory;
import app.rail.MobileRailAdapter;
import app.rail.TabletRailAdapter;
import app.category.CategoryFilterClickListener;
import app.network.result.DownloadState2;
import app.asset.list.AssetDownloadStatusResponse;
import app.model2.VideoQuality;
import app.model2.ProgramAttribute;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.model.FlagHolder;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.ui.scroll.category.CategoryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class CategoryActivity extends AbstractActivity {

    /**
     * Defaults to true, is overwritten from the intent extra in onCreate, and is passed on to
     * every category and asset screen opened from here.
     */
    public boolean useBadges = true;
    public boolean enabledFlag = true;
    /**
     * Set through setTitle, which falls back to the app name; openCategory also passes it as the
     * back-button title of the screens it opens.
     */
    public String title = null;
    public LinearLayout listsArea;
    /**
     * Read from the intent in onCreate and stays null if the extra is missing; navigation passes
     * it on as the parent category and uses it to build asset screens.
     */
    public CategoryUI selectedCategory;

    // Accumulates the program attributes and states received for the rails of the screen
    public AssetDownloadStatusResponse stateHolder =
            new AssetDownloadStatusResponse(null);
    /**
     * Keyed by the message of an outstanding status request; onEventMainThread removes the entry
     * when the matching response arrives. A concurrent map, so it tolerates access from several
     * threads.
     */
    public Map<String, CategoryUI> pendingCategories = new ConcurrentHashMap<>();
    /**
     * Maps the ids carried in applyPendingResults pairs to their categories; a LinkedHashMap keeps
     * insertion order.
     */
    public Map<String, CategoryUI> categoriesById = new LinkedHashMap<>();

    /**
     * Rail view of each category; the event handlers iterate its keys to refresh every rail on
     * screen.
     */
    public Map<CategoryUI, View> viewsByCategory = new HashMap<>();
    public Map<String, CategoryUI> railViewsByKey = new HashMap<>();
    /**
     * Emptied on every onPause.
     */
    public List<CategoryUI> visibleCategories = new ArrayList<>();
    /**
     * Last download state seen per download asset id, used to skip repeated updates that bring no
     * change; entries are dropped when a failed status arrives.
     */
    public Map<String, f.l.e.drm.download.DownloadState2> downloadStates = new LinkedHashMap<>();

    /**
     * Stays null unless the intent carries a grouping index; navigateToCategory uses it to choose
     * the kind of screen to open.
     */
    public CategoryGrouping grouping = null;

    /**
     * Invoked by the default retry action of showErrorWithRetry, with the same category and view
     * that showed the error.
     */
    public abstract void reloadCategory(CategoryUI category, View categoryView);

    /**
     * Only onCategoryRemoved and onContentMoved act; the other three callbacks are empty.
     */
    public final CategoryListener categoryListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI category) {

        }

        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean showTileTitleInRail) {

        }

        @Override
        public void onCategoryRemoved(CategoryUI categoryUI) {
            if (categoryUI == null)
                return;
            // Folder categories open an on-demand screen through pushCategoryScreen with the stack
            // popped; any other category goes through openCategory.
            if (categoryUI instanceof FolderCategoryUI) {
                pushCategoryScreen(CategoryActivity.this, RailViewUtils.createOnDemandScreen((FolderCategoryUI) categoryUI), true);
            } else {
                openCategory(categoryUI);
            }
        }

        @Override
        public void onContentMoved(BaseContentObject baseContentObject, CategoryUI categoryUI) {
            if (baseContentObject == null)
                return;
            // Folders open a folder screen, assets open an asset screen, and channels start live
            // playback; other content types are ignored.
            if (baseContentObject instanceof Folder) {
                pushFolderScreen(CategoryActivity.this, RailViewUtils.createFolderScreen((Folder) baseContentObject), true);

            } else if (baseContentObject instanceof Asset) {
                // The asset screen is built from the current selectedCategory, title, grouping and
                // rail type, and its title comes from getAssetTitle with the asset's series flag.
                openAssetScreen(SecondLevelScreen.categoryToPi(selectedCategory, baseContentObject, useBadges, title, RailViewUtils.getAssetTitle((Asset) baseContentObject, ((Asset) baseContentObject).isSeries()), grouping, RailViewUtils.getRailType(selectedCategory), selectedCategory), false, forwardAnimations, false);
            }
            else if (baseContentObject instanceof Channel) {
                Channel channel = (Channel) baseContentObject;
                // Looks up a channel file given HD and SD; the AssetFile is the pair's second
                // value, and a null result means nothing is played.
                Pair videoQualityOptionOne = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);

                if (videoQualityOptionOne != null) {
                    PlayableItem playableItem = new LiveItem(null, channel, (AssetFile) videoQualityOptionOne.second);
                    // The item is marked as started from a folder channel and as not active before
                    // it is handed to startWatch.
                    playableItem.playerSource = VideoActivity.PlaybackSource.FOLDER_CHANNEL;
                    playableItem.active = false;

                    // The error handler shows its blocking loader while playback is requested.
                    errorHandler.showLoading(true);
                    viewModel.startWatch(playableItem);
                }
            }
        }

        @Override
        public void onQueryChanged(String s) {

        }

    };

    public enum CategoryGrouping {
        GENRES, NAME, DATE, UNWATCHED, SCHEDULED
    }

    public final View.OnClickListener itemClickListener = v -> {
        // Views must carry their CategoryUI as tag; clicks on views with any other tag are
        // ignored.
        if (v.getTag() != null && v.getTag() instanceof CategoryUI) {
            CategoryUI c = (CategoryUI) v.getTag();
            // The disclaimer text and icon open the disclaimer with the category's menu
            // description instead of navigating.
            if (v.getId() == R.id.tv_disclaimer || v.getId() == R.id.iv_disclaimer) {
                startIntent(IntentFactory.createDisclaimerIntent(getApplicationContext(),
                        c.menuCategory.description), true);
            } else {
                // Folder categories open an on-demand screen passing true; others follow
                // openCategory with the tagged category.
                if (c instanceof FolderCategoryUI) {
                    openSecondLevelScreen(RailViewUtils.createOnDemandScreen((FolderCategoryUI) c), true);
                } else {
                    openCategory((CategoryUI) v.getTag());
                }
            }
        }
    };

    public void hideScreenLoading() {
        findViewById(R.id.rl_screen_loading).setVisibility(View.GONE);
    }

    public void hideListLoading() {
        // A missing list-loading panel makes this a no-op; otherwise the panel and its error text,
        // retry button and progress bar are all hidden.
        View loading = findViewById(R.id.v_loading_list);
        if (loading == null) {
            return;
        }
        TextView errorTV = loading.findViewById(R.id.tv_error_msg);
        ProgressBar progressBar = loading.findViewById(R.id.pb_loading);
        Button reloadButton = loading.findViewById(R.id.bv_retry_button);
        loading.setVisibility(View.GONE);
        errorTV.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each pair is removed from the caller's list as it is read, so the list is empty on return;
     * pairs that are null or have a null id are skipped. A pair's id leads to a category, its
     * view, its rv_list and finally a TabletRailAdapter, which merges the response.
     */
    public synchronized void applyPendingResults(List<Pair<String, AssetDownloadStatusResponse>> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        Iterator<Pair<String, AssetDownloadStatusResponse>> iterator = results.iterator();
        while (iterator.hasNext()) {
            Pair<String, AssetDownloadStatusResponse> pair = iterator.next();
            iterator.remove();
            if (pair == null || pair.first == null) {
                continue;
            }

            // Results for categories without a view, or for rails not backed by TabletRailAdapter, are
            // discarded.
            CategoryUI categoryUI = categoriesById.get(pair.first);
            if (categoryUI != null) {
                View categoryView = viewsByCategory.get(categoryUI);
                if (categoryView != null) {
                    CustomHorizontalRecyclerView rv_list = categoryView.findViewById(R.id.rv_list);
                    RecyclerView.Adapter adapter = rv_list.getAdapter();
                    if (adapter instanceof TabletRailAdapter) {
                        ((TabletRailAdapter) adapter).mergeRailState(pair.second);
                    }
                }
            }
        }
    }

    public void showErrorState(View category, CategoryUI categoryUI, String errorMsg,
                               String buttonTitle, boolean showErrorIcon) {
        // With no custom listener, the retry button falls back to reloadCategory.
        showErrorWithRetry(category, categoryUI, errorMsg, buttonTitle, showErrorIcon, null);
    }

    public void showErrorWithRetry(View category, CategoryUI categoryUI, String errorMsg,
                                   String buttonTitle, boolean showErrorIcon, View.OnClickListener listener) {
        // A null view is a no-op; the view must contain the error text, icon, loader and retry
        // button.
        if (category == null) {
            return;
        }

        TextView errorTV = category.findViewById(R.id.tv_error_msg);
        errorTV.setText(errorMsg);
        errorTV.setVisibility(View.VISIBLE);
        ImageView errorIcon = category.findViewById(R.id.tv_error_icon);
        errorIcon.setVisibility(showErrorIcon ? View.VISIBLE : View.GONE);

        DelayedRelativeLayout progressBar = category.findViewById(R.id.drl_loading);
        progressBar.setVisibility(View.GONE);

        Button reloadButton = category.findViewById(R.id.bv_retry_button);
        reloadButton.setText(buttonTitle);
        // A null buttonTitle hides the retry button, so no retry is offered.
        reloadButton.setVisibility(buttonTitle == null ? View.GONE : View.VISIBLE);
        // On retry the loader returns and the button hides before reloading; a custom listener
        // replaces reloadCategory entirely.
        reloadButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.GONE);
            if (listener == null) {
                reloadCategory(categoryUI, category);
            } else {
                listener.onClick(v);
            }
        });
    }

    public void showListError(String errorMsg, String buttonTitle,
                              final TabletCategoryActivity.RetryCallback retry) {
        // Screen-level counterpart of showErrorWithRetry; a missing list-loading panel makes it a
        // no-op.
        View loading = findViewById(R.id.v_loading_list);
        if (loading == null) {
            return;
        }
        TextView errorTV = loading.findViewById(R.id.tv_error_msg);
        ProgressBar progressBar = loading.findViewById(R.id.pb_loading);
        Button reloadButton = loading.findViewById(R.id.bv_retry_button);
        loading.setVisibility(View.VISIBLE);
        errorTV.setText(errorMsg);
        errorTV.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The retry button is set up only for a non-empty title; otherwise it keeps its previous
        // visibility and listener. A null retry callback still toggles the loader and button.
        if (!TextUtils.isEmpty(buttonTitle)) {
            reloadButton.setText(buttonTitle);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(v -> {
                progressBar.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.GONE);
                if (retry != null) {
                    retry.onRetry();
                }
            });
        }
    }

    /**
     * Only TabletRailAdapter rails have an inline loader. Other adapters are left untouched.
     */
    public void setAdapterLoading(boolean loading, View categoryView) {
        // categoryView must be non-null; a missing rv_list or adapter leaves everything unchanged.
        RecyclerView categoryList = categoryView.findViewById(R.id.rv_list);
        if (categoryList != null && categoryList.getAdapter() != null
                && categoryList.getAdapter() instanceof TabletRailAdapter) {
            ((TabletRailAdapter) categoryList.getAdapter()).setLoaderVisible(loading);
        }
    }

    public void showScreenLoading() {
        findViewById(R.id.rl_screen_loading).setVisibility(View.VISIBLE);
    }

    public void openCategory(CategoryUI categoryUI) {
        // When both the current and target categories are on-demand, the grid title is the
        // target's menu category name, otherwise its own title. For example, an on-demand target
        // inside a MyTv parent uses categoryUI.title. The back title is always this screen's
        // title.
        if (selectedCategory instanceof OnDemandCategoryUI && categoryUI instanceof OnDemandCategoryUI) {
            navigateToCategory(selectedCategory, categoryUI, useBadges, ((OnDemandCategoryUI) categoryUI).menuCategory.name, title);
        } else {
            navigateToCategory(selectedCategory, categoryUI, useBadges, categoryUI.title, title);
        }
    }

    public void navigateToCategory(CategoryUI selectedCategory, CategoryUI categoryUI, boolean useBadges, String gridTitle, String backButtonTitle) {
        // A MyTv category under GENRES or DATE grouping opens a MyTv screen whose next grouping is
        // NAME. A genre-grouped MyTv rail therefore lists its contents by name. Every other case,
        // including null grouping, opens an on-demand screen.
        if (categoryUI instanceof MyTvCategoryUI && grouping != null && (grouping == CategoryGrouping.GENRES
                || grouping == CategoryGrouping.DATE)) {
            // This call passes the back title before the grid title, the reverse order of the
            // on-demand call below.
            openSecondLevelScreen(SecondLevelScreen.mytvCategoryToCategory(selectedCategory, categoryUI, backButtonTitle, gridTitle, useBadges, grouping, CategoryActivity.CategoryGrouping.NAME, selectedCategory), false);
        } else {
            openSecondLevelScreen(SecondLevelScreen.ondemandCategoryToCategory(selectedCategory, categoryUI, gridTitle, backButtonTitle, useBadges, grouping, selectedCategory), false);
        }
    }

    @Override
    public void initScreen() {
        // do nothing
    }

    @Override
    public void refreshContent() {
        // do nothing
    }

    public void refreshAssetItem(CategoryUI categoryUI, final Asset asset) {
        // Only rails that have a view in viewsByCategory and are currently shown are refreshed;
        // the asset is null when called after a status response or flag change.
        final View categoryView = viewsByCategory.get(categoryUI);
        if (categoryView != null && categoryView.isShown()) {
            categoryView.setVisibility(View.VISIBLE);
            final RecyclerView railList =
                    categoryView.findViewById(R.id.rv_list);
            if (railList != null && railList.getAdapter() != null) {
                final RecyclerView.Adapter adapter =
                        railList.getAdapter();
                // TabletRailAdapter refreshes the given asset, while MobileRailAdapter refreshes its visible
                // items for it.
                if (adapter instanceof TabletRailAdapter) {
                    ((TabletRailAdapter) adapter).refreshAsset(asset, railList);
                } else if (adapter instanceof MobileRailAdapter) {
                    ((MobileRailAdapter) adapter).refreshVisibleItems(asset, railList);
                }
            }
        }
    }

    public void setTitle(String title) {
        // A null or empty title falls back to the app name string, so setTitle("") shows the app
        // name; the toolbar is then updated with the stored value.
        if (TextUtils.isEmpty(title)) {
            this.title = AppUtils.getStringRes(R.string.app_name);
        } else {
            this.title = title;
        }
        RailViewUtils.setupToolbarTitle(this, R.id.toolbar, this.title);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_whats_on_bar);


        // The category layout is inflated into the stub before any lookup of the toolbar or
        // ll_lists_area, which live in it.
        ViewStub viewStub = findViewById(R.id.vs_viewstub);
        viewStub.setLayoutResource(R.layout.category_activity);
        viewStub.inflate();

        if (getIntent() != null) {
            selectedCategory = (CategoryUI) getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY");
            // A missing badge extra keeps badges on, and a missing title becomes the app name
            // through setTitle.
            useBadges = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_USE_BADGES", true);
            setTitle(getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_TITLE"));
            if (selectedCategory != null) {
                MenuCategory menuCategory = selectedCategory.menuCategory;
                if (menuCategory != null) {
                    String disclaimer = menuCategory.description;
                    final Toolbar toolbar = findViewById(R.id.toolbar);
                    if (toolbar != null) {
                        // The toolbar disclaimer is enabled only for a non-empty menu description,
                        // which the click listener receives.
                        RailViewUtils.setDisclaimerInfo(toolbar, !TextUtils.isEmpty(disclaimer),
                                new CategoryFilterClickListener(this, disclaimer));
                    }
                }
            }
            // The extra is a CategoryGrouping ordinal, with -1 meaning no grouping; 2 selects
            // DATE. An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            int categoryGroupIdx = getIntent().getIntExtra("com.calmetra.vodafonetv.intent.extra.CATEGORY_GROUPING", -1);
            if (categoryGroupIdx != -1) {
                grouping = CategoryGrouping.values()[categoryGroupIdx];
            }
        }

        RailViewUtils.setupToolbarWithChromecast(this, R.id.toolbar, true, true);
        listsArea = findViewById(R.id.ll_lists_area);
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleCategories.clear();
    }

    @Override
    public boolean consumeBackPress() {
        // After onBackNavigation it reports the press as consumed by returning true.
        onBackNavigation();
        return true;
    }

    /**
     * Runs on the main thread for every download update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(DownloadState2 downloadState2) {
        // A repeated state that is not Downloading counts as no change. If Queued arrives twice
        // for one id, the second one refreshes nothing, while every Downloading update refreshes
        // the rails.
        if (downloadState2 != null && downloadState2.asset != null) {
            boolean isSameProgress =
                    downloadStates.get(downloadState2.asset.getDownloadAssetId())
                            == downloadState2.asset.getState() &&
                            downloadState2.asset.getState() != f.l.e.drm.download.DownloadState2.Downloading;
            downloadStates.put(downloadState2.asset.getDownloadAssetId(),
                    downloadState2.asset.getState());
            // The state is also stored in stateHolder under the DOWNLOAD attribute for that asset.
            stateHolder.put2(downloadState2.asset,
                    ProgramAttribute.DOWNLOAD, downloadState2.asset.getState());

            for (CategoryUI categoryUI : viewsByCategory.keySet()) {
                // A failed status refreshes nothing and drops the stored state; that drop happens
                // inside the loop, so it needs at least one rail view.
                boolean isFinalState = GdprHelper.getFailedStatuses().contains(downloadState2.asset.getState());
                if (!isFinalState && !isSameProgress) {
                    refreshAssetItem(categoryUI, downloadState2.asset);
                } else if (isFinalState) {
                    downloadStates.remove(downloadState2.asset.getDownloadAssetId());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse response) {
        // Only responses whose message matches a pending request id are handled; both the id and
        // its category are removed, so a duplicate response is ignored.
        if (pendingRequestIds.remove(response.message)) {
            CategoryUI category = pendingCategories.remove(response.message);
            if (category != null && response.success) {
                // Non-empty successful results are merged into stateHolder and only that
                // category's rail is refreshed. An empty success clears all assetResults in
                // stateHolder, and a failed response only drops the pending entry.
                if (response.assetResults != null && !response.assetResults.isEmpty()) {
                    stateHolder.assetResults.putAll(response.assetResults);
                    stateHolder.assetProgress.putAll(response.assetProgress);
                    refreshAssetItem(category, null);
                } else {
                    stateHolder.assetResults.clear();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder response) {
        // Any FlagHolder event refreshes every rail that has a view.
        for (CategoryUI categoryUI : viewsByCategory.keySet()) {
            refreshAssetItem(categoryUI, null);
        }
    }

    public static void pushFolderScreen(CategoryActivity screen, SecondLevelScreen newScreen, boolean popStack) {
        // Both push helpers make the same call: forward animations and false as the last argument,
        // with popStack passed through.
        screen.openSecondLevelScreenInternal(newScreen, popStack, forwardAnimations, false);
    }
    public static void pushCategoryScreen(CategoryActivity screen, SecondLevelScreen newScreen, boolean popStack) {
        screen.openSecondLevelScreenInternal(newScreen, popStack, forwardAnimations, false);
    }
}
