/*
 * Builds and keeps up to date the MyTV screen's list of category rows. It fetches the menu with
 * parental options applied, turns its entries (or a fixed default set) into CategoryState rows,
 * and loads each row's content through RxJava. onMenuLoaded splits the rows into pinned rows,
 * remaining rows and one subscriptions placeholder. Pinned rows are shown at once, while remaining
 * rows and one row per subscription are loaded together and inserted later at their menu position
 * through getInsertIndex. refresh and reloadCategories load the same rows again, and
 * mergeLoadedCategories inserts, reloads or removes rows to match. Results arrive on the Android
 * main thread, where the shared lists and the view model are changed.
 */
package app.mytv.categories;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Subscription;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.mytv.recordings.PlaylistViewModel;
import app.content.merge.BaseRequest.AuthMode;
import app.access.AccessControlManager;
import app.access.SyncManager;
import app.model2.AssetKind;
import app.model2.BatchRequestType;
import app.model2.DownloadSortOrder;
import app.model2.FavoriteSortOrder;
import app.model2.MenuCategory2;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.model2.SubscriptionSortOrder;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.CategoryContentLoader;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.DefaultParentalControlSource;
import app.channel.provider.impl.FilteredContentLoader;
import app.channel.provider.impl.PurchaseManager;
import app.channel.provider.impl.RecordingsPageLoader;
import app.channel.provider.impl.SearchFacade;
import app.channels.AssetPageLoader;
import app.channels.ContentLoader;
import app.channels.PagedContentLoader;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.content.model.CategoryState;
import app.mytv.rails.CategoryListFragment;
import app.network.result.BaseResult;
import app.network.result.MenuResult;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every view update casts view to PlaylistViewModel, so the view passed to the constructor must be
 * one, or the first update throws ClassCastException.
 */
public class MyTvCategoriesPresenter {
    /**
     * @val view                        View that receives the list of visible categories
     * @val disposables                 Object used to manage and group all used Disposables
     * @val subscriptionsCategory       Subscriptions category
     * @val allCategories               List of all categories
     * @val pinnedCategories            List of pinned categories
     * @val visibleCategories           List of visible categories
     * @val remainingCategories         List of remaining categories (not pinned)
     * @val dataLoaded                  Flag that indicates if all data is loaded
     * @val largePageSize               Large page size depending on device type
     * @val pageSize                    Page size depending on device type
     * @val subscriptionPageSize        Subscription page size depending on device type
     * @val subscriptionIdentifiers     Map of subscription ids to category identifiers, keeps
     * the identifier of a subscription row the same between loads
     */
    public MyTvCategoriesView view;
    /**
     * Replaced, not cleared, by resetDisposables after refresh disposes it, because a disposed
     * CompositeDisposable disposes anything added to it afterwards.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * The menu's SUBSCRIPTIONS entry, never shown itself. It marks where subscription rows are
     * inserted, and while it is null no subscriptions are fetched. If the menu holds several such
     * entries, the last one wins.
     */
    public CategoryState subscriptionsCategory = null;
    /**
     * Menu order of all rows. getInsertIndex reads it to place late rows, so it must be rebuilt
     * before any insert.
     */
    public List<CategoryState> allCategories = new ArrayList<>();
    /**
     * Standard rows, shown before any content arrives and reloaded one by one by loadCategory.
     */
    public List<CategoryState> pinnedCategories = new ArrayList<>();
    /**
     * The list handed to the view model. Rows are added, removed and reordered here in place.
     */
    public List<CategoryState> visibleCategories = new ArrayList<>();
    /**
     * Non-standard rows. They are loaded together and shown only if they come back with content.
     */
    public List<CategoryState> remainingCategories = new ArrayList<>();
    /**
     * Set to false when a menu request starts and to true in onInitialDataLoaded, even when no row
     * was added.
     */
    public boolean dataLoaded = false;
    /**
     * When DorsafenUtils.isTablet() is true, recordings, downloads, rentals, wishlist and
     * menu-backed rows ask for 45 items per page, otherwise 5.
     */
    public int largePageSize = DorsafenUtils.isTablet() ? 45 : 5;
    /**
     * Page size for both continue-watching rows: 20 or 5.
     */
    public int pageSize = DorsafenUtils.isTablet() ? 20 : 5;
    /**
     * Page size for a subscription row: 10 or 5.
     */
    public int subscriptionPageSize = DorsafenUtils.isTablet() ? 10 : 5;
    /**
     * Cleared only by loadCategories, so a refresh keeps each subscription's row id.
     * removeCategory and findCategory match rows by that id.
     */
    public Map<String, String> subscriptionIdentifiers = new HashMap<>();

    /**
     * Only stores the view; nothing is requested until loadCategories or refresh is called.
     */
    public MyTvCategoriesPresenter(@NonNull MyTvCategoriesView view) {
        this.view = view;
    }

    /**
     * Inner class that extends from BaseResult and wraps the category information along with
     * the response data
     */
    public class CategoryResult extends BaseResult {
        /**
         * @val category    Category data
         * @val items       Response list
         */
        public CategoryState category;
        /**
         * May be null when passed in; getItems replaces it with an empty list.
         */
        public List<BaseContentObject> items;

        /**
         * Copies success, throwable, error and usedFallback from the source result, so the row's
         * outcome travels with its items.
         */
        public CategoryResult(CategoryState category, BaseResult result, List<BaseContentObject> rxBaseResponse) {
            this.category = category;
            this.items = rxBaseResponse;
            success = result.success;
            throwable = result.throwable;
            error = result.error;
            usedFallback = result.usedFallback;
        }

