/*
 * Turns the genre children of the first menu item into recording categories and hides any whose
 * query returns no assets. loadCategories builds one genre filter per child plus an other filter
 * excluding every listed genre, sends them together and keys each by a random category id. The
 * first subscription in stop records which ids came back non-empty, and after the last result
 * buildCategories creates categories in menu order with other last. loadContent later fetches a
 * chosen category with its stored filters, and the second subscription returns those assets.
 * loadCategories clears the maps below at the start of each load.
 */
package app.mytv.category.filter;

import android.text.TextUtils;
import android.util.Pair;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.access.EventDispatcher;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.content.merge.BaseRequest;
import app.recording.request2.RecordingAssetsResult;
import app.analytics.tracking.AppUtils;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import f.l.e.q.category.CategoryPresenter.CategoryView;
import app.events.pending.ContentMergeHub;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Presenter for the genre filtering flow of myTV category page screens.
 */
public class GenreFilterPresenter extends BaseRecordingsPresenter {

    /**
     * Makes the UI category for a non-empty genre from its menu name or the other label.
     */
    public interface GenreCategoryFactory {
        MyTvCategoryUI createCategory(String genre);
    }

    /**
     * When null, buildCategories returns an empty list.
     */
    public GenreCategoryFactory categoryFactory;

    /**
     * Keyed by each genre query's own id, in insertion order, so built categories follow menu order with
     * the "other" entry last; each value pairs the display name with its filter list.
     */
    public LinkedHashMap<String, Pair<String, List<QueryFilter>>> categoryFilters = new LinkedHashMap<>();
    /**
     * Maps the session key of each request still waiting to its category id; once it is empty, the
     * last result has arrived.
     */
    public Map<String, String> categoryByQueryId = new HashMap<>();
    /**
     * Category ids whose query returned at least one asset; as a List, contains in buildCategories
     * is a linear scan.
     */
    public List<String> nonEmptyCategoryIds = new ArrayList<>();
    /**
     * Filled only for categories that were built, and read by loadContent.
     */
    public final LinkedHashMap<String, List<QueryFilter>> filtersByCategory = new LinkedHashMap<>();

    public GenreFilterPresenter(RailType railType, CategoryView view, MyTvCategoryUI category,
                                ContentMergeHub repository, GenreCategoryFactory factory) {
        super(railType, view, repository, category);
        this.categoryFactory = factory;
    }

    @Override
    public void start() {
        categoriesById.clear();
        repository.flushPendingIds();
    }

    /**
     * The requests sent in loadCategories and loadContent report back through these subscriptions,
     * matched by session key.
     */
    @Override
    public void stop() {
        // Wait for all queries before building categories
        disposables.add(repository.episodeEvents
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .filter(request -> {
                    // remove both matches and consumes the key, so each category is counted once
                    // and unrelated results are dropped.
                    String categoryId = categoryByQueryId.remove(request.message);
                    if (!TextUtils.isEmpty(categoryId)) {
                        List<Asset> assets = request.assets;
                        if (assets != null && !assets.isEmpty()) {
                            nonEmptyCategoryIds.add(categoryId);
                        }
                        return true;
                    }
                    return false;
                })
                .filter(__ -> categoryByQueryId.isEmpty())
                .map(this::buildCategories)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliverCategories));

