package app.mytv.category.filter;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.model.MyTvCategoryUI;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.asset.list.LongPairResponse;
import app.badging.GetDatesRequest;
import app.catalog.store.sync.RealmHelper;
import app.content.merge.BaseRequest;
import app.content.model.CategoryTab;
import app.content.model.RailType;
import app.events.pending.ContentMergeHub;
import app.events.pending.PendingIdRegistry;
import app.model2.LibrarySection;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import f.l.e.q.category.CategoryPresenter.CategoryView;
import app.recording.request.RecordingsRequest;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the My TV recordings category screen.
 *
 * <p>Instead of the menu tree it requests the recording dates and lets the
 * {@link CategoryListProvider} turn them into {@link MyTvCategoryUI} items.
 *
 * @see BaseRecordingsPresenter
 */
public class RecordingsCategoryPresenter extends BaseRecordingsPresenter {

    /**
     * Builds the category items shown for a recording dates response.
     */
    public interface CategoryListProvider {

        /**
         * Builds category items from the two date lists of a dates response.
         *
         * @param recordedDates  the first date list of the response
         * @param scheduledDates the second date list of the response
         * @return categories for display in the view
         */
        List<MyTvCategoryUI> buildCategories(List<Long> recordedDates, List<Long> scheduledDates);
    }

    /** Provider that transforms the dates into displayable category items. */
    public CategoryListProvider categoryProvider;

    /**
     * Creates a new presenter with the given dependencies.
     *
     * @param railType             rail type of the screen
     * @param categoryView         the view this presenter controls
     * @param filterView           the category item of the screen
     * @param recordingsRepository tracks the pending requests and delivers their results
     * @param categoryProvider     converts the dates into category items
     */
    public RecordingsCategoryPresenter(RailType railType, CategoryView categoryView,
                                       MyTvCategoryUI filterView, ContentMergeHub recordingsRepository,
                                       CategoryListProvider categoryProvider) {
        super(railType, categoryView, recordingsRepository, filterView);
        this.categoryProvider = categoryProvider;
    }

    /**
     * {@inheritDoc}
     *
     * <p>Clears the in-flight category-request map and flushes the pending request ids.
     */
    @Override
    public void start() {
        // Clears the map so results of requests made before starting find no category.
        categoriesById.clear();
        repository.flushPendingIds();
    }

    /**
     * {@inheritDoc}
     *
     * <p>Subscribes to the repository's dates results, which are mapped to category items
     * and delivered on the main thread, and to its content results, which are delivered
     * together with the category item they were requested for.
     */
    @Override
    public void stop() {
        // Mapping runs on a background scheduler, and the view callback runs on the main thread.
        Disposable dateBadges = repository.stateEvents
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(this::mapCategories)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(view::onCategories);
        disposables.add(dateBadges);
        Disposable badgeCounts = repository.groupEvents
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(group -> notifyCategoryLoaded(categoriesById.remove(group.message), group.success, group.assets));
        disposables.add(badgeCounts);
    }

    /**
     * Ignores the given tab and categories and requests the dates of the Completed and
     * Ongoing recordings, sorted by actual start date descending.
     *
     * @param session    the tab whose categories were requested (ignored)
     * @param categories the category items to load (ignored)
     */
    @Override
    public void loadCategories(CategoryTab session, List<MenuCategory> categories) {
        PendingIdRegistry recordingsRepository = this.repository;
        ProgramSortOrder sortOrder = ProgramSortOrder.ACTUAL_START_DATE_DESC;
        String[] statuses = {RecordingStatus.Completed.toString(), RecordingStatus.Ongoing.toString()};
        RealmHelper.getRefresher();
        LibrarySection section = LibrarySection.RECORDINGS;
        BaseRequest request = new GetDatesRequest(AppUtils.getAppKeyName(), section, sortOrder, false, statuses);
        EventDispatcher.dispatchUpdate(request);
        // The id is registered after posting so the repository can match the result to this
        // request.
        recordingsRepository.addPendingId(request.sessionKey);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Requests the recordings within the item's date interval and stores the item in
     * {@code categoriesById} under the request's session key.
     */
    @Override
    public void loadContent(CategoryTab session, MyTvCategoryUI categoryItem) {
        // Items without a category type request nothing.
        if (categoryItem.categoryType != null) {
            Map<String, MyTvCategoryUI> categoryMap = this.categoriesById;
            PendingIdRegistry recordingsRepository = this.repository;
            RealmHelper.getSectionLoader();
            BaseRequest request = new RecordingsRequest(AppUtils.getAppKeyName(), MetadataFilterKey.DateInterval, null,
                    categoryItem.startDate, categoryItem.endDate, categoryItem.context, null,
                    ProgramSortOrder.ACTUAL_START_DATE_DESC, BaseRequest.AuthMode.NORMAL, null);
            EventDispatcher.dispatchUpdate(request);
            String sessionKey = request.sessionKey;
            recordingsRepository.addPendingId(sessionKey);
            // The item is stored under the session key so the content result can be delivered with
            // its category.
            categoryMap.put(sessionKey, categoryItem);
        }
    }

    /**
     * {@inheritDoc}
     *
     * <p>Flushes all pending request ids, unregisters the repository from
     * {@link EventDispatcher}, and releases all active subscriptions.
     */
    @Override
    public void dispose() {
        PendingIdRegistry recordingsRepository = this.repository;
        recordingsRepository.flushPendingIds();
        EventDispatcher.unregisterSubscriber(recordingsRepository);
        // Releases all subscriptions made in stop.
        disposables.dispose();
    }

    /**
     * Converts a dates response into a view-ready tuple.
     *
     * @param response dates response
     * @return {@link Pair} of {@code (true, categoryList)} on success,
     *         {@code (true, null)} when both date lists are empty or the response failed
     */
    public final Pair<Boolean, List<? extends MyTvCategoryUI>> mapCategories(LongPairResponse response) {
        boolean result = response.success;
        if (response.primary != null) {
            response.primary.size();
        }
        if (response.secondary != null) {
            response.secondary.size();
        }
        // Categories are built only on success and when at least one date list has entries.
        if (response.success && ((response.primary != null && !response.primary.isEmpty())
                || (response.secondary != null && !response.secondary.isEmpty()))) {
            return new Pair<>(true, categoryProvider.buildCategories(response.primary, response.secondary));
        }
        // The first value is always true, even on failure; a null list means there is nothing to
        // show.
        return new Pair<>(true, null);
    }
}
