/*
 * Builds the search screen: text typed into the search field is debounced into search requests,
 * and the results are sorted into titled category rails. Each outgoing request goes out through
 * EventDispatcher, and its session key is stored in pendingRequests against the category that
 * should receive the result. The main-thread EventBus handlers look that key up in
 * response.message, append the assets, advance paging and redraw once no request is outstanding.
 * Categories come either from a menu-categories request, when newSearchEnabled, or from a fixed
 * default set; subclasses supply the binding and drawing. Download-status replies and
 * download-state events feed downloadTracker and refresh the visible rails. initViews must run
 * before refreshContent and before any text event, because it creates handler and searchEditText.
 */
package com.calmetra.vodafonetv.search;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.SearchCategoryUI;

import app.badge.AnalyticsTracker;
import app.badge.BadgeHelper;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.rail.MobileRailAdapter;
import app.rails.AssetListAdapter;
import app.rails.RailAdapter;
import app.rails.RailListAdapter;
import app.viewmodel.HomeViewModel;
import app.ui.scroll.Checkable;
import app.analytics2.AnalyticsEvent;
import app.analytics2.AnalyticsScreen;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.model.FlagHolder;
import app.network.result.MenuResult;
import app.asset.list.AssetDownloadStatusResponse;
import app.config.request.MenuAssetListRequest;
import response.search.SearchAssetListResponse;
import response.search.SearchAssetsByFlagResponse;
import response.vod.GetVodAssetsResponse;
import app.access.EventDispatcher;
import app.search.request.GetRecentSearchesRequest;
import app.search.request.SearchAssetsWithPaginationRequest;
import app.content.merge.MenuCategoriesRequest;
import app.model2.ContentFilterField;
import app.model2.MenuCategory2;
import app.access.AccessControlManager;
import app.model2.ContentType2;
import app.model2.ImageType;
import app.model2.ProgramAttribute;
import app.model2.ProgramAttributes;
import app.model2.SearchSortOrder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.NavigationLevel;
import app.content.model.RailType;
import f.l.e.drm.download.DownloadState2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractSearchActivity extends AbstractActivity
        implements Checkable {

    /**
     * Debounces typing: every edit cancels what is queued and schedules performSearch 800 ms
     * later, so typing "abc" quickly produces a single search 800 ms after the last key.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // unused
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unused, please check after text changed
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passing null removes every queued callback and message on this handler, not only
            // earlier searches; the watcher is attached in initViews after handler is created, so
            // handler is set by the time this runs.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() ->
                    performSearch(), 800);
        }
    };

    /**
     * Returning false lets the touch keep going to normal handling, such as scrolling, after the
     * keyboard is hidden.
     */
    public final View.OnTouchListener hideKeyboardListener = (v, event) -> {
        RailViewUtils.hideKeyboard(this, v);
        return false;
    };

    public final View.OnClickListener showKeyboardListener = view -> showKeyboard();

    public DelayedRelativeLayout loadingLayout;
    public HomeViewModel searchViewModel;
    public EditText searchEditText;
    public View searchArea;
    /**
     * Set to null when the field is emptied and to the typed text once it has at least three
     * characters; it is sent with page requests, shown in the no-results message and passed to
     * analytics.
     */
    public String searchQuery = "";
    /**
     * Read once when the activity is constructed; it selects menu-driven categories with
     * per-category paging over the legacy single results rail, and the MenuResult handler turns it
     * off if the category request fails or returns nothing.
     */
    public boolean newSearchEnabled = AssetRules.isRecommendationsAvailable();
    /**
     * Insertion order is kept, and categories are bound and searched in this order.
     */
    public List<SearchCategoryUI> categories = new ArrayList<>();
    public SearchCategoryUI searchResultsCategory;
    public SearchCategoryUI recentSearchesCategory;
    /**
     * Maps a dispatched request's session key to the category awaiting its reply; compound steps
     * also lock the map itself, and clearing it in resetCategories or onPause makes any late reply
     * find no category and be dropped.
     */
    public final Map<String, SearchCategoryUI> pendingRequests =
            Collections.synchronizedMap(new HashMap<>());
    /**
     * Category-to-view map that refreshAssetView looks up and that the download and flag handlers
     * iterate to refresh every rail.
     */
    public Map<CategoryUI, View> categoryViews = new LinkedHashMap<>();
    public ScrollView scrollArea;
    public View contentRootView;
    public Handler handler;

    /**
     * Last download state seen for each download asset id, used to skip redraws when the same
     * state repeats.
     */
    public Map<String, DownloadState2> downloadStates = new LinkedHashMap<>();
    /**
     * When false, cacheCategoryAssets sends no download-status queries.
     */
    public boolean cacheResults = true;
    /**
     * Collects asset results and progress from download-status replies and download events, across
     * all categories.
     */
    public AssetDownloadStatusResponse downloadTracker =
            new AssetDownloadStatusResponse(null);
    /**
     * Maps a download-status query id to the category whose assets were queried, so the reply
     * refreshes the right rail.
     */
    public Map<String, CategoryUI> pendingCategories = new ConcurrentHashMap<>();
    
    @Override
    public boolean consumeBackPress() {
        return false;
    }

    /**
     * On first entry with no categories, either asks for the menu categories or builds the
     * defaults; on a return with categories present, it re-queries download status for each search
     * category's assets so badges show downloads that changed in the meantime.
     */
    @Override
    public void initScreen() {
        DorsafenUtils.clearCachedState(NavigationLevel.SEARCH_LEVEL_INFO);

        showKeyboard();
        if (categories.isEmpty()) {
            if (newSearchEnabled) {
                BaseRequest request = new MenuCategoriesRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.NORMAL, MenuCategory2.SEARCH_CATEGORIES, AccessControlManager.getInstance().getDefaultOptions(), true);
                EventDispatcher.dispatchUpdate(request);
                // Recording the key makes onEventMainThread(MenuResult) accept only this reply,
                // and lets onPause cancel it if the screen pauses first.
                pendingRequestIds.add(request.sessionKey);
            } else {
                addDefaultCategories();
            }
        } else {
            // Iterates the bound views' categories rather than the categories list, and only
            // SearchCategoryUI entries carry assets to query.
            for (CategoryUI category : categoryViews.keySet()) {
                if (category instanceof SearchCategoryUI) {
                    cacheCategoryAssets(category, ((SearchCategoryUI) category).getAssets());
                }
            }
        }
    }

    @Override
    public void refreshContent() {
        // The hint is prefixed with two spaces.
        searchEditText.setHint(new StringBuilder("  ").append(AppUtils.getStringRes(R.string.search_placeholder)).toString());
    }

    /**
     * Builds the fixed set: search results first, then recent searches, then the opt-in rail when
     * it applies. It binds them all and then requests recent searches.
     */
    public void addDefaultCategories() {
        searchResultsCategory =
                new SearchCategoryUI(AppUtils.getStringRes(R.string.search_category_text_search_results));
        categories.add(searchResultsCategory);

        recentSearchesCategory =
                new SearchCategoryUI(AppUtils.getStringRes(R.string.search_category_text_your_recent_searches));
        categories.add(recentSearchesCategory);

        // Add optin category
        if (!GdprHelper.hasDefaultConsentVersion() && AssetRules.isRecommendationsEnabled()) {
            // The opt-in rail is added only when the consent version is not the default and
            // recommendations are enabled; its assets are built locally, so no request is sent for
            // it.
            SearchCategoryUI optInCategory =
                    new SearchCategoryUI(AppUtils.getStringRes(R.string.search_category_optin));

            optInCategory.setAssets(DorsafenUtils.buildRailAssets(
                    getApplicationContext(), optInCategory, 0));

            categories.add(optInCategory);
        }

        // only bind after all categories are added
        for (SearchCategoryUI category : categories) {
            bindCategory(category);
        }

        // Requests recent searches at once, so that rail can fill before any query is typed.
        requestMergedResults();
    }

    /**
     * A null list does nothing: nothing is bound and no recent searches are requested. Each menu
     * category becomes a rail. A RECENT_SEARCH item gets the local recent-searches title and
     * becomes recentSearchesCategory; if none is found, a fallback recent rail is appended last.
     */
    public void addMenuCategories(List<MenuCategory> menuCategories) {
        if (menuCategories != null) {
            for (MenuCategory menuCategory : menuCategories) {
                // The chained null checks mean a category counts as recent only when its menu item
                // type equals RECENT_SEARCH.
                boolean isRecentSearch = (menuCategory != null)
                        && (menuCategory.menuItem != null)
                        && (menuCategory.menuItem.type != null)
                        && (menuCategory.menuItem.type.equals(MenuItemType.ItemType.RECENT_SEARCH));

                String title = isRecentSearch ?
                        AppUtils.getStringRes(R.string.search_category_text_your_recent_searches) :
                        IntentFactory.resolveTitle(menuCategory, menuCategory.name);
                SearchCategoryUI category = new SearchCategoryUI(title, menuCategory);
                categories.add(category);

                if (isRecentSearch) {
                    recentSearchesCategory = category;
                }
            }

            if (recentSearchesCategory == null) {
                recentSearchesCategory =
                        new SearchCategoryUI(AppUtils.getStringRes(R.string.search_category_text_your_recent_searches));
                categories.add(recentSearchesCategory);
            }

            // only bind after all categories are added
            for (SearchCategoryUI category : categories) {
                // Binds the whole categories list, including any categories that were already
                // present before this call.
                bindCategory(category);
            }

            requestMergedResults();
        }
    }

    /**
     * Identity comparison; a null recentSearchesCategory never matches, so a reply whose key
     * mapped to null is rejected.
     */
    public boolean isRecentSearchCategory(SearchCategoryUI category) {
        return recentSearchesCategory != null && recentSearchesCategory == category;
    }

    /**
     * Empty or null asset lists send no query. The id returned by the status query keys the
     * category, and the status handler accepts only ids it finds in pendingRequestIds, which is
     * passed into the query.
     */
    public void cacheCategoryAssets(CategoryUI category, List<? extends Asset> assets) {
        if (cacheResults && category != null && assets != null && !assets.isEmpty()) {
            pendingCategories.put(BadgeHelper.runDefaultStatusQuery(assets, pendingRequestIds), category);
        }
    }

    /**
     * Requests every page of the profile's recent searches, with merging skipped and parental
     * content shown, and files the key under recentSearchesCategory. Dispatch and put happen under
     * the map's lock so that resetCategories cannot clear between them.
     */
    public void requestMergedResults() {
        synchronized (pendingRequests) {
            BaseRequest request = new GetRecentSearchesRequest(AppUtils.getAppKeyName(),
                            new ContentMergePaginationContext(
                                    ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                    ContentMergePaginationContext.MergeRules.SKIP,
                                    Collections.singletonList(ParentalValueOption.Option.show)),
                            AppUtils.getProfileSiteGuid());
            EventDispatcher.dispatchUpdate(request);
            pendingRequests.put(request.sessionKey, recentSearchesCategory);
        }
    }

    /**
     * Must run before initScreen, refreshContent and any search, because those read the views and
     * the handler created here.
     */
    public void initViews() {
        isActive = false;

        handler = new Handler();

        ViewStub viewStub = findViewById(R.id.vs_viewstub);
        viewStub.setLayoutResource(R.layout.search_activity);
        // The views below live in search_activity, so they can only be found after the stub is
        // inflated.
        viewStub.inflate();

        contentRootView = findViewById(R.id.content_root_view);

        setSupportActionBar(findViewById(R.id.toolbar));

        searchEditText = findViewById(R.id.et_search_query);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnClickListener(showKeyboardListener);

        searchArea = findViewById(R.id.search_area);
        searchArea.setOnTouchListener(hideKeyboardListener);

        scrollArea = findViewById(R.id.sv_scroll_area);
        scrollArea.setOnTouchListener(hideKeyboardListener);

        loadingLayout = findViewById(R.id.drl_loading);
        // The loading view stays hidden until performSearch shows it for a query of three or more
        // characters.
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.setWindowVisibilityEnabled(false);
    }

    /**
     * Called once for each category, only after the full list has been built.
     */
    public abstract void bindCategory(SearchCategoryUI category);

    @Override
    public boolean isChecked() {
        // Checking this Checkable navigates up and always reports true.
        navigateUp(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        searchViewModel.observeSources();
        // Each emission reruns the current search through onViewModelUpdate; the emitted Boolean
        // is ignored.
        searchViewModel.eventLiveData.observe(this, this::onViewModelUpdate);
    }

    public void onViewModelUpdate(Boolean aBoolean) {
        showKeyboard();
        performSearch();
    }

    /**
     * Synchronized, and guarded by the category's waiting flag, so a category has at most one page
     * request in flight until a reply or a reset clears the flag. The new path pages only while
     * not all content has been requested, and gets its request id from RailViewUtils. The legacy
     * path sends a title search sorted by relevance using the category's paging context.
     */
    public synchronized void requestNextPage(SearchCategoryUI category) {
        if (searchEditText == null
                || category == null
                || category.isWaitingNextPageResponse().get()) {
            return;
        }

        // Set before dispatch so that a second call made before the reply returns early.
        category.isWaitingNextPageResponse().set(true);

        if (newSearchEnabled) {
            if (!category.context.allContentRequested) {
                category.willRequest(RailType.SEARCH, 50);
                category.context.getPageNumber();

                String pendingId = RailViewUtils.resolveMenuItemText(
                        category,
                        BaseRequest.AuthMode.UPDATE,
                        Arrays.asList(ContentType2.Folder, ContentType2.Epg, ContentType2.Movie, ContentType2.Series),
                        null,
                        searchQuery,
                        null,
                        false);
                if (!TextUtils.isEmpty(pendingId)) {
                    // Request was done, wait for response
                    pendingRequests.put(pendingId, category);
                } else {
                    // Request wasn't done, cancel page request state
                    category.isWaitingNextPageResponse().set(false);
                }
            }
        } else {
            Map<ContentFilterField, Object> filters = new HashMap<>();
            filters.put(ContentFilterField.TITLE, searchQuery);
            // Unlike the new path, the legacy request also includes Live content.
            BaseRequest request = new SearchAssetsWithPaginationRequest(AppUtils.getAppKeyName(),
                    Arrays.asList(ContentType2.Folder, ContentType2.Epg, ContentType2.Live,
                                    ContentType2.Movie, ContentType2.Series),
                            null, null, filters, SearchSortOrder.RELEVANCY,
                            category.context);
            EventDispatcher.dispatchUpdate(request);
            pendingRequests.put(request.sessionKey, category);
        }
    }

    public void showKeyboard() {
        // The null check makes calls made before initViews do nothing.
        if (searchEditText != null) {
            searchEditText.requestFocus();

            InputMethodManager inputMethodManager;
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Clearing pendingRequests makes in-flight replies be ignored. Lists whose first asset is a
     * FilerAsset keep their contents, and every other list is emptied. Each category's waiting
     * flag and paging context are reset, so the next request starts again.
     */
    public void resetCategories() {
        synchronized (pendingRequests) {
            pendingRequests.clear();

            Asset asset;
            for (SearchCategoryUI categoryUI : categories) {
                if ((categoryUI.getAssets() != null) && !categoryUI.getAssets().isEmpty()) {
                    asset = categoryUI.getAssets().get(0);
                } else {
                    asset = null;
                }
                if (asset != null && !(asset instanceof FilerAsset)) {
                    categoryUI.getAssets().clear();
                }
                categoryUI.isWaitingNextPageResponse().set(false);
                categoryUI.context.clearContext();
            }
        }
    }

    /**
     * Every call resets the categories. Empty text clears the query and reloads only recent
     * searches. One or two characters leave the rails empty and send nothing: "ab" clears the
     * lists, while "abc" requests the first page for each category.
     */
    public void performSearch() {
        if (searchEditText != null) {
            resetCategories();
            if (TextUtils.isEmpty(searchEditText.getText())) {
                searchQuery = null;
                requestMergedResults();
            } else if (searchEditText.getText().length() >= 3) {
                searchQuery = searchEditText.getText().toString();
                loadingLayout.setVisibility(View.VISIBLE);

                if (!newSearchEnabled) {
                    requestNextPage(searchResultsCategory);
                } else {
                    for (SearchCategoryUI category : categories) {
                        // In new-search mode the recent rail is refreshed through the merged
                        // recent-searches request instead of paging.
                        if (isRecentSearchCategory(category)) {
                            requestMergedResults();
                        } else {
                            requestNextPage(category);
                        }
                    }
                }
            }
        }
    }

    /**
     * Redraws images in a category's rail only if its view is visible; the list is either the view
     * itself or its rv_list child. A null asset redraws every row, because each row is then
     * compared with itself; otherwise only rows whose id equals the given asset's id are redrawn.
     */
    public void refreshAssetView(CategoryUI category, Asset asset) {
        View childView = categoryViews.get(category);

        if ((childView != null) && (childView.getVisibility() == View.VISIBLE)) {
            RecyclerView listView;
            if (childView instanceof RecyclerView) {
                listView = (RecyclerView) childView;
            } else {
                listView = childView.findViewById(R.id.rv_list);
            }
            if ((listView != null) && (listView.getAdapter() != null)) {
                RecyclerView.Adapter adapter = listView.getAdapter();
                if (adapter instanceof RailListAdapter) {
                    RailListAdapter railListAdapter = (RailListAdapter) adapter;
                    List<Asset> currentAssets = railListAdapter.assets;
                    for (int i = 0; i < currentAssets.size(); i++) {
                        Asset currentAsset = (asset == null) ? currentAssets.get(i) : asset;

                        if (currentAssets.get(i).id == currentAsset.id) {
                            // Builds the poster URI at the adapter's poster size; the image slot
                            // then decides whether the poster or the other artwork layout is
                            // loaded.
                            Uri artUri = IntentFactory.toUri(currentAsset.getPicture(ImageType.POSTER, railListAdapter.posterWidth, railListAdapter.posterHeight));
                            try {
                                // findViewHolderForLayoutPosition returns null for rows not laid
                                // out; any exception while loading is swallowed, so off-screen
                                // rows are skipped.
                                AssetListAdapter.AssetViewHolder holder = (AssetListAdapter.AssetViewHolder) listView.findViewHolderForLayoutPosition(i);
                                RailViewUtils.ImageSlot imageSlot = RailViewUtils.getImageSlot(currentAsset, artUri, railListAdapter.pendingNames);
                                boolean isPoster = (imageSlot == RailViewUtils.ImageSlot.POSTER);
                                railListAdapter.loadItemImages(holder, currentAsset, isPoster);
                            } catch (Exception e) {
                                // This can cause an exception
                            }
                        }
                    }
                } else if (adapter instanceof RailAdapter) {
                    RailAdapter railAdapter = (RailAdapter) adapter;
                    List<Asset> currentAssets = railAdapter.assets;
                    for (int i = 0; i < currentAssets.size(); i++) {
                        Asset currentAsset = (asset == null) ? currentAssets.get(i) : asset;

                        if (currentAssets.get(i).id == currentAsset.id) {
                            try {
                                AssetListAdapter.AssetViewHolder holder = (AssetListAdapter.AssetViewHolder)
                                        listView.findViewHolderForLayoutPosition(i);
                                railAdapter.loadBannerImage(holder, currentAsset, false);
                            } catch (Exception e) {
                                // This can cause an exception
                            }
                        }
                    }
                } else if (adapter instanceof MobileRailAdapter) {
                    MobileRailAdapter converterRailAdapter = ((MobileRailAdapter) adapter);
                    // This adapter receives the asset as given, including null, and works out
                    // which rows to update itself.
                    converterRailAdapter.refreshVisibleItems(asset, listView);
                }
            }
        }
    }

    /**
     * Always hides the loading/error container, then shows or hides the root, the title and the
     * list together.
     */
    public void setCategoryVisible(SearchCategoryUI categoryViewV4, boolean visible) {
        View searchCategoryView = categoryViewV4.getView();

        View title = searchCategoryView.findViewById(R.id.tv_category);
        RecyclerView list = searchCategoryView.findViewById(R.id.rv_list);
        LinearLayout loading = searchCategoryView.findViewById(R.id.v_loading_list);

        loading.setVisibility(View.GONE);

        if (!visible) {
            searchCategoryView.setVisibility(View.GONE);

            title.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
        } else {
            searchCategoryView.setVisibility(View.VISIBLE);

            title.setVisibility(View.VISIBLE);
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the loading container as the message area: the list is hidden and the text is filled
     * from searchQuery, so for "abc" the formatted no-results string contains "abc".
     */
    public void showNoResults(SearchCategoryUI categoryViewV4) {
        setCategoryVisible(categoryViewV4, true);

        View category = categoryViewV4.getView();
        View rvList = category.findViewById(R.id.rv_list);
        rvList.setVisibility(View.GONE);

        LinearLayout loading = category.findViewById(R.id.v_loading_list);
        loading.setVisibility(View.VISIBLE);

        TextView textView = loading.findViewById(R.id.tv_error_msg);
        textView.setText(IntentFactory.formatString(AppUtils.getStringRes(R.string.search_no_results), searchQuery));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives only the newly arrived page, and only when the category already had assets and
     * clearPrevious is false.
     */
    public abstract void appendToCategory(SearchCategoryUI searchCategoryView,
                                          List<? extends Asset> a);

    public abstract void showLoadingState(boolean show);

    /**
     * Assets are always added to the category; clearPrevious does not empty the list
     * (resetCategories does that before a search), it only picks the redraw path and skips
     * analytics. Example: an empty rail gets 20 assets while nothing else is pending, so it is
     * fully redrawn, the 20 are status-queried and analytics fires. A later page of 20 is appended
     * through appendToCategory instead.
     */
    public void addResults(
            SearchCategoryUI category,
            List<? extends Asset> a,
            boolean clearPrevious) {
        boolean hadResults = !category.getAssets().isEmpty();
        category.getAssets().addAll(a);

        if (!clearPrevious && hadResults) {
            appendToCategory(category, a);
        }

        // The handlers remove their key before calling here, so an empty map means this was the
        // last outstanding reply, and the full redraw waits until every category has answered.
        if (pendingRequests.isEmpty()) {
            if (!hadResults || clearPrevious) {
                showLoadingState(true);
                cacheCategoryAssets(category, a);
            }

            if (!clearPrevious) {
                HashMap<String, List<Asset>> otherParams = new HashMap<>();

                for (SearchCategoryUI categoryView : categories) {
                    // Analytics gets titled, non-empty categories other than recent searches,
                    // keyed by title.
                    if (categoryView.getAssets() != null &&
                            !categoryView.getAssets().isEmpty() &&
                            !TextUtils.isEmpty(categoryView.title) &&
                            !(recentSearchesCategory != null &&
                                    recentSearchesCategory == categoryView)) {
                        otherParams.put(categoryView.title, categoryView.getAssets());
                    }
                }

                // An empty map is replaced by null for the analytics call.
                if (otherParams.isEmpty()) {
                    otherParams = null;
                }

                AnalyticsTracker.trackEpgSearch(
                        AnalyticsEvent.IPN_SEARCH_RESULTS,
                        null, null, null, "0", searchQuery, otherParams, null,
                        null, null, null, null);
            }
        }
    }

    @Override
    public void onPause() {
        // Replies arriving after a pause no longer find a category.
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }

        super.onPause();

        // Cancels the queued jobs for each tracked id and forgets any category waiting on a status
        // reply.
        for (String pendingId : pendingRequestIds) {
            EventDispatcher.cancelJobs(pendingId);
            pendingCategories.remove(pendingId);
            pendingRequestIds.remove(pendingId);
        }
    }

    @Override
    public void onNetworkChanged() {
        AnalyticsTracker.trackPage(AnalyticsScreen.SEARCH);
    }

    /**
     * response.message carries the session key. Only the recent-searches reply is used: the rail
     * is shown and filled with clearPrevious true, while replies for any other category are
     * removed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchAssetListResponse response) {
        synchronized (pendingRequests) {
            SearchCategoryUI category = pendingRequests.remove(response.message);

            if (isRecentSearchCategory(category)) {
                recentSearchesCategory.getView().setVisibility(View.VISIBLE);
                addResults(category, response.assets, true);
            }
        }
    }

    /**
     * A failed or empty reply still goes through addResults with an empty list, so the
     * last-outstanding check and the redraw still run; only a successful reply advances the page
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuAssetListRequest response) {
        synchronized (pendingRequests) {
            SearchCategoryUI category =
                    pendingRequests.remove(response.message);

            if (category != null) {
                if (response.assets != null) {
                    response.assets.size();
                }

                category.finishedRequest(response.success, true);
                category.isWaitingNextPageResponse().set(false);

                if (response.success && response.assets != null) {
                    addResults(category, response.assets, false);
                    category.incrementPageNumber();
                } else {
                    addResults(category, new ArrayList<Asset>(), false);
                }
            }
        }
    }

    /**
     * Handled in the same way as the MenuAssetListRequest reply: the paging state is finished, the
     * waiting flag is cleared, and the page number advances only on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetVodAssetsResponse response) {
        synchronized (pendingRequests) {
            SearchCategoryUI category =
                    pendingRequests.remove(response.message);

            if (category != null) {
                if (response.assets != null) {
                    response.assets.size();
                }

                category.finishedRequest(response.success, true);
                category.isWaitingNextPageResponse().set(false);

                if (response.success && response.assets != null) {
                    addResults(category, response.assets, false);
                    category.incrementPageNumber();
                } else {
                    addResults(category, new ArrayList<Asset>(), false);
                }
            }
        }
    }

    /**
     * Unlike the two handlers above, this one neither calls finishedRequest nor advances the page
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchAssetsByFlagResponse response) {
        synchronized (pendingRequests) {
            SearchCategoryUI category =
                    pendingRequests.remove(response.message);

            if (category != null) {
                category.isWaitingNextPageResponse().set(false);

                if (response.success && response.assets != null) {
                    addResults(category, response.assets, false);
                } else {
                    addResults(category, new ArrayList<Asset>(), false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuResult response) {
        // Accepts only the id stored by initScreen. On failure or an empty list, new search is
        // switched off for this activity and the defaults are built instead.
        if (pendingRequestIds.remove(response.message)) {
            if (response.success && !response.categories.isEmpty()) {
                addMenuCategories(response.categories);
            } else {
                newSearchEnabled = false;
                addDefaultCategories();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AssetDownloadStatusResponse event) {
        // The id is removed before success is checked, so a failed reply also retires it. A
        // successful reply with results merges them and redraws the queried rail; one with no
        // results clears all stored results.
        if (pendingRequestIds.remove(event.message) && event.success) {
            Map<String, ProgramAttributes> update =
                    event.assetResults;

            if (update != null && !update.isEmpty()) {
                CategoryUI category = pendingCategories.remove(event.message);

                downloadTracker.assetResults.putAll(event.assetResults);
                downloadTracker.assetProgress.putAll(event.assetProgress);

                if (category != null) {
                    refreshAssetView(category, null);
                }
            } else {
                downloadTracker.assetResults.clear();
            }
        }
    }

    /**
     * This runs on the main thread, like the other handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackgroundThread(app.network.result.DownloadState2 event) {
        // Redraws when the state differs from the last one seen, or on every event while
        // Downloading, so progress keeps updating. Example: the same non-downloading state
        // arriving twice redraws only once. A failed state drops the stored state, but only when a
        // redraw happens and at least one category view exists, so the next event for that asset
        // counts as a change.
        if (event != null && event.asset != null) {
            boolean refreshVisibleList = (downloadStates.get(event.asset.getDownloadAssetId()) != event.asset.getState() ||
                    event.asset.getState() == DownloadState2.Downloading);
            boolean failure =
                    GdprHelper.getFailedStatuses().contains(event.asset.getState());
            event.asset.getState();
            downloadStates.put(event.asset.getDownloadAssetId(), event.asset.getState());
            // Records the new state in downloadTracker under the DOWNLOAD attribute, so the
            // adapters see it when they redraw.
            downloadTracker.put2(event.asset,
                    ProgramAttribute.DOWNLOAD,
                    event.asset.getState());
            for (CategoryUI category : categoryViews.keySet()) {
                if (refreshVisibleList) {
                    refreshAssetView(category, event.asset);
                    if (failure) {
                        downloadStates.remove(event.asset.getDownloadAssetId());
                    }
                }
            }
        }
    }

    /**
     * Any FlagHolder event redraws every row of every category view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder event) {
        for (CategoryUI category : categoryViews.keySet()) {
            refreshAssetView(category, null);
        }
    }
}
