/*
 * Shows a MyTV category list: each category type, chosen by its ordinal, is loaded through its own
 * request, and loaded pages are cached per sort index so the list can be refilled without another
 * request. loadContent sends the request and stores its session key in pendingRequestIds. The
 * event-bus handlers pass on only responses whose key is still pending, and onLoadFinished then
 * saves the context and assets under currentSortIndex in pageCache. onCreate must run first, since
 * it sets myTvCategory, the pagination context, pageCache and the sort indices that the other
 * methods read. restoreCategoryState drops pending requests, then either reloads from scratch or
 * refills the list from the cache and restores a saved scroll state.
 */
package com.calmetra.vodafonetv.category;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.category.MyTvFirstTabClickListener;
import app.category.MyTvSecondTabClickListener;
import app.badge.AnalyticsTracker;
import app.badge.AssetActions;
import app.badge.IntentFactory;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.catalog.store.sync.RealmHelper;
import app.model2.DownloadSortOrder;
import app.model2.FavoriteSortOrder;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.model2.SubscriptionSortOrder;
import app.asset.list.AssetsCollectionResponse;
import app.asset.list.AssetsPageResponse;
import app.asset.list.AssetsResponse;
import app.recording.request2.PaginatedAssetsResult;
import request.item.MergeItemRequest;
import app.asset.list.AssetsFilteredResponse;
import app.content.merge.BaseRequest;
import app.access.EventDispatcher;
import app.badging.GetDownloadToPlayItemsRequest;
import app.badging.LocalContinueWatchingRequest;
import app.badging.PurchaseAndBundlesRequest;
import app.badging.RecommendationContinueWatchingRequest;
import app.wishlist.request.GetWishlistedItemsRequest;
import app.menu.request.CatalogPageLoader;
import app.mytv.rails.CategoryListFragment.MyTvCategoryType;
import app.content.model.ContentOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Category screen for the MyTV lists.
 *
 * This is an extension to MobileCategoryActivity.
 *
 * For sortable categories two tabs are shown in the toolbar: the first one with the
 * category's default sort order and the second one with the alphabetical order.
 * Loaded pages are cached per sort order.
 */
public class MobileMyTVCategoryActivity extends MobileCategoryActivity {
    /**
     * Set only in onCreate, and only when selectedCategory is a MyTvCategoryUI; loadContent,
     * restoreCategoryState and initScreen read its categoryType.
     */
    public MyTvCategoryUI myTvCategory;

    // Data structure to cache a list of items with the specific filter/sort type
    public HashMap<Integer, Pair<ContentMergePaginationContext, List<Asset>>> pageCache;
    /**
     * Sort in effect, used both as the pageCache key and as the index into the sort-order enum
     * that loadContent picks. Starts equal to sortIndex, so it is -1 for category types without a
     * sort.
     */
    public int currentSortIndex;
    // Start sort index which will be used to select and display the list (clicked by default)
    public int sortIndex;
    /**
     * Text of the first tab, set only for the four sortable ordinals in onCreate.
     */
    public String sortLabel;

    // Second sort index to be selected by a clicking the second tab in the toolbar
    public int secondarySortIndex;

    /**
     * Assigned only when the tab header is shown, otherwise left null.
     */
    public TextView firstTabText;
    public TextView secondTabText;

    // The field 'savedLayoutStates' is responsible for holding
    // the recyclerview scroll-states according to
    // first and second tab index.
    public Parcelable[] savedLayoutStates = new Parcelable[2];



