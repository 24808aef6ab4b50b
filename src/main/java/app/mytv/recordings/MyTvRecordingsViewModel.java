/*
 * Drives the My TV recordings screen. Once a filter tab is chosen, loadFilter builds a presenter
 * that matches that tab and asks it for the tab's rail categories. onCategories posts a header and
 * a loading row for each rail and requests each rail's assets. onAssets then puts each answer
 * under its header, in one flat list of rows published through LiveData. A refresh rebuilds the
 * rows in pendingItems and posts them only after every rail has answered.
 */
package app.mytv.recordings;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.MyTvRecordingsSingleSeriesCategoryUI;

import app.analytics.tracking.AppUtils;
import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.CategoryTab;
import app.content.model.ListItem;
import app.content.model.RailType;
import app.events.pending.ContentMergeHub;
import app.model2.ProgramAttribute;
import app.model2.RecordingStatus;
import app.mytv.category.filter.AlphabetFilterPresenter;
import app.mytv.category.filter.BaseRecordingsPresenter;
import app.mytv.category.filter.GenreFilterPresenter;
import app.mytv.category.filter.RecordingFilterBuilder;
import app.mytv.category.filter.RecordingsCategoryPresenter;
import app.mytv.category.filter.RecordingsFilterPresenter;
import app.mytv.category.filter.SeriesFilterPresenter;
import app.mytv.rails.CategoryListFragment.MyTvCategoryType;
import f.l.e.q.category.CategoryPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MyTvRecordingsViewModel extends MyTvBaseViewModel implements CategoryPresenter.CategoryView {

    /**
     * Created on first use by getSelectedFilter, so callers should use that getter because this
     * field starts null.
     */
    public MutableLiveData<CategoryTab> selectedFilter;

    /**
     * Maps each filter tab to the menu categories it offers. loadFilter looks up the chosen tab
     * here and shows no data when the tab has no entry or an empty list.
     */
    public MutableLiveData<LinkedHashMap<CategoryTab, List<MenuCategory>>> categoriesByFilter;

    /**
     * Holds a reference for the available categories for the current selected filter.
     */
    public List<? extends MyTvCategoryUI> categories;
    /**
     * Flat rows for the screen: for each rail there is a header, followed by either a loading row
     * or that rail's content rows.
     */
    public MutableLiveData<List<ListItem>> listItems;

    /**
     * Holds the list of items being reloaded
     */
    public List<ListItem> pendingItems = new ArrayList<>();
    /**
     * Number of content requests still pending during a reload
     */
    public int pendingRequests = 0;

    public boolean isRefreshing = false;

    /**
     * Set from whether the filter state reported any recordings.
     */
    public boolean isReady = false;

    public MutableLiveData<List<CategoryState>> contentItems;
    /**
     * True only when the last posted list holds at least one content row; headers and loading rows
     * alone leave it false.
     */
    public MutableLiveData<Boolean> hasContent;

    public MutableLiveData<CategoryTab> getSelectedFilter() {
        if (selectedFilter == null) {
            selectedFilter = new MutableLiveData<>();
        }

        return selectedFilter;
    }

    /**
     * Gives one header row per category, keyed by the category's unique identifier so
     * replaceCategoryItems can find it later. When showLoader is set, a loading row follows each
     * header. Two categories with the loader give four rows, and a null list gives an empty one.
     */
    public final List<ListItem> buildCategoryItems(List<? extends MyTvCategoryUI> list, boolean showLoader) {
        ArrayList<ListItem> items = new ArrayList<>();

        if (list != null) {
            for (MyTvCategoryUI category : list) {

                ListItem header = new ListItem(ListItem.ListItemType.CATEGORY_HEADER);
                header.title = category.title;
                header.categoryName = category.getUniqueIdentifier();

                items.add(header);
                if (showLoader) {
                    items.add(new ListItem(ListItem.ListItemType.LOADING));
                }
            }
        }

        return items;
    }

    public void onFilterLoaded(RecordingFilterBuilder.FilterState state) {
        this.isReady = state.hasRecordings;

        categoriesByFilter.setValue(state.filterMap);

        // An empty map leaves the selection unchanged. Otherwise the map keeps insertion order, so
        // the first key is the first tab in that order.
        if (!state.filterMap.isEmpty()) {
            // start with the first filter
            CategoryTab selected = new ArrayList<>(state.filterMap.keySet()).get(0);
            // Uses the same lock as setSelectedFilter, so clearing pending work and changing the
            // selection happen as one step.
            synchronized (this) {
                clearPending();
                getSelectedFilter().setValue(selected);
            }
        }
    }

    public void reloadSelectedFilter() {
        loadFilter(getSelectedFilter().getValue());
    }

    /**
     * Replaces the presenter for the chosen tab and resets the rows before asking the presenter
     * for categories. A presenter is built only for recorded categories with a non-null tab;
     * otherwise, when a tab is given, the screen goes to no data. With a null tab the state stays
     * at loading and nothing is requested.
     */
    public void loadFilter(CategoryTab filter) {
        if (this.currentSection != null) {
            this.currentSection.start();
            this.currentSection.dispose();
        }

        this.currentSection = null;

        if (category != null && category.categoryType != null
                && category.categoryType == MyTvCategoryType.RECORDED && filter != null) {
            // filter is dereferenced here; a null filter is kept out by the condition above.
            switch (filter.tab) {
                case GENRES:
                    // The genre and name tabs turn each category map into one rail that fetches
                    // all of its pages in a single pass.
                    this.currentSection = new GenreFilterPresenter(
                            RailType.RECORDED_RAIL, this, category, new ContentMergeHub(),
                            (map) -> {
                                ContentMergePaginationContext paginationContext = IntentFactory.createPaginationContext(
                                        category.categoryType, null);
                                paginationContext.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;

                                return new MyTvCategoryUI(
                                        category.categoryType, map,
                                        false, false, false,
                                        false, null, 0L, 0L, paginationContext);
                            });
                    break;
                case NAME:
                    this.currentSection = new AlphabetFilterPresenter(
                            RailType.RECORDED_RAIL, this, category, new ContentMergeHub(),
                            (map) -> {
                                // This sets the mode on the context that is passed below.
                                ContentMergePaginationContext paginationContext = IntentFactory.createPaginationContext(
                                        category.categoryType, null);
                                paginationContext.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                                return new MyTvCategoryUI(
                                        category.categoryType, map,
                                        false, false, false,
                                        false, null, 0L, 0L, paginationContext);
                            });
                    break;
                case DATE:
                    // The date and unwatched tabs let RailViewUtils split the recordings into
                    // rails; only the date tab passes the program list along.
                    this.currentSection = new RecordingsCategoryPresenter(
                            RailType.RECORDED_RAIL, this, category, new ContentMergeHub(),
                            (map, programs) -> {
                                // every rail retrieves all of its pages at once
                                List<MyTvCategoryUI> rails = RailViewUtils.buildRecordingRails(category, map, programs);
                                for (MyTvCategoryUI myTvCategoryUI : rails) {
                                    ContentMergePaginationContext conxt = myTvCategoryUI.context;
                                    if (conxt != null) {
                                        conxt.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                                    }
                                }

                                return rails;
                            });
                    break;
                case UNWATCHED:
                    this.currentSection = new RecordingsFilterPresenter(
                            RailType.RECORDED_RAIL, this, category, new ContentMergeHub(),
                            (map) -> {
                                // every rail retrieves all of its pages at once
                                List<MyTvCategoryUI> rails = RailViewUtils.buildRecordingRails(category, map, null);
                                for (MyTvCategoryUI myTvCategoryUI : rails) {
                                    ContentMergePaginationContext conxt = myTvCategoryUI.context;
                                    if (conxt != null) {
                                        conxt.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                                    }
                                }
                                return rails;
                            });
                    break;
                // The SCHEDULED tab shows scheduled recordings: up to two rails, single and series,
                // each shown only when its flag is true. Only Scheduled status is requested.
                case SCHEDULED:
                    this.currentSection = new SeriesFilterPresenter(
                            RailType.SCHEDULED_RAIL, this, category, new ContentMergeHub(),
                            (single, series) -> {
                                ArrayList<MyTvRecordingsSingleSeriesCategoryUI> myTvCategories = new ArrayList<>();

                                if (single) {
                                    ContentMergePaginationContext singleContext =
                                            IntentFactory.createPaginationContext(MyTvCategoryType.SCHEDULED, null);
                                    singleContext.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                                    myTvCategories.add(new MyTvRecordingsSingleSeriesCategoryUI(
                                            false, MyTvCategoryType.SCHEDULED,
                                            AppUtils.getStringRes(R.string.mytv_category_recordings_filter_scheduled_single)
                                            , false, false, false, false,
                                            null, 0L, 0L,
                                            singleContext
                                    ));
                                }

                                if (series) {
                                    ContentMergePaginationContext seriesContext =
                                            IntentFactory.createPaginationContext(MyTvCategoryType.SCHEDULED, null);
                                    seriesContext.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
                                    myTvCategories.add(new MyTvRecordingsSingleSeriesCategoryUI(
                                            true, MyTvCategoryType.SCHEDULED,
                                            AppUtils.getStringRes(R.string.mytv_category_recordings_filter_scheduled_series)
                                            , false, false, false, false,
                                            null, 0L, 0L,
                                            seriesContext
                                    ));
                                }

                                return myTvCategories;
                            }, Collections.singletonList(RecordingStatus.Scheduled));
                    break;
            }
        }

        if (this.currentSection != null) {
            this.currentSection.stop();
        }

        // Emptied so that a later refreshContent does not request rails that belong to the
        // previous tab again.
        if (this.categories != null) {
            this.categories.clear();
        }

        // An empty list removes the old tab's rows before the new ones arrive.
        if (this.listItems != null) {
            this.listItems.setValue(new ArrayList<>());
        }

        setState(RailViewUtils.ScreenState.LOADING);

        if (filter != null) {
            List<MenuCategory> availableCategories =
                    categoriesByFilter.getValue() != null ?
                            categoriesByFilter.getValue().get(filter) :
                            null;
            if (this.currentSection == null ||
                    availableCategories == null ||
                    availableCategories.isEmpty()) {
                this.setState(RailViewUtils.ScreenState.NO_DATA);
            } else {
                this.currentSection.loadCategories(filter, availableCategories);
            }
        }
    }

    /**
     * Rebuilds the rows without showing them yet. pendingItems gets headers without loaders, and
     * pendingRequests counts one request per rail, so onAssets can post the full list once the
     * last rail answers. With no rails nothing is requested and the counter keeps its value.
     */
    public void refreshContent() {
        // Clears the presenter's stored assets so refreshed results are not merged with the old
        // ones.
        if (this.currentSection instanceof BaseRecordingsPresenter) {
            ((BaseRecordingsPresenter) this.currentSection).assets.clear();
        }

        this.pendingItems.clear();
        if (this.categories != null && !this.categories.isEmpty()) {
            this.pendingItems.addAll(buildCategoryItems(this.categories, false));
            this.pendingRequests = this.categories.size();

            CategoryTab filter = getSelectedFilter() != null ? getSelectedFilter().getValue() : null;
            for (MyTvCategoryUI category : this.categories) {
                // The refresh flag clears each rail's paging context, so loading starts again from
                // the first page.
                requestCategoryContent(filter, category, true);
            }
        }
    }

    /**
     * Does nothing until loadFilter has built a presenter. The rail type and limit come from the
     * screen's category, not from the rail passed in. isLoadingContent stays true until onAssets
     * answers for this rail.
     */
    public final void requestCategoryContent(
            CategoryTab filter, MyTvCategoryUI category, boolean isRefresh) {

        if (this.currentSection == null) {
            return;
        }

        category.willRequest(RailViewUtils.getRailType(this.category),
                RailViewUtils.getRailLimit(this.category));
        if (isRefresh) {
            category.context.clearContext();
        }
        category.isLoadingContent = true;
        this.currentSection.loadContent(filter, category);
    }

    public synchronized void setSelectedFilter(CategoryTab selected) {
        clearPending();
        getSelectedFilter().setValue(selected);
    }

    /**
     * Creates both LiveData holders on first use, then looks for a content row to set hasContent.
     * A null list is posted as it is and reports no content.
     */
    public void postItems(List<ListItem> itemList) {
        if (listItems == null) {
            listItems = new MutableLiveData<>();
        }

        listItems.setValue(itemList);

        boolean hasItems = false;

        if (itemList != null) {
            for (ListItem listItem : itemList) {
                if (listItem.type == ListItem.ListItemType.CONTENT) {
                    hasItems = true;
                    break;
                }
            }
        }

        if (hasContent == null) {
            hasContent = new MutableLiveData<>();
        }

        hasContent.setValue(hasItems);
    }

    /**
     * Puts newItems right after the first header whose name matches the category's unique
     * identifier, and removes a loading row that sits directly after that header. For rails a and
     * b as [header a, loading, header b, loading] with two assets for b, the result is [header a,
     * loading, header b, asset, asset]. If no header matches, the list is left as it was. The list
     * is changed in place.
     */
    public final void replaceCategoryItems(
            MyTvCategoryUI category, List<ListItem> itemList, List<ListItem> newItems) {
        int i = 0;
        while (i < itemList.size()) {
            if (itemList.get(i) != null
                    && category.getUniqueIdentifier().equals(itemList.get(i).categoryName)) {
                i++;

                if (itemList.size() > i && itemList.get(i).type == ListItem.ListItemType.LOADING) {
                    itemList.remove(i);
                }

                itemList.addAll(i, newItems);
                break;
            }
            i++;
        }
    }

    /**
     * The pair's first value tells whether the load succeeded, and the second holds the rails.
     * Success with rails shows them with loaders and requests each one. Success without rails
     * means no data, and failure means an error.
     */
    @Override
    public void onCategories(Pair<Boolean, List<? extends MyTvCategoryUI>> response) {
        if (response.first && response.second != null && !response.second.isEmpty()) {
            this.categories = response.second;

            setState(RailViewUtils.ScreenState.AVAILABLE);

            List<ListItem> categoryRows = buildCategoryItems(this.categories, true);
            postItems(categoryRows);

            for (MyTvCategoryUI category : this.categories) {
                requestCategoryContent(getSelectedFilter().getValue(), category, false);
            }
        } else {
            if (response.first) {
                setState(RailViewUtils.ScreenState.NO_DATA);
            } else {
                setState(RailViewUtils.ScreenState.ERROR);
            }
        }
    }

    /**
     * Answers for a null category are ignored. Assets become content rows under the category's
     * header. With null assets no rows are added, but the loading row is still removed.
     */
    @Override
    public void onAssets(
            MyTvCategoryUI category, boolean isExpired, List<? extends Asset> assets) {
        if (category != null) {
            category.finishedRequest(isExpired, false);
        } else {
            return;
        }

        ArrayList<ListItem> newItems = new ArrayList<>();
        if (assets != null) {
            for (Asset asset : assets) {
                ListItem item = new ListItem(ListItem.ListItemType.CONTENT);
                item.content = asset;

                newItems.add(item);
            }

            submitRequest(category.getUniqueIdentifier(), assets, Arrays.asList(ProgramAttribute.values()));
        }

        category.isLoadingContent = false;
        // The current list is edited in place and then set again below, so observers see the
        // change.
        List<ListItem> tempItems = listItems != null ? listItems.getValue() : null;
        if (tempItems == null) {
            tempItems = new ArrayList<>();
        }

        // While loading, answers are collected in pendingItems. The list is posted and loading
        // ends only when the counter reaches zero. With three rails, the third answer takes the
        // counter from one to zero and posts all rows at once.
        if (isLoading()) {
            replaceCategoryItems(category, pendingItems, newItems);

            pendingRequests--;

            if (pendingRequests == 0) {
                postItems(pendingItems);
                setLoading(false);
            }
        } else {
            replaceCategoryItems(category, tempItems, newItems);
            postItems(tempItems);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