        /**
         * Gives callers an empty, stored list in place of null, so addContent and size checks need
         * no null test.
         */
        public List<BaseContentObject> getItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }
    }

    /**
     * Applies each category result to its category and emits the updated categories
     */
    public static void emitCategories(SingleEmitter responseCallback, List<?> categoriesResults) {
        // Runs once the zip in buildCategoriesObservable has every result. Each CategoryResult's
        // items are added to its row even when the request failed. The row's UI is told the
        // request finished, and loaded mirrors success. Objects of any other class are dropped, so
        // the emitted list can be shorter than the input.
        ArrayList<CategoryState> categoriesUpdated = new ArrayList<>();
        for (Object result : categoriesResults) {
            if (result instanceof CategoryResult) {
                CategoryResult categoryResult = (CategoryResult) result;
                categoryResult.category.addContent(categoryResult.getItems());
                categoryResult.category.categoryUi.finishedRequest(categoryResult.success, true);
                categoryResult.category.loaded = categoryResult.success;
                categoriesUpdated.add(categoryResult.category);
            }
        }
        ((io.reactivex.SingleEmitter) responseCallback).onSuccess(categoriesUpdated);
    }

    /**
     * Decides a pinned or reloaded row's overlay. Success with items gives HIDE_OVERLAY. Success
     * with no items gives NO_DATA for SUBSCRIPTIONS or EXTERNAL rows and FTU for all others.
     * Failure sets ERROR and the error status only when the row has no content yet, so a failed
     * next page keeps the items already shown.
     */
    public void onCategoryLoaded(CategoryState item, CategoryResult result) {
        CategoryUI category = item.categoryUi;
        ContentMergePaginationContext context = category.context;
        // The UI is told the request finished before content is added, which clears its in-flight
        // state; loadCategory reads isLoadingContent to refuse a second request.
        category.finishedRequest(result.success, true);
        item.loaded = result.success;

        if (item.loaded) {
            item.addContent(result.getItems());

            if (item.getContent() != null && !item.getContent().isEmpty()) {
                item.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
            } else {
                CategoryListFragment.MyTvCategoryType categoryType = ((MyTvCategoryUI) category).categoryType;
                boolean includeCategoriesType = categoryType != CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS &&
                        categoryType != CategoryListFragment.MyTvCategoryType.EXTERNAL;
                if (includeCategoriesType) {
                    item.loadState = RailViewUtils.OverlayState.FTU;
                } else {
                    item.loadState = RailViewUtils.OverlayState.NO_DATA;
                }
            }
        } else {
            if (item.getContent().isEmpty()) {
                item.loadState = RailViewUtils.OverlayState.ERROR;
                item.status = result.error;
            }
        }

        // NO_DATA rows are taken off screen. Returning right after remove keeps the for-each from
        // stepping on past the change, and it also skips the view model append below.
        if (item.loadState == RailViewUtils.OverlayState.NO_DATA) {
            for (CategoryState visibleCategory : visibleCategories) {
                if (item.categoryId.equals(visibleCategory.categoryId)) {
                    visibleCategories.remove(visibleCategory);
                    ((PlaylistViewModel) view).setItems(visibleCategories);
                    return;
                }
            }
        }

        // The row is appended to the view model's list only if that list already exists and does
        // not hold it yet. A null value is left untouched.
        PlaylistViewModel viewModel = (PlaylistViewModel) view;
        List<CategoryState> items = viewModel.pages.getValue();
        if (items != null) {
            if (!items.contains(item)) {
                items.add(item);
            }
            viewModel.pages.setValue(items);
        }
    }

    /**
     * categoriesGroups is the pair built by the zip in reloadCategories. Index 0 holds the
     * remaining rows, already loaded; index 1 holds one freshly built row per current
     * subscription, not yet loaded.
     */
    public void mergeLoadedCategories(AuthMode authMode, List<List<CategoryState>> categoriesGroups) {
        /*
         * Remaining categories first: insert or reload the ones with content, remove the empty ones
         * Then subscription categories: insert the new ones at the right place,
         * reload the known ones and remove the missing ones
         */

        for (CategoryState category : categoriesGroups.get(0)) {
            // A row counts only if its load succeeded and gave at least one item. A new row is
            // inserted at its menu position; a shown one is reset and reloaded in NORMAL mode
            // whatever authMode was.
            if (category.loaded && category.getContent().size() > 0) {
                CategoryState visibleCategory = findCategory(category, visibleCategories);
                if (visibleCategory == null) {
                    insertLoadingCategory(category, getInsertIndex(category), true);
                } else {
                    visibleCategory.reset();
                    loadCategory(visibleCategory, AuthMode.NORMAL);
                }
            } else {
                // The view is updated only when a row was actually removed.
                if (removeCategory(category, visibleCategories)) {
                    ((PlaylistViewModel) view).setItems(visibleCategories);
                }
            }
        }

        // New subscription rows are matched to shown ones by subscriptionId, not by row id, so a
        // subscription keeps its row and is reloaded rather than inserted twice.
        List<CategoryState> newSubscriptions = categoriesGroups.get(1);
        List<CategoryState> loadedSubscriptions = new ArrayList<>();
        // Ends up holding only the shown subscriptions that the new fetch no longer returned.
        Map<String, CategoryState> differentSubscriptions = new HashMap<>();

        for (CategoryState visibleCategory : visibleCategories) {
            if (((MyTvCategoryUI) visibleCategory.categoryUi).categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS) {
                loadedSubscriptions.add(visibleCategory);
                differentSubscriptions.put(((MyTvCategoryUI) visibleCategory.categoryUi).subscription.subscriptionId, visibleCategory);
            }
        }

        // An empty fetch, which is also what a failed subscription request yields, removes every
        // shown subscription row.
        if (newSubscriptions.isEmpty()) {
            if (!loadedSubscriptions.isEmpty()) {
                for (CategoryState removeCategory : loadedSubscriptions) {
                    removeCategory(removeCategory, visibleCategories);
                }
                ((PlaylistViewModel) view).setItems(visibleCategories);
            }
            return;
        }

        // Computed once, then advanced by one per insert, so new subscriptions stay together in
        // fetch order. Example: a start of 3 and two new subscriptions puts them at 3 and 4.
        // Reloaded ones keep their places.
        int insertIndex = getInsertIndex(subscriptionsCategory);

        for (CategoryState newSubscription : newSubscriptions) {
            // remove, not get, so what is left in the map afterwards is exactly the set of
            // unpublished subscriptions.
            CategoryState loadedSubscription = differentSubscriptions.remove(((MyTvCategoryUI) newSubscription.categoryUi).subscription.subscriptionId);
            if (loadedSubscription == null) {
                insertLoadingCategory(newSubscription, insertIndex, true);
                insertIndex++;
            } else {
                loadedSubscription.reset();
                loadCategory(loadedSubscription, authMode);
            }
        }

        // All leftovers are removed first and the view is updated once.
        if (!differentSubscriptions.isEmpty()) {
            for (Map.Entry<String, CategoryState> unpublishedCategory : differentSubscriptions.entrySet()) {
                removeCategory(unpublishedCategory.getValue(), visibleCategories);
            }
            ((PlaylistViewModel) view).setItems(visibleCategories);
        }
    }

    /**
     * Removes only the first row whose categoryId matches and reports whether one was found. The
     * iterator's remove keeps the loop valid, and callers push the list to the view themselves.
     */
    public final boolean removeCategory(CategoryState categoryToRemove, List<CategoryState> visibleCategories) {
        Iterator<CategoryState> iterator = visibleCategories.iterator();
        while (iterator.hasNext()) {
            CategoryState category = iterator.next();
            if (category.categoryId.equals(categoryToRemove.categoryId)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Full reload from the menu. Clearing subscriptionIdentifiers lets subscription rows get fresh
     * ids from addCategory.
     */
    public void loadCategories() {
        /*
         * Requests the MyTV menu categories with the parental options applied
         */

        subscriptionIdentifiers.clear();
        dataLoaded = false;

        // The menu request runs on the io scheduler, and onMenuLoaded runs on the main thread,
        // where the shared lists are changed.
        io.reactivex.disposables.Disposable d = ((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource())
                .loadParentalOptions(MenuCategory2.MYTV_CATEGORIES, Collections.singletonList(ParentalValueOption.Option.show), true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMenuLoaded, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        disposables.add(d);
    }

    /**
     * Called to reload everything. The earlier requests are disposed first, so a late answer
     * cannot change the lists after this point.
     */
    public void refresh() {
        disposables.dispose();
        resetDisposables();

        // With no menu rows yet there is nothing to reload, so the menu is requested again.
        if (allCategories == null || allCategories.isEmpty()) {
            loadCategories();
        } else {
            // Shown rows are reset and pushed to the view before the requests start.
            for (CategoryState category : visibleCategories) {
                category.reset();
            }

            ((PlaylistViewModel) view).setItems(visibleCategories);
            reloadCategories(AuthMode.UPDATE);
        }
    }

    /**
     * Ignores null rows, rows whose UI is not a MyTvCategoryUI (loadCategoryContent casts to it),
     * and rows with a request in flight, so a row never has two requests at once.
     */
    public void loadCategory(CategoryState category, AuthMode authMode) {
        if (category == null ||
                !(category.categoryUi instanceof MyTvCategoryUI) ||
                category.categoryUi.isLoadingContent) return;

        // Single.create defers the request until subscription. The result is cast to
        // CategoryResult and handled on the main thread by onCategoryLoaded.
        io.reactivex.disposables.Disposable d = Single.create(e -> loadCategoryContent(category, authMode, e))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> onCategoryLoaded(category, (CategoryResult) result), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);

        disposables.add(d);
    }

    /**
     * Pinned rows reload individually, while remaining rows and subscriptions reload as one batch
     * whose result goes to mergeLoadedCategories.
     */
    public final void reloadCategories(final AuthMode authMode) {
        for (CategoryState category : pinnedCategories) {
            category.reset();

            // In UPDATE mode only continue-watching recommendations, SUBSCRIPTIONS, KALTURA and
            // EXTERNAL rows keep UPDATE; every other pinned row, and every row outside UPDATE
            // mode, loads in NORMAL.
            if (authMode == AuthMode.UPDATE) {
                CategoryListFragment.MyTvCategoryType categoryType = ((MyTvCategoryUI) category.categoryUi).categoryType;
                boolean isMediaQuery = categoryType == CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION ||
                        categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS ||
                        categoryType == CategoryListFragment.MyTvCategoryType.KALTURA ||
                        categoryType == CategoryListFragment.MyTvCategoryType.EXTERNAL;

                if (isMediaQuery) {
                    loadCategory(category, AuthMode.UPDATE);
                } else {
                    loadCategory(category, AuthMode.NORMAL);
                }
            } else {
                loadCategory(category, AuthMode.NORMAL);
            }
        }

        // zip waits for both sources and pairs them in a fixed order, index 0 the remaining rows
        // and index 1 the subscriptions, which mergeLoadedCategories relies on.
        io.reactivex.disposables.Disposable d = Single.zip(buildCategoriesObservable(authMode), buildSubscriptionsObservable(), (categoryList, subscriptionList) -> {
                    ArrayList<List<CategoryState>> results = new ArrayList<>();
                    results.add(categoryList);
                    results.add(subscriptionList);
                    return results;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(item -> mergeLoadedCategories(authMode, item), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        disposables.add(d);
    }

    /**
     * Returns the position in the visible categories at which the given category is to be
     * inserted, following the order of all categories
     */
    public final int getInsertIndex(CategoryState value) {
        // An empty screen takes every row at 0. Otherwise the row is found in allCategories, and
        // earlier menu rows are checked from nearest to farthest for one that is shown; the row
        // goes right after it. Example: menu [A, B, SUBS, C], shown [A, s1, s2], inserting C: SUBS
        // is the nearest earlier row, and any shown subscription row stands for it, so the search
        // from the end finds s2 and returns 3.
        if (visibleCategories.isEmpty()) {
            return 0;
        }

        // A row missing from allCategories, such as a subscription row, falls through to the end
        // of the list.
        for (int i = allCategories.size() - 1; i >= 0; i--) {
            CategoryState category = allCategories.get(i);
            if (category.categoryId.equals(value.categoryId)) {
                // found position
                // loop backwards and get the position of the previous category that is currently visible
                for (int j = i - 1; j >= 0; j--) {
                    CategoryState prevCategory = allCategories.get(j);
                    // The SUBSCRIPTIONS placeholder is never shown under its own id, so when it is
                    // the earlier row, the last shown subscription row marks its place.
                    boolean categoryIsSub = ((MyTvCategoryUI) prevCategory.categoryUi).categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS;

                    for (int k = visibleCategories.size() - 1; k >= 0; k--) {
                        // Inserting B into the example screen checks A, finds it at 0 and returns
                        // 1. Inserting SUBS itself checks only earlier rows, so new subscriptions
                        // land before any subscription rows already shown.
                        if (categoryIsSub && ((MyTvCategoryUI) visibleCategories.get(k).categoryUi).categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS) {
                            return k + 1;
                        } else if (prevCategory.categoryId.equals(visibleCategories.get(k).categoryId)) {
                            return k + 1;
                        }
                    }

                }

                // none of the previous categories is visible -- insert at the start
                return 0;
            }
        }

        // Every value returned lies between 0 and the list size, so visibleCategories.add(index,
        // row) cannot go out of range.
        return visibleCategories.size();
    }

    /**
     * Must follow each dispose, or every later request would be disposed as soon as it is added.
     */
    public void resetDisposables() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Reads the field at call time, so requests started from inside other callbacks join whichever
     * composite is current.
     */
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Builds the default list of categories, used when the menu request
     * fails or returns no categories
     */
    public final List<CategoryState> buildDefaultCategories() {
        // With sync on, only Downloads can be added. With sync off, the order is local continue
        // watching, recordings, then wishlist, subscriptions and rentals under on-demand, then
        // downloads, each behind its feature check. Example: sync off, recordings and on-demand
        // on, rentals off, downloads on gives five rows, subscriptions fourth.
        List<CategoryState> defaultCategories = new ArrayList<>();
        boolean isSyncEnabled = AppUtils.isSyncEnabled();

        if (!isSyncEnabled) {
            // Local Continue watching
            addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_LOCAL, null, null, null);

            // Recordings
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
                addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.RECORDED, null, null, null);
            }

            if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
                // Wishlist
                addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.WISHLIST, null, null, null);

                // Subscriptions
                addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS, null, null, null);

                // Rentals
                if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RENTALS)) {
                    addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.PURCHASES_RENTALS, null, null, null);
                }
            }
        }

        // Downloads
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
            addCategory(defaultCategories, CategoryListFragment.MyTvCategoryType.DOWNLOADS, null, null, null);
        }

        return defaultCategories;
    }

    public final List<CategoryState> buildCategoriesFromMenu(List<MenuCategory> categories) {
        List<CategoryState> categoriesList = new ArrayList<>();

        // Output follows menu order, and each row's id includes its index in the output list, not
        // in the menu.
        for (int i = 0; i < categories.size(); i++) {
            MenuItemType menuItem = categories.get(i).menuItem;
            String categoryName = categories.get(i).name;

            // Recommendation entries take precedence over the type switch below. Continue-watching
            // recommendations get their own type; every other recommendation becomes EXTERNAL.
            if (menuItem.isRecommendationRequest()) {

                // The row is added only when AccessControlManager.isMenuCategoryBlocked returns
                // true for the show option; on false the entry is skipped.
                if (AccessControlManager.isMenuCategoryBlocked(categories.get(i), Collections.singletonList(ParentalValueOption.Option.show))) {
                    if (categories.get(i).getCategoryType().equals(MenuCategory.CategoryType.CONTINUE_WATCHING_RECOMMENDATION)) {
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION, categoryName, categories.get(i), null);
                    } else {
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.EXTERNAL, categoryName, categories.get(i), null);
                    }
                }

            } else if (menuItem.type == MenuItemType.ItemType.KALTURA) {
                if (AccessControlManager.isMenuCategoryBlocked(categories.get(i), Collections.singletonList(ParentalValueOption.Option.show))) {
                    addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.KALTURA, categoryName, categories.get(i), null);
                }
            } else {
                // Standard entries pass no title or menu category, so their titles come from
                // string resources. Item types without a case here produce no row.
                switch (menuItem.type) {
                    case CONTINUE_WATCHING:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_LOCAL, null, null, null);
                        break;
                    case WISHLIST:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.WISHLIST, null, null, null);
                        break;
                    case PURCHASES_RENTALS:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.PURCHASES_RENTALS, null, null, null);
                        break;
                    case RECORDED:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.RECORDED, null, null, null);
                        break;
                    case SUBSCRIPTIONS:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS, null, null, null);
                        break;
                    case DOWNLOADS:
                        addCategory(categoriesList, CategoryListFragment.MyTvCategoryType.DOWNLOADS, null, null, null);
                        break;
                }
            }
        }
        return categoriesList;
    }

    public final void addCategory(List<CategoryState> categories, CategoryListFragment.MyTvCategoryType categoryType, String categoryTitle, MenuCategory menuCategory, Subscription subscription) {
        MyTvCategoryUI categoryContent = null;

        // Types without a case leave categoryContent null, and no row is added.
        switch (categoryType) {
            case DOWNLOADS:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.DOWNLOADS, getCategoryTitle(categoryType, menuCategory, categoryTitle),
                        DorsafenUtils.isTablet(), !DorsafenUtils.isTablet(), !DorsafenUtils.isTablet(), false, null);
                break;
            case CONTINUE_WATCHING_LOCAL:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_LOCAL, getCategoryTitle(categoryType, menuCategory, categoryTitle));
                break;
            case CONTINUE_WATCHING_RECOMMENDATION:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.CONTINUE_WATCHING_RECOMMENDATION, getCategoryTitle(categoryType, menuCategory, categoryTitle),
                        false, false, false, false, null, menuCategory, null);
                break;
            case RECORDED:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.RECORDED, getCategoryTitle(categoryType, menuCategory, categoryTitle), false, true, true, false, null);
                break;
            case PURCHASES_RENTALS:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.PURCHASES_RENTALS, getCategoryTitle(categoryType, menuCategory, categoryTitle), false, true, true, false, null);
                break;
            // With a subscription, the id is fixed as the type, "#" and the subscriptionId the
            // first time that id is seen, then reused from subscriptionIdentifiers, so a reloaded
            // subscription gets the same categoryId as its shown row.
            case SUBSCRIPTIONS:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS, getCategoryTitle(categoryType, menuCategory, categoryTitle), false, true, true, false, null);
                categoryContent.subscription = subscription;
                if (subscription != null) {
                    String identifier = subscriptionIdentifiers.get(subscription.subscriptionId);
                    if (TextUtils.isEmpty(identifier)) {
                        categoryContent.setUniqueIdentifier(categoryType + "#" + subscription.subscriptionId);
                        subscriptionIdentifiers.put(subscription.subscriptionId, categoryContent.getUniqueIdentifier());
                    } else {
                        categoryContent.setUniqueIdentifier(identifier);
                    }
                }
                break;
            case SCHEDULED:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.SCHEDULED, getCategoryTitle(categoryType, menuCategory, categoryTitle), false, true, true, false, null);
                break;
            case WISHLIST:
                categoryContent = new MyTvCategoryUI(CategoryListFragment.MyTvCategoryType.WISHLIST, getCategoryTitle(categoryType, menuCategory, categoryTitle), false, true, true, false, null);
                break;
            case KALTURA:
            case EXTERNAL:
                categoryContent = new MyTvCategoryUI(categoryType, getCategoryTitle(categoryType, menuCategory, categoryTitle),
                        DorsafenUtils.isTablet(), !DorsafenUtils.isTablet(), !DorsafenUtils.isTablet(), false, null, menuCategory, null);
                break;
        }

        // Only types with a case above produce a category. Each starts in LOADING, and its id is
        // the unique identifier of its UI object: its type and place in the menu, or its
        // subscription's key.
        if (categoryContent != null) {
            // Subscription rows already have their id, so only the others get the positional one.
            // Example: a RECORDED row added when the list holds two entries gets RECORDED/2,
            // provided the type prints as its name. The same type at another menu position
            // therefore gets a different id.
            if (subscription == null) {
                categoryContent.setUniqueIdentifier(categoryType + "/" + categories.size());
            }
            // Rows start in LOADING with the UI's id as categoryId, which every later id-based
            // lookup matches on.
            CategoryState category = new CategoryState();
            category.loadState = RailViewUtils.OverlayState.LOADING;
            category.categoryUi = categoryContent;
            category.categoryId = categoryContent.getUniqueIdentifier();
            categories.add(category);
        }
    }

    /**
     * Lazy: nothing is requested until the Single is subscribed, which buildCategoriesObservable
     * leaves to Single.zip.
     */
    public final Single<CategoryResult> createCategoryContentObservable(CategoryState category, AuthMode authMode) {
        return Single.create(e -> loadCategoryContent(category, authMode, e));
    }

    /**
     * Linear search by categoryId; returns the first match or null.
     */
    public final CategoryState findCategory(CategoryState existingCategory, List<CategoryState> visibleCategories) {
        for (CategoryState category : visibleCategories) {
            if (category.categoryId.equals(existingCategory.categoryId)) {
                return category;
            }
        }
        return null;
    }

    /**
     * Resolves to the remaining rows after each one is reset and loaded, with results already
     * applied by emitCategories. The lambda runs at subscription, so it reads remainingCategories
     * as they are at that time.
     */
    public final Single<List<CategoryState>> buildCategoriesObservable(AuthMode authMode) {
        return Single.create(e -> {
            // Answered directly because Single.zip over an empty list would end in an error, not
            // in a list.
            if (remainingCategories.isEmpty()) {
                ArrayList<CategoryState> empty = new ArrayList<>();
                ((io.reactivex.SingleEmitter) e).onSuccess(empty);
                return;
            }

            ArrayList<Single<CategoryResult>> categoryObservables = new ArrayList<>();
            // reset before each request means every round asks for a first page rather than the
            // next one.
            for (CategoryState category : remainingCategories) {
                category.reset();
                categoryObservables.add(createCategoryContentObservable(category, authMode));
            }

            // The zip is kept in disposables so a refresh can stop it, and emitCategories
            // completes the outer Single.
            addDisposable(Single.zip(categoryObservables, Arrays::asList)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(items -> emitCategories(e, items)));
        });
    }

    public final Single<List<CategoryState>> buildSubscriptionsObservable() {
        return Single.create(e -> {
            // No subscriptions entry in the menu means no fetch and no subscription rows.
            if (subscriptionsCategory == null) {
                ArrayList<CategoryState> empty = new ArrayList<>();
                ((io.reactivex.SingleEmitter) e).onSuccess(empty);
                return;
            }

            // RETRIEVE_ALL asks for every subscription at once; MIXED and VOD are the only folder
            // types requested.
            ContentMergePaginationContext context = new ContentMergePaginationContext(
                    ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                    ContentMergePaginationContext.MergeRules.SKIP,
                    Collections.singletonList(ParentalValueOption.Option.show));
            addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_SUBSCRIPTIONS,
                    ((PurchaseManager) ProviderRegistry.getPageSource()).fetchBundleCollections(AuthMode.NORMAL, context,
                            Arrays.asList(Folder.SubscriptionType.MIXED, Folder.SubscriptionType.VOD), null))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        ArrayList<CategoryState> categoriesUpdated = new ArrayList<>();
                        // Each Subscription asset becomes a SUBSCRIPTIONS row titled from the
                        // subscription. A failed response yields an empty list, and
                        // mergeLoadedCategories treats that as no subscriptions.
                        if (response.success) {
                            for (Asset asset : response.getAssets()) {
                                if (asset instanceof Subscription) {
                                    Subscription subscription = (Subscription) asset;
                                    addCategory(categoriesUpdated, CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS, subscription.title, null, subscription);
                                }
                            }
                        }

                        ((io.reactivex.SingleEmitter) e).onSuccess(categoriesUpdated);
                    }));
        });
    }

    /**
     * Each type passes the menu category and a fallback title to IntentFactory.resolveTitle. The
     * fallback comes from a string resource, the given title, or for SUBSCRIPTIONS the
     * subscription resource formatted with the given title.
     */
    public final String getCategoryTitle(CategoryListFragment.MyTvCategoryType categoryType, MenuCategory menuCategory, String categoryTitle) {
        switch (categoryType) {
            case RECORDED:
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_recordings));
            case WISHLIST:
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_wishlist));
            case PURCHASES_RENTALS:
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_purchases_and_rentals));
            case SCHEDULED:
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_scheduled_recordings));
            case SUBSCRIPTIONS:
                return IntentFactory.resolveTitle(menuCategory, IntentFactory.formatString(AppUtils.getStringRes(R.string.mytv_category_subscription), categoryTitle));
            case CONTINUE_WATCHING_RECOMMENDATION:
            {
                return IntentFactory.resolveTitle(menuCategory, categoryTitle);
            }
            case CONTINUE_WATCHING_LOCAL:
            {
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_watch_next));
            }
            case DOWNLOADS:
                return IntentFactory.resolveTitle(menuCategory, AppUtils.getStringRes(R.string.mytv_category_downloads));
            case KALTURA:
            case EXTERNAL:
                return IntentFactory.resolveTitle(menuCategory, categoryTitle);
        }
        // Reached for any type without a case above, which leaves the row untitled.
        return null;
    }

    /**
     * Every branch first calls willRequest with paging mode, merge rule, 0 and a page size, and
     * then moves to the next page when the row already holds content. It makes one request and
     * emits a CategoryResult through requestCallback; a null asset list becomes an empty one.
     * Types without a case never emit, so their Single stays pending.
     */
    public void loadCategoryContent(CategoryState category, AuthMode authMode, SingleEmitter requestCallback) {
        final CategoryListFragment.MyTvCategoryType categoryType = ((MyTvCategoryUI) category.categoryUi).categoryType;

        switch (categoryType) {
            case CONTINUE_WATCHING_RECOMMENDATION: {
                // SKIP merge rule and the shorter pageSize are used. The menu category comes from
                // the menu entry that created the row.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.SKIP, 0, pageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }
                addDisposable(((CategoryContentLoader) ProviderRegistry.getCategoryContentSource()).loadCategory(authMode, category.categoryUi.context, category.categoryUi.menuCategory)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.getAssets() != null ? (new ArrayList<>(response.getAssets())) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case RECORDED: {
                // Recordings use the large page size with the NORMAL merge rule.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, largePageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }

                // Two filters are passed in order: completed and ongoing recordings newest first,
                // then scheduled ones oldest first.
                QueryFilter condition = new QueryFilter();
                condition.sortOrder = ProgramSortOrder.ACTUAL_START_DATE_DESC;
                condition.statuses = Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing);

                QueryFilter condition2 = new QueryFilter();
                condition2.sortOrder = ProgramSortOrder.ACTUAL_START_DATE_ASC;
                condition2.statuses = Collections.singletonList(RecordingStatus.Scheduled);

                addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_RECORDINGS, ((RecordingsPageLoader) ProviderRegistry.getRecordingsPageSource()).loadRecordings(authMode, category.categoryUi.context,
                        Arrays.asList(condition, condition2), null, null))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.assets != null ? (new ArrayList<>(response.assets)) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case SCHEDULED: {
                // Same as recordings, but with only the scheduled filter.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, largePageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }

                QueryFilter condition = new QueryFilter();
                condition.sortOrder = ProgramSortOrder.ACTUAL_START_DATE_ASC;
                condition.statuses = Collections.singletonList(RecordingStatus.Scheduled);

                addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_RECORDINGS, ((RecordingsPageLoader) ProviderRegistry.getRecordingsPageSource()).loadRecordings(authMode, category.categoryUi.context,
                        Collections.singletonList(condition), null, null))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.assets != null ? (new ArrayList<>(response.assets)) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case DOWNLOADS: {
                // Downloads are searched newest inserted first, and the statuses from
                // GdprHelper.getFailedStatuses are passed to the search.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, largePageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }
                addDisposable(((SearchFacade) ProviderRegistry.getSearchGateway()).searchContent(category.categoryUi.context,
                        DownloadSortOrder.INSERT_DATE_DESC, GdprHelper.getFailedStatuses())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.getAssets() != null ? (new ArrayList<>(response.getAssets())) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case PURCHASES_RENTALS: {
                // Purchases use fetchSubscriptionPacks sorted by subscription date, newest first.
                // authMode is not passed to this source.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, largePageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }
                addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_PURCHASE_RAIL, ((PurchaseManager) ProviderRegistry.getPageSource()).fetchSubscriptionPacks(category.categoryUi.context, null, SubscriptionSortOrder.SUBSCRIPTION_DATE_DESC))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.getAssets() != null ? (new ArrayList<>(response.getAssets())) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case WISHLIST: {
                // The wishlist is loaded through loadFiltered sorted by order number, descending.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, largePageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }
                addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_WISHLIST, ((FilteredContentLoader) ProviderRegistry.getProfileSource()).loadFiltered(authMode, category.categoryUi.context, null, FavoriteSortOrder.ORDER_NUM_DESC, true))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.getAssets() != null ? (new ArrayList<>(response.getAssets())) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case CONTINUE_WATCHING_LOCAL: {
                // Local continue watching asks for Folder assets only, in pages of pageSize.
                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.NORMAL, 0, pageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }

                List<AssetKind> filter = Collections.singletonList(AssetKind.Folder);

                addDisposable(SyncManager.getInstance().withUpdates(BatchRequestType.GET_LOCAL_CONTINUE_WATCHING, ((CategoryContentLoader) ProviderRegistry.getCategoryContentSource()).loadCategoryItems(category.categoryUi.context, filter))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            List<BaseContentObject> items = response.getAssets() != null ? (new ArrayList<>(response.getAssets())) : (new ArrayList<>());
                            CategoryResult categoryResult = new CategoryResult(category, response, items);
                            ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                        }));
                break;
            }
            case SUBSCRIPTIONS:
            case KALTURA:
            case EXTERNAL: {
                MenuCategory menuCategory;
                // This local pageSize hides the field: subscription rows use subscriptionPageSize
                // and the other two types use largePageSize.
                int pageSize = categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS ? subscriptionPageSize : largePageSize;

                category.categoryUi.willRequest(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                        ContentMergePaginationContext.MergeRules.SKIP, 0, pageSize);
                if (category.categoryUi.hasContent()) {
                    category.categoryUi.incrementPageNumber();
                }

                if (categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS) {
                    // With no subscription attached, the response's status is passed on, but the
                    // item list is always empty.
                    if (((MyTvCategoryUI) category.categoryUi).subscription == null) {
                        addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource()).loadAssets(Collections.singletonList(((MyTvCategoryUI) category.categoryUi).subscription))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    CategoryResult categoryResult = new CategoryResult(category, response, new ArrayList<>());
                                    ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                                }));
                        return;
                    }

                    // subscriptions without a folder are loaded as assets instead of menu content
                    String subscriptionFolderId = GdprHelper.getFolderChannel(((MyTvCategoryUI) category.categoryUi).subscription);
                    // When the subscription has a folder id, it is loaded like a menu row through
                    // loadContent below.
                    if (TextUtils.isEmpty(subscriptionFolderId)) {
                        addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource()).loadAssets(Collections.singletonList(((MyTvCategoryUI) category.categoryUi).subscription))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    CategoryResult categoryResult = new CategoryResult(category, response, new ArrayList<>(response.getAssets()));
                                    ((io.reactivex.SingleEmitter) requestCallback).onSuccess(categoryResult);
                                }));
                        return;
                    }

                    // The built MenuCategory is stored on the row's UI, so the shared loadContent
                    // call reads it like any menu-backed row.
                    menuCategory = new MenuCategory(MenuCategory2.MYTV_CATEGORIES);
                    menuCategory.setMenuItem(subscriptionFolderId);
                    category.categoryUi.menuCategory = menuCategory;
                }
                // KALTURA and EXTERNAL rows rely on the menuCategory set at creation. The response
                // class is checked in emitCategoryResult, which extracts its assets.
                addDisposable(((DefaultContentSource) ProviderRegistry.getContentSource()).loadContent(authMode, category.categoryUi.menuCategory.menuItem, category.categoryUi.menuCategory.configType,
                        category.categoryUi.context, null, null, null, null, null)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> emitCategoryResult(categoryType, category, requestCallback, (BaseResult) response)));
                break;
            }
        }
    }

    public void onMenuLoaded(MenuResult result) {
        /*
         * Build the categories from the menu, or the default ones when there is no menu
         * Show the pinned categories and load the remaining and subscription categories
         */
        if (result.success && result.categories != null && !result.categories.isEmpty()) {
            // A failed, null or empty menu falls back to the built-in default rows.
            allCategories = buildCategoriesFromMenu(result.categories);
        } else {
            allCategories = buildDefaultCategories();
        }

        // All derived lists are rebuilt from allCategories, so earlier rows and the old
        // placeholder are dropped first.
        visibleCategories.clear();
        pinnedCategories.clear();
        remainingCategories.clear();
        subscriptionsCategory = null;

        // Rows whose UI is not a MyTvCategoryUI join no list and are never shown.
        for (CategoryState category : allCategories) {
            if (category.categoryUi instanceof MyTvCategoryUI) {
                CategoryListFragment.MyTvCategoryType categoryTypeUI = ((MyTvCategoryUI) category.categoryUi).categoryType;

                if (categoryTypeUI == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS) {
                    subscriptionsCategory = category;
                } else if (RailViewUtils.isMyTvStandardCategory(categoryTypeUI)) {
                    pinnedCategories.add(category);
                } else {
                    remainingCategories.add(category);
                }
            }
        }

        // Only pinned rows are shown now; remaining and subscription rows appear after their batch
        // loads.
        visibleCategories.addAll(pinnedCategories);
        ((PlaylistViewModel) view).setItems(visibleCategories);

        // Both batches load in parallel, and the pair goes to onInitialDataLoaded, with remaining
        // rows at index 0 and subscriptions at index 1.
        io.reactivex.disposables.Disposable d = Single.zip(buildCategoriesObservable(AuthMode.NORMAL),
                buildSubscriptionsObservable(), (categoryList, subscriptionList) -> {
                    ArrayList<List<CategoryState>> results = new ArrayList<>();
                    results.add(categoryList);
                    results.add(subscriptionList);
                    return results;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onInitialDataLoaded, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
        disposables.add(d);
    }

    /**
     * First-load counterpart of mergeLoadedCategories. Rows are only inserted, never reloaded or
     * removed, and the view is updated once at the end rather than per insert.
     */
    public void onInitialDataLoaded(List<List<CategoryState>> categoriesGroups) {
        boolean updateLayout = false;

        // Remaining rows appear only if their load succeeded with at least one item; each goes to
        // its own menu position.
        for (CategoryState category : categoriesGroups.get(0)) {
            if (category.loaded && category.getContent().size() > 0) {
                insertLoadingCategory(category, getInsertIndex(category), false);
                updateLayout = true;
            }
        }

        // Subscription rows are inserted together at the placeholder's position in fetch order.
        // Without a placeholder the subscription list is always empty.
        if (subscriptionsCategory != null) {
            List<CategoryState> loadedSubscriptions = categoriesGroups.get(1);
            int insertIndex = getInsertIndex(subscriptionsCategory);

            for (CategoryState loadedSubscription : loadedSubscriptions) {
                insertLoadingCategory(loadedSubscription, insertIndex, false);
                insertIndex++;
                updateLayout = true;
            }
        }

        if (updateLayout) {
            ((PlaylistViewModel) view).setItems(visibleCategories);
        }
        dataLoaded = true;
    }

    /**
     * The shown row is a new CategoryState that shares only categoryUi and id with the loaded one,
     * so its content is not copied.
     */
    public final void insertLoadingCategory(CategoryState category, int index, boolean updateView) {
        // The inserted row starts in LOADING with no content, so whatever the loaded row fetched
        // must be requested again through the shared categoryUi.
        CategoryUI category1 = category.categoryUi;
        CategoryState myTvCategory = new CategoryState();
        myTvCategory.loadState = RailViewUtils.OverlayState.LOADING;
        myTvCategory.categoryUi = category1;
        myTvCategory.categoryId = category1.getUniqueIdentifier();
        myTvCategory.reset();
        // index must lie between 0 and the list size; the values from getInsertIndex always do.
        visibleCategories.add(index, myTvCategory);

        if (updateView) {
            ((PlaylistViewModel) view).setItems(visibleCategories);
        }
    }

    /**
     * Used only by the SUBSCRIPTIONS, KALTURA and EXTERNAL branch. Assets are taken from the first
     * of four result classes that matches, and any other class gives no items.
     */
    public void emitCategoryResult(CategoryListFragment.MyTvCategoryType categoryType, CategoryState category, SingleEmitter emitter, BaseResult result) {
        List<BaseContentObject> items = new ArrayList<>();

        if (result instanceof AssetPageLoader.PageResult) {
            items = new ArrayList<>(((AssetPageLoader.PageResult) result).getAssets());
        } else if (result instanceof ContentLoader.AssetResult) {
            items = new ArrayList<>(((ContentLoader.AssetResult) result).getAssets());
        } else if (result instanceof ContentLoader.ContentResult) {
            items = new ArrayList<>(((ContentLoader.ContentResult) result).getAssets());
        } else if (result instanceof PagedContentLoader.PageResult) {
            items = new ArrayList<>(((PagedContentLoader.PageResult) result).getAssets());
        }

        // an empty subscription row starts with the subscription itself
        if (categoryType == CategoryListFragment.MyTvCategoryType.SUBSCRIPTIONS && category.getContent().size() == 0) {
            // Only while the row is empty, so the first page shows the subscription first and
            // later pages do not repeat it.
            items.add(0, ((MyTvCategoryUI) category.categoryUi).subscription);
        }

        CategoryResult categoryResult = new CategoryResult(category, result, items);
        ((io.reactivex.SingleEmitter) emitter).onSuccess(categoryResult);
    }

    /**
     * Has no members; the presenter reaches the view only by casting it to PlaylistViewModel.
     */
    public interface MyTvCategoriesView {
    }
}
