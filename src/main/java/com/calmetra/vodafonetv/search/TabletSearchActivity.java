/*
 * Builds the tablet search screen as a vertical stack of horizontal rails, one per search
 * category, on top of the shared logic in AbstractSearchActivity. bindCategory inflates each rail
 * hidden and wires a RailListAdapter plus a scroll listener that asks for more results near the
 * rail's end. showLoadingState later refreshes every adapter, sets scrolling and visibility per
 * rail, and shows a no-results message when nothing matched. appendToCategory adds paged results
 * to an existing adapter. categoryListener caches a navigation label from the current query and,
 * when content is picked, saves it as a recent search and opens a folder or asset screen.
 */
package com.calmetra.vodafonetv.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.abstracts.AbstractActivity;
import com.calmetra.vodafonetv.components.layoutmanagers.UnscrollableLinearLayoutManager;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.FilerAsset;
import com.calmetra.vodafonetv.model.SearchCategoryUI;
import com.calmetra.vodafonetv.model.SecondLevelScreen;

import app.badge.RailViewUtils;
import app.ui.scroll.RailItemMarker;
import app.ui.scroll.Checkable;
import app.ui.scroll.category.CategoryListener;
import app.catalog.store.sync.RealmHelper;
import app.search.request.SaveRecentSearchRequest;
import app.access.EventDispatcher;
import app.analytics.tracking.AnalyticsHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.NavigationLevel;
import app.content.model.RailType;
import app.rails.RailListAdapter;

import java.util.List;

/**
 * Tablet search activity
 */
public class TabletSearchActivity extends AbstractSearchActivity implements Checkable, RailItemMarker {

    /* Views */
    public LinearLayout listsArea;

    /**
     * Static entry used by the anonymous categoryListener to open a folder screen on the given
     * activity with forward animations; addToHistory is passed straight through.
     */
    public static void pushSecondLevelScreen(TabletSearchActivity activity, SecondLevelScreen screen, boolean addToHistory) {
        activity.openSecondLevelScreenInternal(screen, addToHistory, AbstractActivity.forwardAnimations, false);
    }

    /**
     * Opens the screen through openAssetScreen, the path taken for non-folder assets picked from a
     * rail.
     */
    public static void replaceSecondLevelScreen(TabletSearchActivity activity, SecondLevelScreen screen, boolean addToHistory) {
        activity.openAssetScreen(screen, addToHistory, AbstractActivity.forwardAnimations, false);
    }

