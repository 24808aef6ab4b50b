/*
 * Tablet screen that shows a My TV category as a list of rails fed by a MyTvCategoryViewModel.
 * onCreate reads the category, badge flag, title and grouping from the intent, subscribes to the
 * view model and asks it for the categories. addRailViews then inflates one rail per category,
 * registers it in viewsByCategory and requests its first page. bindRailContent receives page
 * results and creates or fills each rail's adapter, or shows its empty or error state, while
 * handleState drives the screen-wide loader and error. loadNextPageIfNeeded requests further pages
 * and uses isLoadingOrAllContentNotLoaded to keep one request per rail at a time.
 */
package com.calmetra.vodafonetv.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.components.views.CustomHorizontalRecyclerView;
import com.calmetra.vodafonetv.components.views.DelayedRelativeLayout;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.asset.list.AssetDownloadStatusResponse;
import app.badge.AnalyticsTracker;
import app.badge.RailViewUtils;
import app.category.TabletMyTvScrollListener;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.content.model.CategoryState;
import app.content.model.CategoryTab;
import app.mytv.recordings.MyTvCategoryViewModel;
import app.rail.TabletRailAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabletMyTvCategoryActivity extends CategoryActivity {

    public MyTvCategoryViewModel myTvViewModel;

    //region Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.myTvViewModel = ViewModelProviders.of(this).get(MyTvCategoryViewModel.class);
        boolean useBadges = false;
        CategoryActivity.CategoryGrouping grouping = null;
        CategoryUI category = null;
        if (getIntent() != null) {
            category = (CategoryUI) getIntent().getSerializableExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY");
            // With no intent the flag stays false, but an intent that lacks the extra gives true.
            useBadges = getIntent().getBooleanExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_USE_BADGES", true);
            setTitle(getIntent().getStringExtra("com.calmetra.vodafonetv.intent.extra.RAIL_SELECTED_CATEGORY_TITLE"));
            int grouping1 = getIntent().getIntExtra("com.calmetra.vodafonetv.intent.extra.CATEGORY_GROUPING", -1);
            // The extra is an ordinal of CategoryGrouping, with -1 meaning none; any other value
            // must be a valid index, or values() throws.
            grouping = (grouping1 != -1) ? CategoryActivity.CategoryGrouping.values()[grouping1] : null;
        }
        // This is also false when the extra is missing, which ends in the empty-result message
        // instead of rails.
        if (category instanceof MyTvCategoryUI) {
            myTvViewModel.init((MyTvCategoryUI) category, useBadges, new CategoryTab(grouping, ""));

            // All observers are attached before reloadCategories; the categories it yields reach
            // addRailViews, which starts the page loads.
            myTvViewModel.getState().observe(this, this::handleState);
            myTvViewModel.getCategories().observe(this, this::addRailViews);
            myTvViewModel.getPageResults().observe(this, this::bindRailContent);
            myTvViewModel.getResults().observe(this, this::applyPendingResults);

            myTvViewModel.reloadCategories();
        } else {
            showListError(AppUtils.getStringRes(R.string.rail_empty_result), null,null);
        }
    }
    //endregion

    public void handleState(RailViewUtils.ScreenState state) {

        switch (state) {
            // OFFLINE leaves the screen as it is.
            case OFFLINE:
                break;
            case LOADING:
                // During a load, the list-level loader gives way to the full-screen one.
                hideListLoading();
                showScreenLoading();
                break;
            case ERROR:
                hideScreenLoading();
                showListError(AppUtils.getStringRes(R.string.common_error_msg_loading_content),
                        AppUtils.getStringRes(R.string.common_button_retry), () -> myTvViewModel.reload());
                break;
            case NO_DATA:
                hideScreenLoading();
                showListError(AppUtils.getStringRes(R.string.rail_empty_result), null,null);
                break;
            case AVAILABLE:
                hideScreenLoading();
                hideListLoading();
                break;
        }
    }

    public final void bindRailContent(List<CategoryState> hub) {

        // Results are copied and the delivered list is cleared, so each result is bound once even
        // if the same list object is delivered again.
        List<CategoryState> adaptersToUpdate = new ArrayList<>(hub);
        hub.clear();
        for (CategoryState hubResult : adaptersToUpdate) {

            if (hubResult != null && hubResult.categoryUi instanceof MyTvCategoryUI) {
                MyTvCategoryUI categoryUi = (MyTvCategoryUI) hubResult.categoryUi;
                List<Asset> finalItems;
                CustomHorizontalRecyclerView recyclerView;
                TabletRailAdapter adapter;

                // Only rails built by addRailViews receive results; results for any other category
                // are skipped.
                View view = viewsByCategory.get(hubResult.categoryUi);
                if (view != null) {
                    // The rail's loader is hidden for every result, whether it loaded or failed.
                    setAdapterLoading(false, view);

                    if (hubResult.loaded) {

                        if (hubResult.getContent() == null || hubResult.getContent().isEmpty()) {

                            String categoryText = categoryUi.title;
                            ContentMergePaginationContext context2 = categoryUi.context;
                            // The empty message appears only if the rail has nothing yet, so an
                            // empty later page leaves the items already shown in place.
                            boolean dataSetEmpty = (context2 == null || context2.addedAssetsSize == 0);
                            if (dataSetEmpty) {
                                showErrorState(viewsByCategory.get(categoryUi), categoryUi, AppUtils.getStringRes(R.string.rail_empty_result), null,false);
                            }

                        } else {
                            finalItems = GdprHelper.filterAssetObjects(hubResult.getContent());

                            TextView header = view.findViewById(R.id.tv_category);
                            ImageView icon = view.findViewById(R.id.iv_category_arrow);

                            // The header and arrow lead to the full category only when
                            // hasEndOfRail says so; this overrides the choice made in
                            // addRailViews.
                            boolean showMoreLink = RailViewUtils.hasEndOfRail(finalItems, categoryUi);

                            if (showMoreLink) {
                                header.setOnClickListener(itemClickListener);
                                header.setClickable(true);
                                icon.setVisibility(View.VISIBLE);

                                icon.setOnClickListener(itemClickListener);
                            } else {
                                header.setOnClickListener(null);
                                header.setClickable(false);
                                icon.setVisibility(View.GONE);

                                icon.setOnClickListener(null);
                            }

                            LinearLayout loading = view.findViewById(R.id.v_loading_list);
                            loading.setVisibility(View.GONE);

                            recyclerView = view.findViewById(R.id.rv_list);
                            final LinearLayoutManager layout = new LinearLayoutManager(this);
                            layout.setOrientation(LinearLayoutManager.HORIZONTAL);
                            adapter = (TabletRailAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                // The flag is true when a next page was requested, so its items
                                // are appended; otherwise the load is fresh and replaces the list
                                // from the start.
                                if (categoryUi.isLoadingOrAllContentNotLoaded) {
                                    adapter.addItems(finalItems);
                                } else {
                                    recyclerView.resetScrollPosition();
                                    adapter.replaceItems(finalItems);
                                }
                            } else {
                                // On the rail's first result, the list becomes visible and gets
                                // its layout manager and an adapter built with the view model's
                                // enabled flag and an empty download status.
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setHasFixedSize(false);
                                recyclerView.setLayoutManager(layout);
                                adapter = new TabletRailAdapter(getApplicationContext(), categoryUi, finalItems, categoryListener, myTvViewModel.enabled, new AssetDownloadStatusResponse(null));
                                adapter.mediaConfig = RailViewUtils.getRailType(categoryUi);

                                recyclerView.setAdapter(adapter);

                                // Without a pagination context, the rail gets no scroll listener
                                // and so never asks for more pages.
                                if (categoryUi.context != null) {
                                    recyclerView.addOnScrollListener(new TabletMyTvScrollListener(TabletMyTvCategoryActivity.this, categoryUi));
                                }
                            }
                        }
                    } else {
                        ContentMergePaginationContext context2 = categoryUi.context;
                        boolean dataSetEmpty = (context2 == null || context2.addedAssetsSize == 0);
                        // A failed page shows the error with a retry button only when nothing was
                        // added to the rail before.
                        if (dataSetEmpty) {
                            Throwable error = new Exception("Failed to get content");
                            showErrorState(viewsByCategory.get(categoryUi), categoryUi, AppUtils.getStringRes(R.string.common_error_msg_loading_content), AppUtils.getStringRes(R.string.common_button_retry),false);
                        }
                    }

                    CategoryUI resultCategory = hubResult.categoryUi;
                    resultCategory.isLoadingContent = false;
                    // categoryUi.context may be null here, as the branches above allow; it then
                    // counts as no further content requested.
                    resultCategory.isLoadingOrAllContentNotLoaded = resultCategory.isAllContentLoaded = categoryUi.context != null && categoryUi.context.allContentRequested;
                }
            }
        }
    }

    public final void addRailViews(List<? extends MyTvCategoryUI> pageCategories) {
        // A null list adds no rails.
        if (pageCategories != null) {

            for (MyTvCategoryUI pageCategory : pageCategories) {
                MyTvCategoryUI currentCategory = pageCategory;
                String categoryTitle = currentCategory.title;

                // The view is inflated with attachToRoot false, so it is added to listsArea only
                // once, further below.
                View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rail_list, getContentView(), false);

                TextView header = view.findViewById(R.id.tv_category);
                header.setText(currentCategory.title);
                // Header and arrow carry the category as tag, so a clicked view tells which rail
                // it belongs to.
                header.setTag(currentCategory);

                ImageView icon = view.findViewById(R.id.iv_category_arrow);
                icon.setTag(currentCategory);

                if (RailViewUtils.isRailClickable(currentCategory)) {
                    header.setOnClickListener(itemClickListener);
                    header.setClickable(true);
                    icon.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(itemClickListener);
                } else {
                    header.setOnClickListener(null);
                    header.setClickable(false);
                    icon.setVisibility(View.GONE);

                    icon.setOnClickListener(null);
                }

                // A new rail starts with its list hidden and its loaders shown until
                // bindRailContent receives its first page.
                RecyclerView list = view.findViewById(R.id.rv_list);
                list.setVisibility(View.GONE);

                LinearLayout loading = view.findViewById(R.id.v_loading_list);
                loading.setVisibility(View.VISIBLE);

                TextView text = view.findViewById(R.id.tv_error_msg);
                text.setVisibility(View.GONE);

                ImageView image = view.findViewById(R.id.tv_error_icon);
                image.setVisibility(View.GONE);

                Button button = view.findViewById(R.id.bv_retry_button);
                button.setVisibility(View.GONE);

                DelayedRelativeLayout area = view.findViewById(R.id.drl_loading);
                area.setVisibility(View.VISIBLE);

                categoriesById.put(currentCategory.getUniqueIdentifier(), currentCategory);
                viewsByCategory.put(currentCategory, view);

                listsArea.addView(view);

                // Each rail's first page is requested as soon as the rail is added.
                myTvViewModel.loadNextPage(currentCategory); // start loading page
            }
        }
    }

    @Override
    public void reloadCategory(CategoryUI selectedCategory, View recyclerViewTag) {
        // Other category types are ignored; a MyTv category requests its next page again.
        if (selectedCategory instanceof MyTvCategoryUI) {
            myTvViewModel.loadNextPage((MyTvCategoryUI) selectedCategory);
        }
    }

    public static void loadNextPageIfNeeded(TabletMyTvCategoryActivity activity, MyTvCategoryUI category, int itemCount, int lastVisiblePosition, int firstVisiblePosition) {

        // Locks on the activity so that calls for several rails decide one at a time.
        synchronized (activity) {

            // Loads when the visible positions come close enough to the end and no request is
            // running; with 20 items and a rail limit of 5, a first of 3 plus a last of 12 gives
            // 15 ≥ 15, so a page is requested.
            if (firstVisiblePosition + lastVisiblePosition >= itemCount - RailViewUtils.getRailLimit(category) && !category.isLoadingOrAllContentNotLoaded) {
                int startIndex = 0;
                if (category.context != null) {
                    startIndex = category.context.getPageNumber();
                }
                if (category.context != null) {
                    startIndex = category.context.index;
                }

                View foundView = activity.viewsByCategory.get(category);
                if (foundView != null) {
                    // The flag is set before the request, so later scroll events do nothing until
                    // bindRailContent clears it.
                    category.isLoadingOrAllContentNotLoaded = true;
                    category.incrementPageNumber();
                    activity.setAdapterLoading(true, foundView);
                    activity.myTvViewModel.loadNextPage(category);
                }

            }
        }
    }

    //region Overloaded

    @Override
    public void onNetworkChanged() {
        AnalyticsTracker.trackSeeMore(title);
    }

    @Override
    public void refreshContent() {
        // Only the toolbar title is set; no content is reloaded here.
        RailViewUtils.setupToolbarTitle(this, R.id.toolbar,  title);
    }

    @Override
    public void initScreen() {
    }

    @Override
    public boolean consumeBackPress() {
        return false;
    }
    //endregion
}
