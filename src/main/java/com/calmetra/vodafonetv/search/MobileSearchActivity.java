/*
 * Shows search results for phones in one of two modes. In the grouped mode each category is a
 * vertical rail inside the scroll area, under a sticky category filter. In the single mode one
 * chosen category fills the paginated single list. showLoadingState rebuilds the set of visible
 * categories after results change and picks the mode. setCategorySelectorMode switches to the
 * grouped rails and clears selectedCategory. showSingleCategory switches to the single list, sets
 * selectedCategory and maps it to that list in categoryViews. Callbacks on categoryListener drive
 * scrolling, mode switches and opening content, while the pagination listener asks for more pages
 * of selectedCategory, which come back through appendToCategory.
 */
package com.calmetra.vodafonetv.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.SearchCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.badge.RailViewUtils;
import app.rail.MobileRailAdapter;
import app.rails.RailAdapter;
import app.filterpanel.CategoryFilterView;
import app.ui.scroll.RailItemMarker;
import app.ui.scroll.StickyCategoryListener;
import app.ui.scroll.category.CategoryListener;
import app.catalog.store.sync.RealmHelper;
import app.search.request.SaveRecentSearchRequest;
import app.access.EventDispatcher;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.NavigationLevel;
import app.content.model.RailType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Mobile Search Activity. It contains a header with the search view, a category
 * filter selector and the asset lists.
 */
public class MobileSearchActivity extends AbstractSearchActivity implements RailItemMarker {

    /** Category height */
    public static float railCategoryAreaHeight = VodafoneTVLibApp.getContext().getResources().getDimension(R.dimen.rail_category_area_height);
    /** Rail category filter selector */
    public CategoryFilterView categorySelector;
    /** Listener for the selector in an overlay style */
    public StickyCategoryListener overlayScrollListener;
    /** Asset lists container */
    public LinearLayout listsArea;
    /** Selector root */
    public RelativeLayout categorySelectorRoot;
    /** Currently visible categories in the screen */
    public ArrayList<SearchCategoryUI> visibleCategories = new ArrayList<>();
    /** Single list layout manager */
    public LinearLayoutManager singleListLayoutManager;
    /** Currently selected category */
    public SearchCategoryUI selectedCategory;
    /** Single list recycler view */
    public RecyclerView singleList;
    /** Single list recycler view adapter */
    public RailAdapter singleListAdapter;
    /** Single list item count at the last next page request */
    private int lastPageRequestItemCount = -1;

    /**
     * Scrolls the lists area so that the given view is shown below the category selector
     *
     * @param activity the search activity
     * @param view     the view to scroll to
     */
    public static void scrollToView(MobileSearchActivity activity, View view) {

        // A null view does nothing. If the single list is showing, the grouped rails are brought
        // back first, and that also clears selectedCategory.
        if (view != null) {

            // If any list is currently opened
            if (activity.scrollArea.getVisibility() != View.VISIBLE) {
                // Setup category view for searching
                activity.setCategorySelectorMode(true);
                activity.updateScrollOverlay(true);
            }

            // getLocationOnScreen fills index 0 with x and index 1 with y. Only the y values are
            // used below.
            int[] listsAreaPosition = new int[2];
            int[] scrollViewPosition = new int[2];

            view.getLocationOnScreen(listsAreaPosition);
            // Example: the target view's top is at y 900, the scroll area's top is at 200 and the
            // category height is 120. The compound subtraction turns 900 into 780 (a float result
            // narrowed back to int), so the area scrolls by 580 and the view ends up 120px below
            // the area's top, just under the selector.
            activity.scrollArea.getLocationOnScreen(scrollViewPosition);

            // Take category height into account
            listsAreaPosition[1] -= railCategoryAreaHeight;

            // Dismiss the category dropdown if it's open
            activity.categorySelector.animateExpansion(false);

            // Update scroll view
            activity.scrollArea.scrollBy(0, listsAreaPosition[1] - scrollViewPosition[1]);
        }
    }