    /**
     * Each handled case sets loadInProgress, sends one request, records its key and returns with
     * the flag still set. restoreCategoryState and initScreen clear it again before loading anew,
     * so a second call in the meantime does nothing. Example: ordinal 2 with currentSortIndex 3
     * loads recordings in ProgramSortOrder.values()[3] with the Completed and Ongoing statuses.
     */
    @Override
    public void loadContent(final boolean dataRefreshed) {
        synchronized (loadInProgress) {
            if (!loadInProgress) {
                loadInProgress = true;
                final MyTvCategoryType categoryType = myTvCategory.categoryType;
                categoryType.name();
                selectedCategory.getPageNumber();
                selectedCategory.context.getPageNumber();

                // Cases follow the ordinal of the MyTV category type
                switch (categoryType.ordinal()) {
                    case 2: {
                        // The context is prepared before it is passed to the loader, so the
                        // request carries the pagination set here.
                        selectedCategory.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                                0 , pageSize);

                        CatalogPageLoader repo = (CatalogPageLoader) RealmHelper.getSectionLoader();
                        // The key is recorded so that only the response to this request reaches
                        // onLoadFinished.
                        pendingRequestIds.add(repo.loadRecordings(selectedCategory.context, ProgramSortOrder.values()[currentSortIndex],
                                new RecordingStatus[] {RecordingStatus.Completed, RecordingStatus.Ongoing}));
                        return;
                    }
                    // Same loader as ordinal 2, but only Scheduled recordings are asked for.
                    case 3: {
                        selectedCategory.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                                0 , pageSize);

                        CatalogPageLoader repo = (CatalogPageLoader) RealmHelper.getSectionLoader();
                        pendingRequestIds.add(repo.loadRecordings(selectedCategory.context, ProgramSortOrder.values()[currentSortIndex],
                                new RecordingStatus[] {RecordingStatus.Scheduled}));
                        return;
                    }
                    case 5:
                        selectedCategory.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                                0 , pageSize);
                        // With the values from onCreate, the first tab asks for
                        // SubscriptionSortOrder.values()[4] and the second for values()[0].
                        BaseRequest subscriptionsRequest = new PurchaseAndBundlesRequest(AppUtils.getAppKeyName(), selectedCategory.context, SubscriptionSortOrder.values()[currentSortIndex]);
                        EventDispatcher.dispatchUpdate(subscriptionsRequest);
                        pendingRequestIds.add(subscriptionsRequest.sessionKey);
                        return;
                    case 4:
                        selectedCategory.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                                0 , pageSize);
                        // Downloads always use INSERT_DATE_DESC and never read currentSortIndex,
                        // which is -1 for this ordinal.
                        BaseRequest downloadsRequest = new GetDownloadToPlayItemsRequest(AppUtils.getAppKeyName(), selectedCategory.context,
                                GdprHelper.getFailedStatuses(), DownloadSortOrder.INSERT_DATE_DESC);
                        EventDispatcher.dispatchUpdate(downloadsRequest);
                        pendingRequestIds.add(downloadsRequest.sessionKey);
                        return;
                    case 6:
                        selectedCategory.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.NORMAL,
                                0 , pageSize);
                        BaseRequest wishlistRequest = new GetWishlistedItemsRequest(AppUtils.getAppKeyName(), null, selectedCategory.context, FavoriteSortOrder.values()[currentSortIndex], BaseRequest.AuthMode.NORMAL, true);
                        EventDispatcher.dispatchUpdate(wishlistRequest);
                        pendingRequestIds.add(wishlistRequest.sessionKey);
                        return;
                    // Ordinals 0 and 1 skip willRequest and ask for fixed counts of 20 and 50
                    // items.
                    case 0:
                        BaseRequest localRequest = new LocalContinueWatchingRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.NORMAL, 20, null);
                        EventDispatcher.dispatchUpdate(localRequest);
                        pendingRequestIds.add(localRequest.sessionKey);
                        return;
                    case 1:
                        MenuCategory menuCategory = selectedCategory.menuCategory;
                        BaseRequest recommendationRequest = new RecommendationContinueWatchingRequest(AppUtils.getAppKeyName(), BaseRequest.AuthMode.NORMAL, menuCategory, 50, null);
                        EventDispatcher.dispatchUpdate(recommendationRequest);
                        pendingRequestIds.add(recommendationRequest.sessionKey);
                        return;
                }

                // Reached only for an ordinal with no case, so the guard does not stay set when no
                // request was sent.
                loadInProgress = false;
            }
        }
    }

    /**
     * tabIndex must be 0 or 1, since savedLayoutStates has two slots; nothing is stored while the
     * list or its layout manager is absent.
     */
    public static void saveLayoutState(MobileMyTVCategoryActivity act, int tabIndex) {
        if(act.recyclerView != null) {
            if(act.recyclerView.getLayoutManager() != null) {
                act.savedLayoutStates[tabIndex] = act.recyclerView.getLayoutManager().onSaveInstanceState();
            }
        }
    }

    public static void restoreCategoryState(MobileMyTVCategoryActivity act, Parcelable savedState) {
        // Pending requests are dropped and their keys cleared, so late responses to them no longer
        // match in the event handlers. Clearing loadInProgress lets loadContent start below.
        RealmHelper.removeAllFiles(act.pendingRequestIds);
        act.pendingRequestIds.clear();
        act.loadInProgress = false;

        // The caller sets currentSortIndex before calling, so this finds the page saved for the
        // newly chosen sort, if any.
        Pair<ContentMergePaginationContext, List<Asset>> savedPage = act.pageCache.get(act.currentSortIndex);

        // No saved pages, so we should load again
        if (savedPage == null || savedPage.second.isEmpty()) {
            // A fresh context starts paging from the beginning for the new sort.
            act.selectedCategory.context = IntentFactory.createPaginationContext(act.myTvCategory.categoryType, null);
            act.allContentLoaded = false;

            // The old sort's items are removed and the loading screen shown until onLoadFinished
            // fills the list.
            act.contentList.clear();
            act.showLoadingScreen(true);

            // Called after loadInProgress was cleared above, so the guard in loadContent lets this load
            // start.
            act.loadContent(false);

            if(act.recyclerView != null) {
                // A new list starts at the top rather than at the previous tab's scroll position.
                act.recyclerView.scrollToPosition(0);
            }
        }
        // Restore saved page
        else {
            act.selectedCategory.context = savedPage.first;

            // A copy of the cached list, so later changes to contentList leave the cached list as
            // it was.
            act.contentList = new ArrayList<>(savedPage.second);

            // This will populate the data already present in content list
            act.allContentLoaded = false;
            act.populateRail();

            if(act.recyclerView != null) {
                act.recyclerView.stopScroll();

                if(savedState != null) {
                    // Applies the state stored by saveLayoutState for the tab being shown,
                    // returning the list to where it was scrolled.
                    act.recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
                }
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If menu category is not typed MyTV, we can't use this class
        if(!(selectedCategory instanceof MyTvCategoryUI)) {
            return;
        }

        myTvCategory = (MyTvCategoryUI) selectedCategory;
        // The context exists before the first load, which reads selectedCategory.context.
        selectedCategory.context = IntentFactory.createPaginationContext(myTvCategory.categoryType, null);

        pageCache = new HashMap<>();

        // Cases follow the ordinal of the MyTV category type
        switch (myTvCategory.categoryType.ordinal()) {
            case 2:
                // Indices point into each enum's declared order. Example: ordinal 2 opens on index
                // 3 with the "newest" label, and the second tab switches to index 5.
                sortIndex = 3; // ProgramSortOrder.START_DATE_DESC
                sortLabel = AppUtils.getStringRes(R.string.category_sort_newest);
                secondarySortIndex = 5; // ProgramSortOrder.NAME_ASC

                break;

            case 3:
                sortIndex = 2; // ProgramSortOrder.START_DATE_ASC
                sortLabel = AppUtils.getStringRes(R.string.category_sort_starting_first);
                secondarySortIndex = 5; // ProgramSortOrder.NAME_ASC

                break;

            case 5:
                sortIndex = 4; // SubscriptionSortOrder.END_DATE_ASC
                sortLabel = AppUtils.getStringRes(R.string.category_sort_expiring_first);
                secondarySortIndex = 0; // SubscriptionSortOrder.NAME_ASC

                break;

            case 6:
                sortIndex = 2; // FavoriteSortOrder.ORDER_NUM_DESC
                sortLabel = AppUtils.getStringRes(R.string.category_sort_newest);
                secondarySortIndex = 0; // FavoriteSortOrder.NAME_ASC

                break;

            default:
                // -1 means no sort; the loadContent cases for ordinals 0, 1 and 4 never index a
                // sort enum.
                sortIndex = -1;
                secondarySortIndex = -1;
        }

        // The first load uses the first tab's sort.
        currentSortIndex = sortIndex;

        // Configure tabs for sort/filter
        boolean showHeader = true;
        MyTvCategoryType categoryType = myTvCategory.categoryType;
        // These three types get no tab header, so firstTabText and secondTabText stay null for
        // them.
        if(categoryType == MyTvCategoryType.CONTINUE_WATCHING_LOCAL ||
                categoryType == MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION ||
                categoryType == MyTvCategoryType.DOWNLOADS) {
            showHeader = false;
        }
        if(showHeader) {
            findViewById(R.id.filter).setVisibility(View.VISIBLE);

            firstTabText = findViewById(R.id.tv_header1);
            secondTabText = findViewById(R.id.tv_header2);

            firstTabText.setText(sortLabel);
            secondTabText.setText(getResources().getText(R.string.category_sort_alphabetical));

            // The first tab is shown as selected, matching currentSortIndex = sortIndex.
            firstTabText.setTextAppearance(this, R.style.Toolbar_TwoTab_SelectedText);
            firstTabText.setSelected(true);

            // The listeners receive this activity, whose public fields carry the tab and cache
            // state.
            firstTabText.setOnClickListener(new MyTvFirstTabClickListener(this));
            secondTabText.setOnClickListener(new MyTvSecondTabClickListener(this));
        }
    }

    @Override
    public void onNetworkChanged() {
        // Only sends the see-more tracking event with the screen title; nothing is reloaded here.
        AnalyticsTracker.trackSeeMore(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(AssetsResponse event) {
        // remove returns true only when the key was still pending, so responses to other screens
        // or to dropped requests are ignored and each key is handled once. The other five handlers
        // follow the same rule for their response types.
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(AssetsFilteredResponse event) {
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(AssetsCollectionResponse event) {
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(AssetsPageResponse event) {
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(PaginatedAssetsResult event) {
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(MergeItemRequest event) {
        if (pendingRequestIds.remove(event.message)) {
            onLoadFinished(event.success, event.assets, event.throwable);
        }
    }

    @Override
    public void onLoadFinished(boolean success, List<? extends Asset> elements, Throwable throwable) {
        // Marks data as loaded so that initScreen does not start a first load again.
        dataLoaded = true;

        onPageLoaded(elements, success, throwable);

        // Only Asset entries of contentList are cached; entries of other types, such as Channel,
        // are left out of the saved page.
        List<Asset> assets = new ArrayList<>();

        for (BaseContentObject content : contentList) {
            if (content instanceof Asset) {
                assets.add((Asset) content);
            }
        }

        // Save cache
        pageCache.put(currentSortIndex, new Pair<>(selectedCategory.context, assets));
    }

    @Override
    public void initScreen() {
        // With no data and no load running, a first load starts. If a load is running, it is
        // restarted with a context that already knows the shown items.
        if (selectedCategory != null) {
            if (!dataLoaded && !loadInProgress) {
                loadInProgress = false;

                loadContent(false);
            }

            else if (loadInProgress) {
                // The rebuilt context lists each shown item: assets by seriesId when set,
                // otherwise by internalId, and channels by epgId. An episode with a series id is
                // therefore recorded once by its series, not by its own id.
                selectedCategory.context = IntentFactory.createPaginationContext(myTvCategory.categoryType, null);

                if (contentList != null) {
                    for (BaseContentObject obj : contentList) {
                        // Use MergePagination to continue loading more data
                        if (obj instanceof Asset) {
                            if (!TextUtils.isEmpty(((Asset) obj).seriesId))
                                selectedCategory.context.mergedSeries.add(((Asset) obj).seriesId);
                            else if (!TextUtils.isEmpty(((Asset) obj).internalId))
                                selectedCategory.context.mergedItems.add(((Asset) obj).internalId);
                        } else if (obj instanceof Channel) {
                            selectedCategory.context.mergedChannels.add(((Channel) obj).epgId);
                        }
                    }
                }

                // Requests still pending are dropped so only the new load's response is merged.
                RealmHelper.removeAllFiles(pendingRequestIds);
                pendingRequestIds.clear();

                // Cleared so the guard in loadContent lets the new load start.
                loadInProgress = false;

                loadContent(false);
            }
        }
    }

    @Override
    public void onOptionClicked(AssetActions.ButtonType type, ContentOffer offer) {

    }

    @Override
    public void onWatchAllClicked() {

    }

    @Override
    public void refreshContent() {
        // Adds nothing to the parent's refresh.
        super.refreshContent();
    }
}
