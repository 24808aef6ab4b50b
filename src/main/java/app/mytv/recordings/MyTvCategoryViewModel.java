/*
 * Backs a My TV category screen: init stores the category, the badge flag and the tab, and then
 * createLoader builds a presenter for that tab. The first tab gets a genre-grouping presenter and
 * the second an alphabetical one, each told which library section to read. The presenter calls
 * back onCategories, which sets the screen state and publishes the row list to categories. It also
 * calls back onAssets, which wraps each page of assets in a CategoryState, appends it to
 * pageResults and forwards the assets to submitRequest. reloadCategories and loadNextPage do
 * nothing until createLoader has set currentSection.
 */
package app.mytv.recordings;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.badge.RailViewUtils;
import app.content.model.CategoryState;
import app.content.model.CategoryTab;
import f.l.e.q.category.CategoryPresenter;
import app.mytv.categories.AlphabetPresenter;
import app.mytv.categories.GenrePresenter;
import app.model2.LibrarySection;
import app.model2.ProgramAttribute;
import app.analytics.tracking.AppUtils;
import app.mytv.rails.CategoryListFragment.MyTvCategoryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTvCategoryViewModel extends MyTvBaseViewModel implements CategoryPresenter.CategoryView {

    /**
     * Row list for the screen, set by onCategories, which also creates it if the view has not
     * called getCategories yet.
     */
    public MutableLiveData<List<? extends MyTvCategoryUI>> categories;
    /**
     * One CategoryState per loaded page, growing as pages arrive.
     */
    public MutableLiveData<List<CategoryState>> pageResults;

    public CategoryTab filter;

    /**
     * Sets the category, whether its assets get badge requests, and the tab, then builds the
     * presenter for that tab.
     */
    public void init(MyTvCategoryUI category, boolean useBadges, CategoryTab filter) {
        this.category = category;
        this.enabled = useBadges;
        this.filter = filter;
        createLoader();
    }

    public MutableLiveData<List<? extends MyTvCategoryUI>> getCategories() {
        if (categories == null) {
            categories = new MutableLiveData<>();
        }
        return categories;
    }

    /**
     * Must be called before pages arrive, because onAssets drops pages while this field is still
     * null.
     */
    public MutableLiveData<List<CategoryState>> getPageResults() {
        if (pageResults == null) {
            pageResults = new MutableLiveData<>();
        }
        return pageResults;
    }

    public final void createLoader() {

        // With no category, no category type or no tab, no presenter is built and currentSection
        // keeps its earlier value.
        if (this.category == null || this.category.categoryType == null || this.filter.tab == null) {
            return;
        }

        // Any category type other than purchases/rentals and wishlist leaves the section null, and
        // null is what the presenter receives.
        LibrarySection section = null;
        if (this.category.categoryType == MyTvCategoryType.PURCHASES_RENTALS) {
            section = LibrarySection.PURCHASES;
        } else if (this.category.categoryType == MyTvCategoryType.WISHLIST) {
            section = LibrarySection.WISHLIST;
        }

        final LibrarySection flag = section;
        // the first tab groups by genre, the second one alphabetically
        switch (this.filter.tab.ordinal()) {
            // A tab ordinal other than 0 or 1 builds nothing and leaves currentSection unchanged.
            case 0:
                this.currentSection = new GenrePresenter(this, this.category, flag, (genre) -> {
                    // The marker value stands for assets without a genre: the row shows the
                    // localized "other" label but keeps the marker as its id.
                    if ("EMPTY_GENRE_HASH_VALUE".equals(genre)) {
                        String str = AppUtils.getStringRes(R.string.mytv_category_recordings_filter_genres_other);
                        return new MyTvCategoryUI(category.categoryType, str, true, true, true, false, "EMPTY_GENRE_HASH_VALUE");
                    } else {
                        return new MyTvCategoryUI(category.categoryType, genre, true, true, true, false, genre); // genre and id are the same here.
                    }
                });
                break;
            case 1:
                // Alphabet rows are titled from the entry's category, with all four flags false
                // and no id.
                this.currentSection = new AlphabetPresenter(this, this.category, this.category.genre, flag, (f) -> {
                    return new MyTvCategoryUI(category.categoryType, f.category, false, false, false,
                            false, null);
                });
                break;
        }

    }

    public void reloadCategories() {
        if (this.currentSection != null) {
            // The new list comes back through onCategories.
            this.currentSection.loadCategories(this.filter, null);
        }
    }

    public void loadNextPage(MyTvCategoryUI ui) {
        // The row's isLoadingContent flag is set before the request, so repeated triggers for the
        // same row are ignored while one is outstanding.
        if (this.currentSection != null && !ui.isLoadingContent) {
            // Rail type and page limit come from the screen's category, not from the row being
            // paged.
            ui.willRequest(RailViewUtils.getRailType(category), RailViewUtils.getRailLimit(category));
            ui.isLoadingContent = true;
            this.currentSection.loadContent(filter, ui);
        }
    }

    @Override
    public void onCategories(Pair<Boolean, List<? extends MyTvCategoryUI>> result) {

        // result.first is the success flag: a success with a null or empty list gives NO_DATA, a
        // failure gives ERROR, and only a non-empty success publishes rows.
        if (result.first && result.second != null && !result.second.isEmpty()) {
            setState(RailViewUtils.ScreenState.AVAILABLE);

            if (this.categories == null) {
                this.categories = new MutableLiveData<>();
            }

            if (this.categories != null) {
                this.categories.setValue(result.second);
            }

        } else {
            if (result.first) {
                setState(RailViewUtils.ScreenState.NO_DATA);
            } else {
                setState(RailViewUtils.ScreenState.ERROR);
            }
        }
    }

    @Override
    public void onAssets(MyTvCategoryUI category, boolean error, List<? extends Asset> assets) {
        category.finishedRequest(error, false);

        // Null assets become an empty page, so the page still reaches pageResults and the row is
        // not left waiting.
        ArrayList<Asset> list = (assets != null ? new ArrayList<>(assets) : new ArrayList<Asset>());

        CategoryState page = new CategoryState();
        page.categoryId = AppUtils.getAppKeyName();
        // The page's loaded field carries the error flag passed in.
        page.loaded = error;
        page.categoryUi = category;
        page.addContent(new ArrayList<>(list));

        // A new list is built from the published one plus this page, so observers receive a fresh
        // instance; LiveData.setValue requires the main thread.
        synchronized (this) {
            if (pageResults != null) {
                ArrayList<CategoryState> items = new ArrayList<>();

                if (pageResults.getValue() != null) {
                    items.addAll(pageResults.getValue());
                }

                items.add(page);
                pageResults.setValue(items);
            }
        }

        // After publishing, the assets are handed on with every ProgramAttribute value, keyed by
        // the row's unique identifier.
        this.submitRequest(category.getUniqueIdentifier(), assets, Arrays.asList(ProgramAttribute.values()));
    }
}
