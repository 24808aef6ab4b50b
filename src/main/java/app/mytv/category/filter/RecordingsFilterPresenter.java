/*
 * Builds the recording filter categories, then loads recordings for each category through the
 * content hub. loadCategories sends two filter requests and records their keys as pending. Each
 * folder result runs through handleFilterResult on a computation thread, which builds either the
 * date-range categories or the unwatched category, together with their filters. onCategoryDone
 * then clears the key on the main thread and, once no keys remain, hands the combined list to the
 * view. loadContent sends a request with the stored filters and keeps its key in categoriesById,
 * so the matching episode result reaches notifyCategoryLoaded with its category.
 */
package app.mytv.category.filter;

import android.util.Pair;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.badge.IntentFactory;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import app.events.pending.ContentMergeHub;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.model2.WatchedState;
import app.recording.request2.RecordingIdsResult;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class RecordingsFilterPresenter extends BaseRecordingsPresenter {

    /**
     * Maps each category's unique identifier to the filters that loadContent sends for it.
     */
    public final LinkedHashMap<String, List<QueryFilter>> filtersByCategory = new LinkedHashMap<>();
    /**
     * Request keys still waiting for a folder result; the category list is emitted only once this
     * empties.
     */
    public final List<String> pendingRequests = new ArrayList<>();
    public List<MyTvCategoryUI> categories = new ArrayList<>();
    public String unwatchedKey;
    public MyTvCategoryUI unwatchedCategory;
    public CategoryMapper mapper;

    public interface CategoryMapper {
        List<MyTvCategoryUI> map(List<Long> years);
    }

    public RecordingsFilterPresenter(
            final RailType type,
            final CategoryView v, final MyTvCategoryUI category,
            final ContentMergeHub dispatcher,
            final CategoryMapper mapper) {
        super(type,v, dispatcher,category);
        this.mapper = mapper;
    }

    @Override
    public void start() {
        categoriesById.clear();
        repository.flushPendingIds();
    }

    @Override
    public void stop() {
        // Episode results are matched by message to the category recorded in loadContent; because
        // the entry is removed, a repeated or unknown key yields a null category.
        final Disposable disposable3 = this.repository.episodeEvents
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(fetchEpisode -> notifyCategoryLoaded(categoriesById.remove(fetchEpisode.message), fetchEpisode.success, fetchEpisode.assets));
        disposables.add(disposable3);


        // Filters are built off the main thread, and only the returned request key moves back to
        // the main thread for onCategoryDone.
        final Disposable disposable4 = this.repository.folderEvents
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(this::handleFilterResult)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCategoryDone);
        disposables.add(disposable4);
    }

    @Override
    public void loadCategories(CategoryTab tab, List<MenuCategory> tabs) {
        // Both requests share the same sort order and statuses and differ only in the
        // watched-state value matched: filter3 matches NotWatched and filter4 matches UnKnown.
        QueryFilter filter3 = new QueryFilter();
        filter3.addFilter(QueryFilter.QueryCondition.equal, WatchedState.NotWatched.getId(), "alreadyWatched");
        QueryFilter filter4 = new QueryFilter();
        filter4.addFilter(QueryFilter.QueryCondition.equal, WatchedState.UnKnown.getId(), "alreadyWatched");

        pendingRequests.add(repository.mergeAndRecordAlt(new ContentMergePaginationContext(),
                Collections.singletonList(filter3),
                ProgramSortOrder.ACTUAL_START_DATE_DESC,
                RecordingStatus.Completed, RecordingStatus.Ongoing));

        // The second key is kept so that handleFilterResult can recognise this result and build
        // the unwatched category from it.
        unwatchedKey = repository.mergeAndRecordAlt(new ContentMergePaginationContext(),
                Collections.singletonList(filter4),
                ProgramSortOrder.ACTUAL_START_DATE_DESC,
                RecordingStatus.Completed, RecordingStatus.Ongoing);

        pendingRequests.add(unwatchedKey);

    }

    public final String handleFilterResult(final RecordingIdsResult event) {
        // A failed or empty result builds nothing, but its message is still returned so that its
        // pending key is cleared and the list can complete.
        if (event.success && event.ids != null && !event.ids.isEmpty()) {
            if (event.message.equals(unwatchedKey)) {
                unwatchedCategory = new MyTvCategoryUI(
                        ((MyTvCategoryUI) category).categoryType,
                        AppUtils.getStringRes(R.string.mytv_category_recordings_filter_unwatched_other),
                        true,
                        false,
                        false,
                        false,
                        null,
                        0L,
                        0L,
                        IntentFactory.createPaginationContext(
                                ((MyTvCategoryUI) category).categoryType,
                                null
                        )
                );
                // The filters for this category are the recordings carried by the result, stored
                // under the new category's identifier.
                filtersByCategory.put(unwatchedCategory.getUniqueIdentifier(), event.recordings);
            } else {
                // Any other key replaces categories with the mapper's output for the result ids.
                categories = mapper.map(event.ids);
                if (categories != null && !categories.isEmpty()) {
                    // Unwatched recordings whose start date falls in each category's range
                    for (MyTvCategoryUI cat : categories) {
                        final long startDate = cat.startDate;
                        final long endDate = cat.endDate;
                        QueryFilter filter1 = new QueryFilter();
                        filter1.addFilter(QueryFilter.QueryCondition.equal, WatchedState.NotWatched.getId(), "alreadyWatched");
                        filter1.addFilter(QueryFilter.QueryCondition.biggerThanOrEqual, startDate, "startDate");
                        filter1.addFilter(QueryFilter.QueryCondition.lessThan, endDate, "startDate");
                        // For startDate 1000 and endDate 2000 the identifier becomes "1000-2000"
                        // and the filter matches NotWatched with 1000 <= startDate < 2000;
                        // categories with the same range share one map entry.
                        cat.setUniqueIdentifier(startDate + "-" + endDate);
                        filtersByCategory.put(cat.getUniqueIdentifier(), Collections.singletonList(filter1));
                    }
                }
            }
        }
        return event.message;
    }

    public final synchronized void onCategoryDone(final String key) {
        // Removing a key that is not pending changes nothing; the list is built only on the call
        // that empties pendingRequests.
        pendingRequests.remove(key);
        if (pendingRequests.isEmpty()) {
            final List<MyTvCategoryUI> categories = new ArrayList<>();
            if (this.categories != null) {
                categories.addAll(this.categories);
            }
            // Mapped categories come first and the unwatched category, if present, is appended
            // last; the flag in the pair is always TRUE.
            if (unwatchedCategory != null) {
                categories.add(unwatchedCategory);
            }
            Pair<Boolean, List<? extends MyTvCategoryUI>> pair = new Pair<>(Boolean.TRUE, categories);
            view.onCategories(pair);
        }
    }

    @Override
    public void dispose() {
        repository.flushPendingIds();
        EventDispatcher.unregisterSubscriber(repository);
        disposables.dispose();
    }

    @Override
    public void loadContent(CategoryTab tab, MyTvCategoryUI subCategory) {
        // A category that handleFilterResult never stored filters for gets null here.
        List<QueryFilter> filters = filtersByCategory.get(subCategory.getUniqueIdentifier());
        String key = repository.mergeAndRecord(subCategory.context,
                filters,
                ProgramSortOrder.ACTUAL_START_DATE_DESC,
                RecordingStatus.Completed,
                RecordingStatus.Ongoing);
        // This entry links the later episode result back to subCategory.
        categoriesById.put(key, subCategory);
    }
}