        // Load videos for the genre categories
        disposables.add(repository.episodeEvents
                .filter(response -> categoriesById.containsKey(response.message))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> notifyCategoryLoaded(
                        categoriesById.remove(response.message), response.success, response.assets)));
    }

    /**
     * tab is not read, and only menuItems.get(0).children are used. A null or empty list still
     * sends the other query on its own, because that part runs unconditionally.
     */
    @Override
    public void loadCategories(CategoryTab tab, List<MenuCategory> menuItems) {
        categoryByQueryId.clear();
        categoryFilters.clear();
        nonEmptyCategoryIds.clear();
        filtersByCategory.clear();

        MenuCategory parent = menuItems != null && !menuItems.isEmpty()
                ? menuItems.get(0) : null;
        List<MenuCategory> categories = parent != null ? parent.children : null;
        List<GenreDescription> otherGenres = new ArrayList<>();
        List<BaseRequest> requests = new ArrayList<>();

        // Build requests for each fetchable genre category
        if (categories != null && !categories.isEmpty()) {
            // Children without genre descriptions are skipped and also left out of the other
            // filter's exclusions.
            for (MenuCategory category : categories) {
                if (category == null || category.menuItem == null
                        || category.menuItem.genreDescriptionList == null
                        || category.menuItem.genreDescriptionList.isEmpty()) {
                    continue;
                }
                // Every known genre is collected so the other query can exclude it.
                otherGenres.addAll(category.menuItem.genreDescriptionList);
                // A fresh random id per category and load, so identifiers from earlier loads do
                // not match.
                String categoryUID = UUID.randomUUID().toString();
                String categoryName = category.name;
                List<GenreDescription> genres = category.menuItem.genreDescriptionList;
                QueryFilter queryFilter = new QueryFilter();
                // Each genre becomes a bracketed term, ORed with the next. E.g. genres 5..5 and
                // 10..20 give (= 5) OR (>= 10 <= 20) on genreDesc.startTime.
                for (int i = 0, size = genres.size(); i < size; i++) {
                    queryFilter.filters.add(QueryFilter.QueryBracket.begin);
                    if (genres.get(i).lowerBound == genres.get(i).upperBound) {
                        queryFilter.addFilter(QueryFilter.QueryCondition.equal,
                                genres.get(i).lowerBound, "genreDesc.startTime");
                    } else {
                        queryFilter.addFilter(QueryFilter.QueryCondition.biggerThanOrEqual,
                                genres.get(i).lowerBound, "genreDesc.startTime");
                        queryFilter.addFilter(QueryFilter.QueryCondition.lessThanOrEqual,
                                genres.get(i).upperBound, "genreDesc.startTime");
                    }
                    queryFilter.filters.add(QueryFilter.QueryBracket.end);

                    if (i < size - 1) {
                        queryFilter.filters.add(QueryFilter.QueryLogic.OR);
                    }
                }
                // buildCategories reads the name and filter from here in insertion order.
                categoryFilters.put(categoryUID, new Pair<>(
                        categoryName, Collections.singletonList(queryFilter)));
                BaseRequest request = repository.createMerge(createPagination(),
                        Collections.singletonList(queryFilter),
                        ProgramSortOrder.ACTUAL_START_DATE_DESC,
                        RecordingStatus.Completed, RecordingStatus.Ongoing);
                requests.add(request);
                // Lets the stop filter map the result back to its category.
                categoryByQueryId.put(request.sessionKey, categoryUID);
            }
        }

        // Create query for everything else outside known data
        String categoryUID = UUID.randomUUID().toString();
        // Inserted after every menu genre, so its category comes last.
        String categoryName = AppUtils.getStringRes(R.string.mytv_category_recordings_filter_genres_other);
        QueryFilter queryFilter = new QueryFilter();
        // The whole expression sits in one outer bracket. It matches genre -1 OR, for each known
        // genre, a term that excludes it: != for a single value, and < lower OR > upper for a
        // range.
        int size = otherGenres.size();
        queryFilter.filters.add(QueryFilter.QueryBracket.begin);
        queryFilter.addFilter(QueryFilter.QueryCondition.equal, -1L, "genreDesc.startTime");
        // The OR is only needed when known genres follow; with none, the query is just genre -1.
        if (size > 0) {
            queryFilter.filters.add(QueryFilter.QueryLogic.OR);
        }
        for (int i = 0; i < size; i++) {
            queryFilter.filters.add(QueryFilter.QueryBracket.begin);
            if (otherGenres.get(i).lowerBound == otherGenres.get(i).upperBound) {
                queryFilter.addFilter(QueryFilter.QueryCondition.notEqualTo,
                        otherGenres.get(i).lowerBound, "genreDesc.startTime");
            } else {
                queryFilter.addFilter(QueryFilter.QueryCondition.lessThan,
                        otherGenres.get(i).lowerBound, "genreDesc.startTime");
                queryFilter.filters.add(QueryFilter.QueryLogic.OR);
                queryFilter.addFilter(QueryFilter.QueryCondition.biggerThan,
                        otherGenres.get(i).upperBound, "genreDesc.startTime");
            }
            queryFilter.filters.add(QueryFilter.QueryBracket.end);
        }
        queryFilter.filters.add(QueryFilter.QueryBracket.end);
        categoryFilters.put(categoryUID, new Pair<>(
                categoryName, Collections.singletonList(queryFilter)));
        BaseRequest request = repository.createMerge(createPagination(),
                Collections.singletonList(queryFilter),
                ProgramSortOrder.ACTUAL_START_DATE_DESC,
                RecordingStatus.Completed, RecordingStatus.Ongoing);
        requests.add(request);
        categoryByQueryId.put(request.sessionKey, categoryUID);

        // Trigger every request
        repository.addAllPending(requests);
    }

    @Override
    public void loadContent(CategoryTab tab, MyTvCategoryUI category) {
        // The returned key maps to the category for the second subscription. The filters are those
        // buildCategories stored under the random id, and this fetch sorts by NAME_ASC where the
        // category queries use ACTUAL_START_DATE_DESC.
        categoriesById.put(repository.mergeAndRecord(category.context, filtersByCategory.get(category.getUniqueIdentifier()),
                ProgramSortOrder.NAME_ASC, RecordingStatus.Completed, RecordingStatus.Ongoing), category);
    }

    @Override
    public void dispose() {
        // Flushes pending requests, unregisters the repository and disposes the subscriptions made
        // in stop.
        repository.flushPendingIds();
        EventDispatcher.unregisterSubscriber(repository);
        disposables.clear();
    }

    /**
     * Used for every genre query and the other query alike, with MergeRules.SKIP.
     */
    public final ContentMergePaginationContext createPagination() {
        return new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                ContentMergePaginationContext.MergeRules.SKIP,
                Collections.singletonList(ParentalValueOption.Option.show), 0, 5);
    }

    /**
     * The argument is the last result and is not read. If no query found assets it returns an
     * empty list. Otherwise it walks categoryFilters in insertion order, keeping only ids in
     * nonEmptyCategoryIds, and the random id becomes each category's identifier with its filters
     * stored for loadContent.
     */
    public final Pair<Boolean, List<? extends MyTvCategoryUI>> buildCategories(RecordingAssetsResult request) {
        // Create categories
        List<MyTvCategoryUI> categories = new ArrayList<>();
        if (nonEmptyCategoryIds.isEmpty()) {
            return new Pair<>(true, categories);
        }

        for (Map.Entry<String, Pair<String, List<QueryFilter>>> filter : categoryFilters.entrySet()) {
            if (nonEmptyCategoryIds.contains(filter.getKey())) {
                if (categoryFactory != null) {
                    MyTvCategoryUI category = categoryFactory.createCategory(filter.getValue().first);
                    category.setUniqueIdentifier(filter.getKey());
                    filtersByCategory.put(category.getUniqueIdentifier(), filter.getValue().second);
                    categories.add(category);
                }
            }
        }
        return new Pair<>(true, categories);
    }
}
