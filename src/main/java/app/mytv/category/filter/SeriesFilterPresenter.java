/*
 * Decides whether to show a recordings category, a series category or both, by probing each with a
 * small request and keeping those that return assets. loadCategories sends the two probes and
 * records their session keys in pendingQueryIds. stop routes profileEvents results to
 * onRecordingsResult and genreEvents results to onSeriesResult, and each of these sets its flag
 * and calls notifyIfReady. Once both keys are gone, the factory builds categories from the two
 * flags and the view receives them. loadContent then fetches a category's assets with the matching
 * request kind, and the other two subscriptions deliver them.
 */
package app.mytv.category.filter;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;
import com.calmetra.vodafonetv.model.MyTvRecordingsSingleSeriesCategoryUI;

import app.access.EventDispatcher;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.content.merge.BaseRequest;
import app.recording.request.BaseRecordingRequest;
import app.recording.request.RecordingsSeriesRequest;
import app.recording.request.RecordingsSingleRequest;
import app.recording.request2.AssetBatchResult;
import app.recording.request2.AssetBatchSaveResult;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import f.l.e.q.category.CategoryPresenter.CategoryView;
import app.events.pending.ContentMergeHub;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Presenter for the series filtering flow of myTV category page screens.
 */
public class SeriesFilterPresenter extends BaseRecordingsPresenter {

    /**
     * Receives which probes found assets and returns the categories to show; the recordings flag
     * is passed first, the series flag second.
     */
    public interface SeriesCategoryFactory {
        List<MyTvRecordingsSingleSeriesCategoryUI> createSeriesCategories(boolean isRecordings, boolean isSeries);
    }

    public SeriesCategoryFactory seriesFilterFactory;
    /**
     * Passed to every request, probes and content fetches alike.
     */
    public List<RecordingStatus> statusFilters;
    /**
     * Probe session keys not yet answered; once the list is empty, both probes are done.
     */
    public List<String> pendingQueryIds = new ArrayList<>();
    public boolean hasRecordingsResults = false;
    public boolean hasSeriesResults = false;

    public SeriesFilterPresenter(RailType railType, CategoryView view, MyTvCategoryUI category,
                                 ContentMergeHub repository, SeriesCategoryFactory factory,
                                 List<RecordingStatus> statuses) {
        super(railType, view, repository, category);
        this.seriesFilterFactory = factory;
        this.statusFilters = statuses;
    }

    @Override
    public void start() {
        categoriesById.clear();
        repository.flushPendingIds();
    }

    @Override
    public void stop() {
        // The filter removes the key as it matches, so notifyIfReady already sees the shorter
        // list.
        disposables.add(repository.profileEvents
                .observeOn(AndroidSchedulers.mainThread())
                .filter(r -> pendingQueryIds.remove(r.message))
                .subscribe(this::onRecordingsResult));

        // Handles content results for categories requested in loadContent, and remove makes sure
        // each is reported once.
        disposables.add(repository.profileEvents
                .filter(r -> categoriesById.containsKey(r.message))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r ->
                        notifyCategoryLoaded(categoriesById.remove(r.message), r.success, r.assets)));

        // Same probe handling for the series stream.
        disposables.add(repository.genreEvents
                .observeOn(AndroidSchedulers.mainThread())
                .filter(r -> pendingQueryIds.remove(r.message))
                .subscribe(this::onSeriesResult));

        disposables.add(repository.genreEvents
                .filter(r -> categoriesById.containsKey(r.message))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r ->
                        notifyCategoryLoaded(categoriesById.remove(r.message), r.success, r.assets)));
    }

    @Override
    public void loadCategories(CategoryTab tab, List<MenuCategory> items) {
        pendingQueryIds.clear();
        hasSeriesResults = false;
        hasRecordingsResults = false;

        // Each probe gets its own context with identical settings.
        ContentMergePaginationContext recordingsPagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show), 0, 5);
        ContentMergePaginationContext seriesPagination = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE,
                ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show), 0, 5);

        final RecordingsSingleRequest recordingQuery = repository.createGenreListMerge(
                recordingsPagination, statusFilters, ProgramSortOrder.ACTUAL_START_DATE_ASC,
                BaseRequest.AuthMode.NORMAL, null);
        final RecordingsSeriesRequest seriesQuery = repository.createGenreMerge(
                seriesPagination, statusFilters, ProgramSortOrder.ACTUAL_START_DATE_ASC,
                BaseRequest.AuthMode.NORMAL, null);
        // Results are matched against these keys; both probes are sent together below.
        pendingQueryIds.add(recordingQuery.sessionKey);
        pendingQueryIds.add(seriesQuery.sessionKey);
        repository.addAllPending(Arrays.asList(new BaseRecordingRequest[]{recordingQuery, seriesQuery}));
    }

    @Override
    public void loadContent(CategoryTab tab, MyTvCategoryUI category) {
        // Only single-series UI categories can be loaded; any other category is ignored.
        if (!(category instanceof MyTvRecordingsSingleSeriesCategoryUI)) {
            return;
        }
        final BaseRequest request;
        // A series category reuses the series request kind and any other the recordings kind, now
        // with the category's own pagination context.
        if (((MyTvRecordingsSingleSeriesCategoryUI) category).isSeries) {
            request = repository.createGenreMerge(category.context,
                    statusFilters, ProgramSortOrder.ACTUAL_START_DATE_ASC,
                    BaseRequest.AuthMode.NORMAL, null);
        } else {
            request = repository.createGenreListMerge(category.context,
                    statusFilters, ProgramSortOrder.ACTUAL_START_DATE_ASC,
                    BaseRequest.AuthMode.NORMAL, null);
        }
        // Mapped so the content subscriptions can find the category.
        categoriesById.put(request.sessionKey, category);
        repository.addAllPending(Collections.singletonList(request));
    }

    @Override
    public void dispose() {
        repository.flushPendingIds();
        EventDispatcher.unregisterSubscriber(repository);
        disposables.clear();
    }

    /**
     * Does nothing until both probes have answered. Then, if either found assets, each factory
     * category gets a random identifier and the list is sent. Otherwise an empty list is sent.
     */
    public final synchronized void notifyIfReady() {
        if (pendingQueryIds.isEmpty()) {
            if (hasSeriesResults || hasRecordingsResults) {
                final List<? extends MyTvCategoryUI> categories =
                        seriesFilterFactory.createSeriesCategories(hasRecordingsResults, hasSeriesResults);
                for (MyTvCategoryUI category : categories) {
                    category.setUniqueIdentifier(UUID.randomUUID().toString());
                }
                Pair<Boolean, List<? extends MyTvCategoryUI>> result = new Pair<>(true, categories);
                view.onCategories(result);
            } else {
                Pair<Boolean, List<? extends MyTvCategoryUI>> result = new Pair<>(true, new ArrayList<>());
                view.onCategories(result);
            }
        }
    }

    public final void onSeriesResult(AssetBatchResult response) {
        // Assigned rather than ORed, so a failed or empty probe leaves its flag false.
        hasSeriesResults = response.success && response.assets != null && !response.assets.isEmpty();
        notifyIfReady();
    }

    public final void onRecordingsResult(AssetBatchSaveResult response) {
        hasRecordingsResults = response.success && response.assets != null && !response.assets.isEmpty();
        notifyIfReady();
    }

}