    /*
     * (non-Javadoc)
     * @see com.calmetra.vodafonetv.search.AbstractSearchActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById below, which looks views up inside it.
        setContentView(R.layout.activity_with_whats_on_bar);

        initViews();

        // Each rail built by bindCategory is added to listsArea, so this must be set before any
        // category is bound.
        listsArea = findViewById(R.id.ll_lists_area);
    }

    /*
     * (non-Javadoc)
     * @see com.calmetra.vodafonetv.search.AbstractSearchActivity#bindCategory(com.calmetra.vodafonetv.model.SearchCategoryUI)
     */
    @Override
    public void bindCategory(final SearchCategoryUI category) {
        final LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and not attached; it joins the screen only at the addView into
        // listsArea further down.
        final View layout = vi.inflate(R.layout.rail_list, null, false);
        categoryViews.put(category, layout);

        // The rail starts hidden; showLoadingState decides later whether it is shown.
        layout.setVisibility(View.GONE);

        final TextView header = layout.findViewById(R.id.tv_category);
        final RecyclerView railList = layout.findViewById(R.id.rv_list);
        railList.setOnTouchListener(hideKeyboardListener);
        // Tells RecyclerView that adapter changes never resize the rail itself, so updates can
        // skip a full relayout.
        railList.setHasFixedSize(true);
        header.setText(category.title);

        final TextView errorMsg = layout.findViewById(R.id.tv_error_msg);
        setTextResource(errorMsg, R.string.common_error_msg_loading_content);
        errorMsg.setTextAppearance(this, R.style.MainTextRegular);

        final LinearLayout llLoadingList = layout.findViewById(R.id.v_loading_list);
        llLoadingList.setBackgroundColor(Color.TRANSPARENT);

        listsArea.addView(layout);

        // Its scrollEnabled flag is switched per category later in showLoadingState.
        final UnscrollableLinearLayoutManager layoutManager = new UnscrollableLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int totalItemCount = layoutManager.getItemCount();
                final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Leaves early when the rail is empty or nothing is laid out yet, since
                // NO_POSITION (-1) would otherwise be compared with the paging window.
                if (totalItemCount == 0 || lastVisibleItem == RecyclerView.NO_POSITION) {
                    return;
                }
                // request the next page when the last visible item nears the end of the rail
                if (lastVisibleItem > totalItemCount - 15 - 2 && lastVisibleItem < totalItemCount - 15 + 2) {
                    // Paging fires only when the last visible position lies strictly between
                    // total-17 and total-13; with 40 items that is positions 24 to 26. Rails with
                    // 13 or fewer items never match, and the query must hold at least three
                    // characters.
                    if (searchQuery != null && searchQuery.length() >= 3) {
                        requestNextPage(category);
                    }
                }
            }
        };
        railList.addOnScrollListener(onScrollListener);

        railList.setLayoutManager(layoutManager);

        // The adapter and view are stored on the category so showLoadingState and appendToCategory
        // can find them again; item events go to categoryListener.
        final RailListAdapter listAdapter = new RailListAdapter(getApplicationContext(), category.getAssets(), categoryListener, downloadTracker);
        category.setAdapter(listAdapter);
        category.setView(layout);

        railList.setAdapter(listAdapter);
    }

    /*
     * (non-Javadoc)
     * @see com.calmetra.vodafonetv.search.AbstractSearchActivity#showLoadingState(boolean)
     */
    @Override
    public void showLoadingState(final boolean isAlphabeticalSearch) {
        // TextUtils.isEmpty is true for both null and "", so either counts as no query.
        final boolean hasQueryEmpty = TextUtils.isEmpty(searchQuery);

        boolean resultsFound = false;
        SearchCategoryUI firstCategory = null;

        for (final SearchCategoryUI category : categories) {
            final boolean isRecentSearch = isRecentSearchCategory(category);
            // The first category that is not a recent-search rail is kept to host the no-results
            // message.
            if (firstCategory == null && !isRecentSearch) {
                firstCategory = category;
            }

            List<Asset> assets = category.getAssets();

            final RailListAdapter adapter = (RailListAdapter) category.getAdapter();
            adapter.title = searchQuery;
            adapter.replaceAssets(assets);

            // Class.cast throws ClassCastException if rv_list is not a
            // CustomHorizontalRecyclerView.
            final CustomHorizontalRecyclerView horizontalRecyclerView = CustomHorizontalRecyclerView.class.cast(
                    category.getView().findViewById(R.id.rv_list));

            if (horizontalRecyclerView.getLayoutManager() != null
                    && horizontalRecyclerView.getLayoutManager() instanceof UnscrollableLinearLayoutManager) {
                final UnscrollableLinearLayoutManager layoutManager = (UnscrollableLinearLayoutManager)
                        horizontalRecyclerView.getLayoutManager();

                // A rail whose first asset is a FilerAsset has scrolling switched off; every other
                // rail can scroll.
                if (assets != null && !assets.isEmpty() && assets.get(0) instanceof FilerAsset) {
                    layoutManager.scrollEnabled = false;
                } else {
                    layoutManager.scrollEnabled = true;
                }
            }


            // For alphabetical searches each rail is rewound to its start, and the whole page is
            // scrolled to the top afterwards.
            if (isAlphabeticalSearch) {
                horizontalRecyclerView.resetScrollPosition();
            }

            // FilerAsset rails are shown whenever there is a query, whatever their count.
            if (assets != null && !assets.isEmpty() && assets.get(0) instanceof FilerAsset) {
                setCategoryVisible(category, !hasQueryEmpty);
            } else {
                // Other rails show only with at least one asset, and only non-recent-search rails
                // count as results. For example, with query "abc", five recent searches and every
                // other rail empty, resultsFound stays false and the message appears.
                setCategoryVisible(category, !assets.isEmpty());
                if (!assets.isEmpty() && !isRecentSearch) {
                    resultsFound = true;
                }
            }
        }
        if (!resultsFound && !hasQueryEmpty && firstCategory != null) {
            showNoResults(firstCategory);
        }

        if (isAlphabeticalSearch) {
            scrollArea.scrollTo(0, 0);
        }

        // The loading overlay is hidden only after every rail has been refreshed.
        loadingLayout.setVisibility(View.GONE);

    }

    /*
     * (non-Javadoc)
     * @see com.calmetra.vodafonetv.search.AbstractSearchActivity#appendToCategory(com.calmetra.vodafonetv.model.SearchCategoryUI, java.util.List)
     */
    @Override
    public void appendToCategory(final SearchCategoryUI category, final List<? extends Asset> nextAssets) {
        // Next-page results are added only when the adapter is a RailListAdapter; instanceof is
        // also false for a null adapter.
        if (category.getAdapter() != null && category.getAdapter() instanceof RailListAdapter) {
            ((RailListAdapter) category.getAdapter()).addAssets(nextAssets);
        }

    }

    /*
    * Callbacks
    **************************************************/
    public final CategoryListener categoryListener = new CategoryListener() {

        // Selecting a category needs no action on this screen.
        @Override
        public void onCategorySelected(CategoryUI categoryUI) {
        }

        // Caches the search level label: "/" followed by the query, so "news" gives "/news", or
        // the recent-search label when there is no query.
        @Override
        public void onCategoryRemoved(CategoryUI categoryUI) {
            if (!TextUtils.isEmpty(searchQuery)) {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, String.format("/%s", searchQuery));
            } else {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, AnalyticsHelper.getRecentSearchLabel());
            }
        }

        @Override
        public void onContentToggled(BaseContentObject baseContentObject, boolean isChecked) {

        }

        // Uses the same label rule as onCategoryRemoved before acting on the picked content.
        @Override
        public void onContentMoved(BaseContentObject baseContentObject, CategoryUI categoryUI) {
            if (!TextUtils.isEmpty(searchQuery)) {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, String.format("/%s", searchQuery));
            } else {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, AnalyticsHelper.getRecentSearchLabel());
            }

            // Only Asset content is saved as a recent search and opened. Folders are tested inside
            // this branch, so they reach the folder screen only when they are also Assets.
            if (baseContentObject instanceof Asset) {
                EventDispatcher.dispatchUpdate(new SaveRecentSearchRequest(AppUtils.getAppKeyName(), (Asset) baseContentObject, AppUtils.getProfileSiteGuid()));

                if (baseContentObject instanceof Folder) {
                    pushSecondLevelScreen(TabletSearchActivity.this, RailViewUtils.createFolderScreen((Folder) baseContentObject), true);
                } else {

                    // Builds the detail screen from the asset, a title chosen by getAssetTitle
                    // according to isSeries, RailType.SEARCH and the category it was picked from.
                    final SecondLevelScreen second = SecondLevelScreen.generalToPi(
                            (Asset) baseContentObject,
                            RailViewUtils.getAssetTitle((Asset) baseContentObject, ((Asset) baseContentObject).isSeries()),
                            RailType.SEARCH, categoryUI);

                    replaceSecondLevelScreen(TabletSearchActivity.this, second, true);
                }
            }
        }

        @Override
        public void onQueryChanged(String s) {
            // Same label rule as the other callbacks; the new text s is not read, only the current
            // searchQuery.
            if (!TextUtils.isEmpty(searchQuery)) {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, String.format("/%s", searchQuery));
            } else {
                DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL_INFO, AnalyticsHelper.getRecentSearchLabel());
            }
        }
    };
}