    /**
     * Open a Second Level Screen in the default container
     *
     * @param secondLevelScreen Screen to be opened
     * @param isPushed          should this fragment show above the previous opened fragment
     */
    public static void openSecondLevelScreen(MobileSearchActivity activity, SecondLevelScreen secondLevelScreen, boolean isPushed) {
        // Uses the superclass's forward animations. This is the path used for folder screens.
        activity.openSecondLevelScreenInternal(secondLevelScreen, isPushed, AbstractActivity.forwardAnimations, false);
    }

    /**
     * Open an asset screen.
     *
     * @param assetScreen the asset screen
     * @param isPushed    should this fragment show above the previous opened fragment
     */
    public static void replaceSecondLevelScreen(MobileSearchActivity activity, SecondLevelScreen assetScreen, boolean isPushed) {
        // Despite its name, this goes through openAssetScreen rather than the second-level screen
        // path, again with forward animations.
        activity.openAssetScreen(assetScreen, isPushed, AbstractActivity.forwardAnimations, false);
    }

    public static void showCategory(MobileSearchActivity activity, SearchCategoryUI category, boolean canResetFilter) {
        activity.showSingleCategory(category, canResetFilter);
    }

    /**
     * Linear scan of the activity's categories that returns the first whose unique identifier
     * equals the argument, or null. A null argument finds nothing, because equals is called on
     * each category's own identifier.
     */
    public static SearchCategoryUI findCategoryByIdentifier(MobileSearchActivity activity, String identifier) {
        SearchCategoryUI item = null;
        for (SearchCategoryUI searchCategoryUI : activity.categories) {
            if (searchCategoryUI.getUniqueIdentifier().equals(identifier)) {
                item = searchCategoryUI;
                break;
            }
        }
        return item;
    }

    /**
     * Header button handler. If a single category is open, it scrolls to that category's rail,
     * which switches back to grouped mode. It then rebuilds the lists without scrolling them back
     * to the top.
     */
    public final View.OnClickListener categoryButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (selectedCategory != null) {
                MobileSearchActivity.scrollToView(
                        MobileSearchActivity.this,
                        selectedCategory.getView().findViewById(R.id.rv_list)
                );

            }

