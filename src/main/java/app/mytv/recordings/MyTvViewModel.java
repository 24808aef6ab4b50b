/*
 * Drives a recordings screen organised in tabs. onSectionsLoaded stores the categories of each tab
 * and marks the first tab as selected. loadSection swaps in a presenter built for the tab and
 * hands it that tab's categories. The presenter answers through onCategories and onAssets as the
 * CategoryView. Category results either append to categoryItems one at a time or, while loading
 * during a refreshAll, are gathered in pendingResults and published together to mergedItems once
 * pendingCount reaches zero.
 */
package app.mytv.recordings;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.MyTvRecordingsSingleSeriesCategoryUI;

import app.badge.IntentFactory;
import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import f.l.e.q.category.CategoryPresenter;
import app.mytv.category.filter.AlphabetFilterPresenter;
import app.mytv.category.filter.BaseRecordingsPresenter;
import app.mytv.category.filter.GenreFilterPresenter;
import app.mytv.category.filter.RecordingFilterBuilder;
import app.mytv.category.filter.RecordingsCategoryPresenter;
import app.mytv.category.filter.RecordingsFilterPresenter;
import app.mytv.category.filter.SeriesFilterPresenter;
import app.model2.ProgramAttribute;
import app.model2.RecordingStatus;
import app.analytics.tracking.AppUtils;
import app.events.pending.ContentMergeHub;
import app.mytv.rails.CategoryListFragment.MyTvCategoryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MyTvViewModel extends MyTvBaseViewModel implements CategoryPresenter.CategoryView {
    /**
     * Tabs in insertion order, each with its menu categories; its first key becomes the default
     * tab. It must be assigned before onSectionsLoaded or loadSection run, since neither creates
     * it.
     */
    public MutableLiveData<LinkedHashMap<CategoryTab, List<MenuCategory>>> categoriesBySection;
    public MutableLiveData<CategoryTab> selectedSection;
    public MutableLiveData<List<CategoryState>> categoryItems;
    public MutableLiveData<List<? extends MyTvCategoryUI>> categories;
    public MutableLiveData<Boolean> hasMore;
    /**
     * Receives the combined results of a refreshAll; only written when assigned, since nothing
     * here creates it.
     */
    public MutableLiveData<List<CategoryState>> mergedItems;

    /**
     * Copied from the filter state's hasRecordings.
     */
    public boolean ready = false;
    /**
     * Category answers still awaited during a refreshAll; onAssets counts it down and publishes
     * when it hits zero.
     */
    public int pendingCount = 0;
    public boolean mergeInProgress = false;
    public List<CategoryState> pendingResults = new ArrayList<>();

    public LiveData<List<CategoryState>> getCategoryItems() {
        if (categoryItems == null) {
            categoryItems = new MutableLiveData<>();
        }
        return categoryItems;
    }

    public MutableLiveData<List<? extends MyTvCategoryUI>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    public MutableLiveData<CategoryTab> getSelectedSection() {
        if (selectedSection == null) {
            selectedSection = new MutableLiveData<>();
        }
        return selectedSection;
    }

    /**
     * clearPending and the selection run together under this object's lock, the same lock onAssets
     * takes when publishing lists.
     */
    public void onSectionsLoaded(RecordingFilterBuilder.FilterState state) {
        this.ready = state.hasRecordings;
        categoriesBySection.setValue(state.filterMap);
        if (!state.filterMap.isEmpty()) {
            // Insertion order is kept, so index 0 is the first tab added. Example: keys [A, B]
            // select A.
            CategoryTab section = new ArrayList<>(state.filterMap.keySet()).get(0);
            synchronized (this) {
                clearPending();
                this.getSelectedSection().setValue(section);
            }
        }
    }

    /**
     * Rebuilds the presenter for the selected tab. A null selection still drops the current
     * presenter, empties the categories and sets LOADING.
     */
    public void reloadSelectedSection() {
        loadSection(getSelectedSection().getValue());
    }

    /**
     * Reloads every shown category in RETRIEVE_ALL mode. pendingCount is set to the number of
     * categories before any request goes out, so with three categories the third onAssets answer
     * publishes. Answers take that batch path only while isLoading is true, so the caller has to
     * call setLoading(true) first.
     */
    public void refreshAll() {
        if (currentSection instanceof BaseRecordingsPresenter) {
            ((BaseRecordingsPresenter) currentSection).assets.clear();
        }
        List<? extends MyTvCategoryUI> values = getCategories().getValue();
        if (values != null && !values.isEmpty()) {
            pendingCount = values.size();
            for (MyTvCategoryUI category : values) {
                requestCategory(category, true);
            }
        }
    }

    public void loadCategory(MyTvCategoryUI category) {
        requestCategory(category, false);
    }

    /**
     * Prepares the category with the rail type and limit of this model's category, not the
     * requested one, then hands it to the current presenter for the selected tab. retrieveAll
     * resets the pagination context first, and a category that already has content moves on to its
     * next page. currentSection must be non-null.
     */
    public void requestCategory(MyTvCategoryUI category, boolean retrieveAll) {
        category.willRequest(RailViewUtils.getRailType(this.category),
                             RailViewUtils.getRailLimit(this.category));
        if (retrieveAll) {
            category.context.clearContext();
            category.context.contextMode = ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL;
        }
        if (category.hasContent()) {
            category.incrementPageNumber();
        }
        currentSection.loadContent(getSelectedSection().getValue(), category);
    }

    /**
     * Disposes the old presenter, then builds one for the tab ordinal: 0 genre filter, 1 alphabet
     * filter, 2 recordings categories, 3 recordings filter, 4 series filter over scheduled
     * recordings. Any other ordinal leaves no presenter. After clearing the categories and setting
     * LOADING, it passes the tab's categories on. With no presenter or no categories the state
     * becomes NO_DATA.
     */
    public void loadSection(CategoryTab section) {
        if (currentSection != null) {
            currentSection.start();
            currentSection.dispose();
        }
        currentSection = null;
        // sections are only built for the category type with ordinal 2
        if (section != null && category != null && category.categoryType != null
                && category.categoryType.ordinal() == 2) {
            switch (section.tab.ordinal()) {
                case 2:
                    currentSection = new RecordingsCategoryPresenter( //
                            RailType.RECORDED_RAIL, this, this.category, new ContentMergeHub(), //
                            (title, posters) -> RailViewUtils.buildRecordingRails(
                                    this.category, title, posters));
                    break;

                case 3:
                    currentSection = new RecordingsFilterPresenter(
                            RailType.RECORDED_RAIL, this, category, new ContentMergeHub(), //
                            assets -> RailViewUtils.buildRecordingRails(
                                    this.category, assets, null));
                    break;

                case 4:
                    // Restricted to scheduled recordings. The builder returns up to two
                    // categories, single first and series second, depending on the two flags.
                    currentSection = new SeriesFilterPresenter(
                            RailType.SCHEDULED_RAIL, this, category, new ContentMergeHub(), //
                            (addSingle, addSeries) -> {
                                List<MyTvRecordingsSingleSeriesCategoryUI> categories =
                                        new ArrayList<>();
                                if (addSingle) {
                                    String single =
                                            AppUtils.getStringRes(
                                                    R.string.mytv_category_recordings_filter_scheduled_single);
                                    // The two entries differ only in their first argument and
                                    // their title.
                                    categories.add(new MyTvRecordingsSingleSeriesCategoryUI(
                                            false, MyTvCategoryType.SCHEDULED, single, //
                                            true, false, false, false, null, 0, 0,
                                            IntentFactory.createPaginationContext(MyTvCategoryType.SCHEDULED, null))
                                    );
                                }

                                if (addSeries) {
                                    String series =
                                            AppUtils.getStringRes(
                                                    R.string.mytv_category_recordings_filter_scheduled_series);
                                    categories.add(new MyTvRecordingsSingleSeriesCategoryUI(
                                            true, MyTvCategoryType.SCHEDULED, series, //
                                            true, false, false, false, null, 0, 0,
                                            IntentFactory.createPaginationContext(MyTvCategoryType.SCHEDULED, null)));
                                }
                                return categories;
                            },
                            Collections.singletonList(RecordingStatus.Scheduled));
                    break;

                case 0:
                    // Each filter text becomes a MyTvCategoryUI of the screen's category type with
                    // a fresh pagination context; the alphabet case below does the same.
                    currentSection = new GenreFilterPresenter(RailType.RECORDED_RAIL, this,
                                                              this.category,
                                                              new ContentMergeHub(),
                                                              text -> new MyTvCategoryUI(
                                                                      category.categoryType,
                                                                      text, true, false,
                                                                      false, false, null, 0,
                                                                      0,
                                                                      IntentFactory.createPaginationContext(
                                                                              category.categoryType,
                                                                              null)));
                    break;

                case 1:
                    currentSection = new AlphabetFilterPresenter(RailType.RECORDED_RAIL,
                                                                 this, this.category,
                                                                 new ContentMergeHub(),
                                                                 text -> new MyTvCategoryUI(
                                                                         category.categoryType,
                                                                         text, true, false,
                                                                         false, false, null,
                                                                         0, 0,
                                                                         IntentFactory.createPaginationContext(
                                                                                 category.categoryType,
                                                                                 null)));
                    break;
            }
        }

        if (currentSection != null) {
            currentSection.stop();
        }
        // Only cleared when the LiveData already exists, so no empty value is created before
        // anything observes it.
        if (categories != null) {
            getCategories().setValue(new ArrayList<>());
        }
        setState(RailViewUtils.ScreenState.LOADING);
        if (section != null) {
            List<MenuCategory> categories = null;
            // The value is null until onSectionsLoaded has run, which leads to NO_DATA below.
            if (categoriesBySection.getValue() != null) {
                categories = categoriesBySection.getValue().get(section);
            }

            if (currentSection != null && categories != null && !categories.isEmpty()) {
                currentSection.loadCategories(section, categories);
            } else {
                setState(RailViewUtils.ScreenState.NO_DATA);
            }
        }
    }

    /**
     * Success with a non-empty list publishes it and shows AVAILABLE, success with an empty or
     * null list shows NO_DATA, and failure shows ERROR. Both of those leave categories as they
     * were.
     */
    @Override
    public void onCategories(Pair<Boolean, List<? extends MyTvCategoryUI>> result) {
        if (result.first) {
            if (result.second != null && !result.second.isEmpty()) {
                setState(RailViewUtils.ScreenState.AVAILABLE);
                getCategories().setValue(result.second);
            } else {
                setState(RailViewUtils.ScreenState.NO_DATA);
            }
        } else {
            setState(RailViewUtils.ScreenState.ERROR);
        }
    }

    /**
     * Wraps one category's assets into a CategoryState. A null category is ignored and a null
     * result counts as no assets. Outside loading, a new list holding the existing items plus this
     * one replaces categoryItems, so observers get a fresh list each time. Last, the raw result
     * goes to submitRequest with every ProgramAttribute value.
     */
    @Override
    public void onAssets(MyTvCategoryUI category, boolean success,
                         List<? extends com.calmetra.vodafonetv.lib.model.Asset> result) {
        if (category == null) {
            return;
        }

        List<com.calmetra.vodafonetv.lib.model.Asset> merged =
                result != null ? new ArrayList<>(result) : new ArrayList<>();
        category.finishedRequest(success, false);
        CategoryState model = new CategoryState();
        model.categoryId = AppUtils.getAppKeyName();
        model.loaded = success;
        model.categoryUi = category;
        model.addContent(new ArrayList<>(merged));

        if (isLoading()) {
            pendingResults.add(model);
            // Example: with pendingCount 2, the first answer leaves 1 and waits, and the second
            // reaches 0, ends loading and publishes both.
            if (--pendingCount == 0) {
                setLoading(false);
                List<CategoryState> results = pendingResults;
                synchronized (this) {
                    if (mergedItems != null) {
                        // A copy is published because pendingResults is cleared right after.
                        mergedItems.setValue(new ArrayList<>(results));
                    }
                }
                pendingResults.clear();
            }
        } else {
            synchronized (this) {
                if (categoryItems != null) {
                    List<CategoryState> list = new ArrayList<>();
                    if (this.categoryItems.getValue() != null) {
                        list.addAll(this.categoryItems.getValue());
                    }
                    list.add(model);
                    this.categoryItems.setValue(list);
                }
            }
        }
        submitRequest(category.getUniqueIdentifier(), result, Arrays.asList(ProgramAttribute.values()));
    }

    @Override public void onCleared() {
        super.onCleared();
    }
}