            // Rebuild the lists
            showLoadingState(false);
        }
    };

    /**
     * Shared by the selector, every rail adapter and the single list adapter, so the same
     * selection and open handling applies wherever an item is tapped.
     */
    public final CategoryListener categoryListener = new CategoryListener() {
        @Override
        public void onCategorySelected(CategoryUI categoryAssets) {

            // Caches the search navigation level for DorsafenUtils: "/" plus the query (for
            // example "/news"), or the recent-search label when the query is empty.
            if (!TextUtils.isEmpty(searchQuery)) {
                DorsafenUtils.setCachedValue( NavigationLevel.SEARCH_LEVEL_INFO, String.format("/%s", searchQuery));
            } else {
                DorsafenUtils.setCachedValue( NavigationLevel.SEARCH_LEVEL_INFO, AnalyticsHelper.getRecentSearchLabel());
            }
            // Passing false as canResetFilter shows the selector's back and clear buttons. Since
            // selectedCategory is now set, updateScrollOverlay(false) leaves it out of the
            // selector items, and no sticky listener is installed because the single list is
            // visible.
            showCategory(MobileSearchActivity.this, (SearchCategoryUI) categoryAssets, false);
            updateScrollOverlay(false);
        }

        @Override
        public void onCategoryRemoved(CategoryUI categoryAssets) {

        }

        @Override
        public void onQueryChanged(String queryType) {

            // The argument is used as a category identifier. Nothing is done before the content
            // views exist.
            if (contentRootView == null) return;

            View categoryElement = null;
            CategoryUI categoryUI = findCategoryByIdentifier(MobileSearchActivity.this, queryType);

            // The lookup uses categoryViews, so for a category currently open as the single list
            // it searches the single list rather than the rail.
            if (categoryUI != null) categoryElement = categoryViews.get(categoryUI).findViewById(R.id.rv_list);

            // A rail whose adapter reports computeShowMore is opened as the single list instead of
            // being scrolled to. Every other case scrolls, and scrollToView ignores a null
            // element.
            if (categoryUI != null && categoryElement != null) {

                RecyclerView list = RecyclerView.class.cast(categoryElement);
                if (list != null) {
                    MobileRailAdapter adapter = (MobileRailAdapter) list.getAdapter();
                    if (adapter != null && adapter.computeShowMore()) {
                        categorySelector.animateExpansion(false);
                        onCategorySelected(categoryUI);
                        return;
                    }
                }
            }

            // Scroll to the category's list
            scrollToView(MobileSearchActivity.this, categoryElement);
        }

        @Override
        public void onContentMoved(BaseContentObject content, CategoryUI categoryAssets) {
            if (!TextUtils.isEmpty(searchQuery)) {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, String.format("/%s", searchQuery));
            } else {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, AnalyticsHelper.getRecentSearchLabel());
            }
            // Only Asset content is handled. Each opened asset is first saved as a recent search
            // for the current profile.
            if (content instanceof Asset) {

                Asset asset = (Asset) content;
                String profileId = AppUtils.getProfileSiteGuid();
                // Save the opened asset as a recent search
                EventDispatcher.dispatchUpdate(new SaveRecentSearchRequest(AppUtils.getAppKeyName(), asset, profileId));

                // This check sits inside the Asset branch, so the folder screen opens only for
                // content that is both an Asset and a Folder.
                if (content instanceof Folder) {

                    SecondLevelScreen screen = RailViewUtils.createFolderScreen((Folder) content);
                    openSecondLevelScreen(MobileSearchActivity.this, screen, true);
                } else {

                    // Builds the asset screen with the title from RailViewUtils, the SEARCH rail
                    // type and the category the item was tapped in.
                    SecondLevelScreen assetScreen = SecondLevelScreen.generalToPi(
                            asset,
                            RailViewUtils.getAssetTitle(asset, asset.isSeries()),
                            RailType.SEARCH,
                            categoryAssets
                    );

                    replaceSecondLevelScreen(MobileSearchActivity.this, assetScreen, true);
                }
            }
        }

        @Override
        public void onContentToggled(BaseContentObject content, boolean selected) {

        }
    };


    /**
     * Pagination for the single list. Example: with 40 items, reaching visible position 25
     * triggers a request, because 25 >= 40 - 15. Storing 40 blocks repeat requests until a page
     * arrives. If 20 items are appended, the next trigger is at position 45 of 60.
     */
    public final RecyclerView.OnScrollListener paginationScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int totalItems = singleListLayoutManager.getItemCount();
            int lastVisibleItem = singleListLayoutManager.findLastVisibleItemPosition();

            // Skips an empty list or one with no item laid out yet.
            if (totalItems == 0 || lastVisibleItem == -1) return;

            // Request the next page once the last visible item is within 15 items of the end
            if (lastVisibleItem >= totalItems - 15 &&
                    totalItems != lastPageRequestItemCount) {
                String query = searchQuery;
                // Queries shorter than three characters never request pages. The counter is not
                // updated then, so later scrolls check again.
                if (query != null && query.length() >= 3) {
                    lastPageRequestItemCount = totalItems;
                    requestNextPage(selectedCategory);
                }
            }
        }
    };

    @Override
    public void bindCategory(SearchCategoryUI searchCategory) {

        // Nothing is bound, and no view is recorded, when there is no content view.
        final ViewGroup contentView = getContentView();
        if (contentView == null) return;

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View categoryContentView = inflater.inflate(R.layout.rail_list, contentView, false);

        // Keeps the category's rail container. showSingleCategory may later remap the selected
        // category to the single list, and restoreSelectedCategoryView puts this entry back.
        categoryViews.put(searchCategory, categoryContentView);

        TextView categoryTitle = categoryContentView.findViewById(R.id.tv_category);
        String titleText = searchCategory.title;

        RecyclerView rvList = categoryContentView.findViewById(R.id.rv_list);
        // Uses the same touch handler as the selector and the single list.
        rvList.setOnTouchListener(hideKeyboardListener);
        // Performance tweak
        rvList.setHasFixedSize(true);
        rvList.setVisibility(View.VISIBLE);

        listsArea.addView(categoryContentView);

        // Each rail gets its own vertical layout manager. In grouped mode the outer scroll area is
        // what scrollToView moves.
        LinearLayoutManager mLayoutManager =
                new UnscrollableLinearLayoutManager(this);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);

        MobileRailAdapter adapter = new MobileRailAdapter(
                this,
                searchCategory,
                searchCategory.getAssets(),
                categoryListener,
                cacheResults,
                true,
                true,
                downloadTracker,
                RailViewUtils.isDownloadsCategory(searchCategory)
        );

        // The rail type is derived from the category, so downloads and other rail kinds are told
        // apart per category.
        adapter.railType = RailViewUtils.getRailType(searchCategory);
        rvList.setAdapter(adapter);

        // showLoadingState and updateScrollOverlay later read the adapter and view back from the
        // category, and cast the adapter to MobileRailAdapter.
        searchCategory.setAdapter(adapter);
        searchCategory.setView(categoryContentView);

        // The title stays hidden. If categories is still empty at bind time, this category becomes
        // the selector's selection; otherwise only its title text is set.
        categoryTitle.setVisibility(View.GONE);
        // Setup search selector, preselected by the first item added to the list
        if (categories.isEmpty()) {
            categorySelector.setSelectedCategory(searchCategory);
        } else {
            categoryTitle.setText(searchCategory.title);
        }
        int railItemMargin = getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
        RailViewUtils.addSpacingDecoration(rvList, railItemMargin);
        // The rail height depends on the adapter's current items, so showLoadingState recomputes
        // it after setting new items.
        RailViewUtils.updateRailHeight(rvList, adapter);
    }

    @Override
    public void addMenuCategories(List<MenuCategory> menuCategories) {
        // Rebuilds the selector items after the superclass adds the menu categories, keeping the
        // selected category among them.
        super.addMenuCategories(menuCategories);

        updateScrollOverlay(true);
    }

    @Override
    public void resetCategories() {
        super.resetCategories();
    }

    /**
     * Refreshes the category lists with the current results
     *
     * @param canResetFilter whether the lists should be scrolled back to the top
     */
    @Override
    public void showLoadingState(boolean canResetFilter) {

        // Setup search selector, preselected by the first item added to the list
        SearchCategoryUI selectedCategory = null;

        // Holds the first category that is not the recent-searches category, whether or not it has
        // assets. It is used as the no-results placeholder.
        SearchCategoryUI firstCategoryWithItems = null;
        visibleCategories = new ArrayList<>();
        // The single list is emptied before the lists are rebuilt.
        singleListAdapter.replaceAssets(new ArrayList<Asset>());
        // An empty or null query means the screen is showing recent searches.
        boolean isRecentSearches = TextUtils.isEmpty(searchQuery);

        // Whether any category other than the recent searches has results
        boolean hasAnyResultLessRecentSearches = false;

        for (int i = 0; i < categories.size(); i++) {
            SearchCategoryUI category = categories.get(i);

            boolean isRecentSearchCategory = isRecentSearchCategory(category);

            if (firstCategoryWithItems == null && !isRecentSearchCategory) {
                firstCategoryWithItems = category;
            }

            List<Asset> assets = category.getAssets();
            MobileRailAdapter catAdapter = (MobileRailAdapter) category.getAdapter();
            // Every adapter gets the query as its subtitle and the category's current assets, even
            // if the category ends up hidden.
            catAdapter.subtitle = searchQuery;
            catAdapter.setItems(assets);

            // Categories whose first asset is a FilerAsset are shown whenever there is a query and
            // count as real results. They stay hidden in recent-searches mode.
            if (assets != null && !assets.isEmpty() && assets.get(0) instanceof FilerAsset) {
                setCategoryVisible(category, !isRecentSearches);
                if (!isRecentSearches) {

                    visibleCategories.add(category);
                    // update category rv_list height
                    RecyclerView railView = category.getView().findViewById(R.id.rv_list);
                    RailViewUtils.updateRailHeight(railView, catAdapter);
                    hasAnyResultLessRecentSearches = true;
                }
            } else {
                // Other categories are visible exactly when they have assets. The recent-searches
                // category does not count as a result.
                setCategoryVisible(category, assets != null && !assets.isEmpty());
                if (assets != null && !assets.isEmpty()) {

                    if (!isRecentSearchCategory) {
                        hasAnyResultLessRecentSearches = true;
                    }

                    visibleCategories.add(category);
                    // update category rv_list height
                    RecyclerView railView = category.getView().findViewById(R.id.rv_list);
                    RailViewUtils.updateRailHeight(railView, catAdapter);
                }
            }
        }

        // No-results case: a query is present but only recent searches, if anything, has results.
        // The placeholder category shows the no-results state and visibleCategories is reordered
        // to follow categories. Example: for categories [Movies, Shows, Recent], visible [Recent]
        // plus Movies becomes [Movies, Recent].
        if (!hasAnyResultLessRecentSearches && !isRecentSearches && firstCategoryWithItems != null) {

            showNoResults(firstCategoryWithItems);
            visibleCategories.add(firstCategoryWithItems);

            RailViewUtils.updateRailHeight(
                    (RecyclerView) firstCategoryWithItems.getView().findViewById(R.id.rv_list),
                    (MobileRailAdapter) firstCategoryWithItems.getAdapter()
            );

            List<SearchCategoryUI> itemsToReorder = new ArrayList<>(visibleCategories);
            visibleCategories.clear();

            for (SearchCategoryUI category : categories) {
                if (itemsToReorder.contains(category)) {
                    visibleCategories.add(category);
                }
            }
        }

        // The first visible category goes into a local variable that shadows the field. The field
        // is changed here only by the methods called below.
        if (visibleCategories.size() > 0) {
            selectedCategory = visibleCategories.get(0);
        }

        if (selectedCategory != null) {
            selectedCategory.getView().findViewById(R.id.tv_category).setVisibility(View.GONE);
        }

        // No visible category hides the selector and opens searchResultsCategory as the single
        // list. One category shown for real results, or in recent mode, opens as the single list
        // without a back button (recentSearchesCategory when there are no real results). Otherwise
        // the grouped rails are used, and the toggle is enabled only when more than one category
        // is visible.
        categorySelectorRoot.setVisibility(View.VISIBLE);
        if (visibleCategories.isEmpty()) {
            categorySelectorRoot.setVisibility(View.GONE); // hide the filter if there are no visible categories
            showSingleCategory(searchResultsCategory, false);
        } else if (visibleCategories.size() == 1 && (hasAnyResultLessRecentSearches || isRecentSearches)) {
            updateScrollOverlay(true);
            showSingleCategory(hasAnyResultLessRecentSearches
                    ? visibleCategories.get(0)
                    : recentSearchesCategory, true);
        } else {
            setCategorySelectorMode(visibleCategories.size() > 1);
            categorySelector.setSelectedCategory(selectedCategory);
            updateScrollOverlay(true);
        }

        // Relayout is needed because the visibility of rails and lists changed above.
        scrollArea.requestLayout();

        // When asked to reset, the rails go back to the top, and with several rails the sticky
        // overlay is synced at once instead of waiting for a scroll.
        if (canResetFilter) {
            scrollArea.scrollTo(0, 0);
            if (overlayScrollListener != null && visibleCategories.size() > 1) {
                overlayScrollListener.onScrollChanged();
            }
        }

        // The loading view is hidden on every path.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * method used to append a list of assets to the loaded ones
     *
     * @param categoryAssets category where to append the list
     * @param assets         list of assets to append to the current ones
     */
    @Override
    public void appendToCategory(SearchCategoryUI categoryAssets, List<? extends Asset> assets) {

        // Pages are dropped if no category is selected, for example while the grouped lists are
        // shown. Pages for any other category are dropped.
        if (selectedCategory != null && selectedCategory.equals((categoryAssets))) {
            // Update single list
            singleListAdapter.addAssets(assets);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById lookups below.
        setContentView(R.layout.activity_with_whats_on_bar);

        super.initViews();

        listsArea = findViewById(R.id.ll_lists_area);

        // The grouped rails and the selector start hidden until results decide which mode to show.
        scrollArea.setVisibility(View.GONE);

        LinearLayout categorySelectorLayout = contentRootView.findViewById(R.id.ll_category_selector);
        categorySelectorLayout.setOnTouchListener(hideKeyboardListener);

        // The selector reports selections and queries to categoryListener, and header button taps
        // to categoryButtonClickListener.
        categorySelector = new CategoryFilterView(
                this,
                (RecyclerView) contentRootView.findViewById(R.id.rv_category_selector),
                categorySelectorLayout,
                (TextView) contentRootView.findViewById(R.id.tv_header_category),
                (ImageView) contentRootView.findViewById(R.id.iv_category_arrow),
                contentRootView.findViewById(R.id.v_category_overlay),
                categoryListener,
                contentRootView.findViewById(R.id.v_category_arrow_back_overlay),
                contentRootView.findViewById(R.id.iv_category_arrow_back),
                categoryButtonClickListener
        );

        categorySelectorRoot = findViewById(R.id.rl_category_selector_root);
        categorySelectorRoot.setVisibility(View.GONE);

        // The single list uses its own layout manager, which paginationScrollListener reads to
        // decide when to ask for more pages.
        singleListLayoutManager = new LinearLayoutManager(this);
        singleList = findViewById(R.id.rv_single_list);
        singleList.setVisibility(View.GONE);
        singleList.setOnTouchListener(hideKeyboardListener);

        singleList.setHasFixedSize(true);
        singleList.addOnScrollListener(paginationScrollListener);
        int railItemMargin = getResources().getDimensionPixelSize(R.dimen.rail_list_item_margin);
        RailViewUtils.addSpacingDecoration(singleList, railItemMargin);
        singleListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        singleList.setLayoutManager(singleListLayoutManager);

        // Single list adapter, initially empty
        singleListAdapter = new RailAdapter(
                this.getApplicationContext(),
                new ArrayList<Asset>(),
                categoryListener,
                downloadTracker
        );

        // The adapter starts empty. showSingleCategory and showLoadingState replace its assets,
        // and appendToCategory adds pages.
        singleList.setAdapter(singleListAdapter);

        // Must be focusable in touch mode to receive the key events handled below.
        contentRootView.setFocusableInTouchMode(true);
        // A back press while the category dropdown is expanded only collapses it and consumes the
        // event. Any other key event, including the key-up of that press, is left unhandled.
        contentRootView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && categorySelector.isExpanded()) {
                categorySelector.collapse();
                return true;
            }
            return false;
        });
    }

    /**
     * Rebuilds the selector items, and a category-to-view map for the sticky listener, from
     * visibleCategories; the LinkedHashMap keeps their order. With the flag true or no selection,
     * only categories whose view is visible are included. With the flag false and a selection,
     * every other category is included and the selected one becomes the selector's selection.
     */
    public final void updateScrollOverlay(boolean includeSelectedInCategorySelector) {

        List<CategoryUI> items = new ArrayList<>();
        HashMap<CategoryUI, View> mapWithoutArrows = new LinkedHashMap<>(visibleCategories.size());
        for (SearchCategoryUI category : visibleCategories) {
            if (includeSelectedInCategorySelector || selectedCategory == null) {
                if (category.getView().getVisibility() == View.VISIBLE) {
                    items.add(category);
                    mapWithoutArrows.put(category, category.getView());
                }
            } else if (!category.equals(selectedCategory)) {
                items.add(category);
                mapWithoutArrows.put(category, category.getView());
            } else {
                categorySelector.setSelectedCategory(category);
            }
        }
        categorySelector.setCategories(items, includeSelectedInCategorySelector);

        if (contentRootView != null) {

            // The previous sticky listener is removed first so that rebuilds do not stack
            // listeners on the scroll area.
            if (overlayScrollListener != null) {
                scrollArea.getViewTreeObserver().removeOnScrollChangedListener(overlayScrollListener);
                overlayScrollListener = null;
            }

            // The sticky listener is installed only while the grouped rails are showing, and it
            // runs once right away to position the selector.
            if (singleList.getVisibility() != View.VISIBLE && scrollArea.getVisibility() == View.VISIBLE) {
                overlayScrollListener = new StickyCategoryListener(categorySelector, scrollArea, mapWithoutArrows, false);
                scrollArea.getViewTreeObserver().addOnScrollChangedListener(overlayScrollListener);
                overlayScrollListener.onScrollChanged();
            }
        }
    }

    /**
     * Switches to the grouped rails. A true flag enables the dropdown toggle; false makes the
     * header unclickable and hides its arrow. The selected category's view must be restored before
     * selectedCategory is cleared, or categoryViews would keep pointing at the single list.
     */
    public final void setCategorySelectorMode(boolean groupWithNull) {
        scrollArea.setVisibility(View.VISIBLE);

        // Clear current single list and make it invisible
        singleListAdapter.replaceAssets(new ArrayList<Asset>());
        singleList.setVisibility(View.GONE);
        if (groupWithNull) {
            this.categorySelector.enableToggle();
        } else {
            CategoryFilterView categorySelector = this.categorySelector;
            categorySelector.container.setClickable(false);
            categorySelector.arrowView.setVisibility(View.GONE);
        }
        this.categorySelector.reset();
        restoreSelectedCategoryView();
        selectedCategory = null;
    }

    /**
     * Undoes the remapping to the single list made by showSingleCategory, so lookups find the
     * category's rail again.
     */
    private void restoreSelectedCategoryView() {
        if (selectedCategory != null && selectedCategory.getView() != null) {
            categoryViews.put(selectedCategory, selectedCategory.getView());
        }
    }

    public final void showSingleCategory(SearchCategoryUI category, boolean canResetFilter) {
        // A null category is ignored and leaves the current mode unchanged.
        if (category == null) return;
        scrollArea.setVisibility(View.GONE);
        // Show single list with the category's content
        singleListAdapter.replaceAssets(category.getAssets());
        // The single list adapter's title is set to the query, which may be empty in
        // recent-searches mode.
        singleListAdapter.title = searchQuery;
        singleList.setVisibility(View.VISIBLE);
        singleList.scrollToPosition(0);
        // Resetting the counter lets the first scroll of the new list request a page.
        lastPageRequestItemCount = -1;

        // The previous selection gets its own view back before the new one takes over the single
        // list mapping.
        restoreSelectedCategoryView();
        selectedCategory = category;

        // Maps the selected category to the single list, so category lookups reach the list that
        // is actually visible.
        categoryViews.put(selectedCategory, singleList);
        // Show the category title in the selector
        if (!category.getAssets().isEmpty()) {
            categorySelectorRoot.setVisibility(View.VISIBLE);
            CategoryFilterView categorySelector = this.categorySelector;
            categorySelector.titleView.setText(category.title);
            categorySelector.container.setClickable(false);
            categorySelector.arrowView.setVisibility(View.GONE);
        }
        // True resets the selector with no back button. False enables the toggle, shows the back
        // and clear buttons, widens the title's left padding to make room for them and collapses
        // the dropdown if it is open.
        if (canResetFilter) {
            this.categorySelector.reset();
        } else {
            this.categorySelector.enableToggle();
            // Show the back button and make room for it next to the title
            CategoryFilterView categorySelector = this.categorySelector;
            categorySelector.resetView.setVisibility(View.VISIBLE);
            categorySelector.clearButton.setVisibility(View.VISIBLE);
            // Only the left padding changes; the top, right and bottom paddings are kept as they
            // are.
            int paddingLeft = (int) categorySelector.context.getResources()
                    .getDimension(R.dimen.category_selector_padding_left_with_button);
            TextView headerTitle = categorySelector.titleView;
            headerTitle.setPadding(paddingLeft, headerTitle.getPaddingTop(),
                    categorySelector.titleView.getPaddingRight(), categorySelector.titleView.getPaddingBottom());
            if (categorySelector.recyclerView.getVisibility() == View.VISIBLE) {
                categorySelector.animateExpansion(false);
            }
        }
    }
}
